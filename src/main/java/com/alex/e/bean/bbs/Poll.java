/*
 * Holds a poll attached to a thread: whether checkboxes show, how many options may be chosen, vote
 * and user totals, the result display mode, a status text, whether the user has joined, and the
 * list of options. Each option carries an id, a name, a color string and a float percentage. Poll
 * and its nested OptionsBean both implement Parcelable so they can pass between Android
 * components. The poll writes its int and string fields first and its option list last, and the
 * protected Parcel constructor reads them back in exactly that sequence.
 */
package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票内容
 */
public class Poll implements Parcelable {
    private int checkboxShowStatus;//是否显示多选框 0/1
    private int choiceMaxNum;//可选上限
    private List<OptionsBean> options;//选项
    private int pollAllTotalNum;
    private String resultShowStatus;//submitted/visitor/unsubmitted
    private String statusText;
    private int userAllTotalNum;
    private int userJoinStatus;//0/1

    public int getCheckboxShowStatus() {
        return checkboxShowStatus;
    }

    public void setCheckboxShowStatus(int checkboxShowStatus) {
        this.checkboxShowStatus = checkboxShowStatus;
    }

    public int getChoiceMaxNum() {
        return choiceMaxNum;
    }

    public void setChoiceMaxNum(int choiceMaxNum) {
        this.choiceMaxNum = choiceMaxNum;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public int getPollAllTotalNum() {
        return pollAllTotalNum;
    }

    public void setPollAllTotalNum(int pollAllTotalNum) {
        this.pollAllTotalNum = pollAllTotalNum;
    }

    public String getResultShowStatus() {
        return resultShowStatus;
    }

    public void setResultShowStatus(String resultShowStatus) {
        this.resultShowStatus = resultShowStatus;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getUserAllTotalNum() {
        return userAllTotalNum;
    }

    public void setUserAllTotalNum(int userAllTotalNum) {
        this.userAllTotalNum = userAllTotalNum;
    }

    public int getUserJoinStatus() {
        return userJoinStatus;
    }

    public void setUserJoinStatus(int userJoinStatus) {
        this.userJoinStatus = userJoinStatus;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor, so Android needs no special
     * handling for this Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write sequence is the Parcel format. pollAllTotalNum comes before the two strings, and
     * options comes after userJoinStatus. The Parcel constructor must read in the same sequence;
     * inserting or moving one write without the matching read shifts every later value into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.checkboxShowStatus);
        dest.writeInt(this.choiceMaxNum);
        dest.writeInt(this.pollAllTotalNum);
        dest.writeString(this.resultShowStatus);
        dest.writeString(this.statusText);
        dest.writeInt(this.userAllTotalNum);
        dest.writeInt(this.userJoinStatus);
        // writeList stores each OptionsBean together with its class name, which is why the reader
        // has to supply a class loader that can find OptionsBean.
        dest.writeList(this.options);
    }

    public Poll() {
    }

    /**
     * Rebuilds a poll for CREATOR by reading the fields in the same sequence that writeToParcel
     * wrote them.
     */
    protected Poll(Parcel in) {
        this.checkboxShowStatus = in.readInt();
        this.choiceMaxNum = in.readInt();
        this.pollAllTotalNum = in.readInt();
        this.resultShowStatus = in.readString();
        this.statusText = in.readString();
        this.userAllTotalNum = in.readInt();
        this.userJoinStatus = in.readInt();
        // The list must exist before readList, because readList appends into the list it is given
        // rather than returning a new one. A poll written with a null options list therefore comes
        // back with an empty list.
        this.options = new ArrayList<OptionsBean>();
        // OptionsBean's own loader is passed so that the class names stored by writeList can be
        // resolved to OptionsBean.
        in.readList(this.options, OptionsBean.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when it unparcels a Poll. newArray only allocates an
     * array whose slots are null.
     */
    public static final Creator<Poll> CREATOR = new Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel source) {
            return new Poll(source);
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };

    /**
     * Holds one choice in the poll, with its vote share held as a float and a color string that is
     * passed through unchanged.
     */
    public static class OptionsBean implements Parcelable {
        private String optionId;
        private String optionName;
        private String pollTotalPercentColor;
        private float pollTotalPercentNum;

        public String getOptionId() {
            return optionId;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public String getOptionName() {
            return optionName;
        }

        public void setOptionName(String optionName) {
            this.optionName = optionName;
        }

        public String getPollTotalPercentColor() {
            return pollTotalPercentColor;
        }

        public void setPollTotalPercentColor(String pollTotalPercentColor) {
            this.pollTotalPercentColor = pollTotalPercentColor;
        }

        public float getPollTotalPercentNum() {
            return pollTotalPercentNum;
        }

        public void setPollTotalPercentNum(float pollTotalPercentNum) {
            this.pollTotalPercentNum = pollTotalPercentNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the three strings and then the float. The OptionsBean Parcel constructor reads
         * them in this same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.optionId);
            dest.writeString(this.optionName);
            dest.writeString(this.pollTotalPercentColor);
            dest.writeFloat(this.pollTotalPercentNum);
        }

        public OptionsBean() {
        }

        /**
         * Reads the fields in the same sequence as writeToParcel; reordering either method alone
         * mixes up id, name and color.
         */
        protected OptionsBean(Parcel in) {
            this.optionId = in.readString();
            this.optionName = in.readString();
            this.pollTotalPercentColor = in.readString();
            this.pollTotalPercentNum = in.readFloat();
        }

        /**
         * Android uses this CREATOR for each option element that Poll's readList meets in the
         * Parcel.
         */
        public static final Creator<OptionsBean> CREATOR = new Creator<OptionsBean>() {
            @Override
            public OptionsBean createFromParcel(Parcel source) {
                return new OptionsBean(source);
            }

            @Override
            public OptionsBean[] newArray(int size) {
                return new OptionsBean[size];
            }
        };
    }
}
