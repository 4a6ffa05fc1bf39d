/*
 * Describes one list item with many string and int fields and moves it between Android components
 * as a Parcelable. writeToParcel writes every field in a fixed order; the protected Parcel
 * constructor, reached through CREATOR, and the public readFromParcel read them back in that same
 * order. Because a Parcel is positional, adding, removing or reordering a field means changing all
 * three places identically. getLiveId picks between two fields that can each hold the live id.
 */
package com.alex.e.bean.topic;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alex.e.bean.weibo.WeiboPhoto;

import java.util.List;

public class TopLine implements Parcelable {

    public String datatype;
    public String info_unique_id;
    public String id;
    public String title;
    public String title2;
    public String hits;
    public String fromsource;
    public String pics;
    public String url;
    public String fid;
    public String tid;
    public String mtagid;
    public String mtopic;
    public String imageurl;
    public String viewtype;
    public String mid;
    public String tagid;
    /**
     * Carried on its own and not checked against the size of photo anywhere in this class.
     */
    public int photonum;
    public String tagname;
    /**
     * Read with createTypedArrayList and WeiboPhoto.CREATOR, so WeiboPhoto must be Parcelable for
     * this list to travel.
     */
    public List<WeiboPhoto> photo;
    public String content;
    public String postdate;
    public String praises;
    public String username;
    public String zhibo_id;
    public String zhiboid;
    public int istop;
    public int isadv;
    public int ishot;
    public String buttontext;
    /**
     * Starts true for instances built with the no-argument constructor; both Parcel paths replace
     * it with the stored byte.
     */
    public boolean isShow = true;
    public List<String> showdate;
    public int isfullscreenshow;
    public int markershowstatus;
    public String zhuantiid;
    public String ztid;
    public String userremarkname;
    public int islisttransparencyshow;
    public int picwidth;
    public int picheight;
    public String usericon;
    public String username_color;
    public String pageurl;

    public TopLine() {
    }

    /**
     * Returns zhibo_id when it is neither null nor empty, otherwise zhiboid unchanged, which may
     * itself be null or empty. For example, zhibo_id "" and zhiboid "88" give "88"; zhibo_id "5"
     * gives "5" whatever zhiboid holds.
     */
    public String getLiveId() {
        return !TextUtils.isEmpty(zhibo_id) ? zhibo_id : zhiboid;
    }

    /**
     * Refills this existing instance with the same reads, in the same order, as the Parcel
     * constructor, overwriting every field; it must be given data produced by writeToParcel, or
     * values land in the wrong fields.
     */
    public void readFromParcel(Parcel in) {
        this.datatype = in.readString();
        this.info_unique_id = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.title2 = in.readString();
        this.hits = in.readString();
        this.fromsource = in.readString();
        this.pics = in.readString();
        this.url = in.readString();
        this.fid = in.readString();
        this.tid = in.readString();
        this.mtagid = in.readString();
        this.mtopic = in.readString();
        this.imageurl = in.readString();
        this.viewtype = in.readString();
        this.mid = in.readString();
        this.tagid = in.readString();
        this.photonum = in.readInt();
        this.tagname = in.readString();
        this.photo = in.createTypedArrayList(WeiboPhoto.CREATOR);
        this.content = in.readString();
        this.postdate = in.readString();
        this.praises = in.readString();
        this.username = in.readString();
        this.zhibo_id = in.readString();
        this.zhiboid = in.readString();
        this.istop = in.readInt();
        this.isadv = in.readInt();
        this.ishot = in.readInt();
        this.buttontext = in.readString();
        // The boolean travels as one byte; any nonzero value reads as true.
        this.isShow = in.readByte() != 0;
        this.showdate = in.createStringArrayList();
        this.isfullscreenshow = in.readInt();
        this.markershowstatus = in.readInt();
        this.zhuantiid = in.readString();
        this.ztid = in.readString();
        this.userremarkname = in.readString();
        this.islisttransparencyshow = in.readInt();
        this.picwidth = in.readInt();
        this.picheight = in.readInt();
        this.usericon = in.readString();
        this.username_color = in.readString();
        this.pageurl = in.readString();
    }

