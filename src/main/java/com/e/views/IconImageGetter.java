package com.e.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Html 里的 <img>（表情、小图标）: 先占位，图片载入后按文字大小显示并刷新 TextView
 */
public class IconImageGetter implements Html.ImageGetter {

    private final TextView textView;
    private final Context context;

    public IconImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returned at once as an empty placeholder so the text can lay out; the loaded bitmap is
        // added later as level 1.
        final LevelListDrawable holder = new LevelListDrawable();
        // Icons are square at 1.2 times the text size, e.g. 14px text gives 16px (16.8 truncated).
        final int size = (int) (textView.getTextSize() * 1.2f);
        holder.setBounds(0, 0, size, size);
        ImageLoader.getInstance().loadImage(source, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, android.view.View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
                // With no bitmap the placeholder stays empty but keeps its size.
                if (bitmap == null) {
                    return;
                }
                BitmapDrawable d = new BitmapDrawable(context.getResources(), bitmap);
                holder.addLevel(1, 1, d);
                holder.setLevel(1);
                d.setBounds(0, 0, size, size);
                // Setting the same text again makes the TextView redraw with the loaded image.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadingCancelled(String imageUri, android.view.View view) {
            }
        });
        return holder;
    }
}
