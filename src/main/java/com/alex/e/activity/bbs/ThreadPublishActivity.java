/*
 * Runs the screen for writing and publishing a forum thread. The static builders pack the forum,
 * type, topic type, page id and title into a nested bundle under "bundle". onCreate binds the
 * views, creates a PublishPresenter, restores its state from that bundle, then calls initView and
 * finally presenter.onViewCreated. The presenter drives the screen through the interface callbacks
 * (showForums, updatePublishState, setInputEnabled, bindInput and others), and the activity
 * forwards clicks and every activity result back to it. Shared state is the loaded forum list, the
 * matched sub-forum, the edit text that receives smileys and mentions, and the preset title and
 * page id read at start.
 */
package com.alex.e.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.app.util.ToastUtil;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.bbs.AllForum;
import com.alex.e.bean.bbs.SubForum;
import com.alex.app.listener.ForumSelectView;
import com.alex.app.presenter2.PublishPresenter;
import com.alex.core.ui.base.BaseActivityV2;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ExpressionFaces;
import com.alex.app.util.JsonUtil;
import com.alex.e.view.BaseSmileyPicker;
import com.alex.e.view.VipSmileyPicker;
import com.alex.e.view.smile.ThreadSmileyNewPicker;

import java.util.ArrayList;
import java.util.List;

