/*
 * Shows the signed-in user's profile header and a list of menu entries, and turns taps on either
 * into screen launches. initViews builds the RecyclerView and its adapter. initData fills the
 * header once and sets the flag that lets onResume refresh the header and adapter on later
 * returns. Menu taps go through handleMenuClick and header taps through onViewClicked. Each builds
 * at most one Intent, asks for login first on most entries, and starts the Intent at the end
 * unless its branch already launched for a result, whose answer comes back through
 * dispatchMainResult.
 */
package com.alex.e.fragment.misc;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.adapter.profile.MineMenuAdapter;
import com.alex.app.base.BaseMainFragment;
import com.alex.e.bean.misc.ResBean;
import com.alex.e.bean.user.UserData;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ThreadWrapperBuilder;
import com.alex.app.util.UrlRouter;
import com.alex.app.util.UserManager;
import com.alex.e.view.LiveItemAnimator;
import com.flyco.roundview.RoundFrameLayout;

/**
 * 菜单页面：显示用户信息与菜单列表
 */
public class MenuFragment extends BaseMainFragment {

    /**
     * Set by MenuFragment_ViewBinding from lv_menu and cleared to null again by its unbind.
     */
    @BindView(R.id.lv_menu)
    RecyclerView mLvMenu;
    /**
     * 菜单适配器
     */
    private MineMenuAdapter menuAdapter;

    /**
     * initData 执行后，onResume 时刷新
     */
    private boolean dataInitialized;

