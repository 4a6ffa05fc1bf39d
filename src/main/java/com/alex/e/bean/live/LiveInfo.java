/*
 * Describes one live room: titles and images, the video URL, play status, socket room and login
 * data, host ids, intervals for refreshing counts and reconnecting video, share texts, menu names
 * and gift options. It is Parcelable. writeToParcel writes a fixed sequence of strings, ints and
 * lists, and the protected Parcel constructor, reached through CREATOR, reads the same sequence
 * back. getStatusString turns play_status into a label, and toString prints a subset of the
 * fields.
 */
package com.alex.e.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LiveInfo implements Parcelable {

    public String title;//直播室标题
    public String video_image_url;//视频封面图
    public String share_image_url;//分享图
    public String video_url;//视频地址
    public String content;//直播简介
    public String play_time;//直播时长
    public String play_start_time;//直播开始时间
    public int play_status;//播放状态 0:预告;1:直播中;2:回播中;3:结束
    public String socket_room_id;//长连房间id
    public String socket_user_login_data;//长连登录数据
    public String socket_heartbeat_data;//长连心跳数据
    public ArrayList<String> compere_uids;//主持人uid
    public int join_num;//参与人数

    public int online_num_interval_time;//在线人数刷新间隔时间
    public int ranklist_interval_time;//打赏排行榜刷新间隔时间
    public int video_reconnect_interval_time;
    public int video_reconnect_start_time;
    public int video_reconnect_end_time;

    public String anchor_name;//主播姓名
    public String anchor_head_portrait_url;//主播头像
    public String share_title;//分享标题
    public String share_url;//分享地址
    public String share_descr;//分享描述
    public int is_allow_comment;//是否允许发言
    public String websocket_url;//websocket
    public String chat_menu_name;//聊天按钮名称
    public int view_type;
    public int content_type;
    public String form_menu_name;//报名表单按钮名称
    public String form_page_url;//报名表单地址

    public ArrayList<Gifts> gifts;//礼物列表

    /**
     * Amount options are kept as strings and travel through the Parcel as a string list.
     */
    public ArrayList<String> dashang_moneys;
    public int image_text_show_status;//图文显示状态
    public int image_text_menu_top_status;//图文按钮置顶状态
    public int dashang_gift_max_select_num;//可选礼物个数

    /**
     * The empty constructor leaves every int at 0, so play_status starts as the first state in its
     * list.
     */
    public LiveInfo() {
    }

    /**
     * Maps play_status 0 to 3 onto the labels listed in the field comment. Any other value, such
     * as -1 or 4, falls back to a default label instead of failing.
     */
    public String getStatusString() {
        switch (this.play_status) {
            case 0:return "预告";
            case 1:return "直播中";
            case 2:return "回播中";
            case 3:return "结束";
            default:return "直播";
        }
    }

    @Override
    public String toString() {
        // Prints only part of the state. The share description, websocket URL, gifts, ranking
        // interval and reconnect times are left out, so the output is not a full dump.
        return "LiveInfo{" +
                "title='" + title  + '\'' +
                ", video_image_url='" + video_image_url + '\'' +
                ", share_image_url='" + share_image_url + '\'' +
                ", video_url='" + video_url + '\'' +
                ", content='" + content + '\'' +
                ", play_time='" + play_time + '\'' +
                ", play_start_time='" + play_start_time + '\'' +
                ", play_status=" + play_status +
                ", socket_room_id='" + socket_room_id + '\'' +
                ", socket_user_login_data='" + socket_user_login_data + '\'' +
                ", socket_heartbeat_data='" + socket_heartbeat_data + '\'' +
                ", compere_uids=" + compere_uids +
                ", join_num=" + join_num +
                ", online_num_interval_time=" + online_num_interval_time +
                ", anchor_name='" + anchor_name + '\'' +
                ", anchor_head_portrait_url='" + anchor_head_portrait_url + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_url='" + share_url + '\'' +
                ", is_allow_comment=" + is_allow_comment +
                ", dashang_moneys=" + dashang_moneys +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.video_image_url);
        dest.writeString(this.share_image_url);
        dest.writeString(this.video_url);
        dest.writeString(this.content);
        dest.writeString(this.play_time);
        dest.writeString(this.play_start_time);
        dest.writeInt(this.play_status);
        dest.writeString(this.socket_room_id);
        dest.writeString(this.socket_user_login_data);
        dest.writeString(this.socket_heartbeat_data);
        // writeStringList accepts a null list, and createStringArrayList then returns null, so a
        // missing host list survives the round trip as null.
        dest.writeStringList(this.compere_uids);
        dest.writeInt(this.join_num);
        dest.writeInt(this.online_num_interval_time);
        dest.writeInt(this.ranklist_interval_time);
        dest.writeInt(this.video_reconnect_interval_time);
        dest.writeInt(this.video_reconnect_start_time);
        dest.writeInt(this.video_reconnect_end_time);
        dest.writeString(this.anchor_name);
        dest.writeString(this.anchor_head_portrait_url);
        dest.writeString(this.share_title);
        dest.writeString(this.share_url);
        dest.writeString(this.share_descr);
        dest.writeInt(this.is_allow_comment);
        dest.writeString(this.websocket_url);
        dest.writeString(this.chat_menu_name);
        // content_type goes before view_type here even though the fields are declared the other
        // way round. The constructor reads them in this same order, so both ints land correctly.
        dest.writeInt(this.content_type);
        dest.writeInt(this.view_type);
        dest.writeString(this.form_menu_name);
        dest.writeString(this.form_page_url);
        // Each Gifts element is written through its own writeToParcel; a null list is written as a
        // marker and read back as null.
        dest.writeTypedList(this.gifts);
        dest.writeStringList(this.dashang_moneys);
    }

    /**
     * Rebuilds an instance from a Parcel by reading every value in writeToParcel's order; CREATOR
     * calls it.
     */
    protected LiveInfo(Parcel in) {
        this.title = in.readString();
        this.video_image_url = in.readString();
        this.share_image_url = in.readString();
        this.video_url = in.readString();
        this.content = in.readString();
        this.play_time = in.readString();
        this.play_start_time = in.readString();
        this.play_status = in.readInt();
        this.socket_room_id = in.readString();
        this.socket_user_login_data = in.readString();
        this.socket_heartbeat_data = in.readString();
        this.compere_uids = in.createStringArrayList();
        this.join_num = in.readInt();
        this.online_num_interval_time = in.readInt();
        this.ranklist_interval_time = in.readInt();
        this.video_reconnect_interval_time = in.readInt();
        this.video_reconnect_start_time = in.readInt();
        this.video_reconnect_end_time = in.readInt();
        this.anchor_name = in.readString();
        this.anchor_head_portrait_url = in.readString();
        this.share_title = in.readString();
        this.share_url = in.readString();
        this.share_descr = in.readString();
        this.is_allow_comment = in.readInt();
        this.websocket_url = in.readString();
        this.chat_menu_name = in.readString();
        this.content_type = in.readInt();
        this.view_type = in.readInt();
        this.form_menu_name = in.readString();
        this.form_page_url = in.readString();
        // Gifts.CREATOR rebuilds each element, matching writeTypedList on the write side.
        this.gifts = in.createTypedArrayList(Gifts.CREATOR);
        this.dashang_moneys = in.createStringArrayList();
    }

    /**
     * The Android Parcel machinery looks up this static field to rebuild LiveInfo objects and
     * arrays.
     */
    public static final Parcelable.Creator<LiveInfo> CREATOR = new Parcelable.Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel source) {
            return new LiveInfo(source);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };
}
