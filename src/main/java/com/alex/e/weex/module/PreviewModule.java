/*
 * Opens native full-screen viewers for images and video requested by a Weex page. imageList turns
 * a JSON list of thumb and source URL pairs into SomeImage objects and converts them through
 * ChatManager. It then starts the image pager, with a transition, at the index given by current.
 * video reads the image and mp4 URLs and starts SimpleActivity with the fixed code 96.
 */
package com.alex.e.weex.module;

import android.app.Activity;
import android.text.TextUtils;

import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.im.SomeImage;
import com.alex.e.bean.weex.ImageListUrls;
import com.alex.app.util.ActivityTransitionUtil;
import com.alex.app.util.JsonUtil;
import com.alex.e.util.im.ChatManager;
import com.alex.app.weex.BaseWXModule;
import com.taobao.weex.annotation.JSMethod;

import java.util.ArrayList;
import java.util.List;

public class PreviewModule extends BaseWXModule {

    @JSMethod(uiThread = true)
    public void imageList(String data) {

        if (mWXSDKInstance.getContext() == null) {
            return;
        }

        if (TextUtils.isEmpty(data)) {
            return;
        }
        ImageListUrls imageListUrls = JsonUtil.parseObject(data, ImageListUrls.class);
        if (imageListUrls == null) {
            return;
        }
        // A null or empty list stops here, so the pager never starts without images. For example,
        // {"imageUrls":[]} does nothing.
        if (imageListUrls.imageUrls == null || imageListUrls.imageUrls.size() == 0) {
            return;
        }

        List<SomeImage> images = new ArrayList<>();
        // The loop keeps the list order, so current points at the same positions as in the
        // script's array.
        for (int i = 0; i < imageListUrls.imageUrls.size(); i++) {
            images.add(new SomeImage(imageListUrls.imageUrls.get(i).thumb, imageListUrls.imageUrls.get(i).source));
        }
        ActivityTransitionUtil.startActivityWithTransition((Activity) mWXSDKInstance.getContext(), ImageViewPagerActivity
                        .createIntentWithFlag(mWXSDKInstance.getContext(), imageListUrls.current, ChatManager.convertImages(images), false),
                null);
    }

    @JSMethod(uiThread = true)
    public void video(String msg) {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        String imageUrl = JsonUtil.getStringField(msg, "imageUrl");
        String mp4urlUrl = JsonUtil.getStringField(msg, "mp4Url");

        mWXSDKInstance.getContext().startActivity(SimpleActivity.createIntentWithTexts
                (mWXSDKInstance.getContext(), 96, imageUrl, mp4urlUrl));
    }
}