    @Override
    public String toString() {
        return "TopLine{" +
                "datatype='" + datatype + '\'' +
                ", title='" + title + '\'' +
                ", imageurl='" + imageurl + '\'' +
                ", viewtype='" + viewtype + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        // Returns 0, declaring no file descriptors among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.datatype);
        dest.writeString(this.info_unique_id);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.title2);
        dest.writeString(this.hits);
        dest.writeString(this.fromsource);
        dest.writeString(this.pics);
        dest.writeString(this.url);
        dest.writeString(this.fid);
        dest.writeString(this.tid);
        dest.writeString(this.mtagid);
        dest.writeString(this.mtopic);
        dest.writeString(this.imageurl);
        dest.writeString(this.viewtype);
        dest.writeString(this.mid);
        dest.writeString(this.tagid);
        dest.writeInt(this.photonum);
        dest.writeString(this.tagname);
        // A null list is written as a -1 length marker, which createTypedArrayList on the reading
        // side turns back into null.
        dest.writeTypedList(this.photo);
        dest.writeString(this.content);
        dest.writeString(this.postdate);
        dest.writeString(this.praises);
        dest.writeString(this.username);
        dest.writeString(this.zhibo_id);
        dest.writeString(this.zhiboid);
        dest.writeInt(this.istop);
        dest.writeInt(this.isadv);
        dest.writeInt(this.ishot);
        dest.writeString(this.buttontext);
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        // Same null handling as the photo list: writeStringList and createStringArrayList keep
        // null distinct from an empty list.
        dest.writeStringList(this.showdate);
        dest.writeInt(this.isfullscreenshow);
        dest.writeInt(this.markershowstatus);
        dest.writeString(this.zhuantiid);
        dest.writeString(this.ztid);
        dest.writeString(this.userremarkname);
        dest.writeInt(this.islisttransparencyshow);
        dest.writeInt(this.picwidth);
        dest.writeInt(this.picheight);
        dest.writeString(this.usericon);
        dest.writeString(this.username_color);
        dest.writeString(this.pageurl);
    }

    /**
     * Rebuilds an item from data written by writeToParcel; being protected, it is reached from
     * outside this package and its subclasses through CREATOR.
     */
    protected TopLine(Parcel in) {
        this.isShow = true;
        this.datatype = in.readString();
        this.info_unique_id = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.title2 = in.readString();
        this.hits = in.readString();
        this.fromsource = in.readString();
        this.pics = in.readString();
        this.url = in.readString();
        this.fid = in.readString();
        this.tid = in.readString();
        this.mtagid = in.readString();
        this.mtopic = in.readString();
        this.imageurl = in.readString();
        this.viewtype = in.readString();
        this.mid = in.readString();
        this.tagid = in.readString();
        this.photonum = in.readInt();
        this.tagname = in.readString();
        this.photo = in.createTypedArrayList(WeiboPhoto.CREATOR);
        this.content = in.readString();
        this.postdate = in.readString();
        this.praises = in.readString();
        this.username = in.readString();
        this.zhibo_id = in.readString();
        this.zhiboid = in.readString();
        this.istop = in.readInt();
        this.isadv = in.readInt();
        this.ishot = in.readInt();
        this.buttontext = in.readString();
        this.isShow = in.readByte() != 0;
        this.showdate = in.createStringArrayList();
        this.isfullscreenshow = in.readInt();
        this.markershowstatus = in.readInt();
        this.zhuantiid = in.readString();
        this.ztid = in.readString();
        this.userremarkname = in.readString();
        this.islisttransparencyshow = in.readInt();
        this.picwidth = in.readInt();
        this.picheight = in.readInt();
        this.usericon = in.readString();
        this.username_color = in.readString();
        this.pageurl = in.readString();
    }


    /**
     * Lets Android rebuild TopLine objects and arrays from a Parcel; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<TopLine> CREATOR = new Creator<TopLine>() {
        @Override
        public TopLine createFromParcel(Parcel source) {
            return new TopLine(source);
        }

        @Override
        public TopLine[] newArray(int size) {
            return new TopLine[size];
        }
    };
}
