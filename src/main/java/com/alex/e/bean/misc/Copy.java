/*
 * Carries a view_page target, a copy_password_token string and a window_show_status int, and lets
 * them cross Android Parcel boundaries. Copy hands its view_page field to the nested ViewPageBean,
 * which writes its own four strings, so one parcel holds the outer fields around the nested block.
 * Both classes offer a no-argument constructor plus setters for filling fields one by one, and a
 * protected Parcel constructor that only the matching CREATOR calls.
 */
package com.alex.e.bean.misc;

import android.os.Parcel;
import android.os.Parcelable;

public class Copy implements Parcelable {
    /**
     * Rebuilds a Copy by calling the Parcel constructor, which must read fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<Copy> CREATOR = new Creator<Copy>() {
        @Override
        public Copy createFromParcel(Parcel in) {
            return new Copy(in);
        }

        @Override
        public Copy[] newArray(int size) {
            return new Copy[size];
        }
    };
    private ViewPageBean view_page;
    private String copy_password_token;

    private int window_show_status;

    public Copy() {
    }

    public String getCopy_password_token() {
        return copy_password_token;
    }

    public ViewPageBean getView_page() {
        return view_page;
    }

    public int getWindow_show_status() {
        return window_show_status;
    }

    public void setCopy_password_token(String copy_password_token) {
        this.copy_password_token = copy_password_token;
    }

    public void setView_page(ViewPageBean view_page) {
        this.view_page = view_page;
    }

    public void setWindow_show_status(int window_show_status) {
        this.window_show_status = window_show_status;
    }

    public static class ViewPageBean implements Parcelable {
        public static final Creator<ViewPageBean> CREATOR = new Creator<ViewPageBean>() {
            @Override
            public ViewPageBean createFromParcel(Parcel in) {
                return new ViewPageBean(in);
            }

            @Override
            public ViewPageBean[] newArray(int size) {
                return new ViewPageBean[size];
            }
        };
        private String type;
        private String tid;
        private String id;
        private String url;


        public ViewPageBean() {
        }

        public String getId() {
            return id;
        }

        public String getTid() {
            return tid;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.tid);
            dest.writeString(this.id);
            dest.writeString(this.url);
        }

        protected ViewPageBean(Parcel in) {
            this.type = in.readString();
            this.tid = in.readString();
            this.id = in.readString();
            this.url = in.readString();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the fields, and a null view_page is
        // written as a null marker that reads back as null.
        dest.writeParcelable(this.view_page, flags);
        dest.writeString(this.copy_password_token);
        dest.writeInt(this.window_show_status);
    }

    protected Copy(Parcel in) {
        // The ViewPageBean class loader lets readParcelable resolve the class name written above;
        // reads follow write order: view_page, token, status.
        this.view_page = in.readParcelable(ViewPageBean.class.getClassLoader());
        this.copy_password_token = in.readString();
        this.window_show_status = in.readInt();
    }


}
