/*
 * Shows an image with a GIF badge on top, both inflated into this frame by every constructor.
 * setImage decides the badge from the URL text alone and passes the gifEnabled flag through to
 * ImageUtil for loading. getIv_image exposes the inner image view to callers.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.app.util.ImageUtil;

/**
 * 自定义控件 显示普通图片 与 gif 显示逻辑
 */
public class GifWeiBoImageView extends FrameLayout {
    private ImageView ivImage, gifTag;

    public GifWeiBoImageView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GifWeiBoImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GifWeiBoImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this frame.
        View view = LayoutInflater.from(getContext())
                                  .inflate(R.layout.weibo_imageview, this);
        ivImage = view.findViewById(R.id.iv_image);
        gifTag = view.findViewById(R.id.gif_tag);
    }

    public void setIs(boolean is) {
    }

    public void setImage(String url, boolean gifEnabled) {
        // url must not be null; the check is a plain substring test, so ".gif" anywhere in the
        // URL, query included, shows the badge whatever gifEnabled is.
        gifTag.setVisibility(url.contains(".gif") ? VISIBLE : GONE);
        ImageUtil.loadImageWithFlags(url, ivImage, gifEnabled, false);
    }

    public ImageView getIv_image() {
        return ivImage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
