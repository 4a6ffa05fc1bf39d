/*
 * Runs the comment input screen for a weibo post or for a reply to one of its comments. readExtras
 * takes the post id, comment id and user name from the intent. onViewCreated builds the smiley
 * picker and the @-mention plugin, restores a saved draft and picks a hint. initPlugins validates
 * the text and posts the comment. The inherited expanded flag blocks a second send while a request
 * is in flight and is reset on every failure path. A successful post finishes the activity with
 * the server value as RESULT_DATA.
 */
package com.alex.app.presenter2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.listener.LoadingView;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UrlRouter;
import com.alex.e.view.AtUserPlugin;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.InputPluginContainer;
import com.alex.e.view.WeiboSmileyPicker;

import java.util.ArrayList;
import java.util.HashMap;

public class WeiboCommentPresenter extends InputBarPresenter<LoadingView> {

    /**
     * Sent as mid; together with replyCommentId it forms the draft key.
     */
    public String weiboId;
    /**
     * Null or empty means a comment on the post itself. Otherwise it is sent as cid and selects
     * the reply hint.
     */
    public String replyCommentId;
    public String replyUserName;

    public WeiboCommentPresenter(LoadingView view) {
        super(view);
    }

    private void initInputPlugin() {
        pluginContainer = new InputPluginContainer(getActivity());
        pluginContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Users picked in the mention plugin come back through onResult, since this presenter is
        // its listener.
        InputPlugin atPlugin = new AtUserPlugin((BaseActivity) getActivity(), pluginContainer);
        atPlugin.setResultListener(this);

        plugins.add(atPlugin);
        pluginContainer.setInputPlugins(plugins);
        getPluginPanel().addView(pluginContainer);
    }

    public void restoreDraft() {
        // The key joins both ids. For example, weiboId 123 with no reply gives
        // weibo_comment_content_123_null, because string concatenation prints null.
        String savedContent = AppConfig.getStringValue("weibo_comment_content_" + weiboId + "_" + replyCommentId);

        if (TextUtils.isEmpty(savedContent)) {
            return;
        }

        getInputEdit().setText(savedContent);
        // Puts the cursor at the end so typing continues after the restored text.
        getInputEdit().setSelection(getInputEdit().getText().length());
    }

    public void updateHint() {
        // Hint priority is: the server's reply-comment hint for replies, the server's
        // reply-content hint for top-level comments, then a hint naming replyUserName, then the
        // default.
        if (!TextUtils.isEmpty(replyCommentId) && !TextUtils.isEmpty(AppSettings.getWeiboReplyComment())) {
            getInputEdit().setHint(AppSettings.getWeiboReplyComment());
        }
        else if (TextUtils.isEmpty(replyCommentId) && !TextUtils.isEmpty(AppSettings.getWeiboReplyContent())) {
            getInputEdit().setHint(AppSettings.getWeiboReplyContent());
        }
        else if (!TextUtils.isEmpty(replyUserName)) {
            getInputEdit().setHint("对" + replyUserName + "有点什么吧~");
        }
        else {
            getInputEdit().setHint("有点什么吧~");
        }
    }

    public void readExtras(Intent data) {
        weiboId = data.getStringExtra("1");
        replyCommentId = data.getStringExtra("2");
        replyUserName = data.getStringExtra("0");
    }

    @Override
    public void onResult(Intent data, InputPlugin plugin) {
        if (data.hasExtra("RESULT_DATA")) {
            String str = "";
            ArrayList<String> result = data.getStringArrayListExtra("RESULT_DATA");

            // Each picked name becomes @name plus a space, so [a, b] appends "@a @b " to the end
            // of the text.
            for (String mention : result) {
                str = str + "@" + mention + " ";
            }

            getInputEdit().append(str);
            getInputEdit().setSelection(getInputEdit().length());
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        initSmileyPicker();
        initInputPlugin();
        restoreDraft();
        updateHint();

        // Posted on the plugin panel with an 80 ms delay so it runs after the setup above. It
        // focuses the input while keeping the keyboard hidden.
        getPluginPanel().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInputEdit().requestFocus();
                hideKeyboard();
            }
        }, 80);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The plugin container sees every activity result before the parent's handling does.
        pluginContainer.dispatchPluginResult(requestCode, resultCode, data, 0);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initPlugins() {
        String text = getInputEdit().getText().toString().trim();
        final int length = text.length();

        if (length == 0) {
            ToastUtil.show("内容不能为空");
            return;
        }

        if (length > 200) {
            ToastUtil.show("内容太多了！！！");
            return;
        }

        HashMap<String, String> params = RequestParams.buildParams(
                "mid", weiboId,
                "content", text
        );

        if (!TextUtils.isEmpty(replyCommentId)) {
            params.put("cid", replyCommentId);
        }

        params.put("appDeviceId", DeviceUtils.getDeviceMd5(getContext()));
        // A send is already in flight, so repeated taps are dropped until the flag is cleared.
        if (expanded) {
            return;
        }

        expanded = true;
        getCounter().setText("正在发送");

        ApiClient.getApiService()
            .queryResult("weibo", "commentAdd", params)
                .compose(getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(final Result response) throws Exception {
                        // The listener given to the result handler finishes the activity when
                        // is_auto_back is 1. Otherwise it opens page_url, but only if UrlRouter
                        // resolves it to an intent.
                        ResultHandler.handleResultWithListener(getContext(), response, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (response.is_auto_back == 1) {
                                    if (getActivity() != null && getActivity() instanceof BaseActivity) {
                                        ((BaseActivity)getActivity()).finish();
                                    }
                                }
                                else if (!TextUtils.isEmpty(response.page_url)) {
                                    Intent intent = UrlRouter.buildIntent(getActivity(), response.page_url);

                                    if (intent != null) {
                                        startActivity(intent);
                                    }
                                }
                            }
                        });

                        // On success the input is cleared and the server value is returned to the
                        // caller as RESULT_DATA.
                        if (TextUtils.equals("operate_parse_success", response.action)) {
                            getInputEdit().setText("");
                            showKeyboard();

                            Intent data = new Intent();
                            data.putExtra("RESULT_DATA", response.value);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        }
                        else {
                            // For must_auth_phone, forbid and any other non-success action the
                            // flag is reset so the user can retry.
                            if (TextUtils.equals(response.action, "must_auth_phone")) {
                                DialogUtils.showAlert(getContext(), response.value, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the phone-binding screen for a result under
                                        // UserInfoEditFragment's request code.
                                        getActivity().startActivityForResult(SimpleActivity.createIntentWithTexts(getActivity(), 32, "", null), UserInfoEditFragment.REQUEST_CODE_PHONE);
                                    }
                                });

                                expanded = false;
                                getCounter().setText("重新发送");
                            }
                            else if (TextUtils.equals(response.action, "forbid")) {
                                expanded = false;
                                getCounter().setText("重新发送");
                            }
                            else {
                                expanded = false;
                                getCounter().setText("重新发送");
                            }
                        }
                    }
                }).doOnError(new ResultConsumer<Throwable>() {
                    @Override
                    public void next(Throwable throwable) throws Exception {
                        // Request errors also clear the guard and show the resend label.
                        ToastUtil.show("发送失败");
                        expanded = false;
                        getCounter().setText("重新发送");
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    @Override
    public void initSmileyPanel() {
        // Supplies the weibo smiley picker used by the input bar.
        smileyPicker = new WeiboSmileyPicker(getContext());
    }
}
