package com.alex.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alex.e.bean.home.HomeAdv;
import com.alex.e.bean.home.HomeSave;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules: a home ad closed today stays hidden until the date changes; seen entries and closed ads expire. */
@RunWith(RobolectricTestRunner.class)
public class HomeCacheTest {
    private static final long DAY = 24 * 3600 * 1000L;

    @After
    public void forget() {
        HomeCache.advList = null;
        HomeCache.homeSaves = null;
    }

    @Test
    public void anAdClosedTodayStaysHiddenAndOneClosedOnAnEarlierDayShowsAgain() {
        HomeCache.advList = new HashMap<>();
        HomeCache.advList.put("old", new HomeAdv("old", DateUtil.getDateDaysAgo(1), System.currentTimeMillis() - DAY));
        HomeCache.advList.put("again", new HomeAdv("again", DateUtil.getDateDaysAgo(1), System.currentTimeMillis() - DAY));
        HomeCache.saveAdv("today");
        // closed yesterday and closed once more today: today's date replaces the old one
        HomeCache.saveAdv("again");

        assertTrue(HomeCache.isAdvValidToday("today"));
        assertTrue(HomeCache.isAdvValidToday("again"));
        assertFalse(HomeCache.isAdvValidToday("old"));
        assertFalse(HomeCache.isAdvValidToday("never"));
    }

    @Test
    public void closedAdsExpireAfterADayAndSeenEntriesAfterThreeDays() {
        long now = System.currentTimeMillis();
        HashMap<String, HomeAdv> ads = new HashMap<>();
        ads.put("fresh", new HomeAdv("fresh", "", now - DAY + 60000));
        ads.put("stale", new HomeAdv("stale", "", now - DAY - 60000));
        HomeCache.removeExpiredAdvs(ads);
        assertEquals("[fresh]", ads.keySet().toString());

        HashMap<String, HomeSave> seen = new HashMap<>();
        seen.put("twoDays", new HomeSave("twoDays", now - 2 * DAY));
        seen.put("fourDays", new HomeSave("fourDays", now - 4 * DAY));
        HomeCache.removeExpiredHomeSaves(seen);
        assertEquals("[twoDays]", seen.keySet().toString());
    }
}
