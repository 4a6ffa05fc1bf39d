package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * 发红包 from the tab's publish menu opens the packet form; the payment answers unpaid, so
 * the form stays and no packet goes back to the post. Once the packet is paid, the form offers it
 * (继续使用), the post goes out with it, and its card's packet, not yet grabbed, shows the grab
 * dialog, which opens the grab page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboRedPackTest {
    @Test
    public void unpaidPacketStaysPaidOneGoesOut() throws Exception {
        State st = StartHelper.server().state();
        // A bound phone is given, as publishing asks for one.
        State.User me = st.addUser("发红包的人", "13800000002", "secret1");
        StartHelper.logIn(me);
        MainActivity main = StartHelper.openTab(2);
        WeiboTestSupport.tabView(main).findViewById(R.id.editor_view).performClick();
        StartHelper.idle(500);
        // the menu: 拍照, 从相册选择, 短视频, 发红包
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        WeiboPublishActivity publish = (WeiboPublishActivity) StartHelper.start(Shadows.shadowOf(main).getNextStartedActivity());
        // The publish screen starts the packet form itself; settle returns that form.
        Activity form = StartHelper.settle(publish, 10);
        assertEquals(WeiboPublishHongbaoActivity.class, form.getClass());
        StartHelper.png(form, 1080, 1920, "target/weibo-redpack.png");
        String texts = StartHelper.texts(form).toString();
        assertTrue(texts, texts.contains("红包个数") && texts.contains("总金额") && texts.contains("塞钱进红包"));
        // the type chooser: both types, each a row of its own; 拼手气红包 kept
        form.findViewById(R.id.ll_type).performClick();
        StartHelper.idle(300);
        texts = StartHelper.texts(form).toString();
        assertTrue(texts, texts.contains("普通红包"));
        StartHelper.png(form, 1080, 1920, "target/weibo-redpack-types.png");
        assertTrue(StartHelper.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拼手气红包"));
        StartHelper.idle(300);

        ((EditText) form.findViewById(R.id.et_count)).setText("5");
        ((EditText) form.findViewById(R.id.et_money)).setText("10");
        assertTrue(StartHelper.tap(form, "塞钱进红包"));
        StartHelper.settle(form, 3);
        // the pay choice: 支付宝支付, 微信支付; Alipay answers unpaid
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        StartHelper.settle(form, 10);
        // The server stores the packet even though it is unpaid.
        assertEquals(1, st.redPacks.size());
        State.RedPack pack = st.redPacks.values().iterator().next();
        assertEquals(5, pack.num);
        assertFalse(form.isFinishing());
        // No result is set, so nothing goes back to the post.
        assertNull(Shadows.shadowOf(form).getResultIntent());

        // the payment service's notice (only a test sets paid): the form now offers the packet
        pack.paid = true;
        // The red packet control on the publish screen opens the form again.
        publish.findViewById(R.id.tv_redpack).performClick();
        Intent formAgain = Shadows.shadowOf(publish).getNextStartedActivity();
        Activity again = StartHelper.settle(StartHelper.start(formAgain), 10);
        assertTrue(StartHelper.texts(again).toString(), StartHelper.tap(again, "继续使用"));
        StartHelper.idle(300);
        assertTrue(again.isFinishing());
        // Robolectric does not route one activity's result to another, so the form's code and
        // intent are handed to the publish screen by hand.
        Shadows.shadowOf(publish).receiveResult(formAgain,
                Shadows.shadowOf(again).getResultCode(), Shadows.shadowOf(again).getResultIntent());
        ((EditText) publish.findViewById(R.id.et_content)).append("抢红包啦");
        publish.findViewById(R.id.btnSend).performClick();
        // The packet's mid is set once the post carrying it is stored; the post must point back at
        // the packet.
        assertTrue(StartHelper.waitFor(() -> pack.mid != null, 10));
        assertEquals(pack.id, st.weibos.get(pack.mid).redpackid);

        // the post on the tab's 最新 page: its packet opens the grab page
        main = StartHelper.openTab(2);
        StartHelper.tap(main, "最新");
        StartHelper.settle(main, 10, false);
        View card = StartHelper.row(StartHelper.find(WeiboTestSupport.tabView(main), "抢红包啦"));
        // not grabbed yet: the grab dialog (the sender, the wishing, the shares); its open button opens the grab page
        card.findViewById(R.id.ll_float_red).performClick();
        StartHelper.idle(300);
        texts = StartHelper.texts(main).toString();
        // The dialog shows the packet's wishing (descr), the five shares from et_count, and the
        // sender's name.
        assertTrue(texts, texts.contains(pack.descr) && texts.contains("5人领取了红包") && texts.contains("发红包的人"));
        StartHelper.png(main, 1080, 1920, "target/weibo-redpack-grab.png");
        // Window 1 is the grab dialog; window 0 is the activity's own.
        StartHelper.windows(main).get(1).findViewById(R.id.iv_open).performClick();
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The grab page URL must name this packet's id.
        assertTrue(page.getStringExtra("URL"), page.getStringExtra("URL").contains("redpack.html?id=" + pack.id));
    }
}
