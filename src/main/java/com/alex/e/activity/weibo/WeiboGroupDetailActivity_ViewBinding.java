/*
 * Binds WeiboGroupDetailActivity's annotated fields to views under a layout root. Clicks on the
 * left, title, search and right views go to onViewClicked with the tapped view, which dispatches
 * on its id. The constructor resolves each required id and casts the view to its field type. The
 * four clickable views are kept in their own fields so unbind can remove their listeners. unbind
 * nulls target first, then the nine view fields, then detaches each listener; a second call throws
 * IllegalStateException.
 */
package com.alex.e.activity.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.WlvView;

public class WeiboGroupDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private WeiboGroupDetailActivity target;

    /**
     * Clickable views are kept only so unbind can detach their listeners.
     */
    private View leftView;
    private View titleView;
    private View searchView;
    private View rightView;

    @UiThread
    public WeiboGroupDetailActivity_ViewBinding(final WeiboGroupDetailActivity target, View source) {
        this.target = target;

        View view;
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout_thread, "field 'frameLayout'", FrameLayout.class);
        // Each clickable view is found once and used for both its field and its listener. The
        // debouncing listener drops taps that closely follow a previous tap.
        view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
        target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the tapped view so onViewClicked can choose its action by id.
                target.onViewClicked(p0);
            }
        });
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", RoundedImageView.class);
        view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
        target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click bindings are looked up directly as their type.
        target.wlvView = Utils.findRequiredViewAsType(source, R.id.wlv_view, "field 'wlvView'", WlvView.class);
        view = Utils.findRequiredView(source, R.id.search_weibo_group_detail, "field 'search' and method 'onViewClicked'");
        target.search = Utils.castView(view, R.id.search_weibo_group_detail, "field 'search'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
        target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.topBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'topBarParent'", LinearLayout.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeiboGroupDetailActivity target = this.target;
        // Because target is nulled right after this check, any repeat unbind fails here instead of
        // touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
        target.left = null;
        target.ivIcon = null;
        target.title = null;
        target.wlvView = null;
        target.search = null;
        target.right = null;
        target.topBarParent = null;
        target.llTop = null;

        // Listeners are removed so the views no longer call into the activity after unbind.
        leftView.setOnClickListener(null);
        leftView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
