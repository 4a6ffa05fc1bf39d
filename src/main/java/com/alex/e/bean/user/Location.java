package com.alex.e.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A map point of a place, in the shape of the map SDK's LatLng; toString is its text form, which
 * is sent as the map point of a post.
 */
public class Location implements Parcelable {
    public double latitude;
    public double longitude;

    public Location() {
    }

    @Override
    public String toString() {
        // The output looks like "latitude: 30.5, longitude: 114.3". Changing this format changes
        // what is sent as a post's map point.
        return "latitude: " + latitude + ", longitude: " + longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude is written first, then longitude, and the reading constructor must keep the
        // same order.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    protected Location(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
