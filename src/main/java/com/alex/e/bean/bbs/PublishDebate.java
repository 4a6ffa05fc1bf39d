/*
 * Carries the two side titles of a debate being published so they can travel in an Android Parcel.
 * writeToParcel writes the affirmative title and then the negative one. The Parcel constructor
 * reads them in that same sequence, so swapping either method's lines would swap the two sides.
 */
package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

public class PublishDebate implements Parcelable {
    //- 正方
    public String debateobtitle;
    //- 反方
    public String debateretitle;

    public PublishDebate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.debateobtitle);
        dest.writeString(this.debateretitle);
    }

    public PublishDebate(String debateobtitle, String debateretitle) {
        this.debateobtitle = debateobtitle;
        this.debateretitle = debateretitle;
    }

    protected PublishDebate(Parcel in) {
        this.debateobtitle = in.readString();
        this.debateretitle = in.readString();
    }

    /**
     * Android looks up this static field by name when it unparcels a PublishDebate. newArray
     * returns an array of null slots.
     */
    public static final Parcelable.Creator<PublishDebate> CREATOR = new Parcelable.Creator<PublishDebate>() {
        @Override
        public PublishDebate createFromParcel(Parcel source) {
            return new PublishDebate(source);
        }

        @Override
        public PublishDebate[] newArray(int size) {
            return new PublishDebate[size];
        }
    };
}
