package com.alex.e.activity.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alex.app.listener.LoadingView;
import com.alex.app.presenter2.WeiboCommentPresenter;
import com.alex.e.activity.bbs.BaseReplyActivity;

/**
 * Comment on a weibo or reply to one of its comments; the presenter posts weibo.commentAdd and
 * returns the new comment's JSON under RESULT_DATA. Opened from a Weex editor it posts nothing and
 * hands the typed text back (isSubmit, text).
 */
public class WeiboReplyActivity extends BaseReplyActivity<WeiboCommentPresenter> implements LoadingView {

    /**
     * Extras "0" user name, "1" mid, "2" comment id, as WeiboCommentPresenter.readExtras reads
     * them; a null cid comments on the weibo itself.
     */
    public static Intent newReplyIntent(Context context, String userName, String mid, String cid) {
        Intent intent = new Intent(context, WeiboReplyActivity.class);
        intent.putExtra("0", userName);
        intent.putExtra("1", mid);
        intent.putExtra("2", cid);
        return intent;
    }

    /**
     * Editor mode for Weex pages: "3" is the page's draft key, "4" the hint.
     */
    public static Intent newCommentIntent(Context context, String localStorageId, String placeholder) {
        Intent intent = new Intent(context, WeiboReplyActivity.class);
        // An empty draft key becomes "editor", so extra "3" is always present in editor mode and
        // onCreate can tell the mode by hasExtra("3") alone.
        intent.putExtra("3", TextUtils.isEmpty(localStorageId) ? "editor" : localStorageId);
        intent.putExtra("4", placeholder);
        return intent;
    }

    @Override
    protected WeiboCommentPresenter createPresenter() {
        return new WeiboCommentPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.readExtras(getIntent());
        presenter.onViewCreated();
        // Only newCommentIntent sets "3"; a reply intent never enters this branch.
        if (getIntent().hasExtra("3")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("4"))) {
                presenter.getInputEdit().setHint(getIntent().getStringExtra("4"));
            }
            // The Weex page posts the text itself.
            presenter.getCounter().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    // The caller reads isSubmit as 1 and the trimmed text; the result is returned
                    // even when the text is empty.
                    data.putExtra("isSubmit", 1);
                    data.putExtra("text", presenter.getInputEdit().getText().toString().trim());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy runs.
        presenter.detach();
        super.onDestroy();
    }
}
