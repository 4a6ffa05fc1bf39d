/*
 * Describes one photo with full, thumbnail and original URLs and sizes, and moves it through an
 * Android Parcel; getShareUrl picks which URL to share.
 */
package com.alex.e.bean.weibo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class WeiboPhoto implements Parcelable {
    public String url;
    public String pid;
    public int width;
    public int height;
    public String thumb_url;
    public String original_url;

    public String show_type;
    public int thumb_width;
    public int thumb_height;


    @Override
    public String toString() {
        return "WeiboPhoto{" +
                "url='" + url + '\'' +
                ", pid='" + pid + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", thumb_url='" + thumb_url + '\'' +
                ", original_url='" + original_url + '\'' +
                ", show_type='" + show_type + '\'' +
                ", thumb_width=" + thumb_width +
                ", thumb_height=" + thumb_height +
                '}';
    }

    public WeiboPhoto() {
    }

    /**
     * Prefers thumb_url and falls back to url when thumb_url is null or empty. For thumb_url ""
     * and url "a.jpg" it returns "a.jpg". url itself is not checked, so the result can be null.
     */
    public String getShareUrl() {
        return TextUtils.isEmpty(thumb_url) ? url : thumb_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields in declaration order, and the Parcel constructor must read them in
     * the same order or values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.pid);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.thumb_url);
        dest.writeString(this.original_url);
        dest.writeString(this.show_type);
        dest.writeInt(this.thumb_width);
        dest.writeInt(this.thumb_height);
    }

    /**
     * Sets six of the nine fields, so show_type stays null and thumb_width and thumb_height stay
     * 0.
     */
    public WeiboPhoto(String url, String pid, int width, int height, String thumb_url, String original_url) {
        this.url = url;
        this.pid = pid;
        this.width = width;
        this.height = height;
        this.thumb_url = thumb_url;
        this.original_url = original_url;
    }

    protected WeiboPhoto(Parcel in) {
        this.url = in.readString();
        this.pid = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.thumb_url = in.readString();
        this.original_url = in.readString();
        this.show_type = in.readString();
        this.thumb_width = in.readInt();
        this.thumb_height = in.readInt();
    }

    public static final Creator<WeiboPhoto> CREATOR = new Creator<WeiboPhoto>() {
        @Override
        public WeiboPhoto createFromParcel(Parcel source) {
            return new WeiboPhoto(source);
        }

        @Override
        public WeiboPhoto[] newArray(int size) {
            return new WeiboPhoto[size];
        }
    };
}
