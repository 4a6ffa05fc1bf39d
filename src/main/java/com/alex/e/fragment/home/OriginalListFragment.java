/*
 * Shows a paged list of original articles for one topic, whose id comes from the fragment
 * arguments. The base list fragment requests each page with buildParams and hands the response to
 * parseResult, which returns the items, stores the next page key and keeps the topic for sharing.
 * Tapping an item first reports a click to the server, then opens either a forum thread screen or
 * a web view, depending on the item's link. The action button shares the topic from the most
 * recent response.
 */
package com.alex.e.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.AppConfig;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RichTextUtils;
import com.alex.app.util.ShareUtil;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.a.wechat.HomeOriginalAdapter;
import com.alex.e.bean.home.HomeOriginalList;
import com.alex.e.bean.misc.Result;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 原创文章列表
 */
public class OriginalListFragment extends BaseAdapterListFragment<HomeOriginalList.ListBean, HomeOriginalAdapter> {

    private HomeOriginalList.TopicBean topic;
    private String topicId;

    /**
     * Fire-and-forget request: the consumer ignores the result, so a failed count never affects
     * navigation.
     */
    public void addClickNum(String articleId) {
        ApiClient.requestWithMap(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
            }
        }, RequestParams.buildParams("c","originalarticle","a","clickNumAdd","id",articleId));
    }

    /**
     * The topic id is stored under key "0", and onCreate reads it back from there, so instances
     * should be built through this method so the arguments exist.
     */
    public static OriginalListFragment newInstance(String topicId){
        Bundle bundle = new Bundle();
        bundle.putString("0",topicId);
        OriginalListFragment instance = new OriginalListFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void initAdapter() {
        adapter = adapter2 = new HomeOriginalAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The click is counted before navigating, whichever screen the link leads to.
                addClickNum(adapter.getItem(position).getId());
                String jumpUrl = adapter.getItem(position).getJump_url();

                // Only links containing both the forum domain and "tid=" open the native thread
                // screen; every other link, including a null one, goes to the web view.
                if (jumpUrl != null && jumpUrl.contains(AppConfig.bbsDomain) && jumpUrl.contains("tid=")) {
                    Matcher matcher = RichTextUtils.threadIdPattern.matcher(jumpUrl);
                    if (matcher.find()) {
                        // Keeps the matched text from its fifth character on; if the pattern finds
                        // no match, nothing is opened.
                        String threadId = matcher.group().substring(4);
                        startActivity(ThreadActivity.newIntentWithPage(getActivity(), threadId, null, 0));

                    }
                } else {
                    startActivity(WebViewActivity.newIntent(getActivity(), jumpUrl));
                }
            }
        });


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicId = getArguments().getString("0");
        setLazyLoad(true);
    }

    @Override
    protected List<HomeOriginalList.ListBean> parseResult(int pageIndex, Result result) {
        HomeOriginalList originalList = JsonUtil.parseObject(result.value, HomeOriginalList.class);
        // The next request uses the key stored here, so the server's next_page drives paging.
        setPageKey(originalList.getNext_page());
        List<HomeOriginalList.ListBean> homeOriginalLists = originalList.getList();
        // Replaced by each page's response; onActionClick shares whichever topic arrived last.
        topic = originalList.getTopic();
        return homeOriginalLists;
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
        // Nothing is shared until at least one page has been parsed and carried a topic.
        if (topic != null)
            ShareUtil.share(this, topic.getShare_title(), topic.getShare_desc(), topic.getShare_url(), topic.getShare_image_url());
    }
    @Override
    protected HashMap<String, String> buildParams() {
        return RequestParams.buildParams("c","originalarticle","a","list","topic_id",topicId);
    }
}
