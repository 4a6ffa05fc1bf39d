package com.alex.app.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alex.e.StartHelper;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.bean.misc.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Rules: what a server answer's action makes the current screen do (ResultHandler). */
@RunWith(RobolectricTestRunner.class)
public class ResultHandlerTest {
    private static final String PAGE = "https://www.portal.example/help/rules.html";

    private static Activity screen() throws Exception {
        StartHelper.server();
        return StartHelper.start(WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), "https://www.portal.example/a.html"));
    }

    @Test
    public void mustLoginOpensTheLoginScreenForAnAnswer() throws Exception {
        Activity host = screen();
        ResultHandler.handleResult(host, new Result("must_login", "请先登录"));
        ShadowActivity.IntentForResult next = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(10001, next.requestCode);
    }

    /** A forbid with a page: its message in a dialog; OK opens the page, closing the screen only when asked. */
    @Test
    public void aForbidWithAPageOpensItOnOkAndClosesTheScreenOnlyWhenAsked() throws Exception {
        for (int close = 0; close <= 1; close++) {
            Activity host = screen();
            Result r = new Result("forbid", "该帖已被删除");
            r.is_show_button = 1;
            r.page_url = PAGE;
            r.is_close_current_page = close;
            ResultHandler.handleResult(host, r);
            ShadowLooper.idleMainLooper();

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("该帖已被删除", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            Intent next = Shadows.shadowOf(host).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(PAGE, next.getStringExtra("URL"));
            assertEquals("close=" + close, close == 1, host.isFinishing());
        }
    }
}
