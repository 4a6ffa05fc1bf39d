/*
 * Carries an action and value string plus display settings such as show_time and several int
 * flags, and can be passed through an Android Parcel. Instances come from the no-argument or
 * action/value constructors and have their other public fields assigned directly, while the
 * CREATOR rebuilds them from a parcel.
 */
package com.alex.e.bean.misc;

import android.os.Parcel;
import android.os.Parcelable;

public class Result implements Parcelable {
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
    public String action;
    public String value;
    public int show_time;
    public int is_show_button;
    public int is_auto_back;
    public String tag;
    public int tagInt;
    public String page_url;
    public int is_close_current_page;

    public Result() {
    }

    /**
     * Leaves every int field 0 and tag and page_url null; all of these are still parceled.
     */
    public Result(String action, String value) {
        this.action = action;
        this.value = value;
    }

    /**
     * Omits is_close_current_page, so two results differing only in that field print the same.
     */
    @Override
    public String toString() {
        return "Result{" +
                "action='" + action + '\'' +
                ", value='" + value + '\'' +
                ", show_time=" + show_time +
                ", is_show_button=" + is_show_button +
                ", is_auto_back=" + is_auto_back +
                ", tag='" + tag + '\'' +
                ", tagInt=" + tagInt +
                ", page_url='" + page_url + '\'' +
                '}';
    }

    /**
     * Write order is action, value, three ints, tag, tagInt, page_url, is_close_current_page; the Parcel constructor must
     * read the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.value);
        dest.writeInt(this.show_time);
        dest.writeInt(this.is_show_button);
        dest.writeInt(this.is_auto_back);
        dest.writeString(this.tag);
        dest.writeInt(this.tagInt);
        dest.writeString(this.page_url);
        dest.writeInt(this.is_close_current_page);
    }

    /**
     * Mirrors writeToParcel read for read; for example, inserting a string read before show_time
     * here alone would make show_time read string data as an int and misalign every later field.
     */
    protected Result(Parcel in) {
        this.action = in.readString();
        this.value = in.readString();
        this.show_time = in.readInt();
        this.is_show_button = in.readInt();
        this.is_auto_back = in.readInt();
        this.tag = in.readString();
        this.tagInt = in.readInt();
        this.page_url = in.readString();
        this.is_close_current_page = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
