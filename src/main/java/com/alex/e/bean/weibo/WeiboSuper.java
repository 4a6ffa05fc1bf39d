package com.alex.e.bean.weibo;

import java.util.List;

/**
 * One page of weibo members (weibo.memberList / memberIndex): the menu grid and its title, the
 * members and the next page key.
 */
public class WeiboSuper {
    public String info_title;
    public List<MenusBean> menus;
    public List<InfosBean> infos;
    /**
     * next_page is kept exactly as the server sends it, so pass it back unchanged to load the
     * following page.
     */
    public String next_page;

    public String getInfo_title() {
        return info_title;
    }

    public List<MenusBean> getMenus() {
        return menus;
    }

    public List<InfosBean> getInfos() {
        return infos;
    }

    public String getNext_page() {
        return next_page;
    }

    public static class MenusBean {
        public String name;
        public String type;
        public String image_url;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getImage_url() {
            return image_url;
        }
    }

    /**
     * is_attent is 0 when the user is not following. setIs_attent lets the row show a follow or
     * unfollow without reloading the page.
     */
    public static class InfosBean {
        public String uid;
        public String username;
        public String userremarkname;
        public String username_color;
        public String icon;
        //性别,"男"或"女"
        public String gender;
        public String descr;
        /**
         * photo_urls may be null or empty, so check both before showing the photos.
         */
        public List<String> photo_urls;
        //0为未关注
        public int is_attent;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getUserremarkname() {
            return userremarkname;
        }

        public String getIcon() {
            return icon;
        }

        public String getGender() {
            return gender;
        }

        public String getDescr() {
            return descr;
        }

        public List<String> getPhoto_urls() {
            return photo_urls;
        }

        public int getIs_attent() {
            return is_attent;
        }

        public void setIs_attent(int is_attent) {
            this.is_attent = is_attent;
        }
    }
}
