/*
 * Opens the screen a TopLine item points to, picking the target activity from its viewtype string
 * and starting it on the given context. Each tap is first reported through StatUtil.recordAdClick,
 * then one branch builds an Intent from the matching id or URL field; unknown view types, or url
 * and zhibo_info items with an empty url or live id, build nothing and no activity starts.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.bean.topic.TopLine;

public class TopLineRouter {

    public static void open(Context context, TopLine topLine) {
        if (topLine == null || context == null) {
            return;
        }

        String viewType = topLine.viewtype;
        // Recorded before any intent is built, so a click counts even when nothing opens.
        StatUtil.recordAdClick(topLine.id);

        Intent openIntent = null;
        if ("url".equals(viewType)) {
            //打开webview
            if (!TextUtils.isEmpty(topLine.url)) {
                openIntent = WebViewActivity.newIntent(context, topLine.url);
            }
        } else if (TextUtils.equals("zhibo_info", viewType)) {
            //打开直播
            String liveId = topLine.getLiveId();
            if (!TextUtils.isEmpty(liveId)) {
                openIntent = LiveActivity.createIntent(context, liveId);
            }
        } else if ("forum".equals(viewType)) {

            // forum and zhuanti_info both open SimpleActivity and differ only in the int code, 56
            // here and 89 below, and the id passed with it.
            openIntent = SimpleActivity.createIntentWithTexts(context, 56, topLine.fid, "");
        } else if ("thread".equals(viewType)) {

            openIntent = ThreadActivity.newIntentWithPage(context, topLine.tid, null, 0);
        } else if ("suipai_list".equals(viewType)) {
            /*水滴列表*/
            openIntent = WeiboListActivity.createIntent(context, topLine.mtopic);
        } else if ("zhuanti_info".equals(viewType)) {
            /*打开话题，*/
            openIntent = SimpleActivity.createIntentWithTexts(context, 89, topLine.zhuantiid, null);
        } else if ("zt_info".equals(viewType)) {
            /*打开专题，*/
            openIntent = HomeSpecialActivity.newIntent(context, topLine.ztid);
        } else if ("urlscheme".equals(viewType)) {
            /*打开urlscheme*/
            openIntent = UrlRouter.buildIntent(context, topLine.pageurl);
        }

        if (openIntent != null) {
            context.startActivity(openIntent);
        }
    }
}
