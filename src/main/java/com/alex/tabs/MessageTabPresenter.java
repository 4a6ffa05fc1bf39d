/*
 * Builds the message tab's view, a title bar reading 消息 with an add-friend button, and looks up
 * the embedded ChatMessageFragment. Refresh, incoming message and reload requests from outside are
 * then forwarded to that fragment. chatFragment is only assigned in createView, so refresh and
 * reloadChat skip the call while it is still null. initData does nothing but mark the
 * RefreshablePresenter ready.
 */
package com.alex.tabs;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseFragmentDelegate;
import com.alex.e.bean.im.MessageEvent;
import com.alex.e.bean.misc.Result;
import com.alex.app.listener.RefreshListView;
import com.alex.app.fragment.chat.ChatMessageFragment;
import com.alex.app.presenter2.RefreshablePresenter;
import com.alex.app.util.StatusBarUtils;

public class MessageTabPresenter extends BaseFragmentDelegate<RefreshablePresenter> implements RefreshListView{
    private ChatMessageFragment chatFragment;
    public MessageTabPresenter(BaseCompatFragment fragment) {
        super(fragment,false);
    }
    @Override
    public void initData() {
        presenter.setReady(true);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_tab_message,null);

        // Android 6.0 及以上为状态栏留出顶部空间
        if (Build.VERSION.SDK_INT >= 23) {
            // Pushes the whole layout down by the status bar height, so the title is not drawn
            // under it.
            view.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()),0,0);
        }
        TextView tt=view.findViewById(R.id.title);
        tt.setText("消息");
        ImageView me=view.findViewById(R.id.right);
        me.setImageResource(R.drawable.add_friend);
        tt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-friend icon opens SimpleActivity built with the fixed argument 60.
                startActivityForward( SimpleActivity.createIntent(getActivity(),60));
            }
        });
        // The chat list lives in a fragment declared inside this layout and is found by its
        // container id; the result is null when no fragment is attached there.
        chatFragment=(ChatMessageFragment)getFragmentManager().findFragmentById(R.id.message_fragments);
        return view;
    }

    @Override
    public void refresh() {
        if (chatFragment!=null)
            chatFragment.refresh();
    }
    @Override
    protected RefreshablePresenter createPresenter() {
        return new RefreshablePresenter(this);
    }

    /**
     * Passes one event through for an incremental update, whereas reloadChat asks the fragment for
     * a full refreshAll.
     */
    public void handleMessage(MessageEvent m) {
        chatFragment.refreshOnMessage(m);
    }
    public void onEvent(Result r){

    }
    public void reloadChat() {
        if (chatFragment!=null) {
            chatFragment.refreshAll();
        }
    }
}
