/*
 * Shows one private-message conversation, identified by relId, as a chat list with a reply box
 * below it. The base list fragment requests userSmsInfo with buildParams and hands each result to
 * parseResult, which sets the header title and returns the replies. ReplyAdapter lays out the
 * current user's messages with a read state and everyone else's with a gender icon. Sending posts
 * replySms and reloads the list. The action menu passes the chosen title to showToast, which
 * deletes or reports the message.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MultiTypeAdapter;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.community.CommunityLettersContent;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.app.presenter2.MessageMenuPresenter;
import com.alex.weibo.presenter.ToastView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.RichTextUtils;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;
import com.alex.e.view.IgnoreSoftKeyboardEditText;

import java.util.HashMap;
import java.util.List;

public class MsgDetailFragment extends BaseListFragment<CommunityLettersContent.RepliesBean> implements ToastView {
    @BindView(R.id.et_content)
    IgnoreSoftKeyboardEditText etContent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    private MessageMenuPresenter presenter;
    private TextView titleView;

    @Override
    protected void addItemDecoration2() {
    }

    private String relId;
    /**
     * Only the first finished load scrolls to the bottom. Later reloads, such as the one after
     * sending a reply, do not scroll.
     */
    private boolean firstLoad = true;

    @Override
    protected List<CommunityLettersContent.RepliesBean> parseResult(int action, Result result) {
        // Setting the header title is a side effect. titleView is created in initAdapter, so that
        // method must have run first.
        CommunityLettersContent data = JsonUtil.parseObject(result.value, CommunityLettersContent.class);
        titleView.setText(data.getTitle());
        return data.getReplies();
    }

    @Override
    protected void onRequestEnd() {
        super.onRequestEnd();
        if (firstLoad) {
            // Scrolls to the last adapter item when the conversation first opens.
            scrollToItem(adapter.getItemCount() - 1);
            firstLoad = false;
        }
    }

    /**
     * Empty text disables and dims the send view. Any character, even whitespace, enables it, so
     * sendReply still checks the trimmed text.
     */
    public void updateSendButton() {
        if (etContent.getText().length() == 0) {
            getSendView().setClickable(false);
            getSendView().setEnabled(false);
            getSendView().setFocusable(false);
            getSendView().setTextColor(ContextCompat.getColor(getContext(), R.color.GREY3));
        } else {
            getSendView().setClickable(true);
            getSendView().setEnabled(true);
            getSendView().setFocusable(true);
            getSendView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF959595));
        }
    }

    @Override
    public void onActionClick() {
        // The host must be a SimpleActivity. The menu is anchored to the view its getRight()
        // returns.
        presenter.showMessageMenu(((SimpleActivity) getHostActivity()).getRight());
    }

    public TextView getSendView() {
        return tvSend;
    }

    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        sendReply();
    }

    protected void sendReply() {
        // The trimmed text is both checked and sent. An all-space reply shows the "content can't
        // be empty" toast and sends nothing.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("内容不能为空");
            return;
        }
        ApiClient.requestPostWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    // etContent is null once the bindings are cleared. A reply that arrives after
                    // the view is gone then only reports its result.
                    if (etContent != null) {
                        etContent.setText("");
                        KeyboardUtil.hideSoftKeyboard(getHostActivity());
                        // Reloads the conversation so the sent reply appears. firstLoad is already
                        // false, so this reload does not scroll.
                        initData();
                    }
                }
                ResultHandler.handleResult(getContext(), result);
            }
        }, "c", "msg", "a", "replySms", "relid", relId, "content", content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_message_detail;
    }

    @Override
    protected void initViews() {
        // Load-more is turned off and relId is read before the base setup runs.
        setLoadMoreEnabled(false);
        relId = getArguments().getString("0");
        super.initViews();
        // Called once here because the watcher reacts only to later edits.
        updateSendButton();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the views exist and receives this fragment as its
        // ToastView.
        presenter = new MessageMenuPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // relid carries the conversation id taken from the "0" argument.
        return RequestParams.buildParams("c", "msg", "a", "userSmsInfo", "relid", relId);
    }

    /**
     * The id is sent as relid. On success, the host receives a FragCallback carrying the deleted
     * id.
     */
    private void deleteSms(final String smsId) {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    // The host activity must implement BaseFragmentCallback, or this cast throws.
                    BaseCompatFragment.BaseFragmentCallback callback = (BaseCompatFragment.BaseFragmentCallback) getHostActivity();
                    callback.onFragCallback(new FragCallback(smsId));
                }
            }
        }, "c", "msg", "a", "userSmsDelete", "relid", smsId);
    }

    private void confirmDelete(final String smsId) {
        DialogUtils.showAlert(getContext(), "确认删除这条短信吗?", (dialog, which) -> deleteSms(smsId));
    }

    public static MsgDetailFragment newInstance(String relId) {
        MsgDetailFragment fragment = new MsgDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", relId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initAdapter() {
        adapter = new ReplyAdapter();
        // The header holds the conversation title, which parseResult fills in.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_message_detail, null);
        titleView = view.findViewById(R.id.tv_title);
        adapter.addHeaderView(view);
        adapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int itemId = view.getId();
                // Only taps on the avatar or the name open the sender's profile.
                // ReplyAdapter.convert registers those two child views for clicks.
                if (itemId == R.id.iv_icon || itemId == R.id.tv_name) {
                    MsgDetailFragment.this.startActivity(PersonalCenterActivity.newUserIntent(getContext(), ((CommunityLettersContent.RepliesBean) adapter.getData().get(position)).getUid()));
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    @Override
    public void showToast(String title) {
        // The menu title picks the action. Delete asks for confirmation first, report opens the
        // report screen with relId, and any other title does nothing.
        switch (title) {
            case "删除此短信":
                confirmDelete(relId);
                break;
            case "举报此短信":
                startActivity(SimpleActivity.createIntentWithListAndIndex(getContext(), 46, relId, null, null, 1));
                break;
        }
    }

    /**
     * Uses type 1 for messages whose uid matches the current user and type 0 otherwise. The
     * in-talk layout is registered first, then the out-talk layout.
     */
    private class ReplyAdapter extends MultiTypeAdapter<CommunityLettersContent.RepliesBean> {
        public ReplyAdapter() {
            super(null);
            registerLayouts(R.layout.item_in_talk, R.layout.item_out_talk);
        }

        @Override
        protected int resolveItemType(CommunityLettersContent.RepliesBean bean) {
            if (TextUtils.equals(bean.getUid(), UserManager.getCurrentUid())) return 1;
            return 0;
        }

        @Override
        protected void convert(CommonViewHolder holder, CommunityLettersContent.RepliesBean item) {
            holder.loadImage(R.id.iv_icon, item.getIcon());
            holder.setText(R.id.tv_date, item.getModified_time());
            holder.setTextOrFallback(R.id.tv_name, item.getUsername(), item.getUserremarkname());
            TextView contentView = holder.getView(R.id.tv_content);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // Content is built as rich text sized from the text view's font metrics.
            // LinkMovementMethod makes the links in it clickable.
            contentView.setText(RichTextUtils.buildText(MsgDetailFragment.this.getContext(), item.getContent(), contentView.getPaint().getFontMetricsInt(null)));
            holder.setTextColorFromString(R.id.tv_name, item.getUsername_color());
            // The current user's messages show a read label instead of a gender icon. Status 1
            // gives the unread label and any other status the read label. The name is then
            // replaced with "我".
            if (resolveItemType(item) == 1) {
                TextView stateView = holder.getView(R.id.tv_state);
                if (item.getStatus() == 1) {
                    stateView.setText("对方未读");
                    stateView.setTextColor(ContextCompat.getColor(MsgDetailFragment.this.getContext(), R.color.color_FF959595));
                } else {
                    stateView.setText("对方已读");
                    stateView.setTextColor(ContextCompat.getColor(MsgDetailFragment.this.getContext(), R.color.GREY3));
                }
                holder.setText(R.id.tv_name, "我");
            } else {
                holder.setGenderIcon(R.id.gender, item.getGender());
            }
            // Registers the avatar and name as clickable children, so the item listener set in
            // initAdapter receives their taps.
            attachChildListeners(holder, true, R.id.iv_icon, R.id.tv_name);
        }
    }
}
