/*
 * Checks the profile editing pages against the stub server. Each test creates a user and opens the
 * profile from the side menu by tapping the user's name. It then changes a field through its
 * dialog or picker and asserts both the value stored on the State.User and the text the page
 * shows. Further fields are on an info page opened from fl_more. The area picker spans three
 * activities whose results are fed back one by one with Robolectric's receiveResult.
 */
package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** My profile (type 29) shows what the server holds; the gender and the signature changed are saved and shown; an area picked shows by its names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {

    /**
     * JUnit runs this after each test, failed ones included.
     */
    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void genderChangeIsSavedAndShown() throws Exception {
        State.User u = PeopleTestSupport.user("profile_user", "13700000061", "secret6");
        // Gender is stored as a code: "1" shows as 男, and picking list item 1 (女) must store "2".
        u.gender = "1";
        Activity page = PeopleTestSupport.fromMenu(u, "profile_user", 10); // the menu header's name
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("profile_user"));
        assertEquals("男", ((TextView) PeopleTestSupport.view(page, R.id.tv_sex)).getText().toString());

        PeopleTestSupport.click(page, R.id.rl_sex);
        // The gender choice is an AlertDialog list; item 1 is checked to be 女 before it is
        // clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("女", dialog.getListView().getAdapter().getItem(1).toString());
        dialog.getListView().performItemClick(null, 1, 1); // the user picks "女"
        StartHelper.settle(page, 10, false);
        assertEquals("2", u.gender);
        assertEquals("女", ((TextView) PeopleTestSupport.view(page, R.id.tv_sex)).getText().toString());

        // the signature through its edit dialog
        PeopleTestSupport.click(page, R.id.rl_user_honor);
        // The signature dialog uses the same et_user_name field and tv_ok button ids as the name
        // dialog.
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("个性签名"));
        PeopleTestSupport.type(page, R.id.et_user_name, "今天也要加油");
        PeopleTestSupport.click(page, R.id.tv_ok);
        assertEquals("今天也要加油", u.honor);
        assertEquals("今天也要加油", ((TextView) PeopleTestSupport.view(page, R.id.tv_user_honor)).getText().toString());
        StartHelper.png(page, 1080, 1920, "target/profile.png");
    }

    /** A site whose setting has no user section still opens the user-name dialog. */
    @Test
    public void nameDialogOpensWithoutUserSettings() throws Exception {
        // An empty user entry overrides the site setting for this test, and the name dialog must
        // still show its 剩余可写 counter.
        StartHelper.server().state().config.settingOverrides.put("user", "");
        Activity page = PeopleTestSupport.fromMenu(PeopleTestSupport.user("plain_user", "13700000064", "secret6"), "plain_user", 10);
        PeopleTestSupport.click(page, R.id.rl_user_name);
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("剩余可写"));
        // Removes the override so that later uses of the server state get the setting without it.
        StartHelper.server().state().config.settingOverrides.remove("user");
    }

    @Test
    public void areaIsPickedAndShownByName() throws Exception {
        State.User u = PeopleTestSupport.user("area_user", "13700000062", "secret6");
        u.profile.put("tagsText", "摄影, 骑行"); // as the tag page saves them
        Activity edit = PeopleTestSupport.fromMenu(u, "area_user", 10);
        // fl_more opens the info page, where tags, area and birthday are shown.
        PeopleTestSupport.click(edit, R.id.fl_more);
        Activity info = StartHelper.settle(edit, 10);
        assertTrue(PeopleTestSupport.shown(info), StartHelper.texts(info).contains("摄影, 骑行"));
        assertTrue(PeopleTestSupport.shown(info), StartHelper.tap(info.getWindow().getDecorView(), "现居住地"));
        // the picker's three levels (province, city, district), each opened for a result by the one before
        List<Activity> pages = new ArrayList<>(Collections.singletonList(info));
        // opened[i] is the intent pages[i] started, so it is the request that the result of
        // pages[i+1] answers.
        List<Intent> opened = new ArrayList<>();
        for (String name : new String[]{"浙江省", "绍兴市", "越城区"}) {
            // Each level is started from the intent the previous page queued, because Robolectric
            // records started activities without launching them.
            opened.add(Shadows.shadowOf(pages.get(pages.size() - 1)).getNextStartedActivity());
            Activity level = StartHelper.settle(StartHelper.start(opened.get(opened.size() - 1)), 10, false);
            if (name.equals("越城区")) StartHelper.png(level, 1080, 1920, "target/area-picker.png");
            assertTrue(PeopleTestSupport.shown(level), StartHelper.tap(level.getWindow().getDecorView(), name));
            StartHelper.settle(level, 3, false);
            pages.add(level);
        }
        // each level closes with the district's number, handed back to the page that opened it
        for (int i = pages.size() - 1; i > 0; i--) {
            assertTrue(pages.get(i).isFinishing());
            // Walking from the deepest level down means each page has received the result from
            // below before its own result is read: i = 3 answers the city's request with the
            // district's result, and i = 1 finally answers the info page's.
            Shadows.shadowOf(pages.get(i - 1)).receiveResult(opened.get(i - 1), Shadows.shadowOf(pages.get(i)).getResultCode(),
                    Shadows.shadowOf(pages.get(i)).getResultIntent());
        }
        StartHelper.settle(info, 10, false);
        // The area is shown as the three names joined by spaces, not as the district number.
        assertTrue(PeopleTestSupport.shown(info), StartHelper.texts(info).contains("浙江省 绍兴市 越城区"));
    }

    @Test
    public void birthdayConfirmedAsShownIsSaved() throws Exception {
        State.User u = PeopleTestSupport.user("birthday_user", "13700000063", "secret6");
        Activity edit = PeopleTestSupport.fromMenu(u, "birthday_user", 10);
        PeopleTestSupport.click(edit, R.id.fl_more);
        Activity info = StartHelper.settle(edit, 10);
        assertTrue(PeopleTestSupport.shown(info), StartHelper.tap(info.getWindow().getDecorView(), "生日"));
        // with no birthday yet the picker shows January 1st, 25 years back: 确定 without turning a wheel saves it
        assertTrue(StartHelper.tap(info, "确定"));
        StartHelper.settle(info, 10, false);
        // A run in year Y expects (Y - 25)-01-01, and that same string must be both saved in the
        // profile and shown on the page.
        String shown = (Calendar.getInstance().get(Calendar.YEAR) - 25) + "-01-01";
        assertEquals(shown, u.profile.get("birthday"));
        assertTrue(PeopleTestSupport.shown(info), StartHelper.texts(info).contains(shown));
    }
}
