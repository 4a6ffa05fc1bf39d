/*
 * Wires LiveCommentReplayActivity's annotated fields to views looked up by id in the given root.
 * It routes clicks on the toggle and smiley buttons to onViewClicked. unbind reverses this and may
 * run only once.
 */
package com.alex.e.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.ty.TyEditText;
import com.alex.e.view.ty.TyImageView;
import com.flyco.roundview.RoundTextView;

public class LiveCommentReplayActivity_ViewBinding implements Unbinder {
    private LiveCommentReplayActivity target;

    /**
     * The clickable views are kept here so that unbind can remove their listeners after the
     * target's fields are cleared.
     */
    private View ivToolsView;
    private View chooseEmojiView;

    @UiThread
    public LiveCommentReplayActivity_ViewBinding(LiveCommentReplayActivity target, View source) {
        this.target = target;

        // Each required lookup fails if the id is missing or the view has a different type, naming
        // the field in the message.
        target.flBackground = Utils.findRequiredViewAsType(source, R.id.fl_background_stateful, "field 'flBackground'", ScrollView.class);
        View view = Utils.findRequiredView(source, R.id.btn_toggle, "field 'ivTools' and method 'onViewClicked'");
        target.ivTools = Utils.castView(view, R.id.btn_toggle, "field 'ivTools'", TyImageView.class);
        ivToolsView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.commentTextBox = Utils.findRequiredViewAsType(source, R.id.iv_keyboard, "field 'commentTextBox'", TyEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_smiley, "field 'chooseEmoji' and method 'onViewClicked'");
        target.chooseEmoji = Utils.castView(view, R.id.btn_smiley, "field 'chooseEmoji'", TyImageView.class);
        chooseEmojiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvShang = Utils.findRequiredViewAsType(source, R.id.tv_shang, "field 'tvShang'", TyImageView.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.send_live_comment_replay, "field 'send'", RoundTextView.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_input_title, "field 'tvSend'", FrameLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveCommentReplayActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flBackground = null;
        target.ivTools = null;
        target.commentTextBox = null;
        target.chooseEmoji = null;
        target.tvShang = null;
        target.send = null;
        target.tvSend = null;
        target.container = null;

        // Listeners are removed so the views no longer call back into the activity after
        // unbinding.
        ivToolsView.setOnClickListener(null);
        ivToolsView = null;
        chooseEmojiView.setOnClickListener(null);
        chooseEmojiView = null;
    }
}
