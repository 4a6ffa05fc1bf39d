/*
 * Runs a one-to-one chat screen. It reads the peer id, peer name and owner id from the launching
 * intent, loads a page of messages from the "chat"/"privateChatMessageList" query into a
 * ChatMessageAdapter, and prepends older pages when the list is pulled at the top. Text and
 * location messages go straight to ChatManager. Picked images are shown at once, queued in
 * pendingMessages and uploaded one at a time by sendPending before each is sent. @Subscribe
 * handlers update the same adapter list from bus events (send confirmations, peer messages, read
 * receipts and failures), matching rows by customId, while the loading and noMoreHistory flags
 * gate loadMessages.
 */
package com.alex.e.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.adapter.chat.ChatMessageAdapter;
import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.chat.ChatLocation;
import com.alex.e.bean.global.UpdateInfo;
import com.alex.e.bean.im.ChatMessage;
import com.alex.e.bean.im.ContentDetail;
import com.alex.e.bean.im.MessageEvent;
import com.alex.e.bean.im.MessageEventFail;
import com.alex.e.bean.im.MessageEventResult;
import com.alex.e.bean.im.SendMessageData;
import com.alex.e.bean.im.SomeImage;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.progress.ProgressFailListener;
import com.alex.app.presenter.VoicePlayHelper;
import com.alex.e.misc.AudioPlayer;
import com.alex.e.misc.NextObserver;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.presenter2.PersonalCenterPresenter2;
import com.alex.core.ui.base.BaseView;
import com.alex.app.util.ActivityTransitionUtil;
import com.alex.app.util.AppSettings;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.StringListCallback;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UrlRouter;
import com.alex.e.util.im.ChatManager;
import com.alex.e.util.im.ChatSessionUtil;
import com.alex.e.util.jpushim.JpushImUtils;
import com.alex.e.view.keyboard.XhsEmoticonsKeyBoard;
import com.alex.e.view.keyboard.listener.KeyBoardListener;
import com.alex.e.view.keyboard.widget.FuncLayout;
import com.alex.e.view.keyboard.widget.SoftKeyboardSizeWatchLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own BaseView: getContext returns the activity and refresh does nothing.
 */
