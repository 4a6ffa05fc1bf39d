/*
 * Bundles an int, two strings and a string list into one Parcelable value, with constructors for
 * common subsets of these fields. Fields a constructor does not set keep their defaults, zero for
 * intValue and null for the others, and those defaults survive a parcel round trip.
 */
package com.alex.e.bean.misc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FragCallback implements Parcelable {
    public static final Parcelable.Creator<FragCallback> CREATOR = new Parcelable.Creator<FragCallback>() {
        @Override
        public FragCallback createFromParcel(Parcel source) {
            return new FragCallback(source);
        }

        @Override
        public FragCallback[] newArray(int size) {
            return new FragCallback[size];
        }
    };
    public int intValue;
    public String value1;
    public String value2;
    /**
     * May be null; writeStringList writes a null list as a length marker that
     * createStringArrayList turns back into null.
     */
    public ArrayList<String> mStrings;

    /**
     * Used by CREATOR; reads intValue, value1, value2 and mStrings in exactly the order
     * writeToParcel writes them.
     */
    protected FragCallback(Parcel in) {
        this.intValue = in.readInt();
        this.value1 = in.readString();
        this.value2 = in.readString();
        this.mStrings = in.createStringArrayList();
    }

    @Override
    public String toString() {
        return "FragCallback{" +
                "intValue=" + intValue +
                ", value1='" + value1 + '\'' +
                ", value2='" + value2 + '\'' +
                ", mStrings=" + mStrings +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.intValue);
        dest.writeString(this.value1);
        dest.writeString(this.value2);
        dest.writeStringList(this.mStrings);
    }

    public FragCallback(String value1, String value2) {
        this.value1 = value1;
        this.value2 = value2;
    }

    public FragCallback(int value, String value1, String value2) {
        this.intValue = value;
        this.value1 = value1;
        this.value2 = value2;
    }

    public FragCallback(int value, String value1, String value2, ArrayList<String> mStrings) {
        this.intValue = value;
        this.value1 = value1;
        this.value2 = value2;
        this.mStrings = mStrings;
    }

    public FragCallback(int value, String value1) {
        this.intValue = value;
        this.value1 = value1;
    }

    /**
     * Example: new FragCallback(list) leaves intValue 0 and both strings null, so a round trip
     * yields 0, null, null and a new list with the same strings.
     */
    public FragCallback(ArrayList<String> mStrings) {
        this.mStrings = mStrings;
    }

    public FragCallback(int value, ArrayList<String> mStrings) {
        this.intValue = value;
        this.mStrings = mStrings;
    }

    public FragCallback(int value) {
        this.intValue = value;
    }

    public FragCallback(String value1) {
        this.value1 = value1;
    }

    public FragCallback() {
    }
}
