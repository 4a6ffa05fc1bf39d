/*
 * Presenter for the weibo detail screen with the same action handling as the menu presenter,
 * except that its helpers are set through injection rather than created inline. The constructor
 * builds a profile component with a SessionModule wrapping this presenter and passes the presenter
 * to it. Because the helper fields have no initializers, every helper call depends on that step
 * having set them. Menu clicks, sharing, replies, deletes and muting go to the popup, options and
 * comment helpers. Item views and red-pack refreshes go through a lazily obtained
 * WeiboItemPresenter, and results are relayed to the WeiboDetailView.
 */
package com.alex.weibo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alex.app.presenter.WeiboCommentPresenter;
import com.alex.app.presenter.WeiboItemPresenter;
import com.alex.app.presenter.WeiboOptionsPresenter;
import com.alex.app.presenter.WeiboPopupPresenter;
import com.alex.e.bean.user.UserData;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.di.component.ProfileComponentImpl;
import com.alex.provider.SessionModule;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.core.ui.base.LifecycleHost;
import com.alex.core.ui.base.WeiboActionView;
import com.alex.app.util.AppSession;
import com.alex.app.listener.SearchResultView;
import com.alex.app.listener.ThreadLoadView;
import com.alex.app.listener.WeiboCardView;
import com.alex.e.view.listener.WeiboDetailView;

public class WeiboDetailPresenter extends BasePresenter<WeiboDetailView> implements WeiboActionView, WeiboCardView, SearchResultView, ThreadLoadView, PraiseListener {
    WeiboPopupPresenter praiseHelper;
    WeiboOptionsPresenter shieldHelper;
    WeiboCommentPresenter redPackHelper;
    /**
     * Held as dagger.Lazy, so the item presenter is obtained on the first get() and the same
     * instance is reused afterwards.
     */
    dagger.Lazy<WeiboItemPresenter> weiboProvider;
    private Weibo weibo;
    private WeiboPraise praise;

    public WeiboDetailPresenter(WeiboDetailView view) {
        super(view);
        // The helper fields stay null through super(view); any helper use must come after
        // handle(this) at the end of this constructor.
        ProfileComponentImpl.ProfileComponentBuilder builder = ProfileComponentImpl.builder();
        builder.module(new SessionModule(this));
        builder.build().handle(this);
    }

    @Override
    public WeiboPraise getPraise() {
        return praise;
    }

    @Override
    public void showOptions(int position, View view, Weibo data) {
        shieldHelper.showOptions(position, view, data);
    }

    // Returns true when no user is logged in.
    @Override
    public boolean isPraised() {
        if (!AppSession.isLoggedIn()) {
            view.setLoading(true);
            return true;
        }
        return false;
    }

    @Override
    public void onWeiboClick(Weibo data) {
        view.deleteWeibo(data);
    }

    @Override
    public void onWeiboMenuClick(int position, View view, View anchor, Weibo data) {
        praiseHelper.showPopup(position, view, anchor, data);
    }

    public void onLikeView(View view) {
        // The first get() obtains the item presenter; later calls return that same instance.
        WeiboItemPresenter provider = weiboProvider.get();
        provider.initViews(view);
    }

    @Override
    public void share(Context context, View view, String url, String iconUrl, String shareUrl, String subject, String content, String tag) {
        // The context must implement LifecycleHost; any other Context throws ClassCastException at
        // this cast.
        praiseHelper.shareWeibo((LifecycleHost) context, view, url, iconUrl, shareUrl, subject, content, tag);
    }

    @Override
    public void setWeibo(Weibo data) {
        weibo = data;
        // Only isallowadminshield == 1 enables muting in the options helper; 0 or any other value
        // disables it. data must not be null.
        setShield(data.isallowadminshield == 1);
    }

    @Override
    public void showForumName(int position, String forumName) {

    }

    @Override
    public void showEmptyState() {
        // Passes the stored weibo, which is null until setWeibo has run.
        view.showWeiboDetail(getWeibo());
    }

    @Override
    public void showPageCount(int position) {
        view.removeWeibo(position);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Restoring state only re-initializes the popup helper with the current activity; the
        // bundle itself is not read.
        loadPraise();
    }

    @Override
    public void onPraiseResult(int position, String message) {
        view.updateWeiboText(position, message);
    }

    @Override
    public String getUid() {
        // Null when no user was logged in during fillPraiseUser, because praise is then never
        // created.
        return praise != null ? praise.uid : null;
    }

    @Override
    public void onMessage(String message) {
        view.showWeiboError(message);
    }

    @Override
    public Weibo getWeibo() {
        return weibo;
    }

    public void sendMessage(String message) {
        redPackHelper.addReply(message);
    }

    public void loadPraise() {
        praiseHelper.initPopup(getActivity());
    }

    public void refreshData() {
        // Does nothing if weiboProvider was never set.
        if (weiboProvider != null) {
            weiboProvider.get().bindData();
        }
    }

    public void onRemoveItem(int position, Weibo data) {
        // Skips the reply when the comment helper was never set.
        if (redPackHelper != null) {
            redPackHelper.replyComment(position, data);
        }
    }

    @Override
    public void onViewCreated() {
        view.setRefreshing2(false);
    }

    public void updatePraiseState(boolean enable, int position, Weibo data) {
        redPackHelper.confirmDeleteComment(enable, position, data);
    }

    public void setShield(boolean enable) {
        shieldHelper.setCanMute(enable);
    }

    public void dismissRedPack() {
        // Clears the red-pack alert flag on the stored weibo before asking the item presenter to
        // redraw its red packet, so weibo must already be set through setWeibo.
        weibo.isshowredpackalert = 0;
        weiboProvider.get().refreshRedPacket();
    }

    /**
     * Reuses an existing WeiboPraise if there is one and overwrites its icon, name and uid from
     * the session user; when nobody is logged in it changes nothing.
     */
    public void fillPraiseUser() {
        if (AppSession.isLoggedIn()) {
            if (praise == null) {
                praise = new WeiboPraise();
            }
            UserData data = AppSession.getUserData();
            praise.usericon = data.bbsUserIcon;
            praise.username = data.bbsUserName;
            praise.uid = data.bbsUid;
        }
    }
}
