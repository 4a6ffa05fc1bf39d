// Stand-in for the app's backend: private chat (conversations, messages, image upload, the IM
// websocket push and read receipts), the notice lists of the message tab and the site letters.
package com.alex.e.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.alex.e.stubserver.CoreApi.obj;

public class ChatApi {
    /** Notice.type values of the message-tab lists. */
    public static final String SYSTEM = "system", THREAD_REPLY = "thread_reply", FRIEND_REQUEST = "friend_request", MONEY = "money";

    static void register(StubServer s) {
        State st = s.state();
        s.on("chat.privateChatConversationList", r -> conversations(st, r.requireUser()));
        s.on("chat.privateChatConversationDelete", r -> {
            st.chatHiddenOf(r.requireUser().uid).add(r.need("uid"));
            return Reply.prompt("删除成功");
        });
        s.on("chat.privateChatMessageList", r -> messages(st, r));
        s.on("chat.privateChatSay", r -> say(s, r));
        s.on("chat.imageUpload", r -> {
            r.requireUser();
            Req.Part part = r.files.get("image");
            if (part == null || part.data == null || part.data.length == 0) return Reply.forbid("请选择图片");
            String url = st.config.apiRoot + "static/chat/" + st.nextId() + ".png";
            return Reply.parsed(obj("imageUrl", url, "imageWidth", "96", "imageHeight", "96", "imageSize", String.valueOf(part.data.length)));
        });
        s.onIm("privateChatRead", (c, text) -> read(s, c, text));

        s.on("msg.unReadMsgPrompt", r -> Reply.display(unread(st, r.requireUser())));
        listOf(s, "userNotice", SYSTEM, (n, u) -> obj("rid", n.id, "title", "系统通知", "content", n.content,
                "modified_time", time(n.time), "status", n.read ? "1" : "0",
                "extra_page", n.link == null ? obj("type", "none", "params", new JSONObject()) : obj("type", "webview", "params", obj("url", n.link))));
        listOf(s, "threadReplyNotice", THREAD_REPLY, (n, u) -> {
            State.User from = st.users.get(n.fromUid);
            // what the reply answers: the reply it quotes, else the thread itself
            State.Topic t = n.link == null ? null : st.topics.get(n.link);
            State.Reply quoted = null;
            if (t != null && n.pid != null) {
                synchronized (t.replies) {
                    String quotePid = null;
                    for (State.Reply p : t.replies) if (p.pid.equals(n.pid)) quotePid = p.quotePid;
                    for (State.Reply p : t.replies) if (p.pid.equals(quotePid)) quoted = p;
                }
            }
            State.User author = quoted != null ? st.users.get(quoted.uid) : t != null ? st.users.get(t.uid) : null;
            JSONObject extras = obj("username", author == null ? "" : author.name, "pid", quoted == null ? "0" : quoted.pid,
                    "show_content", quoted != null ? quoted.content : t != null ? t.subject : "");
            return obj("rid", n.id, "tid", n.link == null ? "0" : n.link, "pid", n.pid == null ? "0" : n.pid, "uid", n.fromUid,
                    "username", from == null ? "" : from.name, "icon", from == null ? "" : CoreApi.icon(st, from),
                    "gender", from == null ? "0" : from.gender, "show_content", n.content,
                    "reply_type", quoted == null ? "main_reply" : "reply", "extras_data", extras,
                    "modified_time", time(n.time), "status", n.read ? "1" : "0");
        });
        listOf(s, "moneyNotice", MONEY, (n, u) -> obj("rid", n.id, "title", "钱包通知", "content", n.content,
                "modified_time", time(n.time), "money", "0",
                "extra_page", n.link == null ? obj("type", "none", "params", new JSONObject()) : obj("type", "webview", "params", obj("url", n.link))));
        listOf(s, "userFriendRequest", FRIEND_REQUEST, (n, u) -> {
            State.User from = st.users.get(n.fromUid);
            return obj("rid", n.id, "uid", n.fromUid, "username", from == null ? "" : from.name,
                    "icon", from == null ? "" : CoreApi.icon(st, from), "gender", from == null ? "0" : from.gender,
                    "reason_title", "验证信息", "reason", n.content, "time", time(n.time), "type", "friend",
                    "is_show_agree_button", st.areFriends(u.uid, n.fromUid) ? 0 : 1);
        });
        s.on("msg.userFriendRequestAgree", r -> {
            State.User u = r.requireUser();
            State.Notice n = notice(st, u, r.need("rid"), FRIEND_REQUEST);
            st.addFriend(u.uid, n.fromUid);
            n.read = true;
            return Reply.prompt("已添加好友");
        });

        s.on("msg.userSms", r -> letters(st, r));
        s.on("msg.userSmsInfo", r -> letter(st, r));
        s.on("msg.replySms", r -> {
            State.User u = r.requireUser();
            State.Letter l = letterOf(st, u, r.need("relid"));
            String content = r.p("content", "").trim();
            if (content.isEmpty()) return Reply.forbid("请输入回复内容");
            l.replies.add(new String[]{u.uid, content, String.valueOf(State.now())});
            l.time = State.now();
            l.readBy.clear();
            l.readBy.add(u.uid);
            l.deletedBy.clear();
            return Reply.prompt("回复成功");
        });
        s.on("msg.userSmsDelete", r -> {
            State.User u = r.requireUser();
            for (String id : r.need("relid").split(",")) letterOf(st, u, id).deletedBy.add(u.uid);
            return Reply.prompt("删除成功");
        });
        s.on("msg.userSmsDeleteAll", r -> {
            State.User u = r.requireUser();
            for (State.Letter l : mine(st, u)) l.deletedBy.add(u.uid);
            return Reply.prompt("删除成功");
        });
    }

