// Stand-in for the app's backend: the start-up configuration (root config, global setting with the
// tab menus, IM config, ads) and the account entry (SMS code, register, login, login info, the IM
// websocket sign-in) of the stand-in server.
package com.alex.e.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

public class CoreApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        State st = s.state();
        s.onPath("/app/root_config.json", r -> Reply.rawJson(rootConfig(st)));
        s.on("other.globalSetting", r -> Reply.display(globalSetting(s)));
        s.on("other.imConfig", r -> Reply.display(obj("configVersion", st.config.imConfigVersion, "errorCodes", new JSONObject())));
        s.on("adv.indexOpen", r -> indexOpen(st, r));
        s.on("adv.clickAdd", r -> {
            String id = r.need("id");
            for (State.Ad ad : allAds(st)) {
                if (id.equals(ad.id)) {
                    synchronized (ad) {
                        ad.clicks++;
                    }
                    return Reply.prompt("ok");
                }
            }
            return Reply.forbid("广告不存在");
        });
        s.on("auth.sendSmsYzm", r -> sendSms(st, r));
        s.on("user.regAddCheckYzm", r -> {
            checkSms(st, r);
            return Reply.prompt("验证码正确");
        });
        s.on("user.regAdd", r -> regAdd(st, r));
        s.on("user.login2", r -> login(st, r));
        s.on("user.login", r -> login(st, r));
        s.ws().route("/im", new WsServer.Handler() {
            @Override
            public void onText(WsServer.Conn c, String text) throws Exception {
                im(s, c, text);
            }

            /** The handshake carries the login-key cookie, as the HTTP requests do: signed in at once. */
            @Override
            public void onOpen(WsServer.Conn c) {
                for (Map.Entry<String, String> e : c.cookies.entrySet()) {
                    State.User u = e.getKey().endsWith("userLoginKey") ? s.state().byKey(e.getValue()) : null;
                    if (u != null) c.uid = u.uid;
                }
            }
        });
    }

    // ---- configuration ----

    public static JSONObject rootConfig(State st) {
        JSONObject app = obj("api_root_default_url", st.config.apiRoot, "api_root_extend_urls", arr(st.config.apiRoot));
        return obj("e0575_app", app, "sc0575_app", app, "vip0575_app", app);
    }

    /** The AppGlobalSetting the start reads: site status, tab menus, ads, the chat websocket. */
    public static JSONObject globalSetting(StubServer s) {
        State.Config c = s.state().config;
        JSONObject tabs = new JSONObject(true);
        for (Map.Entry<String, String> e : c.tabNames.entrySet()) {
            tabs.put(e.getKey(), obj("name", e.getValue(), "tcolornormal", "#999999", "tcolorselected", "#2A7DE1",
                    "iconnormal", "", "iconselected", ""));
        }
        JSONArray open = new JSONArray();
        for (State.Ad ad : s.state().openAds) open.add(topLine(ad));
        JSONObject g = obj(
                "site", obj("status", c.siteStatus, "close_reason_title", c.closeTitle, "close_reason_detail", c.closeDetail,
                        "app_instruction_detail", "", "app_instruction_version", 0),
                "tabmenus", tabs,
                "other", obj("about_us_url", c.apiRoot + "app.php?c=other&a=aboutUs", "task_center_url", "",
                        "page_auto_refresh_interval_time", 600, "area_infos", areaInfos(s.state())),
                "user", obj("name_min_length", 2, "name_max_length", 16, "password_min_length", c.passwordMinLength,
                        "password_max_length", 20, "password_create_rule_descr", "密码为" + c.passwordMinLength + "-20个字符",
                        "remark_name_max_length", 10, "report_reason", arr("广告", "色情", "辱骂", "其他"),
                        "tag_options", tagOptions(s.state()), "honor_max_length_rule", 10, "phone_yzm_left_time", 60,
                        "phone_yzm_fail_reason", "验证码发送失败"),
                "adv", obj("show_time", 3, "image_load_type", 0, "mobile_app_open", open),
                "chat", obj("websocket_url", s.wsUrl("/im")),
                "im", obj("configVersion", c.imConfigVersion, "errorCodes", new JSONObject()),
                "webview", obj("android_type", 0),
                "theme", obj("sidebar_background_image_url", ""),
                "thread", obj("pulish_title", "标题", "pulish_content", "说点什么吧", "reply_content", "回复楼主",
                        "add_image_max_num", 9, "report_reason", arr("广告", "色情", "辱骂", "其他"), "thread_list_hot_text", "热"),
                "thread_poll_add", obj("option_name_max_length", 20, "option_max_num", 10,
                        "time_limit_default_option", obj("name", "不限", "value", "0"),
                        "time_limit_options", arr(obj("name", "不限", "value", "0"), obj("name", "1天", "value", "1"),
                                obj("name", "7天", "value", "7"), obj("name", "30天", "value", "30"))),
                "weibo", obj("pulish_content", "分享新鲜事", "reply_content", "写评论", "reply_comment", "回复"),
                "regular_expression", obj("at_pattern", "@([^\\s:：@]+)"),
                "integral", obj("money_unit_name", "金币"),
                "big_image_album", obj("type", 0),
                "version_update", obj("updateStatus", -1, "os", "android"),
                "develop", obj("menu_status", 0, "log_write_status", 0));
        g.putAll(c.settingOverrides);
        return g;
    }

    /** State.areas as AreaListFragment's three levels: provinces, their cities, their districts. */
    static JSONArray areaInfos(State st) {
        Map<String, String> areas;
        synchronized (st.areas) {
            areas = new java.util.TreeMap<>(st.areas);
        }
        JSONArray provinces = new JSONArray();
        for (Map.Entry<String, String> p : areas.entrySet()) {
            if (!p.getKey().endsWith("0000")) continue;
            JSONArray cities = new JSONArray();
            for (Map.Entry<String, String> c : areas.entrySet()) {
                if (!c.getKey().startsWith(p.getKey().substring(0, 2)) || !c.getKey().endsWith("00") || c.getKey().endsWith("0000")) continue;
                JSONArray districts = new JSONArray();
                for (Map.Entry<String, String> d : areas.entrySet()) {
                    if (d.getKey().startsWith(c.getKey().substring(0, 4)) && !d.getKey().endsWith("00")) {
                        districts.add(obj("number", d.getKey(), "name", d.getValue()));
                    }
                }
                cities.add(obj("number", c.getKey(), "name", c.getValue(), "area_infos", districts));
            }
            provinces.add(obj("number", p.getKey(), "name", p.getValue(), "city_infos", cities));
        }
        return provinces;
    }

    /** State.tagGroups as the TagOptions 兴趣寻人 shows, each group in a colour of its own. */
    static JSONArray tagOptions(State st) {
        String[] colors = {"#2A7DE1", "#E8541E", "#1AAD19", "#9C27B0"};
        JSONArray groups = new JSONArray();
        synchronized (st.tagGroups) {
            for (Map.Entry<String, java.util.List<String>> g : st.tagGroups.entrySet()) {
                groups.add(obj("class_name", g.getKey(), "color", colors[groups.size() % colors.length], "tag_infos", new JSONArray(new java.util.ArrayList<Object>(g.getValue()))));
            }
        }
        return groups;
    }

    public static JSONObject topLine(State.Ad ad) {
        JSONObject line = obj("id", ad.id, "datatype", "adv", "title", ad.title, "imageurl", ad.imageurl, "url", ad.url,
                "viewtype", ad.viewtype, "buttontext", ad.buttontext, "isadv", 1, "showdate", new java.util.ArrayList<>(ad.showdate));
        line.putAll(ad.target);
        return line;
    }

    private static Iterable<State.Ad> allAds(State st) {
        java.util.List<State.Ad> all = new java.util.ArrayList<>(st.openAds);
        all.addAll(st.popupAds);
        return all;
    }

    /** The home popup ad: each ad of today once per device. */
    private static Reply indexOpen(State st, Req r) {
        String device = String.valueOf(r.deviceId());
        synchronized (st.popupAds) {
            for (State.Ad ad : st.popupAds) {
                if (ad.showdate.contains(State.today()) && ad.shownTo.add(device)) return Reply.display(topLine(ad));
            }
        }
        return Reply.empty("");
    }

    // ---- SMS code, register, login ----

    private static Reply sendSms(State st, Req r) {
        String phone = r.need("phoneNum").trim();
        String type = r.p("type", "register_client");
        if (!phone.matches("1\\d{10}")) return Reply.forbid("请输入正确的手机号");
        State.User owner = st.byPhone(phone);
        if ("register_client".equals(type) && owner != null) {
            return Reply.of("forbid_already_register", "该手机号已注册，可直接登录");
        }
        if ("find_userpwd_client".equals(type) && owner == null) return Reply.forbid("该手机号未注册");
        if ("bind_client".equals(type) && owner != null) {
            State.User me = r.user();
            if (me == null || !me.uid.equals(owner.uid)) {
                return Reply.of("forbid_other_user_auth_phone", "该手机号已绑定其他账号");
            }
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.smsCodes.put(phone, code);
        // Stands in for the SMS gateway: the code is printed and kept in State.smsCodes.
        System.err.println("stubserver: SMS code for " + phone + ": " + code);
        return Reply.parsed(obj("message", "验证码已发送至 " + phone, "surplus_show_left_time", 60));
    }

    private static void checkSms(State st, Req r) {
        String code = st.smsCodes.get(r.need("phoneNum").trim());
        if (code == null || !code.equals(r.p("phoneYzm", "").trim())) {
            throw Reply.fail("forbid_sms_error", "验证码错误或已失效");
        }
    }

    private static Reply regAdd(State st, Req r) {
        checkSms(st, r);
        String phone = r.need("phoneNum").trim();
        String pwd = r.need("userPwd");
        if (pwd.length() < st.config.passwordMinLength) {
            return Reply.forbid("密码至少" + st.config.passwordMinLength + "位");
        }
        State.User u;
        synchronized (st) {
            if (st.byPhone(phone) != null) return Reply.of("forbid_already_register", "该手机号已注册，可直接登录");
            u = st.addUser(r.p("userName"), phone, pwd);
        }
        st.smsCodes.remove(phone);
        return Reply.parsed(userData(st, u, st.newLoginKey(u)));
    }

    private static Reply login(State st, Req r) {
        String account = r.p("userKey", r.p("account", "")).trim();
        String pwd = r.p("userPwd", r.p("password", ""));
        State.User u = st.findUser(account);
        if (u == null || u.password == null || !u.password.equals(pwd)) {
            return Reply.of("forbid_userkeypwd_error", "账号或密码错误");
        }
        if (u.banned) return Reply.forbid("该账号已被禁止登录");
        return Reply.parsed(userData(st, u, st.newLoginKey(u)));
    }

    // ---- user JSON ----

    public static String icon(State st, State.User u) { return st.config.apiRoot + "static/face/" + u.uid + ".png"; }

    private static int[] counts(State st, State.User u) {
        int topics = 0, replies = 0;
        synchronized (st) {
            for (State.Topic t : st.topics.values()) {
                if (u.uid.equals(t.uid)) topics++;
                synchronized (t.replies) {
                    for (State.Reply p : t.replies) if (u.uid.equals(p.uid)) replies++;
                }
            }
        }
        java.util.Set<String> fr = st.friends.get(u.uid);
        return new int[]{topics, replies, fr == null ? 0 : fr.size()};
    }

    /** UserData, as login and register answer it. */
    public static JSONObject userData(State st, State.User u, String loginKey) {
        int[] n = counts(st, u);
        return obj("bbsUid", u.uid, "bbsUserName", u.name, "bbsUserIcon", icon(st, u), "bbsUserGender", u.gender,
                "bbsUserHonor", u.honor, "groupName", u.groupName, "loginKey", loginKey, "authPhoneNum", u.phone,
                "regDate", u.regDate, "introduce", u.introduce, "tags", new JSONArray(), "isAlreadyLogin", 1,
                "autoOpenAuthPhoneView", 0, "isAllowTodaySign", 1, "threadAddTotalNum", n[0], "threadReplieTotalNum", n[1],
                "threadAllTotalNum", n[0] + n[1], "friendTotalNum", n[2], "goldCoinTotalNum", st.coins.getOrDefault(u.uid, 0), "isAllowDeleteBind", 1);
    }

    /** EditPersonalInfo, as user.loginInfo answers it. */
    public static JSONObject personalInfo(State st, State.User u, String loginKey) {
        int[] n = counts(st, u);
        return obj("userId", u.uid, "userName", u.name, "userIcon", icon(st, u), "userGender", u.gender,
                "userHonor", u.honor, "groupName", u.groupName, "loginKey", loginKey, "authPhoneNum", u.phone,
                "regDate", u.regDate, "introduce", u.introduce, "tags", new JSONArray(), "autoOpenAuthPhoneView", 0,
                "threadAddTotalNum", n[0], "threadReplieTotalNum", n[1], "threadAllTotalNum", n[0] + n[1],
                "friendTotalNum", n[2], "goldCoinTotalNum", st.coins.getOrDefault(u.uid, 0), "userHomeIndexPrivacy", "0", "userHomeInfoPrivacy", "0",
                "friendAddCheckPrivacy", "0", "systemMessageSoundRemindStatus", 1, "threadMessageSoundRemindStatus", 1,
                "friendMessageSoundRemindStatus", 1, "moneyMessageSoundRemindStatus", 1, "suipaiMessageSoundRemindStatus", 1);
    }

    // ---- IM websocket ----

    /** A server frame MessageClient{type, data (JSON text), descr}. */
    public static String imFrame(String type, Object data, String descr) {
        return Reply.text(obj("type", type, "data", data == null ? "" : data instanceof String ? data : Reply.text(data),
                "descr", descr == null ? "" : descr));
    }

    private static void im(StubServer s, WsServer.Conn c, String text) throws Exception {
        JSONObject frame = JSON.parseObject(text);
        String type = frame.getString("type");
        if ("userLogin".equals(type)) {
            JSONObject data = frame.getJSONObject("data");
            State.User u = s.state().byKey(data == null ? null : data.getString("userLoginKey"));
            if (u == null) {
                c.send(imFrame("userLoginFail", null, "登录已失效"));
            } else {
                c.uid = u.uid;
                c.send(imFrame("userLoginSuccess", null, "登录成功"));
            }
        } else if (!"pong".equals(type)) {
            WsServer.Handler h = s.imHandler(type);
            if (h != null) h.onText(c, text);
        }
    }

    // ---- JSON helpers ----

    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put(String.valueOf(kv[i]), kv[i + 1]);
        return o;
    }

    public static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        for (Object o : items) a.add(o);
        return a;
    }
}
