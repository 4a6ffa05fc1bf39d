/*
 * Parcelable holder of three strings, written and read in the same order: name, pageurl, iconurl.
 * Android uses CREATOR to call the Parcel constructor, which must keep that order.
 */
package com.alex.e.bean.weex;

import android.os.Parcel;
import android.os.Parcelable;

public class WeexResult implements Parcelable {
    public String name;
    public String pageurl;
    public String iconurl;

    public WeexResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be added here and in WeexResult(Parcel) at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.pageurl);
        dest.writeString(this.iconurl);
    }

    protected WeexResult(Parcel in) {
        this.name = in.readString();
        this.pageurl = in.readString();
        this.iconurl = in.readString();
    }

    public static final Creator<WeexResult> CREATOR = new Creator<WeexResult>() {
        @Override
        public WeexResult createFromParcel(Parcel source) {
            return new WeexResult(source);
        }

        @Override
        public WeexResult[] newArray(int size) {
            return new WeexResult[size];
        }
    };
}
