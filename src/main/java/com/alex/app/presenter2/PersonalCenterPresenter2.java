package com.alex.app.presenter2;

import android.text.TextUtils;
import android.view.View;

import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.presenter.UserRelationPresenter;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.UserManager;
import com.alex.core.ui.base.BaseView;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.community.PersonalCenter;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.WeiboActionView;

/**
 * The "more" menu of a chat: loads the other user's space (user.userSpace), then shows the same
 * relation menu as the user's page (share, friend, blacklist, report) and runs the chosen action.
 */
public class PersonalCenterPresenter2 extends BasePresenter<BaseView> implements WeiboActionView {
    private UserRelationPresenter relationHelper;
    private PersonalCenter profile;
    private String uid;

    public PersonalCenterPresenter2(BaseView view) {
        super(view);
        // This presenter is the relation helper's view, so menu picks come back through showToast
        // and friend results through showLikeResult.
        relationHelper = new UserRelationPresenter(this);
    }

    public void loadUserSpace(final View anchor, String uid) {
        this.uid = uid;
        ApiClient.getApiService().queryResult("user", "userSpace", RequestParams.buildParams("spaceUid", uid))
                .compose(getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Any other action shows the server's prompt and opens no menu.
                        if (!TextUtils.equals("display_success", result.action)) {
                            ResultHandler.handleResult(getContext(), result);
                            return;
                        }
                        profile = JsonUtil.parseObject(result.value, PersonalCenter.class);
                        // isAllowManage is always false here, so the manage item never appears in
                        // a chat.
                        relationHelper.showPopupMenu(anchor, TextUtils.equals(UserManager.getCurrentUid(), PersonalCenterPresenter2.this.uid),
                                profile.isfriend == 1, profile.isblacklist == 1, false);
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    /**
     * The label picked in the relation menu.
     */
    @Override
    public void showToast(String label) {
        // Picks before a space has loaded do nothing.
        if (profile == null) return;
        // The cases must match the labels UserRelationPresenter puts in the menu; an unmatched
        // label is ignored.
        switch (label) {
            case "分享":
                ShareUtil.showShareCard(view, profile.share_title, profile.share_desc, profile.share_image_url, profile.share_url, uid);
                break;
            case "加为好友":
                // When the user asks for friend validation, the request screen opens with the
                // profile; otherwise the friend is added at once with no reason.
                if (profile.isfriendvalidation == 1) {
                    startActivity(SimpleActivity.createIntentWithParcel(getContext(), 90, profile));
                } else {
                    relationHelper.addFriend(null, uid);
                }
                break;
            case "取消好友":
                relationHelper.cancelFriend(uid);
                break;
            case "加入黑名单":
                relationHelper.updateBlacklist(uid, false);
                // The flag is updated at once, without waiting for the answer, so the next menu
                // offers the opposite action.
                profile.isblacklist = 1;
                break;
            case "移出黑名单":
                relationHelper.updateBlacklist(uid, true);
                profile.isblacklist = 0;
                break;
            case "举报":
                startActivity(SimpleActivity.createIntentWithListAndIndex(getContext(), 46, uid, null, null, 0));
                break;
            default:
                break;
        }
    }

    @Override
    public void showLikeResult(int position, boolean success, String id) {
        if (success && profile != null) {
            // The same callback serves add and cancel, so a success flips the friend flag either
            // way: 0 becomes 1, and 1 becomes 0.
            profile.isfriend = profile.isfriend == 0 ? 1 : 0;
        }
    }

    @Override
    public void showFollowState(boolean follow, boolean visible, String message) {
    }
}
