/*
 * Collects a report reason for a page and submits it with the page's title and URL. newInstance
 * passes in the title and URL, and initViews reads them back. initViews also fills the reason list
 * from saved settings, or from five built-in entries. Tapping a reason copies it into the text
 * field. Every edit redraws the list, so the check mark follows the entry that matches the text
 * exactly, and enables the top bar's action only while there is text. onActionClick sends the
 * report and, on a success action, closes the host two seconds later.
 */
package com.alex.e.fragment.life;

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
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.SettingsPrefs;
import com.alex.app.util.ToastUtil;
import com.alex.e.bean.misc.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user report a page by title and URL, picking a stock reason or typing one, and sends
 * the report when the top bar's right button is tapped.
 */
public class UrlReportFragment extends BaseCompatFragment {
    @BindView(R.id.et_desc)
    EditText mEtDesc;

    /**
     * Filled from the arguments in initViews and sent as the pageTitle and pageUrl parameters of
     * the report.
     */
    String pageTitle;
    String pageUrl;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<String> reasons;
    private ReasonAdapter reasonAdapter;


    /**
     * Stores the title under key "0" and the URL under key "1"; initViews reads them back with the
     * same keys, so both sides must change together.
     */
    public static UrlReportFragment newInstance(String pageTitle, String pageUrl) {
        UrlReportFragment fragment = new UrlReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", pageTitle);
        bundle.putString("1", pageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_url_report;
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
        String s = mEtDesc.getText().toString();
        // Only a fully empty field is rejected; text made of spaces alone passes and is sent as
        // the reason.
        if ("".equals(s)) {
            ToastUtil.show("请输入理由或快捷选取");
            return;
        }
        // The trailing strings alternate between a parameter name and its value, so the request
        // carries c, a, pageTitle, pageUrl and reason.
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(UrlReportFragment.this.getContext(), result);
                if (!TextUtils.equals("operate_prompt_success", result.action)) return;
                // Posting on the text field delays the close by 2000 ms, and the host check inside
                // skips it if the fragment has lost its activity in the meantime.
                mEtDesc.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getHostActivity() != null)
                            ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("finish");
                    }
                },2000L);
            }
        }, "c", "other", "a", "webViewReportAdd", "pageTitle", pageTitle, "pageUrl", pageUrl, "reason", s);
    }

    @Override
    protected void initViews() {
        //get arguments
        Bundle arguments = getArguments();
        pageTitle = arguments.getString("0");
        pageUrl = arguments.getString("1");

        // A null or empty saved list falls back to five built-in reasons, so the list is never
        // empty.
        reasons = SettingsPrefs.getReportReasons(getContext());
        if(reasons==null || reasons.size()==0){
            reasons = new ArrayList<>();
            reasons.add("非法信息");
            reasons.add("淫秽图片");
            reasons.add("盗用图片");
            reasons.add("与版块内容不符");
            reasons.add("广告信息");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        reasonAdapter = new ReasonAdapter();
        recyclerView.setAdapter(reasonAdapter);
        reasonAdapter.setNewData(reasons);
        reasonAdapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Picking a reason replaces any typed text, moves the cursor to the end and
                // redraws the rows so the check mark moves to this entry.
                mEtDesc.setText(reasonAdapter.getData().get(position));
                mEtDesc.setSelection(mEtDesc.getText().length());
                reasonAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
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
                // Redrawing on every edit keeps each row's check mark in step with the text; for
                // example, adding one character after a picked reason unchecks it.
                reasonAdapter.notifyDataSetChanged();
                if (s.length() == 0) {
                    updateTitleClickable(false);
                } else {
                    updateTitleClickable(true);
                }
            }
        });

        updateTitleClickable(false);
    }


    @Override
    protected void initData() {
    }

    public class ReasonAdapter extends StatefulAdapter<String> {

        public ReasonAdapter() {
            super(R.layout.item_apply_view, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, String item) {
            holder.setText(R.id.title, item);
            ((ImageView) holder.getView(R.id.img_check))
                    .setImageResource(TextUtils.equals(mEtDesc.getText().toString(), item) ? R.drawable.ic_check_selected : R.drawable.ic_check_not_selected);
            attachItemListeners(holder);
        }
    }
}
