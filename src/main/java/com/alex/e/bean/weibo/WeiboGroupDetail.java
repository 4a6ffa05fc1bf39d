/*
 * Holds one group's details and moves them through an Android Parcel: ids, names, counts kept as
 * strings, management page URLs, active users, operation menus and share data. writeToParcel and
 * the Parcel constructor must visit fields in the same order. That order is eleven strings, the
 * active-user count and pairs, three more strings, the typed menu list, then share. Getters and
 * setters only read or assign their field.
 */
package com.alex.e.bean.weibo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.weex.WeexResult;

import java.util.ArrayList;
import java.util.List;

public class WeiboGroupDetail implements Parcelable {

    private String id;
    private String imageurl;
    private String intropageurl;
    private String manageapplylistpageurl;
    private String manageauditlistpageurl;
    private String managememberlistpageurl;
    private String managerecyclelistpageurl;
    private String membertotalnum;
    private String name;
    private String numdescr;

    private String memberlistpageurl;

    private String manageindexpageurl;

    /**
     * Written field by field as uid and icon, so every element is rebuilt on the reading side.
     */
    private List<ActiveUser> activeusers;
    /**
     * Elements are written with writeTypedList and read with
     * createTypedArrayList(WeexResult.CREATOR), so this relies on WeexResult being Parcelable with
     * a CREATOR.
     */
    private List<WeexResult> operatemenus;
    private String maintotalnum;
    private String joindecr;

    /**
     * Written with writeParcelable, which records the class, and read back using ShareBean's class
     * loader.
     */
    private ShareBean share;

    /**
     * After a Parcel round trip this is never null, because the reading constructor always builds
     * a list, which is empty when the writer saw null.
     */
    public List<ActiveUser> getActiveusers() {
        return activeusers;
    }

