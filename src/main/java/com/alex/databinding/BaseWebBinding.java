/*
 * Exposes the web view, icon and two text views of a web page layout as public final fields,
 * filled once by the constructor from views that WebBinding looks up.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;

/**
 * Abstract base class for mapping.
 */
public abstract class BaseWebBinding extends ViewDataBinding {
    @NonNull
    public final WebView webView;
    @NonNull
    public final RoundedImageView avatar;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;

    /**
     * Five views come in and four are stored. webView keeps its name, icon becomes avatar,
     * tvCreate becomes title and tvName becomes subtitle, while nameBox is dropped.
     */
    protected BaseWebBinding(Object bindingComponent, View root, int localFieldCount
            , WebView webView
            , RoundedImageView icon
            , LinearLayout nameBox
            , TextView tvCreate
            , TextView tvName
    ) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.avatar = icon;
        this.title = tvCreate;
        this.subtitle = tvName;
    }

}
