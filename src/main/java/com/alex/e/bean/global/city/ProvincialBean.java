/*
 * Holds a province's code, name and list of CityBean entries, and lets the whole tree travel
 * through an Android Parcel. writeToParcel writes the two strings and then the typed city list.
 * The Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * must change together.
 */
package com.alex.e.bean.global.city;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 省,市,区bean
 */
public class ProvincialBean extends Area implements Parcelable {

    public String number;//	省代码	String
    public String name;//	省名称	String
    public ArrayList<CityBean> city_infos;//	城市列表	Array

    @Override
    public String toString() {
        return "ProvincialBean{" +
                "number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", city_infos=" + city_infos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.number);
        dest.writeString(this.name);
        // A null list survives the round trip as null, because the typed-list write marks that
        // case and createTypedArrayList reads the mark back.
        dest.writeTypedList(this.city_infos);
    }

    public ProvincialBean() {
    }

    protected ProvincialBean(Parcel in) {
        this.number = in.readString();
        this.name = in.readString();
        // Each city is rebuilt with CityBean.CREATOR, so CityBean's own parcel layout has to match
        // what its writeToParcel writes.
        this.city_infos = in.createTypedArrayList(CityBean.CREATOR);
    }

    public static final Parcelable.Creator<ProvincialBean> CREATOR = new Parcelable.Creator<ProvincialBean>() {
        @Override
        public ProvincialBean createFromParcel(Parcel source) {
            return new ProvincialBean(source);
        }

        @Override
        public ProvincialBean[] newArray(int size) {
            return new ProvincialBean[size];
        }
    };
}
