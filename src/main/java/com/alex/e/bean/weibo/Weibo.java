/*
 * Holds one post with its author, media, replies, praises, group and red-pack data, and moves it
 * between Android components as a Parcelable. writeToParcel writes a chosen set of fields in a
 * fixed order, and Weibo(Parcel) reads them back in that same order. The nested infos list goes
 * through writeInfos and readInfos as a count followed by each Info's fields. CREATOR calls the
 * Parcel constructor when Android rebuilds a Weibo.
 */
package com.alex.e.bean.weibo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alex.e.bean.bbs.Authorappendicons;
import com.alex.e.bean.bbs.ShareBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博实体
 */

public class Weibo implements Parcelable {

    /**
     * Of the red-pack fields, redpackid, isgetredpack, redpackwishing and redpacksendtotalnum are
     * the last four values in the Parcel stream.
     */
    public int isgetredpack;
    public String redpackid;
    public String redpackwishing;
    public String redpacksendtotalnum;
    public String redpackpageurl;

    public String title;

    // 微博类型
    public int type;
    // 小组ID
    public int quanzi_groupid;
    // 小组名称
    public String quanzi_groupname;

    //视频预览图地址
    public String videoimageurl;
    //视频地址
    public String videourl;
    //视频预览图宽度
    public int videoimagewidth;
    //视频预览图高度
    public int videoimageheight;

    //微博ID
    public String mid;
    //用户ID
    public String uid;
    //用户名称
    public String username;
    //用户头像地址
    public String icon;
    //用户位置
    public String useraddress;
    //微博内容
    public String content;
    //发布日期
    public String postdate;
    //话题名字
    public String tagname;
    //话题ID
    public String tagid;
    //性别
    public String gender;

    //微博的图片
    public List<WeiboPhoto> photo;

    //回复列表
    public List<WeiboReply> replieInfos;
    // 回复数目
    public int replieNum;

    //赞列表
    public List<WeiboPraise> praiseInfos;
    //赞数目
    public int praiseNum;

    //是否允许删除
    public int isallowdelete;

    //是否为好友
    public int isFriend;
    //是否好友验证
    public int isFriendValidation;
    //是否允许管理员屏蔽
    public int isallowadminshield;

    //是否允许管理
    public int isallowupdate;

    //视频播放时间
    public String videoshowtime;

    //视频图片上显示类型
    public String videoshowtype;

    //用户名字颜色
    public String username_color;

    // 分享
    public ShareBean share;

    //收藏状态
    public int collectionstatus;

    public String userremarkname;

    /**
     * Writes fields in a fixed order that Weibo(Parcel) mirrors exactly. Parcel data carries no
     * names, so adding, removing or moving one write without the matching read shifts every later
     * value. The lists go three ways: photo uses writeTypedList, replieInfos, praiseInfos and
     * appendicons use writeList, and infos uses writeInfos.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoimageurl);
        dest.writeString(this.videourl);
        dest.writeInt(this.videoimagewidth);
        dest.writeInt(this.videoimageheight);
        dest.writeString(this.mid);
        dest.writeString(this.uid);
        dest.writeString(this.username);
        dest.writeString(this.icon);
        dest.writeString(this.content);
        dest.writeString(this.postdate);
        dest.writeString(this.tagname);
        dest.writeString(this.tagid);
        dest.writeString(this.gender);
        dest.writeString(this.useraddress);
        // writeTypedList pairs with createTypedArrayList(WeiboPhoto.CREATOR) on the read side.
        dest.writeTypedList(this.photo);
        dest.writeInt(this.replieNum);
        // writeList writes each element with writeValue, so WeiboReply, WeiboPraise and
        // Authorappendicons must be types a Parcel can write.
        dest.writeList(this.replieInfos);
        dest.writeInt(this.praiseNum);
        dest.writeList(this.praiseInfos);
        dest.writeInt(this.isallowdelete);
        dest.writeInt(this.isFriend);
        dest.writeInt(this.isFriendValidation);
        dest.writeInt(this.isallowadminshield);
        dest.writeInt(this.isallowupdate);
        dest.writeString(this.videoshowtime);
        dest.writeString(this.videoshowtype);
        dest.writeString(this.username_color);
        // writeParcelable stores the class name before the data so readParcelable can rebuild
        // share. A null share is written as null and read back as null.
        dest.writeParcelable(this.share, flags);
        dest.writeInt(this.collectionstatus);
        dest.writeString(this.userremarkname);
        dest.writeString(this.collecttime);
        dest.writeString(this.groupName);
        dest.writeString(this.groupBackgroundColor);
        dest.writeString(this.groupUrl);
        dest.writeList(this.appendicons);
        dest.writeInt(this.isallowadminupdate);
        dest.writeString(this.groupid);
        // infos sits in the middle of the stream, between groupid and morepageurl, so readInfos
        // must be called at the same point in the constructor.
        writeInfos(dest);
        dest.writeString(this.morepageurl);
        dest.writeString(this.dataid);
        dest.writeInt(this.quanzi_groupid);
        dest.writeInt(this.type);
        dest.writeString(this.redpackid);
        dest.writeInt(this.isgetredpack);
        dest.writeString(this.redpackwishing);
        dest.writeString(this.redpacksendtotalnum);
    }

    /**
     * Used when the fields are set directly rather than from a Parcel.
     */
    public Weibo() {
    }

