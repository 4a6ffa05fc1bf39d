/*
 * Reward data for a thread, made Parcelable so Android can pass it between components, with its
 * rewarding users nested as DashangUser parcelables.
 */
package com.alex.e.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * describe: 打赏
 */

public class Dashang implements Parcelable {

    public int status;
    /**
     * 打赏地址
     */
    public String url;
    public String othertext;

    public List<DashangUser> users;
    public String totalmoney;


    public Dashang() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Values are written in this order and read back by position, so the Parcel constructor
        // must read them in the same order; a new field goes at the same spot in both.
        parcel.writeInt(this.status);
        parcel.writeString(this.url);
        parcel.writeString(this.othertext);
        parcel.writeTypedList(this.users);
        parcel.writeString(this.totalmoney);
    }

    protected Dashang(Parcel in) {
        this.status       = in.readInt();
        this.url          = in.readString();
        this.othertext    = in.readString();
        // Rebuilds the list through DashangUser.CREATOR; a list written as null comes back as
        // null.
        this.users        = in.createTypedArrayList(DashangUser.CREATOR);
        this.totalmoney   = in.readString();
    }

    public static final Creator<Dashang> CREATOR = new Creator<Dashang>() {
        @Override
        public Dashang createFromParcel(Parcel source) {
            return new Dashang(source);
        }

        @Override
        public Dashang[] newArray(int size) {
            return new Dashang[size];
        }
    };
}
