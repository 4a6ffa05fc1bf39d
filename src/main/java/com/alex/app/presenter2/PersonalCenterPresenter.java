/*
 * Loads a user's profile page and acts on it. restoreState reads the uid and user name.
 * onViewCreated fetches the profile, fills uid when only the name was known, syncs the follow
 * state and then loads the cover bitmap in the background. Follow, friend, blacklist and upload
 * work is handed to helper presenters that use this presenter as their host, and their callbacks
 * update the cached profile flags or reload the page. Most actions return early until the profile
 * has loaded, and isSelf chooses between owner actions (edit, upload) and visitor actions (follow,
 * chat, view image).
 */
package com.alex.app.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.bean.community.PersonalCenter;
import com.alex.e.bean.misc.Result;
import com.alex.app.listener.LoginView;
import com.alex.app.presenter.AttentionPresenter;
import com.alex.app.presenter.FileUploadPresenter;
import com.alex.app.presenter.ScrollScalePresenter;
import com.alex.app.presenter.UserRelationPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultHandler;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.e.presenter.base.FragmentHost;
import com.alex.weibo.presenter.ActionView;
import com.alex.weibo.presenter.EmptyView;
import com.alex.weibo.presenter.ShareView;
import com.alex.weibo.presenter.WeiboActionView;
import com.alex.app.util.ActivityTransitionUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.StatUtil;
import com.alex.app.util.StringListCallback;
import com.alex.app.util.UserManager;
import com.alex.e.util.jpushim.JpushImUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class PersonalCenterPresenter extends BasePresenter<LoginView> implements EmptyView, ShareView, WeiboActionView, FragmentHost, ActionView {
    /**
     * Created eagerly, unlike the other helpers; onItemClick and onItemSelect forward to it.
     */
    private ScrollScalePresenter listHelper = new ScrollScalePresenter(this);
    /**
     * Either uid or userName names the page owner. When only the name is given, uid is taken from
     * the loaded profile.
     */
    private String uid;
    private String userName;
    /**
     * Null until the first successful load. setRemarkName, showLikeResult, showFollowState and
     * addFriend read it without a check, so they need a completed load.
     */
    private PersonalCenter profile;
    private AttentionPresenter followHelper;
    private UserRelationPresenter relationHelper;
    private FileUploadPresenter avatarHelper;
    /**
     * Stays null until the cover has been fetched; it is assigned on an io thread by
     * onViewCreated.
     */
    private Bitmap coverBitmap;

    public PersonalCenterPresenter(LoginView view) {
        super(view);
    }

    private FileUploadPresenter getAvatarHelper() {
        // Built on first use, like the relation and follow helpers, so a helper that is never
        // needed is never created.
        if (avatarHelper == null) {
            avatarHelper = new FileUploadPresenter(this);
        }
        return avatarHelper;
    }

    private void setFollowing(boolean following) {
        getFollowHelper().setAttention(following);
    }

    private void showCover(View view, String target) {
        // The pager gets a one-item list, so position 0 is the only valid index; the same path
        // shows the avatar icon.
        showImage(view, 0, target);
    }

    private void showImage(View view, int position, String target) {
        // The clicked view is passed as the shared element for the activity transition.
        ActivityTransitionUtil.startActivityWithTransition(getActivity(), ImageViewPagerActivity.createIntentForUrls(getActivity(), position, Lists.newArrayList(target), false, true), view);
    }

    private void startChat() {
        // Toggles the follow state for uid through the follow helper; does nothing before the
        // profile loads.
        if (profile == null) return;
        getFollowHelper().toggleAttention(getContext(), uid);
    }

    private void addFriend() {
        // When isfriendvalidation equals 1, SimpleActivity screen type 90 is started with the
        // profile under request 417. Any other value calls addFriend at once with a null first
        // argument. showToast checks profile before calling this.
        if (profile.isfriendvalidation == 1) {
            startActivityForResult(SimpleActivity.createIntentWithParcel(getContext(), 90, profile), 417);
        } else {
            getRelationHelper().addFriend(null, uid);
        }
    }

    private UserRelationPresenter getRelationHelper() {
        if (relationHelper == null) {
            relationHelper = new UserRelationPresenter(this);
        }
        return relationHelper;
    }

    private AttentionPresenter getFollowHelper() {
        if (followHelper == null) {
            followHelper = new AttentionPresenter(this);
        }
        return followHelper;
    }

    public PersonalCenter getProfile() {
        return profile;
    }

    @Override
    public void showLikeResult(int position, boolean success, String id) {
        if (success) {
            // On success isfriend flips between 0 and 1 (0 becomes 1, 1 becomes 0); any other
            // value becomes 0. position and id are not read.
            profile.isfriend = profile.isfriend == 0 ? 1 : 0;
        }
    }

    public boolean isSelf() {
        // Returns false until the profile has loaded, even on the user's own page, so owner
        // actions stay unavailable until then.
        return profile != null && TextUtils.equals(UserManager.getCurrentUid(), uid);
    }

    public void onItemClick(int position, View view) {
        listHelper.scaleOnScroll(position, view);
    }

    public void onItemSelect(int position) {
        listHelper.setScrollRange(position);
    }

    public void setRemarkName(String name) {
        profile.userremarkname = name;
    }

    public void onCoverClick(View view) {
        if (profile == null || TextUtils.isEmpty(profile.coverImageUrl)) return;
        showCover(view, profile.coverImageUrl);
    }

    public void onMoreClick(View view) {
        if (profile != null) {
            // Each flag is true only when its field equals 1.
            getRelationHelper().showPopupMenu(view, isSelf(), profile.isfriend == 1, profile.isblacklist == 1, profile.isAllowManage == 1);
        }
    }

    public void onChatClick() {
        // Does nothing on the user's own page or before the profile loads; it also records a
        // statistics event.
        if (profile == null || isSelf()) return;
        JpushImUtils.startConversation(getContext(), uid);
        StatUtil.recordEvent(getContext(), "start_quick_chat", "个人中心聊天点击");
    }

    @Override
    public void showShareResult(boolean success, String msg) {
        // Only a successful result with a non-empty message reloads the profile; other results are
        // ignored.
        if (success && !TextUtils.isEmpty(msg)) {
            onViewCreated();
        }
    }

    @Override
    public void showFollowState(boolean following, boolean success, String msg) {
        // following true clears isblacklist and false sets it to 1. success and msg are not read.
        if (following) {
            profile.isblacklist = 0;
        } else {
            profile.isblacklist = 1;
        }
    }

    @Override
    public void onViewCreated() {
        HashMap<String, String> params = RequestParams.buildParams();
        // Empty values are left out, so the request carries whichever of uid and user name is
        // known.
        if (!TextUtils.isEmpty(uid)) {
            params.put("spaceUid", uid);
        }
        if (!TextUtils.isEmpty(userName)) {
            params.put("spaceUserName", userName);
        }
        // The chain subscribes on an io thread, so this first map parses the response off the main
        // thread.
        ApiClient.getApiService().queryResult("user", "userSpace", params)
                .map(new io.reactivex.functions.Function<com.alex.e.bean.misc.Result, com.alex.e.bean.misc.Result>() {
                    @Override
                    public com.alex.e.bean.misc.Result apply(com.alex.e.bean.misc.Result result) throws Exception {
                        // Any action other than display_success passes through untouched, and
                        // profile keeps its earlier value.
                        if (!TextUtils.equals(result.action, "display_success")) return result;
                        profile = JsonUtil.parseObject(result.value, PersonalCenter.class);
                        // uid is filled from the profile only when the page was opened by name; a
                        // uid that was passed in is kept.
                        if (TextUtils.isEmpty(uid)) {
                            uid = profile.uid;
                        }
                        setFollowing(profile.isAttent == 1);
                        return result;
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new io.reactivex.functions.Function<Result, Boolean>() {
            // Runs on the main thread so that ResultHandler and view.onSuccess can touch the UI.
            // It emits whether the load succeeded, and that flag decides the cover fetch.
            @Override
            public Boolean apply(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if (TextUtils.equals(result.action, "display_success")) {
                    view.onSuccess();
                }
                return TextUtils.equals(result.action, "display_success");
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    coverBitmap = ImageUtil.loadBitmapSyncTransformed(getActivity(), profile.coverImageUrl);
                }
                return aBoolean;
            }
        }).compose(view.bindToLifecycle()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new NoopSubscriber());
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Request 300 is the code openProfileEdit uses; an OK result from the edit screen reloads
        // the profile.
        if (request == 300 && result == Activity.RESULT_OK) {
            onViewCreated();//刷新资料
        }
    }

    public String getUid() {
        return uid;
    }

    @Override
    public void restoreState(Bundle data) {
        // Keys "0" and "1" hold uid and user name, and data must be non-null. A missing key yields
        // null from getString.
        this.uid = data.getString("0");
        this.userName = data.getString("1");
    }

    /**
     * 上传背景图片
     */
    public void pickImage() {
        // Only the first returned path is uploaded, as the cover; an empty list does nothing.
        ImageUtil.pickCroppedImage(getActivity(), new StringListCallback() {
            @Override
            public void onResult(List<String> images) {
                if (ListUtils.isEmpty(images)) {
                    return;
                }
                getAvatarHelper().uploadCover(new File(images.get(0)));
            }
        }, ImageUtil.createCropInfo(ImageUtil.CropType.BACKGROUND));
    }

    public void onCoverEdit() {
        // The owner goes to profile editing, and visitors toggle follow through startChat.
        if (isSelf()) {
            openProfileEdit();
        } else {
            startChat();
        }
    }

    public void onAvatarClick(View view) {
        // The owner picks and crops a new avatar, and the first path is uploaded with uploadFace.
        // Visitors see the avatar icon full screen once the profile has loaded.
        if (isSelf()) {
            ImageUtil.cropImage(getActivity(), new StringListCallback() {
                @Override
                public void onResult(List<String> images) {
                    if (ListUtils.isEmpty(images)) {
                        return;
                    }
                    getAvatarHelper().uploadFace(new File(images.get(0)));
                }
            }, ImageUtil.createCropInfo(ImageUtil.CropType.AVATAR));
        } else {
            if (profile == null) return;
            showCover(view, profile.icon);
        }
    }

    public void openProfileEdit() {
        if (isSelf()) {
            // Request code 300 ties back to onActivityResult, which reloads the page when editing
            // returns OK.
            startActivityForResult(SimpleActivity.createIntent(getContext(), 29), 300);
        }
    }

    @Override
    public void showToast(String label) {
        // Every label is ignored until both uid and profile are set. The label string picks the
        // action, and a label with no matching case does nothing.
        if (TextUtils.isEmpty(uid) || profile == null) return;
        switch (label) {
            case "分享":
                ShareUtil.showShareCard(view, profile.share_title, profile.share_desc, profile.share_image_url, profile.share_url, uid);
                break;
            case "加为好友":
                StatUtil.recordEvent(getContext(), "start_quick_chat_add_direct", "个人中心聊天右上角_直接加好友");
                addFriend();
                break;
            case "备注名":
                // This label only shows the loading state.
                view.showLoading();
                break;
            case "加入黑名单":
                // Adding to the blacklist passes false and removing passes true to
                // updateBlacklist.
                relationHelper.updateBlacklist(uid, false);
                break;
            case "移出黑名单":
                relationHelper.updateBlacklist(uid, true);
                break;
            case "取消好友":
                getRelationHelper().cancelFriend(uid);
                break;
            case "管理操作":
                startActivity(WebViewActivity.newIntent(getActivity(), profile.manageUrl));
                break;
            case "举报":
                // Opens SimpleActivity screen type 46 with uid and index 0.
                startActivity(SimpleActivity.createIntentWithListAndIndex(getContext(), 46, uid, null, null, 0));
                break;
        }
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    @Override
    public void showEmpty() {
        view.hideLoading();
    }

    public boolean isFollowing() {
        // Creates the follow helper if needed and returns its getAttention value.
        return getFollowHelper().getAttention();
    }
}
