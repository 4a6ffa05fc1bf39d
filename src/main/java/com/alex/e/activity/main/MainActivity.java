/*
 * Runs the main screen with a sliding side menu. Startup, exit, refresh timing and the sidebar
 * background are handed to a MainPresenter. Presenter and push-message callbacks refresh the
 * message tab, user icon and menu list kept by the base class. onCreate builds the presenter
 * before calling initView, which uses it. onPause marks a refresh time and onResume asks the
 * presenter to auto-refresh.
 */
package com.alex.e.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alex.app.base.MainHongBaoActivity;
import com.alex.app.listener.PushMessageView;
import com.alex.app.presenter2.MainPresenter;
import com.alex.e.thirdparty.slidingmenu.SlidingMenu;
import com.alex.app.util.PushRequestHelper;

public class MainActivity extends MainHongBaoActivity implements PushMessageView {

    private MainPresenter presenter;

    public MainActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                messageView.showMessageTabDot();
            }
        };
    }

    @Override
    public void hideNotice() {
        messageView.refreshFragments();
    }

    public void reloadContent() {
        messageView.refreshMessageTab();
    }

    @Override
    public void showSignIn() {
        messageView.refreshUserIcon();
        listView.reloadMenu();
    }

    @Override
    protected void initView() {
        super.initView();
        // Relies on presenter already being set; onCreate assigns it just before calling initView.
        presenter.loadSidebarBackground(slidingMenu.getBackgroundImageView());
    }

    /**
     * The user icon floating over the home and message tabs opens the side menu.
     */
    public void onUserIconClicked() {
        slidingMenu.showMenu();
    }

    @Override
    public void onBackPressed() {
        // With the menu open, back goes to the inherited handling. Otherwise back never finishes
        // the activity here and presenter.exitApp decides what happens.
        if (slidingMenu.isMenuShowing()) {
            super.onBackPressed();
        } else {
            presenter.exitApp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Written to a static field so the flag read from the launching intent can be seen outside
        // this activity; it is overwritten on every creation.
        PushRequestHelper.pendingBigAccess = PushRequestHelper.isBigAccessIntent(getIntent());

        presenter = new MainPresenter(this);
        presenter.applyLabSettings();
        initView();
        presenter.onViewCreated();
        presenter.refreshMessages();
        // Posting defers the reset until the menu view's queue runs it, after the rest of onCreate
        // has finished.
        slidingMenu.post(new Runnable() {
            @Override
            public void run() {
                presenter.resetInputState();
            }
        });
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                // listView comes from the base class and is checked for null before each refresh
                // triggered by opening the menu.
                if (listView != null) {
                    listView.refresh();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch data instead
        // of the intent that first created this instance.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.markRefreshTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.autoRefresh();
    }


    @Override
    public void onHongBaoEmpty() {
        messageView.refreshMessageTab();
        listView.refresh();
    }
}
