/*
 * Holds a name, value and optional hint string that can be passed through an Android Parcel.
 */
package com.alex.e.bean.misc;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogListBean implements Parcelable {
    public static final Creator<DialogListBean> CREATOR = new Creator<DialogListBean>() {
        @Override
        public DialogListBean createFromParcel(Parcel in) {
            return new DialogListBean(in);
        }

        @Override
        public DialogListBean[] newArray(int size) {
            return new DialogListBean[size];
        }
    };
    public String name;
    public String value;
    public String hint;

    /**
     * Leaves hint null; writeToParcel still writes it, and it reads back as null.
     */
    public DialogListBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.hint);
    }

    public DialogListBean(String name, String value, String hint) {
        this.name = name;
        this.value = value;
        this.hint = hint;
    }

    public DialogListBean() {
    }

    /**
     * Reads name, value, hint in the same order writeToParcel writes them; a change to one side
     * must be mirrored in the other.
     */
    protected DialogListBean(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.hint = in.readString();
    }


}
