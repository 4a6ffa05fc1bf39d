package com.alex.app.presenter2;

import android.view.View;
import android.widget.TextView;

import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.listener.RecyclerHolderView;
import com.alex.app.presenter.SettingsPresenter2;
import com.alex.app.util.AppSettings;
import com.alex.app.util.UserManager;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.misc.FeedBackActivity;
import com.alex.e.adapter.profile.SystemSetAdapter;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.BasePageView;

/**
 * Rows of the settings page (SA 47/14), built by SettingsPresenter2 from TITLES, and what a tap
 * on each opens: the message, privacy, display, blacklist, sound and account pages, the web pages
 * the global setting names, feedback, cache clear, the update check, the lab and the developer page.
 */
public class SettingsMenuPresenter extends BasePresenter<RecyclerHolderView> implements BasePageView {
    /** Indices as SettingsPresenter2.buildSettingList reads them (5 = account deletion, 10 = cache,
     * 11 = version, 12 = admin lab, 13 = developer). */
    private static final String[] TITLES = {"消息设置", "隐私设置", "显示设置", "黑名单", "消息声音",
            "注销账号", "我的账号", "意见反馈", "关于我们", "隐私政策", "清除缓存", "检查更新", "实验室", "开发调试"};
    private final SettingsPresenter2 rowsHelper = new SettingsPresenter2(this);
    private SystemSetAdapter adapter;

    public SettingsMenuPresenter(RecyclerHolderView view) {
        super(view);
    }

    @Override
    public void onViewCreated() {
        adapter = new SystemSetAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                SystemSet item = adapter.getItem(position);
                // Taps are routed by title text. Each entry of TITLES must match a case in open(),
                // and a title that matches none does nothing.
                if (item != null && item.leftTitle != null) {
                    open(item.leftTitle, itemView);
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                return false;
            }
        });
        view.getRecyclerView().setAdapter(adapter);
        refreshData();
    }

    public void refreshData() {
        adapter.setNewData(rowsHelper.buildSettingList(TITLES));
    }

    private void openPage(int type) {
        // All SimpleActivity pages opened here share request code 10001. The account page uses 405
        // so its result can be told apart.
        startActivityForResult(SimpleActivity.createIntent(getContext(), type), 10001);
    }

    private void openUrl(String url) {
        startActivity(WebViewActivity.newIntent(getContext(), url));
    }

    private void open(String title, View itemView) {
        switch (title) {
            case "消息设置":
                openPage(60);
                break;
            case "隐私设置":
                // The privacy page opens only when checkLogin passes; otherwise the tap does
                // nothing more here.
                if (UserManager.checkLogin(getActivity(), true)) openPage(67);
                break;
            case "显示设置":
                openPage(66);
                break;
            case "黑名单":
                // Like the privacy page, the blacklist needs a login.
                if (UserManager.checkLogin(getActivity(), true)) openPage(61);
                break;
            case "消息声音":
                openPage(86);
                break;
            case "注销账号":
                openUrl(AppSettings.getDeleteAccountUrl());
                break;
            case "我的账号":
                // This uses code 405 rather than openPage's 10001, so the account page's result is
                // handled separately.
                startActivityForResult(SimpleActivity.createIntent(getContext(), 41), 405);
                break;
            case "意见反馈":
                startActivity(FeedBackActivity.createIntent(getContext(), null));
                break;
            case "关于我们":
                openUrl(AppSettings.getAboutUsUrl());
                break;
            case "隐私政策":
                openUrl(AppSettings.getPrivacyManageUrl());
                break;
            case "清除缓存":
                // The row's summary view is passed so clearCache can update what the row shows.
                rowsHelper.clearCache((TextView) itemView.findViewById(R.id.summary));
                break;
            case "检查更新":
                rowsHelper.checkUpdate();
                break;
            case "实验室":
                openPage(45);
                break;
            case "开发调试":
                openPage(93);
                break;
            default:
                break;
        }
    }
}
