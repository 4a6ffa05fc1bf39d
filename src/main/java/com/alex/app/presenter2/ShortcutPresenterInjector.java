package com.alex.app.presenter2;

import com.alex.app.presenter.ShareThreadPresenter;
import com.alex.app.presenter.ThreadOperatePresenter;
import com.alex.app.presenter.ThreadPraisePresenter;
import com.alex.app.presenter.VoicePlayHelper;

/**
 * Injects ThreadDetailPresenter fields from the four providers given at construction.
 */
public final class ShortcutPresenterInjector implements e.b_2<ThreadDetailPresenter> {
    private final g.a.a_2<ThreadPraisePresenter> praiseProvider;
    private final g.a.a_2<ShareThreadPresenter> shareProvider;
    private final g.a.a_2<ThreadOperatePresenter> operateProvider;
    private final g.a.a_2<VoicePlayHelper> voiceProvider;

    public ShortcutPresenterInjector(g.a.a_2<ThreadPraisePresenter> praiseProvider, g.a.a_2<ShareThreadPresenter> shareProvider, g.a.a_2<ThreadOperatePresenter> operateProvider, g.a.a_2<VoicePlayHelper> voiceProvider) {
        this.praiseProvider = praiseProvider;
        this.shareProvider = shareProvider;
        this.operateProvider = operateProvider;
        this.voiceProvider = voiceProvider;
    }

    public static e.b_2<ThreadDetailPresenter> create(g.a.a_2<ThreadPraisePresenter> praiseProvider, g.a.a_2<ShareThreadPresenter> shareProvider, g.a.a_2<ThreadOperatePresenter> operateProvider, g.a.a_2<VoicePlayHelper> voiceProvider) {
        return new ShortcutPresenterInjector(praiseProvider, shareProvider, operateProvider, voiceProvider);
    }


    @Override
    public void a(ThreadDetailPresenter instance) {
        if (instance == null) {
            // Injecting into null fails fast instead of leaving fields unset.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.operator = praiseProvider.get();
            // The providers passed through e.c.a_2.a are stored in Lazy-named fields, while the
            // other two are resolved right away with get().
            instance.helperLazy = e.c.a_2.a(shareProvider);
            instance.shareHelper = operateProvider.get();
            instance.audioPlayerLazy = e.c.a_2.a(voiceProvider);
        }
    }
}
