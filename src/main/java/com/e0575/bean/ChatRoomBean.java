package com.e0575.bean;

public class ChatRoomBean {

    /**
     * Int flag, 0 until set.
     */
    private int is_allow_user_manage;

    public int getIs_allow_user_manage() {
        return is_allow_user_manage;
    }

    public void setIs_allow_user_manage(int is_allow_user_manage) {
        this.is_allow_user_manage = is_allow_user_manage;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String founder_usericon;

    public String getFounder_usericon() {
        return founder_usericon;
    }

    public void setFounder_usericon(String founder_usericon) {
        this.founder_usericon = founder_usericon;
    }

    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    private String category_name;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    private String founder_username;

    public String getFounder_username() {
        return founder_username;
    }

    public void setFounder_username(String founder_username) {
        this.founder_username = founder_username;
    }
}
