/*
 * Connects ChatLocationActivity's annotated fields to the views of a layout and routes clicks on
 * five views to its onViewClicked. The constructor looks up each view by id, failing if one is
 * absent, assigns the matching fields and keeps its own references to the clickable views. unbind
 * then nulls every field it set and detaches those click listeners, and it may run only once.
 */
package com.alex.e.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.baidu.mapapi.map.MapView;

public class ChatLocationActivity_ViewBinding implements Unbinder {

    /**
     * Held so that unbind can clear the fields; unbind sets it to null, which is how a second call
     * is detected.
     */
    private ChatLocationActivity target;

    /**
     * These references are kept apart from the target's fields because iv_clear has no field, and
     * the listeners still have to be removed after unbind nulls the fields.
     */
    private View leftView;
    private View right2View;
    private View etContentView;
    private View contentClearView;
    private View clearView;

    @UiThread
    public ChatLocationActivity_ViewBinding(ChatLocationActivity target, View source) {

        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method in the message, if the id is
        // missing from source, so a layout that drops one of these views fails at bind time.
        view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
        target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
        leftView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, then
        // hands each remaining click to the shared onViewClicked, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right2, "field 'right2' and method 'onViewClicked'");
        target.right2 = Utils.castView(view, R.id.right2, "field 'right2'", TextView.class);
        right2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'onViewClicked'");
        target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
        etContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
        target.recyclerviewBottom = Utils.findRequiredViewAsType(source, R.id.recyclerview_bottom, "field 'recyclerviewBottom'", RecyclerView.class);
        target.recyclerviewSearch = Utils.findRequiredViewAsType(source, R.id.recyclerview_search, "field 'recyclerviewSearch'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_content_clear, "field 'tv_content_clear' and method 'onViewClicked'");
        target.tv_content_clear = Utils.castView(view, R.id.tv_content_clear, "field 'tv_content_clear'", TextView.class);
        contentClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        // iv_clear is bound only for its click, so no field on the target receives it.
        view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {

        ChatLocationActivity target = this.target;
        // A second call throws instead of silently clearing again, since the fields are already
        // null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.left = null;
        target.title = null;
        target.right2 = null;
        target.etContent = null;
        target.mMapView = null;
        target.recyclerviewBottom = null;
        target.recyclerviewSearch = null;
        target.tv_content_clear = null;
        target.divider = null;

        leftView.setOnClickListener(null);
        leftView = null;
        right2View.setOnClickListener(null);
        right2View = null;
        etContentView.setOnClickListener(null);
        etContentView = null;
        contentClearView.setOnClickListener(null);
        contentClearView = null;
        clearView.setOnClickListener(null);
        clearView = null;
    }
}
