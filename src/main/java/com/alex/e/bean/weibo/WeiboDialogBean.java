/*
 * Holds a dialog's numeric tag, title, content and two button texts, and moves them through an
 * Android Parcel.
 */
package com.alex.e.bean.weibo;

import android.os.Parcel;
import android.os.Parcelable;

public class WeiboDialogBean implements Parcelable {
    public int tag;
    public String title;
    public String content;
    public String yes;
    public String no;

    public WeiboDialogBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes tag first and then the four strings in a fixed order. The Parcel constructor reads
     * them back in exactly this order, so adding or reordering a field means changing both
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tag);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.yes);
        dest.writeString(this.no);
    }

    public WeiboDialogBean(int tag, String title, String content, String yes, String no) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.yes = yes;
        this.no = no;
    }

    protected WeiboDialogBean(Parcel in) {
        this.tag = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.yes = in.readString();
        this.no = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor, and newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<WeiboDialogBean> CREATOR = new Creator<WeiboDialogBean>() {
        @Override
        public WeiboDialogBean createFromParcel(Parcel source) {
            return new WeiboDialogBean(source);
        }

        @Override
        public WeiboDialogBean[] newArray(int size) {
            return new WeiboDialogBean[size];
        }
    };
}
