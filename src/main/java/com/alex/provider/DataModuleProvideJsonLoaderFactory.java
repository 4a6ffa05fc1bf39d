/*
 * Dagger factory that builds a ThreadPraisePresenter on demand. Each get first asks the injected
 * provider for a ThreadDetailPresenter and passes it to the module's createJsonLoader. It then
 * rejects a null result through Preconditions.checkNotNull. The module constructs a new presenter
 * for every call, so repeated gets return distinct instances.
 */
package com.alex.provider;

import com.alex.app.presenter.ThreadPraisePresenter;
import com.alex.app.presenter2.ThreadDetailPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModuleProvideJsonLoaderFactory implements Factory<ThreadPraisePresenter> {
  private final DataModule module;
  private final Provider<ThreadDetailPresenter> provider;

  public DataModuleProvideJsonLoaderFactory(DataModule module, Provider<ThreadDetailPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override 
  public ThreadPraisePresenter get() {
    ThreadPraisePresenter provided = module.createJsonLoader(provider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<ThreadPraisePresenter> create(DataModule module, Provider<ThreadDetailPresenter> provider) {
    return new DataModuleProvideJsonLoaderFactory(module, provider);
  }
}
