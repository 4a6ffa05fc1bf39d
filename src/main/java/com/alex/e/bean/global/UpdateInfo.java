/*
 * App update notice: star count, APK MD5, OS, update status, button color and images, public and
 * internal version strings, update notes and the download URL.
 */
package com.alex.e.bean.global;

public class UpdateInfo {
    public int starNum;
    public String apkFileMd5;
    public String os;
    public int updateStatus;
    public String affirmButtonColor;
    public String backgroundImageUrl;
    public String starImageUrl;
    public String publicVersionNumber;
    public String updateContent;
    public String appDownloadUrl;//APP下载地址
    public String internalVersionNumber;//内部版本号
}
