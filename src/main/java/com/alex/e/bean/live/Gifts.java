/*
 * Holds one gift's id, name, money and image URL as strings and round-trips them through a Parcel.
 * writeToParcel and the protected constructor use the same four-field order, and CREATOR connects
 * them.
 */
package com.alex.e.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

public class Gifts implements Parcelable {
    public String id;
    public String name;
    public String money;
    public String image_url;

    public Gifts() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.money);
        dest.writeString(this.image_url);
    }

    /**
     * The read order here must match writeToParcel, or values would land in the wrong fields.
     */
    protected Gifts(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.money = in.readString();
        this.image_url = in.readString();
    }

    public static final Parcelable.Creator<Gifts> CREATOR = new Parcelable.Creator<Gifts>() {
        @Override
        public Gifts createFromParcel(Parcel source) {
            return new Gifts(source);
        }

        @Override
        public Gifts[] newArray(int size) {
            return new Gifts[size];
        }
    };
}
