/*
 * Dagger factory that builds a ThreadOperatePresenter on demand. Each get first asks the injected
 * provider for a ThreadDetailPresenter and passes it to the module's createFileLoader. It then
 * rejects a null result through Preconditions.checkNotNull. The module constructs a new presenter
 * for every call, so repeated gets return distinct instances.
 */
package com.alex.provider;

import com.alex.app.presenter.ThreadOperatePresenter;
import com.alex.app.presenter2.ThreadDetailPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataModuleProvideFileLoaderFactory implements Factory<ThreadOperatePresenter> {
  private final DataModule module;
  private final Provider<ThreadDetailPresenter> provider;

  public DataModuleProvideFileLoaderFactory(DataModule module, Provider<ThreadDetailPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override 
  public ThreadOperatePresenter get() {
    ThreadOperatePresenter provided = module.createFileLoader(provider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<ThreadOperatePresenter> create(DataModule module, Provider<ThreadDetailPresenter> provider) {
    return new DataModuleProvideFileLoaderFactory(module, provider);
  }
}
