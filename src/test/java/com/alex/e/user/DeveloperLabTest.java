package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.util.PrefUtil;
import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.lab.LabConfig;
import com.alex.e.stubserver.CoreApi;
import com.alex.e.stubserver.State;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The settings menu (type 47) shows the lab (45) to the uids LabConfig lists and the
 * developer page (93) when the global setting turns its menu on; their switches are kept and the
 * developer page lists the logs (94).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DeveloperLabTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void settingsMenuOpensLabAndDeveloperLogs() throws Exception {
        State st = StartHelper.server().state();
        // This must be set before the launch, since the launch reads the global setting only then.
        st.config.settingOverrides.put("develop", CoreApi.obj("menu_status", 1)); // fetched by the launch below
        State.User u = st.addUser("lab_user", "13700000141", "labpass14");
        // The user is re-keyed under a uid LabConfig lists. Removing and putting under the state's
        // lock keeps the map keyed by the user's new uid.
        synchronized (st) {
            st.users.remove(u.uid);
            u.uid = LabConfig.ids[0];
            st.users.put(u.uid, u);
        }
        Activity menu = PeopleTestSupport.fromMenu(u, "我的设置", 5);
        // the lab and developer rows close the list: scrolled into view as a user does
        RecyclerView rows = PeopleTestSupport.view(menu, R.id.recycler_view);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        StartHelper.settle(menu, 2, false);
        assertTrue(StartHelper.tapRow(menu, "实验室"));
        Activity lab = StartHelper.settle(menu, 5);
        // The lab page prints the uid after "uid=" and two spaces.
        assertTrue(PeopleTestSupport.shown(lab), StartHelper.texts(lab).contains("uid=  " + u.uid));
        PeopleTestSupport.view(lab, R.id.skip_ad).performClick();
        // The switch is kept in preferences, not only on the page.
        assertTrue(PrefUtil.getBoolean(lab, "LAB_SKIP_AD", false));

        assertTrue(StartHelper.tapRow(menu, "开发调试"));
        Activity develop = StartHelper.settle(menu, 5);
        PeopleTestSupport.view(develop, R.id.sc_result).performClick();
        assertTrue(PrefUtil.getBoolean(develop, "DEVELOP_SC_RESULT", false));
        PeopleTestSupport.view(develop, R.id.click).performClick();
        Activity logs = StartHelper.settle(develop, 5);
        RecyclerView list = PeopleTestSupport.view(logs, R.id.recyclerView);
        @SuppressWarnings("unchecked")
        List<String> lines = ((StatefulAdapter<String>) list.getAdapter()).getData();
        // The newest log is named by today's date plus ".log"; Locale.US keeps the digits ASCII.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log", lines.get(0));
        // The launch's global setting request must appear in the listed log.
        assertTrue(lines.toString(), lines.toString().contains("a=globalSetting"));
        StartHelper.tap(logs, "上传日志");
        StartHelper.settle(logs, 5);
        String upload = String.valueOf(u.profile.get("logUpload"));
        // The server records the upload as "log_file", the uid, ".zip:" and then more.
        assertTrue(upload, upload.startsWith("log_file" + u.uid + ".zip:"));
    }
}
