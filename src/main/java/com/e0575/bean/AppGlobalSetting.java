/*
 * Groups several separately typed config objects under one root, each reachable through its own
 * getter and setter. Nothing here validates, defaults or links them, so any part left unset stays
 * null.
 */
package com.e0575.bean;

/**
 * App全局设置
 */
public class AppGlobalSetting {

    /**
     * Reads 0 until set because it is a primitive int, while each object field below stays null
     * until its setter is called.
     */
    private int data_version;
    private UserConfig user;
    private OtherConfig other;
    private ChatRoomConfig chatroom;
    private ImageUploadConfig image_upload;
    private ThemeConfig theme;
    /**
     * Typed as ADInfo, whose only content is a single TopLine.
     */
    private ADInfo adv;

    public int getData_version() {
        return data_version;
    }

    public void setData_version(int data_version) {
        this.data_version = data_version;
    }

    public UserConfig getUser() {
        return user;
    }

    public void setUser(UserConfig user) {
        this.user = user;
    }

    public OtherConfig getOther() {
        return other;
    }

    public void setOther(OtherConfig other) {
        this.other = other;
    }

    public ChatRoomConfig getChatroom() {
        return chatroom;
    }

    public void setChatroom(ChatRoomConfig chatroom) {
        this.chatroom = chatroom;
    }

    public ImageUploadConfig getImage_upload() {
        return image_upload;
    }

    public void setImage_upload(ImageUploadConfig image_upload) {
        this.image_upload = image_upload;
    }

    public ThemeConfig getTheme() {
        return theme;
    }

    public void setTheme(ThemeConfig theme) {
        this.theme = theme;
    }

    public ADInfo getAdv() {
        return adv;
    }

    public void setAdv(ADInfo adv) {
        this.adv = adv;
    }
}
