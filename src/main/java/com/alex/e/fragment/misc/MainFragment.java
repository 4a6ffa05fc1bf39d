/*
 * Hosts the app's five-tab main screen: a bottom bar drives a non-swipeable pager whose pages are
 * tab delegates, not real fragments. initViews builds the delegate list (home, life, weibo, bbs,
 * message, in that order) and adds one bottom-bar tab per delegate, so a tab position is also an
 * adapter index. Each tab switch goes through onTabSelected, which lazily initialises or resumes
 * the delegate, toggles the avatar, may re-sign the user in and applies the timed auto-refresh.
 * Activity results and bus events either mark delegates hidden so they refresh on their next
 * selection, or forward work to the message and weibo delegates.
 */
package com.alex.e.fragment.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.chat.ChatActivity;
import com.alex.e.a.wechat.ViewPagerAdapter;
import com.alex.app.base.BaseFragmentDelegate;
import com.alex.app.base.BaseMainFragment;
import com.alex.e.bean.event.MainBg;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.TabMenu;
import com.alex.e.bean.im.MessageEvent;
import com.alex.e.bean.misc.Result;
import com.alex.progress.ResultCallback;
import com.alex.e.misc.ActivityStack;
import com.alex.app.presenter2.LaunchPresenter;
import com.alex.weibo.presenter.ListStateView;
import com.alex.tabs.BbsTabPresenter;
import com.alex.tabs.HomeTabPresenter;
import com.alex.tabs.LifeTabPresenter;
import com.alex.tabs.MessageTabPresenter;
import com.alex.tabs.WeiboTabPresenter;
import com.alex.e.thirdparty.bottombar.BottomBar;
import com.alex.e.thirdparty.bottombar.BottomBarTab;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DateUtil;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.PushRequestHelper;
import com.alex.app.util.StatusBarUtils;
import com.alex.app.util.UserManager;
import com.alex.e.util.im.ChatManager;
import com.alex.e.util.im.ChatSessionUtil;
import com.alex.e.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the bottom bar's tab listener. Acts as the list-state view handed to LaunchPresenter,
 * which also receives the pager.
 */
