/*
 * Composes a reply to a thread and keeps an unfinished draft across visits. The thread's info
 * comes from the intent or from saved state. finish stores the typed text and the presenter's
 * selected items under a key built from the thread and post ids, unless sending has begun. Once
 * sending starts, showLoadingDialog deletes that draft instead. onCreate also shows the video
 * button only for forums listed in settings.
 */
package com.alex.e.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alex.e.bean.community.ThreadReplyInfo;
import com.alex.app.presenter2.ThreadReplyPresenter;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSettings;
import com.alex.app.listener.ProgressView;

/**
 * 回复主题
 */
public class ThreadReplyActivity extends BaseThreadReplyActivity<ThreadReplyPresenter> implements ProgressView {

    private ThreadReplyInfo threadInfo;
    /**
     * Set when sending starts and never cleared here, so finish does not save a draft again after
     * it was submitted.
     */
    private boolean replySending;

    public static Intent newIntent(Context mContext, ThreadReplyInfo threadInfo) {
        Intent intent = new Intent(mContext, ThreadReplyActivity.class);
        intent.putExtra("0", threadInfo);
        return intent;
    }

    public static Intent newIntentWithPosition(Context mContext, ThreadReplyInfo threadInfo, int position) {
        Intent intent = new Intent(mContext, ThreadReplyActivity.class);
        intent.putExtra("0", threadInfo);
        intent.putExtra("1", position);
        return intent;
    }

    @Override
    protected ThreadReplyPresenter createPresenter() {
        return new ThreadReplyPresenter(this);
    }


    @Override
    public void finish() {
        String content = mEtInput.getText().toString().trim();
        if (threadInfo != null && !replySending) {
            // The key is the prefix followed by tid and then pid, so tid 5 and pid 12 give
            // "thread_reply_content512". The text and the selected list use this same key in two
            // separate stores.
            AppConfig.putStringValue("thread_reply_content" + threadInfo.mTid + threadInfo.mPid, content);
            AppConfig.putListValue("thread_reply_content" + threadInfo.mTid + threadInfo.mPid, ((ThreadReplyPresenter) presenter).getSelectedItems());
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter.restoreArguments(getIntent(), savedInstanceState);
        presenter.onViewCreated();

        if (savedInstanceState == null) {
            threadInfo = getIntent().getParcelableExtra("0");
        } else {
            threadInfo = savedInstanceState.getParcelable("0");
        }
        // The setting is a comma-delimited list of ids, and wrapping the fid in commas matches
        // whole ids only. For example, fid 3 matches ",3,12," but not ",13,".
        if (AppSettings.getThreadAddVideoReplyFids().contains("," + threadInfo.mFid + ",")) {
            iv_video.setVisibility(View.VISIBLE);
        } else {
            iv_video.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        presenter.restoreState2(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showLoadingDialog() {
        // The stored draft is removed here rather than in finish because finish skips saving once
        // this flag is set.
        replySending = true;
        if (threadInfo != null) {
            AppConfig.removeStringEntry("thread_reply_content" + threadInfo.mTid + threadInfo.mPid);
            AppConfig.removeListEntry("thread_reply_content" + threadInfo.mTid + threadInfo.mPid);
        }
    }
}
