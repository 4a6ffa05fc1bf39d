/*
 * Carries a place's text fields, two flags and a Location, and can cross Android Parcels.
 * writeToParcel writes the fields in a fixed order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.alex.e.bean.life;

import android.os.Parcel;
import android.os.Parcelable;

import com.alex.e.bean.user.Location;

public class NearbyPoi implements Parcelable {
    public String address;
    public boolean hasCaterDetails;
    public boolean isPano;
    public Location location;
    public String name;
    public String phoneNum;
    public String postCode;
    public String uid;

    public NearbyPoi() {
    }

    public String toString() {
        return "NearbyPoi [address=" + this.address + ", name=" + this.name + ", phoneNum=" + this.phoneNum + ", postCode=" + this.postCode + ", uid=" + this.uid + ", hasCaterDetails=" + this.hasCaterDetails + ", isPano=" + this.isPano + ", location=" + this.location + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.name);
        dest.writeString(this.phoneNum);
        dest.writeString(this.postCode);
        dest.writeString(this.uid);
        // Each boolean goes out as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.hasCaterDetails ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPano ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.location, flags);
    }

    /**
     * Reads must follow writeToParcel's order exactly, so a new field has to be added at the same
     * spot in both methods.
     */
    protected NearbyPoi(Parcel in) {
        this.address = in.readString();
        this.name = in.readString();
        this.phoneNum = in.readString();
        this.postCode = in.readString();
        this.uid = in.readString();
        this.hasCaterDetails = in.readByte() != 0;
        this.isPano = in.readByte() != 0;
        // Location is read with its own class loader so the nested Parcelable can be rebuilt; a
        // null written by writeParcelable comes back as null.
        this.location = in.readParcelable(Location.class.getClassLoader());
    }

    public static final Creator<NearbyPoi> CREATOR = new Creator<NearbyPoi>() {
        @Override
        public NearbyPoi createFromParcel(Parcel source) {
            return new NearbyPoi(source);
        }

        @Override
        public NearbyPoi[] newArray(int size) {
            return new NearbyPoi[size];
        }
    };
}
