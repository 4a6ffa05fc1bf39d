/*
 * Connects the topic list fragment to its layout. The title, share button, publish button and
 * progress strip are assigned to its fields. The title, share, publish and back views each get a
 * debouncing click listener that passes the clicked view to onClick, which picks its action by
 * view id. The back view has no field and is held here only so its listener can be removed later.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.WlvView;

public class WeiboTopicListFragment_ViewBinding implements Unbinder {

    private WeiboTopicListFragment target;

    private View titleView;
    private View rightView;
    private View publishView;
    private View leftView;

    @UiThread
    public WeiboTopicListFragment_ViewBinding(WeiboTopicListFragment target, View source) {
        this.target = target;

        // findRequiredView fails at bind time if the id is absent, and castView then checks that
        // the view matches the field's type.
        View title = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
        target.mTitle = Utils.castView(title, R.id.title, "field 'mTitle'", TextView.class);
        titleView = title;
        title.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View right = Utils.findRequiredView(source, R.id.right, "field 'mRight' and method 'onClick'");
        target.mRight = Utils.castView(right, R.id.right, "field 'mRight'", ImageView.class);
        rightView = right;
        right.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.wlvView = Utils.findRequiredViewAsType(source, R.id.wlvView, "field 'wlvView'", WlvView.class);

        View iv_publish = Utils.findRequiredView(source, R.id.iv_publish, "field 'iv_publish' and method 'onClick'");
        target.iv_publish = Utils.castView(iv_publish, R.id.iv_publish, "field 'iv_publish'", ImageView.class);
        publishView = iv_publish;
        iv_publish.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View left = Utils.findRequiredView(source, R.id.left, "method 'onClick'");
        leftView = left;
        left.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeiboTopicListFragment target = this.target;
        // A second call throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled before the four listeners are detached. All four stored views are
        // non-null here because the constructor sets each of them.
        target.mTitle = null;
        target.mRight = null;
        target.wlvView = null;
        target.iv_publish = null;

        titleView.setOnClickListener(null);
        titleView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        publishView.setOnClickListener(null);
        publishView = null;
        leftView.setOnClickListener(null);
        leftView = null;
    }
}
