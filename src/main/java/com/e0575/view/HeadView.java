/*
 * Builds a carousel header around a FlashView and routes taps on its slides to the matching
 * screen. initData copies the supplied TopLine list into mData and rebuilds image and title lists
 * for the FlashView, but skips the rebuild when the titles match what is already shown. The click
 * listener maps the tapped position back to an item by modulo and opens an activity chosen by the
 * item's datatype, or by its viewtype for ads. It then sends a GET click-count request through
 * loadData. Callers construct the object, pass data to initData and attach the view returned by
 * getLayout.
 */
package com.e0575.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.Module;
import com.e.entity.topic.TopLine;
import com.e.utils.Util;
import com.e0575.bean.WeiboTag;
import com.e0575.ui.activity.ForumActivity;
import com.e0575.ui.activity.ThreadActivity;
import com.e0575.ui.activity.WebViewActivity;
import com.e0575.ui.activity.WeiboDetailActivity;
import com.e0575.ui.activity.WeiboListActivity;
import com.gc.flashview.FlashView;
import com.gc.flashview.listener.FlashViewListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表头部轮播图
 */
public class HeadView {
    private Context mContext;
    private LayoutInflater inflater;

    private View mHeadView;
    private FlashView flashView;

    /**
     * mData, mImages and mTitles stay index-aligned, so entry i of each describes the same slide;
     * initData clears and refills all three together.
     */
    private List<TopLine> mData = new ArrayList<TopLine>();
    private List<String> mImages = new ArrayList<String>();
    private List<String> mTitles = new ArrayList<String>();

