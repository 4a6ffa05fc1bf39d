/*
 * An input plugin for sending pictures. A tap opens the multiple-image picker for up to maxCount
 * images, and the chosen paths go straight to the result listener under "result_images"; the
 * plugin keeps no list of its own.
 */
package com.alex.e.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alex.app.base.BaseActivity;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.StringListCallback;
import com.alex.e.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerPlugin extends InputPlugin {
    private int maxCount = 9;

    public ImagePickerPlugin(BaseActivity activity, InputPluginContainer container, int maxCount) {
        super(activity, container);
        // Replaces the default of 9 with the caller's limit.
        this.maxCount = maxCount;
    }

    @Override
    protected Drawable getIcon() {
        Drawable drawable = loadDrawable(R.drawable.ic_plugin_picker);
        return drawable;
    }

    public void deliverResult(List<String> selected) {
        if (resultListener != null) {
            Intent intent = new Intent();
            // The cast needs the picker's list to be an ArrayList. When no listener is set,
            // nothing is sent.
            intent.putStringArrayListExtra("result_images", (ArrayList<String>) selected);
            resultListener.onResult(intent, this);
        }
    }

    public void pickImages() {
        ImageUtil.pickMultipleImages(getActivity(), maxCount, new StringListCallback()  {
            @Override
            public void onResult(List<String> selected) {
                deliverResult(selected);
            }
        });
    }

    @Override
    public void onClick(View v) {
        pickImages();
    }

    @Override
    public String getLabel(){
        return "发图片";
    }
}
