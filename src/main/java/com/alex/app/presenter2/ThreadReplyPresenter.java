/*
 * Drives the reply-to-thread screen. It manages an input panel with text, image, voice, emoji and
 * video attachments, restores drafts, and sends the reply in up to two stages. resetPanelState
 * checks the input and then does one of two things: it posts straight away through showEmpty, or
 * it first hands the files to PublishPresenter2, which is built with this class as its
 * PostThreadView. The callbacks showToast and showMessage store result text that showEmpty later
 * puts into the form. enabledFlag blocks a second send until the request finishes or onError runs,
 * and isSending guards showEmpty itself. restoreArguments has to run before onViewCreated, because
 * the draft, the hint and the opening panel all depend on replyInfo and replyType.
 */
package com.alex.app.presenter2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.bbs.AllForum;
import com.alex.e.bean.bbs.NewForums;
import com.alex.e.bean.bbs.PostBean;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.community.PostThreadResult;
import com.alex.e.bean.community.ThreadReplyInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.app.presenter.PublishPresenter2;
import com.alex.app.listener.ProgressView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.BaseSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.weibo.presenter.PostThreadView;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ExpressionFaces;
import com.alex.app.util.ListUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UrlRouter;
import com.alex.e.view.EmojiInputPlugin;
import com.alex.e.view.ImageInputPlugin;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.InputPluginContainer;
import com.alex.e.view.VipSmileyPicker;
import com.alex.e.view.VoiceInputPlugin;
import com.alex.e.view.smile.ThreadSmileyNewPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ThreadReplyPresenter extends BaseInputPanel<ProgressView> implements PostThreadView {
    /**
     * Panel index passed to switchPanel in onViewCreated; it is read from key "1" of the intent or
     * saved state and defaults to 0.
     */
    private int replyType = 0;

    /**
     * Created with this presenter as its PostThreadView; here it is only used to start the file
     * upload in resetPanelState.
     */
    private PublishPresenter2 sender;
    /**
     * Target thread and post of the reply. While it is null, resetPanelState returns without
     * sending and showEmpty's filter drops the request.
     */
    private ThreadReplyInfo replyInfo;
    /**
     * Keeps showEmpty from starting a second request; it is cleared on error and when the
     * subscriber finishes.
     */
    private boolean isSending = false;

    public ThreadReplyPresenter(ProgressView view) {
        super(view);
        sender = new PublishPresenter2(this);
    }


    /**
     * Builds three full-size plugin containers, all hidden until a panel is switched in.
     * secondPlugin holds the image plugin, which is handed the selectedItems list; firstPlugin
     * holds the voice plugin; thirdPlugin holds the emoji plugin. Each plugin gets this presenter
     * as its result listener. The method needs getPanelContainer(), which is why onViewCreated
     * calls it after setupPluginContainer.
     */
    private void initInputPlugins() {
        secondPlugin = new InputPluginContainer(getContext());
        secondPlugin.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageInputPlugin uploadImagePlugin = new ImageInputPlugin((BaseActivity) getActivity
                (), secondPlugin, selectedItems);
        uploadImagePlugin.attachToContainer();
        secondPlugin.setInputPlugin(uploadImagePlugin);
        uploadImagePlugin.setResultListener(this);


        firstPlugin = new InputPluginContainer(getContext());
        firstPlugin.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        VoiceInputPlugin addVoicePlugin = new VoiceInputPlugin((BaseActivity) getActivity
                (), firstPlugin);
        addVoicePlugin.addContentView();
        firstPlugin.setInputPlugin(addVoicePlugin);
        addVoicePlugin.setResultListener(this);

        secondPlugin.setVisibility(View.GONE);
        firstPlugin.setVisibility(View.GONE);


        getPanelContainer().addView(secondPlugin);
        getPanelContainer().addView(firstPlugin);


        thirdPlugin = new InputPluginContainer(getContext());
        thirdPlugin.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        EmojiInputPlugin addEmojiPlugin = new EmojiInputPlugin((BaseActivity) getActivity
                (), thirdPlugin);
        addEmojiPlugin.addContentView();
        thirdPlugin.setInputPlugin(addEmojiPlugin);
        addEmojiPlugin.setResultListener(this);
        thirdPlugin.setVisibility(View.GONE);
        getPanelContainer().addView(thirdPlugin);
    }

    @Override
    public void restoreState2(Bundle bundle) {
        // Stores replyInfo under the same key "0" that restoreArguments reads back from
        // savedInstanceState.
        bundle.putParcelable("0", replyInfo);
        super.restoreState2(bundle);
    }

    @Override
    public void showMessage(String message) {
        // The message is kept in linkText, which showEmpty sends as the video field;
        // resetPanelState clears it before each send.
        linkText = message;
    }


    @Override
    protected void resetPanelState() {
        LogUtil.logDebug("send");
        mentionText = getInputEditText().getText().toString().trim();
        if ((mentionText.length() == 0 && TextUtils.isEmpty(searchText) && selectedItems.size() == 0 && TextUtils.isEmpty(draftText))) {
            ToastUtil.show("内容不能为空", false);
            return;
        }

        // The emptiness check comes first, so an empty input still shows the toast even while a
        // send is running.
        if (enabledFlag) {
            return;
        }

        if (replyInfo == null) {
            return;
        }

        // Clearing the upload results stops names from an earlier attempt from reaching the new
        // form.
        sourceName = "";
        inputHint = "";
        linkText = "";

        // Set before any work starts; it is reset in showEmpty's onFinish or in onError.
        enabledFlag = true;
        List<File> imageFiles = new ArrayList<>();
        if (selectedItems.size() > 0) {
            for (String path : selectedItems) {
                File file = new File(path);
                if (file.exists()) {
                    imageFiles.add(file);
                }
            }
        }

        List<File> voiceFiles = new ArrayList<>();
        if (!TextUtils.isEmpty(searchText)) {
            voiceFiles.add(new File(searchText));
        }
        // Image paths whose files no longer exist are dropped above. If that leaves no image, no
        // voice and no draftText, the text is posted directly and the upload is skipped.
        if (ListUtils.isEmpty(imageFiles) && ListUtils.isEmpty(voiceFiles) && TextUtils.isEmpty(draftText)) {
            showEmpty();
        } else {

            // Stays 0 in three cases: replyInfo.mFid is empty, the BBS_PAGE_CACHE entry is
            // missing, or no SubForum has a matching fid. The break leaves only the inner loop, so
            // a match in a later forum group replaces an earlier one.
            int watermarkStatus = 0;
            NewForums newForums = RxFastCache.getObject("BBS_PAGE_CACHE", NewForums.class);
            if (!TextUtils.isEmpty(replyInfo.mFid) && newForums != null &&
                    !ListUtils.isEmpty(newForums.all_forum)) {
                List<AllForum> allForums = newForums.all_forum;
                for (int i = 0; i < allForums.size(); i++) {
                    List<SubForum> subForums = allForums.get(i).forum;
                    if (subForums == null) continue;
                    for (int j = 0; j < subForums.size(); j++) {
                        SubForum subForum = subForums.get(j);
                        if (TextUtils.equals(replyInfo.mFid, subForum.fid)) {
                            watermarkStatus = subForum.watermark_status;
                            break;
                        }
                    }
                }
            }

            // draftText, hintText and keyword carry the path, coverPath and mDuration extras
            // stored by onActivityResult.
            sender.startPublish(imageFiles, voiceFiles, watermarkStatus, draftText, hintText, keyword);
        }
    }

    @Override
    public void onActivityResult(Intent data, InputPlugin inputPlugin) {
        super.onActivityResult(data, inputPlugin);

        if (data.hasExtra("result_voice_path")) {
            String recordPath = data.getStringExtra("result_voice_path");
            if (!TextUtils.isEmpty(recordPath)) {
                searchText = recordPath;
                selectedIndex = data.getIntExtra("result_voice_length", 0);
            } else {
                searchText = null;
            }
            refreshBadges();
        }


        if (data.hasExtra("result_images")) {
            List<String> images = data.getStringArrayListExtra("result_images");
            selectedItems.clear();
            if (images.size() != 0) {
                selectedItems.addAll(images);
            }
            refreshBadges();
        }

        if (data.hasExtra("path")) {
            draftText = data.getStringExtra("path");
            hintText = data.getStringExtra("coverPath");
            keyword = data.getStringExtra("mDuration");
            refreshBadges();
        }
        updateSendButton();

    }

    @Override
    public void setupPluginViews() {
        // The AppConfig.isE0575App flag picks which smiley picker is built.
        if (AppConfig.isE0575App) {
            smileyPicker = new ThreadSmileyNewPicker(getContext());
        } else {
            smileyPicker = new VipSmileyPicker(getContext());
        }

    }

    @Override
    public void showEmpty() {
        if (isSending) {
            return;
        }
        isSending = true;
        Flowable.just("正在发布")
                .observeOn(AndroidSchedulers.mainThread())
                .filter(str -> {
                    getTitleView().setText(str);
                    return replyInfo != null;
                })
                .observeOn(Schedulers.io())
                .map(s -> {
                    HashMap<String, String> params = RequestParams.buildParams("tid", replyInfo
                            .mTid);
                    if (!TextUtils.isEmpty(replyInfo.mPid)) {
                        params.put("pid", replyInfo.mPid);
                    }

                    if (!TextUtils.isEmpty(replyInfo.mCyid)) {
                        params.put("cyid", replyInfo.mCyid);
                    }
                    if (!TextUtils.isEmpty(mentionText)) {
                        params.put("relpyContent", mentionText);
                    }

                    if (!TextUtils.isEmpty(inputHint)) {
                        params.put("attachments", inputHint);
                    }

                    if (!TextUtils.isEmpty(sourceName)) {
                        params.put("voice", sourceName);
                    }
                    if (!TextUtils.isEmpty(linkText)) {
                        params.put("video", linkText);
                    }
                    LogUtil.logDebug("map " + params.toString());
                    return params;
                })
                .flatMap(map -> ApiClient.getApiService().postForm("posts", "threadReply", map).toFlowable(BackpressureStrategy.BUFFER))
                .compose(getObservable())
                .compose(RxSchedulers.ioMainTransformer())
                .doOnError(new ResultConsumer<Throwable>() {
                    @Override
                    public void next(Throwable throwable) throws Exception {
                        // On failure the title changes to "重新发布" and isSending is cleared, so the
                        // user can start another attempt.
                        ToastUtil.show("回复帖子失败");
                        if (getTitleView() != null) {
                            getTitleView().setText("重新发布");
                        }
                        isSending = false;
                    }
                })
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Success clears the input and selections, shows the loading dialog, and
                        // returns result.value to the caller as RESULT_DATA with RESULT_OK before
                        // closing the activity. "must_auth_phone" shows an alert whose button
                        // starts SimpleActivity for UserInfoEditFragment.REQUEST_CODE_PHONE. Any
                        // other action restores the "重新发布" title.
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            // 回帖成功
                            getInputEditText().setText("");
                            clearSelectedItems();
                            ((ProgressView) view).showLoadingDialog();

                            ToastUtil.show("回复成功");
                            Intent data = new Intent();
                            data.putExtra("RESULT_DATA", result.value);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        } else if (TextUtils.equals(result.action, "must_auth_phone")) {
                            DialogUtils.showAlert(getContext(), result
                                    .value, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().startActivityForResult(SimpleActivity
                                            .createIntentWithTexts(getActivity(), 32, "", null),
                                            UserInfoEditFragment.REQUEST_CODE_PHONE);
                                }
                            });
                            if (getTitleView() != null) {
                                getTitleView().setText("重新发布");
                            }
                        } else {
                            if (getTitleView() != null) {
                                getTitleView().setText("重新发布");
                            }

                            // "forbid" is routed through ResultHandler with a dialog listener;
                            // every other failure only toasts result.value.
                            if (TextUtils.equals(result.action, "forbid")) {

                                ResultHandler.handleResultWithListener(getContext(), result,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int
                                                    i) {
                                                // After the forbid dialog, is_auto_back 1 closes the
                                                // screen. Otherwise a non-empty page_url is turned
                                                // into an intent, and nothing opens if UrlRouter
                                                // returns null.
                                                if (result.is_auto_back == 1) {
                                                    if (getActivity() != null && getActivity()
                                                            instanceof BaseActivity) {
                                                        ((BaseActivity) getActivity()).finish();
                                                    }
                                                } else if (!TextUtils.isEmpty(result.page_url)) {
                                                    Intent intent = UrlRouter.buildIntent
                                                            (getActivity(), result.page_url);
                                                    if (intent != null) {
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                ToastUtil.show(result.value);
                            }
                        }

                    }
                })
                .safeSubscribe(new BaseSubscriber<Result>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clearing both flags here lets the send action run again once the request
                        // has ended.
                        enabledFlag = false;
                        isSending = false;
                    }
                });
    }


    /**
     * Enables the title action only when there is something to send, using the same four inputs as
     * resetPanelState. It checks the untrimmed text length, so whitespace-only text enables the
     * button even though resetPanelState then rejects it with a toast. It returns early when there
     * is no context.
     */
    public void updateSendButton() {
        if (getContext() == null) {
            return;
        }

        if (getInputEditText().getText().length() == 0 && TextUtils.isEmpty(searchText) && selectedItems.size() == 0 && TextUtils.isEmpty(draftText)) {
            getTitleView().setClickable(false);
            getTitleView().setEnabled(false);
            getTitleView().setFocusable(false);
            getTitleView().setTextColor(ContextCompat.getColor(getContext(), R.color.title_right_disabled));
        } else {
            getTitleView().setClickable(true);
            getTitleView().setEnabled(true);
            getTitleView().setFocusable(true);
            getTitleView().setTextColor(ContextCompat.getColor(getContext(), R.color.title_right));
        }
    }

    /**
     * Has to run before onViewCreated. It reads replyInfo from key "0" and replyType from key "1":
     * from the launching intent on first creation, and from savedInstanceState after recreation.
     */
    public void restoreArguments(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            replyInfo = (ThreadReplyInfo) intent.getParcelableExtra("0");
            replyType = intent.getIntExtra("1", 0);
        } else {
            replyInfo = savedInstanceState.getParcelable("0");
            replyType = savedInstanceState.getInt("1", 0);
        }
    }


    @Override
    public void onViewCreated() {
        super.onViewCreated();
        ExpressionFaces.init();
        if (replyInfo != null) {
            mentionText = AppConfig.getStringValue("thread_reply_content" + replyInfo
                    .mTid + replyInfo.mPid);
            List<String> tempList = AppConfig.getListValue("thread_reply_content" + replyInfo
                    .mTid + replyInfo.mPid);
            // Saved image paths are appended to any paths already in selectedItems.
            selectedItems.addAll(tempList);

            if (!TextUtils.isEmpty(AppSettings.getReplyContent())) {
                getInputEditText().setHint(AppSettings.getReplyContent());
            } else {
                getInputEditText().setHint(replyInfo.mContentHint);
            }
            if (!TextUtils.isEmpty(mentionText)) {

                // The draft is rendered as a spannable with expression faces, which is why
                // ExpressionFaces.init() runs first; the caret is then placed at the end of the
                // text.
                getInputEditText().setText(ExpressionFaces.buildSpannable(mentionText,
                        getInputEditText().getPaint().getFontMetricsInt(null)));
                getInputEditText().setSelection(getInputEditText().getText().length());
            }
        }
        initBadges();
        setupPluginContainer();
        // Runs after setupPluginContainer, because it adds its containers to the panel container.
        initInputPlugins();

        getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Opens the panel given by replyType, once the plugin containers exist.
        switchPanel(replyType);

        refreshBadges();
        updateSendButton();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug("ThreadReplyPresenterImpl");
        // The emoji container receives the result first, and then the base class handles it.
        if (thirdPlugin != null) {
            thirdPlugin.dispatchActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void showPosts(List<PostBean> posts) {

    }

    @Override
    public void showPostResult(PostThreadResult result) {

    }

    // Splits the upload result: voice part after the last '|', attachments before it
    @Override
    public void showToast(String message) {
        // Three cases are handled: voice with images, voice only, and images only; with neither,
        // the fields keep the empty values resetPanelState set. For example, with voice and
        // images, message "a.jpg,b.jpg|v.amr" and selectedIndex 12 give sourceName "v.amr,12" and
        // inputHint "a.jpg,b.jpg". In the voice-only case the whole message becomes the voice
        // name.
        if (!TextUtils.isEmpty(message)) {
            if (!TextUtils.isEmpty(searchText) && selectedItems.size() > 0) {
                sourceName = message.substring(message.lastIndexOf("|") + 1, message
                        .length()) + "," + selectedIndex;
                inputHint = message.substring(0, message.lastIndexOf("|"));
            } else if (!TextUtils.isEmpty(searchText) && selectedItems.size() == 0) {
                sourceName = message + "," + selectedIndex;
                inputHint = null;
            } else if (TextUtils.isEmpty(searchText) && selectedItems.size() > 0) {
                sourceName = null;
                inputHint = message;
            }

        }
    }

    @Override
    public void onError(String error) {
        // Shows the error text in the title and clears enabledFlag so the user can send again;
        // isSending is left as it is.
        getTitleView().setText(error);
        enabledFlag = false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }


    @Override
    public void hideLoading() {

    }

}
