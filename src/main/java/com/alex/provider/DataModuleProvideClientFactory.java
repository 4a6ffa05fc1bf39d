/*
 * Dagger factory that exposes the module's stored ThreadDetailPresenter. Each get returns whatever
 * instance the module holds, and Preconditions.checkNotNull throws with the given message if that
 * is null. The static create method wraps a module in a new factory.
 */
package com.alex.provider;

import com.alex.app.presenter2.ThreadDetailPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModuleProvideClientFactory implements Factory<ThreadDetailPresenter> {
  private final DataModule module;

  public DataModuleProvideClientFactory(DataModule module) {
    this.module = module;
  }

  @Override 
  public ThreadDetailPresenter get() {
    ThreadDetailPresenter provided = module.getClient();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<ThreadDetailPresenter> create(DataModule module) {
    return new DataModuleProvideClientFactory(module);
  }
}
