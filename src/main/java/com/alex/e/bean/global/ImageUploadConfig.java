/*
 * Image size limits, compression quality and tusdk switches. Both close flags default to 1, so the
 * album and the editor start disabled.
 */
package com.alex.e.bean.global;

public class ImageUploadConfig {
    public int max_width;
    public int max_height;
    public int compression_quality;
    public int tusdk_album_close=1;//tusdk相册没有开启,1
    public int tusdk_edit_close=1;//tusdk编辑没有开启,1
    public int tusdk_camera_close;//tusdk相机是否启用,0启用
    public int disable_animation;// 是否禁止android播放动图
}
