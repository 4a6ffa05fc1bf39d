/*
 * Dagger factory that builds a ShareThreadPresenter on demand. Each get first asks the injected
 * provider for a ThreadDetailPresenter and passes it to the module's createImageLoader. It then
 * rejects a null result through Preconditions.checkNotNull. The module constructs a new presenter
 * for every call, so repeated gets return distinct instances.
 */
package com.alex.provider;

import com.alex.app.presenter.ShareThreadPresenter;
import com.alex.app.presenter2.ThreadDetailPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModuleProvideImageLoaderFactory implements Factory<ShareThreadPresenter> {
  private final DataModule module;
  private final Provider<ThreadDetailPresenter> provider;

  public DataModuleProvideImageLoaderFactory(DataModule module, Provider<ThreadDetailPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override 
  public ShareThreadPresenter get() {
    ShareThreadPresenter provided = module.createImageLoader(provider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<ShareThreadPresenter> create(DataModule module, Provider<ThreadDetailPresenter> provider) {
    return new DataModuleProvideImageLoaderFactory(module, provider);
  }
}
