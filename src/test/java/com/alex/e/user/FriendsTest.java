package com.alex.e.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: my social page (type 70) lists my friends from the server. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void friendsTabListsMyFriend() throws Exception {
        State st = PeopleTestSupport.server().state();
        State.User me = PeopleTestSupport.user("social_user", "13700000081", "secret8");
        State.User friend = PeopleTestSupport.user("friend_user", "13700000082", "secret8");
        st.addFriend(me.uid, friend.uid);
        PeopleTestSupport.logIn(me);

        Activity page = PeopleTestSupport.start(SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 70), 10);
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("好友"));
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("friend_user"));
    }
}
