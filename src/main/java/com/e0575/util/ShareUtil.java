package com.e0575.util;

import android.content.Context;
import android.view.View;

import com.e.entity.weibo.NewsBean;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享（一键分享面板）
 */
public class ShareUtil {

    /** 分享一条随拍: 一张图分享图片地址，多张分享九宫格截图，没图用站点 logo */
    public static void showShare(Context ctx, View imagesView, NewsBean date) {
        OnekeyShare oks = new OnekeyShare();
        if (date.getPhoto() != null && date.getPhoto().size() != 0) {
            if (date.getPhoto().size() == 1) {
                oks.setImageUrl(date.getPhoto().get(0).getUrl());
            } else {
                oks.setViewToShare(imagesView);
            }
        } else {
            oks.setImageUrl("http://client.app.example/static/logo/logo.png");
        }
        String url = "http://www.app-site.example/pai/show_m.php?mid=" + date.getMid();
        String strContent = date.getContent().replaceAll("<img.*?>", "[表情]");
        oks.setTitle(date.getUsername() + "-随拍");
        oks.setText(strContent + " 来自示例网-随拍 " + url);
        oks.setTitleUrl(url);
        oks.setUrl(url);
        oks.setDialogMode();
        oks.show(ctx);
    }

    public static void showShare(Context ctx, String imageUrl, String title, String text, String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(imageUrl);
        oks.setTitle(title);
        oks.setText(text + " " + url);
        oks.setTitleUrl(url);
        oks.setUrl(url);
        oks.setDialogMode();
        oks.show(ctx);
    }
}
