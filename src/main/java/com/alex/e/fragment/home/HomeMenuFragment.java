/*
 * Builds the home quick-menu screen: a weather and calendar header plus a four-column grid of
 * shortcut buttons. initViews assembles the menu list, partly from global settings, wifi state and
 * stored preferences. It also shows any weather cached under "indexShortcut" right away. initData
 * wires the permission card's buttons and calls loadWeather, which re-fetches the weather, caches
 * it and redraws the header through showWeather. Grid taps are dispatched by label. Most of them
 * start an activity and then ask the host, through BaseFragmentCallback.handleAction, to finish.
 * The day/night and image-mode entries change a preference and redraw their own cell instead.
 */
package com.alex.e.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadPublishActivity;
import com.alex.e.activity.bbs.ThreadSearchActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.misc.FeedBackActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.bbs.NewForums;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.OtherConfig;
import com.alex.e.bean.home.WeatherData;
import com.alex.e.bean.misc.ResBean;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.BDLocationWrapper;
import com.alex.e.misc.ActivityProvider;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.presenter2.WeiboPublishPresenter;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.e.thirdparty.zxing.activity.QRCodeActivity;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.NetworkUtil;
import com.alex.app.util.PermissionUtils;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.SettingsPrefs;
import com.alex.app.util.StatUtil;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;
import com.flyco.roundview.RoundFrameLayout;
import com.google.common.collect.Lists;

import java.util.List;

public class HomeMenuFragment extends BaseCompatFragment implements ActivityProvider {
    @BindView(R.id.llWeather)
    LinearLayout llWeather;
    @BindView(R.id.cardView_ask_permission)
    CardView mAskPermission;

    @BindView(R.id.tv_month)
    TextView mMonth;
    @BindView(R.id.tv_nongli)
    TextView mNongli;

    @BindView(R.id.tv_today_temp)
    TextView mTodayTemp;
    @BindView(R.id.tv_today_pm)
    TextView mTodayPm;

