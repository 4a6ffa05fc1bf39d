/*
 * Parcelable set of moderation and user permissions for a thread, with lock and shield state, time
 * option lists for sink, push and ban, and back-office URLs. The int permissions carry whatever
 * values are assigned; nothing here interprets them. The parcel format is one fixed sequence:
 * thirteen ints, two typed lists, one parcelable, one more list, then the remaining strings and
 * ints. readFromParcel, the Parcel constructor and writeToParcel must all follow that same order.
 */
package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Permissions implements Parcelable {

    //管理员删帖权限
    public int adminThreadDeletePermission;
    //管理员屏蔽权限
    public int adminShieldPermission;
    //管理员删回复权限
    public int adminReplyDeletePermission;
    //管理员封禁权限
    public int adminBanPermission;
    //用户删帖权限
    public int userThreadDeletePermission;
    //置顶权限
    public int adminTopPostPermission;
    //删除回复权限
    public int userReplyDeletePermission;
    //管理员锁帖权限
    public int adminLockPermission;
    //帖子锁定状态
    public int lockstatus;
    public int adminCopyPermission;
    //移动帖子权限
    public int adminMovePermission;
    //下沉权限
    public int adminDownPermission;
    //推荐权限
    public int adminPushPermission;
    //下沉时间选项
    public List<LimitOptions> adminDownTimeLimitOptions;
    //推荐时间选项
    public List<LimitOptions> adminPushTimeLimitOptions;
    //封禁时间默认选项
    public LimitOptions adminBanDayDefaultOption;
    //封禁时间选项
    public List<LimitOptions> adminBanDayOptions;
    //pc url
    public String pcUrl;
    //是否屏蔽
    public int ifshield;
    public int hotStatus;
    public int hbStatus;
    //图文推荐权限
    public int adminContentPushPermission;
    //图文推荐链接
    public String adminContentPushUrl;
    //专题推荐权限
    public int adminZtPushPermission;
    //专题推荐后台链接
    public String adminZtPushUrl;
    //app推送权限
    public int adminAppPushPermission;
    //app推送后台链接
    public String adminAppPushUrl;
    //小编编辑权限
    public int adminContentEditPermission;

    /**
     * Refills an existing instance; the body repeats the Parcel constructor line for line, so a
     * change to the format must be made in both places.
     */
    public void readFromParcel(Parcel source) {
        this.adminThreadDeletePermission = source.readInt();
        this.adminShieldPermission = source.readInt();
        this.adminReplyDeletePermission = source.readInt();
        this.adminBanPermission = source.readInt();
        this.userThreadDeletePermission = source.readInt();
        this.adminTopPostPermission = source.readInt();
        this.userReplyDeletePermission = source.readInt();
        this.adminLockPermission = source.readInt();
        this.lockstatus = source.readInt();
        this.adminCopyPermission = source.readInt();
        this.adminMovePermission = source.readInt();
        this.adminDownPermission = source.readInt();
        this.adminPushPermission = source.readInt();
        // createTypedArrayList rebuilds each LimitOptions through its CREATOR, and a list written
        // as null reads back as null.
        this.adminDownTimeLimitOptions = source.createTypedArrayList(LimitOptions.CREATOR);
        this.adminPushTimeLimitOptions = source.createTypedArrayList(LimitOptions.CREATOR);
        // The class loader lets readParcelable find LimitOptions; a null default option written by
        // writeParcelable reads back as null.
        this.adminBanDayDefaultOption = source.readParcelable(LimitOptions.class.getClassLoader());
        this.adminBanDayOptions = source.createTypedArrayList(LimitOptions.CREATOR);
        this.pcUrl = source.readString();
        this.ifshield = source.readInt();
        this.hotStatus = source.readInt();
        this.hbStatus = source.readInt();
        this.adminContentPushPermission = source.readInt();
        this.adminContentPushUrl = source.readString();
        this.adminZtPushPermission = source.readInt();
        this.adminZtPushUrl = source.readString();
        this.adminAppPushPermission = source.readInt();
        this.adminAppPushUrl = source.readString();
        this.adminContentEditPermission = source.readInt();
    }

    public Permissions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the format that both readers depend on; moving one field shifts
     * every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.adminThreadDeletePermission);
        dest.writeInt(this.adminShieldPermission);
        dest.writeInt(this.adminReplyDeletePermission);
        dest.writeInt(this.adminBanPermission);
        dest.writeInt(this.userThreadDeletePermission);
        dest.writeInt(this.adminTopPostPermission);
        dest.writeInt(this.userReplyDeletePermission);
        dest.writeInt(this.adminLockPermission);
        dest.writeInt(this.lockstatus);
        dest.writeInt(this.adminCopyPermission);
        dest.writeInt(this.adminMovePermission);
        dest.writeInt(this.adminDownPermission);
        dest.writeInt(this.adminPushPermission);
        dest.writeTypedList(this.adminDownTimeLimitOptions);
        dest.writeTypedList(this.adminPushTimeLimitOptions);
        // flags are passed through so the nested LimitOptions receives the same write flags.
        dest.writeParcelable(this.adminBanDayDefaultOption, flags);
        dest.writeTypedList(this.adminBanDayOptions);
        dest.writeString(this.pcUrl);
        dest.writeInt(this.ifshield);
        dest.writeInt(this.hotStatus);
        dest.writeInt(this.hbStatus);
        dest.writeInt(this.adminContentPushPermission);
        dest.writeString(this.adminContentPushUrl);
        dest.writeInt(this.adminZtPushPermission);
        dest.writeString(this.adminZtPushUrl);
        dest.writeInt(this.adminAppPushPermission);
        dest.writeString(this.adminAppPushUrl);
        dest.writeInt(this.adminContentEditPermission);
    }

    /**
     * Reads the values in writeToParcel's order, the same steps as readFromParcel.
     */
    protected Permissions(Parcel in) {
        this.adminThreadDeletePermission = in.readInt();
        this.adminShieldPermission = in.readInt();
        this.adminReplyDeletePermission = in.readInt();
        this.adminBanPermission = in.readInt();
        this.userThreadDeletePermission = in.readInt();
        this.adminTopPostPermission = in.readInt();
        this.userReplyDeletePermission = in.readInt();
        this.adminLockPermission = in.readInt();
        this.lockstatus = in.readInt();
        this.adminCopyPermission = in.readInt();
        this.adminMovePermission = in.readInt();
        this.adminDownPermission = in.readInt();
        this.adminPushPermission = in.readInt();
        this.adminDownTimeLimitOptions = in.createTypedArrayList(LimitOptions.CREATOR);
        this.adminPushTimeLimitOptions = in.createTypedArrayList(LimitOptions.CREATOR);
        this.adminBanDayDefaultOption = in.readParcelable(LimitOptions.class.getClassLoader());
        this.adminBanDayOptions = in.createTypedArrayList(LimitOptions.CREATOR);
        this.pcUrl = in.readString();
        this.ifshield = in.readInt();
        this.hotStatus = in.readInt();
        this.hbStatus = in.readInt();
        this.adminContentPushPermission = in.readInt();
        this.adminContentPushUrl = in.readString();
        this.adminZtPushPermission = in.readInt();
        this.adminZtPushUrl = in.readString();
        this.adminAppPushPermission = in.readInt();
        this.adminAppPushUrl = in.readString();
        this.adminContentEditPermission = in.readInt();
    }

    /**
     * Android rebuilds Permissions objects from a Parcel through this static CREATOR field.
     */
    public static final Creator<Permissions> CREATOR = new Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel source) {
            return new Permissions(source);
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };
}
