/*
 * Backs a user timeline list. It builds the list request parameters and handles the praise, share,
 * report and open actions for each Timeline item, choosing by its content_relation_info_source
 * value, where 2 is a topic thread and 3 a single reply. Praise requests go through a
 * PraisePresenter that is created on first use with this presenter as its ItemUpdateView.
 * updateItem forwards each outcome to the FloatingView. userId and infoSource are set only in
 * restoreState, so they stay null and 0 until it runs.
 */
package com.alex.app.presenter2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.user.Timeline;
import com.alex.app.presenter.PraisePresenter;
import com.alex.app.listener.FloatingView;
import com.alex.app.net.RequestParams;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.e.presenter.base.FragmentHost;
import com.alex.weibo.presenter.ItemUpdateView;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ShareUtil;

import java.util.HashMap;

public class TimelinePresenter extends BasePresenter<FloatingView> implements ItemUpdateView, FragmentHost {

    /**
     * Read from key "0"; when it is null or empty, no uid parameter is sent.
     */
    private String userId;
    /**
     * Read from key "1"; a value of 0 leaves out the infosource parameter.
     */
    private int infoSource;
    private PraisePresenter praiseHelper;

    public TimelinePresenter(FloatingView view) {
        super(view);
    }


    /**
     * Created on the first praise action and reused afterwards.
     */
    private PraisePresenter getPraiseHelper() {
        if (praiseHelper == null) {
            praiseHelper = new PraisePresenter(this);
        }
        return praiseHelper;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Expects a non-null bundle; missing keys leave userId null and infoSource 0.
        userId = savedInstanceState.getString("0");
        infoSource = savedInstanceState.getInt("1");
    }

    @Override
    public void updateItem(PraisePresenter.PraiseType type, int position, boolean result) {
        view.onFloatingItem(type, position, result);
    }

    public HashMap<String, String> buildListParams() {
        // For example, userId "5" and infoSource 2 give c=other, a=contentList, uid=5,
        // infosource=2.
        HashMap<String, String> params = RequestParams.buildParams("c", "other", "a", "contentList");
        if (!TextUtils.isEmpty(userId)) {
            params.put("uid", userId);
        }

        if (infoSource != 0) {
            params.put("infosource", String.valueOf(infoSource));
        }

        return params;
    }

    public void handleRelationClick(final Timeline data, int position) {
        // Type 1 toggles praise using the item's praiseInfos and mid, type 2 likes the thread by
        // tid, and type 3 praises the reply by pid. Any other value does nothing.
        switch (data.content_relation_info_source) {
            case 1:
                getPraiseHelper().togglePraise(getContext(), position, data.praiseInfos, data.mid);
                break;
            case 2:
                getPraiseHelper().likeThread(getContext(), position, data.tid);
                break;
            case 3:
                getPraiseHelper().requestReplyPraise(getContext(), position, data.pid);
                break;
        }
    }

    public void showMoreDialog(final Timeline item) {
        // Index 0 is share and index 1 is report; the which checks below depend on this order.
        String[] dialogItems = new String[]{"分享", "举报"};
        DialogUtils.showArrayDialog(getActivity(), dialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            //分享
                            switch (item.content_relation_info_source) {
                                // Type 1 shares with an image, keyed by mid and uid. Thread and
                                // reply shares pass tid, and pass pid only for a reply.
                                case 1:
                                    ShareUtil.showShareWithImage(view, null, item.share.shareTitle,
                                            item.share.shareDescr,
                                            item.share.shareUrl, item.share.shareImageUrl, item.mid, item.uid);

                                    break;
                                case 2: //主题帖子
                                    ShareUtil.showShareWithExtra(view, item.share.shareTitle,
                                            item.share.shareDescr,
                                            item.share.shareUrl, item.share.shareImageUrl, item.tid, null);
                                    break;
                                case 3: //单个回帖

                                    String title = item.threadSubject;
                                    if (title.startsWith("主题:")) {
                                        title.substring(3);
                                    }

                                    ShareBean share = item.share;
                                    ShareUtil.showShareWithExtra(view, share.shareTitle, share.shareDescr, share.shareUrl,
                                            share.shareImageUrl, item.tid, item.pid);
                                    break;
                            }
                        } else if (which == 1) {
                            //举报
                            switch (item.content_relation_info_source) {
                                // Report screens open through SimpleActivity with the number 4 for
                                // type 1, carrying mid and uid. Threads and replies use 6, and
                                // only a reply also passes its pid.
                                case 1:
                                    startActivity(SimpleActivity.createIntentWithTexts(getActivity(), 4, item.mid, item.uid));
                                    break;
                                case 2: //主题帖子
                                    startActivity(SimpleActivity.createIntentWithTexts(getActivity(), 6, item.tid, null));
                                    break;
                                case 3: //单个回帖
                                    startActivity(SimpleActivity.createIntentWithTexts(getActivity(), 6, item.tid, item.pid));
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 点击关联内容
     */
    public void openRelatedContent(final Timeline item) {
        // Type 1 opens a SimpleActivity screen with the number 37 and the item's mid. A thread
        // opens at page 0 with no pid, and a reply opens at threadJumpPage with its pid. Any other
        // type does nothing.
        switch (item.content_relation_info_source) {
            case 1:
                startActivity(SimpleActivity.createIntentWithTexts(getContext(), 37, item.mid, null));
                break;
            case 3: //单个回帖
            case 2: //主题帖子
                Intent intent;
                if (item.content_relation_info_source == 2) {
                    intent = ThreadActivity.newIntentWithPage(getContext(), item.tid, null, 0);
                } else {
                    intent = ThreadActivity.newIntentWithPage(getContext(), item.tid, item.pid, item.threadJumpPage);
                }
                startActivity(intent);
                break;
        }
    }
}
