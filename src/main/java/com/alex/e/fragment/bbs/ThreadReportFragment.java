/*
 * Lets the user report a thread, or one post when pid is set. The user types a reason or taps one
 * from a list taken from the cached global settings, fetching them first when the cache lacks
 * them. onActionClick sends the reason to the server and closes the host after a success prompt.
 * reportReasons is created in initViews, and initData adds to it, so initViews must run first.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.net.ResultSubscriber;
import com.alex.app.util.AppSettings;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreadReportFragment extends BaseCompatFragment {
    /**
     * Both come from the arguments under keys "0" and "1"; an empty pid means the request reports
     * the thread itself.
     */
    private String tid;
    private String pid;
    @BindView(R.id.mEtDesc)
    EditText mEtDesc;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ReasonAdapter adapter;
    private List<String> reportReasons;

    /**
     * Stores tid under "0" and pid under "1", which initViews reads back.
     */
    public static ThreadReportFragment newInstance(String tid, String pid) {

        Bundle args = new Bundle();
        ThreadReportFragment fragment = new ThreadReportFragment();
        args.putString("0", tid);
        args.putString("1", pid);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActionClick() {
        super.onActionClick();
        String reason = mEtDesc.getText().toString();
        // An empty reason only shows a toast and sends nothing.
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.show("请输入理由或快捷选取");
            return;
        }
        // The parameters are tid and the reason, plus pid only when it is non-empty. The c and a
        // entries choose the server action.
        HashMap<String, String> params = RequestParams.buildParams("tid", tid, "reason", reason);
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }
        params.put("c", "thread");
        params.put("a", "threadReport");
        ApiClient.requestWithMap(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    // close the page after the success prompt has been shown
                    mEtDesc.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 2.5 seconds the fragment may be detached, so a missing host
                            // skips the finish call.
                            if (getHostActivity() != null)
                                ((BaseFragmentCallback) getHostActivity()).handleAction("finish");
                        }
                    }, 2500);
                }
            }
        }, params);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report;
    }


    /**
     * Has an effect only when the host is a SimpleActivity; it toggles both clickability and
     * colour of that activity's right title text.
     */
    @Override
    protected void updateTitleClickable(boolean clickable) {
        if (getHostActivity() instanceof SimpleActivity) {
            TextView tvRight = ((SimpleActivity) getHostActivity()).getRightText();
            if (clickable) {
                tvRight.setClickable(true);
                tvRight.setTextColor(ContextCompat.getColor(getContext(), R.color.title_right_enabled));
            } else {
                tvRight.setClickable(false);
                tvRight.setTextColor(ContextCompat.getColor(getContext(), R.color.text_hint_gray));
            }
        }
    }


    @Override
    protected void initData() {
        // Cached reasons are used only when the list exists and is non-empty; otherwise the
        // settings are fetched and then read again from the cache.
        AppGlobalSetting global = AppSettings.getGlobalSetting();
        if (global != null
                && global.thread != null
                && global.thread.report_reason != null
                && global.thread.report_reason.size() > 0) {
            reportReasons.addAll(global.thread.report_reason);
            if (adapter != null)
                adapter.setNewData(reportReasons);
        } else {
            AppSettings.fetchGlobalSetting().compose(RxSchedulers.<Boolean>io_main()).subscribe(new ResultSubscriber<Boolean>() {
                @Override
                public void next(Boolean aBoolean) {
                    // The Boolean result is ignored; the callback re-reads the cache and leaves
                    // the list empty if the settings still lack reasons.
                    AppGlobalSetting global = AppSettings.getGlobalSetting();
                    if (global != null
                            && global.thread != null
                            && global.thread.report_reason != null
                            && global.thread.report_reason.size() > 0) {
                        reportReasons.addAll(global.thread.report_reason);
                        if (adapter != null)
                            adapter.setNewData(reportReasons);
                    }
                }
            });
        }

    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        tid = args.getString("0");
        pid = args.getString("1");
        // Created here rather than in initData, so it exists before initData adds reasons to it.
        reportReasons = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReasonAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Copies the tapped reason into the input and moves the cursor to the end; the
                // redraw then moves the checkmark to that row.
                mEtDesc.setText(adapter.getData().get(position));
                mEtDesc.setSelection(mEtDesc.getText().length());
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        mEtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each row's checkmark depends on exact equality with the input, so any edit
                // redraws every row. The action is enabled only while the input is non-empty.
                adapter.notifyDataSetChanged();
                if (s.length() == 0) {
                    updateTitleClickable(false);
                } else {
                    updateTitleClickable(true);
                }
            }
        });
        // Starts disabled before any text is entered.
        updateTitleClickable(false);

    }


    public class ReasonAdapter extends StatefulAdapter<String> {

        /**
         * Starts with no data; initData supplies the reasons later through setNewData.
         */
        public ReasonAdapter() {
            super(R.layout.item_select_option, null);
        }

        @Override
        protected void convert(CommonViewHolder viewHolder, String item) {
            viewHolder.setText(R.id.title, item);
            ImageView ivChoosed = viewHolder.getView(R.id.iv_choosed);
            // mark the reason matching the current input
            if (TextUtils.equals(mEtDesc.getText().toString(), item)) {
                ivChoosed.setImageResource(R.drawable.ic_check_single_on);
            } else {
                ivChoosed.setImageResource(R.drawable.ic_check_single_off);
            }
            this.attachItemListeners(viewHolder);

        }
    }
}