    /**
     * @param position 菜单位置
     */
    private void handleMenuClick(int position) {
        // Works in two steps: the tapped row's displayed name picks a type index, then the index
        // picks the Intent. Rows are identified only by their name text, so a name that matches
        // none of the cases keeps type -1, falls through the second switch and launches nothing.
        Intent intent = null;
        // Assumes every adapter item is a ResBean; position comes straight from the item click
        // listener set in initViews.
        String menuTitle = ((ResBean) menuAdapter.getData().get(position)).name;
        int type = -1;
        switch (menuTitle) {
            case "我的主页":
                type = 0;
                break;
            case "我的帖子":
                type = 1;
                break;
            case "我的收藏":
                type = 2;
                break;
            case "我的圈子":
                type = 3;
                break;
            case "我的社交":
                type = 4;
                break;
            case "任务中心":
                type = 5;
                break;
            case "金币商城":
                type = 6;
                break;
            case "我的设置":
                type = 7;
                break;
        }
        // Entries 1 to 5 ask for login first and build no Intent while logged out; entries 0, 6
        // and 7 run without that check.
        switch (type) {
            case 0: {
                // Opens the page for UserManager's current uid, with no login check in this
                // branch.
                intent = PersonalCenterActivity.newUserIntent(getContext(), UserManager.getCurrentUid());
                break;
            }
            case 1: {
                if (!AppSession.isLoggedIn()) {
                    startLoginForResult();
                } else {
                    intent = SimpleActivity.createIntent(getContext(), 34);
                }
                break;
            }
            case 2: {
                if (!AppSession.isLoggedIn()) {
                    startLoginForResult();
                } else {
                    intent = SimpleActivity.createIntent(getContext(), 91);
                }
                break;
            }
            case 3: {
                if (!AppSession.isLoggedIn()) {
                    startLoginForResult();
                } else {
                    // The joined-list page is reached by handing the configured URL to UrlRouter,
                    // which builds the Intent against the host activity.
                    String url = AppSettings.getWeiboJoinListPageUrl();
                    intent = UrlRouter.buildIntent(getHostActivity(), url);
                }
                break;
            }
            case 4: {
                if (!AppSession.isLoggedIn()) {
                    startLoginForResult();
                } else {
                    intent = SimpleActivity.createIntent(getContext(), 70);
                }
                break;
            }
            case 5: {
                if (!AppSession.isLoggedIn()) {
                    startLoginForResult();
                } else {
                    String url = AppSettings.getTaskCenterUrl();
                    intent = WebViewActivity.newIntent(getContext(), url);
                }
                break;
            }
            case 6: {
                String url = AppSettings.getGcoinMallUrl();
                intent = WebViewActivity.newIntent(getContext(), url);
                break;
            }
            case 7: {
                // Screen 47 is launched for a result with request code 11112, and intent is reset
                // to null so the shared startActivity below does not launch it a second time.
                intent = SimpleActivity.createIntent(getContext(), 47);
                startActivityForResult(intent, 11112);
                intent = null;
                break;
            }
        }
        // Only one launch per tap: branches that started login or launched for a result leave
        // intent null.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Header taps: avatar, name and signature share one branch, the group label opens a web page,
     * the three counters open the posts, mall and social screens, and the logged-out panel starts
     * screen 41 for a result.
     */
    @OnClick({R.id.iv_icon, R.id.tv_name, R.id.tv_honor, R.id.tv_group, R.id.ll_threads, R.id.ll_moneys, R.id.ll_friends, R.id.ll_login_no})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // Same login gate as the menu: while logged out, tapping the header starts the login
            // flow instead of screen 29.
            case R.id.iv_icon:
            case R.id.tv_name:
            case R.id.tv_honor: {
                if (!AppSession.isLoggedIn()) {
                    startLoginForResult();
                } else {
                    intent = SimpleActivity.createIntent(getContext(), 29);
                }
                break;
            }
            case R.id.tv_group: {
                // Reads the group page URL from the global settings with no login check;
                // getGlobalSetting() and its user field must be non-null here or this throws.
                String url = AppSettings.getGlobalSetting().user.group_detail_url;
                intent = WebViewActivity.newIntent(getContext(), url);
                break;
            }
            case R.id.ll_threads: {
                if (!AppSession.isLoggedIn()) {
                    startLoginForResult();
                } else {
                    // Same screen 34 that the menu's posts entry opens.
                    intent = SimpleActivity.createIntent(getContext(), 34);
                }
                break;
            }
            // Same mall URL as menu entry 6, and likewise open without login.
            case R.id.ll_moneys: {
                String url = AppSettings.getGcoinMallUrl();
                intent = WebViewActivity.newIntent(getContext(), url);
                break;
            }
            case R.id.ll_friends: {
                if (!AppSession.isLoggedIn()) {
                    startLoginForResult();
                } else {
                    intent = SimpleActivity.createIntent(getContext(), 70);
                }
                break;
            }
            case R.id.ll_login_no: {
                // Started with request code 10001; the result returns through onActivityResult to
                // dispatchMainResult.
                intent = SimpleActivity.createIntent(getContext(), 41);
                startActivityForResult(intent, 10001);
                intent = null;
                break;
            }
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void refresh() {
        // Runs the base refresh first, then redraws the header and asks the adapter to refresh its
        // rows.
        super.refresh();
        refreshUserInfo();
        menuAdapter.refresh();
    }


    /**
     * These fields are bound by MenuFragment_ViewBinding; the ones listed in the OnClick
     * annotation also forward taps to onViewClicked.
     */
    @BindView(R.id.iv_icon)
    RoundedImageView ivIcon;

    @BindView(R.id.iv_sex)
    ImageView ivSex;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_honor)
    TextView tvHonor;

    @BindView(R.id.tv_group)
    TextView tvGroup;

    @BindView(R.id.ll_threads)
    LinearLayout llThreads;

    @BindView(R.id.ll_moneys)
    LinearLayout llMoneys;

    @BindView(R.id.ll_friends)
    LinearLayout llFriends;

    @BindView(R.id.ll_login_yes)
    LinearLayout llLoginYes;

    @BindView(R.id.fl_login_icon)
    RoundFrameLayout flLoginIcon;

    @BindView(R.id.tv_login)
    TextView tvLogin;

    @BindView(R.id.tv_login_honor)
    TextView tvLoginHonor;