    // ---- private chat ----

    /** A MessageEvent as the app reads it, from the side of neither user. */
    public static JSONObject event(State st, State.ChatMessage m) {
        State.User from = st.users.get(m.fromUid), to = st.users.get(m.toUid);
        JSONObject detail = JSON.parseObject(m.content);
        return obj("id", m.id, "customId", m.customId, "contentType", m.contentType, "contentDetail", detail,
                "fromUserId", m.fromUid, "fromUserName", from == null ? "" : from.name,
                "fromUserHeadPortraitUrl", from == null ? "" : CoreApi.icon(st, from), "fromUserGender", from == null ? "0" : from.gender,
                "toUserId", m.toUid, "toUserName", to == null ? "" : to.name,
                "toUserHeadPortraitUrl", to == null ? "" : CoreApi.icon(st, to),
                "time", (int) (m.time / 1000), "readTime", m.read ? 1 : 0, "issucces", 1);
    }

    private static Reply conversations(State st, State.User me) {
        Map<String, State.ChatMessage> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        synchronized (st.chats) {
            for (State.ChatMessage m : st.chats) {
                String other = me.uid.equals(m.fromUid) ? m.toUid : me.uid.equals(m.toUid) ? m.fromUid : null;
                if (other == null) continue;
                last.remove(other);
                last.put(other, m);
                if (me.uid.equals(m.toUid) && !m.read) unread.merge(other, 1, Integer::sum);
            }
        }
        List<String> order = new ArrayList<>(last.keySet());
        java.util.Collections.reverse(order);
        JSONArray list = new JSONArray();
        for (String other : order) {
            State.ChatMessage m = last.get(other);
            if (st.chatHiddenOf(me.uid).contains(other)) continue;
            State.User u = st.users.get(other);
            list.add(obj("userId", other, "userName", u == null ? "" : u.name, "userHeadPortraitUrl", u == null ? "" : CoreApi.icon(st, u),
                    "userGender", u == null ? "0" : u.gender, "descr", describe(m), "time", m.time / 1000,
                    "unreadNum", unread.getOrDefault(other, 0), "listSort", String.valueOf(m.time)));
        }
        return Reply.display(obj("list", list));
    }

    private static String describe(State.ChatMessage m) {
        if ("image".equals(m.contentType)) return "[图片]";
        if ("location".equals(m.contentType)) return "[位置]";
        String text = JSON.parseObject(m.content).getString("text");
        return text == null ? "" : text;
    }

    /** 20 messages before pageMessageId (the latest without it), oldest first; marks them read. */
    private static Reply messages(State st, Req r) {
        State.User me = r.requireUser();
        String other = r.need("userId");
        State.User them = st.users.get(other);
        if (them == null) return Reply.forbid("用户不存在");
        String before = r.p("pageMessageId", "");
        List<State.ChatMessage> all = new ArrayList<>();
        synchronized (st.chats) {
            for (State.ChatMessage m : st.chats) {
                if ((me.uid.equals(m.fromUid) && other.equals(m.toUid)) || (other.equals(m.fromUid) && me.uid.equals(m.toUid))) {
                    if (!before.isEmpty() && m.id.equals(before)) break;
                    all.add(m);
                }
            }
        }
        List<State.ChatMessage> page = all.subList(Math.max(0, all.size() - 20), all.size());
        JSONArray list = new JSONArray();
        for (State.ChatMessage m : page) {
            if (me.uid.equals(m.toUid)) m.read = true;
            list.add(event(st, m));
        }
        return Reply.display(obj("toUser", chatUser(st, them), "loginUser", chatUser(st, me), "list", list));
    }

