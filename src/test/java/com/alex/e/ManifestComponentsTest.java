package com.alex.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import com.alex.e.component.InitIntentService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's receivers and service reach the broadcasts and intents their code waits for. */
@RunWith(RobolectricTestRunner.class)
public class ManifestComponentsTest {
    @Test
    public void receiversAndServiceAreDeclared() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        assertEquals("[com.alex.e.component.IMConnectReceiver, com.alex.e.component.IMConnectReceiver2]",
                names(pm.queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()), 0)));
        assertEquals("[com.alex.e.component.AppRegister]", names(pm.queryBroadcastReceivers(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName()), 0)));
        assertNotNull(pm.resolveService(new Intent(app, InitIntentService.class), 0));
    }

    private static String names(List<ResolveInfo> infos) {
        List<String> out = new ArrayList<>();
        for (ResolveInfo i : infos) out.add(i.activityInfo.name);
        return out.toString();
    }
}
