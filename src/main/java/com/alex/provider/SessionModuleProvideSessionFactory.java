/*
 * Dagger factory that exposes the session module's stored WeiboDetailPresenter. Each get returns
 * whatever instance the module holds, and Preconditions.checkNotNull throws with the given message
 * if that is null. The static create method wraps a module in a new factory.
 */
package com.alex.provider;

import com.alex.weibo.presenter.WeiboDetailPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModuleProvideSessionFactory implements Factory<WeiboDetailPresenter> {
  private final SessionModule module;

  public SessionModuleProvideSessionFactory(SessionModule module) {
    this.module = module;
  }

  @Override 
  public WeiboDetailPresenter get() {
    WeiboDetailPresenter provided = module.getSession();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<WeiboDetailPresenter> create(SessionModule module) {
    return new SessionModuleProvideSessionFactory(module);
  }
}
