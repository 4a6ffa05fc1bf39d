// Stand-in for the app's backend: live rooms (list, info, join count, reminders, image-text posts,
// ranking), the room comments (zhiboChat, outside the {action, value} envelope) and the live-room
// websocket: login with the token zhibo.info hands out, "say" broadcast to the room, join counts.
package com.alex.e.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
                    JSONArray images = new JSONArray();
                    String image = l.postImages.get(l.posts.get(i));
                    if (image != null) images.add(obj("url", image, "width", 800, "height", 600));
                    infos.add(obj("id", l.id + "_" + i, "content", l.posts.get(i), "show_time", l.startTime, "images", images));
                }
            }
            return infos.isEmpty() ? Reply.empty("暂无图文") : Reply.display(obj("infos", infos));
        });
        s.on("zhibo.ranklist", r -> {
            State.Live l = live(st, r.need("zhibo_id"));
            // 1 领赏榜: red packet money grabbed; 2 打赏榜: paid gifts; 3 邀请榜: no invitations are kept.
            String type = r.p("type", "1");
            Map<String, double[]> sums = new LinkedHashMap<>();
            if ("1".equals(type)) {
                synchronized (l.redPacks) {
                    for (State.LiveRedPack p : l.redPacks) {
                        for (Map.Entry<String, Object[]> g : p.grabs.entrySet()) add(sums, g.getKey(), (Double) g.getValue()[0]);
                    }
                }
            } else if ("2".equals(type)) {
                synchronized (l.given) {
                    for (State.LiveGift g : l.given) if (g.paid) add(sums, g.uid, g.money);
                }
            }
            List<Map.Entry<String, double[]>> rows = new ArrayList<>(sums.entrySet());
            rows.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
            JSONArray list = new JSONArray();
            for (Map.Entry<String, double[]> e : rows) {
                State.User u = st.users.get(e.getKey());
                String name = u == null ? "" : u.name;
                list.add(obj("user_name", name, "user_name_base64", Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8)),
                        "icon_url", u == null ? "" : CoreApi.icon(st, u), "total_money", money(e.getValue()[0]),
                        "total_num", String.valueOf((int) e.getValue()[1])));
            }
            return list.isEmpty() ? Reply.empty("暂无排行") : Reply.display(obj("list", list));
        });
        s.on("zhibo.redPackUserAdd", r -> {
            State.User u = r.requireUser();
            State.LiveRedPack p = redPack(st, r.need("id"));
            if (p == null) return Reply.of("forbid_remove_redpack", "红包不存在");
            JSONObject grabbed;
            synchronized (p) {
                if (!p.password.isEmpty() && !p.password.equals(r.p("password", ""))) return Reply.forbid("红包口令不对");
                if (p.grabs.containsKey(u.uid)) return Reply.forbid("您已经领取过这个红包了");
                if (p.shares.isEmpty()) return Reply.of("forbid_remove_redpack", "红包已被领完");
                double m = p.shares.remove(0);
                p.grabs.put(u.uid, new Object[]{m, State.now()});
                grabbed = obj("id", p.id, "money", money(m), "provider_name", p.provider);
            }
            return Reply.parsed(Reply.text(grabbed));
        });
        s.on("zhibo.redPackResult", r -> {
            State.LiveRedPack p = redPack(st, r.need("id"));
            if (p == null) return Reply.forbid("红包不存在");
            JSONArray users = new JSONArray();
            double max = -1;
            int left;
            synchronized (p) {
                for (Object[] g : p.grabs.values()) max = Math.max(max, (Double) g[0]);
                for (Map.Entry<String, Object[]> g : p.grabs.entrySet()) {
                    State.User u = st.users.get(g.getKey());
                    String name = u == null ? "" : u.name;
                    double m = (Double) g.getValue()[0];
                    users.add(obj("user_name", name, "user_name_base64", Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8)),
                            "icon_url", u == null ? "" : CoreApi.icon(st, u), "money", money(m), "is_max", p.shares.isEmpty() && m == max ? 1 : 0,
                            "time", ChatApi.time((Long) g.getValue()[1])));
                }
                left = p.shares.size();
            }
            return Reply.display(obj("descr", "已领取" + users.size() + "个，剩余" + left + "个", "user_result", users));
        });
        s.on("zhibo.dashangAdd", r -> {
            State.User u = r.requireUser();
            State.Live l = live(st, r.need("zhibo_id"));
            String[] gift = null;
            synchronized (l.gifts) {
                for (String[] g : l.gifts) if (g[0].equals(r.p("gift_id", ""))) gift = g;
            }
            if (gift == null) return Reply.forbid("礼物不存在");
            int num = r.i("num", 1);
            if (num <= 0) return Reply.forbid("请选择礼物个数");
            State.LiveGift g = new State.LiveGift();
            g.id = st.nextId();
            g.uid = u.uid;
            g.giftId = gift[0];
            g.num = num;
            g.money = Double.parseDouble(gift[2]) * num;
            l.given.add(g);
            if (g.money == 0) {
                // nothing to pay: the gift is given at once and shown in the room
                g.paid = true;
                broadcast(s, l, "dashang_gift_add", obj("user_name", u.name, "user_icon_url", CoreApi.icon(st, u),
                        "gift_name", gift[1], "gift_num", String.valueOf(num), "gift_image_url", gift[3]));
                return Reply.display(obj("order_num", g.id, "pay_type", ""));
            }
            // The order goes to the payment service; nothing here marks it paid.
            String method = r.p("pay_method", "alipay");
            return Reply.display(obj("order_num", g.id, "pay_type", method, "orderdata", "wxpay".equals(method)
                    ? obj("appid", "", "partnerid", "", "prepayid", "gift_" + g.id, "package", "Sign=WXPay", "noncestr", g.id,
                    "timestamp", String.valueOf(State.now()), "sign", "").toJSONString() : "gift_order_" + g.id));
        });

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

    /** A room's host hands out a red packet of the given shares (a password, or ""): it is kept and announced in the room. */
    public static State.LiveRedPack redPack(StubServer s, State.Live l, String provider, String wishing, String password, double... shares) {
        State st = s.state();
        State.LiveRedPack p = new State.LiveRedPack();
        p.id = st.nextId();
        p.provider = provider;
        p.wishing = wishing;
        p.password = password;
        for (double m : shares) p.shares.add(m);
        l.redPacks.add(p);
        State.LiveMessage m = new State.LiveMessage();
        synchronized (l.messages) {
            m.id = l.messages.size() + 1;
            m.uid = "";
            m.name = provider;
            m.content = "";
            m.imageUrl = "";
            m.time = State.now();
            m.extra = Reply.text(obj("type", "red_pack_add", "red_pack_id", p.id, "red_pack_password", p.password,
                    "red_pack_wishing", wishing, "red_pack_provider_name", provider, "red_pack_provider_icon_url", ""));
            l.messages.add(m);
        }
        broadcast(s, l, "say", message(st, m));
        return p;
    }

    private static State.LiveRedPack redPack(State st, String id) {
        for (State.Live l : lives(st)) {
            synchronized (l.redPacks) {
                for (State.LiveRedPack p : l.redPacks) if (p.id.equals(id)) return p;
            }
        }
        return null;
    }

    private static JSONArray gifts(State.Live l) {
        JSONArray out = new JSONArray();
        synchronized (l.gifts) {
            for (String[] g : l.gifts) out.add(obj("id", g[0], "name", g[1], "money", g[2], "image_url", g[3]));
        }
        return out;
    }

    private static void add(Map<String, double[]> sums, String uid, double money) {
        double[] v = sums.computeIfAbsent(uid, k -> new double[2]);
        v[0] += money;
        v[1]++;
    }

    private static String money(double m) {
        return String.format(java.util.Locale.ROOT, "%.2f", m);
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
                "content", l.intro, "play_time", l.playTime, "play_start_time", l.startTime, "play_status", l.playStatus,
                "socket_room_id", l.id, "socket_user_login_data", Reply.text(obj("type", "login", "room_id", l.id, "token", token)),
                "socket_heartbeat_data", "{\"type\":\"pong\"}", "compere_uids", new JSONArray(), "join_num", l.joinNum,
                "online_num_interval_time", 60, "ranklist_interval_time", 60, "video_reconnect_interval_time", 60,
                "video_reconnect_start_time", 0, "video_reconnect_end_time", 0, "anchor_name", "主持人", "anchor_head_portrait_url", "",
                "share_title", l.title, "share_url", s.state().config.apiRoot + "zhibo?id=" + l.id, "share_descr", l.intro,
                "is_allow_comment", 1, "websocket_url", s.wsUrl("/live"), "chat_menu_name", "聊天", "view_type", l.viewType,
                "content_type", 0, "form_menu_name", "", "form_page_url", "", "gifts", gifts(l), "dashang_gift_max_select_num", 99,
                "image_text_show_status", 1, "image_text_menu_top_status", 0);
    }

    /** The LiveResponse of one comment. */
    private static JSONObject message(State st, State.LiveMessage m) {
        State.User u = st.users.get(m.uid);
        return obj("message_id", m.id, "content", m.content, "image_url", m.imageUrl, "socket_user_id", m.uid,
                "user_type", "common", "user_id", m.uid, "user_name", m.name,
                "user_icon_url", u == null ? "" : CoreApi.icon(st, u), "message_time", ChatApi.time(m.time),
                "extra_params", m.extra == null ? null : JSON.parseObject(m.extra));
    }

    /**
     * The 20 comments before message_largest_id (the app's cursor: the first id it shows, sent when
     * it fetches older ones above the list), or the latest 20 without it; oldest first.
     */
    private static Reply comments(State st, Req r) {
        State.Live l = live(st, r.need("room_id"));
        int before = r.i("message_largest_id", -1);
        List<State.LiveMessage> all = new ArrayList<>();
        synchronized (l.messages) {
            for (State.LiveMessage m : l.messages) if (before < 0 || m.id < before) all.add(m);
        }
        all = all.subList(Math.max(0, all.size() - 20), all.size());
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
            String extra = frame.getString("extra_params");
            if (extra != null && (extra.trim().isEmpty() || JSON.parseObject(extra).isEmpty())) extra = null;
            if ((content == null || content.trim().isEmpty()) && (image == null || image.isEmpty()) && extra == null) return;
            State.LiveMessage m = new State.LiveMessage();
            synchronized (l.messages) {
                m.id = l.messages.size() + 1;
                m.uid = u.uid;
                m.name = u.name;
                m.content = content == null ? "" : content.trim();
                m.imageUrl = image == null ? "" : image;
                m.time = State.now();
                m.extra = extra;
                l.messages.add(m);
            }
            broadcast(s, l, "say", message(st, m));
        }
    }
}
