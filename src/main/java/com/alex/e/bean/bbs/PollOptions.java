package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A poll time limit option: the name shown in the picker and the value sent as polltimelimit.
 */
public class PollOptions implements Parcelable {
    /**
     * Both fields are Strings; value is sent as polltimelimit unchanged.
     */
    public String name;
    public String value;

    public PollOptions() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name then value; the Parcel constructor must read them in the same order.
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    protected PollOptions(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<PollOptions> CREATOR = new Parcelable.Creator<PollOptions>() {
        @Override
        public PollOptions createFromParcel(Parcel source) {
            return new PollOptions(source);
        }

        @Override
        public PollOptions[] newArray(int size) {
            return new PollOptions[size];
        }
    };
}
