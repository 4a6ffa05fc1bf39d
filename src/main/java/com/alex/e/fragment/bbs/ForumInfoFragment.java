/*
 * Shows a forum board's logo, name, description, admin grid and collect button. It starts from an
 * InfoForum passed as JSON in the arguments, then refreshes that data from the server. initViews
 * parses the argument into forum and fills the views, and initData then requests the latest info,
 * which replaces forum. The collect button sends an add or delete request and redraws itself on
 * success. collectChanged records whether the collect state now differs from the one the screen
 * opened with, and the host activity receives a setResult action each time that flag turns true.
 */
package com.alex.e.fragment.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.bbs.ForumInfo;
import com.alex.e.bean.bbs.InfoForum;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.app.util.AppSession;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.e.view.RadiusButton;

public class ForumInfoFragment extends BaseCompatFragment {
    @BindView(R.id.logo)
    SquareRoundImageView mLogo;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.gv_admin)
    GridView mGridView;
    @BindView(R.id.s_collect)
    RadiusButton mCollect;
    /**
     * Current board data. loadForumInfo replaces it wholesale, and AdminAdapter and both click
     * listeners read it live.
     */
    private InfoForum forum;
    // true while the collect state differs from the one the screen was opened with
    private boolean collectChanged;

    /**
     * The forum argument is an InfoForum serialized as JSON, stored under key "0" and parsed in
     * initViews.
     */
    public static ForumInfoFragment newInstance(String forum) {
        ForumInfoFragment fragment = new ForumInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", forum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * "0" means not collected and gives the blue "collect this board" style. Any other value gives
     * the "board collected" style. forum must be set before the first call.
     */
    private void updateCollectButton() {
        if (TextUtils.equals(forum.is_user_collect, "0")) {
            mCollect.setRBText("收藏本版块");
            mCollect.setRBTextColor(Color.WHITE);
            mCollect.setRBBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FF1B89D0));
        } else {
            mCollect.setRBText("版块已收藏");
            mCollect.setRBTextColor(Color.BLACK);
            mCollect.setRBBackgroundColor(ContextCompat.getColor(getContext(), R.color.GREY0));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_info;
    }

    @Override
    protected void initViews() {
        // Everything below dereferences forum, so the "0" argument must hold InfoForum JSON that
        // parses to an object.
        forum = JsonUtil.parseObject(getArguments().getString("0"), InfoForum.class);
        mDesc.setText(forum.descrip);
        ImageUtil.loadImage(forum.icon_url, mLogo);
        mName.setText(forum.name);
        updateCollectButton();
        mGridView.setAdapter(new AdminAdapter());
        // When logged in, tapping an admin opens that user's profile. position indexes
        // forum.admins directly, the same way AdminAdapter does.
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            if (AppSession.isLoggedIn()) {
                startActivity(PersonalCenterActivity.newUserIntent(getContext(), forum.admins.get(position).uid));
            } else {
                setLoading(false);
            }

        });
        mCollect.setOnClickListener(v -> {
            if (AppSession.isLoggedIn()) {
                toggleCollect();
            } else {
                setLoading(true);
            }
        });
    }

    @Override
    protected void initData() {
        loadForumInfo();
    }

    /**
     * The local flag is flipped before sending, which picks the action here and lets
     * updateCollectButton show the new state once the server confirms. Example: "0" becomes "1"
     * and collectAdd is sent.
     */
    protected void toggleCollect() {
        String action;
        if (TextUtils.equals(forum.is_user_collect, "0")) {
            forum.is_user_collect = "1";
            action = "collectAdd";
        } else {
            forum.is_user_collect = "0";
            action = "collectDelete";
        }

        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {

                // Only a success result redraws the button and flips collectChanged. ResultHandler
                // receives the result in every case.
                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    updateCollectButton();
                    // Example: the screen opens with the board collected and the user uncollects
                    // it, so the flag becomes true and setResult is sent. Collecting again makes
                    // it false and sends nothing.
                    collectChanged = !collectChanged;
                    if (collectChanged) {
                        // The host activity must implement BaseFragmentCallback, or this cast
                        // throws.
                        BaseCompatFragment.BaseFragmentCallback callback = (BaseCompatFragment.BaseFragmentCallback) getHostActivity();
                        callback.handleAction("setResult");
                    }
                }
                ResultHandler.handleResult(getContext(), result);

            }
        }, "c", "forum", "a", action, "fid", forum.fid);

    }

    public void loadForumInfo() {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                // The result is handled before the action check, so results other than
                // display_success still reach ResultHandler.
                ResultHandler.handleResult(getHostActivity(), result);
                if (!TextUtils.equals(result.action, "display_success")) {
                    return;
                }
                ForumInfo data = JsonUtil.parseObject(result.value, ForumInfo.class);
                if (data != null && data.forum != null) {
                    // A server value that differs from the local one counts as a change, just like
                    // a successful toggle. The host is therefore told whenever the shown state no
                    // longer matches the opening state.
                    if (!forum.is_user_collect.equals(data.forum.is_user_collect)) {
                        collectChanged = !collectChanged;
                        if (collectChanged) {
                            BaseCompatFragment.BaseFragmentCallback callback = (BaseCompatFragment.BaseFragmentCallback) getHostActivity();
                            callback.handleAction("setResult");
                        }
                    }
                    // forum is replaced before the redraw, so the button reflects the server's
                    // value.
                    forum = data.forum;
                    updateCollectButton();
                }
            }
        }, "c", "forum", "a", "info", "fid", forum.fid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Board info is reloaded only when request code 10001 comes back with RESULT_OK.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                initData();
            }
        }
    }

    /**
     * Grid adapter over forum.admins. Each item shows the admin's icon and remark name, or the
     * username when the remark name is empty.
     */
    private class AdminAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return forum.admins.size();
        }

        @Override
        public Object getItem(int position) {
            return forum.admins.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on each call, and convertView is not reused.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_admin, null);
            RoundedImageView imageView = view.findViewById(R.id.iv_icon);
            TextView textView = view.findViewById(R.id.tv_name);
            if (!TextUtils.isEmpty(forum.admins.get(position).userremarkname))
                textView.setText(forum.admins.get(position).userremarkname);
            else textView.setText(forum.admins.get(position).username);
            ImageUtil.loadImage(forum.admins.get(position).icon, imageView);
            return view;
        }
    }
}
