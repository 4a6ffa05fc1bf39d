/*
 * Carries a poll being published through a Parcel: its option names, the maximum number of choices
 * (kept as a string), and a PollOptions time limit. The list, the maximum and the time limit are
 * written and read in that same sequence.
 */
package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PublishPoll implements Parcelable {
    /**
     * 投票项
     */
    public ArrayList<String> polloptionnames;
    /**
     * 最多选择项数
     */
    public String pollchoicemaxnum;

    public PollOptions polltimelimit;

    public PublishPoll() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.polloptionnames);
        dest.writeString(this.pollchoicemaxnum);
        // writeParcelable records the class name along with the object, so the reader must pass a
        // class loader that can find PollOptions.
        dest.writeParcelable(this.polltimelimit, flags);
    }

    protected PublishPoll(Parcel in) {
        // createStringArrayList builds a new list, or returns null when writeStringList wrote a
        // null list.
        this.polloptionnames = in.createStringArrayList();
        this.pollchoicemaxnum = in.readString();
        // A time limit that was written as null comes back as null.
        this.polltimelimit = in.readParcelable(PollOptions.class.getClassLoader());
    }

    public static final Parcelable.Creator<PublishPoll> CREATOR = new Parcelable.Creator<PublishPoll>() {
        @Override
        public PublishPoll createFromParcel(Parcel source) {
            return new PublishPoll(source);
        }

        @Override
        public PublishPoll[] newArray(int size) {
            return new PublishPoll[size];
        }
    };
}