public class ThreadPublishActivity extends BaseActivityV2
        implements BaseDialogFragment.StringResultListener, ForumSelectView {
    /**
     * Created in initView as one of two picker types, depending on AppConfig.useNewSmileyPicker,
     * and added as the first child of mContainer.
     */
    BaseSmileyPicker smileyPicker;
    /**
     * Created in onCreate before initView runs; most clicks, results and lifecycle events are
     * passed to it.
     */
    PublishPresenter presenter;
    /**
     * Set only by updateTopicTypes when a sub-forum's fid matches the presenter's forum id; the
     * debate button reads its maximum content length.
     */
    private SubForum currentForum;
    /**
     * Stays null until showForums is called, and updateTopicTypes does nothing while it is null.
     */
    private List<AllForum> allForums;

    protected int getLayoutResId() {
        return R.layout.activity_thread_publish;
    }

    @Override
    public void clearForums() {
        // The only effect here is hiding the progress indicator.
        setProgressVisible(false);
    }

    /**
     * Each value goes under a digit key in a nested bundle, and empty strings or a zero type are
     * left out, so a reader sees them as absent. Example: createIntent(ctx, null, 2) yields a
     * bundle holding only "1" = 2.
     */
    public static Intent createIntent(Context context, String forum, int type) {
        Intent intent = new Intent(context, ThreadPublishActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(forum)) {
            bundle.putString("0", forum);
        }
        if (type != 0) {
            bundle.putInt("1", type);
        }
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Uses the same keys as createIntent, plus "3" for the page id and "4" for the title. A
     * non-empty page id hides the forum-picker icon and blocks title clicks from opening the
     * picker. A non-empty title overrides the forum name in updateTitle.
     */
    public static Intent createIntentWithTitle(Context context, String forum, int type,
                                               String pageId, String title) {
        Intent intent = new Intent(context, ThreadPublishActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(forum)) {
            bundle.putString("0", forum);
        }
        if (type != 0) {
            bundle.putInt("1", type);
        }
        if (!TextUtils.isEmpty(pageId)) {
            bundle.putString("3", pageId);
        }
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("4", title);
        }
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Also stores the topic type under "2", so all five keys "0" to "4" can be set.
     */
    public static Intent createIntentWithOptions(Context context, String forum, int type,
                                                 String topicType,
                                                 String pageId, String title) {
        Intent intent = new Intent(context, ThreadPublishActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(forum)) {
            bundle.putString("0", forum);
        }
        if (type != 0) {
            bundle.putInt("1", type);
        }
        if (!TextUtils.isEmpty(topicType)) {
            bundle.putString("2", topicType);
        }
        if (!TextUtils.isEmpty(pageId)) {
            bundle.putString("3", pageId);
        }
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("4", title);
        }
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice playback once the screen leaves the foreground.
        presenter.stopVoicePlayback();
    }

    private void openForumPicker() {
        getContext();
        // onActivityResult passes the RESULT_DATA string returned for request 406 to
        // onStringResult.
        startActivityForResult(SimpleActivity.createIntent(this, 78), 406);
    }

    /**
     * When the picker is shown, isSelectionEnabled hides it and restores the face icon. Otherwise
     * the picker opens, the icon switches to the keyboard, and the container becomes visible 200
     * ms later.
     */
    private void toggleSmileyPicker() {
        if (smileyPicker.isShown()) {
            isSelectionEnabled();
        } else {
            smileyPicker.showPicker();
            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContainer.setVisibility(View.VISIBLE);
                }
            }, 200);
            ivPublishAddface.setImageResource(R.drawable.ic_publish_keyboard);
        }
    }

    /**
     * The placeholder title is used first, a parsed forum name replaces it, and a non-empty
     * presetTitle wins over both. Example: JSON with name "A" and no preset shows "A"; with
     * presetTitle "B" it shows "B". Unparseable or empty JSON leaves the placeholder.
     */
    public void updateTitle(String forumJson) {
        String title = "选择版块";
        SubForum forum = JsonUtil.parseObject(forumJson, SubForum.class);
        if (forum != null && !TextUtils.isEmpty(forum.name)) {
            title = forum.name;
        }
        if (!TextUtils.isEmpty(presetTitle)) {
            title = presetTitle;
        }
        this.title.setText(title);
        // The colour depends on whether the placeholder is still showing.
        if (TextUtils.equals("选择版块", title)) {
            this.title.setTextColor(ContextCompat.getColor(this, R.color.title_right_enabled));
        } else {
            this.title.setTextColor(ContextCompat.getColor(this, R.color.publish_topic_text));
        }
        // Re-syncs the topic types and the poll and debate buttons with the presenter's current
        // forum id.
        updateTopicTypes();
    }

    @Override
    public boolean isSelectionEnabled() {
        if (smileyPicker.isShown()) {
            smileyPicker.switchToKeyboard();
            mContainer.setVisibility(View.GONE);
            ivPublishAddface.setImageResource(R.drawable.ic_publish_face);
            return true;
        }
        return false;
    }

    /**
     * Searches each group's sub-forums in order for an fid equal to presenter.getForumId(). The
     * first match becomes currentForum and is pushed to the presenter. It shows the topic-type row
     * only when topic_type_status is non-zero, and the poll and debate buttons only when their
     * allow flags equal 1. With no match, the previous forum and views stay as they were.
     */
    public void updateTopicTypes() {
        if (allForums == null) return;
        String topForumId = presenter.getForumId();
        // 查询主题分类数据
        for (int i = 0; i < allForums.size(); i++) {
            AllForum allForum = allForums.get(i);
            // A group with a null forum list is skipped; the groups after it are still searched.
            if (allForum.forum == null) continue;
            for (int j = 0; j < allForum.forum.size(); j++) {
                SubForum sub = allForum.forum.get(j);
                if (TextUtils.equals(topForumId, sub.fid)) {
                    currentForum = sub;
                    presenter.setForum(sub);
                    if (currentForum.topic_type_status == 0) {
                        llTop.setVisibility(View.GONE);
                    } else {
                        llTop.setVisibility(View.VISIBLE);
                        topicAdapter.setNewData(currentForum.topic_type_infos);
                    }
                    iv_publish_poll.setVisibility(currentForum.poll_allow_add_status == 1 ? View.VISIBLE : View.GONE);
                    iv_publish_debate.setVisibility(currentForum.debate_allow_add_status == 1 ? View.VISIBLE : View.GONE);
                    // Stops at the first match, so any later sub-forum with the same fid is
                    // ignored.
                    return;
                }
            }
        }
    }

    @Override
    public void setInputEnabled(boolean enabled, EditText edit) {
        tools.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (edit != null) {
            isSelectionEnabled();
            smileyPicker.setEditText(edit);
            focusedEditText = edit;
        }
    }

    @Override
    public void bindInput(final EditText edittext) {
        // The 300 ms delay gives the new editor time to lay out before the view scrolls to the
        // bottom and focuses it.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
                edittext.setFocusable(true);
                edittext.setFocusableInTouchMode(true);
                edittext.requestFocus();
                focusedEditText = edittext;
            }
        }, 300);
    }

    /**
     * Receives the @-names inserted for request 7 in onActivityResult. While it is null those
     * names are dropped.
     */
    private EditText focusedEditText;

    /**
     * A horizontal row of topic-type chips. The selected item lives in the presenter's topic type,
     * not in the adapter.
     */
    class TopicTypeAdapter extends StatefulAdapter<SubForum.TopicTypeInfos> {

        public TopicTypeAdapter() {
            super(R.layout.item_topic_type, null);
        }

        @Override
        public void setNewData(List<SubForum.TopicTypeInfos> data) {
            if (presenter.getTopicType() != null) {
                boolean missing = true;
                for (int i = 0; i < data.size(); i++) {
                    if (TextUtils.equals(data.get(i).id, presenter.getTopicType().id)) {
                        missing = false;
                    }
                }
                if (missing) {
                    presenter.setTopicType(null);
                }
            }
            super.setNewData(data);
        }

        @Override
        protected void convert(CommonViewHolder helper,
                                                                  final SubForum.TopicTypeInfos item) {
            helper.setText(R.id.tv_title, item.name);
            // Only the chip whose id matches the presenter's selection gets the selected colour
            // and background.
            if (presenter.getTopicType() != null) {
                if (TextUtils.equals(presenter.getTopicType().id, item.id)) {
                    helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.light_gray_bg));
                    helper.setBackgroundRes(R.id.tv_title, R.drawable.bg_topic_type_selected);
                } else {
                    helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.publish_topic_text));
                    helper.setBackgroundRes(R.id.tv_title, R.drawable.bg_topic_type_normal);
                }
            } else {
                helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.publish_topic_text));
                helper.setBackgroundRes(R.id.tv_title, R.drawable.bg_topic_type_normal);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) helper.getView(R.id.tv_title)
                    .getLayoutParams();
            // Only the last chip also gets a 14dp right margin, so the row ends with the same gap
            // it starts with.
            if (helper.getPosition() == getData()
                    .size() - 1) {
                params.setMargins(DensityUtil.dp2px(14.0F), 0, DensityUtil.dp2px(14.0F), 0);
            } else {
                params.setMargins(DensityUtil.dp2px(14.0F), 0, 0, 0);
            }
            attachItemListeners(helper);
        }
    }

    private TopicTypeAdapter topicAdapter;
    /**
     * Read from key "4" in initView before updateTitle runs, because updateTitle gives it
     * priority.
     */
    private String presetTitle;
    /**
     * Read from key "3"; while it is non-empty the forum picker cannot be opened.
     */
    private String presetPageId;

    @Override
    public void showForums(List<AllForum> allForums) {
        this.allForums = allForums;
        // Runs the match again, so topic types show once the list arrives even if the forum id was
        // set earlier.
        updateTopicTypes();
    }

    @Override
    public void setContent(String content, boolean withTitle) {
    }

    @Override
    public void onStringResult(String forum) {
        // Null or empty results are ignored. The presenter loads the forum first, so the
        // updateTopicTypes run inside updateTitle matches against the new forum id.
        if (!TextUtils.isEmpty(forum)) {
            presenter.loadForumFromJson(forum);
            updateTitle(forum);
        }
    }

    @Override
    public void showToast(String message, boolean isError) {
        // ToastUtil.show receives the opposite of isError as its flag.
        ToastUtil.show(message, !isError);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void setPublishButtonText(String title) {
        right2.setText(title);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Despite its name, this only switches the poll icon between its on and off drawables.
        iv_publish_poll.setImageResource(enabled ? R.drawable.ic_publish_poll_on : R.drawable.ic_publish_poll_off);
    }

    @Override
    public void setLoadingFlag(boolean loading) {
        // Despite its name, this only switches the debate icon between its on and off drawables.
        iv_publish_debate.setImageResource(loading ? R.drawable.ic_publish_debate_on : R.drawable.ic_publish_debate_off);
    }

    /**
     * Runs from onCreate after ButterKnife.bind and after the presenter exists, because it uses
     * both the bound views and the presenter.
     */
    protected void initView() {
        ExpressionFaces.init();
        if (AppConfig.useNewSmileyPicker) {
            smileyPicker =
                    new ThreadSmileyNewPicker(this);
        } else {
            smileyPicker =
                    new VipSmileyPicker(this);
        }
        // Added at index 0, so the picker is drawn under any other child of the container.
        mContainer.addView(smileyPicker, 0);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // presetTitle has to be set before updateTitle below reads it.
        presetTitle = bundle.getString("4");
        updateTitle(bundle.getString("0"));
        bundle.getString("2");
        presetPageId = bundle.getString("3");
        // A preset page id hides the picker icon; onViewClicked applies the same check to title
        // clicks.
        if (!TextUtils.isEmpty(presetPageId)) {
            page.setVisibility(View.GONE);
        } else {
            page.setVisibility(View.VISIBLE);
        }

        right2.setText("发布");
        right2.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        rvTop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topicAdapter = new TopicTypeAdapter();
        rvTop.setAdapter(topicAdapter);
        // A tap stores the chip's item in the presenter and redraws every row, so the previous
        // highlight clears.
        topicAdapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                presenter.setTopicType(topicAdapter.getData().get(position));

                topicAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                return false;
            }
        });
        et_publish_title.setHint(AppSettings.getPublishTitle());
        // Each edit to the title rechecks whether publishing is allowed.
        et_publish_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePublishState();
            }
        });
        // When the title field gains focus, the picker closes and the tools bar hides. The smiley
        // target stays on the last bound editor.
        et_publish_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isSelectionEnabled();
                    setInputEnabled(false, null);
                }
            }
        });
        // Sets the button's initial state before any text has been typed.
        updatePublishState();
        // Starts the form with one paragraph editor in ll_list.
        presenter.addParagraph(ll_list);
    }

    @Override
    public void updatePublishState() {
        if (presenter.hasAnyContent(et_publish_title.getText()
                .toString(), ll_list)) {
            right2.setClickable(true);
            right2.setTextColor(ContextCompat.getColor(this, R.color.title_right_enabled));
        } else {
            right2.setClickable(false);
            right2.setTextColor(ContextCompat.getColor(this, R.color.text_hint_gray));
        }
    }

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.iv_right)
    ImageView page;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.tv_right2)
    TextView right2;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.px1)
    View px1;
    @BindView(R.id.top_bar_parent)
    RelativeLayout topBarParent;
    @BindView(R.id.rv_top)
    RecyclerView rvTop;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.et_publish_title)
    EditText et_publish_title;
    @BindView(R.id.iv_publish_item_add)
    ImageView ivPublishItemAdd;
    @BindView(R.id.iv_publish_addface)
    ImageView ivPublishAddface;
    @BindView(R.id.tools)
    LinearLayout tools;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.iv_publish_poll)
    ImageView iv_publish_poll;
    @BindView(R.id.iv_publish_debate)
    ImageView iv_publish_debate;

    /**
     * The listeners installed by the binding class all lead here. ll_top and container are listed
     * but have no case, so clicks on them do nothing.
     */
    @OnClick({R.id.title, R.id.iv_right, R.id.left, R.id.tv_right2, R.id.ll_top,
            R.id.et_publish_title, R.id.iv_publish_item_add, R.id.iv_publish_addface,
            R.id.container, R.id.iv_publish_poll, R.id.iv_publish_debate,
            R.id.iv_publish_attach
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title:
            case R.id.iv_right:
                // Both the title and the page icon open the forum picker, and only when no page id
                // was preset.
                if (TextUtils.isEmpty(presetPageId)) {
                    openForumPicker();
                }
                break;
            case R.id.left:
                // The picker is hidden before the presenter decides how to leave the screen.
                smileyPicker.hidePicker();
                mContainer.setVisibility(View.GONE);
                presenter.confirmExit(et_publish_title.getText()
                        .toString());
                break;
            case R.id.tv_right2:
                // The title is passed trimmed, so surrounding whitespace is never published.
                presenter.publish(et_publish_title.getText()
                        .toString()
                        .trim());
                break;
            case R.id.et_publish_title:
                isSelectionEnabled();
                break;
            case R.id.iv_publish_item_add:
                presenter.addParagraph(ll_list);
                break;
            case R.id.iv_publish_addface:
                toggleSmileyPicker();
                break;
            case R.id.iv_publish_poll:
                // A poll and a debate cannot both be set: a poll is refused once a debate exists,
                // and the reverse applies. The current poll is passed in so the editor reopens
                // with it.
                if (presenter.getDebate() != null) {
                    DialogUtils.showDialogWithButton(this, "已经填写了辩论内容，不能再填写投票内容了。", "知道了");
                    break;
                }
                startActivityForResult(SimpleActivity.createIntentWithParcel(ThreadPublishActivity.this, 87, presenter.getPoll()), 414);
                break;
            case R.id.iv_publish_attach:
                // The list of names returned for request 7 is inserted as @mentions in
                // onActivityResult.
                startActivityForResult(SimpleActivity.createIntent(ThreadPublishActivity.this, 30), 7);
                break;
            case R.id.iv_publish_debate:
                if (presenter.getPoll() != null) {
                    DialogUtils.showDialogWithButton(this, "已经填写了投票内容，不能再填写辩论内容了。", "知道了");
                    break;
                }
                // The debate editor receives the matched forum's maximum content length and the
                // existing debate.
                startActivityForResult(SimpleActivity.createIntentWithListIndexParcel(ThreadPublishActivity.this, 88, null, null, null, currentForum.debate_content_max_length, presenter.getDebate()), 415);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // beforeOnCreate runs before super.onCreate, so any window settings it makes apply before
        // the content is attached.
        beforeOnCreate();
        // The view lookups must run after setContentView, and the presenter must be created after
        // ButterKnife.bind because setContainer needs ll_list.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        presenter = new PublishPresenter(this);
        presenter.setContainer(ll_list);
        // Without a launch bundle the presenter is given an empty one, so restoreState always gets
        // a non-null Bundle.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            presenter.restoreState(getIntent().getBundleExtra("bundle"));
        } else {
            presenter.restoreState(new Bundle());
        }
        initView();
        // Called last, after initView has set up the views.
        presenter.onViewCreated();
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the activity is torn down.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open smiley picker. After that, the activity
        // finishes only when confirmExit returns false.
        if (!isSelectionEnabled()) {
            if (!presenter.confirmExit(et_publish_title.getText().toString())) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result, whatever its code or status, before the activity
        // handles codes 7 and 406 on RESULT_OK.
        presenter.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7:
                    ArrayList<String> result = data.getStringArrayListExtra("RESULT_DATA");
                    String userNames = "";
                    // Example: names ["a","b"] build "@a @b ", and the extra space below makes "@a
                    // @b  ".
                    for (String name : result) {
                        userNames += "@" + name + " ";
                    }
                    if (focusedEditText != null) {
                        userNames += " ";
                        int index = focusedEditText.getSelectionStart();
                        Editable editable = focusedEditText.getEditableText();
                        // A negative caret, or a caret at or past the end, appends the names; any
                        // other caret inserts them at that position.
                        if (index < 0 || index >= editable.length()) {
                            editable.append(userNames);
                        } else {
                            editable.insert(index, userNames);
                        }
                    }
                    break;
                case 406:
                    // The forum picker returns a JSON string, which goes through the same path as
                    // a dialog result.
                    String data1 = data.getStringExtra("RESULT_DATA");
                    onStringResult(data1);
                    break;
            }
        }
    }
}
