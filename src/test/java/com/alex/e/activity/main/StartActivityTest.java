package com.alex.e.activity.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alex.app.util.ApkIntentUtil;
import com.alex.app.util.AppSession;
import com.alex.app.util.DateUtil;
import com.alex.e.bean.global.ADInfo;
import com.alex.e.bean.topic.TopLine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rule: the start shows the first open-screen ad dated today whose image is already saved (findAdvTopLine). */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * With saved, an empty file is made under splashCache with the name getCacheFileName gives for
     * the url; only its presence counts.
     */
    private static TopLine ad(String url, boolean saved, String... dates) throws Exception {
        TopLine t = new TopLine();
        t.imageurl = url;
        t.showdate = Arrays.asList(dates);
        if (saved) {
            File dir = new File(AppSession.getApplication().getFilesDir() + "/splashCache/");
            // The directory may not exist yet; if it already does, mkdirs does nothing.
            dir.mkdirs();
            new File(dir, ApkIntentUtil.getCacheFileName(url, true)).createNewFile();
        }
        return t;
    }

    @Test
    public void onlyASavedAdDatedTodayIsChosenTheFirstOneWins() throws Exception {
        String today = DateUtil.getTodayDate();
        ADInfo info = new ADInfo();
        info.mobile_app_open = new ArrayList<>();
        // A null entry has to be skipped without failing the search.
        info.mobile_app_open.add(null);
        info.mobile_app_open.add(ad("http://pic.example/yesterday.jpg", true, DateUtil.getDateDaysAgo(1)));
        info.mobile_app_open.add(ad("http://pic.example/notsaved.jpg", false, today));
        StartActivity start = new StartActivity();
        // Nothing qualifies yet: yesterday's ad is saved, today's is not, and the first entry is
        // null.
        assertNull(start.findAdvTopLine(info));

        // Any of the listed dates may match; here tomorrow comes first and today second.
        TopLine chosen = ad("http://pic.example/today.jpg", true, DateUtil.getTomorrowDate(), today);
        info.mobile_app_open.add(chosen);
        info.mobile_app_open.add(ad("http://pic.example/later.jpg", true, today));
        // later.jpg also qualifies, so assertSame checks that the earlier entry wins.
        assertSame(chosen, start.findAdvTopLine(info));
    }
}
