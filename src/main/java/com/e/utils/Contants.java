package com.e.utils;

import android.os.Environment;

/**
 * 常量
 */
public class Contants {

    /** 趣拍视频服务的 key（未配置） */
    public static final String appKey = "";
    public static final String appSecret = "";
    public static final String videoDomain = "";

    /** sd 卡上的应用目录 */
    public static final String configFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/e0575";

    /** 是否显示设备型号 */
    public static final String strUpdateShowDeviceModel = "http://client.portal.example/app.php?c=user&a=updateShowDeviceModel";
}
