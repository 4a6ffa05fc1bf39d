/*
 * Report form for a user or a message, chosen by a type argument together with a target id.
 * initViews loads preset reasons from the global settings, or four built-in ones when none are
 * configured, and lists them with a mark on the one matching the text box; tapping a reason fills
 * the box. The top-bar action is enabled only while the box has text, and onActionClick sends that
 * text to the user or message report endpoint. On a success action the host activity is asked to
 * finish two seconds later.
 */
package com.alex.e.ui.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSettings;
import com.alex.app.util.ListUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Report form: the user picks a preset reason or types one; the report is sent when the top bar's
 * right button is tapped.
 */
public class ReportFragment extends BaseCompatFragment {

    @BindView(R.id.et_desc)
    EditText mEtDesc;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private int type;// 0: report a user, 1: report a message

    public String targetId;

    /**
     * Arguments use key "0" for the type and "1" for the id; initViews reads the same keys back,
     * so both places must change together.
     */
    public static ReportFragment newInstance(int type, String id) {
        Bundle bundle = new Bundle();
        bundle.putInt("0", type);
        bundle.putString("1", id);
        ReportFragment reportFragment = new ReportFragment();
        reportFragment.setArguments(bundle);
        return reportFragment;
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
        // Type values other than 0 and 1 send nothing.
        if (type == 0) {
            reportUser(mEtDesc.getText().toString(), targetId);
        } else if (type == 1) {
            reportSms(mEtDesc.getText().toString(), targetId);
        }
    }

    public void onReportSuccess() {
        // Posting through the text box runs the finish on the main thread 2000 ms later; the
        // activity check skips it if the fragment was detached meanwhile, and the host activity
        // must implement BaseFragmentCallback or the cast throws.
        mEtDesc.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((BaseCompatFragment.BaseFragmentCallback) getActivity()).handleAction("finish");
                }
            }
        }, 2000L);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.g_e_report_layout;
    }

    private ReasonAdapter adapter;

    private List<String> reasons;

    @Override
    protected void initViews() {
        Bundle dataBundle = getArguments();
        // getArguments() is used without a null check, so a fragment not built with newInstance
        // throws here.
        type = dataBundle.getInt("0");
        targetId = dataBundle.getString("1");

        reasons = AppSettings.getGlobalSetting().user.report_reason;
        // Falls back to four built-in reasons when the setting holds no list entries.
        if (ListUtils.isEmpty(reasons)) {
            reasons = Lists.newArrayList(
                    "内容涉及非法内容",
                    "内容包含不文明言论",
                    "内容与事实不符",
                    "发帖人申请删除"
            );
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReasonAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(reasons);
        adapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Copies the chosen reason into the box and moves the cursor to its end; the box's
                // TextWatcher then refreshes the icons and enables the action.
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
                // Every edit redraws the rows, because each row's icon compares its reason with
                // the current text.
                adapter.notifyDataSetChanged();
                // Empty text disables the top-bar action; any character enables it.
                if (s.length() == 0) {
                    updateTitleClickable(false);
                } else {
                    updateTitleClickable(true);
                }
            }
        });
        // Starts disabled until the first edit.
        updateTitleClickable(false);
    }

    @Override
    protected void initData() {

    }

    public void reportSms(String reason, String relId) {
        // An empty reason shows a prompt and returns before any request.
        if (TextUtils.isEmpty(reason)) {

            ToastUtil.show("请输入理由或快捷选取");
            return;
        }
        java.util.HashMap<String, String> params = RequestParams.buildParams("relid", relId, "reason", reason);
        // Composes the scheduler transformer and createHelper's lifecycle binding; the result is
        // handled in doOnNext before it reaches the subscriber.
        ApiClient.getInstance().queryResult("msg", "userSmsReport", params)
                .compose(RxSchedulers.ioMainObservableTransformer())
                .compose(this.<Result>createHelper())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        // Only the exact action "operate_prompt_success" starts the delayed
                        // finish; other results are only passed to ResultHandler.
                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            onReportSuccess();
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>());

    }

    /**
     * Same check and flow as reportSms, but sends uid to the user report endpoint.
     */
    public void reportUser(String reason, String uid) {
        if (TextUtils.isEmpty(reason)) {

            ToastUtil.show("请输入理由或快捷选取");

            return;
        }
        java.util.HashMap<String, String> params = RequestParams.buildParams("uid", uid, "reason", reason);
        ApiClient.getInstance().queryResult("user", "userReport", params)
                .compose(RxSchedulers.ioMainObservableTransformer())
                .compose(this.<Result>createHelper())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            onReportSuccess();
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>());

    }

    /**
     * An inner class so each row can read the current text of mEtDesc.
     */
    public class ReasonAdapter extends StatefulAdapter<String> {


        public ReasonAdapter() {
            // Starts with no data; initViews supplies the reasons through setNewData.
            super(R.layout.item_field, null);
        }

        @Override
        protected void convert(CommonViewHolder helper, String item) {
            helper.setText(R.id.title, item);
            ImageView iconView = helper.getView(R.id.icon);
            // A row is marked selected only when the box text equals its reason exactly, so typing
            // a preset by hand marks it too.
            iconView.setImageResource(TextUtils.equals(mEtDesc.getText().toString(), item) ? R.drawable.selected : R.drawable.un_selected);
            attachItemListeners(helper);
        }
    }
}
