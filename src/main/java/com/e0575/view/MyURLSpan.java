package com.e0575.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

/**
 * 文本里的链接（用户名、话题、网址的 scheme 地址），点击用 ACTION_VIEW 打开
 */
public class MyURLSpan extends ClickableSpan {

    private final String mUrl;

    public MyURLSpan(String url) {
        mUrl = url;
    }

    public String getURL() {
        return mUrl;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
        try {
            widget.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("MyURLSpan", "no activity for " + mUrl);
        }
    }
}
