/*
 * Collects a report for one post and sends it to the weibo reportAdd endpoint. newInstance packs
 * the post id and author id into arguments, and initViews reads them back and fills the reason
 * list from saved settings or a built-in list. The edit box holds the reason. Tapping a row copies
 * its text in, and every text change redraws the rows so the check mark follows the text. Each
 * change also enables the top bar's action only while text is present, and onActionClick sends
 * that text and closes the host after a success.
 */
package com.alex.e.fragment.weibo;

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
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.SettingsPrefs;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Report screen for one post: the user types a reason or taps a preset one, and the report is sent
 * when the top bar's right button is tapped.
 */
public class WeiboReportFragment extends BaseCompatFragment {

    @BindView(R.id.mEtDesc)
    EditText mEtDesc;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    String mid = null;
    String authorId = null;
    private ReasonAdapter adapter;
    private List<String> reasons;

    /**
     * Keys "0" and "1" must match the keys initViews reads back.
     */
    public static WeiboReportFragment newInstance(String mid, String authorId){
        WeiboReportFragment fragment = new WeiboReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0",mid);
        bundle.putString("1",authorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActionClick() {
        super.onActionClick();

        // Submission happens on the top bar's right button; an empty reason only shows a
        // toast and nothing is sent.
        final String reason = mEtDesc.getText().toString();
        if("".equals(reason)){
            ToastUtil.show("请输入理由或快捷选取");
            return;
        }

        // Parameters are alternating key and value strings: "c" maps to "weibo", "a" to
        // "reportAdd", followed by mid, reason and authorId.
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(),result);
                // Only the success action closes the screen; any other result leaves the form in
                // place for editing and resending.
                if(!TextUtils.equals("operate_prompt_success",result.action)){
                    return;
                }
                // The close waits 2000 ms, and the host is checked again when it fires because the
                // fragment may be detached by then. The host must implement BaseFragmentCallback
                // or the cast fails.
                mEtDesc.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getHostActivity() != null) {
                            ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("finish");
                        }
                    }
                },2000L);
            }
        },"c","weibo","a","reportAdd", "mid", mid,"reason",reason,"authorId",authorId);
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        mid = args.getString("0");
        authorId = args.getString("1");

        // A null or empty saved list falls back to five built-in reasons, so the list always has
        // rows.
        reasons = SettingsPrefs.getReportReasons(getContext());
        if(reasons == null || reasons.size() ==0){
            reasons = new ArrayList<>();
            reasons.add("非法信息");
            reasons.add("淫秽图片");
            reasons.add("盗用图片");
            reasons.add("与版块内容不符");
            reasons.add("广告信息");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReasonAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(reasons);

        // Tapping a row replaces the whole text with that reason and puts the cursor at its end.
        // It then redraws the rows so only a row equal to the text shows the checked icon.
        adapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mEtDesc.setText(adapter.getData().get(position));
                mEtDesc.setSelection(mEtDesc.getText().length());
                adapter.notifyDataSetChanged();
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
                // Typed text also drives the check marks: typing a preset exactly checks its row,
                // and one extra character unchecks it.
                adapter.notifyDataSetChanged();
                if(s.length() ==0 ){
                    updateTitleClickable(false);
                }else{
                    updateTitleClickable(true);
                }
            }
        });
        // The action starts disabled until an edit makes the text non-empty.
        updateTitleClickable(false);
    }

    /**
     * Rows are drawn from the enclosing fragment's current text. The adapter is created without
     * data and filled by setNewData in initViews.
     */
    public class ReasonAdapter extends StatefulAdapter<String> {
        public ReasonAdapter(){
            super(R.layout.item_select_option,null);
        }

        @Override
        protected void convert(CommonViewHolder helper, String item) {
            helper.setText(R.id.title,item);
            ImageView tag = helper.getView(R.id.iv_tag);
            // the reason matching the current text gets the checked icon
            tag.setImageResource(TextUtils.equals(mEtDesc.getText().toString(),item) ? R.drawable.ic_check_single_on : R.drawable.ic_check_single_off);
            attachItemListeners(helper);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report;
    }
}
