/*
 * Connects ChatMapActivity's @BindView fields and its @OnClick handler to the inflated views, and
 * undoes both on unbind. The constructor looks up each required view by id, casts it to the
 * field's type and attaches debouncing click listeners that forward to onViewClicked. The two
 * clickable views are kept in fields so that unbind can detach their listeners.
 */
package com.alex.e.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.baidu.mapapi.map.MapView;
import com.flyco.roundview.RoundTextView;

public class ChatMapActivity_ViewBinding implements Unbinder {
    private ChatMapActivity target;

    @UiThread
    public ChatMapActivity_ViewBinding(ChatMapActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, so the layout must contain every one of these views.
        target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", RoundTextView.class);
        tvNextView = view;
        // The debouncing listener drops rapid repeated taps, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
        target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.topBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'topBarParent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatMapActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapview = null;
        target.tvName = null;
        target.tvData = null;
        target.tvNext = null;
        target.left = null;
        target.topBarParent = null;

        // Removing the listeners stops the views from holding a reference back to the activity.
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        leftView.setOnClickListener(null);
        leftView = null;
    }

    private View tvNextView;
    private View leftView;
}
