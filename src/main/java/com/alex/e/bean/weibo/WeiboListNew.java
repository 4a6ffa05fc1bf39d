/*
 * Holds a page of typed WeiboNew items with paging, title, admin flag, share and menu background
 * data, and moves part of it through an Android Parcel.
 */
package com.alex.e.bean.weibo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alex.e.bean.bbs.ShareBean;

import java.util.ArrayList;
import java.util.List;

public class WeiboListNew implements Parcelable {

    public int indexmenuviewbg_w;

    public int indexmenuviewbg_h;

    public String indexmenuviewbg_url;

    public List<WeiboNew> list;
    public int isallowadminshield;
    public String viewnavtitle;
    public String next_page;
    public ShareBean share;
    public List<TopGameBean> topGameArr;

    public WeiboListNew() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only list, isallowadminshield, viewnavtitle, next_page and share, in that order. The
     * three indexmenuviewbg fields and topGameArr are not written, so after a round trip they hold
     * 0 or null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.list);
        dest.writeInt(this.isallowadminshield);
        dest.writeString(this.viewnavtitle);
        dest.writeString(this.next_page);
        dest.writeParcelable(this.share, flags);
    }

    protected WeiboListNew(Parcel in) {
        // The list is created before readList fills it, so it comes back non-null even when empty,
        // and the reads that follow match the write order exactly.
        this.list = new ArrayList<WeiboNew>();
        in.readList(this.list, WeiboNew.class.getClassLoader());
        this.isallowadminshield = in.readInt();
        this.viewnavtitle = in.readString();
        this.next_page = in.readString();
        this.share = in.readParcelable(ShareBean.class.getClassLoader());
    }

    public static final Creator<WeiboListNew> CREATOR = new Creator<WeiboListNew>() {
        @Override
        public WeiboListNew createFromParcel(Parcel source) {
            return new WeiboListNew(source);
        }

        @Override
        public WeiboListNew[] newArray(int size) {
            return new WeiboListNew[size];
        }
    };
}
