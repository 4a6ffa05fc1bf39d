/*
 * Loads the current subject and content of a thread or post into two text fields and submits the
 * edited text back. initViews reads the thread id and optional post id from the arguments.
 * initData requests the existing text with action ContentEdit and fills only the fields that come
 * back non-empty, and onActionClick posts the fields with step set to submit. A successful submit
 * posts a content-edit refresh event and shows a toast whose confirmation finishes the host
 * activity.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.alex.app.base.BaseCompatFragment;
import com.alex.e.R;
import com.alex.e.bean.bbs.ThreadInfoEdit;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.BusPoster;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import java.util.HashMap;

/**
 * Edits the subject and content of a thread, or of a post when a post id is given, and submits
 * when the top bar's right button is tapped.
 */
public class ThreadInfoEditFragment extends BaseCompatFragment {
    /**
     * Read from argument key "0" in initViews; initData and onActionClick both send it as tid, so
     * they rely on initViews having run first.
     */
    private String threadId = null;
    private String postId = null;
    @BindView(R.id.et_title_thread_info_edit)
    EditText etTitle;
    @BindView(R.id.et_content_thread_publish_poll)
    EditText etContent;
    /**
     * Set when a submit starts and cleared when its subscriber terminates; while it is true,
     * further taps are ignored.
     */
    private boolean submitting = false;

    public static ThreadInfoEditFragment newInstance(String threadId, String postId) {
        final ThreadInfoEditFragment fragment = new ThreadInfoEditFragment();
        final Bundle args = new Bundle();
        // Keys "0" and "1" must match the keys read back in initViews.
        args.putString("0", threadId);
        args.putString("1", postId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tapping the right button is what triggers the submit; the fields are trimmed, so whitespace-only
     * input goes out as empty.
     */
    @Override
    public void onActionClick() {
        super.onActionClick();
        final String title = etTitle.getText().toString().trim();
        final String content = etContent.getText().toString().trim();
        // ignore repeated submits while a request is running
        if (submitting) return;
        submitting = true;
        // A null or empty post id goes out as an empty pid, so the server gets the key either way.
        final HashMap<String, String> params = RequestParams.buildParams(
                "tid",
                threadId,
                "pid",
                !TextUtils.isEmpty(postId)?postId:"",
                "subject",
                title,
                "content",
                content,
                "step",
                "submit"
        );
        // Composed with bindToLifecycle, so the request's results are tied to this fragment's
        // lifecycle.
        ApiClient.getApiService().postForm("thread", "ContentEdit", params)
                .compose(RxSchedulers.ioMainObservableTransformer())
                .compose(bindToLifecycle())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            BusPoster.postContentEditRefresh();
                            // The activity is finished only from the toast's button callback, not
                            // right after success.
                            ToastUtil.show("修改成功", true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getHostActivity().finish();
                                }
                            });
                        } else {
                            // On any other action, the reply's value is shown as the message and
                            // the screen stays open for another try.
                            ToastUtil.show(result.value, false, null);
                        }
                    }
                }).subscribe(new NoopSubscriber<Result>() {
            @Override
            public void onTerminate() {
                super.onTerminate();
                // Clearing the flag here, once the request ends either way, is what lets a later
                // tap submit again.
                submitting = false;
            }
        });
    }

    @Override
    protected void initData() {
        ApiClient.requestWithParams(
                this,
                new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Every reply goes through handleResult first; only display_success then
                        // fills the fields.
                        ResultHandler.handleResult(getContext(), result);
                        if (!TextUtils.equals(result.action, "display_success")) return;
                        // A null parse result, or an empty subject or content, leaves the matching
                        // field as it was.
                        ThreadInfoEdit threadInfoEdit = JsonUtil.parseObject(result.value, ThreadInfoEdit.class);
                        if (threadInfoEdit != null) {
                            if (!TextUtils.isEmpty(threadInfoEdit.getSubject()))
                                etTitle.setText(threadInfoEdit.getSubject());
                            if (!TextUtils.isEmpty(threadInfoEdit.getContent()))
                                etContent.setText(threadInfoEdit.getContent());
                        }
                    }
                },
                "c",
                "thread",
                "a",
                "ContentEdit",
                "tid",
                threadId,
                "pid",
                !TextUtils.isEmpty(postId)?postId:""
        );
    }

    @Override
    protected void initViews() {
        final Bundle args = getArguments();
        threadId = args.getString("0");
        postId = args.getString("1");
        // Passes true without looking at the fields, so the action stays available even while both
        // fields are empty.
        updateTitleClickable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread_info_edit;
    }
}
