package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a moderation time limit (push-down, push and ban days): the name shown in the
 * picker and the number sent to the server.
 */
public class LimitOptions implements Parcelable {
    public String name;
    /**
     * Kept as a String and sent as given.
     */
    public String number;

    public LimitOptions() {
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name then number; the Parcel constructor must read them in the same order.
        dest.writeString(this.name);
        dest.writeString(this.number);
    }

    protected LimitOptions(Parcel in) {
        this.name = in.readString();
        this.number = in.readString();
    }

    public static final Parcelable.Creator<LimitOptions> CREATOR = new Parcelable.Creator<LimitOptions>() {
        @Override
        public LimitOptions createFromParcel(Parcel source) {
            return new LimitOptions(source);
        }

        @Override
        public LimitOptions[] newArray(int size) {
            return new LimitOptions[size];
        }
    };
}
