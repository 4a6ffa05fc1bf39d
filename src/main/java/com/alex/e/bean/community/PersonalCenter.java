/*
 * Profile data for a user's personal centre page, readable from a Parcel so it can be passed
 * between Android components. writeToParcel and the Parcel constructor handle the same twenty
 * fields in the same order. isAllowManage and manageUrl are outside that pair, so a copy rebuilt
 * from a Parcel has them at 0 and null.
 */
package com.alex.e.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Describe 个人中心
 */

public class PersonalCenter implements Parcelable {
    public String uid;
    public String username;
    public String userremarkname;//备注名
    public String gender;//s--不限, m--男, f--女
    public String icon;
    public int isfriend;
    public int isfriendvalidation;//非好友 0-需要验证 1-不需要验证
    public String userHonor;//非好友
    public int followNum;//关注总数
    public int fanNum;//被关注数
    public int threadAllTotalNum;//发帖数
    public int suipaiAllTotalNum;//糗事总数
    public String coverImageUrl;
    /**
     * 是否关注了个人，0：未关注 1：已经关注过
     */
    public int isAttent;
    /**
     * 分享字段
     */
    public String share_title;
    public String share_desc;
    public String share_image_url;
    public String share_url;


    /**
     * isblacklist: 是否在黑名单中，1--是， 0--否
     * isAllowPrivateChat: 1-允许私聊  0--不允许私聊
     */
    public int isblacklist;
    public int isAllowPrivateChat;
    /**
     * isAllowManage : 社区顶部“管理”权限 0-无 1-有
     */
    public int    isAllowManage;
    public String manageUrl;


    /**
     * No-argument constructor; every field starts as null or 0.
     */
    public PersonalCenter() {
    }

    @Override
    public String toString() {
        // Covers the profile and count fields up to isAttent; the remark name, share, blacklist,
        // chat and manage fields are not printed.
        return "PersonalCenter{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", gender='" + gender + '\'' +
                ", icon='" + icon + '\'' +
                ", isfriend=" + isfriend +
                ", isfriendvalidation=" + isfriendvalidation +
                ", userHonor='" + userHonor + '\'' +
                ", followNum=" + followNum +
                ", fanNum=" + fanNum +
                ", threadAllTotalNum=" + threadAllTotalNum +
                ", suipaiAllTotalNum=" + suipaiAllTotalNum +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", isAttent=" + isAttent +
                '}';
    }





    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the wire format, because strings and ints are read back by position.
        // Inserting a write here without the same read in the Parcel constructor shifts every
        // later value: for example, an extra writeString after uid alone would make username read
        // that new value.
        parcel.writeString(this.uid);
        parcel.writeString(this.username);
        parcel.writeString(this.userremarkname);
        parcel.writeString(this.gender);
        parcel.writeString(this.icon);
        parcel.writeInt(this.isfriend);
        parcel.writeInt(this.isfriendvalidation);
        parcel.writeString(this.userHonor);
        parcel.writeInt(this.followNum);
        parcel.writeInt(this.fanNum);
        parcel.writeInt(this.threadAllTotalNum);
        parcel.writeInt(this.suipaiAllTotalNum);
        parcel.writeString(this.coverImageUrl);
        parcel.writeInt(this.isAttent);
        parcel.writeString(this.share_title);
        parcel.writeString(this.share_desc);
        parcel.writeString(this.share_image_url);
        parcel.writeString(this.share_url);
        parcel.writeInt(this.isblacklist);
        parcel.writeInt(this.isAllowPrivateChat);
    }

    /**
     * Protected and reached through CREATOR; it reads the twenty values in exactly the order
     * writeToParcel wrote them.
     */
    protected PersonalCenter(Parcel in) {
        this.uid = in.readString();
        this.username = in.readString();
        this.userremarkname = in.readString();
        this.gender = in.readString();
        this.icon = in.readString();
        this.isfriend = in.readInt();
        this.isfriendvalidation = in.readInt();
        this.userHonor = in.readString();
        this.followNum = in.readInt();
        this.fanNum = in.readInt();
        this.threadAllTotalNum = in.readInt();
        this.suipaiAllTotalNum = in.readInt();
        this.coverImageUrl = in.readString();
        this.isAttent = in.readInt();
        this.share_title = in.readString();
        this.share_desc = in.readString();
        this.share_image_url = in.readString();
        this.share_url = in.readString();
        // The last two reads match the final two writes; a field added later goes after
        // isAllowPrivateChat in both methods.
        this.isblacklist = in.readInt();
        this.isAllowPrivateChat = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate arrays; newArray
     * returns an array of the requested size with every slot null.
     */
    public static final Creator<PersonalCenter> CREATOR = new Creator<PersonalCenter>() {
        @Override
        public PersonalCenter createFromParcel(Parcel source) {
            return new PersonalCenter(source);
        }

        @Override
        public PersonalCenter[] newArray(int size) {
            return new PersonalCenter[size];
        }
    };
}
