package com.alex.e.bean.global.city;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 市bean
 */
public class CityBean extends Area implements Parcelable {

    public String number;//	市代码	String
    public String name;//	市名称	String
    public ArrayList<AreaBean> area_infos;//	区县列表	Array

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reading constructor takes number, name and area_infos back in this same order;
        // changing the order on one side only would mix up the fields.
        dest.writeString(this.number);
        dest.writeString(this.name);
        dest.writeTypedList(this.area_infos);
    }

    public CityBean() {
    }

    protected CityBean(Parcel in) {
        this.number = in.readString();
        this.name = in.readString();
        // A null area_infos comes back as null, and an empty list comes back as an empty list.
        this.area_infos = in.createTypedArrayList(AreaBean.CREATOR);
    }

    public static final Parcelable.Creator<CityBean> CREATOR = new Parcelable.Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel source) {
            return new CityBean(source);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };
}
