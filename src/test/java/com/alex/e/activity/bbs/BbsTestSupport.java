package com.alex.e.activity.bbs;

import android.app.Activity;

import com.alex.e.StartHelper;
import com.alex.e.stubserver.CoreApi;
import com.alex.e.stubserver.Reply;
import com.alex.e.stubserver.State;
import com.alex.e.stubserver.StubServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;

/** The forum tests' shared steps: the app started up to the forum tab, a thread opened by its title. */
final class BbsTestSupport {
    private BbsTestSupport() {
    }

    static State.Forum firstForum() throws Exception {
        return StartHelper.server().state().forums.values().iterator().next();
    }

    /** The forum tab's forum tree lists, before its groups, a group that holds no forums (no forum list). */
    static void listEmptyForumGroupFirst() throws Exception {
        StubServer server = StartHelper.server();
        Field api = StubServer.class.getDeclaredField("api");
        api.setAccessible(true);
        @SuppressWarnings("unchecked")
        StubServer.Handler index = ((Map<String, StubServer.Handler>) api.get(server)).get("left.bbsList2023");
        server.on("left.bbsList2023", r -> {
            JSONObject value = JSON.parseObject(index.handle(r).json.getString("value"));
            value.getJSONObject("forum").getJSONArray("all_forum").add(0, CoreApi.obj("fid", "g0", "name", "空分区"));
            return Reply.display(value);
        });
    }

    /** Launches the app as a user does (on a first run agreeing in the privacy dialog), goes past the start page and taps the forum tab. */
    static Activity openForumTab() throws Exception {
        Activity a = StartHelper.openTab(3);
        // the tab loads when first shown; a cold load may answer after the screen looked settled
        StartHelper.waitFor(a, "发帖提问", 10);
        return a;
    }

    /** From the start: the forum tab, then the thread with this title. */
    static Activity openThread(String subject) throws Exception {
        Activity a = openForumTab();
        if (!StartHelper.tap(a, subject)) throw new AssertionError("no thread " + subject + " in " + StartHelper.texts(a));
        a = StartHelper.settle(a, 15);
        // a first (cold) load may answer after the screen has looked settled
        StartHelper.waitFor(a, subject, 10);
        return a;
    }
}
