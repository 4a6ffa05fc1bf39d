/*
 * Dagger factory that builds a WeiboPopupPresenter on demand. Each get first takes a
 * WeiboDetailPresenter from the injected provider and hands it to the module's createUploadLoader.
 * It then rejects a null result through Preconditions.checkNotNull. The module constructs a new
 * presenter for every call, so repeated gets yield distinct instances.
 */
package com.alex.provider;

import com.alex.app.presenter.WeiboPopupPresenter;
import com.alex.weibo.presenter.WeiboDetailPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionModuleProvideUploadLoaderFactory implements Factory<WeiboPopupPresenter> {
  private final SessionModule module;
  private final Provider<WeiboDetailPresenter> provider;

  public SessionModuleProvideUploadLoaderFactory(SessionModule module, Provider<WeiboDetailPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override 
  public WeiboPopupPresenter get() {
    WeiboPopupPresenter provided = module.createUploadLoader(provider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<WeiboPopupPresenter> create(SessionModule module, Provider<WeiboDetailPresenter> provider) {
    return new SessionModuleProvideUploadLoaderFactory(module, provider);
  }
}
