/*
 * Presenter for a weibo item's menu, sharing and replies that forwards each user action to one of
 * three helper presenters (popup, options, comment), each created with this presenter as its view.
 * Results come back through the callback interfaces it implements and are relayed to its
 * WeiboMenuView. It holds the current weibo, stored by setWeibo, and a WeiboPraise filled from the
 * logged-in session user. Construction sets up the popup helper and fills the praise user.
 */
package com.alex.weibo.presenter;

import android.content.Context;
import android.view.View;

import com.alex.app.presenter.WeiboCommentPresenter;
import com.alex.app.presenter.WeiboOptionsPresenter;
import com.alex.app.presenter.WeiboPopupPresenter;
import com.alex.e.bean.user.UserData;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.core.ui.base.LifecycleHost;
import com.alex.core.ui.base.WeiboActionView;
import com.alex.app.util.AppSession;
import com.alex.app.listener.SearchResultView;
import com.alex.app.listener.ThreadLoadView;
import com.alex.app.listener.WeiboMenuView;

public class PraisePresenter extends BasePresenter<WeiboMenuView> implements WeiboActionView, SearchResultView, ThreadLoadView, PraiseListener {
    /**
     * Field initializers run right after super(view), so all three helpers already exist when the
     * constructor body calls loadPraise.
     */
    WeiboPopupPresenter popupPresenter = new WeiboPopupPresenter(this);
    WeiboOptionsPresenter optionsPresenter = new WeiboOptionsPresenter(this);
    WeiboCommentPresenter commentPresenter = new WeiboCommentPresenter(this);
    private WeiboPraise praise;
    private Weibo weibo;

    public PraisePresenter(WeiboMenuView view) {
        super(view);
        // loadPraise hands getActivity() to the popup helper, then fillPraiseUser fills praise
        // only if a user is logged in; otherwise praise stays null.
        loadPraise();
        fillPraiseUser();
    }

    @Override
    public WeiboPraise getPraise() {
        return praise;
    }

    public void showOptions(int position, View view, Weibo data) {
        optionsPresenter.showOptions(position, view, data);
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


    public void onPraiseClick(int position, View view, View anchor, Weibo data) {
        popupPresenter.showPopupWithOptions(position, view, anchor, data, true);
    }

    @Override
    public void share(Context context, View view, String url, String iconUrl, String shareUrl, String subject, String content, String tag) {
        // The context must implement LifecycleHost; any other Context throws ClassCastException at
        // this cast.
        popupPresenter.shareWeibo((LifecycleHost) context, view, url, iconUrl, shareUrl, subject, content, tag);
    }


    @Override
    public void showForumName(int position, String forumName) {
        view.setItemText(position, forumName);
    }

    @Override
    public void setWeibo(Weibo data) {
        weibo = data;
        // Only isallowadminshield == 1 enables muting in the options helper; 0 or any other value
        // disables it. data must not be null.
        setShield(data.isallowadminshield == 1);
    }

    @Override
    public void showEmptyState() {
        // Passes the stored weibo, which is null until setWeibo has run.
        view.showWeiboMenu(getWeibo());
    }

    @Override
    public void showPageCount(int position) {
        view.deleteItem(position);
    }

    @Override
    public void onPraiseResult(int position, String message) {
        view.setItemText(position, message);
    }

    @Override
    public String getUid() {
        // Null when no user was logged in during fillPraiseUser, because praise is then never
        // created.
        return praise != null ? praise.uid : null;
    }

    @Override
    public void onMessage(String message) {
        view.showError(message);
    }

    @Override
    public Weibo getWeibo() {
        return weibo;
    }


    public void sendMessage(String message) {
        commentPresenter.addReply(message);
    }

    public void loadPraise() {
        popupPresenter.initPopup(getActivity());
    }

    public void onUpdateItem(int position, Weibo data) {
        if (commentPresenter != null) {
            commentPresenter.replyComment(position, data);
        }
    }


    public void updatePraiseState(boolean enable, int position, Weibo data) {
        commentPresenter.confirmDeleteComment(enable, position, data);
    }

    public void setShield(boolean enable) {
        optionsPresenter.setCanMute(enable);
    }

    /**
     * Reuses an existing WeiboPraise if there is one and overwrites its icon, name and uid from
     * the current session user; when nobody is logged in it changes nothing, so values from an
     * earlier login stay.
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
