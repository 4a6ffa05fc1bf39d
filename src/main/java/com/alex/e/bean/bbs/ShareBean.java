package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Share block of a thread, weibo, topic or special: title, description, link and image.
 */
public class ShareBean implements Parcelable {
    /**
     * Any field may be null; Parcel writeString and readString carry null through unchanged.
     */
    public String shareTitle;
    public String shareDescr;
    public String shareUrl;
    public String shareImageUrl;

    public ShareBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as title, description, link, image; the Parcel constructor must read them in
        // this order.
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDescr);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareImageUrl);
    }

    protected ShareBean(Parcel in) {
        this.shareTitle = in.readString();
        this.shareDescr = in.readString();
        this.shareUrl = in.readString();
        this.shareImageUrl = in.readString();
    }

    public static final Parcelable.Creator<ShareBean> CREATOR = new Parcelable.Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel source) {
            return new ShareBean(source);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
