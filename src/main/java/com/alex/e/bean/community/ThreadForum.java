/*
 * Holds a forum section's id, name, list of post types and default post type, and carries them
 * between Android components as a Parcelable. writeToParcel writes the four fields in a fixed
 * order, and both the Parcel constructor and readFromParcel read them back in that same order, so
 * all three must be changed together.
 */
package com.alex.e.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.alex.e.bean.bbs.ForumTopicInfos;

import java.util.List;

public class ThreadForum implements Parcelable {
    public String fid;// 版块id
    public String name;// 名称
    public List<ForumTopicInfos> topic_type_infos;// 发帖类型列表
    public String defalut_type; //默认发帖类型

    /**
     * The platform rebuilds instances through this, which hands the Parcel to the protected
     * constructor.
     */
    public static final Creator<ThreadForum> CREATOR = new Creator<ThreadForum>() {
        @Override
        public ThreadForum createFromParcel(Parcel source) {
            return new ThreadForum(source);
        }

        @Override
        public ThreadForum[] newArray(int size) {
            return new ThreadForum[size];
        }
    };

    public ThreadForum() {

    }

    /**
     * Overwrites every field of an existing instance. If the list was written as null, Parcel
     * gives back null here rather than an empty list.
     */
    public void readFromParcel(Parcel source) {
        fid = source.readString();
        name = source.readString();
        this.topic_type_infos = source.createTypedArrayList(ForumTopicInfos.CREATOR);
        defalut_type = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fid);
        dest.writeString(this.name);
        dest.writeTypedList(topic_type_infos);
        dest.writeString(defalut_type);

    }

    public ThreadForum(String fid, String name) {
        this.fid = fid;
        this.name = name;
    }

    /**
     * Reads in the same sequence as readFromParcel.
     */
    protected ThreadForum(Parcel in) {
        this.fid = in.readString();
        this.name = in.readString();
        this.topic_type_infos = in.createTypedArrayList(ForumTopicInfos.CREATOR);
        defalut_type = in.readString();
    }

}
