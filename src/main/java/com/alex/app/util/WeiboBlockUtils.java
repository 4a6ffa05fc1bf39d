/*
 * Filters feed items against a locally stored list of blocked ids, and sends the red-pack cancel
 * request. The block list is read lazily from the preference "WeiboBanKuaiList" (a JSON string
 * array) on first use by mergeWeiboList or addBlockedBanKuai. It is kept in a static list and
 * written back in full after each addition.
 */
package com.alex.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.TopGameBean;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboNew;
import com.alex.progress.ResultListener;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class WeiboBlockUtils {

    /**
     * Null until first load; only this static copy is consulted, so changes made to the preference
     * elsewhere are not seen until loadBlockList runs again.
     */
    private static List<String> blockedBanKuaiList;

    public static void cancelRedPack(Context context, String mid,  final ResultListener listener) {
        // The result reaches listener from doOnNext; subscribing with NoopSubscriber starts the
        // chain and ignores the outcome.
        ApiClient.getApiService().queryResult("weibo","redPackCancel", RequestParams.buildParams("id", mid))
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(context){

                    @Override
                    public void next(Result data) throws Exception {
                        LogUtil.logDebug("next");
                        if(listener != null) {
                            listener.onResult(data);
                        }
                    }
                }).subscribe(new NoopSubscriber<Result>() {

            @Override
            public void onTerminate() {
                super.onTerminate();
            }

            @Override
            public void onStart() {
            }
        });
    }

    public static List<Weibo> mergeWeiboList(List<WeiboNew> weiboNewList, List<TopGameBean> topGameArr){

        if (blockedBanKuaiList == null) {
            loadBlockList();
        }

        List<Weibo> list = new ArrayList<>();
        // A type 3 header carrying the top-game list goes first when that list is non-empty.
        if(topGameArr != null && topGameArr.size() > 0) {
            Weibo weibo = new Weibo();
            weibo.type = 3;
            weibo.topGameArr = topGameArr;
            list.add(weibo);
        }

        for(int i = 0; i< weiboNewList.size(); i++) {
            WeiboNew find = weiboNewList.get(i);
            if(find == null || find.data == null) {
                continue;
            }

            // Feed type strings map to item types: content gives 0, rmd_user 1, rmd_group 2; any
            // other string keeps the item's existing type.
            if(TextUtils.equals(find.type, "content")){
                find.data.type = 0;
            } else if(TextUtils.equals(find.type, "rmd_user")) {
                find.data.type = 1;
            } else if(TextUtils.equals(find.type, "rmd_group")) {
                find.data.type = 2;
            }

            // Items whose dataid is in the block list are dropped; blocking id "7" removes every
            // entry with dataid "7".
            if(blockedBanKuaiList.contains(find.data.dataid)) {
                continue;
            }

            list.add(find.data);
        }

        return list;
    }

    public static void loadBlockList() {
        try {
            blockedBanKuaiList = JsonUtil.parseArray(
                    PrefUtil.getString(AppSession.getApplication(), "WeiboBanKuaiList", ""), String.class);
            // Empty or unparsable JSON that yields null becomes an empty list.
            if (blockedBanKuaiList == null) {
                blockedBanKuaiList = new ArrayList<>();
            }
        } catch (Exception e) {
            LogUtil.logDebug(TextUtils.concat("Exception: ", e.toString()).toString());
        }
    }

    public static void addBlockedBanKuai(String banKuaiId) {
        if (blockedBanKuaiList == null) {
            loadBlockList();
        }

        // Appends without a duplicate check; repeats do not change the contains test in
        // mergeWeiboList.
        blockedBanKuaiList.add(banKuaiId);

        try {
            PrefUtil.putString(AppSession.getApplication(), "WeiboBanKuaiList", JsonUtil.toJsonString(blockedBanKuaiList));
        } catch (Exception e) {
            LogUtil.logDebug(TextUtils.concat("Exception: ", e.toString()).toString());
        }
    }
}
