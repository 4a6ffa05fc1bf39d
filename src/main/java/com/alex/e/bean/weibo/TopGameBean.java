/*
 * Parcelable holder of an image URL, its width and height, a type and a jump URL, with getters and
 * setters on the public fields. Fields go to a Parcel in the order imgurl, width, height, type,
 * jumpurl. writeToParcel, the Parcel constructor and readFromParcel all use that order. CREATOR
 * builds new instances, while readFromParcel refills an existing one.
 */
package com.alex.e.bean.weibo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 顶置游戏实体
 */

public class TopGameBean implements Parcelable {

    public String imgurl;
    public int width;
    public int height;
    public String type;
    public String jumpurl;

    public TopGameBean() {
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }


    /**
     * Refills this existing object from a Parcel using the same read order as the constructor, so
     * any change to the field order must be made here too.
     */
    public void readFromParcel(Parcel parcel) {
        imgurl = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
        type = parcel.readString();
        jumpurl = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgurl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(type);
        dest.writeString(jumpurl);
    }

    protected TopGameBean(Parcel in) {
        this.imgurl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.type = in.readString();
        this.jumpurl = in.readString();
    }

    /**
     * Android finds this static field by name when it unparcels a TopGameBean.
     */
    public static final Creator<TopGameBean> CREATOR = new Creator<TopGameBean>() {
        @Override
        public TopGameBean createFromParcel(Parcel source) {
            return new TopGameBean(source);
        }

        @Override
        public TopGameBean[] newArray(int size) {
            return new TopGameBean[size];
        }
    };

}