    @BindView(R.id.tv_tomorrow_temp)
    TextView mTomorrowTemp;
    @BindView(R.id.tv_tomorrow_pm)
    TextView mTomorrowPm;
    @BindView(R.id.iv_today_weather)
    ImageView mTodayWeather;
    @BindView(R.id.iv_tomorrow_weather)
    ImageView mTomorrowWeather;
    @BindView(R.id.tv_day)
    TextView mDay;
    @BindView(R.id.tv_weekday)
    TextView mWeekday;
    @BindView(R.id.tv_nongli_month)
    TextView mNongliMonth;
    @BindView(R.id.rl_today)
    RelativeLayout rlToday;
    @BindView(R.id.rl_tomorrow)
    RelativeLayout rltomorrow;

    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_ok)
    TextView mOk;
    @BindView(R.id.tv_no_thanks)
    TextView mNoThanks;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.weather_layout)
    LinearLayout mWeatherLayout;
    /**
     * Computed in initViews: true only when the global index shortcut menu reports a gold-coin
     * mall status of 1.
     */
    public boolean showGcoinMall = true;
    /**
     * Computed in initViews as "not on wifi"; when true, the image-mode toggle joins the menu.
     */
    public boolean showNoImageOption = true;

    /**
     * The date line opens the configured calendar page and the weather block opens the weather
     * page. Each click does nothing while the global settings, their other section or the URL is
     * missing or empty.
     */
    @OnClick({R.id.tv_month, R.id.llWeather})
    public void onViewClicked(View view) {
        AppGlobalSetting globalSetting = AppSettings.getGlobalSetting();
        switch (view.getId()) {
            case R.id.tv_month:
                if (globalSetting != null && globalSetting.other != null && !TextUtils.isEmpty(globalSetting.other.calendar_url)) {
                    startActivity(WebViewActivity.newIntent(getContext(), globalSetting.other.calendar_url));
                }
                break;
            case R.id.llWeather:
                if (globalSetting != null && globalSetting.other != null && !TextUtils.isEmpty(globalSetting.other.weather_url)) {
                    startActivity(WebViewActivity.newIntent(getContext(), globalSetting.other.weather_url));
                }
                break;
        }
    }

    /**
     * Ends the whole host activity after the base handling, not just this fragment.
     */
    @Override
    public void onActionClick() {
        super.onActionClick();
        getHostActivity().finish();
    }

    /**
     * Posts c=other, a=indexShortcut with the session's province, city and district. On
     * "display_success" the parsed data is cached before it is shown, so the next initViews can
     * draw it at once.
     */
    private void loadWeather() {
        BDLocationWrapper location = AppSession.getLocation();
        ApiClient.requestPostWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if (TextUtils.equals("display_success", result.action)) {
                    WeatherData data = JsonUtil.parseObject(result.value, WeatherData.class);
                    RxFastCache.putSync("indexShortcut", data);
                    showWeather(data);
                }
            }
        }, "c", "other", "a", "indexShortcut", "province", location.getProvince(), "city", location.getCity(), "district", location.getDistrict());
    }

    /**
     * Returns true while logged out, which makes the caller abort the click; it also calls
     * setLoading(false) first.
     */
    private boolean requireLogin() {
        if (AppSession.isLoggedIn()) {
            return false;
        }
        setLoading(false);
        return true;
    }

    /**
     * A null argument (no cache yet, or a failed parse) leaves the header untouched. Each day's
     * row is hidden when its block is missing from the data.
     */
    private void showWeather(WeatherData data) {
        if (data == null) {
            return;
        }

        String[] strings = data.getLunar().trim().split(" ");
        // The header line joins date, weekday and lunar date with two spaces between each, e.g.
        // date + "  " + week + "  " + lunar.
        mMonth.setText(data.getDate() + "  " + data.getWeek() + "  " + data.getLunar());

        if (data.getToday_weather() != null) {
            com.alex.e.bean.home.WeatherData.TodayWeatherBean today_weather = data.getToday_weather();
            mTodayTemp.setText(data.getArea() + ":" + today_weather.getText() + " "+today_weather.getTemp());
            mTodayPm.setText(today_weather.getAqi());
            ImageUtil.loadImage(today_weather.getImage_url(), mTodayWeather);
            rlToday.setVisibility(View.VISIBLE);
        } else {
            rlToday.setVisibility(View.GONE);
        }

        if (data.getTomorrow_weather() != null) {
            com.alex.e.bean.home.WeatherData.TomorrowWeatherBean tomorrow_weather = data.getTomorrow_weather();
            mTomorrowTemp.setText("明天:"+tomorrow_weather.getTemp_desc());
            mTomorrowPm.setText(tomorrow_weather.getText());
            ImageUtil.loadImage(tomorrow_weather.getImage_url(), mTomorrowWeather);
            rltomorrow.setVisibility(View.VISIBLE);
        } else {
            rltomorrow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide-out transition uses android.transition, which exists from API 21, so
                // older devices just hide the card without animation.
                if(Build.VERSION.SDK_INT>=21) {
                    TransitionManager.beginDelayedTransition((ViewGroup) getRootView(), new Slide(Gravity.RIGHT));
                }
                // Stores the refusal under "AskWeather" before hiding the card.
                PrefUtil.putBoolean(getContext(), "AskWeather", false);
                mAskPermission.setVisibility(View.GONE);
            }
        });

        loadWeather();
    }
    @Override
    protected void initViews() {

        tv_content.setText(AppConfig.appName+"想为您提供精准的天气服务");
        AppGlobalSetting globalSetting = AppSettings.getGlobalSetting();
        // Every link in this chain must be non-null; a missing settings object simply hides the
        // mall entry.
        showGcoinMall = globalSetting != null && globalSetting.index != null && globalSetting.index.getShortcut_menu() != null && globalSetting.index.getShortcut_menu().getGcoin_mall_status() == 1;
        showNoImageOption = !NetworkUtil.isWifi();
        // The first five entries are added unconditionally and in this order. The click handler
        // relies on this: indexes 0 and 1 are the two publish entries and index 2 is the scan
        // entry.
        final List<ResBean> menuItems = Lists.newArrayList();
        menuItems.add(new ResBean("发帖子", R.drawable.discuz_app_forum_nav_post, Color.parseColor("#e6507b")));
        menuItems.add(new ResBean("发动态", R.drawable.discuz_app_forum_nav_suipai, Color.parseColor("#f26d5f")));
        menuItems.add(new ResBean("扫一扫", R.drawable.discuz_app_forum_nav_smickm, Color.parseColor("#ffa200")));
        menuItems.add(new ResBean("搜帖子", R.drawable.discuz_app_forum_nav_search, Color.parseColor("#35b87f")));
        menuItems.add(new ResBean("寻人", R.drawable.discuz_app_forum_nav_search_person, Color.parseColor("#5bb4da")));

        if (globalSetting != null) {
            OtherConfig other = globalSetting.other;
            if (other != null && other.task_menu_show_status == 1) {
                menuItems.add(new ResBean("任务中心", R.drawable.discuz_app_forum_nav_task_center, Color.parseColor("#66cccc")));
            }
        }

        if (showGcoinMall) {
            menuItems.add(new ResBean("金币商城", R.drawable.discuz_app_forum_nav_gcoin, Color.parseColor("#5bb4da")));
        }

        // Only one day/night entry is added. Its label reflects the current mode and names the
        // mode a tap switches to.
        if (SettingsPrefs.isBlackBackground(getHostActivity())) {
            menuItems.add(new ResBean("日间模式", R.drawable.discuz_app_forum_nav_light, Color.parseColor("#35b87f")));
        } else {
            menuItems.add(new ResBean("夜间模式", R.drawable.discuz_app_forum_nav_night, Color.parseColor("#35b87f")));
        }

        if (showNoImageOption) {
            // The label shows the current image setting: "无图模式" while isNetSet is false and "有图模式"
            // when it is true.
            if (!SettingsPrefs.isNetSet(getHostActivity())) {
                menuItems.add(new ResBean("无图模式", R.drawable.discuz_app_forum_nav_wtmoder, Color.parseColor("#35b87f")));
            } else {
                menuItems.add(new ResBean("有图模式", R.drawable.discuz_app_forum_nav_wtmoder_2, Color.parseColor("#35b87f")));
            }
        }

        menuItems.addAll(Lists.newArrayList(
                new ResBean("联系我们", R.drawable.discuz_app_forum_nav_contact, Color.parseColor("#66cccc")),
                new ResBean("意见反馈", R.drawable.discuz_app_forum_nav_feedback, Color.parseColor("#66cccc"))
        ));

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Each cell is sized from a quarter of the screen width to match the four-span grid;
        // MenuAdapter derives the icon frame from it.
        final MenuAdapter menuAdapter = new MenuAdapter(menuItems, DensityUtil.getScreenWidth() / 4);

        mRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                // Indexes 0 and 1 are the post-thread and post-dynamic entries; both need a
                // logged-in user, so a logged-out tap stops here.
                if (position == 0 || position == 1) {
                    if (requireLogin()) {
                        return;
                    }
                }

                Intent intent = null;
                // Dispatch goes by the label stored in the list. Toggled cells only change their
                // displayed text in convert, so the stored label can differ from the screen, which
                // is why both labels of each toggle are tested.
                String name = menuItems.get(position).name;
                if (TextUtils.equals("发帖子", name)) {
                    StatUtil.recordEvent(getHostActivity(), "shortcut_thread_add_button", "快捷_发帖子_按钮");
                    if (UserManager.checkAuthPhone(getHostActivity())) {
                        // The forum id stays null unless the forum page cache holds a NewForums
                        // object; then its default posting forum is passed on as a JSON string.
                        String forumId = null;
                        NewForums object = RxFastCache.getObject("BBS_PAGE_CACHE", NewForums.class);
                        if (object != null) {
                            forumId = (JsonUtil.toJsonString(object.default_post_selected_forum));
                        }
                        intent = ThreadPublishActivity.createIntent(getHostActivity(), forumId, 0);
                    }
                } else if (TextUtils.equals("发动态", name)) {
                    StatUtil.recordEvent(getHostActivity(), "shortcut_suipai_add_button", "快捷_发随拍_按钮");
                    if (UserManager.checkAuthPhone(getHostActivity())) {
                        // Opens the publish dialog in place and leaves intent null, so the
                        // activity is neither started nor finished below.
                        WeiboPublishPresenter.showPublishDialog(HomeMenuFragment.this, null, "", true);
                    }
                } else if (TextUtils.equals("扫一扫", name)) {
                    StatUtil.recordEvent(getHostActivity(), "shortcut_qrcode_button", "快捷_扫一扫_按钮");
                    intent = new Intent(getContext(), QRCodeActivity.class);
                } else if (TextUtils.equals("搜帖子", name)) {
                    StatUtil.recordEvent(getHostActivity(), "shortcut_search_button", "快捷_搜索_按钮");
                    intent = new Intent(getContext(), ThreadSearchActivity.class);
                } else if (TextUtils.equals("金币商城", name)) {
                    StatUtil.recordEvent(getHostActivity(), "shortcut_gcoin_mall_button", "快捷_金币商城_按钮");
                    intent = WebViewActivity.newIntent(getContext(), AppSettings.getGcoinMallUrl());
                } else if (TextUtils.equals("任务中心", name)) {
                    // Unlike the entries at 0 and 1, the login check here is done inline; when
                    // logged out it only calls setLoading(false) and launches nothing.
                    if (AppSession.isLoggedIn()) {
                        intent = WebViewActivity.newIntent(getContext(), AppSettings.getTaskCenterUrl());
                    } else {
                        setLoading(false);
                    }
                } else if (TextUtils.equals("日间模式", name) || TextUtils.equals("夜间模式", name)) {
                    // Flips the stored dark-background flag, then has the host redraw its night
                    // overlay. The host must be a BaseActivity because of the cast.
                    SettingsPrefs.setBlackBackground(getContext(), !SettingsPrefs.isBlackBackground(getHostActivity()));
                    ((BaseActivity) getHostActivity()).updateNightMask();
                    StatUtil.recordEvent(getHostActivity(), "shortcut_screen_lum_button", "快捷_屏幕亮度_按钮");
                } else if (TextUtils.equals("无图模式", name) || TextUtils.equals("有图模式", name)) {
                    StatUtil.recordEvent(getHostActivity(), "shortcut_image_button", "快捷_有无图模式_按钮");
                    // Flips the image-loading preference and tells the host "setResult".
                    SettingsPrefs.setNetSet(getContext(), !SettingsPrefs.isNetSet(getHostActivity()));
                    ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("setResult");
                } else if (TextUtils.equals("寻人", name)) {
                    StatUtil.recordEvent(getHostActivity(), "shortcut_nearby_user_button", "快捷_附近的人_按钮");
                    // When logged in, opens the nearby-user list screen; when logged out it calls
                    // setLoading(true) and launches nothing.
                    if (AppSession.isLoggedIn()) {
                        intent = SimpleActivity.createIntentWithListAndIndex(getContext(), 70, null, null, null, 1);
                    } else {
                        setLoading(true);
                    }
                } else if (TextUtils.equals("联系我们", name)) {
                    StatUtil.recordEvent(getHostActivity(), "shortcut_contact_us_button", "快捷_联系我们_按钮");
                    // Like the other links, this reads globalSetting.other only when it is loaded.
                    AppGlobalSetting contactSetting = AppSettings.getGlobalSetting();
                    if (contactSetting != null && contactSetting.other != null) {
                        intent = WebViewActivity.newIntent(getContext(), contactSetting.other.contact_url);
                    }
                } else if (TextUtils.equals("意见反馈", name)) {
                    StatUtil.recordEvent(getHostActivity(), "shortcut_feedback_button", "快捷_意见反馈_按钮");
                    intent = FeedBackActivity.createIntent(getContext(), null);
                } else {
                    ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("setResult");
                    ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("finish");
                }

                // Index 2 is always the scan entry. The QR activity starts only after camera and
                // storage are both granted, and then the host is finished; otherwise a toast
                // explains why.
                if (position == 2) {
                    Intent launchIntent = intent;
                    PermissionUtils.requestCameraAndStorage(getHostActivity(), new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onResult(boolean isAllGranted) {
                            if (!isAllGranted) {
                                ToastUtil.show(getString(R.string.permission_camera_tip));
                            } else {
                                startActivity(launchIntent);
                                ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("finish");
                            }
                        }
                    });
                } else {
                    // Toggle entries re-bind just their own cell so convert can read the updated
                    // preference and swap label and icon; the menu stays open.
                    if (TextUtils.equals("日间模式", name) || TextUtils.equals("夜间模式", name) || TextUtils.equals("无图模式", name) || TextUtils.equals("有图模式", name)) {
                        menuAdapter.notifyItemChanged(position);
                    } else if (intent != null) {
                        startActivity(intent);
                        ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("finish");
                    }
                }
            }
        });

        // Shows the last cached weather at once so the header is filled before loadWeather
        // answers.
        showWeather(RxFastCache.getObject("indexShortcut", WeatherData.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_menu;
    }

    /**
     * Binds each ResBean to a grid cell. The two toggle entries are drawn from the current
     * preferences rather than from their stored label and icon.
     */
    private class MenuAdapter extends StatefulAdapter<ResBean> {
        private int menuItemSize;

        public MenuAdapter(List<ResBean> data,int menuItemSize) {
            super(R.layout.item_home_menu, data);
            this.menuItemSize=menuItemSize;
        }

        @Override
        protected void convert(CommonViewHolder holder, ResBean item) {
            holder.setText(R.id.tv_name, item.name);
            RoundFrameLayout parentLayout = holder.getView(R.id.parentLayout);

            ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
            // The square icon frame is 60% of the cell width, e.g. a 1080 px wide screen gives 270
            // px cells and a 162 px frame.
            params.width = params.height = (int) (menuItemSize * 0.6f);
            parentLayout.setLayoutParams(params);

            ImageView ivIcon = holder.getView(R.id.iv_icon);
            String name = item.name;
            // Either label of a toggle is matched because the item's stored name is fixed when the
            // menu is built, while the preference may have changed since.
            if (TextUtils.equals("日间模式", name) || TextUtils.equals("夜间模式", name)) {
                if (SettingsPrefs.isBlackBackground(mContext)) {
                    holder.setText(R.id.tv_name, "日间模式");
                    ivIcon.setImageResource(R.drawable.discuz_app_forum_nav_light);
                } else {
                    holder.setText(R.id.tv_name, "夜间模式");
                    ivIcon.setImageResource(R.drawable.discuz_app_forum_nav_night);
                }
            } else if (TextUtils.equals("无图模式", name) || TextUtils.equals("有图模式", name)) {
                if (!SettingsPrefs.isNetSet(mContext)) {
                    holder.setText(R.id.tv_name, "无图模式");
                    ivIcon.setImageResource(R.drawable.discuz_app_forum_nav_wtmoder);
                } else {
                    holder.setText(R.id.tv_name, "有图模式");
                    ivIcon.setImageResource(R.drawable.discuz_app_forum_nav_wtmoder_2);
                }
            } else {
                // Non-toggle entries keep the drawable and label they were built with.
                ivIcon.setImageResource(item.res);
            }
            // Attaches the item listeners that deliver onItemClick to the handler set in
            // initViews.
            attachItemListeners(holder);
        }
    }
}
