/*
 * Shows the private chat conversation list beneath six fixed notice header rows, and keeps both in
 * step with shared state. Each load's "list" field is merged into the ChatSessionUtil singleton,
 * and the adapter is given the singleton's full session list back. Header unread badges and latest
 * times are read from the counters in AppSession.getNoticeResult(). Those counters are zeroed when
 * a header is opened, and the "JpushImNotice" bus tag is posted after merges, header clicks, row
 * clicks and deletions. The first load runs from onViewCreated, either straight away or only after
 * PushRequestHelper.handleBigAccess succeeds. initAdapter must create the adapter before
 * buildHeaderItems adds headers to it.
 */
package com.alex.app.fragment.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.PushRequestHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.UserManager;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.adapter.chat.ChatPageAdapter;
import com.alex.e.bean.im.ChatPageMessage;
import com.alex.e.bean.im.MessageEvent;
import com.alex.e.bean.misc.Result;
import com.alex.e.util.im.ChatManager;
import com.alex.e.util.im.ChatSessionUtil;
import com.alex.e.util.jpushim.JpushImUtils;
import com.alex.progress.ResultCallback;
import com.flyco.roundview.RoundFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息fragment
 */
public class ChatMessageFragment extends BaseListFragment<ChatPageMessage> {

    /**
     * Filled by buildHeaderItems in header order, so index i in countViews and timeViews both
     * belong to header i; refreshUnreadBadges relies on that pairing, and each call of
     * buildHeaderItems appends six more entries.
     */
    public List<TextView> countViews = new ArrayList<>();
    public List<TextView> timeViews = new ArrayList<>();


    @Override
    protected List<ChatPageMessage> parseResult(int what, Result result) {
        // result.value is read as JSON, and its "list" field holds the conversation array parsed
        // on the next line.
        String listResult = JsonUtil.getStringField(result.value, "list");
        List<ChatPageMessage> messages = JsonUtil.parseArray(listResult, ChatPageMessage.class);
        // The parsed page is merged into the shared session store, and the store's whole list is
        // returned, so the adapter shows the merged sessions and not just this response.
        ChatSessionUtil.getInstance().updateSessions(messages);
        // Posted after every merge, like the same tag after header clicks, row clicks and
        // deletions.
        BusPoster.postTag("JpushImNotice");
		return ChatSessionUtil.getInstance().getSessions();
    }

