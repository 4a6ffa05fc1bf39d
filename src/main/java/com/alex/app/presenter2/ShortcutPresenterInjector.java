/*
 * Dagger member injector for ThreadDetailPresenter. It holds four providers and, in injectMembers,
 * fills four fields. Two fields get instances at once and two get Lazy wrappers resolved on first
 * use. Field names do not match the provided types: operator receives the praise presenter, and
 * shareHelper receives the operate presenter.
 */
package com.alex.app.presenter2;

import com.alex.app.presenter.ShareThreadPresenter;
import com.alex.app.presenter.ThreadOperatePresenter;
import com.alex.app.presenter.ThreadPraisePresenter;
import com.alex.app.presenter.VoicePlayHelper;

public final class ShortcutPresenterInjector implements dagger.MembersInjector<ThreadDetailPresenter> {
    private final javax.inject.Provider<ThreadPraisePresenter> praiseProvider;
    private final javax.inject.Provider<ShareThreadPresenter> shareProvider;
    private final javax.inject.Provider<ThreadOperatePresenter> operateProvider;
    private final javax.inject.Provider<VoicePlayHelper> voiceProvider;

    public ShortcutPresenterInjector(javax.inject.Provider<ThreadPraisePresenter> praiseProvider, javax.inject.Provider<ShareThreadPresenter> shareProvider, javax.inject.Provider<ThreadOperatePresenter> operateProvider, javax.inject.Provider<VoicePlayHelper> voiceProvider) {
        this.praiseProvider = praiseProvider;
        this.shareProvider = shareProvider;
        this.operateProvider = operateProvider;
        this.voiceProvider = voiceProvider;
    }

    /**
     * Static factory equivalent to the constructor, for generated component code.
     */
    public static dagger.MembersInjector<ThreadDetailPresenter> create(javax.inject.Provider<ThreadPraisePresenter> praiseProvider, javax.inject.Provider<ShareThreadPresenter> shareProvider, javax.inject.Provider<ThreadOperatePresenter> operateProvider, javax.inject.Provider<VoicePlayHelper> voiceProvider) {
        return new ShortcutPresenterInjector(praiseProvider, shareProvider, operateProvider, voiceProvider);
    }


    @Override
    public void injectMembers(ThreadDetailPresenter instance) {
        // Null targets fail with NullPointerException rather than being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.operator = praiseProvider.get();
            // DoubleCheck.lazy calls shareProvider only on the first get() and returns that same
            // instance afterwards. The share presenter is therefore not built at injection time.
            instance.helperLazy = dagger.internal.DoubleCheck.lazy(shareProvider);
            instance.shareHelper = operateProvider.get();
            // The voice helper is likewise built on first get(), not during injection.
            instance.audioPlayerLazy = dagger.internal.DoubleCheck.lazy(voiceProvider);
        }
    }
}
