/*
 * Maps a live status code to a color resource and a label: 0 notice, 1 live, 2 replay, and every
 * other value, negatives included, to the end state.
 */
package com.alex.app.util;

import com.alex.e.R;

/**
 * 直播状态工具类
 */
public class LiveStatusUtil {

    /**
     * 0 预告 1 直播中 2 回播 其他 结束
     */
    public static int getStatusResId(int status) {
        // The default covers any unmatched code, so callers never get an unset value.
        int res = R.color.live_status_end;
        if (status == 0) {
            res = R.color.live_status_notice;
        } else if (status == 1) {
            res = R.color.live_status_live;//直播
        } else if (status == 2) {
            res = R.color.live_status_replay;
        }
        return res;
    }

    /**
     * 0 预告 1 直播中 2 回播 其他 结束
     */
    public static String getStatusText(int status) {
        String res = "结束";
        if (status == 0) {
            res = "预告";
        } else if (status == 1) {
            res = "直播中";//直播
        } else if (status == 2) {
            res = "回播中";
        }
        return res;
    }
}
