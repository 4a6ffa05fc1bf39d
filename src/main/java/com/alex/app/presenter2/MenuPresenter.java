/*
 * Opens a GenderPopup from a tapped view. Because the popup gets this presenter as its
 * MessageSink, any message it sends reaches the ErrorView as a tip.
 */
package com.alex.app.presenter2;

import android.view.View;

import com.alex.app.listener.ErrorView;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.MessageSink;
import com.alex.app.presenter.GenderPopup;

public class MenuPresenter extends BasePresenter<ErrorView> implements MessageSink{
    private GenderPopup menuHelper=new GenderPopup(this);

    public MenuPresenter(ErrorView view) {
        super(view);
    }

    @Override
    public void showMessage(String message) {
            view.showTip(message);
    }

    public void handleViewClick(View menuBtn) {
        menuHelper.show(menuBtn);
    }
}
