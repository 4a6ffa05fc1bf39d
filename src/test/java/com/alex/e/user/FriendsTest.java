package com.alex.e.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 29: my social page (type 70) lists my friends and unfriends one by its 解除 button; friend groups are made; nearby people (type 50) are listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTest {

    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void friendsTabListsMyFriendsAndUnfriendsOne() throws Exception {
        State st = PeopleTestSupport.server().state();
        State.User me = PeopleTestSupport.user("social_user", "13700000081", "secret8");
        State.User friend = PeopleTestSupport.user("friend_user", "13700000082", "secret8");
        State.User other = PeopleTestSupport.user("friend_two", "13700000083", "secret8");
        st.addFriend(me.uid, friend.uid);
        st.addFriend(me.uid, other.uid);
        Activity page = PeopleTestSupport.fromMenu(me, "我的社交", 10);
        StartHelper.png(page, 1080, 1920, "target/friends.png");
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("好友"));
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).containsAll(java.util.Arrays.asList("friend_user", "friend_two")));

        assertTrue(StartHelper.tap(page, "解除"));
        StartHelper.settle(page, 3, false);
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("确认解除好友吗？"));
        assertTrue(StartHelper.tap(page, "确定"));
        StartHelper.settle(page, 5, false);
        assertTrue(st.areFriends(me.uid, other.uid) != st.areFriends(me.uid, friend.uid));
    }

    @Test
    public void aNewFriendGroupIsListed() throws Exception {
        State st = PeopleTestSupport.server().state();
        State.User me = PeopleTestSupport.user("group_user", "13700000084", "secret8");
        State.User other = PeopleTestSupport.user("group_target", "13700000087", "secret8");
        other.profile.put("friendAddCheckPrivacy", "1"); // adding them goes through the request page
        st.follow(me.uid, other.uid);
        Activity social = PeopleTestSupport.fromMenu(me, "我的社交", 10);
        assertTrue(StartHelper.tap(social.getWindow().getDecorView(), "关注"));
        StartHelper.settle(social, 5, false);
        assertTrue(PeopleTestSupport.shown(social), StartHelper.tap(social.getWindow().getDecorView(), "group_target"));
        Activity home = StartHelper.settle(social, 10);
        home.findViewById(R.id.personal_center_more).performClick();
        StartHelper.idle(500);
        // the more menu's 加为好友: a row of the popup's list
        View row = StartHelper.find(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "加为好友");
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity request = StartHelper.settle(home, 10);
        assertTrue(PeopleTestSupport.shown(request), StartHelper.texts(request).contains("好友申请"));
        request.findViewById(R.id.group).performClick();
        Activity page = StartHelper.settle(request, 10);
        assertTrue(StartHelper.tap(page, "增加新组"));
        StartHelper.settle(page, 3, false);
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("增加分组"));
        PeopleTestSupport.type(page, R.id.et_user_name, "同事");
        StartHelper.png(page, 1080, 1920, "target/friend-group-dialog.png");
        PeopleTestSupport.click(page, R.id.tv_ok);
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("同事"));
        assertFalse(StartHelper.texts(page).contains("增加分组"));
    }

    @Test
    public void nearbyPeopleAreListed() throws Exception {
        State.User me = PeopleTestSupport.user("nearby_me", "13700000085", "secret8");
        PeopleTestSupport.user("nearby_other", "13700000086", "secret8");
        PeopleTestSupport.logIn(me);
        Activity page = PeopleTestSupport.start(SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 50), 10);
        StartHelper.png(page, 1080, 1920, "target/nearby.png");
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("nearby_other"));
        assertTrue(StartHelper.texts(page).contains("搜索用户"));
    }
}
