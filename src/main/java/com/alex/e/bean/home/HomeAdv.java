/*
 * Carries an ad record made of an id, a time string and a long value, and sends it through an
 * Android Parcel. writeToParcel and the Parcel constructor use the same order (string, string,
 * long), and CREATOR relies on that order to rebuild instances.
 */
package com.alex.e.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告数据
 */
public class HomeAdv implements Parcelable {
    public String id;
    public String time;
    public long data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.time);
        dest.writeLong(this.data);
    }

    public HomeAdv() {
    }

    public HomeAdv(String id, String time, long data) {
        this.id = id;
        this.time = time;
        this.data = data;
    }

    protected HomeAdv(Parcel in) {
        this.id = in.readString();
        this.time = in.readString();
        // The long is read last because writeToParcel writes it last; swapping the order would
        // misread the data.
        this.data = in.readLong();
    }

    public static final Parcelable.Creator<HomeAdv> CREATOR = new Parcelable.Creator<HomeAdv>() {
        @Override
        public HomeAdv createFromParcel(Parcel source) {
            return new HomeAdv(source);
        }

        @Override
        public HomeAdv[] newArray(int size) {
            return new HomeAdv[size];
        }
    };
}