    public void buildHeaderItems() {
        // Colors, icons, the title switch and the click switch are all indexed by header position
        // 0 to 5, so they must stay aligned with each other and with the loop bound of 6.
        String[] colors = {"#6dc1eb", "#f59c81", "#6cc143", "#f5c132", "#ff565b", "#848d99"};
        int[] icons = {R.drawable.ic_dialog_reply_notice, R.drawable.ic_dialog_system_notice, R.drawable.ic_dialog_follow_notice,
                R.drawable.ic_dialog_friend_notice, R.drawable.ic_dialog_wallet_notice, R.drawable.ic_dialog_nude_notice};
        for (int i = 0; i < 6; i++) {
            // The view is inflated against mRecyclerView without attaching it, so it gets list
            // layout params while the adapter adds it as a header.
            View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.item_chat_page_header, mRecyclerView, false);
            RoundFrameLayout frameLayout = view.findViewById(R.id.fl_icon_bg);
            ImageView ivIcon = view.findViewById(R.id.iv_icon);
            TextView text = view.findViewById(R.id.title);
            TextView countView = view.findViewById(R.id.tv_unread_count);
            TextView timeView = view.findViewById(R.id.tv_latest_time);
            frameLayout.getDelegate().setBackgroundColor(Color.parseColor(colors[i]));
            ivIcon.setImageResource(icons[i]);
            countViews.add(countView);
            timeViews.add(timeView);

            switch (i) {
                case 0:
                    text.setText("回帖通知");
                    break;
                case 1:
                    text.setText("系统通知");
                    break;
                case 2:
                    text.setText("随拍通知");
                    break;
                case 3:
                    text.setText("好友通知");
                    break;
                case 4:
                    text.setText("钱包通知");
                    break;
                case 5:
                    text.setText("站内短信");
                    break;
            }

            // The tag carries the header position into the shared click listener, which switches
            // on it to choose the screen and the counter to clear.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = getHostActivity();
                    // Nothing opens and no tag is posted unless UserManager.checkLogin returns
                    // true for the host activity.
                    if (UserManager.checkLogin(activity, true)) {
                        Intent intent = null;
                        int position = (int) v.getTag();
                        switch (position) {
                            case 0:
                                // The third argument is "1" when the counter is already zero and
                                // "0" otherwise, read before the counter is cleared; for example 3
                                // unread replies passes "0", then the counter becomes 0.
                                intent = SimpleActivity.createIntentWithTexts(getHostActivity(), 57, AppSession.getNoticeResult().newpm_threadreply == 0 ? "1" : "0", null);
                                AppSession.getNoticeResult().newpm_threadreply = 0;
                                break;
                            case 1:
                                intent = SimpleActivity.createIntentWithTexts(getHostActivity(), 58, AppSession.getNoticeResult().newnotice == 0 ? "1" : "0", null);
                                AppSession.getNoticeResult().newnotice = 0;
                                break;
                            case 2:
                                intent = SimpleActivity.createIntentWithTexts(getHostActivity(), 39, AppSession.getNoticeResult().newWeiboNoticeNum == 0 ? "1" : "0", null);
                                AppSession.getNoticeResult().newWeiboNoticeNum = 0;
                                break;
                            case 3:
                                intent = SimpleActivity.createIntentWithTexts(getHostActivity(), 59, AppSession.getNoticeResult().friendRequestNum == 0 ? "1" : "0", null);
                                AppSession.getNoticeResult().friendRequestNum = 0;
                                break;
                            case 4:
                                intent = SimpleActivity.createIntentWithTexts(getHostActivity(), 62, AppSession.getNoticeResult().moneyNum == 0 ? "1" : "0", null);
                                AppSession.getNoticeResult().moneyNum = 0;
                                break;
                            case 5:
                                intent = SimpleActivity.createIntentWithTexts(getHostActivity(), 63, AppSession.getNoticeResult().newpm_realletter == 0 ? "1" : "0", null);
                                AppSession.getNoticeResult().newpm_realletter = 0;
                                break;
                        }
                        // The intent is non-null here because tags only come from the loop, so
                        // every tag matches one of the six cases.
                        getHostActivity().startActivity(intent);
                        BusPoster.postTag("JpushImNotice");
                    }
                }
            });

            adapter.addHeaderView(view);
        }
        // Badges are filled once all headers and their views are registered.
        refreshUnreadBadges();
    }

    /**
     * index is the row's position in adapter data, which does not count headers, as passed from
     * onItemLongClick.
     */
    public void deleteConversation(String toId, int index) {
        // The transformer moves the request to IO and the callback to the main thread; the work
        // happens in doOnNext, and the NoopSubscriber only starts the stream.
        ApiClient.getApiService().queryResult("chat", "privateChatConversationDelete",
                RequestParams.buildParams("uid", toId))
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getHostActivity()) {
                    @Override
                    public void next(Result response) throws Exception {
                        // Only the "operate_prompt_success" action removes the row locally; any
                        // other response leaves the list unchanged.
                        if (TextUtils.equals(response.action, "operate_prompt_success")) {
                            try {
                                // An exception here, for example an index no longer in range after
                                // the data changed, is caught and the row is left in place.
                                adapter.getData().remove(index);
                                adapter.notifyDataSetChanged();
                                BusPoster.postTag("JpushImNotice");
                            } catch (Exception e) {

                            }
                        }
                    }
                }).subscribe(new NoopSubscriber<Result>() {
            @Override
            public void onTerminate() {
                super.onTerminate();
            }
        });
    }

    public void refreshOnMessage(MessageEvent evt) {
        // If the adapter is empty while the session store has entries, the store's list is loaded
        // into the adapter before redrawing.
        if ((adapter.getData() == null || adapter.getData().size() == 0) && ChatSessionUtil.getInstance().getSessions() != null && ChatSessionUtil.getInstance().getSessions().size() != 0) {
            getAdapter2().setData(ChatSessionUtil.getInstance().getSessions());
        }
        // Events whose sender is the current user do not trigger a redraw.
        if (!ChatManager.isCurrentUser(evt.fromUserId)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws headers and conversations from shared state alone, with no network request.
     */
    public void refreshAll() {
        refreshUnreadBadges();
        getAdapter2().setData(ChatSessionUtil.getInstance().getSessions());
        adapter.notifyDataSetChanged();
    }

    /**
     * For each header, the badge and time show only when its counter is non-zero; for example a
     * newnotice count of 0 hides both views for header 1 even when a time string exists, and an
     * empty time is shown as "".
     */
    public void refreshUnreadBadges() {
        for (int i = 0; i < countViews.size(); i++) {
            TextView unreadCount = countViews.get(i);
            TextView latestTime = timeViews.get(i);
            switch (i) {
                case 0:
                    boolean gone0 = AppSession.getNoticeResult().newpm_threadreply == 0;
                    unreadCount.setVisibility(gone0 ? View.GONE : View.VISIBLE);
                    unreadCount.setText(String.valueOf(AppSession.getNoticeResult().newpm_threadreply));
                    String newpm_threadreply_newest_time = AppSession.getNoticeResult().newpm_threadreply_newest_time;
                    latestTime.setVisibility(gone0 ? View.GONE : View.VISIBLE);
                    latestTime.setText(!TextUtils.isEmpty(newpm_threadreply_newest_time) ? newpm_threadreply_newest_time : "");
                    break;
                case 1:
                    boolean gone1 = AppSession.getNoticeResult().newnotice == 0;
                    unreadCount.setVisibility(gone1 ? View.GONE : View.VISIBLE);
                    unreadCount.setText(String.valueOf(AppSession.getNoticeResult().newnotice));
                    // Header 1 pairs the newnotice count with the newnotice_realletter_newest_time
                    // field.
                    String newnotice_realletter_newest_time = AppSession.getNoticeResult().newnotice_realletter_newest_time;
                    latestTime.setVisibility(gone1 ? View.GONE : View.VISIBLE);
                    latestTime.setText(!TextUtils.isEmpty(newnotice_realletter_newest_time) ? newnotice_realletter_newest_time : "");
                    break;
                case 2:
                    boolean gone2 = AppSession.getNoticeResult().newWeiboNoticeNum == 0;
                    unreadCount.setVisibility(gone2 ? View.GONE : View.VISIBLE);
                    unreadCount.setText(String.valueOf(AppSession.getNoticeResult().newWeiboNoticeNum));
                    String newWeiboNotice_newest_time = AppSession.getNoticeResult().newWeiboNotice_newest_time;
                    latestTime.setVisibility(gone2 ? View.GONE : View.VISIBLE);
                    latestTime.setText(!TextUtils.isEmpty(newWeiboNotice_newest_time) ? newWeiboNotice_newest_time : "");
                    break;
                case 3:
                    boolean gone3 = AppSession.getNoticeResult().friendRequestNum == 0;
                    unreadCount.setVisibility(gone3 ? View.GONE : View.VISIBLE);
                    unreadCount.setText(String.valueOf(AppSession.getNoticeResult().friendRequestNum));
                    String friendRequest_newest_time = AppSession.getNoticeResult().friendRequest_newest_time;
                    latestTime.setVisibility(gone3 ? View.GONE : View.VISIBLE);
                    latestTime.setText(!TextUtils.isEmpty(friendRequest_newest_time) ? friendRequest_newest_time : "");
                    break;
                case 4:
                    boolean gone4 = AppSession.getNoticeResult().moneyNum == 0;
                    unreadCount.setVisibility(gone4 ? View.GONE : View.VISIBLE);
                    unreadCount.setText(String.valueOf(AppSession.getNoticeResult().moneyNum));
                    String money_newest_time = AppSession.getNoticeResult().money_newest_time;
                    latestTime.setVisibility(gone4 ? View.GONE : View.VISIBLE);
                    latestTime.setText(!TextUtils.isEmpty(money_newest_time) ? money_newest_time : "");
                    break;
                case 5:
                    boolean gone5 = AppSession.getNoticeResult().newpm_realletter == 0;
                    unreadCount.setVisibility(gone5 ? View.GONE : View.VISIBLE);
                    unreadCount.setText(String.valueOf(AppSession.getNoticeResult().newpm_realletter));
                    String newpm_realletter_newest_time = AppSession.getNoticeResult().newpm_realletter_newest_time;
                    latestTime.setVisibility(gone5 ? View.GONE : View.VISIBLE);
                    latestTime.setText(!TextUtils.isEmpty(newpm_realletter_newest_time) ? newpm_realletter_newest_time : "");
                    break;
            }
        }
    }

    @Override
    public void loadData(int page, int what) {

        // Logged out, no request is made: the list is emptied, the shared session store is cleared
        // and the refresh indicator is stopped.
        if (AppSession.isLoggedIn()) {
            super.loadData(page, what);
        } else {
            adapter.setData(new ArrayList<ChatPageMessage>());
            ChatSessionUtil.getInstance().clear();
            stopRefreshing();
        }
    }

    @Override
    protected void initViews() {
        // No paging and no automatic load; the first load is started from onViewCreated, and lazy
        // loading is turned on only while a big-access request is pending.
        setLoadMoreEnabled(false);
        setAutoLoad(false);
        if (PushRequestHelper.pendingBigAccess) {
            setLazyLoad(true);
        }
        super.initViews();
    }

    @Override
    protected HashMap<String, String> buildParams() {

        // The "c" and "a" pair selects the chat conversation list action.
        return RequestParams.buildParams(
                "c", "chat",
                "a", "privateChatConversationList"
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return, for example to show an unreadNum cleared by a row click.
        adapter.notifyDataSetChanged();
        // ChatManager.start runs on every resume, not just the first.
        ChatManager.start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // While a big-access request is pending, the first load waits for handleBigAccess to
        // succeed; on failure initData is never called and the list stays unloaded.
        if (PushRequestHelper.pendingBigAccess) {
            PushRequestHelper.handleBigAccess(
                    AppSettings.getBigAccessRule().getChat_privatechatconversationlist()
                    , new ResultCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            initData();
                        }

                        @Override
                        public void onFailure(Result result) {

                        }
                    });
        } else {
            initData();
        }
    }

    @Override
    protected void initAdapter() {
        // The adapter must exist before buildHeaderItems runs, because that method adds its
        // headers to it.
        adapter = new ChatPageAdapter();
        buildHeaderItems();
        adapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes the conversation data; the unread count is cleared locally
                // before the conversation is opened.
                ChatPageMessage message = (ChatPageMessage) adapter.getData().get(position);
                message.unreadNum = 0;
                // the six notice headers come before the conversation rows
                try {
                    adapter.notifyItemChanged(position + 6);
                } catch (Exception e) {
                }
                // The conversation is opened by the row's userId.
                JpushImUtils.startConversation(getHostActivity(), message.userId);
                BusPoster.postTag("JpushImNotice");
            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                // The row is read again at confirm time, so the position passed to
                // deleteConversation is the one captured at long click.
                DialogUtils.showAlert(getHostActivity(), "确认删除该聊天吗？\n删除后聊天记录依然是保留的。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChatPageMessage message = (ChatPageMessage) adapter.getData().get(position);
                        deleteConversation(message.userId, position);
                    }
                });
                return false;
            }
        });
    }

    /**
     * Left empty, so this list adds no item decoration through this hook.
     */
    @Override
    protected void addItemDecoration2() {
    }
}
