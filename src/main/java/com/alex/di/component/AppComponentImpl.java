package com.alex.di.component;

import com.alex.app.presenter.ShareThreadPresenter;
import com.alex.app.presenter.ThreadOperatePresenter;
import com.alex.app.presenter.ThreadPraisePresenter;
import com.alex.app.presenter.VoicePlayHelper;
import com.alex.app.presenter2.ShortcutPresenterInjector;
import com.alex.app.presenter2.ThreadDetailPresenter;
import com.alex.provider.DataModule;
import com.alex.provider.DataModuleProvideClientFactory;
import com.alex.provider.DataModuleProvideFileLoaderFactory;
import com.alex.provider.DataModuleProvideImageLoaderFactory;
import com.alex.provider.DataModuleProvideJsonLoaderFactory;
import com.alex.provider.HttpModule;
import com.alex.provider.HttpModuleProvideHttpConfigFactory;

import javax.inject.Provider;

/**
 * Component of the thread detail screen, written out by hand: it wires the DataModule and
 * HttpModule factories into the presenter's injector. Nothing is scoped, so each get() builds
 * what its module method builds.
 */
public final class AppComponentImpl {
    private final Provider<ThreadPraisePresenter> praiseProvider;
    private final Provider<ShareThreadPresenter> shareProvider;
    private final Provider<ThreadOperatePresenter> operateProvider;
    private final Provider<VoicePlayHelper> voiceProvider;

    private AppComponentImpl(Builder builder) {
        // One client provider feeds all three DataModule factories below.
        Provider<ThreadDetailPresenter> clientProvider = DataModuleProvideClientFactory.create(builder.dataModule);
        this.praiseProvider = DataModuleProvideJsonLoaderFactory.create(builder.dataModule, clientProvider);
        this.shareProvider = DataModuleProvideImageLoaderFactory.create(builder.dataModule, clientProvider);
        this.operateProvider = DataModuleProvideFileLoaderFactory.create(builder.dataModule, clientProvider);
        // The voice helper depends only on HttpModule, never on the client provider.
        this.voiceProvider = HttpModuleProvideHttpConfigFactory.create(builder.httpModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    public void handle(ThreadDetailPresenter presenter) {
        // A new injector is built on each call; the providers themselves are created once, in the
        // constructor.
        dagger.MembersInjector<ThreadDetailPresenter> injector =
                ShortcutPresenterInjector.create(praiseProvider, shareProvider, operateProvider, voiceProvider);
        injector.injectMembers(presenter);
    }

    public static final class Builder {
        private HttpModule httpModule;
        private DataModule dataModule;

        private Builder() {
        }

        public Builder serviceModule(HttpModule httpModule) {
            // A null module is rejected here, so build() only has to catch a module that was never
            // set.
            this.httpModule = dagger.internal.Preconditions.checkNotNull(httpModule);
            return this;
        }

        public Builder appModule(DataModule dataModule) {
            this.dataModule = dagger.internal.Preconditions.checkNotNull(dataModule);
            return this;
        }

        /**
         * DataModule has no default (it holds the presenter); HttpModule is stateless.
         */
        public AppComponentImpl build() {
            // DataModule is required; failing here keeps the factories from getting a null module.
            if (dataModule == null) {
                throw new IllegalStateException(DataModule.class.getCanonicalName() + " must be set");
            }
            // A missing HttpModule is replaced with a fresh instance, so serviceModule is
            // optional.
            if (httpModule == null) {
                httpModule = new HttpModule();
            }
            return new AppComponentImpl(this);
        }
    }
}
