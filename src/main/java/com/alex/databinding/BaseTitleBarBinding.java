/*
 * Gives callers only the title bar's container. Although the constructor takes thirteen views, it
 * stores just one, so the rest can be reached only through the view tree.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;

/**
 * Abstract base class for mapping.
 */
public abstract class BaseTitleBarBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout container;

    /**
     * In TitleBarBinding2, container is also the root view: that class passes slot 0 here and
     * later clears the root's tag through this field. The other twelve parameters are accepted and
     * not stored.
     */
    protected BaseTitleBarBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView button1
            , LinearLayout button2
            , LinearLayout buttonHistory
            , ImageView button3
            , View divideView
            , TextView historyButton
            , ImageView inviteButton
            , TextView inviteTitle
            , TextView inviteUpload
            , RelativeLayout container
            , TextView mainTitle
            , RoundedImageView avatar
            , TextView subtitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }

}
