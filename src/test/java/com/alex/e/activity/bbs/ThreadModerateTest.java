/*
 * Drives the thread screen as a user would, against the stub server's State, which each test seeds
 * and reads back. Each test adds users and topics, signs in (often setting admin on the returned
 * user), taps visible texts through StartHelper and settles between steps. It then asserts the
 * fields that the moderation pages changed in State. openSheet and admin wrap the path through the
 * share sheet into the moderation row, so a step only names the entry and its place in the list.
 */
package com.alex.e.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.stubserver.State;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The thread's share sheet offers 管理 only to a moderator; its admin row locks the thread
 * (after confirming), pushes it up (提前) for a picked time, edits its text and shields it through their pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThreadModerateTest {
    /**
     * Returns the thread activity with its share sheet open, so callers can check what the sheet
     * lists.
     */
    private static Activity openSheet(String subject) throws Exception {
        Activity a = BbsTestSupport.openThread(subject);
        assertTrue(StartHelper.tap(a, "分享"));
        StartHelper.settle(a, 3);
        return a;
    }

    /** Opens the thread's sheet and its admin row scrolled to the entry's position, taps it; returns the page it opens. */
    private static Activity admin(Activity thread, String entry, int position) throws Exception {
        // Each call reopens the sheet from the thread, so admin can be used several times in a row
        // on the same thread activity.
        assertTrue(StartHelper.tap(thread, "分享"));
        StartHelper.settle(thread, 2, false);
        assertTrue(StartHelper.tap(thread, "管理"));
        StartHelper.settle(thread, 2, false);
        RecyclerView row = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.admin_list);
        // The scroll only has to bring the entry on screen: 屏蔽, at index 4, is reached with
        // position 5.
        row.scrollToPosition(position); // 删帖 移动 复制 锁定 屏蔽 提前 压帖 合并 电脑版 内容编辑
        StartHelper.settle(thread, 2, false);
        // The failure message lists the texts on screen, so a missing entry shows what was there
        // instead.
        assertTrue(StartHelper.texts(thread).toString(), StartHelper.tap(thread, entry));
        return StartHelper.settle(thread, 5);
    }

    @Test
    public void moderatorLocksPushesEditsAndShields() throws Exception {
        // Tests share the stub server and seed their own users and topics in its State.
        State st = StartHelper.server().state();
        State.User author = st.addUser("shieldedAuthor", null, "secret1");
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "违规内容", "违规内容");

        // A plain user's sheet must lack 管理 while still showing the share and report entries.
        StartHelper.signIn("plainUser");
        Activity a = openSheet("违规内容");
        List<String> shown = StartHelper.texts(a);
        assertTrue(shown.toString(), shown.contains("微信") && shown.contains("举报") && !shown.contains("管理"));
        a.finish();

        // The moderator flag is set on the signed-in user's State record.
        StartHelper.signIn("moderator").admin = true;
        a = openSheet("违规内容");
        // 1080x1920 px matches the configured w360dp-h640dp at xxhdpi: 360 x 3 and 640 x 3.
        StartHelper.png(a, 1080, 1920, "target/share-sheet.png");
        assertTrue(StartHelper.tap(a, "管理"));
        StartHelper.settle(a, 2);
        StartHelper.png(a, 1080, 1920, "target/share-sheet-admin.png");
        assertTrue(StartHelper.texts(a).toString(), StartHelper.tap(a, "锁定"));
        StartHelper.settle(a, 2);
        // Locking asks for confirmation, and the lock reaches State only after 确定.
        assertTrue(StartHelper.tap(a, "确定"));
        StartHelper.settle(a, 5);
        assertEquals(1, t.locked);

        // 提前: from the admin row, the push page with a time picked.
        Activity push = admin(a, "提前", 5);
        assertTrue(StartHelper.tap(push, "提前时间"));
        StartHelper.idle(500);
        // Picking 3天 shows up as pushDays 3 below.
        assertTrue(StartHelper.tap(push, "3天"));
        StartHelper.idle(500);
        // 消息通知 on: the reasons show, one is picked
        View notice = StartHelper.row(push, "消息通知");
        // Turning notification on reveals the reasons, so 广告 can only be tapped after this click.
        notice.findViewById(R.id.switch_btn).performClick();
        StartHelper.settle(push, 2, false);
        assertTrue(StartHelper.texts(push).toString(), StartHelper.tap(push, "广告"));
        StartHelper.idle(500);
        StartHelper.png(push, 1080, 1920, "target/push-reasons.png");
        // Clicking right2 sends the page's form, as the State checks that follow show.
        push.findViewById(R.id.right2).performClick();
        StartHelper.settle(push, 5);
        assertEquals(3, t.pushDays);
        assertTrue(t.pushNotify);
        assertEquals("广告", t.pushReason);

        // 内容编辑: the page shows the thread's text; the edited text is stored.
        Activity edit = admin(a, "内容编辑", 9);
        EditText content = (EditText) edit.findViewById(R.id.et_content_thread_publish_poll);
        // The edit page is filled from the thread's stored content.
        assertEquals("违规内容", content.getText().toString());
        content.setText("已修改的内容");
        edit.findViewById(R.id.right2).performClick();
        StartHelper.settle(edit, 5);
        assertEquals("已修改的内容", t.content);

        // 屏蔽 must open its own page rather than act on the thread directly.
        Activity page = admin(a, "屏蔽", 5);
        assertFalse(page == a);
        StartHelper.png(page, 1080, 1920, "target/shield-reasons.png");
        page.findViewById(R.id.right2).performClick();
        StartHelper.settle(page, 5);
        assertTrue(t.shielded);
    }

    /** A long press on the thread's picture deletes it; a reply's 更多 tops it within the thread, after which it offers to undo. */
    @Test
    public void moderatorDeletesAnImageAndTopsAReply() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("picAuthor", null, "secret1");
        // The picture URL is built from the stub server's apiRoot, which the thread content then
        // references.
        String pic = st.config.apiRoot + "static/upload/1.png";
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "带图的帖", "看图<img src=\"" + pic + "\">");
        st.addReply(t.tid, author.uid, "第一条回复");
        StartHelper.signIn("picModerator").admin = true;

        Activity a = BbsTestSupport.openThread("带图的帖");
        a.findViewById(R.id.threadImage).performLongClick(); // the list answers false whatever it does
        StartHelper.settle(a, 2);
        assertTrue(StartHelper.tap(a, "确定删除"));
        StartHelper.settle(a, 5);
        // Deleting the picture strips its img tag from the stored content, and its view leaves the
        // thread.
        assertEquals("看图", t.content);
        assertNull(a.findViewById(R.id.threadImage));

        assertTrue(StartHelper.tap(a, "更多"));
        StartHelper.settle(a, 2);
        assertTrue(StartHelper.texts(a).toString(), StartHelper.tap(a, "设为帖内置顶"));
        StartHelper.settle(a, 5);
        // Topping a reply asks for confirmation; afterwards the reply's 更多 menu offers the undo
        // entry.
        assertTrue(StartHelper.tap(a, "确认"));
        StartHelper.settle(a, 3);
        assertTrue(StartHelper.tap(a, "更多"));
        StartHelper.settle(a, 2);
        assertTrue(StartHelper.texts(a).toString(), StartHelper.texts(a).contains("取消帖内置顶"));
    }

    /** A reward thread: a reply's 更多 rates it (悬赏结果评定); 结束悬赏 ends the reward. */
    @Test
    public void moderatorRatesAReplyAndEndsTheReward() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("rewardAuthor", null, "secret1");
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "悬赏找猫", "谁见过我的猫");
        // rewardStatus 1 and bestPostDescr make this a reward thread whose reward text the rating
        // page shows.
        t.rewardStatus = 1;
        t.bestPostDescr = "奖励50金币";
        st.addReply(t.tid, st.addUser("catFinder", null, "secret1").uid, "在公园见过");
        StartHelper.signIn("rewardModerator").admin = true;

        Activity a = BbsTestSupport.openThread("悬赏找猫");
        assertTrue(StartHelper.tap(a, "更多"));
        StartHelper.settle(a, 2);
        assertTrue(StartHelper.texts(a).toString(), StartHelper.tap(a, "悬赏结果评定"));
        Activity rate = StartHelper.settle(a, 5);
        assertTrue(StartHelper.texts(rate).toString(), StartHelper.texts(rate).contains("奖励50金币")); // 奖励内容
        rate.findViewById(R.id.right2).performClick();
        StartHelper.settle(rate, 5);
        assertTrue(rate.isFinishing()); // closes on the rating's answer (RewardCallback)

        assertTrue(StartHelper.tap(a, "结束悬赏"));
        Activity end = StartHelper.settle(a, 5);
        end.findViewById(R.id.right2).performClick();
        StartHelper.settle(end, 5);
        assertTrue(end.isFinishing());
        // the thread gets the page's result as on a device (the host here does not pass it back)
        Shadows.shadowOf(a).receiveResult(end.getIntent(), Shadows.shadowOf(end).getResultCode(), Shadows.shadowOf(end).getResultIntent());
        StartHelper.settle(a, 2);
        // 已结束 appears only once the thread handles the end page's result.
        assertTrue(StartHelper.texts(a).toString(), StartHelper.texts(a).contains("已结束"));
    }

    /** A thread the moderator deletes (删帖) leaves the forum tab's list, also one listed with three pictures. */
    @Test
    public void deletedThreadLeavesTheForumTab() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("threePicAuthor", null, "secret1");
        String pic = "<img src=\"" + st.config.apiRoot + "static/upload/1.png\">";
        State.Topic t = st.addTopic(BbsTestSupport.firstForum().fid, author.uid, "三张图的帖", "看图" + pic + pic + pic);
        StartHelper.signIn("deleteModerator").admin = true;

        // The thread is opened from the forum tab's list so the list can be checked after the
        // deletion.
        Activity main = BbsTestSupport.openForumTab();
        assertTrue(StartHelper.texts(main).toString(), StartHelper.tap(main, "三张图的帖"));
        // The thread opens from the main screen with a longer settle, and its title is awaited
        // separately.
        Activity thread = StartHelper.settle(main, 15);
        assertTrue(StartHelper.waitFor(thread, "三张图的帖", 10));
        // 删帖 is the first entry, at position 0.
        Activity page = admin(thread, "删帖", 0);
        page.findViewById(R.id.right2).performClick();
        StartHelper.settle(page, 5);
        // Deletion removes the topic from the server's topic map.
        assertFalse(st.topics.containsKey(t.tid));
        // the page's 删除成功 hands the deletion on as it closes
        assertTrue(StartHelper.texts(main).toString(), StartHelper.waitFor(() -> !StartHelper.texts(main).contains("三张图的帖"), 10));
    }
}