    public String getId() {
        return id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getIntropageurl() {
        return intropageurl;
    }

    public String getJoindecr() {
        return joindecr;
    }

    public String getMaintotalnum() {
        return maintotalnum;
    }

    public String getManageapplylistpageurl() {
        return manageapplylistpageurl;
    }

    public String getManageauditlistpageurl() {
        return manageauditlistpageurl;
    }

    public String getManageindexpageurl() {
        return manageindexpageurl;
    }

    public String getManagememberlistpageurl() {
        return managememberlistpageurl;
    }

    public String getManagerecyclelistpageurl() {
        return managerecyclelistpageurl;
    }

    public String getMemberlistpageurl() {
        return memberlistpageurl;
    }

    public String getMembertotalnum() {
        return membertotalnum;
    }

    public String getName() {
        return name;
    }

    public String getNumdescr() {
        return numdescr;
    }

    public List<WeexResult> getOperatemenus() {
        return operatemenus;
    }

    public ShareBean getShare() {
        return share;
    }

    /**
     * Stores the given reference itself, and a null set here is written as count -1.
     */
    public void setActiveusers(List<ActiveUser> activeusers) {
        this.activeusers = activeusers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setIntropageurl(String intropageurl) {
        this.intropageurl = intropageurl;
    }

    public void setJoindecr(String joindecr) {
        this.joindecr = joindecr;
    }

    public void setMaintotalnum(String maintotalnum) {
        this.maintotalnum = maintotalnum;
    }

    public void setManageapplylistpageurl(String manageapplylistpageurl) {
        this.manageapplylistpageurl = manageapplylistpageurl;
    }

    public void setManageauditlistpageurl(String manageauditlistpageurl) {
        this.manageauditlistpageurl = manageauditlistpageurl;
    }

    public void setManageindexpageurl(String manageindexpageurl) {
        this.manageindexpageurl = manageindexpageurl;
    }

    public void setManagememberlistpageurl(String managememberlistpageurl) {
        this.managememberlistpageurl = managememberlistpageurl;
    }

    public void setManagerecyclelistpageurl(String managerecyclelistpageurl) {
        this.managerecyclelistpageurl = managerecyclelistpageurl;
    }

    public void setMemberlistpageurl(String memberlistpageurl) {
        this.memberlistpageurl = memberlistpageurl;
    }

    public void setMembertotalnum(String membertotalnum) {
        this.membertotalnum = membertotalnum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumdescr(String numdescr) {
        this.numdescr = numdescr;
    }

    public void setOperatemenus(List<WeexResult> operatemenus) {
        this.operatemenus = operatemenus;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * Not static, so each instance needs an enclosing WeiboGroupDetail; the Parcel constructor
     * meets this by creating users inside its own instance.
     */
    public class ActiveUser {
        public String uid;
        public String icon;
    }


    /**
     * Leaves every field null until the setters assign them.
     */
    public WeiboGroupDetail() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract with the Parcel constructor, so inserting a field means
     * adding the matching read at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imageurl);
        dest.writeString(this.name);
        dest.writeString(this.numdescr);
        dest.writeString(this.intropageurl);
        dest.writeString(this.manageapplylistpageurl);
        dest.writeString(this.manageindexpageurl);
        dest.writeString(this.managememberlistpageurl);
        dest.writeString(this.manageauditlistpageurl);
        dest.writeString(this.memberlistpageurl);
        dest.writeString(this.managerecyclelistpageurl);
        // Count first (-1 for a null list), then uid and icon of each user, read back in the
        // same order.
        if (this.activeusers == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.activeusers.size());
            for (ActiveUser user : this.activeusers) {
                dest.writeString(user.uid);
                dest.writeString(user.icon);
            }
        }
        // These three strings follow the user pairs, so a wrong user count on either side would
        // shift them into the wrong fields.
        dest.writeString(this.membertotalnum);
        dest.writeString(this.maintotalnum);
        dest.writeString(this.joindecr);
        dest.writeTypedList(this.operatemenus);
        dest.writeParcelable(this.share, flags);
    }

    /**
     * Reached through CREATOR, and each read consumes the next value, so no field can be skipped.
     */
    protected WeiboGroupDetail(Parcel in) {
        this.id = in.readString();
        this.imageurl = in.readString();
        this.name = in.readString();
        this.numdescr = in.readString();
        this.intropageurl = in.readString();
        this.manageapplylistpageurl = in.readString();
        this.manageindexpageurl = in.readString();
        this.managememberlistpageurl = in.readString();
        this.manageauditlistpageurl = in.readString();
        this.memberlistpageurl = in.readString();
        this.managerecyclelistpageurl = in.readString();
        // A new list is created first and each user is rebuilt from its uid and icon.
        this.activeusers = new ArrayList<ActiveUser>();
        // For example, a null list was written as -1, so the loop runs zero times and the result
        // is an empty list. Two users were written as 2, so four strings are read, uid then icon
        // for each.
        int activeCount = in.readInt();
        for (int i = 0; i < activeCount; i++) {
            ActiveUser user = new ActiveUser();
            user.uid = in.readString();
            user.icon = in.readString();
            this.activeusers.add(user);
        }
        this.membertotalnum = in.readString();
        this.maintotalnum = in.readString();
        this.joindecr = in.readString();
        // Builds a new list with WeexResult.CREATOR to mirror the writeTypedList call.
        this.operatemenus = in.createTypedArrayList(WeexResult.CREATOR);
        this.share = in.readParcelable(ShareBean.class.getClassLoader());
    }

    /**
     * Lets Android rebuild instances and arrays of them from a Parcel, and newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<WeiboGroupDetail> CREATOR = new Creator<WeiboGroupDetail>() {
        @Override
        public WeiboGroupDetail createFromParcel(Parcel source) {
            return new WeiboGroupDetail(source);
        }

        @Override
        public WeiboGroupDetail[] newArray(int size) {
            return new WeiboGroupDetail[size];
        }
    };
}