public class ChatActivity extends BaseActivity
        implements BaseDialogFragment.FragCallbackListener, BaseView {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Mode values for loadMessages. MODE_LATEST replaces the list with the fetched page;
     * MODE_HISTORY inserts the page above the current first item.
     */
    public static int MODE_LATEST = 0;
    public static int MODE_HISTORY = 1;
    @BindView(R.id.keyboard)
    XhsEmoticonsKeyBoard keyboard;


    private String targetUserName;

    /**
     * Read from extra "2", with 0 when the extra is absent, and passed to the adapter constructor.
     */
    private long chatOwnerId;
    /*刷新数据Adapter*/
    ChatMessageAdapter chatAdapter;

    /**
     * Filled by addMessage, which sendImageList calls once per picked image. sendPending always
     * takes index 0, so the list drains in the order images were added.
     */
    private ArrayList<SendMessageData> pendingMessages = new ArrayList<>();//等待发送的消息
    @BindView(R.id.tv_tar_count)
    RoundTextView tvTarCount;//未读消息总数


    /**
     * The extras use the string keys "0", "1" and "2", which onCreate reads back in the same
     * order, so both sides must change together.
     */
    public static Intent createIntent(Context context, String targetUserId, String targetUserName, long chatOwnerId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("0", targetUserId);
        intent.putExtra("1", targetUserName);
        intent.putExtra("2", chatOwnerId);
        return intent;
    }


    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_jianli)
    ImageView ivJianli;
    @BindView(R.id.iv_gengduo)
    ImageView ivGengduo;
    @BindView(R.id.px1)
    View px1;
    @BindView(R.id.top_bar_parent)
    RelativeLayout topBarParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_chat);
        ButterKnife.bind(this);
        // The extras must be read before initView, because the adapter is constructed with the
        // target name and owner id.
        targetUserId = getIntent().getStringExtra("0");
        targetUserName = getIntent().getStringExtra("1");
        chatOwnerId = getIntent().getLongExtra("2", 0);
        initView();
        initData();
        refreshTitle();
        // The first load runs in latest mode with an empty lastMessageId, sent as pageMessageId;
        // loading and noMoreHistory are both still false here, so it is not skipped.
        loadMessages(MODE_LATEST, "");
    }

    private PersonalCenterPresenter2 moreMenuHelper;

    public void initView() {
        // The presenter receives this activity as its view; the more-options button later calls
        // loadUserSpace on it.
        moreMenuHelper = new PersonalCenterPresenter2(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatMessageAdapter(targetUserName, chatOwnerId);
        chatAdapter.bindToRecyclerView(mRecyclerView);//依赖到recyclerView
        // This is the load-more callback. It pages backwards from the first message that is not a
        // system message. If every loaded item is a system message, there is no id to page from,
        // so paging is switched off with setUpFetchEnable(false).
        chatAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                if (chatAdapter == null || chatAdapter.getData() == null || chatAdapter.getData().size() == 0) {
                    return;
                } else {
                    // 以第一条非系统消息为起点加载更早的历史
                    for (int i = 0; i < chatAdapter.getData().size(); i++) {
                        MessageEvent messageEvent = chatAdapter.getData().get(i);
                        if (messageEvent != null && !TextUtils.equals(messageEvent.contentType, "system")) {
                            // The paging cursor is the message id, not customId. loadMessages
                            // ignores this call while another request is running or after history
                            // has run out.
                            loadMessages(MODE_HISTORY, messageEvent.id);
                            return;
                        }
                    }
                    chatAdapter.setUpFetchEnable(false);
                }
            }
        });
        // The view id names the child view tapped inside a row, and position indexes
        // chatAdapter.getData().
        chatAdapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_item_delete:
                        deleteMessage(position);//删除讯息
                        break;
                    case R.id.tv_item_voice_play:
                        playVoice(view, position);
                        break;
                    case R.id.btn_item_open_me:
                        openPage(position);
                        break;
                    case R.id.iv_icon:
                        Intent intent = null;
                        // The avatar's message sender decides which profile opens: the logged-in
                        // user's own page for their messages, the peer's page otherwise. Nothing
                        // opens until a load has filled the matching user on the adapter.
                        if (ChatManager.isCurrentUser(chatAdapter.getData().get(position).fromUserId)) {
                            if (chatAdapter.getSelfUser() != null)
                                intent = UrlRouter.buildIntent(getActivity(), chatAdapter.getSelfUser().getPageUrl());
                        } else if (chatAdapter.getOtherUser() != null) {
                            intent = UrlRouter.buildIntent(getActivity(), chatAdapter.getOtherUser().getPageUrl());
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                        break;
                    case R.id.btn_item_install:
                        UpdateInfo info = AppSettings.getVersionUpdate();
                        // No download page opens when no update info is stored or its updateStatus
                        // is -1.
                        if (info == null || info.updateStatus == -1) {
                            return;
                        }
                        Uri content_url = Uri.parse(info.appDownloadUrl);
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, content_url);
                        startActivity(intent2);
                        break;
                    case R.id.sdv_item_image:
                    case R.id.iv_item_image_preview:
                        previewImage(position);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Resets voice playback once the playing row leaves the visible range. For
                // example, playing position 3 while rows 10 to 20 are visible gives 10 > 3, so
                // playback resets.
                if (layoutManager.findFirstVisibleItemPosition() > getAudioPlayer().getPlayingPosition()
                        || layoutManager.findLastVisibleItemPosition() < getAudioPlayer().getPlayingPosition()) {
                    getAudioPlayer().reset();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the list calls the same keyboard hook that onBackPressed uses.
                // Returning false lets scrolling and item clicks still receive the event.
                keyboard.interceptBackPress();
                return false;
            }
        });
    }

    public void initData() {
        initKeyboard();
    }

    /**
     * The iv_jianli case takes no action.
     */
    @OnClick({R.id.ll_left, R.id.iv_jianli, R.id.iv_gengduo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.iv_jianli:
                break;
            case R.id.iv_gengduo:
                // Passes the px1 view and the peer id to the presenter.
                moreMenuHelper.loadUserSpace(px1, targetUserId);
                break;
        }
    }

    public void initKeyboard() {

        keyboard.setSizeWatchListener(new SoftKeyboardSizeWatchLayout.OnSizeChangedListener() {

            @Override
            public void onKeyboardShown(int height) {
                // Opening the soft keyboard and opening the function panel both scroll to the last
                // message.
                scrollToBottomDelayed();
            }

            @Override
            public void onKeyboardHidden() {

            }
        });

        keyboard.setFuncListener(new FuncLayout.OnFuncListener() {
            @Override
            public void onFuncShown(int height) {
                scrollToBottomDelayed();
            }

            @Override
            public void onFuncHidden() {
            }
        });

        keyboard.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onSendText(String text) {
                sendText(text);
            }

            @Override
            public void onPickImage() {
                // The gallery and the camera both feed sendImageList, so images from either source
                // go through the same upload queue.
                ImageUtil.pickMultipleImages(getActivity(), 9, new StringListCallback() {
                    @Override
                    public void onResult(List<String> result) {
                        sendImageList(result);
                    }

                });
            }

            @Override
            public void onPickCamera() {
                ImageUtil.requestStoragePermissionAndPick(getActivity(), new StringListCallback() {
                    @Override
                    public void onResult(List<String> result) {
                        sendImageList(result);
                    }

                });
                //打开传统相机
            }

            @Override
            public void onPickLocation() {
                // Request code 422 must match the check in onActivityResult, which turns the
                // returned location into a message.
                startActivityForResult(ChatLocationActivity.createIntent(getActivity()), 422);
            }

            @Override
            public void onHide() {
            }
        });
    }

    /**
     * Each non-empty path becomes an image message built with its index i; the message is shown at
     * once and queued. For example, three paths add three rows and three queue entries, uploaded
     * in order. A null or empty list still refreshes and scrolls, and sendPending starts uploading
     * unless an upload is already in flight.
     */
    private void sendImageList(List<String> result) {
        if (!ListUtils.isEmpty(result)) {
            for (int i = 0; i < result.size(); i++) {
                String path = result.get(i);
                if (!TextUtils.isEmpty(path)) {
                    SendMessageData message = ChatManager.buildImageMessage(targetUserId, path, i);
                    addMessage(message);
                }
            }
        }
        chatAdapter.notifyDataSetChanged();
        scrollToBottomDelayed();
        sendPending();
    }

    private void sendText(String text) {
        // Empty or whitespace-only text is rejected with a toast. Otherwise the untrimmed text is
        // sent along with the adapter's last extra params.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim()))
            ChatManager.sendTextMessage(getActivity(), targetUserId, text, chatAdapter.getLastExtraParams());
        else
            ToastUtil.show("内容不得为空");
    }

    /**
     * Created lazily by getAudioPlayer; onDestroy stops it only if it was ever created.
     */
    private VoicePlayHelper audioPlayer;

    /**
     * Toggles the row's animation before asking the player to play: a stopped animation starts,
     * and a running one stops and returns to frame 0. The onStop callback also returns to frame 0,
     * so the animation ends with playback.
     */
    private void playVoice(View itemView, int position) {
        final ImageView iv_play_voice_anim = itemView.findViewById(R.id.iv_play_voice_anim);
        MessageEvent messageEvent = chatAdapter.getData().get(position);
        // play voice animation anyway
        final AnimationDrawable drawable = (AnimationDrawable) iv_play_voice_anim.getBackground();
        // A row without a background drawable returns here, before any audio is requested.
        if (drawable == null) return;
        if (!drawable.isRunning()) {
            drawable.start();
        } else {
            drawable.stop();
            drawable.selectDrawable(0);
        }
        getAudioPlayer().play(position, messageEvent.contentDetail.audioUrl, iv_play_voice_anim, new AudioPlayer.ProgressCallback() {
            @Override
            public void onProgress(int progress) {
                // do nothing for now;
            }
        }, new AudioPlayer.PlaybackCallback() {
            @Override
            public void onStop() {
                drawable.stop();
                drawable.selectDrawable(0);
            }

            @Override
            public void onPlay() {
            }
        });
    }


    /**
     * Finds the tapped message's place among all image messages by customId, then opens the pager
     * at that index with every chat image, so the user can swipe through them.
     */
    private void previewImage(int position) {
        MessageEvent msg = chatAdapter.getData().get(position);
        List<SomeImage> images = chatAdapter.getImageMessages();
        int index = chatAdapter.indexOfImage(msg.customId, images);
        ActivityTransitionUtil.startActivityWithTransition(getActivity(),
                ImageViewPagerActivity.createIntentWithFlag(getActivity(), index, ChatManager.convertImages(images), false), null);

    }

    private void deleteMessage(final int position) {

    }


    /**
     * Opens something only when the message has a non-empty contentDetail.pageUrl that UrlRouter
     * turns into an intent.
     */
    private void openPage(int position) {
        MessageEvent message = chatAdapter.getItem(position);
        if (message != null) {
            if (message.contentDetail != null && !TextUtils.isEmpty(message.contentDetail.pageUrl)) {
                Intent intent = UrlRouter.buildIntent(getActivity(), message.contentDetail.pageUrl);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
    }


    public void scrollToBottomDelayed() {
        // The scroll runs 150 ms later and reads the list size at that moment, so items added in
        // between are included. An empty list gives -1, which scrollToPosition ignores.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(chatAdapter.getData().size() - 1);
            }
        }, 150);
    }


    /**
     * The same SendMessageData becomes the visible row, converted by buildMessageEvent, and the
     * queued upload entry. Sending is started separately by the caller through sendPending.
     */
    public void addMessage(SendMessageData message) {
        MessageEvent messageEvent = ChatManager.buildMessageEvent(message);
        chatAdapter.addData(messageEvent);
        pendingMessages.add(message);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.logDebug("onActivityResult " + requestCode + "  " + resultCode);
        // -1 is Activity.RESULT_OK. Request code 422 (the location screen the keyboard opens)
        // carries a JSON location under "RESULT_DATA", which goes out as a location message.
        if (resultCode == -1 && requestCode == 422) {
            String result = data.getStringExtra("RESULT_DATA");
            LogUtil.logDebug("lo " + result);
            if (!TextUtils.isEmpty(result)) {
                // The parsed location is sent with a newly built customId for the peer. This
                // method does not add a row to the list itself.
                ChatLocation chatLocation = JsonUtil.parseObject(result, ChatLocation.class);
                ChatManager.sendChatRequest(getActivity(), RequestParams.buildParams("contentType", "location",
                        "customId", ChatManager.buildCustomId(targetUserId), "toUserId", targetUserId,
                        "longitude", String.valueOf(chatLocation.longitude), "latitude", String.valueOf(chatLocation.latitude),
                        "locationDescr", chatLocation.address));
            }
        }
    }

    @Override
    public void onDialogResult(FragCallback callback) {

    }

    @Override
    public void onBackPressed() {
        // Back first gives the keyboard a chance to consume it; the screen closes only when
        // interceptBackPress returns false.
        if (!keyboard.interceptBackPress()) {
            super.onBackPressed();
        }
    }


    /**
     * loadMessages sets this to true while a history request runs and back to false when the
     * request ends.
     */
    public void setPullEnabled(boolean enable) {
        chatAdapter.setUpFetching(enable);
    }


    /**
     * An empty or null page marks history as exhausted and disables pulling. A non-empty page is
     * inserted at index 0, above the current first item.
     */
    public void prependHistory(List<MessageEvent> histories) {
        if (ListUtils.isEmpty(histories)) {
            noMoreHistory = true;
            chatAdapter.setUpFetchEnable(false);
            return;
        }
        chatAdapter.addData(0, histories);
    }


    private boolean loading;
    /**
     * Set only by prependHistory and never reset in this class. Once true, every later
     * loadMessages call returns early, whatever its mode.
     */
    private boolean noMoreHistory;
    private String targetUserId;

    /**
     * Only one request runs at a time. loading is cleared only in onTerminate, so a request that
     * never terminates blocks all later loads. In history mode, pull is enabled before the request
     * and switched off when the request ends.
     */
    public void loadMessages(final int mode, String lastMessageId) {
        if (loading)
            return;
        if (noMoreHistory)
            return;
        loading = true;
        if (mode == MODE_HISTORY)
            setPullEnabled(true);

        // pageMessageId is empty for the first latest-mode load and, for history, the id of the
        // first non-system message.
        HashMap<String, String> params = RequestParams.buildParams(
                "userId", targetUserId,
                "pageMessageId", lastMessageId);

        ApiClient.getApiService().queryResult("chat",
                "privateChatMessageList", params)
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getActivity()) {
                    @Override
                    public void next(Result result) throws Exception {
                        // Only results whose action is "display_success" are used. Any other
                        // result changes nothing except the termination handling below.
                        if (TextUtils.equals("display_success", result.action)) {
                            ChatMessage data = JsonUtil.parseObject(result.value, ChatMessage.class);
                            // The peer and the logged-in user are taken from a response while the
                            // adapter has no other user yet; the title is then refreshed with the
                            // peer's name.
                            if (chatAdapter.getOtherUser() == null && data != null) {
                                if (data.toUser != null) {
                                    if (chatAdapter != null) {
                                        chatAdapter.setOtherUser(data.toUser);
                                    }
                                }
                                if (data.loginUser != null) {
                                    if (chatAdapter != null) {
                                        chatAdapter.setSelfUser(data.loginUser);
                                    }
                                }
                                refreshTitle();
                            }
                            if (data != null && data.list != null && data.list.size() != 0) {
                                // Latest mode replaces the list with this page, re-enables pulling
                                // and sends a read receipt for the page's last message. History
                                // mode prepends the page. A missing or empty list changes nothing
                                // in either mode.
                                if (mode == MODE_LATEST) {
                                    appendMessages(data.list);
                                    chatAdapter.setUpFetchEnable(true);
                                    ChatManager.sendReadReceipt(data.list.get(data.list.size() - 1), targetUserId);
                                } else {
                                    prependHistory(data.list);
                                    setPullEnabled(false);
                                }
                            }
                        }
                    }
                }).subscribe(new NextObserver<Result>() {
            @Override
            public void next(Result data) {
            }

            @Override
            public void onTerminate() {
                super.onTerminate();
                loading = false;
                if (mode == MODE_HISTORY)
                    setPullEnabled(false);
            }


        });

    }


    public VoicePlayHelper getAudioPlayer() {
        if (audioPlayer == null) {
            audioPlayer = new VoicePlayHelper();
        }
        return audioPlayer;
    }

    /**
     * Clears the current-chat id set in onResume and stops any playback before the base teardown.
     */
    @Override
    protected void onDestroy() {
        ChatSessionUtil.getInstance().setCurrentChatId(null);
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        super.onDestroy();
    }

    /**
     * 滑到指定位置
     *
     * @param position
     */
    public void scrollToPosition(int position) {
        // Positions outside 0 to size-1 are ignored. A target fewer than 25 rows from the first
        // visible row scrolls smoothly; a farther one jumps. For example, first visible 0 and
        // target 30 gives an offset of 30, so the list jumps.
        if (mRecyclerView.getLayoutManager() != null && mRecyclerView != null) {
            if (position > -1 && position < chatAdapter.getData().size()) {
                int offset = Math.abs(((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() - position);
                if (offset < 25) {//最大数
                    mRecyclerView.smoothScrollToPosition(position);
                } else {
                    mRecyclerView.scrollToPosition(position);
                }
            }
        }
    }

    /**
     * 刷新adapter title未读数
     */
    public void refreshTitle() {
        // The title is left unchanged until a load has set the other user; the unread badge
        // refreshes either way.
        if (chatAdapter.getOtherUser() != null) {
            tvTitleName.setText(chatAdapter.getOtherUser().getUserName());
        }
        refreshUnreadCount();
    }

    public void appendMessages(List<MessageEvent> messages) {
        // setNewData replaces the adapter's whole list rather than appending, then the list jumps
        // without animation to the last item.
        chatAdapter.setNewData(messages);
        mRecyclerView.scrollToPosition(chatAdapter.getData().size() - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this peer as the open chat while the screen is resumed; onDestroy clears the mark.
        ChatSessionUtil.getInstance().setCurrentChatId(targetUserId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        refreshUnreadCount();
        if (event != null) {
            if (ChatManager.isCurrentUser(event.fromUserId)) {
                //消息发送成功的
                List<MessageEvent> messages = chatAdapter.getData();
                // Searching from the end finds the most recent row with that customId first.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    MessageEvent msg = messages.get(i);
                    if (TextUtils.equals(msg.customId, event.customId)) {
                        msg.issucces = 1;  //发送成功了
                        if (TextUtils.equals(event.contentType, "image")) {
                            msg.contentDetail = event.contentDetail;
                        }
                        chatAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if (TextUtils.equals(event.fromUserId, targetUserId)) {
                //consume normally
                chatAdapter.addData(event);
                chatAdapter.notifyDataSetChanged();
                scrollToBottomDelayed();
                ChatManager.sendReadReceipt(event, targetUserId);
            }
        }

    }

    //对方已读回执
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEventResult event) {
        if (event != null && TextUtils.equals(event.fromUserId, targetUserId)) {
            List<MessageEvent> messages = chatAdapter.getData();
            boolean f = false;
            if (messages != null) {
                for (int i = messages.size() - 1; i >= 0; --i) {
                    MessageEvent messageEvent = messages.get(i);
                    if (!f) {
                        if (TextUtils.equals(messageEvent.customId, event.customId)) {
                            //标记已读
                            messageEvent.readTime = 1;
                            f = true;
                        }
                    } else {
                        if (ChatManager.isCurrentUser(event.toUserId)) {
                            messageEvent.readTime = 1;
                        }
                    }
                }
            }
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEventFail messageEventFail) {
        if (messageEventFail != null) {
            List<MessageEvent> messages = chatAdapter.getData();
            if (messages != null) {
                for (int i = messages.size() - 1; i >= 0; --i) {
                    MessageEvent messageEvent = messages.get(i);
                    if (TextUtils.equals(messageEvent.customId, messageEventFail.customId)) {
                        //标记错误
                        messageEvent.readTime = 2;
                        chatAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendMessageData sendMessageData) {
        if (sendMessageData != null) {
            chatAdapter.addData(ChatManager.buildMessageEvent(sendMessageData));
            chatAdapter.notifyDataSetChanged();
            scrollToBottomDelayed();
        }
    }

    /**
     * 刷新未读消息总数
     */
    public void refreshUnreadCount() {

        // A total of zero hides the badge; any other total is shown as formatted by
        // ChatManager.formatBadge.
        int tarCount = JpushImUtils.getTotalUnreadCount();
        if (tarCount == 0) {
            tvTarCount.setVisibility(View.GONE);
        } else {
            tvTarCount.setVisibility(View.VISIBLE);
            tvTarCount.setText(ChatManager.formatBadge(tarCount));
        }
    }

    /**
     * Used only by sendPending's upload progress callback.
     */
    Handler handler = new Handler();

    /**
     * True while one upload is in flight, so sendPending calls made by new picks do not start a
     * second upload.
     */
    private boolean sendingPending;

    /**
     * 发现含有图片的讯息 先发送图片到服务器获取url 然后在重新and恢复讯息
     */
    public void sendPending() {
        if (sendingPending || pendingMessages == null || pendingMessages.size() == 0) {
            return;
        }
        sendingPending = true;
        // The head of the queue stays in place while uploading and is removed only in onStatus or
        // onFail, after which sendPending runs again for the next entry. For example, a queue [a,
        // b] uploads and sends a, removes it, then starts b. A failed upload drops its message
        // without sending it.
        final SendMessageData first = pendingMessages.get(0);


        // The MessageEvent is built only to reach the local image file in its contentDetail.
        MessageEvent messageEvent = ChatManager.buildMessageEvent(first);
        ChatManager.uploadImage(getActivity(), messageEvent.contentDetail.imageFile, new ProgressFailListener() {
            @Override
            public void onStatus(String result) {
                // The upload reply is parsed as ContentDetail and stored on the queued data before
                // sending, so the sent message carries the image details from that reply.
                ContentDetail contentDetail = JsonUtil.parseObject(result, ContentDetail.class);
                first.setContentDetail(contentDetail);
                ChatManager.sendImageMessage(getActivity(), first, chatAdapter.getLastExtraParams());
                if (pendingMessages.size() != 0) {
                    pendingMessages.remove(0);
                }
                sendingPending = false;
                sendPending();
            }

            @Override
            public void onFail() {
                if (pendingMessages.size() != 0) {
                    pendingMessages.remove(0);
                }
                sendingPending = false;
                sendPending();
            }

            @Override
            public void onProgress(final long currentbytes, final long contentLength, long tag) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
        });
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void refresh() {

    }


}