    @BindView(R.id.ll_login_no)
    LinearLayout llLoginNo;

    @BindView(R.id.fl_background)
    FrameLayout flBackground;

    @BindView(R.id.tv_threads)
    TextView tvThread;

    @BindView(R.id.tv_moneys)
    TextView tvMoney;

    @BindView(R.id.tv_friends)
    TextView tvFriend;

    /**
     * Redraws the header from AppSession: the logged-in panel needs both a login and a forum uid,
     * otherwise only the logged-out panel shows.
     */
    private void refreshUserInfo() {
        // The null check matters because the binding's unbind sets this field to null.
        if (flBackground != null) {
            // Top padding is one eighth of screen height: on a 1920 px tall screen, 1920 * 0.25 /
            // 2.0 = 240 px, with 24 dp on the left and right.
            int offset = (int) (DensityUtil.getScreenHeight() * 0.25 / 2.0);
            flBackground.setPadding(DensityUtil.dp2px(24.0F), offset, DensityUtil.dp2px(24.0F), 0);
        }

        if (AppSession.isLoggedIn() && AppSession.hasBbsUid()) {
            llLoginYes.setVisibility(View.VISIBLE);
            llLoginNo.setVisibility(View.GONE);
            UserData user = AppSession.getUserData();
            ImageUtil.loadImageWithError(user.bbsUserIcon, ivIcon, R.drawable.icon_user_no_login);
            tvName.setText(user.bbsUserName);
            String sex = user.bbsUserGender;
            // Gender is matched by its exact stored text; any other value, including null, hides
            // the icon.
            if ("男".equals(sex)) {
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.drawable.listitem_male);
            } else if ("女".equals(sex)) {
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.drawable.listitem_female);
            } else {
                ivSex.setVisibility(View.GONE);
            }
            // The group label is hidden when the group name is null or empty.
            if (!TextUtils.isEmpty(user.groupName)) {
                tvGroup.setVisibility(View.VISIBLE);
                tvGroup.setText(user.groupName);
            } else {
                tvGroup.setVisibility(View.GONE);
            }
            String desc = user.bbsUserHonor;
            // An empty or null signature shows the edit prompt text instead.
            if (!TextUtils.isEmpty(desc)) {
                tvHonor.setText(desc);
            } else {
                tvHonor.setText("编辑个性签名");
            }
            tvThread.setText(ThreadWrapperBuilder.formatCount(user.threadAllTotalNum));
            tvMoney.setText(ThreadWrapperBuilder.formatCount(user.goldCoinTotalNum));
            tvFriend.setText(ThreadWrapperBuilder.formatCount(user.friendTotalNum));
        } else {
            llLoginYes.setVisibility(View.GONE);
            llLoginNo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_first;
    }

    @Override
    protected void initViews() {
        // The adapter is created here and bound to the list; refresh() and handleMenuClick both
        // use it, so neither may run before initViews.
        menuAdapter = new MineMenuAdapter();
        mLvMenu.setLayoutManager(new LinearLayoutManager(getContext()));
        mLvMenu.setHasFixedSize(true);
        mLvMenu.setItemAnimator(new LiveItemAnimator());
        menuAdapter.bindToRecyclerView(mLvMenu);
        menuAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Runs the no-op base handler first, then maps the position to a launch.
                super.onItemClick(view, position);
                handleMenuClick(position);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including the 10001 and 11112 requests made here, to
        // dispatchMainResult.
        dispatchMainResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh until initData has filled the header once; after that, every return to
        // the fragment redraws the header and menu.
        if (dataInitialized) {
            refresh();
        }
    }

    @Override
    protected void initData() {
        refreshUserInfo();
        // Set last, so onResume refreshes only after this first fill; initData itself does not
        // refresh the adapter.
        dataInitialized = true;
    }

    public void reloadMenu() {
        // Public entry that simply runs refresh().
        refresh();
    }
}
