/*
 * Parcelable holder of debate figures: a status number and text, total votes and posts, each
 * side's title, vote count and percentage (ob and re), and the user's standpoint. Getters and
 * setters store values as given and compute nothing from one another, so the percentages are not
 * checked against the vote counts. writeToParcel and the Parcel constructor must list the fields
 * in the same order.
 */
package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

public class Debate implements Parcelable {

    private int statusNum;
    private String statusText;
    private int totalVoteNum;
    private int totalPostNum;
    private String obTitle;
    private int obVoteNum;
    private float obVotePercentNum;
    private String reTitle;
    private int reVoteNum;
    private float reVotePercentNum;
    private int userStandpoint;

    /**
     * Gives a blank debate: numbers at zero and strings null, filled later through the setters.
     */
    public Debate() {
    }

    public String getObTitle() {
        return obTitle;
    }

    public int getObVoteNum() {
        return obVoteNum;
    }

    public float getObVotePercentNum() {
        return obVotePercentNum;
    }

    public String getReTitle() {
        return reTitle;
    }

    public int getReVoteNum() {
        return reVoteNum;
    }

    public float getReVotePercentNum() {
        return reVotePercentNum;
    }

    public int getStatusNum() {
        return statusNum;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getTotalPostNum() {
        return totalPostNum;
    }

    public int getTotalVoteNum() {
        return totalVoteNum;
    }

    public int getUserStandpoint() {
        return userStandpoint;
    }

    public void setObTitle(String obTitle) {
        this.obTitle = obTitle;
    }

    public void setObVoteNum(int obVoteNum) {
        this.obVoteNum = obVoteNum;
    }

    public void setObVotePercentNum(float obVotePercentNum) {
        this.obVotePercentNum = obVotePercentNum;
    }

    public void setReTitle(String reTitle) {
        this.reTitle = reTitle;
    }

    public void setReVoteNum(int reVoteNum) {
        this.reVoteNum = reVoteNum;
    }

    public void setReVotePercentNum(float reVotePercentNum) {
        this.reVotePercentNum = reVotePercentNum;
    }

    public void setStatusNum(int statusNum) {
        this.statusNum = statusNum;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setTotalPostNum(int totalPostNum) {
        this.totalPostNum = totalPostNum;
    }

    public void setTotalVoteNum(int totalVoteNum) {
        this.totalVoteNum = totalVoteNum;
    }

    public void setUserStandpoint(int userStandpoint) {
        this.userStandpoint = userStandpoint;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in declaration order; the Parcel constructor reads them back in exactly
     * this order, so a new field must go into both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.statusNum);
        dest.writeString(this.statusText);
        dest.writeInt(this.totalVoteNum);
        dest.writeInt(this.totalPostNum);
        dest.writeString(this.obTitle);
        dest.writeInt(this.obVoteNum);
        dest.writeFloat(this.obVotePercentNum);
        dest.writeString(this.reTitle);
        dest.writeInt(this.reVoteNum);
        dest.writeFloat(this.reVotePercentNum);
        dest.writeInt(this.userStandpoint);
    }

    /**
     * Reads the values in writeToParcel's order; a mismatch would shift every later value into the
     * wrong field.
     */
    protected Debate(Parcel in) {
        this.statusNum = in.readInt();
        this.statusText = in.readString();
        this.totalVoteNum = in.readInt();
        this.totalPostNum = in.readInt();
        this.obTitle = in.readString();
        this.obVoteNum = in.readInt();
        this.obVotePercentNum = in.readFloat();
        this.reTitle = in.readString();
        this.reVoteNum = in.readInt();
        this.reVotePercentNum = in.readFloat();
        this.userStandpoint = in.readInt();
    }

    /**
     * Android rebuilds Debate objects from a Parcel through this static CREATOR field.
     */
    public static final Parcelable.Creator<Debate> CREATOR = new Parcelable.Creator<Debate>() {
        @Override
        public Debate createFromParcel(Parcel source) {
            return new Debate(source);
        }

        @Override
        public Debate[] newArray(int size) {
            return new Debate[size];
        }
    };
}
