// Stand-in for the app's backend: weibo groups (info, joined list, members, leave, and the site's
// apply page where a user joins), weibo notices and the weibo blacklist, answered from State.
package com.alex.e.stubserver;

import static com.alex.e.stubserver.CoreApi.arr;
import static com.alex.e.stubserver.CoreApi.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GroupApi {
    /** The group apply page of the site (a web page the app opens in its WebView). */
    static final String APPLY_PATH = "/weibogroup/apply.html";

    public static void register(StubServer s) {
        State st = s.state();
        s.on("weibogroup.info", r -> Reply.display(info(st, group(st, r.need("id")), r.user())));
        s.on("weibogroup.joinList", r -> {
            State.User u = r.requireUser();
            JSONArray list = new JSONArray();
            for (State.WeiboGroup g : groups(st)) if (g.members.contains(u.uid)) list.add(info(st, g, u));
            return list.isEmpty() ? Reply.empty("还没有加入圈子") : Reply.display(obj("list", list));
        });
        s.on("weibogroup.leave", r -> {
            State.User u = r.requireUser();
            State.WeiboGroup g = group(st, r.need("groupid"));
            if (u.uid.equals(g.ownerUid)) return Reply.forbid("圈主不能退出圈子");
            return g.members.remove(u.uid) ? Reply.prompt("已退出圈子") : Reply.forbid("你不是圈子成员");
        });
        s.on("weibogroup.memberList", r -> {
            State.WeiboGroup g = group(st, r.need("groupid"));
            String key = r.p("searchkeyword", "");
            State.User me = r.user();
            List<JSONObject> all = new ArrayList<>();
            for (String uid : new ArrayList<>(g.members)) {
                State.User m = st.users.get(uid);
                if (m == null || !m.name.contains(key)) continue;
                all.add(obj("uid", m.uid, "username", m.name, "icon", CoreApi.icon(st, m), "gender", m.gender,
                        "isfriend", me != null && st.areFriends(me.uid, m.uid) ? 1 : 0, "isroot", m.uid.equals(g.ownerUid) ? "1" : "0",
                        "maintotalnum", String.valueOf(posts(st, g, m.uid).size()), "praisetotalnum", String.valueOf(praises(st, g, m.uid))));
            }
            return Reply.page(r, all, 20, new JSONObject(true));
        });
        // The apply page: GET shows the form, POST (signed in by the site cookie) joins.
        s.onPath(APPLY_PATH, r -> {
            State.WeiboGroup g = group(st, r.need("id"));
            State.User u = r.user();
            String body;
            if ("POST".equals(r.method) && u != null) {
                g.members.add(u.uid);
                body = "<p>你已加入 " + g.name + "</p><a href=\"portal://suipai-group-info?id=" + g.id + "\">进入圈子</a>";
            } else if ("POST".equals(r.method)) {
                body = "<p>请先登录</p>";
            } else {
                body = "<h1>" + g.name + "</h1><p>" + g.descr + "</p><form method=\"post\"><input type=\"hidden\" name=\"id\" value=\""
                        + g.id + "\"><button>申请加入</button></form>";
            }
            return Reply.raw("text/html; charset=utf-8", ("<html><head><title>加入圈子</title></head><body>" + body
                    + "</body></html>").getBytes(StandardCharsets.UTF_8));
        });

        // Weibo notices: the user's State notices of the types weibo_comment / weibo_praise / weibo_at
        // (link = the weibo's mid) and any other weibo_* (general, link = page url).
        s.on("weibo.noticeList", r -> {
            State.User u = r.requireUser();
            boolean newest = r.i("status", 1) == 0;
            List<JSONObject> all = new ArrayList<>();
            for (State.Notice n : notices(st, u)) {
                if (newest && n.read) continue;
                all.add(notice(st, n));
                n.read = true;
            }
            return Reply.page(r, all, 10, null);
        });
        s.on("weibo.noticeDelete", r -> {
            State.User u = r.requireUser();
            List<String> ids = Arrays.asList(r.p("id", "").split(","));
            boolean all = r.p("id", "").isEmpty();
            for (State.Notice n : notices(st, u)) if (all || ids.contains(n.id)) st.notices.remove(n);
            return Reply.prompt(all ? "已清空" : "已删除");
        });

        // The weibo blacklist: users whose weibos the user does not want to see.
        s.on("weibo.userShieldList", r -> {
            State.User me = r.requireUser();
            String key = r.p("searchKeyword", "");
            List<JSONObject> all = new ArrayList<>();
            for (String uid : new ArrayList<>(st.weiboShieldsOf(me.uid))) {
                State.User u = st.users.get(uid);
                if (u == null || !u.name.contains(key)) continue;
                all.add(obj("uid", u.uid, "username", u.name, "icon", CoreApi.icon(st, u), "honor", u.honor,
                        "gender", "1".equals(u.gender) ? "男" : "2".equals(u.gender) ? "女" : ""));
            }
            return Reply.page(r, all, 20, null);
        });
        s.on("weibo.userShieldDelete", r -> st.weiboShieldsOf(r.requireUser().uid).remove(r.need("uid"))
                ? Reply.prompt("已解除") : Reply.forbid("该用户不在黑名单中"));
    }

    static List<State.WeiboGroup> groups(State st) {
        synchronized (st.weiboGroups) {
            return new ArrayList<>(st.weiboGroups.values());
        }
    }

    static State.WeiboGroup group(State st, String id) {
        State.WeiboGroup g = st.weiboGroups.get(id);
        if (g == null) throw Reply.fail("forbid", "圈子不存在");
        return g;
    }

    static List<State.Weibo> posts(State st, State.WeiboGroup g, String uid) {
        List<State.Weibo> out = new ArrayList<>();
        for (State.Weibo w : WeiboApi.weibos(st)) {
            if (g.id.equals(w.groupid) && (uid == null || uid.equals(w.uid))) out.add(w);
        }
        return out;
    }

    /** Likes on the user's posts in the group. */
    static int praises(State st, State.WeiboGroup g, String uid) {
        int n = 0;
        for (State.Weibo w : posts(st, g, uid)) n += w.likedBy.size();
        return n;
    }

    static JSONObject info(State st, State.WeiboGroup g, State.User viewer) {
        boolean member = viewer != null && g.members.contains(viewer.uid);
        JSONArray active = new JSONArray();
        for (String uid : new ArrayList<>(g.members)) {
            State.User m = st.users.get(uid);
            if (m != null && active.size() < 7) active.add(obj("uid", m.uid, "icon", CoreApi.icon(st, m)));
        }
        String root = st.config.apiRoot;
        String apply = root + APPLY_PATH.substring(1) + "?id=" + g.id;
        JSONObject menu = member
                ? obj("name", "退出圈子", "iconurl", root + "static/menu/logout.png", "pageurl", "portal://suipai-group-member-logout?id=" + g.id)
                : obj("name", "加入圈子", "iconurl", root + "static/menu/join.png", "pageurl", apply);
        String share = root + "app.php?c=weibogroup&a=share&id=" + g.id;
        return obj("id", g.id, "name", g.name, "imageurl", root + "static/group/" + g.id + ".png",
                "membertotalnum", String.valueOf(g.members.size()), "maintotalnum", String.valueOf(posts(st, g, null).size()),
                "numdescr", g.members.size() + "位成员", "joindecr", member ? "你已加入该圈子" : "你还未加入该圈子",
                "intropageurl", apply, "applyindexpageurl", apply, "memberlistpageurl", "",
                "activeusers", active, "operatemenus", arr(menu),
                "share", obj("shareTitle", g.name, "shareDescr", g.descr, "shareUrl", share, "shareImageUrl", ""));
    }

    /** The user's weibo notices, newest first. */
    static List<State.Notice> notices(State st, State.User u) {
        List<State.Notice> out = new ArrayList<>();
        synchronized (st.notices) {
            for (State.Notice n : st.notices) {
                if (u.uid.equals(n.uid) && n.type != null && n.type.startsWith("weibo_")) out.add(0, n);
            }
        }
        return out;
    }

    static JSONObject notice(State st, State.Notice n) {
        State.User from = n.fromUid == null ? null : st.users.get(n.fromUid);
        String name = from == null ? "" : from.name, icon = from == null ? "" : CoreApi.icon(st, from);
        String mid = n.link;
        if (mid == null && "weibo_comment".equals(n.type)) {
            // comment notices written by WeiboApi carry no link: the weibo is the one holding the comment
            for (State.Weibo w : WeiboApi.weibos(st)) {
                synchronized (w.comments) {
                    for (State.Comment c : w.comments) if (c.uid.equals(n.fromUid) && c.content.equals(n.content)) mid = w.mid;
                }
            }
        }
        State.Weibo w = mid == null ? null : st.weibos.get(mid);
        JSONObject o = obj("id", n.id, "noticeTime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(n.time * 1000)),
                "messageInfoId", mid, "photoUrl", w == null || w.images.isEmpty() ? "" : w.images.get(0));
        switch (n.type) {
            case "weibo_comment":
                o.putAll(obj("noticeType", "comment_info_exist", "commentUid", n.fromUid, "commentUserName", name,
                        "commentUserIcon", icon, "commentContent", n.content, "commentHtmlContent", n.content));
                break;
            case "weibo_praise":
                o.putAll(obj("noticeType", "praise_info_exist", "praiseUid", n.fromUid, "praiseUserName", name, "praiseUserIcon", icon));
                break;
            case "weibo_at":
                o.putAll(obj("noticeType", "at_info_exist", "atUid", n.fromUid, "atUserName", name, "atUserIcon", icon));
                break;
            default:
                o.putAll(obj("noticeType", "general", "uid", n.fromUid, "userName", name, "userIcon", icon, "descr", n.content,
                        "pageUrl", n.link));
        }
        return o;
    }
}
