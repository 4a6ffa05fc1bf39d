/*
 * Builds the tip section shown inside a thread: a description line, a tip button, and one
 * avatar-and-amount row for each tipping user. The constructor inflates the layout and fills it at
 * once, so data must be non-null and must carry a users list. One click handler serves the button
 * and every avatar, choosing the action by view id. The button opens the tip page for a result,
 * and an avatar opens that user's personal center.
 */
package com.e0575.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.e.entity.community.DashangBean;
import com.e.entity.community.DashangUser;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseActivity;
import com.e0575.ui.activity.PersonalCenterActivity;
import com.e0575.ui.activity.WebViewActivity;

/**
 * 帖子内的打赏页面
 */
public class ThreadDashang implements View.OnClickListener
{
    /**
     * Request code for the tip web page; the result arrives in the host activity's
     * onActivityResult, which can match on this value.
     */
    public final static int REQUEST_CODE = 400;

    private BaseActivity ctx;
    private View root;
    private LinearLayout userListContainer;
    private ImageView btnDashang;
    private TextView textDesc;
    private DashangBean mData;
    private LayoutInflater inflater;

    public ThreadDashang(BaseActivity context, DashangBean data)
    {

        ctx = context;
        mData = data;
        inflater = LayoutInflater.from(ctx);
        initView();
        initData();
    }

    private void initView()
    {
        // Inflated without a parent, so the layout's root layout_ attributes are not applied; the
        // host attaches the view by calling getRootView.
        root = inflater.inflate(R.layout.sub_ui_thread_dashang, null);
        btnDashang = (ImageView) root.findViewById(R.id.iv_dashang);
        textDesc = (TextView) root.findViewById(R.id.tv_desc);
        userListContainer = (LinearLayout) root.findViewById(R.id.ll_container);
        btnDashang.setOnClickListener(this);
    }

    private void initData()
    {
        textDesc.setText(mData.getOthertext());
        // Clearing first means a rebuild never stacks old rows under new ones.
        userListContainer.removeAllViews();
        for (DashangUser user : mData.getUsers())
        {
            View viewItem = inflater.inflate(R.layout.item_thread_dashang_user, null);
            TextView tvMoney = viewItem.findViewById(R.id.tv_money);
            ImageView ivIcon = viewItem.findViewById(R.id.iv_user_icon);
            tvMoney.setText(user.getMoney());
            ImageUtils.imageLoader.displayImage(user.getUsericon(), ivIcon, ImageUtils.optionsIcon);
            // Every avatar shares the id iv_user_icon, so onClick tells users apart by the
            // DashangUser set as the view tag, not by id.
            ivIcon.setOnClickListener(this);
            ivIcon.setTag(user);
            userListContainer.addView(viewItem);
        }
    }

    public View getRootView()
    {
        // Removing the root from its previous parent lets the same root be added again, for
        // example when a list re-binds its header. Any siblings in that parent are kept.
        ViewParent parent = root.getParent();
        if (parent != null && parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(root);
        return root;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_user_icon:
                // 打开个人中心
                DashangUser user = (DashangUser) v.getTag();
                if (user != null)
                {
                    Intent intent = new Intent(ctx, PersonalCenterActivity.class);
                    intent.putExtra("UID", user.getUid());
                    ctx.startActivity(intent);
                }
                break;
            case R.id.iv_dashang:
                // 打开打赏页面
                if (mData != null)
                {
                    Intent intent = new Intent(ctx, WebViewActivity.class);
                    intent.putExtra("URL", mData.getUrl());
                    // Started with REQUEST_CODE so the host activity can pick this result out from
                    // others.
                    ctx.startActivityForResult(intent, REQUEST_CODE);
                }
                break;
        }
    }
}
