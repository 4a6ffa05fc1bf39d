package com.alex.e.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image reference that can be passed in an Android Parcel.
 */
public class SomeImage implements Parcelable{

    public SomeImage(String thumbUrl, String url) {
        this.thumbUrl = thumbUrl;
        this.url = url;
    }
    public String thumbUrl;
    public String url;
    public int height;
    public int width;
    public String customId;
    /**
     * The full-size image, when it differs from url.
     */
    public String originalUrl;
    /**
     * 1 for a plain picture (weibo photos, live room images).
     */
    public int type;
    /**
     * The live room message that carries the image.
     */
    public int messageId;
    /**
     * Where the image sits in a thread: its post row, its index within the post, the post's
     * content, and the thumbnail shown there.
     */
    public int realPosition;
    public int imageIndex;
    public String content;
    public String thumbnailUrl;
    /**
     * The image's size; 0 when unknown.
     */
    public int size;
    public SomeImage() {
    }

    public int getSize() {
        return size;
    }

    public SomeImage(String thumbUrl, String url, String customId) {
        this.thumbUrl = thumbUrl;
        this.url = url;
        this.customId = customId;
    }

    /**
     * The argument order is width then height, but the fields are set height first; the result is
     * the same.
     */
    public SomeImage(String thumbUrl, String url, int width, int height) {
        this.thumbUrl = thumbUrl;
        this.url = url;
        this.height = height;
        this.width = width;
    }

    /**
     * Reads url, thumbUrl, height, width in the same order writeToParcel writes them; changing one
     * order without the other mixes up the fields.
     */
    protected SomeImage(Parcel in) {
        url = in.readString();
        thumbUrl = in.readString();
        height = in.readInt();
        width = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbUrl);
        dest.writeInt(height);
        dest.writeInt(width);
    }



    public static final Creator<SomeImage> CREATOR = new Creator<SomeImage>() {
        @Override
        public SomeImage createFromParcel(Parcel in) {
            return new SomeImage(in);
        }

        @Override
        public SomeImage[] newArray(int size) {
            return new SomeImage[size];
        }
    };
}
