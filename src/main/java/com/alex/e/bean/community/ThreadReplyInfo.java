/*
 * Carries what a reply box needs about the post being answered: post, thread and section ids, the
 * floor owner's user id and the hint text. It is passed between Android components as a
 * Parcelable.
 */
package com.alex.e.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

public class ThreadReplyInfo implements Parcelable {
    public String mPid;// 当前被回复发贴的pid
    public String mTid;// 当前被回复发贴的tid
    public String mFid;// 当前被回复发贴的fid
    public String mCyid;// 当前被回复发贴的层主(用户id)uid
    public String mContentHint;// 当前被回复发贴的加载在回复框里的hint

    public static final Parcelable.Creator<ThreadReplyInfo> CREATOR = new Creator<ThreadReplyInfo>() {
        @Override
        public ThreadReplyInfo createFromParcel(Parcel source) {
            return new ThreadReplyInfo(source);
        }

        @Override
        public ThreadReplyInfo[] newArray(int size) {
            return new ThreadReplyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes pid, tid, cyid, hint, fid, which is not the declaration order. The Parcel constructor
     * must read the same sequence, or values would land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPid);
        dest.writeString(this.mTid);
        dest.writeString(this.mCyid);
        dest.writeString(this.mContentHint);
        dest.writeString(this.mFid);
    }

    /**
     * The parameters follow the parcel order, with fid last.
     */
    public ThreadReplyInfo(String pid, String tid, String cyid, String mContentHint, String mFid) {
        this.mPid = pid;
        this.mTid = tid;
        this.mCyid = cyid;
        this.mContentHint = mContentHint;
        this.mFid = mFid;
    }

    protected ThreadReplyInfo(Parcel in) {
        this.mPid = in.readString();
        this.mTid = in.readString();
        this.mCyid = in.readString();
        this.mContentHint = in.readString();
        this.mFid = in.readString();
    }

    /**
     * Leaves every field null.
     */
    public ThreadReplyInfo() {

    }
}
