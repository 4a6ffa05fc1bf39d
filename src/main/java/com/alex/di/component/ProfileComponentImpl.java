package com.alex.di.component;

import com.alex.app.presenter.WeiboCommentPresenter;
import com.alex.app.presenter.WeiboItemPresenter;
import com.alex.app.presenter.WeiboOptionsPresenter;
import com.alex.app.presenter.WeiboPopupPresenter;
import com.alex.provider.SessionModule;
import com.alex.provider.SessionModuleProvideCacheStoreFactory;
import com.alex.provider.SessionModuleProvideConfigLoaderFactory;
import com.alex.provider.SessionModuleProvideSessionFactory;
import com.alex.provider.SessionModuleProvideTaskLoaderFactory;
import com.alex.provider.SessionModuleProvideUploadLoaderFactory;
import com.alex.weibo.presenter.WeiboDetailPresenter;
import com.alex.weibo.presenter.WeiboDetailPresenterInjector;

import javax.inject.Provider;

/**
 * Component of the weibo detail screen, written out by hand: it wires the SessionModule
 * factories into the presenter's injector. Nothing is scoped.
 */
public final class ProfileComponentImpl {
    private final Provider<WeiboItemPresenter> itemProvider;
    private final Provider<WeiboPopupPresenter> popupProvider;
    private final Provider<WeiboOptionsPresenter> optionsProvider;
    private final Provider<WeiboCommentPresenter> commentProvider;

    private ProfileComponentImpl(ProfileComponentBuilder builder) {
        // All five factories share the one module instance, and the four below share this session
        // provider.
        Provider<WeiboDetailPresenter> sessionProvider = SessionModuleProvideSessionFactory.create(builder.module);
        this.itemProvider = SessionModuleProvideTaskLoaderFactory.create(builder.module, sessionProvider);
        this.popupProvider = SessionModuleProvideUploadLoaderFactory.create(builder.module, sessionProvider);
        this.optionsProvider = SessionModuleProvideCacheStoreFactory.create(builder.module, sessionProvider);
        this.commentProvider = SessionModuleProvideConfigLoaderFactory.create(builder.module, sessionProvider);
    }

    public static ProfileComponentBuilder builder() {
        return new ProfileComponentBuilder();
    }

    public void handle(WeiboDetailPresenter presenter) {
        // The injector is rebuilt on every call; it injects the four providers created once in the
        // constructor.
        WeiboDetailPresenterInjector.create(itemProvider, popupProvider, optionsProvider, commentProvider)
                .injectMembers(presenter);
    }

    public static final class ProfileComponentBuilder {
        private SessionModule module;

        private ProfileComponentBuilder() {
        }

        public ProfileComponentBuilder module(SessionModule module) {
            // Null is rejected at once, so the build() check can only mean the module was never
            // set.
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public ProfileComponentImpl build() {
            // SessionModule has no default, so building without calling module() fails here.
            if (module == null) {
                throw new IllegalStateException(SessionModule.class.getCanonicalName() + " must be set");
            }
            return new ProfileComponentImpl(this);
        }
    }
}
