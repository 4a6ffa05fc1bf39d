/*
 * Carries an int, three strings, a string list and a transparent-theme flag between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the fields in one
 * fixed order, and CREATOR calls that constructor to rebuild an instance, so the two sequences
 * must change together. The public constructors fill only subsets of the fields; any field they
 * skip keeps 0, null or false.
 */
package com.alex.e.bean.other;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NoTopBarBean implements Parcelable {
    public int intValue;
    public String stringValue1;
    public String stringValue2;
    public String stringValue3;
    public ArrayList<String> stringArrayList;

    // 是否使用透明的Theme
    public boolean isUseTransparentTheme;

    public NoTopBarBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.intValue);
        dest.writeString(this.stringValue1);
        dest.writeString(this.stringValue2);
        dest.writeString(this.stringValue3);
        dest.writeStringList(this.stringArrayList);
        // Stored as one byte, 1 for true and 0 for false; the Parcel constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isUseTransparentTheme ? (byte) 1 : (byte) 0);
    }

    public NoTopBarBean(int intValue) {
        this.intValue = intValue;
    }

    public NoTopBarBean(String stringValue1) {
        this.stringValue1 = stringValue1;
    }

    public NoTopBarBean(int intValue, String stringValue1, String stringValue2, ArrayList<String> stringArrayList) {
        this.intValue = intValue;
        this.stringValue1 = stringValue1;
        this.stringValue2 = stringValue2;
        this.stringArrayList = stringArrayList;
    }

    public NoTopBarBean(int intValue, String stringValue1, String stringValue2) {
        this.intValue = intValue;
        this.stringValue1 = stringValue1;
        this.stringValue2 = stringValue2;
    }

    /**
     * Reads values back by position, not by name, so a field read out of turn takes the bytes
     * meant for its neighbour.
     */
    protected NoTopBarBean(Parcel in) {
        this.intValue = in.readInt();
        this.stringValue1 = in.readString();
        this.stringValue2 = in.readString();
        this.stringValue3 = in.readString();
        this.stringArrayList = in.createStringArrayList();
        this.isUseTransparentTheme = in.readByte() != 0;
    }

    public static final Creator<NoTopBarBean> CREATOR = new Creator<NoTopBarBean>() {
        @Override
        public NoTopBarBean createFromParcel(Parcel source) {
            return new NoTopBarBean(source);
        }

        @Override
        public NoTopBarBean[] newArray(int size) {
            return new NoTopBarBean[size];
        }
    };
}
