/*
 * One rewarding user's money, uid, icon and name, all strings, made Parcelable so the user can
 * travel inside Dashang's users list.
 */
package com.alex.e.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * describe: 打赏用户
 */

public class DashangUser implements Parcelable {
    public String  money;
    public String  uid;
    public String  usericon;
    public String username;


    public DashangUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes four strings in the order money, uid, usericon, username; the Parcel constructor
        // reads them back by position in that same order, so any change must be made in both
        // places.
        parcel.writeString(this.money);
        parcel.writeString(this.uid);
        parcel.writeString(this.usericon);
        parcel.writeString(this.username);
    }

    protected DashangUser(Parcel in) {
        this.money      = in.readString();
        this.uid        = in.readString();
        this.usericon   = in.readString();
        this.username   = in.readString();
    }

    public static final Parcelable.Creator<DashangUser> CREATOR = new Parcelable.Creator<DashangUser>() {
        @Override
        public DashangUser createFromParcel(Parcel source) {
            return new DashangUser(source);
        }

        @Override
        public DashangUser[] newArray(int size) {
            return new DashangUser[size];
        }
    };
}
