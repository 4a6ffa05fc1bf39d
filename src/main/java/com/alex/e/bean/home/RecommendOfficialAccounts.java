/*
 * Holds a recommended account's name, description, mark, icon URL, article count and selection
 * flag, and passes them through an Android Parcel. writeToParcel writes four strings and then two
 * ints, and the Parcel constructor used by CREATOR reads them back in the same order. A field
 * added to one must be added at the same position in the other.
 */
package com.alex.e.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐公众号
 */
public class RecommendOfficialAccounts implements Parcelable {

    public String name;//	公众号名称
    public String descr;//	公众号描述
    public String mark;//	公众号标识
    public String icon_url;//	公众号头像
    public int article_total_num;//	文章累计
    public int is_selected;//	是否关注


    public RecommendOfficialAccounts() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.descr);
        dest.writeString(this.mark);
        dest.writeString(this.icon_url);
        // Unlike OfficialAccount, which keeps article_total_num and is_selected as strings, these
        // are ints and are parceled with writeInt.
        dest.writeInt(this.article_total_num);
        dest.writeInt(this.is_selected);
    }


    protected RecommendOfficialAccounts(Parcel in) {
        this.name = in.readString();
        this.descr = in.readString();
        this.mark = in.readString();
        this.icon_url = in.readString();
        this.article_total_num = in.readInt();
        this.is_selected = in.readInt();
    }

    public static final Creator<RecommendOfficialAccounts> CREATOR = new Creator<RecommendOfficialAccounts>() {
        @Override
        public RecommendOfficialAccounts createFromParcel(Parcel source) {
            return new RecommendOfficialAccounts(source);
        }

        @Override
        public RecommendOfficialAccounts[] newArray(int size) {
            return new RecommendOfficialAccounts[size];
        }
    };
}
