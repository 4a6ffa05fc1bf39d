/*
 * Parcelable record of ten strings so it can be passed between Android components. writeToParcel
 * and the Parcel constructor move the fields in one fixed order, starting with mid and ending with
 * groupid. CREATOR calls that constructor when Android rebuilds the object.
 */
package com.alex.e.bean.weibo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 抖音实体
 */

public class Douyin implements Parcelable {
    public String mid;
    public String thumbUrl;
    public String videoUrl;
    public String collecttime;
    public String topic;
    public String tagid;
    public String uid;
    public String latitude;
    public String longitude;
    public String groupid;

    public Douyin() {
    }

    /**
     * Every field is a string, so a misordered pair would not fail; it would swap values instead,
     * e.g. latitude and longitude.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mid);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.collecttime);
        dest.writeString(this.topic);
        dest.writeString(this.tagid);
        dest.writeString(this.uid);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.groupid);
    }

    /**
     * Must read in the same order that writeToParcel writes.
     */
    protected Douyin(Parcel in) {
        this.mid = in.readString();
        this.thumbUrl = in.readString();
        this.videoUrl = in.readString();
        this.collecttime = in.readString();
        this.topic = in.readString();
        this.tagid = in.readString();
        this.uid = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.groupid = in.readString();
    }

    public static final Creator<Douyin> CREATOR = new Creator<Douyin>() {
        @Override
        public Douyin createFromParcel(Parcel source) {
            return new Douyin(source);
        }

        @Override
        public Douyin[] newArray(int size) {
            return new Douyin[size];
        }
    };

    /**
     * 0: the parcel data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
