/*
 * Fetches live-room comments over the network, hands them to a LiveCommentView, and offers a few
 * UI helpers around that list. loadLiveComments builds a query URL and runs the request through
 * the presenter's lifecycle transformer and io-to-main scheduling. It then either delivers the
 * comment or shows the server's message. The isLoading and isRefreshing flags together keep a load
 * from starting while another load or a refresh is under way. showCopyMenu copies an item's text,
 * and showLiveDetail opens a dialog for the LiveResponse that setLiveResponse stored earlier.
 */
package com.alex.app.presenter2;

import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.alex.e.app.AppConfig;
import com.alex.e.bean.live.LiveComment;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.fragment.live.LiveChatFragment;
import com.alex.e.fragment.live.LiveHongBaoResultDialogFragment;
import com.alex.e.fragment.live.LiveHongbaoDialogFragment;
import com.alex.app.listener.LiveCommentView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.e.presenter.base.FragmentHost;
import com.alex.app.util.AppHelper;
import com.alex.app.util.PopupUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentPresenter extends BasePresenter<LiveCommentView> implements
        FragmentHost {

    /**
     * Set when a request starts and cleared in onTerminate, so at most one comment request is in
     * flight at a time.
     */
    private boolean isLoading;
    /**
     * Set from outside through setRefreshing; while true, loadLiveComments returns at once without
     * making a request.
     */
    private boolean isRefreshing;
    /**
     * Null until setLiveResponse is called; showLiveDetail does nothing while it is null.
     */
    LiveResponse liveResponse;

    public LiveCommentPresenter(LiveCommentView view) {
        super(view);
    }


    public void loadLiveComments(final int pageType, String roomId, String
            cyid, int max_id,
                                 String view_type) {
        if (isLoading || isRefreshing) {
            return;
        }
        isLoading = true;

        // Only the page whose pageType equals LiveChatFragment.pageType drives the loading
        // indicator, both here and in onTerminate.
        if (pageType == LiveChatFragment.pageType) {
            if (view != null) {
                view.setLiveLoading(true);
            }

        }

        // roomId is sent as socket_user_id and cyid as room_id, each only when non-empty;
        // message_largest_id is sent only when max_id is 0 or more. For example, roomId "r1", an
        // empty cyid and max_id 5 give baseUrl + "&a=infos&view_type=" + view_type +
        // "&socket_user_id=r1&message_largest_id=5".
        StringBuilder sBuilder = new StringBuilder(AppConfig.baseUrl);
        sBuilder.append("&a=infos");
        sBuilder.append("&view_type=" + view_type);

        if (!TextUtils.isEmpty(roomId)) {
            sBuilder.append("&socket_user_id=");
            sBuilder.append(roomId);
        }

        if (!TextUtils.isEmpty(cyid)) {
            sBuilder.append("&room_id=");
            sBuilder.append(cyid);
        }

        if (max_id > -1) {
            sBuilder.append("&message_largest_id=");
            sBuilder.append(max_id);
        }
        ApiClient.getApiService().getLiveComments(sBuilder.toString())
                .compose(getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<LiveComment>() {
                    @Override
                    public void next(LiveComment liveComment) throws Exception {
                        if (liveComment == null || view == null) {
                            return;
                        }
                        // Only status "success" delivers the comment. Otherwise the toast text
                        // comes from value for the "sty_out_of_network" action and from message
                        // for any other action.
                        if (TextUtils.equals(liveComment.status, "success")) {
                            view.addComment(pageType, liveComment);
                        } else {
                            if (TextUtils.equals(liveComment.action, "sty_out_of_network")) {
                                ToastUtil.show(liveComment.value);
                            } else {
                                ToastUtil.show(liveComment.message);
                            }
                        }
                    }
                })
                .safeSubscribe(new NoopSubscriber<LiveComment>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        // Resetting the flag here lets the next call through. The indicator is
                        // hidden only for the same page type that showed it.
                        isLoading = false;
                        if (pageType == LiveChatFragment.pageType && view != null) {
                            view.setLiveLoading(false);
                        }
                    }
                });


    }

    public void showCopyMenu(View v, final int position) {

        List<String> strings = new ArrayList<>();
        strings.add("复制内容");
        PopupMenu popupMenu = PopupUtils.createPopupMenu(v, strings);
        popupMenu.setGravity(Gravity.RIGHT);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The item is looked up when the entry is clicked, not when the menu opens, so it
                // reflects the list at click time.
                LiveResponse response = view.getItem(position);

                switch (item.getTitle().toString()) {
                    case "@TA":
                        break;
                    case "复制内容":
                        // The menu is built with the single "复制内容" entry, and this branch copies
                        // the item's content text.
                        AppHelper.copyToClipboard(response.content, null);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    public void setRefreshing(boolean isRefresh) {
        // While this is true, every loadLiveComments call is ignored; the caller must set it back
        // to false to allow loading again.
        isRefreshing = isRefresh;
    }

    public void setLiveResponse(LiveResponse response) {
        this.liveResponse = response;
    }

    public void showLiveDetail() {
        if (liveResponse != null) {
            LiveHongbaoDialogFragment dialogFragment = LiveHongbaoDialogFragment.newInstance(liveResponse);
            // Shown through the child fragment manager with an empty tag.
            dialogFragment.show(getChildFragmentManager(), "");
        }
    }


    public void showHongBaoResult(String pid, String cyid, String username) {
        LiveHongBaoResultDialogFragment.show(getContext(), username, pid, cyid);
    }
}
