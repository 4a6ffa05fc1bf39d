/*
 * Fills the four helper fields of a WeiboDetailPresenter from the providers it holds, acting as a
 * dagger.MembersInjector. The item presenter is wrapped in a lazy, double-checked holder, so it is
 * created on first use. The popup, options and comment helpers are fetched at once during
 * injectMembers. Instances come from create or the constructor, and the stored providers are
 * queried again on every injection.
 */
package com.alex.weibo.presenter;

import com.alex.app.presenter.WeiboCommentPresenter;
import com.alex.app.presenter.WeiboItemPresenter;
import com.alex.app.presenter.WeiboOptionsPresenter;
import com.alex.app.presenter.WeiboPopupPresenter;

public final class WeiboDetailPresenterInjector implements dagger.MembersInjector<WeiboDetailPresenter> {
	private final javax.inject.Provider<WeiboItemPresenter> weiboItemProvider;
	private final javax.inject.Provider<WeiboPopupPresenter> popupPresenterProvider;
	private final javax.inject.Provider<WeiboOptionsPresenter> optionsPresenterProvider;
	private final javax.inject.Provider<WeiboCommentPresenter> commentPresenterProvider;

	public WeiboDetailPresenterInjector(javax.inject.Provider<WeiboItemPresenter> weiboItemProvider, javax.inject.Provider<WeiboPopupPresenter> popupPresenterProvider, javax.inject.Provider<WeiboOptionsPresenter> optionsPresenterProvider, javax.inject.Provider<WeiboCommentPresenter> commentPresenterProvider) {
		this.weiboItemProvider = weiboItemProvider;
		this.popupPresenterProvider = popupPresenterProvider;
		this.optionsPresenterProvider = optionsPresenterProvider;
		this.commentPresenterProvider = commentPresenterProvider;
	}

	public static dagger.MembersInjector<WeiboDetailPresenter> create(javax.inject.Provider<WeiboItemPresenter> weiboItemProvider, javax.inject.Provider<WeiboPopupPresenter> popupPresenterProvider, javax.inject.Provider<WeiboOptionsPresenter> optionsPresenterProvider, javax.inject.Provider<WeiboCommentPresenter> commentPresenterProvider) {
		return new WeiboDetailPresenterInjector(weiboItemProvider, popupPresenterProvider, optionsPresenterProvider, commentPresenterProvider);
	}

	@Override
	public void injectMembers(WeiboDetailPresenter instance) {
		// A null target fails fast with a NullPointerException before any field is assigned.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			// DoubleCheck.lazy defers the provider call until the first get() and then caches that
			// result for this presenter.
			instance.weiboProvider = dagger.internal.DoubleCheck.lazy(this.weiboItemProvider);
			// Each injection asks the providers again, so whether two presenters share a helper
			// depends on what the provider returns.
			instance.praiseHelper = this.popupPresenterProvider.get();
			instance.shieldHelper = this.optionsPresenterProvider.get();
			instance.redPackHelper = this.commentPresenterProvider.get();
		}
	}
}
