/*
 * Loads the user's subscription configuration with login parameters, converts it into a list of
 * HomeInfo entries and hands that list to a HomePageSubcribeView for editing. Each time the view
 * reports a selection change, the subscribed subset is serialised to JSON and stored as the
 * activity result. Whatever was stored last is what the caller receives when the screen closes.
 */
package com.e0575.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.utils.Util;
import com.e0575.base.BaseActivity;
import com.e0575.bean.HomeInfo;
import com.e0575.bean.HomeSubscribeConfig;
import com.e0575.util.DataChangeUtil;
import com.e0575.view.HomePageSubcribeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 首页订阅页面
 * 
 **/
public class HomePageSubscribeActivity extends BaseActivity {

    /**
     * Result extra key whose value is a JSON array string of the subscribed HomeInfo items, not a
     * parcelable list.
     */
    public static final String RESULT_DATA = "home_subscribe_result_data";
    public static final String EXTRA_NAME_SUBSCRIBE_DATA = "subscribe_data";

    /**
     * A single Intent is reused for every change, and putExtra overwrites the same key, so only
     * the latest selection survives.
     */
    private Intent mResultData = new Intent();

    @ViewInject(R.id.iv_back)
    private ImageView mIvBack;// 返回按钮

    @ViewInject(R.id.homepage_subcribe_view)
    private HomePageSubcribeView mSubcribeView;

    /**
     * Set only after a successful, non-empty response; stays null if the request fails.
     */
    private List<HomeInfo> mHomeInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_subscribe);
        ViewUtils.inject(this);
        // initView runs first so the change listener is already attached when the asynchronous
        // data arrives.
        initView();
        initData();
    }

    private void initData() {
        showLoadingView();
        // Parameters are encoded as gb2312, and the login parameters are appended before sending.
        RequestParams params = new RequestParams("gb2312");
        Util.injectLoginParams(params);
        loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=shortcut&a=subscriptionInfos", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissLoadingView();
                        String result = parseResult(responseInfo.result);
                        // An empty parsed result skips parsing entirely, leaving the view without
                        // data and mHomeInfos null.
                        if (!"".equals(result)) {
                            HomeSubscribeConfig config = JSON.parseObject(
                                    result, HomeSubscribeConfig.class);

                            mHomeInfos = DataChangeUtil
                                    .homeInfosChange(config);
                            mSubcribeView.setData(mHomeInfos);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failure only hides the loading view; there is no message and no retry.
                        dismissLoadingView();
                    }

                });

    }

    private void initView() {

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSubcribeView
                .setOnSelectedChangeListener(new HomePageSubcribeView.OnSelectedChangeListener() {
                    @Override
                    public void onChange(List<HomeInfo> data) {
                        // Only the entries DataChangeUtil picks as subscribed are sent back, not
                        // the full list passed to the callback.
                        List<HomeInfo> subData = DataChangeUtil.getSubScribeHomeInfo(data);
                        mResultData.putExtra(RESULT_DATA,
                                JSON.toJSONString(subData));
                        // RESULT_OK is set only after the user changes something; leaving without
                        // a change returns the default canceled result.
                        setResult(Activity.RESULT_OK, mResultData);
                    }
                });

    }
}
