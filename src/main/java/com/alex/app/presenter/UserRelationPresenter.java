package com.alex.app.presenter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AttentionHelper;
import com.alex.app.util.PopupUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.e.bean.misc.Result;
import com.alex.presenter.base.ContextPresenter;
import com.alex.weibo.presenter.WeiboActionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend and blacklist actions on a user's page; the menu hands the chosen label back to the view
 * through showToast, and friend results come back through showLikeResult.
 */
public class UserRelationPresenter extends ContextPresenter<WeiboActionView> {

    public UserRelationPresenter(WeiboActionView view) {
        super(view);
    }

    /**
     * Share always comes first; on one's own page it is the only item. The labels are the contract
     * with the view: showToast gets these exact strings, and PersonalCenterPresenter2 switches on
     * them.
     */
    public void showPopupMenu(View anchor, boolean isSelf, boolean isFriend, boolean isBlacklist, boolean isAllowManage) {
        List<String> items = new ArrayList<>();
        items.add("分享");
        if (!isSelf) {
            if (isFriend) {
                items.add("备注名");
                items.add("取消好友");
            } else {
                items.add("加为好友");
            }
            items.add(isBlacklist ? "移出黑名单" : "加入黑名单");
            if (isAllowManage) {
                items.add("管理操作");
            }
            items.add("举报");
        }
        PopupMenu menu = PopupUtils.createPopupMenu(anchor, items);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The title string is passed, not an item id, so renaming a label changes what the
                // view receives.
                view.showToast(item.getTitle().toString());
                return true;
            }
        });
        menu.show();
    }

    public void addFriend(String reason, String uid) {
        // Add and cancel share one callback, and both report position 0 with no id; the view has
        // to tell them apart itself.
        AttentionHelper.addFriend(getContext(), reason, uid, new FriendCallback());
    }

    public void cancelFriend(String uid) {
        AttentionHelper.cancelFriend(getContext(), uid, new FriendCallback());
    }

    /**
     * inBlacklist true takes the user off the blacklist, false puts them on it.
     */
    public void updateBlacklist(String uid, boolean inBlacklist) {
        // true sends blacklistDelete and false sends blacklistAdd, so the flag is the user's
        // current state, not the wanted one.
        ApiClient.getApiService().postForm("user", inBlacklist ? "blacklistDelete" : "blacklistAdd",
                RequestParams.buildParams("uid", uid))
                .compose(this.<Result>getRouter())
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Every answer, success or not, goes to ResultHandler.
                        ResultHandler.handleResult(getContext(), result);
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    private class FriendCallback implements AttentionHelper.AttentionCallback {
        @Override
        public void onSuccess() {
            // The view may be detached before AttentionHelper answers.
            if (view != null) {
                view.showLikeResult(0, true, null);
            }
        }

        @Override
        public void onFailure() {
            if (view != null) {
                view.showLikeResult(0, false, null);
            }
        }
    }
}
