package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 36: my profile (type 29) shows what the server holds; the gender and the signature changed are saved and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void genderChangeIsSavedAndShown() throws Exception {
        State.User u = PeopleTestSupport.user("profile_user", "13700000061", "secret6");
        u.gender = "1";
        Activity page = PeopleTestSupport.fromMenu(u, "profile_user", 10); // the menu header's name
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("profile_user"));
        assertEquals("男", ((TextView) PeopleTestSupport.view(page, R.id.tv_sex)).getText().toString());

        PeopleTestSupport.click(page, R.id.rl_sex);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("女", dialog.getListView().getAdapter().getItem(1).toString());
        dialog.getListView().performItemClick(null, 1, 1); // the user picks "女"
        StartHelper.settle(page, 10, false);
        assertEquals("2", u.gender);
        assertEquals("女", ((TextView) PeopleTestSupport.view(page, R.id.tv_sex)).getText().toString());

        // the signature through its edit dialog
        PeopleTestSupport.click(page, R.id.rl_user_honor);
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("个性签名"));
        PeopleTestSupport.type(page, R.id.et_user_name, "今天也要加油");
        PeopleTestSupport.click(page, R.id.tv_ok);
        assertEquals("今天也要加油", u.honor);
        assertEquals("今天也要加油", ((TextView) PeopleTestSupport.view(page, R.id.tv_user_honor)).getText().toString());
        StartHelper.png(page, 1080, 1920, "target/profile.png");
    }
}
