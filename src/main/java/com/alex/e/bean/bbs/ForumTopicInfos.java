/*
 * Parcelable forum topic with an id, a name and a selection flag. The flag travels as one byte, 1
 * for true and 0 for false, and any nonzero byte reads back as true.
 */
package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

public class ForumTopicInfos implements Parcelable {
    public String id;
    public String name;
    public boolean isselect;

    /**
     * Fills an existing instance in the same order as writeToParcel, matching the Parcel
     * constructor below.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.isselect = source.readByte() != 0;
    }

    public ForumTopicInfos() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order id, name, flag must match both readers, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.isselect ? (byte) 1 : (byte) 0);
    }

    protected ForumTopicInfos(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.isselect = in.readByte() != 0;
    }

    /**
     * Android rebuilds ForumTopicInfos objects from a Parcel through this static CREATOR field.
     */
    public static final Parcelable.Creator<ForumTopicInfos> CREATOR = new Parcelable.Creator<ForumTopicInfos>() {
        @Override
        public ForumTopicInfos createFromParcel(Parcel source) {
            return new ForumTopicInfos(source);
        }

        @Override
        public ForumTopicInfos[] newArray(int size) {
            return new ForumTopicInfos[size];
        }
    };
}
