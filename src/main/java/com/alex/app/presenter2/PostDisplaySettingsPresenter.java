package com.alex.app.presenter2;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.listener.RecyclerHolderView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.presenter.SettingsPresenter;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.SettingsPrefs;
import com.alex.app.util.UserManager;
import com.alex.e.R;
import com.alex.e.adapter.profile.SystemSetAdapter;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.BaseListView;

/**
 * Rows of the display settings page (SA 66), built by SettingsPresenter: the post font size (a
 * picker) and three switches; showing the phone model is kept by the server, the traffic-saving
 * and night modes in the local preferences.
 */
public class PostDisplaySettingsPresenter extends BasePresenter<RecyclerHolderView> implements BaseListView {
    /** Order as SettingsPresenter.buildItems reads it: font size, then the switches 0, 1, 2. */
    private static final String[] LABELS = {"帖子字号", "显示手机型号", "省流量模式", "夜间模式"};
    private final SettingsPresenter rowsHelper = new SettingsPresenter(this);
    private SystemSetAdapter adapter;

    public PostDisplaySettingsPresenter(RecyclerHolderView view) {
        super(view);
    }

    @Override
    public void onViewCreated() {
        adapter = new SystemSetAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                SystemSet item = adapter.getItem(position);
                // Rows are told apart by their title text, not by position, so LABELS must match
                // the leftTitle values that buildItems writes.
                if (item != null && TextUtils.equals(LABELS[0], item.leftTitle)) {
                    // The row's summary view is passed so the dialog can show the chosen size in
                    // that row.
                    rowsHelper.showFontSizeDialog((TextView) itemView.findViewById(R.id.summary));
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                return false;
            }
        });
        adapter.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The adapter keeps the row's SystemSet in the button's tag. The flag is stored
                // first so that a rebind of the row keeps the tapped state.
                SystemSet item = (SystemSet) button.getTag();
                item.switchChecked = checked;
                if (TextUtils.equals(LABELS[1], item.leftTitle)) {
                    // This setting is kept by the server. Without a login the rows are rebuilt, so
                    // the switch shows what buildItems reads, not the tap.
                    updateShowDeviceModel(checked);
                } else if (TextUtils.equals(LABELS[2], item.leftTitle)) {
                    SettingsPrefs.setNetSet(getContext(), checked);
                } else if (TextUtils.equals(LABELS[3], item.leftTitle)) {
                    SettingsPrefs.setBlackBackground(getContext(), checked);
                }
            }
        });
        view.getRecyclerView().setAdapter(adapter);
        refreshData();
    }

    public void refreshData() {
        adapter.setNewData(rowsHelper.buildItems(LABELS));
    }

    private void updateShowDeviceModel(boolean show) {
        if (!UserManager.checkLogin(getActivity(), true)) {
            refreshData();
            return;
        }
        // The server takes num as "1" (show) or "0" (hide).
        ApiClient.getApiService().postForm("user", "updateShowDeviceModel", RequestParams.buildParams("num", show ? "1" : "0"))
                .compose(getObservable())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        // On success the login info is reloaded. Any other action rebuilds the
                        // rows, so the switch does not keep a value the server did not accept.
                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            UserManager.loadLoginInfo();
                        } else {
                            refreshData();
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }
}
