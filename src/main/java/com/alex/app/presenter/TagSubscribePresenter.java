/*
 * Builds the subscribed-tag pages of a weibo pager and saves the user's tag subscriptions. Tags
 * arrive either from the "configInfos" request started by onRefresh or from a JSON string given to
 * onTagsLoaded. Both paths go through applySortTags, which rebuilds one list fragment per tag in
 * the WeiboPublishPresenter and caches the tag list, and then the page is refreshed. Only
 * onTagsLoaded also posts the subscribed tag ids back to the server.
 */
package com.alex.app.presenter;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.bean.weibo.WeiboSubscribeTag;
import com.alex.app.presenter2.WeiboPublishPresenter;
import com.alex.e.fragment.weibo.WeiboListFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.RxSchedulers;

import java.util.List;

public class TagSubscribePresenter {

    private WeiboPublishPresenter tagView;

    public TagSubscribePresenter(WeiboPublishPresenter view) {
        tagView = view;
    }

    private void loadConfig() {
        ApiClient.getApiService().getResult("weibo", "configInfos")
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Other actions are ignored, which leaves the current pages and caches as
                        // they were.
                        if (TextUtils.equals("display_success", result.action)) {
                            WeiboConfig config = JsonUtil.parseObject(result.value, WeiboConfig.class);
                            // Stored synchronously so the config is cached before the pages are
                            // rebuilt from it.
                            RxFastCache.putSync("configInfos", config);
                            List<WeiboSubscribeTag> tags = config.subscribeSortTags;
                            applySortTags(tags);
                            tagView.refreshPage();
                        }
                    }

                })
                .subscribe(new NoopSubscriber<Result>());
    }

    private void applySortTags(List<WeiboSubscribeTag> tags) {
        // Released before the empty check so an empty tag list still clears the old pages. That
        // early return also skips clearCache and the cache write.
        tagView.release();
        if (ListUtils.isEmpty(tags)) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            WeiboSubscribeTag tag = tags.get(i);
            // the "-1" tag is not a subscribable one
            int isSubscribe = !TextUtils.equals("-1", tag.id) ? 1 : 0;
            WeiboListFragment fragment = WeiboListFragment.newInstanceForTag(1, tag.id,
                    isSubscribe, true);
            tagView.addImagePath(fragment, tag.name, tag.id);
        }
        tagView.clearCache();
        RxFastCache.put("subscribeSortTags2", tags);

    }

    /**
     * The position is not used; each refresh reloads the whole config.
     */
    public void onRefresh(int position) {
        loadConfig();
    }

    private void saveSubscribedTags(List<WeiboSubscribeTag> tags) {
        // Ids of subscribed tags are joined with a trailing comma, so tags 3 and 7 give "3,7,".
        // With none subscribed, an empty string is still posted.
        String tagIds = "";
        for (WeiboSubscribeTag weiboSubscribeTag : tags) {
            if (weiboSubscribeTag.is_subscribe == 1) {
                tagIds += weiboSubscribeTag.id + ",";
            }
        }
        RxSchedulers.subscribeIoMainQuiet(ApiClient.getApiService().postMap("weibo",
                "tagsSubscribe", RequestParams.buildParams("tags", tagIds)));
    }

    public void onTagsLoaded(String value) {
        List<WeiboSubscribeTag> tags = JsonUtil.parseArray(value, WeiboSubscribeTag.class);
        applySortTags(tags);
        tagView.refreshPage();
        saveSubscribedTags(tags);
    }
}
