package com.alex.app.base;

import android.text.TextUtils;

import com.alex.app.util.DialogUtils;
import com.alex.app.util.ListUtils;
import com.alex.app.util.PushRequestHelper;
import com.alex.app.util.UrlRouter;
import com.alex.app.util.UserManager;
import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.user.HongBaoActData;
import com.alex.e.fragment.misc.MainFragment;
import com.alex.e.fragment.misc.MenuFragment;
import com.alex.progress.PushListener;

/**
 * The main screen's layer for pushes and the red packet activity: pushes that reach the app while
 * it is in front come here, and the main and menu fragments stand as messageView and listView.
 */
public abstract class MainHongBaoActivity extends MainBaseActivity implements PushListener {
    protected MainFragment messageView;
    protected MenuFragment listView;

    @Override
    protected void initView() {
        super.initView();
        // Read only after super.initView has run.
        messageView = mainFragment;
        listView = menuFragment;
    }

    @Override
    public void onPush(PushMessage pushMessage, boolean inForeground) {
        // A push that arrives while the app is in front also drops the copy kept in
        // PushRequestHelper.
        showPush(pushMessage, inForeground);
    }

    /**
     * An unread-message push refreshes the counters; any other push opens its url.
     */
    public void showPush(PushMessage pushMessage, boolean removePush) {
        if (pushMessage == null) {
            return;
        }
        // Compared by identity, so only this same object is cleared and a newer kept push stays.
        if (removePush && pushMessage == PushRequestHelper.pushMessage) {
            PushRequestHelper.pushMessage = null;
        }
        if (TextUtils.equals("unread_message", pushMessage.push_type)) {
            UserManager.loadUnreadMsgPrompt();
        } else if (!TextUtils.isEmpty(pushMessage.url)) {
            UrlRouter.openUrl(this, pushMessage.url);
        }
    }

    /**
     * Shows the message of the first red packet on offer.
     */
    public void showHongBao(HongBaoActData hongBaoActData) {
        // No dialog on a closing screen; only the first packet's message is shown.
        if (hongBaoActData == null || ListUtils.isEmpty(hongBaoActData.pack_infos) || isFinishing()) {
            return;
        }
        DialogUtils.showInfo(this, hongBaoActData.pack_infos.get(0).message);
    }
}
