// Stand-in for the app's backend: live rooms (list, info, join count, reminders, image-text posts,
// ranking), the room comments (zhiboChat, outside the {action, value} envelope) and the live-room
// websocket: login with the token zhibo.info hands out, "say" broadcast to the room, join counts.
package com.alex.e.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.alex.e.stubserver.CoreApi.obj;

public class LiveApi {

    static void register(StubServer s) {
        State st = s.state();
        s.on("zhibo.list", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (State.Live l : lives(st)) all.add(listItem(l));
            return Reply.page(r, all, 20, obj("recent_info", null));
        });
        s.on("zhibo.info", r -> {
            State.Live l = live(st, r.need("id"));
            State.User u = r.user();
            String token = UUID.randomUUID().toString().replace("-", "");
            l.tokens.put(token, u == null ? "" : u.uid);
            return Reply.display(info(s, l, token));
        });
        s.on("zhibo.num", r -> Reply.display(obj("join_num", live(st, r.need("id")).joinNum)));
        s.on("zhibo.advanceList", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (State.Live l : lives(st)) {
                if (l.playStatus != 0) continue;
                list.add(obj("id", l.id, "title", l.title, "play_start_time", l.startTime,
                        "is_set", u != null && l.remind.contains(u.uid) ? "1" : "0"));
            }
            return list.isEmpty() ? Reply.empty("暂无直播预告") : Reply.display(obj("list", list));
        });
        s.on("zhibo.advanceNoticeAdd", r -> {
            live(st, r.need("id")).remind.add(r.requireUser().uid);
            return Reply.prompt("已设置开播提醒");
        });
        s.on("zhibo.advanceNoticeDelete", r -> {
            live(st, r.need("id")).remind.remove(r.requireUser().uid);
            return Reply.prompt("已取消开播提醒");
        });
        s.on("zhibo.contentList", r -> {
            State.Live l = live(st, r.need("activityId"));
            JSONArray infos = new JSONArray();
            synchronized (l.posts) {
                for (int i = l.posts.size() - 1; i >= 0; i--) {
                    infos.add(obj("id", l.id + "_" + i, "content", l.posts.get(i), "show_time", l.startTime, "images", new JSONArray()));
                }
            }
            return infos.isEmpty() ? Reply.empty("暂无图文") : Reply.display(obj("infos", infos));
        });
        s.on("zhibo.ranklist", r -> {
            live(st, r.need("zhibo_id"));
            // Gifts are only sent after a payment, and the payment stand-in never pays.
            return Reply.empty("暂无排行");
        });
        s.on("zhibo.redPackUserAdd", r -> Reply.of("forbid_remove_redpack", "红包不存在"));
        s.on("zhibo.redPackResult", r -> Reply.forbid("红包不存在"));

        s.on("zhiboChat.infos", r -> comments(st, r));
        s.on("zhiboChat.imageadd", r -> {
            Req.Part part = r.files.get("image");
            if (r.user() == null) return Reply.rawJson(obj("status", "fail", "message", "请先登录"));
            if (part == null || part.data == null || part.data.length == 0) {
                return Reply.rawJson(obj("status", "fail", "message", "请选择图片"));
            }
            return Reply.rawJson(obj("status", "success", "image_url", st.config.apiRoot + "static/live/" + st.nextId() + ".png", "message", ""));
        });
        s.ws().route("/live", (c, text) -> socket(s, c, text));
    }

    private static List<State.Live> lives(State st) {
        synchronized (st) {
            List<State.Live> all = new ArrayList<>(st.lives.values());
            java.util.Collections.reverse(all);
            return all;
        }
    }

    private static State.Live live(State st, String id) {
        State.Live l;
        synchronized (st) {
            l = st.lives.get(id);
        }
        if (l == null) throw Reply.fail("forbid", "直播不存在");
        return l;
    }

    private static JSONObject listItem(State.Live l) {
        return obj("id", l.id, "title", l.title, "video_image_url", l.imageUrl, "share_image_url", l.imageUrl,
                "join_num", String.valueOf(l.joinNum), "play_status", l.playStatus, "play_start_time", l.startTime, "type", 1);
    }

    private static JSONObject info(StubServer s, State.Live l, String token) {
        return obj("title", l.title, "video_image_url", l.imageUrl, "share_image_url", l.imageUrl, "video_url", l.videoUrl,
                "content", l.intro, "play_time", "", "play_start_time", l.startTime, "play_status", l.playStatus,
                "socket_room_id", l.id, "socket_user_login_data", Reply.text(obj("type", "login", "room_id", l.id, "token", token)),
                "socket_heartbeat_data", "{\"type\":\"pong\"}", "compere_uids", new JSONArray(), "join_num", l.joinNum,
                "online_num_interval_time", 60, "ranklist_interval_time", 60, "video_reconnect_interval_time", 60,
                "video_reconnect_start_time", 0, "video_reconnect_end_time", 0, "anchor_name", "主持人", "anchor_head_portrait_url", "",
                "share_title", l.title, "share_url", s.state().config.apiRoot + "zhibo?id=" + l.id, "share_descr", l.intro,
                "is_allow_comment", 1, "websocket_url", s.wsUrl("/live"), "chat_menu_name", "聊天", "view_type", l.viewType,
                "content_type", 0, "form_menu_name", "", "form_page_url", "", "gifts", new JSONArray(),
                "image_text_show_status", 1, "image_text_menu_top_status", 0);
    }

    /** The LiveResponse of one comment. */
    private static JSONObject message(State st, State.LiveMessage m) {
        State.User u = st.users.get(m.uid);
        return obj("message_id", m.id, "content", m.content, "image_url", m.imageUrl, "socket_user_id", m.uid,
                "user_type", "common", "user_id", m.uid, "user_name", m.name,
                "user_icon_url", u == null ? "" : CoreApi.icon(st, u), "message_time", ChatApi.time(m.time));
    }

    /** The room's comments after message_largest_id (the latest 20 without it), oldest first. */
    private static Reply comments(State st, Req r) {
        State.Live l = live(st, r.need("room_id"));
        int after = r.i("message_largest_id", -1);
        List<State.LiveMessage> all = new ArrayList<>();
        synchronized (l.messages) {
            for (State.LiveMessage m : l.messages) if (m.id > after) all.add(m);
        }
        if (after < 0) all = all.subList(Math.max(0, all.size() - 20), all.size());
        JSONArray messages = new JSONArray();
        for (State.LiveMessage m : all) messages.add(message(st, m));
        return Reply.rawJson(obj("status", "success", "message", "", "messages", messages,
                "message_first_id", all.isEmpty() ? 0 : all.get(0).id, "message_last_id", all.isEmpty() ? 0 : all.get(all.size() - 1).id));
    }

    private static void send(WsServer.Conn c, String type, Object data) {
        c.send(Reply.text(obj("type", type, "data", data instanceof String ? data : Reply.text(data))));
    }

    private static void broadcast(StubServer s, State.Live l, String type, Object data) {
        for (WsServer.Conn c : s.ws().conns) {
            if (c.attrs.get("live") == l && c.isOpen()) send(c, type, data);
        }
    }

    private static void socket(StubServer s, WsServer.Conn c, String text) {
        State st = s.state();
        JSONObject frame = JSON.parseObject(text);
        String type = frame.getString("type");
        if ("login".equals(type)) {
            State.Live l;
            synchronized (st) {
                l = st.lives.get(frame.getString("room_id"));
            }
            String uid = l == null ? null : l.tokens.get(String.valueOf(frame.getString("token")));
            if (uid == null) {
                c.close();
                return;
            }
            c.uid = uid;
            c.attrs.put("live", l);
            String socketUser = uid.isEmpty() ? "guest_" + st.nextId() : uid;
            c.attrs.put("socketUser", socketUser);
            synchronized (l) {
                l.joinNum++;
            }
            State.User u = st.users.get(uid);
            JSONObject login = obj("user_id", uid, "user_name", u == null ? "游客" : u.name,
                    "user_icon_url", u == null ? "" : CoreApi.icon(st, u), "user_type", "common", "socket_user_id", socketUser,
                    "client_id", socketUser, "message_time", ChatApi.time(State.now()));
            for (WsServer.Conn o : s.ws().conns) {
                if (o.attrs.get("live") != l || !o.isOpen()) continue;
                login.put("is_own", o == c ? 1 : 0);
                send(o, "login", Reply.text(login));
            }
            broadcast(s, l, "join_num_update", obj("join_num", l.joinNum));
        } else if ("say".equals(type)) {
            State.Live l = (State.Live) c.attrs.get("live");
            State.User u = c.uid == null ? null : st.users.get(c.uid);
            if (l == null || u == null) return;
            String content = frame.getString("content");
            String image = frame.getString("image_url");
            if ((content == null || content.trim().isEmpty()) && (image == null || image.isEmpty())) return;
            State.LiveMessage m = new State.LiveMessage();
            synchronized (l.messages) {
                m.id = l.messages.size() + 1;
                m.uid = u.uid;
                m.name = u.name;
                m.content = content == null ? "" : content.trim();
                m.imageUrl = image == null ? "" : image;
                m.time = State.now();
                l.messages.add(m);
            }
            broadcast(s, l, "say", message(st, m));
        }
    }
}