    private static JSONObject chatUser(State st, State.User u) {
        return obj("userId", u.uid, "userName", u.name, "userHeadPortraitUrl", CoreApi.icon(st, u),
                "pageUrl", st.config.apiRoot + "user-home?uid=" + u.uid);
    }

    /** Stores the message, pushes it to both users' IM sockets, answers the frame in value.message. */
    private static Reply say(StubServer s, Req r) {
        State st = s.state();
        State.User me = r.requireUser();
        String to = r.need("toUserId");
        if (st.users.get(to) == null) return Reply.forbid("用户不存在");
        if (to.equals(me.uid)) return Reply.forbid("不能给自己发消息");
        String type = r.p("contentType", "text");
        JSONObject detail;
        if ("image".equals(type)) {
            detail = obj("imageUrl", r.need("imageUrl"), "imageWidth", r.p("imageWidth", ""), "imageHeight", r.p("imageHeight", ""),
                    "imageSize", r.p("imageSize", ""));
        } else if ("text".equals(type)) {
            String text = r.p("text", "").trim();
            if (text.isEmpty()) return Reply.forbid("内容不得为空");
            detail = obj("text", text);
        } else if ("location".equals(type)) {
            detail = obj("longitude", r.need("longitude"), "latitude", r.need("latitude"), "locationDescr", r.p("locationDescr", ""));
        } else {
            return Reply.forbid("不支持的消息类型");
        }
        JSONObject event = send(s, me.uid, to, type, detail, r.p("customId", ""));
        return Reply.parsed(obj("message", CoreApi.imFrame("privateChatSay", event, "")));
    }

    /** Stores a message from one user to another and pushes it to the receiver's IM sockets. */
    public static JSONObject send(StubServer s, String from, String to, String type, JSONObject detail, String customId) {
        State st = s.state();
        State.ChatMessage m = st.addChat(from, to, type, Reply.text(detail), customId);
        st.chatHiddenOf(to).remove(from);
        st.chatHiddenOf(from).remove(to);
        JSONObject event = event(st, m);
        s.pushIm(to, "privateChatSay", event);
        return event;
    }

    /** IM frame privateChatRead {id, customId, toUserId, time}: marks the other side's messages read. */
    private static void read(StubServer s, WsServer.Conn c, String text) {
        if (c.uid == null) return;
        JSONObject data = JSON.parseObject(text).getJSONObject("data");
        if (data == null) return;
        String other = data.getString("toUserId");
        State.ChatMessage lastRead = null;
        synchronized (s.state().chats) {
            for (State.ChatMessage m : s.state().chats) {
                if (c.uid.equals(m.toUid) && m.fromUid.equals(other)) {
                    m.read = true;
                    lastRead = m;
                }
            }
        }
        if (lastRead != null) s.pushIm(other, "privateChatRead", event(s.state(), lastRead));
    }

    // ---- notices ----

    interface Row {
        JSONObject of(State.Notice n, State.User me);
    }

    /** msg.<name>List / <name>Delete / <name>DeleteAll over the user's notices of one type, newest first. */
    private static void listOf(StubServer s, String name, String type, Row row) {
        State st = s.state();
        String list = "userNotice".equals(name) ? "msg.userNotice" : "msg." + name + "List";
        s.on(list, r -> {
            State.User u = r.requireUser();
            List<JSONObject> out = new ArrayList<>();
            for (State.Notice n : noticesOf(st, u, type)) out.add(row.of(n, u));
            Reply reply = Reply.page(r, out, 20, null);
            for (State.Notice n : noticesOf(st, u, type)) n.read = true;
            return reply;
        });
        s.on("msg." + name + "Delete", r -> {
            State.User u = r.requireUser();
            for (String id : r.p("relid", r.p("rid", "")).split(",")) {
                if (!id.isEmpty()) st.notices.remove(notice(st, u, id, type));
            }
            return Reply.prompt("删除成功");
        });
        s.on("msg." + name + "DeleteAll", r -> {
            State.User u = r.requireUser();
            st.notices.removeAll(noticesOf(st, u, type));
            return Reply.prompt("已清空");
        });
    }

