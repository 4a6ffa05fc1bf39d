package com.alex.e.bean.global.city;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 区县bean
 */
public class AreaBean extends Area implements Parcelable {

    /**
     * A code kept as a String, so leading zeros survive.
     */
    public String number;//	区县代码	String
    public String name;//	区县名称	String

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as number then name; the Parcel constructor must read them in the same order.
        dest.writeString(this.number);
        dest.writeString(this.name);
    }

    public AreaBean() {
    }

    protected AreaBean(Parcel in) {
        this.number = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<AreaBean> CREATOR = new Parcelable.Creator<AreaBean>() {
        @Override
        public AreaBean createFromParcel(Parcel source) {
            return new AreaBean(source);
        }

        @Override
        public AreaBean[] newArray(int size) {
            return new AreaBean[size];
        }
    };
}
