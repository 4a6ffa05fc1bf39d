/*
 * Dagger module that holds one WeiboDetailPresenter and produces presenters wrapping a detail
 * presenter. getSession returns the held instance. Each of the four create methods builds a new
 * popup, item, comment or options presenter around its argument, not around the stored field. The
 * matching factories feed that argument from a provider of the session.
 */
package com.alex.provider;

import com.alex.app.presenter.WeiboCommentPresenter;
import com.alex.app.presenter.WeiboItemPresenter;
import com.alex.app.presenter.WeiboOptionsPresenter;
import com.alex.app.presenter.WeiboPopupPresenter;
import com.alex.weibo.presenter.WeiboDetailPresenter;

public class SessionModule {

    private WeiboDetailPresenter session;

    public SessionModule(WeiboDetailPresenter session) {
        this.session = session;
    }

    public WeiboPopupPresenter createUploadLoader(WeiboDetailPresenter session) {
        return new WeiboPopupPresenter(session);
    }

    public WeiboItemPresenter createTaskLoader(WeiboDetailPresenter session) {
        return new WeiboItemPresenter(session);
    }

    public WeiboDetailPresenter getSession() {
        return session;
    }

    public WeiboCommentPresenter createConfigLoader(WeiboDetailPresenter session) {
        return new WeiboCommentPresenter(session);
    }

    public WeiboOptionsPresenter createCacheStore(WeiboDetailPresenter session) {
        return new WeiboOptionsPresenter(session);
    }
}
