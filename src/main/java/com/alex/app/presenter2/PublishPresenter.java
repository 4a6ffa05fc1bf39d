/*
 * Drives a composer for threads made of paragraphs. Each paragraph is an inflated view with a text
 * field and a media grid backed by its own PublishBeanAdapter, and the paragraphs are stacked in a
 * LinearLayout that setContainer must supply before the counting, collecting and exit checks run.
 * Photos come from the camera or gallery pickers. Video and voice requests store the target grid
 * in pendingAdapter, so onActivityResult or showFollowResult can add the result later. publish
 * validates forum, category, title and content, sets the sending flag and passes the collected
 * paragraphs to poster; showPosts turns paragraphs into tagged fullcontent plus forum, type, poll,
 * debate and topic parameters for submitThread. restoreState reads the forum JSON, publish type,
 * topic and circle ids, and per-type media limits from the global setting.
 */
package com.alex.app.presenter2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.adapter.publish.PublishBeanAdapter;
import com.alex.e.bean.bbs.NewForums;
import com.alex.e.bean.bbs.PostBean;
import com.alex.e.bean.bbs.PublishBean;
import com.alex.e.bean.bbs.PublishDebate;
import com.alex.e.bean.bbs.PublishPoll;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.community.PostThreadResult;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.ThreadCongfig;
import com.alex.e.bean.misc.Result;
import com.alex.e.misc.AudioPlayer;
import com.alex.e.misc.SpaceDecoration;
import com.alex.app.presenter.PublishPresenter2;
import com.alex.app.presenter.VideoPickPresenter;
import com.alex.app.presenter.VoiceRecordPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.BaseDataView;
import com.alex.weibo.presenter.FollowView;
import com.alex.weibo.presenter.PostThreadView;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.listener.ForumSelectView;
import com.alex.app.util.ActivityTransitionUtil;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.PermissionUtils;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.StringListCallback;
import com.alex.app.util.StringUtil;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.ItemTouchCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishPresenter extends BasePresenter<ForumSelectView> implements FollowView, BaseDataView, PostThreadView {


    /**
     * Global setting loaded in restoreState, and may be null. It supplies the media limits, the
     * optional video and voice menu entries, and the voice recording time bounds.
     */
    private AppGlobalSetting setting;

    /**
     * Created on first use by getVoiceHelper. It is used for the record dialog, playback and
     * stopping playback.
     */
    private VoiceRecordPresenter voiceHelper;

    /**
     * Created on first use by getVideoHelper; only pickVideo is called on it here.
     */
    private VideoPickPresenter videoHelper;


    /**
     * Kept in step with forum by loadForumFromJson and setForum, and sent as fid.
     */
    private String forumId;
    /**
     * Defaults for the per-thread photo, video and voice limits (9, 1 and 1); restoreState
     * replaces each one with the server value when that value is non-zero.
     */
    private int maxImageCount = 9;

    private int maxVideoCount = 1;

    /**
     * Title captured by publish and sent later as subject when showPosts builds the request.
     */
    private String subject;

    /**
     * Selected forum; publish refuses to go on while it is null. Its topic_type_status makes a
     * category required when it is 2 and sendable when it is non-zero.
     */
    private SubForum forum;

    /**
     * Parsed from the RESULT_DATA extra of request code 415; when non-null, its two titles are
     * added to the request.
     */
    private PublishDebate debate;

    /**
     * Chosen category, preset from the forum's defalut_type when that is non-empty, otherwise set
     * through setTopicType.
     */
    private SubForum.TopicTypeInfos topicType = null;

    /**
     * Parsed from request code 414; its non-empty option names, choice limit and optional time
     * limit are added to the request.
     */
    private PublishPoll poll;

    /**
     * Sent as ztid; when it is non-empty it takes precedence and circleId is not sent.
     */
    private String specialTopicId;

    private String circleId;

    private int maxVoiceCount = 1;
    /**
     * Built with this presenter; publish hands it the paragraphs, and showPosts hands it the final
     * parameter map.
     */
    private PublishPresenter2 poster = new PublishPresenter2(this);
    /**
     * True from a validated publish until onError; while it is set, publish only shows a toast.
     */
    private boolean sending;

    /**
     * Read from bundle key 1 in restoreState; isLoading compares it with fixed codes.
     */
    public int publishType;
    /**
     * Paragraph container supplied by setContainer; collectParagraphs, countMedia and confirmExit
     * iterate it, so it must be set before they are called.
     */
    private LinearLayout container;
    /**
     * Grid that receives the next video or voice result. recordVideo sets it, and so does
     * recordVoice once permission is granted; only an added video result clears it.
     */
    private PublishBeanAdapter pendingAdapter;


    public PublishPresenter(ForumSelectView view) {
        super(view);
    }

    /**
     * Creates the helper lazily, so it also exists when detach is the first caller.
     */
    private VoiceRecordPresenter getVoiceHelper() {

        if (voiceHelper == null) {
            voiceHelper = new VoiceRecordPresenter(this);
        }
        return voiceHelper;
    }

    private VideoPickPresenter getVideoHelper() {
        if (videoHelper == null) {
            videoHelper = new VideoPickPresenter(this);
        }
        return videoHelper;
    }


    /**
     * 是否正在发送数据
     *
     * @param sending
     */
    private void setSending(boolean sending) {
        this.sending = sending;
    }

    /**
     * On success, adds a voice item (type 2, with the returned data and duration) to the grid in
     * pendingAdapter, which must be non-null by then; failures change nothing.
     */
    @Override
    public void showFollowResult(boolean isSuccess, String data, int duration) {
        if (isSuccess) {
            pendingAdapter.addItem(new PublishBean(2, data, String.valueOf(duration)));
            view.updatePublishState();
        }
    }

    /**
     * 图文发帖添加一段内容
     *
     * @param container
     */
    public void addParagraph(final LinearLayout container) {

        // Inflated without attaching; addView further down attaches it after the fields are
        // configured.
        final View itemView = LayoutInflater.from(getContext())
                .inflate(R.layout.bbs_paragraph_item, container, false);

        RecyclerView picturesGrid = itemView.findViewById(R.id.picturesGrid);
        final EditText contentEdit = itemView.findViewById(R.id.edtContent);
        ImageView imgDelete = itemView.findViewById(R.id.iv_clear);

        FrameLayout pushTip = itemView.findViewById(R.id.fl_push_tip);

        // Four-column media grid with nested scrolling off, so it scrolls with the surrounding
        // page instead of on its own.
        picturesGrid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        picturesGrid.addItemDecoration(new SpaceDecoration(DensityUtil.dp(10)));
        picturesGrid.setNestedScrollingEnabled(false);


        // The right padding is what remains of the screen width after dp(70) for each of four
        // cells, three dp(10) gaps, dp(14) and dp(5). For example, a width of 1080 with dp(n)
        // returning 3n gives 1080 - 840 - 90 - 42 - 15 = 93.
        int screenWidth = DensityUtil.screenWidth();
        int width = screenWidth - (DensityUtil.dp(70) * 4) - DensityUtil.dp(10) * 3 - DensityUtil.dp(14) - DensityUtil.dp(5);

        // On screens too narrow for four cells the remainder is zero or negative, and the grid
        // keeps its existing padding.
        if (width > 0) {
            picturesGrid.setPadding(DensityUtil.dp(9), 0, width, DensityUtil.dp(14));
        }

        final PublishBeanAdapter adapter1 = new PublishBeanAdapter();

        picturesGrid.setAdapter(adapter1);

        // Touch gestures on the grid go to ItemTouchCallback, which wraps the same adapter.
        ItemTouchCallback callback = new ItemTouchCallback(adapter1);

        final ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(picturesGrid);


        // The child count is read before this paragraph is added. The first paragraph therefore
        // gets the configured hint and the push tip, and does not show the delete icon; later ones
        // get a fixed hint and a visible delete icon.
        if (container.getChildCount() != 0) {
            contentEdit.setHint("填写帖子段落内容");
            imgDelete.setVisibility(View.VISIBLE);
        } else {
            contentEdit.setHint(AppSettings.getPublishContent());

            // The push tip shows until it is tapped once; the tap hides it and stores false under
            // PUSH_IS_VISVIABLE, so later first paragraphs start with it hidden.
            pushTip.setVisibility(PrefUtil.getBoolean(getActivity(), "PUSH_IS_VISVIABLE", true) ? View.VISIBLE : View.GONE);
            pushTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                    PrefUtil.putBoolean(getActivity(), "PUSH_IS_VISVIABLE", false);
                }
            });
        }

        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.isSelectionEnabled();
            }
        });

        // Gaining focus passes this field to view.setInputEnabled; the view null check guards
        // against a detached view.
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    if (view != null) {
                        view.setInputEnabled(true, contentEdit);
                    }
                }

            }
        });
        // Each text change asks the view to update its publish state.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                view.updatePublishState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });


        container.addView(itemView);

        // The delete icon opens a confirmation; confirming removes this whole paragraph view from
        // the container.
        imgDelete.setOnClickListener(new DeleteClickListener(this, container, itemView));

        // A tap on an item's deleteButton removes that item at once; any other tap goes to
        // onMediaItemClick, which branches on the item type.
        adapter1.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                PublishBean item = (PublishBean) adapter1.getData().get(position);

                if (view.getId() != R.id.deleteButton) {
                    onMediaItemClick(item, adapter1, position, view);

                } else {
                    removeItem(adapter1, position);
                    PublishPresenter.this.view.updatePublishState();
                }

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });


        // The new field is registered with the view last, after it is in the container.
        this.view.bindInput(contentEdit);

    }

    /**
     * Appends one segment as kind__content__ followed by the content and __paragraph__, with kinds
     * 0 text, 1 image, 2 video and 3 voice; other types append nothing. For example, type 1 with
     * content a.jpg adds image__content__a.jpg__paragraph__.
     */
    public void appendParagraphTag(int type, String content, StringBuilder builder) {
        switch (type) {
            case 0:
                builder.append("text__content__").append(content).append("__paragraph__");
                break;
            case 1:
                builder.append("image__content__").append(content).append("__paragraph__");
                break;
            case 2:
                builder.append("video__content__").append(content).append("__paragraph__");
                break;
            case 3:
                builder.append("voice__content__").append(content).append("__paragraph__");
                break;
        }
    }

    /**
     * Finishes the activity at once when hasUnsavedContent finds nothing; otherwise an alert asks
     * whether to quit this edit, and only its button finishes. Always returns true.
     */
    public boolean confirmExit(String title) {
        if (hasUnsavedContent(title, container)) {
            DialogUtils.showAlert(getActivity(), "退出此次编辑?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
        } else {
            getActivity().finish();
        }
        return true;
    }

    /**
     * Builds one PostBean per paragraph, in container order and including empty paragraphs.
     * content is set only for non-empty text, and list only for a non-empty media list from
     * getItemsWithoutAddButton, so either can stay unset.
     */
    public List<PostBean> collectParagraphs() {
        List<PostBean> posts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {

            View item = container.getChildAt(i);

            RecyclerView picturesGrid = item.findViewById(R.id.picturesGrid);
            EditText contentEdit = item.findViewById(R.id.edtContent);
            PublishBeanAdapter adapter = (PublishBeanAdapter) picturesGrid.getAdapter();

            PostBean postBean = new PostBean();
            if (contentEdit.getText().length() != 0) {
                postBean.content = contentEdit.getText().toString();
            }

            if (adapter != null && adapter.getItemsWithoutAddButton() != null && adapter.getItemsWithoutAddButton().size() != 0) {
                postBean.list = adapter.getItemsWithoutAddButton();
            }

            posts.add(postBean);
        }
        return posts;
    }

    public PublishDebate getDebate() {
        return debate;
    }

    public String getForumId() {
        return forumId;
    }

    /**
     * Sums items of one kind across all paragraphs: 0 photos, 1 videos, 2 voice clips, and any
     * other value yields 0. Grids whose list without the add button is empty are skipped.
     * pickImages, takePhoto, recordVideo and recordVoice compare this total with their limits.
     */
    public int countMedia(int type) {
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {

            View item = container.getChildAt(i);

            RecyclerView picturesGrid = item.findViewById(R.id.picturesGrid);

            PublishBeanAdapter adapter = (PublishBeanAdapter) picturesGrid.getAdapter();

            if (adapter != null && adapter.getItemsWithoutAddButton() != null && adapter.getItemsWithoutAddButton().size() != 0) {

                switch (type) {
                    case 0:
                        count = count + adapter.getPhotoItems().size();
                        break;
                    case 1:
                        count = count + adapter.getVideoItems().size();
                        break;
                    case 2:
                        count = count + adapter.getAudioItems().size();
                        break;
                }
            }

        }

        return count;
    }

    public PublishPoll getPoll() {
        return poll;
    }

    public SubForum.TopicTypeInfos getTopicType() {
        return topicType;
    }

    /**
     * True if the title is non-empty, or if any paragraph has text or at least one media item; an
     * empty title with no paragraphs gives false.
     */
    public boolean hasUnsavedContent(String titleInput, LinearLayout container) {
        if (!TextUtils.isEmpty(titleInput)) {
            return true;
        }
        for (int i = 0; i < container.getChildCount(); i++) {

            View itemView = container.getChildAt(i);

            RecyclerView adapterView = itemView.findViewById(R.id.picturesGrid);
            EditText contentEdit = itemView.findViewById(R.id.edtContent);

            if (contentEdit.getText().length() > 0) {
                return true;
            }
            PublishBeanAdapter adapter = (PublishBeanAdapter) adapterView.getAdapter();

            if (adapter.getItemsWithoutAddButton().size() > 0) {
                return true;
            }

        }
        return false;
    }

    /**
     * Text in any paragraph is enough on its own, but media counts only together with a non-empty
     * title, and a title alone yields false. For example, an empty title with one photo and no
     * text returns false; adding a title makes it true.
     */
    public boolean hasAnyContent(String titleInput, LinearLayout container) {

        for (int i = 0; i < container.getChildCount(); i++) {

            View itemView = container.getChildAt(i);

            RecyclerView adapterView = itemView.findViewById(R.id.picturesGrid);
            EditText contentEdit = itemView.findViewById(R.id.edtContent);

            if (contentEdit.getText().length() > 0) {
                return true;
            }
            PublishBeanAdapter adapter = (PublishBeanAdapter) adapterView.getAdapter();

            if (!TextUtils.isEmpty(titleInput) && adapter.getItemsWithoutAddButton().size() > 0) {
                return true;
            }

        }
        return false;
    }

    /**
     * Type 0 (photo) offers preview or delete; 1 (video) offers preview, re-record or delete; 2
     * (voice) either stops its own playback or offers play, re-record or delete; 3 opens the
     * add-media menu. The dialog's which index picks the action in the listed order.
     */
    public void onMediaItemClick(final PublishBean item, final PublishBeanAdapter adapter, final int position, final View view) {

        switch (item.type) {
            case 0:
                DialogUtils.showArrayDialog(getContext(), new String[]{
                        "预览",
                        "删除",
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                previewImage(adapter, position);
                                break;
                            case 1:
                                removeItem(adapter, position);
                                PublishPresenter.this.view.updatePublishState();
                                break;
                        }
                    }
                });
                break;
            case 1:
                DialogUtils.showArrayDialog(getActivity(), new String[]{
                        "预览",
                        "重新录制",
                        "删除",
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                startActivity(SimpleActivity.createIntentWithTexts(getContext(), 96, item.imgPath, item.path));
                                break;
                            case 1:

                                // Removing first lowers countMedia(1), so with the default limit
                                // of 1 the re-record passes the limit check in recordVideo instead
                                // of being refused.
                                removeItem(adapter, position);
                                recordVideo(adapter);
                                PublishPresenter.this.view.updatePublishState();
                                break;
                            case 2:
                                removeItem(adapter, position);
                                PublishPresenter.this.view.updatePublishState();

                                break;
                        }
                    }
                });
                break;
            case 2:
                // Tapping a clip that is currently playing only stops it, without opening the
                // menu.
                if (getVoiceHelper().isPlaying(item.path)) {
                    getVoiceHelper().stopPlay();
                } else {
                    DialogUtils.showArrayDialog(getActivity(), new String[]{
                            "播放",
                            "重录",
                            "删除",
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    playAudio(item, view);
                                    break;
                                case 1:
                                    // Same order as the video case, so the limit check in
                                    // recordVoice no longer counts the old clip.
                                    removeItem(adapter, position);
                                    recordVoice(adapter);
                                    PublishPresenter.this.view.updatePublishState();

                                    break;
                                case 2:
                                    removeItem(adapter, position);
                                    PublishPresenter.this.view.updatePublishState();

                                    break;
                            }
                        }
                    });
                }
                break;
            case 3:
                showMediaMenu(adapter);
                break;
        }

    }

    public void stopVoicePlayback() {
        getVoiceHelper().stopPlay();
    }

    @Override
    public boolean isLoading() {
        return publishType == 401
                || publishType == 423
                || publishType == 424
                || publishType == 425
                || publishType == 425;
    }

    /**
     * When the JSON does not parse to a forum, the previous forum, id and category stay unchanged.
     */
    public void loadForumFromJson(String json) {
        forum = JsonUtil.parseObject(json, SubForum.class);
        if (forum != null) {
            forumId = forum.fid;
            if (!TextUtils.isEmpty(forum.defalut_type)) {
                topicType = new SubForum.TopicTypeInfos(forum.defalut_type);
            }
        }
    }

    /**
     * Binds playback to the given grid cell: the animated background runs while playing, the play
     * icon toggles to pause, and the duration text counts down.
     */
    public void playAudio(final PublishBean item, View itemView) {

        final AnimationDrawable background = (AnimationDrawable) itemView.findViewById(R.id.iv_adio).getBackground();

        final TextView text = itemView.findViewById(R.id.tv_duration);
        final ImageView imageView = itemView.findViewById(R.id.iv_play);

        getVoiceHelper().startPlay(item.path, new AudioPlayer.ProgressCallback() {
            @Override
            public void onProgress(int current) {
                // Remaining seconds are mDuration minus current / 1000 with integer division. For
                // example, mDuration 30 and current 12500 show 18, and anything past the end is
                // clamped to 0. mDuration must parse as an integer.
                int cu = (Integer.valueOf(item.mDuration) - (current / 1000));
                if (cu < 0) {
                    cu = 0;
                }
                text.setText(StringUtil.formatDuration(cu));
            }
        }, new AudioPlayer.PlaybackCallback() {
            @Override
            public void onPlay() {
                background.start();
                imageView.setImageResource(R.drawable.bbs_simple_visiod_pause2);
            }

            @Override
            public void onStop() {
                // On stop, the animation returns to its first frame and the full duration is shown
                // again.
                background.stop();
                background.selectDrawable(0);
                imageView.setImageResource(R.drawable.bbs_simple_visiod_play2);
                text.setText(StringUtil.formatDuration(Integer.valueOf(item.mDuration)));
            }
        });

    }

    /**
     * The grid position is converted with indexOfPhoto before it serves as the start index into
     * the photo-only path list, because the grid can also hold video, voice and add items.
     */
    public void previewImage(PublishBeanAdapter adapter, int index) {
        int indexOfPhoto = adapter.indexOfPhoto(index);

        ActivityTransitionUtil.startActivityWithTransition(getActivity(), ImageViewPagerActivity.createIntentForUrls(getActivity(), indexOfPhoto, (ArrayList<String>) adapter.getPhotoPaths(), false, false), null);
    }

    /**
     * Positions at or beyond the current data size are ignored, so a stale position removes
     * nothing.
     */
    public void removeItem(PublishBeanAdapter adapter1, int position) {
        if (position < adapter1.getData().size()) {
            adapter1.removeItem(position);
        }
    }

    public void publish(String input) {

        // Further taps while a submission is pending are refused until onError clears the flag.
        if (sending) {
            ToastUtil.show("正在发送中...");
            return;
        }

        if (forum == null) {
            DialogUtils.showInfo(getContext(), "请选择版块");
            return;
        }

        // A forum whose topic_type_status is 2 requires a category.
        if (forum.topic_type_status == 2 && getTopicType() == null) {
            DialogUtils.showInfo(getContext(), "请选择分类");
            return;
        }

        List<PostBean> posts = collectParagraphs();

        // hasTextInput means some paragraph has text; hasContentInput means some paragraph has
        // text or media.
        boolean hasTextInput = false;
        boolean hasContentInput = false;
        for (int i = 0; i < posts.size(); i++) {

            if (!TextUtils.isEmpty(posts.get(i).content)) {
                hasTextInput = true;
                hasContentInput = true;
            }

            if (posts.get(i).list != null && posts.get(i).list.size() > 0) {
                hasContentInput = true;
            }
        }

        // The title may be empty only if some paragraph has text; for example, no title and a
        // single photo stops here with the title prompt.
        if (TextUtils.isEmpty(input) && !hasTextInput) {
            DialogUtils.showInfo(getContext(), "请填写帖子标题");
            return;
        }

        // With a title, at least text or media is required; a title with only empty paragraphs
        // stops here.
        if (!TextUtils.isEmpty(input) && !hasContentInput && !hasTextInput) {
            DialogUtils.showInfo(getContext(), "请填写帖子内容");
            return;
        }

        // The flag is set before the hand-off. subject is stored because showPosts builds the
        // request later from it.
        setSending(true);

        subject = input;

        // The paragraph list and the forum's watermark_status go to poster; the request parameters
        // themselves are assembled in showPosts.
        poster.compressAndPublish(posts, forum.watermark_status);


    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    /**
     * Flattens the paragraphs into fullcontent: each paragraph contributes its text segment first,
     * then each media item in grid order as an image, video or voice segment using the attachment
     * content. Media types other than 0 to 2 are dropped. It then adds fid, subject, the optional
     * typeid, poll, debate and ztid or cyid, and passes the map to submitThread.
     */
    @Override
    public void showPosts(List<PostBean> posts) {

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < posts.size(); i++) {
            PostBean item = posts.get(i);

            if (!TextUtils.isEmpty(item.content)) {
                appendParagraphTag(0, item.content, builder);
            }


            if (item.list != null) {
                for (int j = 0; j < item.list.size(); j++) {
                    PublishBean media = item.list.get(j);

                    if (media.type == 0) {
                        appendParagraphTag(1, media.attachmentsBean.getContent(), builder);
                    } else if (media.type == 1) {
                        appendParagraphTag(2, media.attachmentsBean.getContent(), builder);
                    } else if (media.type == 2) {
                        appendParagraphTag(3, media.attachmentsBean.getContent(), builder);
                    }

                }
            }

        }

        final HashMap params = RequestParams.buildParams(
                "fid", forumId,
                "subject", subject
        );
        // typeid is sent whenever the forum uses categories at all (status non-zero) and one is
        // chosen.
        if (forum.topic_type_status != 0 && getTopicType() != null) {
            params.put("typeid", getTopicType().id);
        }

        String fullContent = builder.toString();

        // fullcontent is omitted when no paragraph produced a segment.
        if (!TextUtils.isEmpty(fullContent)) {
            params.put("fullcontent", fullContent);
        }


        if (poll != null && poll.polloptionnames != null && poll.polloptionnames.size() != 0) {

            // Blank options are dropped and the rest are renumbered from zero; options A, empty
            // and B become polloptionnames[0]=A and polloptionnames[1]=B.
            List<String> newList = new ArrayList<>();

            for (int i = 0; i < poll.polloptionnames.size(); i++) {
                String str = poll.polloptionnames.get(i);
                if (!TextUtils.isEmpty(str)) {
                    newList.add(str);
                }
            }

            for (int i = 0; i < newList.size(); i++) {
                String item = newList.get(i);
                params.put("polloptionnames[" + i + "]", item);
            }
            params.put("pollchoicemaxnum", poll.pollchoicemaxnum);
            if (poll.polltimelimit != null) {
                params.put("polltimelimit", poll.polltimelimit.getValue());
            }
        }

        if (debate != null) {
            params.put("debateobtitle", debate.debateobtitle);
            params.put("debateretitle", debate.debateretitle);
        }

        // At most one of ztid and cyid is sent, with ztid checked first.
        if (!TextUtils.isEmpty(specialTopicId)) {
            params.put("ztid", specialTopicId);

        } else if (!TextUtils.isEmpty(circleId)) {
            params.put("cyid", circleId);

        }

        poster.submitThread(params);


    }

    public void setTopicType(SubForum.TopicTypeInfos typeInfos) {
        topicType = typeInfos;
    }

    /**
     * A null forum clears both forum and forumId, so publish asks for a forum again.
     */
    public void setForum(SubForum selectedForum) {
        forum = selectedForum;
        forumId = selectedForum != null ? selectedForum.fid : null;
    }

    /**
     * Camera and gallery are always offered. The video entry appears only with support status 1
     * and a non-empty label from the setting, and voice only with status 1. The choice is matched
     * by label text, so the default branch handles the video entry whose label comes from the
     * setting.
     */
    public void showMediaMenu(final PublishBeanAdapter adapter) {
        final List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("从相册选");

        if (setting != null && setting.thread != null) {
            if (setting.thread.add_video_support_status == 1 && !TextUtils.isEmpty(setting.thread.add_video_menu_name)) {
                items.add(setting.thread.add_video_menu_name);
            }
            if (setting.thread.add_voice_support_status == 1) {
                items.add("录音");
            }
        }

        String[] strings = ListUtils.toStringArray(items);

        DialogUtils.showArrayDialog(getContext(), strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String s = items.get(which);
                switch (s) {
                    case "拍照":
                        takePhoto(adapter);
                        break;
                    case "从相册选":
                        pickImages(adapter);
                        break;
                    case "录音":
                        recordVoice(adapter);
                        break;
                    default:
                        recordVideo(adapter);
                        break;
                }
            }
        });
    }

    /**
     * Expects setting and setting.thread to be non-null; it passes the configured maximum and
     * minimum recording lengths to the record dialog.
     */
    public void startVoiceRecorder() {

        VoiceRecordPresenter voiceHelper = getVoiceHelper();
        ThreadCongfig thread = setting.thread;
        voiceHelper.showRecordDialog(thread.add_voice_max_time_length, thread.add_voice_min_time_length);
    }

    /**
     * The picker is capped at the remaining allowance: with a limit of 9 and 4 photos across all
     * paragraphs, it may return up to 5. New photos go only to the given grid, but the count spans
     * every paragraph.
     */
    public void pickImages(final PublishBeanAdapter adapter) {
        final int photoCount = countMedia(0);
        if (photoCount < maxImageCount) {
            final int maxCount = maxImageCount - photoCount;

            ImageUtil.pickMultipleImages(getActivity(), maxCount, new StringListCallback() {
                @Override
                public void onResult(List<String> paths) {
                    if (!ListUtils.isEmpty(paths)) {

                        List<PublishBean> newItems = new ArrayList<>();

                        for (int i = 0; i < paths.size(); i++) {
                            newItems.add(new PublishBean(0, paths.get(i)));
                        }
                        if (adapter != null) {
                            adapter.addItems(newItems);
                        }
                        if (view != null) {
                            view.updatePublishState();
                        }
                    }
                }
            });
        } else {
            ToastUtil.show("最多只能上传" + maxImageCount + "张照片", false);
        }
    }

    /**
     * Opens the new thread when a result arrives, always shows the success toast, and finishes the
     * composer only if a forum is set.
     */
    @Override
    public void showPostResult(PostThreadResult result) {

        if (result != null) {
            startActivity(ThreadActivity.newIntentWithPage(getContext(), result.tid, null, 0));
        }
        ToastUtil.show("帖子发表成功");

        if (forum != null) {
            getActivity().finish();
        }

    }

    /**
     * Checks only that fewer than maxImageCount photos exist before requesting permission and
     * picking; each returned path becomes a type 0 item in the given grid.
     */
    public void takePhoto(final PublishBeanAdapter adapter) {

        if (countMedia(0) >= maxImageCount) {
            ToastUtil.show("最多只能上传" + maxImageCount + "张照片", false);
        } else {
            ImageUtil.requestStoragePermissionAndPick(getActivity(), new StringListCallback() {
                @Override
                public void onResult(List<String> paths) {

                    if (!ListUtils.isEmpty(paths)) {

                        List<PublishBean> newItems = new ArrayList<>();

                        for (int i = 0; i < paths.size(); i++) {
                            newItems.add(new PublishBean(0, paths.get(i)));
                        }
                        if (adapter != null) {
                            adapter.addItems(newItems);
                        }

                        if (view != null) {
                            view.updatePublishState();
                        }
                    }

                }


            });

        }
    }

    /**
     * Refuses once videos across all paragraphs reach maxVideoCount; otherwise it stores the
     * target grid, so onActivityResult with request code 6 can add the chosen video there.
     */
    public void recordVideo(PublishBeanAdapter adapter) {

        if (countMedia(1) >= maxVideoCount) {
            ToastUtil.show("最多只能上传" + maxVideoCount + "个视频", false);
            return;
        }

        pendingAdapter = adapter;

        getVideoHelper().pickVideo();

    }

    /**
     * Same limit rule as for video, then it asks for record-audio permission. Only when permission
     * is granted is the target grid stored and the record dialog opened; showFollowResult later
     * adds the voice item to that grid.
     */
    public void recordVoice(final PublishBeanAdapter adapter) {

        if (countMedia(2) >= maxVoiceCount) {
            ToastUtil.show("最多只能上传" + maxVoiceCount + "个语音", false);
            return;
        }
        PermissionUtils.requestRecordAudio(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean succeed) {
                if (!succeed) {
                    ToastUtil.show(getContext().getString(R.string.permission_record_tips));
                } else {
                    pendingAdapter = adapter;
                    startVoiceRecorder();
                }
            }
        });
    }

    /**
     * Shows the forum list from the BBS_PAGE_CACHE entry when there is one. Otherwise it requests
     * bbsIndex and, only for the action display_success, parses, caches and shows the result;
     * other actions show nothing.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();

        NewForums cache = RxFastCache.getObject("BBS_PAGE_CACHE", NewForums.class);

        if (cache != null) {

            view.showForums(cache.all_forum);

        } else {
            ApiClient.getApiService().getResult("other", "bbsIndex")
                    .compose(RxSchedulers.ioMainObservableTransformer())
                    .doOnNext(new ResultConsumer<Result>() {

                        @Override
                        public void next(Result result) throws Exception {
                            if (TextUtils.equals(result.action, "display_success")) {
                                NewForums newForums = JsonUtil.parseObject(result.value, NewForums.class);
                                RxFastCache.put("BBS_PAGE_CACHE", newForums);
                                view.showForums(newForums.all_forum);

                            }
                        }
                    }).subscribe(new NoopSubscriber<>());
        }
    }


    /**
     * Relabels the button to re-publish and clears sending, so publish can run again.
     */
    @Override
    public void onError(String errorMsg) {
        view.setPublishButtonText("重新发布");
        setSending(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            // recorded or picked video
            case 6:
                String videoPath = data.getStringExtra("path");
                String croppedImagePath = data.getStringExtra("coverPath");
                String duration = data.getStringExtra("mDuration");

                // A video is added only when it has a non-empty path and a grid is waiting for it.
                // Clearing pendingAdapter afterwards stops a later result from landing in the same
                // grid without a new request.
                if (!TextUtils.isEmpty(videoPath) && pendingAdapter != null) {
                    pendingAdapter.addItem(new PublishBean(1, videoPath, croppedImagePath, duration));
                    pendingAdapter = null;
                    view.updatePublishState();
                }
                break;
            case 415:
                // The debate and poll screens return JSON under RESULT_DATA; a null parse clears
                // the stored value and passes false to the view.
                String json3 = data.getStringExtra("RESULT_DATA");
                debate = JsonUtil.parseObject(json3, PublishDebate.class);
                view.setLoadingFlag(debate != null);
                break;
            case 414:
                String json = data.getStringExtra("RESULT_DATA");
                poll = JsonUtil.parseObject(json, PublishPoll.class);
                view.setSubmitEnabled(poll != null);
                break;
        }
    }

    @Override
    public void detach() {
        // The voice helper is detached before the base detach runs.
        getVoiceHelper().detachView();
        super.detach();
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);

        // Bundle keys 0 to 3 carry the forum JSON, the publish type (default 0), the topic id and
        // the circle id.
        loadForumFromJson(bundle.getString("0"));

        publishType = bundle.getInt("1", 0);

        specialTopicId = bundle.getString("2");

        circleId = bundle.getString("3");

        setting = AppSettings.getGlobalSetting();

        // A server limit of 0 keeps the default of 9 photos, 1 video or 1 voice clip.
        if (setting != null && setting.thread != null) {
            if (setting.thread.add_image_max_num != 0) {
                maxImageCount = setting.thread.add_image_max_num;
            }
            if (setting.thread.add_video_max_num != 0) {
                maxVideoCount = setting.thread.add_video_max_num;
            }
            if (setting.thread.add_voice_max_num != 0) {
                maxVoiceCount = setting.thread.add_voice_max_num;
            }

        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showToast(String message) {

    }

    /**
     * Clears the forum list shown by the view.
     */
    @Override
    public void hideLoading() {
        view.clearForums();
    }

    @Override
    public void showEmpty() {

    }
}
