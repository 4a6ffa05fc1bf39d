/*
 * Shows a popup menu with two actions for a message and passes the tapped item's title to the
 * ToastView; the choice is not handled in any other way.
 */
package com.alex.app.presenter2;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.ToastView;

public class MessageMenuPresenter extends BasePresenter<ToastView> {

    public MessageMenuPresenter(ToastView view) {
        super(view);
    }

    /**
     * Built on the first call's anchor and reused, so later calls show it at that first anchor.
     */
    private PopupMenu menu;

    public void showMessageMenu(View view) {
        if (menu == null) {
            menu = new PopupMenu(view.getContext(), view);
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    MessageMenuPresenter.this.view.showToast(item.getTitle().toString());
                    return true;
                }
            });
        }
        menu.getMenu().clear();
        menu.getMenu().add("删除此短信");
        menu.getMenu().add("举报此短信");
        menu.show();

    }
}
