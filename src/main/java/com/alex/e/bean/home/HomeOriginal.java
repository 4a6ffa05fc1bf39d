package com.alex.e.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Original-article topics of the home page; a topic is passed as a Parcelable to open its list.
 */
public class HomeOriginal {
    public List<ListBean> list;

    public static class ListBean implements Parcelable {
        public String id;

        public String getId() {
            return id;
        }

        public ListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only id crosses the parcel, and the reading constructor below reads it back from the
            // same position.
            dest.writeString(this.id);
        }

        protected ListBean(Parcel in) {
            this.id = in.readString();
        }

        /**
         * The creator lets a topic be put into an Intent or Bundle and rebuilt on the other side.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