public class MainFragment extends BaseMainFragment implements
        BottomBar.OnTabSelectedListener, ListStateView {

    @BindView(R.id.vp)
    CustomViewPager mViewPager;


    @BindView(R.id.iv_icon)
    RoundedImageView mIvIcon;
    @BindView(R.id.fl_icon)
    FrameLayout flIcon;

    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;

    @BindView(R.id.main_bg)
    CoordinatorLayout main_bg;

    /**
     * Holds the five delegates in tab order; it stays null until initViews runs, and several
     * methods check for that.
     */
    private ViewPagerAdapter adapter;
    /**
     * The delegate of the selected tab, set only in onTabSelected; it is null before the first
     * selection.
     */
    private BaseFragmentDelegate currentFragment;
    /**
     * Tab to select in initData; it is 0 unless onViewCreated restored a saved page.
     */
    private int currentPosition;
    private LaunchPresenter presenter;
    /**
     * Starts false in onCreate while a push access request is pending, which skips the daily
     * sign-in for exactly one tab selection; onTabSelected then sets it back to true.
     */
    private boolean shouldCheckLogin = true;

    /**
     * Shows the remote bbs avatar with a 1dp border when the session is logged in and has a bbs
     * uid, and the default avatar with no border otherwise.
     */
    private void updateUserIcon() {
        if (AppSession.isLoggedIn() && AppSession.hasBbsUid()) {
            ImageUtil.loadImageWithError(AppSession.getUserData().bbsUserIcon, mIvIcon, R.drawable.ic_default_avatar);
            mIvIcon.setBorderWidth((float) DensityUtil.dpToPx(1.0f));
        } else {
            mIvIcon.setImageResource(R.drawable.ic_default_avatar);
            mIvIcon.setBorderWidth(0.0f);
        }
    }

    /**
     * Marks the four content delegates as needing a refresh. The message delegate is left alone.
     */
    public void refreshFragments(){
        int currentItem = mBottomBar.getCurrentItemPosition();
        for (int i=0;i<mBottomBar.getTabCount();i++){
            BaseFragmentDelegate baseFragmentDelegate = adapter.getItem(i);
            // The loop runs to the bar's tab count, which equals the adapter size because
            // initViews adds one tab per delegate.
            if (baseFragmentDelegate != null && ((baseFragmentDelegate instanceof HomeTabPresenter) ||
                    (baseFragmentDelegate instanceof WeiboTabPresenter) ||
                    (baseFragmentDelegate instanceof LifeTabPresenter) ||
                    (baseFragmentDelegate instanceof BbsTabPresenter))) {
                baseFragmentDelegate.dispatchHidden(true);
            }
        }
    }

    /**
     * Only the selected delegate receives the result; others never see it.
     */
    @Override
    public void onReenter(int requestCode, Intent data) {
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, data);
        }
    }

    /**
     * Central switch path. A delegate whose presenter is not ready runs initData once. A ready one
     * that was marked hidden is unhidden and resumed, which is how pending refreshes from
     * onActivityResult and events take effect.
     */
    @Override
    public void onTabSelected(int position, int prevPosition) {
        currentFragment = adapter.getItem(position);
        if (!currentFragment.isPresenterReady()) {
            currentFragment.initData();
        } else {
            if (currentFragment.isHidden()) {
                currentFragment.setHidden(false);
                currentFragment.onResume();
            }
        }

        //使用不带动画效果的页面切换方式
        if (mViewPager != null) {
            mViewPager.setCurrentPage(position, false);
        }

        // The floating avatar is shown only on positions 0 and 4 and hidden on 1 to 3.
        if (position == 2 || position == 1 || position == 3) {
            if (flIcon.getVisibility() == View.VISIBLE) {
                flIcon.setVisibility(View.GONE);
            }
        } else {
            if (flIcon.getVisibility() == View.GONE) {
                flIcon.setVisibility(View.VISIBLE);
            }
        }

        if (AppSession.isLoggedIn()) {
            // The stored token is compared with today's date string joined to the bbs uid. For
            // example, after midnight the date part changes, the strings differ, and the next tab
            // switch calls signIn once the token is refreshed.
            if (!(TextUtils.equals(AppConfig.getUserToken(), DateUtil.getTodayDate() + AppSession.getUserData().bbsUid)) && shouldCheckLogin) {
                UserManager.signIn();
            } else {
                // Reached on the selection that skipped the check; re-arming the flag lets every
                // later switch check again.
                if (!shouldCheckLogin) {
                    shouldCheckLogin = true;
                }
            }
        }

        // Runs after currentFragment is updated, because autoRefreshPage checks the type of the
        // newly selected delegate.
        autoRefreshPage(position, prevPosition);
    }

    /**
     * Tapping the active tab asks its delegate to react, for example by scrolling or reloading,
     * through dispatchVisible.
     */
    @Override
    public void onTabReselected(int position) {
        if (currentFragment != null) {
            currentFragment.dispatchVisible();
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }


    /**
     * Selects the saved or default tab on the bar and runs the same path as a user tap. Passing 0
     * as the previous position stamps the home leave time when auto refresh is on.
     */
    @Override
    protected void initData() {
        int position = currentPosition;
        mBottomBar.setCurrentItem(position);
        onTabSelected(position, 0);
    }

    /**
     * Builds the pager and tabs, places the avatar below the status bar on API 23+, and starts the
     * launch advert or update flow.
     */
    @Override
    protected void initViews() {

        mIvIcon.setOnClickListener((v) -> mainActivity.onUserIconClicked());

        // The order here must match the order of addTab calls below and the fixed indexes used
        // elsewhere: 0 home, 2 weibo in the handler, and last for messages.
        ArrayList<BaseFragmentDelegate> fragments = new ArrayList<>();
        fragments.add(new HomeTabPresenter(this));
        fragments.add(new LifeTabPresenter(this));
        fragments.add(new WeiboTabPresenter(this));
        fragments.add(new BbsTabPresenter(this));
        fragments.add(new MessageTabPresenter(this));
        adapter = new ViewPagerAdapter(fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setScrollable(false);
        // Swipe paging is disabled, so pages change only through onTabSelected.
        mViewPager.setOffscreenPageLimit(0);

        // A server tab menu may override each tab's label, text colours and icons; without it,
        // five default tabs with local drawables are used.
        TabMenu tabMenu = AppSettings.getTabMenu();
        if (tabMenu != null) {
            String indexName;
            String indexColorSelected;
            String indexColorNormal;
            // For each slot, a missing or empty name falls back to a built-in label and missing
            // colours become empty strings.
            if (tabMenu.index != null && !TextUtils.isEmpty(tabMenu.index.name)) {
                indexName = tabMenu.index.name;
            } else {
                indexName = "首页";
            }
            if (tabMenu.index != null && !TextUtils.isEmpty(tabMenu.index.tcolorselected)) {
                indexColorSelected = tabMenu.index.tcolorselected;
            } else {
                indexColorSelected = "";
            }
            if (tabMenu.index != null && !TextUtils.isEmpty(tabMenu.index.tcolornormal)) {
                indexColorNormal = tabMenu.index.tcolornormal;
            } else {
                indexColorNormal = "";
            }
            // Remote icon URLs are used only when both the selected and the normal icon are
            // non-empty; otherwise only the local drawables are passed.
            if (tabMenu.index != null && !TextUtils.isEmpty(tabMenu.index.iconnormal)
                    && !TextUtils.isEmpty(tabMenu.index.iconselected)) {
                mBottomBar.addTab(new BottomBarTab(getContext(),
                        R.drawable.tab_home_selected, R.drawable.tab_home_normal, tabMenu.index.iconselected,
                        tabMenu.index.iconnormal, indexName,
                        indexColorSelected, indexColorNormal));
            } else {
                mBottomBar.addTab(new BottomBarTab(getContext(),
                        R.drawable.tab_home_selected, R.drawable.tab_home_normal, indexName, indexColorSelected, indexColorNormal));
            }
            String dasheName;
            String dasheColorSelected;
            String dasheColorNormal;
            if (tabMenu.left != null && !TextUtils.isEmpty(tabMenu.left.name)) {
                dasheName = tabMenu.left.name;
            } else {
                dasheName = "生活";
            }
            if (tabMenu.left != null && !TextUtils.isEmpty(tabMenu.left.tcolorselected)) {
                dasheColorSelected = tabMenu.left.tcolorselected;
            } else {
                dasheColorSelected = "";
            }
            if (tabMenu.left != null && !TextUtils.isEmpty(tabMenu.left.tcolornormal)) {
                dasheColorNormal = tabMenu.left.tcolornormal;
            } else {
                dasheColorNormal = "";
            }
            if (tabMenu.left != null && !TextUtils.isEmpty(tabMenu.left.iconnormal)
                    && !TextUtils.isEmpty(tabMenu.left.iconselected)) {
                mBottomBar.addTab(new BottomBarTab(getContext(),
                        R.drawable.tab_life_selected, R.drawable.tab_life_normal, tabMenu.left.iconselected,
                        tabMenu.left.iconnormal, dasheName,
                        dasheColorSelected, dasheColorNormal));
            } else {
                mBottomBar.addTab(new BottomBarTab(getContext(),
                        R.drawable.tab_life_selected, R.drawable.tab_life_normal, dasheName, dasheColorSelected, dasheColorNormal));
            }

            String thymeName;
            String thymeColorSelected;
            String thymeColorNormal;
            if (tabMenu.quanzi != null && !TextUtils.isEmpty(tabMenu.quanzi.name)) {
                thymeName = tabMenu.quanzi.name;
            } else {
                thymeName = "随拍";
            }
            if (tabMenu.quanzi != null && !TextUtils.isEmpty(tabMenu.quanzi.tcolorselected)) {
                thymeColorSelected = tabMenu.quanzi.tcolorselected;
            } else {
                thymeColorSelected = "";
            }
            if (tabMenu.quanzi != null && !TextUtils.isEmpty(tabMenu.quanzi.tcolornormal)) {
                thymeColorNormal = tabMenu.quanzi.tcolornormal;
            } else {
                thymeColorNormal = "";
            }
            if (tabMenu.quanzi != null && !TextUtils.isEmpty(tabMenu.quanzi.iconnormal)
                    && !TextUtils.isEmpty(tabMenu.quanzi.iconselected)) {
                mBottomBar.addTab(new BottomBarTab(getContext(),
                        R.drawable.tab_weibo_selected, R.drawable.tab_weibo_normal, tabMenu.quanzi.iconselected,
                        tabMenu.quanzi.iconnormal, thymeName,
                        thymeColorSelected, thymeColorNormal));
            } else {
                mBottomBar.addTab(new BottomBarTab(getContext(),
                        R.drawable.tab_weibo_selected, R.drawable.tab_weibo_normal, thymeName, thymeColorSelected, thymeColorNormal));
            }

            String bbsName;
            String bbsColorSelected;
            String bbsColorNormal;
            if (tabMenu.thread != null && !TextUtils.isEmpty(tabMenu.thread.name)) {
                bbsName = tabMenu.thread.name;
            } else {
                bbsName = "论坛";
            }
            if (tabMenu.thread != null && !TextUtils.isEmpty(tabMenu.thread.tcolorselected)) {
                bbsColorSelected = tabMenu.thread.tcolorselected;
            } else {
                bbsColorSelected = "";
            }
            if (tabMenu.thread != null && !TextUtils.isEmpty(tabMenu.thread.tcolornormal)) {
                bbsColorNormal = tabMenu.thread.tcolornormal;
            } else {
                bbsColorNormal = "";
            }
            if (tabMenu.thread != null && !TextUtils.isEmpty(tabMenu.thread.iconnormal)
                    && !TextUtils.isEmpty(tabMenu.thread.iconselected)) {
                mBottomBar.addTab(new BottomBarTab(getContext(),
                        R.drawable.tab_bbs_selected, R.drawable.tab_bbs_normal, tabMenu.thread.iconselected,
                        tabMenu.thread.iconnormal,
                        bbsName, bbsColorSelected, bbsColorNormal));
            } else {
                mBottomBar.addTab(new BottomBarTab(getContext(),
                        R.drawable.tab_bbs_selected, R.drawable.tab_bbs_normal, bbsName, bbsColorSelected, bbsColorNormal));
            }

            String messageName;
            String messageColorSelected;
            String messageColorNormal;
            if (tabMenu.message != null && !TextUtils.isEmpty(tabMenu.message.name)) {
                messageName = tabMenu.message.name;
            } else {
                messageName = "消息";
            }
            if (tabMenu.message != null && !TextUtils.isEmpty(tabMenu.message.tcolorselected)) {
                messageColorSelected = tabMenu.message.tcolorselected;
            } else {
                messageColorSelected = "";
            }
            if (tabMenu.message != null && !TextUtils.isEmpty(tabMenu.message.tcolornormal)) {
                messageColorNormal = tabMenu.message.tcolornormal;
            } else {
                messageColorNormal = "";
            }
            if (tabMenu.message != null && !TextUtils.isEmpty(tabMenu.message.iconnormal)
                    && !TextUtils.isEmpty(tabMenu.message.iconselected)) {
                mBottomBar.addTab(new BottomBarTab(getContext(),
                        R.drawable.tab_message_selected, R.drawable.tab_message_normal, tabMenu.message.iconselected,
                        tabMenu.message.iconnormal,
                        messageName, messageColorSelected, messageColorNormal));
            } else {
                mBottomBar.addTab(new BottomBarTab(getContext(),
                        R.drawable.tab_message_selected, R.drawable.tab_message_normal, "消息", messageColorSelected, messageColorNormal));
            }
        } else {
            // Same five tabs in the same order as the delegate list, with no custom colours.
            mBottomBar.addTab(new BottomBarTab(getContext(),
                    R.drawable.tab_home_selected, R.drawable.tab_home_normal, "首页", "", ""));
            mBottomBar.addTab(new BottomBarTab(getContext(),
                    R.drawable.tab_life_selected, R.drawable.tab_life_normal, "生活", "", ""));
            mBottomBar.addTab(new BottomBarTab(getContext(),
                    R.drawable.tab_weibo_selected, R.drawable.tab_weibo_normal, "随拍", "", ""));
            mBottomBar.addTab(new BottomBarTab(getContext(),
                    R.drawable.tab_bbs_selected, R.drawable.tab_bbs_normal, "论坛", "", ""));
            mBottomBar.addTab(new BottomBarTab(getContext(),
                    R.drawable.tab_message_selected, R.drawable.tab_message_normal, "消息", "", ""));
        }

        mBottomBar.setOnTabSelectedListener(this);

        //图标下移状态栏的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((CoordinatorLayout.LayoutParams) flIcon.getLayoutParams()).setMargins(0, StatusBarUtils.getStatusBarHeight(getHostActivity()), 0, 0);
        }

        // Gives the launch presenter access to the pager; presenter already exists because
        // onCreate runs before the view is built.
        presenter.setViewPager(mViewPager);

        // The advert flow runs unless the LAB_SKIP_HOME preference is true.
        if (!PrefUtil.getBoolean(getHostActivity(), "LAB_SKIP_HOME", false)) {
            // With a pending push access request, that request runs first: success continues to
            // the index advert, failure goes straight to the update check.
            if (PushRequestHelper.pendingBigAccess) {
                PushRequestHelper.handleBigAccess(AppSettings.getBigAccessRule().getAdv_indexopen(),
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Result result) {
                                presenter.loadIndexAdvert();
                            }

                            @Override
                            public void onFailure(Result result) {
                                presenter.checkUpdate();
                            }
                        });
            } else {
                presenter.loadIndexAdvert();
            }
        }
    }

    public void refreshUserIcon() {
        updateUserIcon();
    }

    /**
     * The message tab is the last one, so its index is tab count minus 1, which is 4 with the five
     * tabs built in initViews.
     */
    public void showMessageTabDot() {
        mBottomBar.getTab(mBottomBar.getTabCount() - 1).refreshBadge();
    }

    /**
     * Request 10001 with result 1121 or OK, or request 20 or 11112 with OK, refreshes every
     * module. Any other result is broadcast to all delegates.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 10001 && (resultCode == 1121 || resultCode == Activity.RESULT_OK))
                || ((requestCode == 20 || requestCode == 11112) && resultCode == Activity.RESULT_OK)) {
            //标记其他模块待刷新，并刷新当前模块
            int currentItem = mBottomBar.getCurrentItemPosition();
            // Every tab except the current one is marked hidden, so it is resumed and reloaded the
            // next time onTabSelected reaches it.
            for (int i=0;i<mBottomBar.getTabCount();i++){
                if (i != currentItem){
                    BaseFragmentDelegate baseFragmentDelegate = adapter.getItem(i);
                    if (baseFragmentDelegate != null){
                        baseFragmentDelegate.setHidden(true);
                    }
                }
            }
            // The visible delegate is reloaded at once instead of waiting for a tab switch.
            currentFragment.onResume();
        } else {
            dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each delegate receives every unmatched result and decides for itself whether the request
     * code belongs to it.
     */
    private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        List<BaseFragmentDelegate> list = adapter.getItems();
        for (BaseFragmentDelegate fragment : list) {
            fragment.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * The presenter is created here, before initViews needs it in setViewPager.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LaunchPresenter(this);
        // Reads the pending push access flag once at creation time.
        shouldCheckLogin = !PushRequestHelper.pendingBigAccess;
    }

    /**
     * Routes tagged result events by string tag. Unknown tags and LiveListFragment do nothing.
     */
    @Override
    @UiThread
    public void onEvent(Result result) {
        if (TextUtils.equals(result.tag, "LiveListFragment")) {

        } else if (TextUtils.equals(result.tag, "JpushImNotice")) {
            refreshMessageTab();
        } else if (TextUtils.equals(result.tag, "JpushMainImNotice")) {
            if (getHostActivity() != null) {
                showMessageTabDot();
            }
        } else if (TextUtils.equals(result.tag, "logout")) {
            // Logout reuses the full refresh path: other tabs are marked hidden and the current
            // one resumes.
            onActivityResult(10001, Activity.RESULT_OK, new Intent());
        } else if (TextUtils.equals(result.tag, "globalSetting")) {
            // A global setting change reloads the home delegate now if it is showing, or marks it
            // to reload on its next selection.
            if (currentFragment instanceof HomeTabPresenter) {
                adapter.getItem(0).onResume();
            } else {
                adapter.getItem(0).setHidden(true);
            }
        } else if (TextUtils.equals(result.tag, "MainFragmentRefresh")) {
            onActivityResult(10001, Activity.RESULT_OK, new Intent());
        } else if (TextUtils.equals(result.tag, "pushNotice")) {
            refreshMessageTab();
        } else if (TextUtils.equals(result.tag, "WeiboPublish")) {
            // Packs the publish outcome into what 1, with arg1 and obj for the weibo delegate's
            // onPublishEvent.
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = result.tagInt;
            message.obj = result.value;
            // handleMessage is called directly, not posted, so the work runs synchronously on the
            // calling thread.
            handler.handleMessage(message);
        } else if (TextUtils.equals(result.tag, "WeiboPublishPercent")) {
            Message message = Message.obtain();
            message.what = 2;
            message.arg1 = result.tagInt;
            handler.handleMessage(message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserIcon();
        refreshMessageTab();
    }

    /**
     * Saves the pager's page so a recreated fragment reopens the same tab.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("CURRENT_POSITION", mViewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // currentPosition is set before super.onViewCreated, so the restored tab is in place
        // before the base class continues its view setup.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("CURRENT_POSITION", 0);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Acts on weibo publish events for the delegate at index 2, which must be the weibo tab. Code
     * 1 passes the result and text; code 2 passes the upload percentage as the wave level.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://发帖完成时
                    BaseFragmentDelegate baseFragmentDelegate = adapter.getItem(2);
                    if (baseFragmentDelegate instanceof WeiboTabPresenter) {
                        WeiboTabPresenter weiboTabPresenter = (WeiboTabPresenter) baseFragmentDelegate;
                        weiboTabPresenter.onPublishEvent(msg.arg1, (String) msg.obj);
                    }
                    break;
                case 2://上传百分比
                    BaseFragmentDelegate baseFragmentDelegate1 = adapter.getItem(2);
                    if (baseFragmentDelegate1 instanceof WeiboTabPresenter) {
                        WeiboTabPresenter weiboTabPresenter = (WeiboTabPresenter) baseFragmentDelegate1;
                        weiboTabPresenter.setWaveLevel(msg.arg1);
                    }
                    break;
            }
        }

        ;
    };


    /**
     * Auto refresh is on only when the global setting has a non-zero
     * page_auto_refresh_interval_time, in seconds. The previous tab's leave time is stored first,
     * then the new tab is checked against its own last leave time.
     */
    public void autoRefreshPage(int position, int prevPosition) {
        AppGlobalSetting appGlobalSetting = AppSettings.getGlobalSetting();
        if (appGlobalSetting != null && appGlobalSetting.other != null
                && appGlobalSetting.other.page_auto_refresh_interval_time != 0) {

            //存储首页、生活、随拍、论坛的上次切换的时间
            if (prevPosition == 0) {
                // Leave times are kept in AppConfig statics, so they outlive this fragment
                // instance.
                AppConfig.homeTabLeaveTime = System.currentTimeMillis();
            }
            if (prevPosition == 1) {
                AppConfig.lifeTabLeaveTime = System.currentTimeMillis();
            }
            if (prevPosition == 2) {
                AppConfig.weiboTabLeaveTime = System.currentTimeMillis();
            }
            if (prevPosition == 3) {
                AppConfig.bbsTabLeaveTime = System.currentTimeMillis();
            }

            if (position == 0) {
                if (currentFragment instanceof HomeTabPresenter) {
                    if (AppConfig.homeTabLeaveTime != 0) {
                        long currentDuration = System.currentTimeMillis() - AppConfig.homeTabLeaveTime;
                        // Example: an interval of 300 gives a 300000 ms limit. Returning to home
                        // 360000 ms after leaving passes it and triggers dispatchHidden(true). A
                        // leave time of 0 means the tab was never left, so no refresh happens.
                        if (currentDuration >= appGlobalSetting.other.page_auto_refresh_interval_time * 1000) {
                            currentFragment.dispatchHidden(true);
                        }
                    }
                }
            }

            if (position == 1) {
                if (currentFragment instanceof LifeTabPresenter) {
                    if (AppConfig.lifeTabLeaveTime != 0) {
                        long currentDuration = System.currentTimeMillis() - AppConfig.lifeTabLeaveTime;
                        if (currentDuration >= appGlobalSetting.other.page_auto_refresh_interval_time * 1000) {
                            currentFragment.dispatchHidden(true);
                        }
                    }
                }
            }

            if (position == 2) {
                if (currentFragment instanceof WeiboTabPresenter) {
                    if (AppConfig.weiboTabLeaveTime != 0) {
                        long currentDuration = System.currentTimeMillis() - AppConfig.weiboTabLeaveTime;
                        // The weibo tab opens its publish page instead of refreshing.
                        if (currentDuration >= appGlobalSetting.other.page_auto_refresh_interval_time * 1000) {
                            ((WeiboTabPresenter) currentFragment).showPublishPage();
                        }
                    }
                }
            }

            if (position == 3) {
                if (currentFragment instanceof BbsTabPresenter) {
                    if (AppConfig.bbsTabLeaveTime != 0) {
                        long currentDuration = System.currentTimeMillis() - AppConfig.bbsTabLeaveTime;
                        if (currentDuration >= appGlobalSetting.other.page_auto_refresh_interval_time * 1000) {
                            currentFragment.dispatchHidden(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the message tab. The previous position passed on is whatever the bar reports after
     * setCurrentItem.
     */
    public void selectLastTab(){
        if (adapter != null){
            mBottomBar.setCurrentItem(adapter.getCount() - 1);
            // Calls onTabSelected explicitly so the delegate is initialised or resumed through the
            // usual path.
            onTabSelected(adapter.getCount() - 1,mBottomBar.getCurrentItemPosition());
        }
    }

    /**
     * Updates the badge first, then reloads chats. The cast holds because the last delegate is
     * always MessageTabPresenter.
     */
    public void refreshMessageTab() {
        showMessageTabDot();
        if (adapter != null) {
            ((MessageTabPresenter) adapter.getItem(adapter.getCount() - 1)).reloadChat();
        }
    }


    /**
     * Forwards a main background change to every delegate on the main thread; it assumes adapter
     * and bar already exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainBg mainColor) {
        for (int i = 0; i < mBottomBar.getTabCount(); i++) {
            BaseFragmentDelegate baseFragmentDelegate = adapter.getItem(i);
            baseFragmentDelegate.onMainBgChanged(mainColor);
        }
    }

    /**
     * Handles incoming chat messages: the badge and then the message delegate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {

        if (event != null) {
            if (!ChatManager.isCurrentUser(event.fromUserId)) {
                // The badge is skipped for the user's own messages and when a ChatActivity is on
                // top chatting with the sender, since that message is already on screen.
                if (!(ActivityStack.getInstance().getTopActivity() instanceof ChatActivity) || !TextUtils.equals(event.fromUserId, ChatSessionUtil.getInstance().getChatUserId())) {
                    showMessageTabDot();
                }
            }
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    BaseFragmentDelegate baseFragmentDelegate = adapter.getItem(i);
                    if (baseFragmentDelegate != null) {
                        // Only the first MessageTabPresenter gets the event; the loop stops there.
                        if (baseFragmentDelegate instanceof MessageTabPresenter) {
                            ((MessageTabPresenter) baseFragmentDelegate).handleMessage(event);
                            break;
                        }
                    }
                }
            }
        }
    }


}