    public HeadView(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so its root layout params only take effect once
        // the caller adds the view to a container.
        mHeadView = inflater.inflate(R.layout.head_view, null);
        flashView = (FlashView) mHeadView.findViewById(R.id.flash_view);
        flashView.setEffect(2);
        flashView.setOnPageClickListener(new FlashViewListener() {

            @Override
            public void onClick(int position) {
                // Taps that arrive before initData has supplied items are ignored, which also
                // keeps the modulo below from dividing by zero.
                if (mData == null || mData.size() == 0) {
                    return;
                }

                // Any exception from the lookup, an activity start or the request is printed and
                // swallowed, so one bad item cannot crash the tap handler.
                try {
                    // The position is reduced modulo the item count, so any index still maps to a
                    // slide; for example, position 7 with 3 items selects item 1.
                    TopLine topicPic = mData.get(position % mData.size());
                    String type = topicPic.getDatatype();
                    // The literal comes first in each comparison, so a null or unknown datatype
                    // matches no branch without throwing; no screen opens, but the click request
                    // below is still sent.
                    if ("url".equals(type)) {
                        startWebViewActivity(topicPic.getUrl());
                    } else if ("suipai_info".equals(type)) {
                        startWeiboDetailActivity(topicPic.getMid());
                    } else if ("thread".equals(type)) {
                        startThreadActivity(topicPic.getTid());
                    } else if ("forum".equals(type)) {
                        startForumActivity(topicPic.getFid());
                    } else if ("suipai_list".equals(type)) {
                        // For a plain suipai_list item, a topic takes priority over a tag id; with
                        // neither present, the list opens with an empty topic.
                        if (!TextUtils.isEmpty(topicPic.getMtopic())) {
                            startWeiboListActivity(topicPic.getMtopic());
                        }
                        else if(!TextUtils.isEmpty(topicPic.getMtagid())){
                            WeiboTag weiboTag=new WeiboTag(topicPic.getMtagid(),topicPic.getTagname());
                            startWeiboListActivity(weiboTag);
                        }
                        else {
                            startWeiboListActivity("");
                        }
                    } else if ("adv".equals(type)) {
                        String viewtype = topicPic.getViewtype();
                        if ("url".equals(viewtype)) {
                            startWebViewActivity(topicPic.getUrl());
                        } else if ("forum".equals(viewtype)) {
                            startForumActivity(topicPic.getFid());
                        } else if ("thread".equals(viewtype)) {
                            startThreadActivity(topicPic.getTid());
                        } else if ("suipai_info".equals(viewtype)) {
                            startWeiboDetailActivity(topicPic.getMid());
                        } else if ("suipai_list".equals(viewtype)) {
                            // For ads the priority is reversed: a tag id wins over a topic.
                            if (!TextUtils.isEmpty(topicPic.getMtagid())) {
                                WeiboTag weiboTag=new WeiboTag(topicPic.getMtagid(),topicPic.getTagname());
                                startWeiboListActivity(weiboTag);
                            }
                            else if(!TextUtils.isEmpty(topicPic.getMtopic())){
                                startWeiboListActivity(topicPic.getMtopic());
                            }
                            else {
                                startWeiboListActivity("");
                            }
                        }
                    }

                    // Every tap that reaches this point sends one click-count request, to the adv
                    // endpoint for ads and to the article endpoint otherwise; the callback is
                    // null, so the response and any failure go unobserved.
                    if ("adv".equals(type)) {
                        RequestParams params = new RequestParams("gb2312");
                        params.addQueryStringParameter("id", topicPic.getId());
                        loadData(HttpRequest.HttpMethod.GET,
                                "http://client.portal.example/app.php?c=adv&a=clickAdd", params, null);
                    } else {
                        RequestParams params = new RequestParams("gb2312");
                        params.addQueryStringParameter("id", topicPic.getId());
                        loadData(HttpRequest.HttpMethod.GET,
                                "http://client.portal.example/app.php?c=article&a=clickAdd", params, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 启动Web页面
     */
    private void startWebViewActivity(String mUrl) {
        Intent i = new Intent(mContext, WebViewActivity.class);
        i.putExtra("URL", mUrl);
        mContext.startActivity(i);
    }

    /**
     * 启动随拍爆料详情页面
     *
     * @param mid 随拍爆料id
     */
    private void startWeiboDetailActivity(String mid) {
        Intent intent = new Intent(mContext, WeiboDetailActivity.class);
        intent.putExtra("weibo_mid", mid);
        mContext.startActivity(intent);
    }

    /**
     * 打开帖子详情页面
     *
     * @param tid 帖子ID
     */
    private void startThreadActivity(String tid) {
        Intent intent = new Intent(mContext, ThreadActivity.class);
        intent.putExtra("tid", tid);
        mContext.startActivity(intent);
    }

    /**
     * 打开模块列表
     *
     * @param fid 模块ID
     */
    private void startForumActivity(String fid) {
        // Only the id is known here, so the Module is built with two empty strings and passed as
        // JSON text in the "module" extra.
        Module module = new Module(fid, "", "");
        Intent intent = new Intent(mContext, ForumActivity.class);
        intent.putExtra("module", JSON.toJSONString(module));
        mContext.startActivity(intent);
    }

    /**
     * 启动随拍爆料列表
     *
     * @param topic 话题
     */
    private void startWeiboListActivity(String topic) {
        Intent intent = new Intent(mContext, WeiboListActivity.class);
        intent.putExtra("weibo_topic", topic);
        mContext.startActivity(intent);
    }
    /**
     * 启动随拍爆料列表
     *
     * @param weiboTag 标签
     */
    private void startWeiboListActivity(WeiboTag weiboTag) {
        Intent intent = new Intent(mContext, WeiboListActivity.class);
        // The tag travels as JSON under "weibo_list_tag", a different extra key from the one the
        // String overload uses for a topic.
        intent.putExtra("weibo_list_tag", JSON.toJSONString(weiboTag));
        mContext.startActivity(intent);
    }

    /**
     * 初始化数据
     */
    public void initData(List<TopLine> data) {
        // Null or empty input is ignored, so the slides already shown stay in place rather than
        // being cleared.
        if (data == null || data.size() == 0) {
            return;
        }

        // When isDataChanged reports no change, the lists are left untouched and the FlashView is
        // not handed the same images again.
        if (!isDataChanged(data)) {
            return;
        }

        // 更新数据
        mData.clear();
        mData.addAll(data);

        // 整理图片、标题数据
        mImages.clear();
        mTitles.clear();

        for (TopLine topic : mData) {
            mImages.add(topic.getPics());
            mTitles.add(topic.getTitle());
        }

        flashView.setImageUris(mImages, mTitles);
    }

    /**
     * 判断数据是否有更新
     */
    private boolean isDataChanged(List<TopLine> data) {
        // Reports a change when nothing is loaded yet, when the sizes differ, or when any title at
        // the same index differs. Only titles are compared, so new pictures or links under
        // unchanged titles count as no change. For example, old titles [A,B] against new [A,C]
        // give true at index 1, while [A,B] against [A,B] with new images give false.
        boolean isChanged = false;
        if (mData.size() != 0) {
            if (mData.size() == data.size()) {
                for (int i = 0; i < mData.size(); i++) {
                    if (!mData.get(i).getTitle()
                            .equals(data.get(i).getTitle())) {
                        isChanged = true;
                        break;
                    }
                }
            } else {
                isChanged = true;
            }
        } else {
            isChanged = true;
        }

        return isChanged;
    }

    public void onDestroy() {

    }

    /**
     * 外部通过该方法获取View
     */
    public View getLayout() {
        return mHeadView;
    }

    /**
     * Sends a request through the shared Util.httpUtils client. A missing params object is
     * replaced by an empty GB2312 one, and the query parameters are logged. Util.injectSafeParams
     * then adds its fields. If Util.isNetworkAvailable returns -1, the request is dropped, and
     * callback.onFailure is called only when a callback was given.
     */
    protected void loadData(HttpRequest.HttpMethod httpMethod, String url,
                            RequestParams params, RequestCallBack<String> callback) {
        if (params == null) {
            params = new RequestParams("gb2312");
        }
        if (params.getQueryStringParams() != null) {

            LogUtils.d(url + params.getQueryStringParams().toString());
        }
        // Injection runs after the log line, so the log shows only the parameters the caller
        // supplied.
        Util.injectSafeParams(params);

        if (Util.isNetworkAvailable() == -1) {
            if (callback != null) {
                callback.onFailure(new HttpException(
                        "network is unavailable error"), null);
            }
            return;
        }

        Util.httpUtils.send(httpMethod, url, params, callback);
    }
}