    /**
     * Reads every value in the exact order writeToParcel wrote it. Each writeList list is first
     * created empty, because readList adds into the list it is given.
     */
    protected Weibo(Parcel in) {
        this.videoimageurl = in.readString();
        this.videourl = in.readString();
        this.videoimagewidth = in.readInt();
        this.videoimageheight = in.readInt();
        this.mid = in.readString();
        this.uid = in.readString();
        this.username = in.readString();
        this.icon = in.readString();
        this.content = in.readString();
        this.postdate = in.readString();
        this.tagname = in.readString();
        this.tagid = in.readString();
        this.gender = in.readString();
        this.useraddress = in.readString();
        // createTypedArrayList builds a new list with WeiboPhoto.CREATOR, so no empty list is made
        // first; it returns null if photo was null when written.
        this.photo = in.createTypedArrayList(WeiboPhoto.CREATOR);
        this.replieNum = in.readInt();
        this.replieInfos = new ArrayList<WeiboReply>();
        in.readList(this.replieInfos, WeiboReply.class.getClassLoader());
        this.praiseNum = in.readInt();
        this.praiseInfos = new ArrayList<WeiboPraise>();
        in.readList(this.praiseInfos, WeiboPraise.class.getClassLoader());
        this.isallowdelete = in.readInt();
        this.isFriend = in.readInt();
        this.isFriendValidation = in.readInt();
        this.isallowadminshield = in.readInt();
        this.isallowupdate = in.readInt();
        this.videoshowtime = in.readString();
        this.videoshowtype = in.readString();
        this.username_color = in.readString();
        // readParcelable reads the class name written by writeParcelable and needs a class loader
        // that can find ShareBean.
        this.share = in.readParcelable(ShareBean.class.getClassLoader());
        this.collectionstatus = in.readInt();
        this.userremarkname = in.readString();
        this.collecttime = in.readString();
        this.groupName = in.readString();
        this.groupBackgroundColor = in.readString();
        this.groupUrl = in.readString();
        this.appendicons = new ArrayList<Authorappendicons>();
        in.readList(this.appendicons, Authorappendicons.class.getClassLoader());
        this.isallowadminupdate = in.readInt();
        this.groupid = in.readString();
        // Must stay between groupid and morepageurl to match writeInfos in writeToParcel.
        readInfos(in);
        this.morepageurl = in.readString();
        this.dataid = in.readString();
        this.quanzi_groupid = in.readInt();
        this.type = in.readInt();
        this.redpackid = in.readString();
        this.isgetredpack = in.readInt();
        this.redpackwishing = in.readString();
        this.redpacksendtotalnum = in.readString();
    }

