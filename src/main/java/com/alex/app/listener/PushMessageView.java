/*
 * Push contract: hides a notice, shows sign-in, shows a PushMessage with a removePush flag, and
 * shows HongBaoActData or reports that there is none.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;
import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.user.HongBaoActData;

public interface PushMessageView extends BaseView {
    void hideNotice();

    void showSignIn();

    void showPush(PushMessage pushMessage, boolean removePush);

    void onHongBaoEmpty();

    void showHongBao(HongBaoActData hongBaoActData);
}
