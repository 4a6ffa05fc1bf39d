/*
 * Holds the settings of a reward offer on a thread. These include display texts for the best-post
 * and ardent-post rewards, whether the starter may end the offer, a list of end-time choices, and
 * two counts. Reward and its nested choice type are Parcelable. writeToParcel emits the five
 * strings, the permission int, the choice list and replyNum in that sequence, and the protected
 * Parcel constructor reads them back in the same sequence.
 */
package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 神回复实体
 */
public class Reward implements Parcelable {
    /**
     * 发帖成功，获得10积分奖励，每日回复13个得打赏
     */
    private String statusText;
    /**
     * 评论10楼可得打赏
     */
    private String bestPostName;

    /**
     * 挑一个10楼最佳评论,得悬赏
     *
     * 挑一个神回复得打赏
     */
    private String bestPostDescr;
    /**
     * 获得5积分奖励，获得1个神回复可得奖励
     */
    private String ardentPostName;
    /**
     * 获得5积分奖励，获得1个神回复可得奖励
     */
    private String ardentPostDescr;
    /**
     * 是否允许发起者结束 1  -- 允许
     */
    private int mandatoryEndPermission;

    /**
     * 可选结束时间
     */
    private List<MandatoryEndTypeOptioinsBean> mandatoryEndTypeOptioins;


    private int replyNum;

    /**
     * Leaves every field at its default: null strings and list, and zero for the ints.
     */
    public Reward() {
    }

    public String getArdentPostDescr() {
        return ardentPostDescr;
    }

    public String getArdentPostName() {
        return ardentPostName;
    }

    public String getBestPostDescr() {
        return bestPostDescr;
    }

    public String getBestPostName() {
        return bestPostName;
    }

    public int getMandatoryEndPermission() {
        return mandatoryEndPermission;
    }

    public List<MandatoryEndTypeOptioinsBean> getMandatoryEndTypeOptioins() {
        return mandatoryEndTypeOptioins;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getStatusNum() {
        return statusNum;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setArdentPostDescr(String ardentPostDescr) {
        this.ardentPostDescr = ardentPostDescr;
    }

    public void setArdentPostName(String ardentPostName) {
        this.ardentPostName = ardentPostName;
    }

    public void setBestPostDescr(String bestPostDescr) {
        this.bestPostDescr = bestPostDescr;
    }

    public void setBestPostName(String bestPostName) {
        this.bestPostName = bestPostName;
    }

    public void setMandatoryEndPermission(int mandatoryEndPermission) {
        this.mandatoryEndPermission = mandatoryEndPermission;
    }

    public void setMandatoryEndTypeOptioins(List<MandatoryEndTypeOptioinsBean> mandatoryEndTypeOptioins) {
        this.mandatoryEndTypeOptioins = mandatoryEndTypeOptioins;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setStatusNum(int statusNum) {
        this.statusNum = statusNum;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    private int statusNum;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the Parcel format. Adding a field means writing it here and reading it in
     * the Parcel constructor at the same position; otherwise every value after it is read into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusText);
        dest.writeString(this.bestPostName);
        dest.writeString(this.bestPostDescr);
        dest.writeString(this.ardentPostName);
        dest.writeString(this.ardentPostDescr);
        dest.writeInt(this.mandatoryEndPermission);
        // Each choice is stored with its class name, so the reader needs
        // MandatoryEndTypeOptioinsBean's class loader.
        dest.writeList(this.mandatoryEndTypeOptioins);
        dest.writeInt(this.replyNum);
    }

    /**
     * Used by CREATOR; mirrors writeToParcel field for field.
     */
    protected Reward(Parcel in) {
        this.statusText = in.readString();
        this.bestPostName = in.readString();
        this.bestPostDescr = in.readString();
        this.ardentPostName = in.readString();
        this.ardentPostDescr = in.readString();
        this.mandatoryEndPermission = in.readInt();
        // The list is created first because readList appends into it. A null choice list on the
        // writing side therefore comes back as an empty list.
        this.mandatoryEndTypeOptioins = new ArrayList<MandatoryEndTypeOptioinsBean>();
        in.readList(this.mandatoryEndTypeOptioins, MandatoryEndTypeOptioinsBean.class.getClassLoader());
        // replyNum is read after the list because writeToParcel wrote it after the list.
        this.replyNum = in.readInt();
    }

    /**
     * Android finds this static field by name when it unparcels a Reward.
     */
    public static final Parcelable.Creator<Reward> CREATOR = new Parcelable.Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel source) {
            return new Reward(source);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };

    /**
     * Holds one end-time choice offered for the reward: a number, its display name, and a notice
     * flag.
     */
    public static class MandatoryEndTypeOptioinsBean implements Parcelable {
        /**
         * num : 1
         * name : 1天
         * noticeSetStatus : 0
         */
        private int num;
        /**
         * 1天
         */
        private String name;
        /**
         * 开启提醒：0-关闭提醒、1-开启提醒
         */
        private int noticeSetStatus;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNoticeSetStatus() {
            return noticeSetStatus;
        }

        public void setNoticeSetStatus(int noticeSetStatus) {
            this.noticeSetStatus = noticeSetStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the int, the string and then the int. The Parcel constructor below reads them in
         * the same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.num);
            dest.writeString(this.name);
            dest.writeInt(this.noticeSetStatus);
        }

        public MandatoryEndTypeOptioinsBean() {
        }

        /**
         * Reading out of sequence would put the notice flag into num.
         */
        protected MandatoryEndTypeOptioinsBean(Parcel in) {
            this.num = in.readInt();
            this.name = in.readString();
            this.noticeSetStatus = in.readInt();
        }

        /**
         * Used for each element when Reward's readList rebuilds its choice list.
         */
        public static final Parcelable.Creator<MandatoryEndTypeOptioinsBean> CREATOR = new Parcelable.Creator<MandatoryEndTypeOptioinsBean>() {
            @Override
            public MandatoryEndTypeOptioinsBean createFromParcel(Parcel source) {
                return new MandatoryEndTypeOptioinsBean(source);
            }

            @Override
            public MandatoryEndTypeOptioinsBean[] newArray(int size) {
                return new MandatoryEndTypeOptioinsBean[size];
            }
        };
    }

}
