package com.alex.app.util;

import static org.junit.Assert.assertEquals;

import com.alex.e.bean.user.UserData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the stored account list: who is replaced, kept and forgotten on login and removal. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * All three flags get the same value, so the list shows whose flags survive when an entry is
     * replaced.
     */
    private static UserData account(String uid, String name, int flags) {
        UserData u = new UserData();
        u.bbsUid = uid;
        u.bbsUserName = name;
        u.loginKey = "key-" + uid;
        u.isAlreadyLogin = flags;
        u.isAllowDeleteAppSave = flags;
        u.isAllowDeleteBind = flags;
        return u;
    }

    /**
     * Lists the stored accounts in order as uid:name:isAlreadyLogin.
     */
    private static String uids() {
        List<String> out = new ArrayList<>();
        for (UserData u : UserManager.getUserList()) out.add(u.bbsUid + ":" + u.bbsUserName + ":" + u.isAlreadyLogin);
        return out.toString();
    }

    /**
     * The stored list and the session outlive a test; clearing both keeps tests independent of
     * their order.
     */
    @After
    public void logOut() {
        UserManager.logout();
        UserManager.saveUserList(new ArrayList<UserData>());
    }

    @Test
    public void aStoredAccountSeenAgainIsReplacedInPlaceAndKeepsItsFlags() {
        UserManager.saveUserList(Arrays.asList(account("1", "one", 1), account("2", "two", 1)));
        UserManager.updateLoginKey("kept");

        // a profile refresh (type 2) of account 1: new name, flags from the device's entry, key untouched
        UserManager.onLoginSuccess(account("1", "renamed", 0), 2);
        assertEquals("[1:renamed:1, 2:two:1]", uids());
        assertEquals("1", UserManager.getCurrentUid());
        assertEquals("kept", UserManager.getLoginKey());

        // An unknown uid is appended at the end with its own flags and becomes the current
        // account.
        UserManager.onLoginSuccess(account("3", "three", 0), 2);
        assertEquals("[1:renamed:1, 2:two:1, 3:three:0]", uids());
        assertEquals("3", UserManager.getCurrentUid());
    }

    @Test
    public void removingTheCurrentAccountForgetsItsSessionAndRemovingAnotherDoesNot() {
        UserManager.saveUserList(Arrays.asList(account("1", "one", 1), account("2", "two", 1), account("3", "three", 1)));
        UserManager.onLoginSuccess(account("2", "two", 1), 2);
        UserManager.updateLoginKey("key-2");

        UserManager.removeUser("3");
        assertEquals("[1:one:1, 2:two:1]", uids());
        assertEquals("2", UserManager.getCurrentUid());
        assertEquals("key-2", UserManager.getLoginKey());

        // With 3 removed, index 1 is uid 2, the current account, so its uid and key both fall back
        // to empty strings.
        UserManager.removeUserAt(1);
        assertEquals("[1:one:1]", uids());
        assertEquals("", UserManager.getCurrentUid());
        assertEquals("", UserManager.getLoginKey());
    }
}