    private static List<State.Notice> noticesOf(State st, State.User u, String type) {
        List<State.Notice> out = new ArrayList<>();
        synchronized (st.notices) {
            for (State.Notice n : st.notices) if (u.uid.equals(n.uid) && type.equals(n.type)) out.add(0, n);
        }
        return out;
    }

    private static State.Notice notice(State st, State.User u, String id, String type) {
        for (State.Notice n : noticesOf(st, u, type)) if (n.id.equals(id)) return n;
        throw Reply.fail("forbid", "通知不存在");
    }

    private static int unreadOf(State st, State.User u, String type) {
        int n = 0;
        for (State.Notice x : noticesOf(st, u, type)) if (!x.read) n++;
        return n;
    }

    private static JSONObject unread(State st, State.User u) {
        int chat = 0;
        synchronized (st.chats) {
            for (State.ChatMessage m : st.chats) if (u.uid.equals(m.toUid) && !m.read) chat++;
        }
        int letters = 0;
        for (State.Letter l : mine(st, u)) if (!l.readBy.contains(u.uid)) letters++;
        int sys = unreadOf(st, u, SYSTEM), reply = unreadOf(st, u, THREAD_REPLY), friend = unreadOf(st, u, FRIEND_REQUEST),
                money = unreadOf(st, u, MONEY), weibo = unreadOf(st, u, "weibo_comment");
        return obj("newnotice", sys, "newpm", letters + reply, "newpm_threadreply", reply, "newpm_realletter", letters,
                "newWeiboNoticeNum", weibo, "friendRequestNum", friend, "moneyNum", money, "chatTotalNum", chat,
                "messageTotalNum2", sys + reply + letters + weibo + friend + money + chat);
    }

    // ---- site letters ----

    private static List<State.Letter> mine(State st, State.User u) {
        List<State.Letter> out = new ArrayList<>();
        synchronized (st.letters) {
            for (State.Letter l : st.letters) {
                if ((u.uid.equals(l.fromUid) || u.uid.equals(l.toUid)) && !l.deletedBy.contains(u.uid)) out.add(l);
            }
        }
        out.sort((a, b) -> Long.compare(b.time, a.time));
        return out;
    }

    private static State.Letter letterOf(State st, State.User u, String id) {
        for (State.Letter l : mine(st, u)) if (l.id.equals(id)) return l;
        throw Reply.fail("forbid", "短信不存在");
    }

    /** type real_letter: the user's letters (isown=1: those the user sent). */
    private static Reply letters(State st, Req r) {
        State.User u = r.requireUser();
        String type = r.p("type", "real_letter");
        if (!"real_letter".equals(type)) return Reply.empty("暂无内容");
        boolean own = "1".equals(r.p("isown"));
        List<JSONObject> out = new ArrayList<>();
        for (State.Letter l : mine(st, u)) {
            if (own != u.uid.equals(l.fromUid) && r.p("isown") != null) continue;
            State.User other = st.users.get(u.uid.equals(l.fromUid) ? l.toUid : l.fromUid);
            String[] lastReply = l.replies.get(l.replies.size() - 1);
            out.add(obj("rid", l.id, "uid", other == null ? "" : other.uid, "username", other == null ? "" : other.name,
                    "icon", other == null ? "" : CoreApi.icon(st, other), "gender", other == null ? "0" : other.gender,
                    "title", l.title, "content", lastReply[1], "modified_time", time(l.time),
                    "status", l.readBy.contains(u.uid) ? "1" : "0"));
        }
        return Reply.page(r, out, 20, null);
    }

    private static Reply letter(State st, Req r) {
        State.User u = r.requireUser();
        State.Letter l = letterOf(st, u, r.need("relid"));
        l.readBy.add(u.uid);
        JSONArray replies = new JSONArray();
        synchronized (l.replies) {
            for (String[] x : l.replies) {
                State.User w = st.users.get(x[0]);
                replies.add(obj("uid", x[0], "username", w == null ? "" : w.name, "icon", w == null ? "" : CoreApi.icon(st, w),
                        "gender", w == null ? "0" : w.gender, "content", x[1], "modified_time", time(Long.parseLong(x[2])), "status", 1));
            }
        }
        return Reply.display(obj("title", l.title, "replies", replies));
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
