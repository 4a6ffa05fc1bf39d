/*
 * Carries the upload and watermark settings from weex under camelCase names and can travel between
 * Android components as a Parcelable. getUpload copies every field into an UploadImageReq so that
 * its isNextImage or isNextVideo checks can run on them. writeToParcel and the Parcel constructor
 * share one field order. CREATOR is what Android uses to rebuild an instance from a Parcel.
 */
package com.alex.e.bean.weex;

import android.os.Parcel;
import android.os.Parcelable;

import com.alex.e.bean.web.PostData;
import com.alex.e.bean.web.UploadImageReq;

import java.util.ArrayList;

/**
 * 图片水印
 */
public class WXWatermark implements Parcelable {


    public String uploadUrl;
    public ArrayList<PostData> postExtraData;
    public int albumMaxChooseNum;
    public int maxWidth;
    public int maxHeight;
    /**
     * getUpload copies this to UploadImageReq.compression_quality.
     */
    public int compressionQuadivty;
    public String watermarkType;
    public String watermarkImageUrl;
    public String watermarkText;
    public int watermarkFontSize;
    public String watermarkColor;
    public int watermarkLocation;
    public int watermarkMargin;
    /**
     * A float, so it goes through writeFloat and readFloat rather than the int calls.
     */
    public float watermarkSourceMinMultiple;
    public String storageType;
    public int videoTimeMinLength;
    public int videoTimeMaxLength;


    /**
     * Used when the object is filled field by field instead of from a Parcel.
     */
    public WXWatermark() {
    }

    /**
     * Builds a new UploadImageReq from these fields, one to one. postExtraData is assigned, not
     * copied, so both objects share the same list and a change to it shows in both.
     */
    public UploadImageReq getUpload()
    {
        UploadImageReq upload = new UploadImageReq();
        upload.upload_url = this.uploadUrl;
        upload.post_extra_data = this.postExtraData;
        upload.album_max_choose_num = albumMaxChooseNum;
        upload.max_width = this.maxWidth;
        upload.max_height = this.maxHeight;

        upload.compression_quality = this.compressionQuadivty;
        upload.watermark_type = this.watermarkType;
        upload.watemark_image_url = this.watermarkImageUrl;
        upload.watemark_text = this.watermarkText;
        upload.watemark_font_size = this.watermarkFontSize;
        upload.watemark_color = this.watermarkColor;
        upload.watemark_location = this.watermarkLocation;
        upload.watemark_margin = this.watermarkMargin;

        upload.watemark_source_min_multiple = this.watermarkSourceMinMultiple;
        upload.storage_type = this.storageType;
        upload.video_time_min_length = this.videoTimeMinLength;
        upload.video_time_max_length = this.videoTimeMaxLength;
        return upload;
    }

    @Override
    public String toString() {
        return "WXWatermark{" +
                "uploadUrl='" + uploadUrl + '\'' +
                ", postExtraData=" + postExtraData +
                ", albumMaxChooseNum=" + albumMaxChooseNum +
                ", maxWidth=" + maxWidth +
                ", maxHeight=" + maxHeight +
                ", compressionQuadivty=" + compressionQuadivty +
                ", watermarkType='" + watermarkType + '\'' +
                ", watermarkImageUrl='" + watermarkImageUrl + '\'' +
                ", watermarkText='" + watermarkText + '\'' +
                ", watermarkFontSize=" + watermarkFontSize +
                ", watermarkColor='" + watermarkColor + '\'' +
                ", watermarkLocation=" + watermarkLocation +
                ", watermarkMargin=" + watermarkMargin +
                ", watermarkSourceMinMultiple=" + watermarkSourceMinMultiple +
                ", storageType='" + storageType + '\'' +
                ", videoTimeMinLength=" + videoTimeMinLength +
                ", videoTimeMaxLength=" + videoTimeMaxLength +
                '}';
    }

    /**
     * 0 means the written data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in a set order. Parcel data has no names, so the constructor below must
     * read the same types in the same order. Adding or moving a field here without doing the same
     * there shifts every later value, e.g. an int would be read where a string was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uploadUrl);
        dest.writeList(this.postExtraData);
        dest.writeInt(this.albumMaxChooseNum);
        dest.writeInt(this.maxWidth);
        dest.writeInt(this.maxHeight);
        dest.writeInt(this.compressionQuadivty);
        dest.writeString(this.watermarkType);
        dest.writeString(this.watermarkImageUrl);
        dest.writeString(this.watermarkText);
        dest.writeInt(this.watermarkFontSize);
        dest.writeString(this.watermarkColor);
        dest.writeInt(this.watermarkLocation);
        dest.writeInt(this.watermarkMargin);
        dest.writeFloat(this.watermarkSourceMinMultiple);
        dest.writeString(this.storageType);
        dest.writeInt(this.videoTimeMinLength);
        dest.writeInt(this.videoTimeMaxLength);
    }

    /**
     * Rebuilds the object by reading fields in exactly the order writeToParcel wrote them.
     */
    protected WXWatermark(Parcel in) {
        this.uploadUrl = in.readString();
        // readList adds into an existing list, so a fresh one is created before reading.
        this.postExtraData = new ArrayList<PostData>();
        // The PostData class loader is passed so that list entries can be resolved when read.
        in.readList(this.postExtraData, PostData.class.getClassLoader());
        this.albumMaxChooseNum = in.readInt();
        this.maxWidth = in.readInt();
        this.maxHeight = in.readInt();
        this.compressionQuadivty = in.readInt();
        this.watermarkType = in.readString();
        this.watermarkImageUrl = in.readString();
        this.watermarkText = in.readString();
        this.watermarkFontSize = in.readInt();
        this.watermarkColor = in.readString();
        this.watermarkLocation = in.readInt();
        this.watermarkMargin = in.readInt();
        this.watermarkSourceMinMultiple = in.readFloat();
        this.storageType = in.readString();
        this.videoTimeMinLength = in.readInt();
        this.videoTimeMaxLength = in.readInt();
    }

    /**
     * Android looks up this static field by name to create WXWatermark instances and arrays from a
     * Parcel.
     */
    public static final Creator<WXWatermark> CREATOR = new Creator<WXWatermark>() {
        @Override
        public WXWatermark createFromParcel(Parcel source) {
            return new WXWatermark(source);
        }

        @Override
        public WXWatermark[] newArray(int size) {
            return new WXWatermark[size];
        }
    };
}
