/*
 * Dagger module that holds one ThreadDetailPresenter and builds presenters around a detail
 * presenter. getClient returns the stored instance. Each create method constructs a new praise,
 * operate or share presenter from its argument, not from the field; the matching factories supply
 * that argument from a client provider.
 */
package com.alex.provider;

import com.alex.app.presenter.ShareThreadPresenter;
import com.alex.app.presenter.ThreadOperatePresenter;
import com.alex.app.presenter.ThreadPraisePresenter;
import com.alex.app.presenter2.ThreadDetailPresenter;

public class DataModule {

    private ThreadDetailPresenter client;

    public DataModule(ThreadDetailPresenter client) {
        this.client = client;
    }

    public ThreadPraisePresenter createJsonLoader(ThreadDetailPresenter client) {
        return new ThreadPraisePresenter(client);
    }

    public ThreadOperatePresenter createFileLoader(ThreadDetailPresenter client) {
        return new ThreadOperatePresenter(client);
    }

    public ThreadDetailPresenter getClient() {
        return client;
    }

    public ShareThreadPresenter createImageLoader(ThreadDetailPresenter client) {
        return new ShareThreadPresenter(client);
    }
}
