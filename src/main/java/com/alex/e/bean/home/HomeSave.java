/*
 * Pairs an id string with a long value and passes them through an Android Parcel. writeToParcel
 * writes the id and then the long, and the Parcel constructor behind CREATOR reads them in that
 * order.
 */
package com.alex.e.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 缓存
 */
public class HomeSave implements Parcelable {
    public String id;
    public long data;

    /**
     * Shows both fields, with the id quoted.
     */
    @Override
    public String toString() {
        return "HomeSave{" +
                "id='" + id + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.data);
    }

    public HomeSave() {
    }

    /**
     * Lets callers fill both fields at once; the no-argument constructor leaves id null and data
     * 0.
     */
    public HomeSave(String id, long data) {
        this.id = id;
        this.data = data;
    }

    protected HomeSave(Parcel in) {
        this.id = in.readString();
        this.data = in.readLong();
    }

    public static final Creator<HomeSave> CREATOR = new Creator<HomeSave>() {
        @Override
        public HomeSave createFromParcel(Parcel source) {
            return new HomeSave(source);
        }

        @Override
        public HomeSave[] newArray(int size) {
            return new HomeSave[size];
        }
    };
}