    /**
     * Writes the count of infos and then each entry's fourteen values, or only -1 when infos is
     * null. readInfos must mirror both order and types, e.g. isfriendvalidation and isfriend are
     * ints that sit between strings.
     */
    private void writeInfos(Parcel dest) {
        if (this.infos == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(this.infos.size());
        for (Info info : this.infos) {
            dest.writeString(info.applyindexpageurl);
            dest.writeString(info.imageurl);
            dest.writeString(info.id);
            dest.writeString(info.name);
            dest.writeInt(info.isfriendvalidation);
            dest.writeInt(info.isfriend);
            dest.writeString(info.uid);
            dest.writeString(info.userremarkname);
            dest.writeString(info.membertotalnum);
            dest.writeString(info.maintotalnum);
            dest.writeInt(info.isjoin);
            dest.writeString(info.numdescr);
            dest.writeString(info.icon);
            dest.writeString(info.username_color);
        }
    }

    /**
     * Always sets infos to a new list, even when -1 was written. With size -1 the loop does not
     * run, so a null infos comes back as an empty list. For size 2 it reads two groups of fourteen
     * values.
     */
    private void readInfos(Parcel in) {
        this.infos = new ArrayList<Weibo.Info>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // new Info() works here because Info is an inner class and this call runs inside a
            // Weibo instance, which becomes its enclosing object.
            Info info = new Info();
            info.applyindexpageurl = in.readString();
            info.imageurl = in.readString();
            info.id = in.readString();
            info.name = in.readString();
            info.isfriendvalidation = in.readInt();
            info.isfriend = in.readInt();
            info.uid = in.readString();
            info.userremarkname = in.readString();
            info.membertotalnum = in.readString();
            info.maintotalnum = in.readString();
            info.isjoin = in.readInt();
            info.numdescr = in.readString();
            info.icon = in.readString();
            info.username_color = in.readString();
            this.infos.add(info);
        }
    }

    /**
     * 0: the parcel data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it unparcels a Weibo or an array of them.
     */
    public static final Parcelable.Creator<Weibo> CREATOR = new Parcelable.Creator<Weibo>() {
        @Override
        public Weibo createFromParcel(Parcel source) {
            return new Weibo(source);
        }

        @Override
        public Weibo[] newArray(int size) {
            return new Weibo[size];
        }
    };

    /**
     * Inner (non-static) class tied to an enclosing Weibo; it is not Parcelable, so infos is
     * written to the Parcel field by field.
     */
    public class Info {

        public String applyindexpageurl; //打开群组管理申请入口
        public String imageurl; //头像地址
        public String id;
        public String name;
        public int isfriendvalidation; //是否需要验证
        public int isfriend; //是否好友
        public String uid;
        public String userremarkname; //备注名
        public String membertotalnum; //成员数量
        public String maintotalnum; //管理数量
        public int isjoin; //是否加入
        public String numdescr; //成员和管理数量描述
        public String icon; //圈子图标
        public String username_color; //名字颜色
    }

    /**
     * readInfos fills this when the object comes from a Parcel, so it is never null after that.
     */
    public List<Info> infos;

    //更多页的连接
    public String morepageurl;

    public String dataid;

    //是否允许管理员更新
    public int isallowadminupdate;

    //组名字
    public String groupName;
    //组ID
    public String groupid;
    //组图片的背景颜色
    public String groupBackgroundColor;
    //组图片的链接
    public String groupUrl;

    /**
     * Read back with the Authorappendicons class loader, after groupUrl and before
     * isallowadminupdate.
     */
    public List<Authorappendicons> appendicons;

    /**
     * writeToParcel does not write topGameArr, menushowstatus, manageurl, isallowadminmore or
     * isshowredpackalert, so a Weibo rebuilt from a Parcel has them as null or 0. The same holds
     * for title, quanzi_groupname and redpackpageurl.
     */
    public List<TopGameBean> topGameArr;

    // 微博收藏时间
    public String collecttime;

    // 是否显示管理菜单
    public int menushowstatus;
    // 管理地址
    public String manageurl;

    //是否允许管理员屏蔽删除
    public int isallowadminmore;

    //是否显示红包提示
    public int isshowredpackalert;
}
