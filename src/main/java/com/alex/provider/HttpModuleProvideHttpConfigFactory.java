/*
 * Dagger factory that supplies VoicePlayHelper instances from HttpModule. Each get asks the module
 * for a fresh helper, and Preconditions.checkNotNull throws if null comes back. The static create
 * method wraps a module in a new factory.
 */
package com.alex.provider;

import com.alex.app.presenter.VoicePlayHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModuleProvideHttpConfigFactory implements Factory<VoicePlayHelper> {
  private final HttpModule module;

  public HttpModuleProvideHttpConfigFactory(HttpModule module) {
    this.module = module;
  }

  @Override 
  public VoicePlayHelper get() {
    VoicePlayHelper provided = module.createHttpConfig();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<VoicePlayHelper> create(HttpModule module) {
    return new HttpModuleProvideHttpConfigFactory(module);
  }
}
