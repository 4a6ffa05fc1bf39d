/*
 * Drives the social pages against a stub server whose State each test fills with users,
 * friendships and follows before opening a page. Each test then checks both what the page shows
 * and what the server state holds afterwards. Pages are reached from the side menu or opened by a
 * SimpleActivity intent with a page type, and every load or tap is followed by StartHelper.settle
 * before the next assertion. Results between activities are handed back by hand with Robolectric's
 * receiveResult.
 */
package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.stubserver.State;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** My social page (type 70) lists my friends and unfriends one by its 解除 button; a friend request goes in a friend group made on the way; nearby people (type 50) are listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTest {

    /**
     * JUnit runs this after each test, failed ones included, so an earlier failing assertion never
     * skips the log-out step.
     */
    @After
    public void logOut() {
        PeopleTestSupport.loggedOut();
    }

    @Test
    public void friendsTabListsMyFriendsAndUnfriendsOne() throws Exception {
        // The server State is read once and used both to seed the friendships and to check them
        // after the unfriend.
        State st = StartHelper.server().state();
        State.User me = PeopleTestSupport.user("social_user", "13700000081", "secret8");
        State.User friend = PeopleTestSupport.user("friend_user", "13700000082", "secret8");
        State.User other = PeopleTestSupport.user("friend_two", "13700000083", "secret8");
        // There are two friends so that after one is removed the other is left to compare against.
        st.addFriend(me.uid, friend.uid);
        st.addFriend(me.uid, other.uid);
        Activity page = PeopleTestSupport.fromMenu(me, "我的社交", 10);
        StartHelper.png(page, 1080, 1920, "target/friends.png");
        // The shown(page) string is only the failure message of each assertion; the condition is
        // the texts check.
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("好友"));
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).containsAll(java.util.Arrays.asList("friend_user", "friend_two")));

        // Taps the first 解除 the helper finds; which friend's row that is is not fixed, so the
        // final check names neither friend.
        assertTrue(StartHelper.tap(page, "解除"));
        StartHelper.settle(page, 3, false);
        // Unfriending goes through a confirmation dialog, whose text must appear before 确定 is
        // tapped.
        assertTrue(PeopleTestSupport.shown(page), PeopleTestSupport.shown(page).contains("确认解除好友吗？"));
        assertTrue(StartHelper.tap(page, "确定"));
        StartHelper.settle(page, 5, false);
        // Exactly one friendship must remain: removing either friend gives true != false, while
        // removing none or both gives equal values and fails.
        assertTrue(st.areFriends(me.uid, other.uid) != st.areFriends(me.uid, friend.uid));
    }

    @Test
    public void aFriendRequestGoesInANewGroup() throws Exception {
        State st = StartHelper.server().state();
        State.User me = PeopleTestSupport.user("group_user", "13700000084", "secret8");
        State.User other = PeopleTestSupport.user("group_target", "13700000087", "secret8");
        other.profile.put("friendAddCheckPrivacy", "1"); // adding them goes through the request page
        // Following the target puts them on the 关注 tab, which is how the test reaches their home
        // page.
        st.follow(me.uid, other.uid);
        Activity social = PeopleTestSupport.fromMenu(me, "我的社交", 10);
        assertTrue(StartHelper.tap(social.getWindow().getDecorView(), "关注"));
        StartHelper.settle(social, 5, false);
        // Tapping the name opens the target's personal home; the activity settle returns is used
        // as that new page.
        assertTrue(PeopleTestSupport.shown(social), StartHelper.tap(social.getWindow().getDecorView(), "group_target"));
        Activity home = StartHelper.settle(social, 10);
        home.findViewById(R.id.personal_center_more).performClick();
        StartHelper.idle(500);
        // the more menu's 加为好友: a row of the popup's list
        assertTrue(StartHelper.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "加为好友"));
        Activity request = StartHelper.settle(home, 10);
        assertTrue(PeopleTestSupport.shown(request), StartHelper.texts(request).containsAll(Arrays.asList("好友申请", "分组", "新建分组")));
        StartHelper.png(request, 1080, 1920, "target/friend-request.png");
        assertTrue(StartHelper.tap(request.getWindow().getDecorView(), "分组"));
        // peekNextStartedActivity leaves the intent queued; it is kept so that the picker's result
        // can be paired with this request when it is handed back by hand.
        Intent pick = Shadows.shadowOf(request).peekNextStartedActivity();
        Activity page = StartHelper.settle(request, 10);
        assertTrue(StartHelper.tap(page, "增加新组"));
        StartHelper.settle(page, 3, false);
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("增加分组"));
        // The group name goes into the dialog's field; tv_ok confirms it, and the 增加分组 title must
        // be gone afterwards.
        PeopleTestSupport.type(page, R.id.et_user_name, "同事");
        StartHelper.png(page, 1080, 1920, "target/friend-group-dialog.png");
        PeopleTestSupport.click(page, R.id.tv_ok);
        assertFalse(StartHelper.texts(page).contains("增加分组"));
        // the new group is listed; picking it hands it back to the request page
        assertTrue(PeopleTestSupport.shown(page), StartHelper.tap(page.getWindow().getDecorView(), "同事"));
        // Picking a group finishes the picker, and Robolectric does not route its result back by
        // itself, so receiveResult feeds the picker's result code and intent to the request page
        // as the answer to pick.
        assertTrue(page.isFinishing());
        Shadows.shadowOf(request).receiveResult(pick, Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());
        assertEquals("同事", ((TextView) request.findViewById(R.id.tc_group)).getText().toString());

        // 发送 sends the request; both the toast text and the server's group mapping are checked.
        assertTrue(StartHelper.tap(request, "发送"));
        StartHelper.settle(request, 5, false);
        assertEquals("已添加为好友", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString());
        // friendGroupOf gives, for my uid, the group id of each friend, and friendTypes gives my
        // group names looked up by that id; chaining them yields the name of the group the new
        // friend was put in.
        assertEquals("同事", st.friendTypes.get(me.uid).get(st.friendGroupOf.get(me.uid).get(other.uid)));
    }

    @Test
    public void interestTagsFindPeople() throws Exception {
        State.User me = PeopleTestSupport.user("tag_seeker", "13700000088", "secret8");
        State.User pal = PeopleTestSupport.user("tag_photographer", "13700000089", "secret8");
        // The tags are stored as comma-separated text, so that a tap on 摄影 can find this user.
        pal.profile.put("tagsText", "旅行, 摄影");
        Activity social = PeopleTestSupport.fromMenu(me, "我的社交", 10);
        // 寻人 is a tab on the social page; its 兴趣寻人 entry opens the tag page as a new activity.
        assertTrue(StartHelper.tap(social.getWindow().getDecorView(), "寻人"));
        StartHelper.settle(social, 3, false);
        assertTrue(PeopleTestSupport.shown(social), StartHelper.tap(social.getWindow().getDecorView(), "兴趣寻人"));
        Activity tags = StartHelper.settle(social, 10);
        StartHelper.png(tags, 1080, 1920, "target/interest-tags.png");
        assertTrue(PeopleTestSupport.shown(tags), StartHelper.texts(tags).containsAll(Arrays.asList("兴趣寻人", "兴趣爱好", "摄影", "运动", "跑步")));
        assertTrue(StartHelper.tap(tags, "摄影"));
        Activity found = StartHelper.settle(tags, 10);
        assertTrue(PeopleTestSupport.shown(found), StartHelper.texts(found).contains("tag_photographer"));
    }

    @Test
    public void nearbyPeopleAreListedAndSearched() throws Exception {
        State.User me = PeopleTestSupport.user("nearby_me", "13700000085", "secret8");
        PeopleTestSupport.user("nearby_other", "13700000086", "secret8");
        // The second user exists only to be listed as nearby; the test logs in directly because
        // the page is opened by intent rather than from the menu.
        PeopleTestSupport.logIn(me);
        // nothing in the app opens SimpleActivity 50 (附近寻人): opened by intent
        Activity page = PeopleTestSupport.start(SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 50), 10);
        StartHelper.png(page, 1080, 1920, "target/nearby.png");
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("nearby_other"));
        assertTrue(StartHelper.texts(page).contains("搜索用户"));
        // its search box opens the user search (type 44), whose header searches by its 搜索 button
        page.findViewById(R.id.et_input).performClick();
        Activity search = StartHelper.settle(page, 10);
        // The partial name nearby_oth goes into the search page's own et_input, a field with the
        // same id as the nearby page's box.
        PeopleTestSupport.type(search, R.id.et_input, "nearby_oth");
        assertTrue(StartHelper.tap(search, "搜索"));
        StartHelper.settle(search, 10, false);
        StartHelper.png(search, 1080, 1920, "target/user-search.png");
        assertTrue(PeopleTestSupport.shown(search), StartHelper.texts(search).contains("nearby_other"));
    }

    @Test
    public void myFriendsAreListed() throws Exception {
        State st = StartHelper.server().state();
        State.User me = PeopleTestSupport.user("list_me", "13700000090", "secret8");
        st.addFriend(me.uid, PeopleTestSupport.user("list_friend", "13700000092", "secret8").uid);
        PeopleTestSupport.logIn(me);
        // nothing in the app opens SimpleActivity 51 (我的好友): opened by intent
        Activity page = PeopleTestSupport.start(SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 51), 10);
        // The prefix list_ matches the friend's name, so after settling the list should contain
        // list_friend.
        PeopleTestSupport.type(page, R.id.et_search, "list_");
        StartHelper.settle(page, 10, false);
        StartHelper.png(page, 1080, 1920, "target/my-friends.png");
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("list_friend"));
    }

    @Test
    public void myFriendsSearchFollowsTheLastKeystroke() throws Exception {
        State st = StartHelper.server().state();
        State.User me = PeopleTestSupport.user("typing_me", "13700000093", "secret8");
        st.addFriend(me.uid, PeopleTestSupport.user("find_one", "13700000094", "secret8").uid);
        st.addFriend(me.uid, PeopleTestSupport.user("find_two", "13700000095", "secret8").uid);
        // other_pal shares no prefix with find_, so its absence tells a filtered list apart from
        // the full one.
        st.addFriend(me.uid, PeopleTestSupport.user("other_pal", "13700000096", "secret8").uid);
        PeopleTestSupport.logIn(me);
        Activity page = PeopleTestSupport.start(SimpleActivity.createIntent(RuntimeEnvironment.getApplication(), 51), 10);
        // After find_ the list should hold find_one and find_two but not other_pal; the wait ends
        // once it is filtered, before the next key.
        PeopleTestSupport.type(page, R.id.et_search, "find_");
        // the clock stands still while the answer comes, so the next key is typed at once
        assertTrue(PeopleTestSupport.shown(page), StartHelper.waitFor(() -> StartHelper.texts(page).contains("find_one")
                && !StartHelper.texts(page).contains("other_pal"), 10, 0));
        ((TextView) PeopleTestSupport.view(page, R.id.et_search)).append("t");
        StartHelper.settle(page, 10, false);
        assertTrue(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("find_two"));
        assertFalse(PeopleTestSupport.shown(page), StartHelper.texts(page).contains("find_one"));
    }
}
