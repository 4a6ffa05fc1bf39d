package com.alex.e.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: a red packet is ordered, the payment stand-in answers unpaid, so no packet goes out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeiboRedPackTest {
    @Test
    public void unpaidPacketIsNotSent() throws Exception {
        State st = StartHelper.server().state();
        WeiboTestSupport.signIn("发红包的人");

        WeiboPublishHongbaoActivity a = (WeiboPublishHongbaoActivity) StartHelper.settle(StartHelper.start(
                WeiboPublishHongbaoActivity.newIntent(RuntimeEnvironment.getApplication())), 5);
        ((EditText) a.findViewById(R.id.et_count)).setText("5");
        ((EditText) a.findViewById(R.id.et_money)).setText("10");
        a.findViewById(R.id.tv_next).performClick();
        StartHelper.settle(a, 3);
        // the pay choice dialog: 支付宝支付, 微信支付
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        StartHelper.settle(a, 10);

        assertEquals(1, st.redPacks.size());
        State.RedPack pack = st.redPacks.values().iterator().next();
        assertFalse(pack.paid);
        assertEquals(null, pack.mid);
        assertFalse(a.isFinishing());
    }
}
