// Stand-in for the app's backend: people, account, profile and settings (accounts on this device,
// password recovery and change, phone and e-mail binding, profile edits, a user's space and
// timeline, friends, follows and fans, blacklist, check-in, feedback) of the stand-in server.
package com.alex.e.stubserver;

import static com.alex.e.stubserver.CoreApi.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Coins a day's check-in earns. */
    static final int SIGN_COINS = 5;
    /** Profile texts set by "user.<a>" with a content parameter -> the EditPersonalInfo field. */
    private static final String[][] TEXT_FIELDS = {{"updateBirthday", "birthday"}, {"updateApartment", "apartmentNumber"},
            {"updateHome", "homeNumber"}, {"updateWechat", "wechatInputNumber"}, {"updateQQ", "qqInputNumber"},
            {"updateWeibo", "weiboInputNumber"}, {"updateTag", "tagsText"}};

    static void register(StubServer s) {
        State st = s.state();
        seed(st);
        // ---- accounts, passwords, phone and e-mail ----
        s.on("user.loginInfo", r -> {
            State.User u = r.requireUser();
            return Reply.display(info(st, u, r.loginKey()));
        });
        s.on("user.loginAll", r -> {
            // The accounts saved on the device: only the one whose key came with the request is
            // signed in here (its key is kept); the others keep the keys the device holds.
            State.User me = r.user();
            JSONArray list = new JSONArray();
            for (String uid : r.p("uids", "").split(",")) {
                State.User u = st.users.get(uid.trim());
                if (u == null) continue;
                boolean current = me != null && me.uid.equals(u.uid);
                JSONObject o = CoreApi.userData(st, u, current ? r.loginKey() : "");
                o.put("isAlreadyLogin", current ? 1 : 0);
                list.add(o);
            }
            return Reply.display(list);
        });
        s.on("user.bindUserLoginDelete", r -> {
            r.requireUser();
            st.dropKeys(r.need("delete_uid"));
            return Reply.prompt("已删除该账号的登录");
        });
        s.on("user.loginDelete", r -> {
            st.dropKeys(r.requireUser().uid);
            return Reply.prompt("已退出登录");
        });
        s.on("user.findUserPwdCheckYzm", r -> {
            checkCode(st.smsCodes, r.need("phoneNum").trim(), r.p("phoneYzm"));
            return Reply.prompt("验证码正确");
        });
        s.on("user.findUserPwd", r -> {
            String phone = r.need("phoneNum").trim();
            checkCode(st.smsCodes, phone, r.p("phoneYzm"));
            State.User u = st.byPhone(phone);
            if (u == null) return Reply.forbid("该手机号未注册");
            Reply bad = checkPassword(st, r.need("password"));
            if (bad != null) return bad;
            u.password = r.p("password");
            st.smsCodes.remove(phone);
            st.dropKeys(u.uid);
            return Reply.of("operate_prompt_success", "密码已重置，请重新登录");
        });
        s.on("user.updatePwd", r -> {
            State.User u = r.requireUser();
            if (!r.p("oldPwd", "").equals(u.password)) return Reply.forbid("原密码错误");
            Reply bad = checkPassword(st, r.need("newPwd"));
            if (bad != null) return bad;
            u.password = r.p("newPwd");
            st.dropKeys(u.uid);
            return Reply.parsed(obj("message", "密码已修改，请重新登录"));
        });
        s.on("user.updateAuthPhone", r -> {
            State.User u = r.requireUser();
            String phone = r.need("newPhoneNum").trim();
            // BindPhonePresenter shows a refusal only as "forbid" (ResultHandler.handle), here in a dialog
            String sent = st.smsCodes.get(phone);
            if (sent == null || !sent.equals(r.p("phoneYzm", "").trim())) return Reply.forbid("验证码错误或已失效").with("is_show_button", 1);
            State.User owner = st.byPhone(phone);
            if (owner != null && owner != u) return Reply.forbid("该手机号已绑定其他账号").with("is_show_button", 1);
            u.phone = phone;
            st.smsCodes.remove(phone);
            return Reply.prompt("手机号绑定成功");
        });
        s.on("auth.sendEmailYzm", r -> {
            r.requireUser();
            String email = r.need("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.forbid("请输入正确的电子邮箱");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.emailCodes.put(email, code);
            // Stands in for the mail gateway: the code is printed and kept in State.emailCodes.
            System.err.println("stubserver: e-mail code for " + email + ": " + code);
            return Reply.parsed(obj("message", "验证码已发送至 " + email, "surplus_show_left_time", 60));
        });
        s.on("user.updateAuthEmail", r -> {
            State.User u = r.requireUser();
            String email = r.need("newEmail").trim();
            // EmailAuthPresenter shows a refusal only as "forbid" (ResultHandler), here in a dialog.
            String sent = st.emailCodes.get(email);
            if (sent == null || !sent.equals(r.p("emailYzm", "").trim())) {
                return Reply.forbid("验证码错误或已失效").with("is_show_button", 1);
            }
            u.profile.put("email", email);
            st.emailCodes.remove(email);
            return Reply.prompt("邮箱绑定成功");
        });

        // ---- profile ----
        s.on("user.updateGender", r -> {
            State.User u = r.requireUser();
            String num = r.need("num");
            if (!num.equals("1") && !num.equals("2")) return Reply.forbid("性别错误");
            u.gender = num;
            return Reply.prompt("修改成功");
        });
        s.on("user.updateName", r -> {
            State.User u = r.requireUser();
            String name = r.need("newName").trim();
            State.User other = st.findUser(name);
            if (name.length() < 2 || name.length() > 16) return Reply.forbid("用户名为2-16个字符");
            if (other != null && other != u) return Reply.forbid("该用户名已被使用");
            u.name = name;
            return Reply.prompt("修改成功");
        });
        s.on("user.updateHonor", r -> {
            r.requireUser().honor = r.p("content", "").trim();
            return Reply.prompt("修改成功");
        });
        s.on("user.updateIntroduce", r -> {
            r.requireUser().introduce = r.p("content", "").trim();
            return Reply.prompt("修改成功");
        });
        for (String[] f : TEXT_FIELDS) {
            s.on("user." + f[0], r -> {
                r.requireUser().profile.put(f[1], r.p("content", "").trim());
                return Reply.prompt("修改成功");
            });
        }
        s.on("user.updateRemarkName", r -> {
            State.User u = r.requireUser();
            st.remarks.computeIfAbsent(u.uid, k -> new java.util.concurrent.ConcurrentHashMap<>())
                    .put(r.need("remark_uid"), r.p("remark_name", "").trim());
            return Reply.prompt("备注已修改");
        });
        s.on("user.faceAdd", r -> {
            State.User u = r.requireUser();
            if (r.files.isEmpty()) return Reply.forbid("请选择图片");
            u.profile.put("faceVersion", String.valueOf(State.now()));
            return Reply.parsed(obj("imageurl", CoreApi.icon(st, u)));
        });
        s.on("user.updateCover", r -> {
            State.User u = r.requireUser();
            if (r.files.isEmpty()) return Reply.forbid("请选择图片");
            String url = st.config.apiRoot + "static/cover/" + u.uid + "_" + State.now() + ".png";
            u.profile.put("coverImageUrl", url);
            return Reply.parsed(obj("imageurl", url));
        });

        // ---- settings ----
        s.on("user.updatePrivacy", r -> {
            State.User u = r.requireUser();
            String type = r.need("type");
            String key = type.equals("user_home_index") ? "userHomeIndexPrivacy" : type.equals("user_home_info")
                    ? "userHomeInfoPrivacy" : type.equals("friend_add_check") ? "friendAddCheckPrivacy" : null;
            if (key == null) return Reply.forbid("设置项错误");
            u.profile.put(key, r.need("num"));
            return Reply.prompt("设置成功");
        });
        s.on("user.updateMessageRemindStatus", r -> {
            r.requireUser().profile.put(r.need("type") + "MessageSoundRemindStatus", Integer.parseInt(r.need("num")));
            return Reply.prompt("设置成功");
        });
        s.on("user.updateImRemindStatus", r -> {
            r.requireUser().profile.put("imJiGuangRemindStatus", Integer.parseInt(r.need("num")));
            return Reply.prompt("设置成功");
        });
        s.on("user.updateImConnectStatus", r -> {
            r.requireUser().profile.put("imJiGuangConnectStatus", Integer.parseInt(r.need("num")));
            return Reply.prompt("设置成功");
        });
        s.on("user.updateShowDeviceModel", r -> {
            r.requireUser().profile.put("isShowDeviceModel", Integer.parseInt(r.need("num")));
            return Reply.prompt("设置成功");
        });
        s.on("user.currentLocationDelete", r -> {
            r.requireUser().profile.remove("location");
            return Reply.prompt("位置信息已清除");
        });
        s.on("other.feedback", r -> {
            State.User u = r.user();
            String tel = r.p("tel", "").trim(), content = r.p("content", "").trim();
            if (tel.isEmpty() || content.isEmpty()) return Reply.forbid("请填写手机号和问题描述");
            st.feedback.add((u == null ? "" : u.uid) + "|" + tel + "|" + content + "|" + r.files.size());
            return Reply.prompt("提交成功，感谢您的反馈");
        });
        s.on("other.logUpload", r -> {
            // The developer page's zipped logs (DevelopLogFragment): kept as "file name:bytes".
            Req.Part zip = r.files.get("log_file");
            if (zip == null || zip.data == null || zip.data.length == 0) return Reply.forbid("没有日志文件");
            r.requireUser().profile.put("logUpload", zip.filename + ":" + zip.data.length);
            return Reply.prompt("日志已上传");
        });

        // ---- a user's space, relations ----
        s.on("user.userSpace", r -> {
            State.User me = r.user();
            State.User u = r.p("spaceUid") != null ? st.users.get(r.p("spaceUid")) : st.findUser(r.p("spaceUserName"));
            if (u == null) return Reply.empty("用户不存在");
            return Reply.display(space(st, me, u));
        });
        s.on("other.contentList", r -> timeline(st, r));
        s.on("user.attentionAdd", r -> {
            State.User me = r.requireUser();
            State.User u = target(st, r, "uid");
            if (u == me) return Reply.forbid("不能关注自己");
            st.follow(me.uid, u.uid);
            return Reply.prompt("关注成功");
        });
        s.on("user.attentionDelete", r -> {
            st.unfollow(r.requireUser().uid, target(st, r, "uid").uid);
            return Reply.prompt("已取消关注");
        });
        s.on("user.friendAdd", r -> {
            State.User me = r.requireUser();
            State.User u = target(st, r, "fuid");
            if (u == me) return Reply.forbid("不能添加自己为好友");
            if (st.blacklistOf(u.uid).contains(me.uid)) return Reply.forbid("对方拒绝了你的好友申请");
            st.addFriend(me.uid, u.uid);
            if (r.p("remarkname") != null && !r.p("remarkname").isEmpty()) {
                st.remarks.computeIfAbsent(me.uid, k -> new java.util.concurrent.ConcurrentHashMap<>()).put(u.uid, r.p("remarkname"));
            }
            if (r.p("typeid") != null) {
                st.friendGroupOf.computeIfAbsent(me.uid, k -> new java.util.concurrent.ConcurrentHashMap<>()).put(u.uid, r.p("typeid"));
            }
            return Reply.prompt("已添加为好友");
        });
        s.on("user.friendCancel", r -> {
            st.removeFriend(r.requireUser().uid, target(st, r, "fuid").uid);
            return Reply.prompt("已解除好友关系");
        });
        s.on("user.blacklistAdd", r -> {
            State.User me = r.requireUser();
            State.User u = target(st, r, "uid");
            st.blacklistOf(me.uid).add(u.uid);
            return Reply.prompt("已加入黑名单");
        });
        s.on("user.blacklistDelete", r -> {
            st.blacklistOf(r.requireUser().uid).remove(r.need("uid"));
            return Reply.prompt("已移出黑名单");
        });
        s.on("user.blacklist", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (String uid : new ArrayList<>(st.blacklistOf(me.uid))) {
                State.User u = st.users.get(uid);
                if (u != null) list.add(obj("userId", u.uid, "userName", u.name, "userremarkname", remark(st, me, u),
                        "userIcon", CoreApi.icon(st, u), "userHonor", u.honor, "userGender", u.gender));
            }
            return Reply.page(r, list, 20, new JSONObject());
        });
        // ---- friend groups (FriendGroupBase{list[FriendGroup{id, name}]}, one page) ----
        s.on("user.friendTypeList", r -> {
            State.User me = r.requireUser();
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : st.friendTypes.getOrDefault(me.uid, new LinkedHashMap<>()).entrySet()) {
                list.add(obj("id", e.getKey(), "name", e.getValue()));
            }
            return list.isEmpty() ? Reply.empty("暂无分组") : Reply.display(obj("list", list));
        });
        s.on("user.friendTypeAdd", r -> {
            State.User me = r.requireUser();
            String name = r.p("name", "").trim();
            if (name.isEmpty()) return Reply.forbid("请填写分组名");
            Map<String, String> groups = st.friendTypes.computeIfAbsent(me.uid, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
            if (groups.containsValue(name)) return Reply.forbid("分组已存在");
            String id = st.nextId();
            groups.put(id, name);
            return Reply.parsed(obj("id", id, "name", name));
        });
        for (String a : Arrays.asList("friendList", "fanList", "attentionList", "searchList", "tagList", "famousList", "guessList", "nearbyList")) {
            s.on("user." + a, r -> people(st, r, a));
        }

        // ---- my threads, replies and favourite threads (MySubject rows) ----
        s.on("thread.userThreadsList", r -> myThreads(st, r, 0));
        s.on("thread.userPostsList", r -> myThreads(st, r, 1));
        s.on("thread.userCollectionThreadList", r -> myThreads(st, r, 2));

        // ---- check-in ----
        s.on("sign.register", r -> {
            State.User u = r.requireUser();
            if (!st.signDaysOf(u.uid).add(State.today())) return Reply.of("today_already_success_sign", "今天已经签到过了");
            st.coins.merge(u.uid, SIGN_COINS, Integer::sum);
            return Reply.prompt("签到成功，获得" + SIGN_COINS + "金币");
        });
        s.on("sign.statistics", r -> {
            State.User u = r.requireUser();
            // The last seven days, yyyyMMdd -> "1" signed / "0" not yet.
            JSONObject days = new JSONObject(true);
            for (int i = 6; i >= 0; i--) {
                java.util.Date d = new java.util.Date(System.currentTimeMillis() - i * 86400000L);
                String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(d);
                days.put(new java.text.SimpleDateFormat("yyyyMMdd").format(d), st.signDaysOf(u.uid).contains(day) ? "1" : "0");
            }
            String last = st.signDaysOf(u.uid).stream().max(String::compareTo).orElse("");
            return Reply.display(obj("signYmd", days, "runningDays", st.signDaysOf(u.uid).size(),
                    "signFinallyTime", last, "convertFinallyTime", st.convertDays.getOrDefault(u.uid, ""),
                    // the app shows a level's reward as days x rate x signBaseMoneyNum (the coins of one day)
                    "signBaseMoneyNum", SIGN_COINS, "convertLevels", obj("7", 1, "15", 1.2, "30", 1.5)));
        });
        s.on("sign.convert", r -> {
            State.User u = r.requireUser();
            int days = Integer.parseInt(r.need("dayNum"));
            double[][] levels = {{7, 1}, {15, 1.2}, {30, 1.5}};
            for (double[] l : levels) {
                if (l[0] == days) {
                    if (st.signDaysOf(u.uid).size() < days) return Reply.forbid("签到天数不足");
                    int amount = (int) (days * l[1] * SIGN_COINS);
                    st.coins.merge(u.uid, amount, Integer::sum);
                    st.convertDays.put(u.uid, State.today());
                    return Reply.parsed("{\"amount\":" + amount + "}");
                }
            }
            return Reply.forbid("兑换等级错误");
        });
    }

    // ---- helpers ----

    /** Site configuration a fresh server starts with: the areas a profile picks from and the 兴趣寻人 tag groups. */
    static void seed(State st) {
        String[][] areas = {{"330000", "浙江省"}, {"330100", "杭州市"}, {"330102", "上城区"}, {"330106", "西湖区"},
                {"330600", "绍兴市"}, {"330602", "越城区"}, {"330604", "上虞区"}};
        for (String[] a : areas) st.areas.put(a[0], a[1]);
        st.tagGroups.put("兴趣爱好", Arrays.asList("摄影", "旅行", "美食"));
        st.tagGroups.put("运动", Arrays.asList("跑步", "篮球", "游泳"));
    }

    /** which 0: the user's threads, 1: their replies, 2: the threads they collected; newest first (2: last collected first). */
    private static Reply myThreads(State st, Req r, int which) {
        State.User me = r.requireUser();
        String uid = r.p("spaceUid", me.uid);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (st) {
            for (State.Topic t : st.topics.values()) {
                State.Forum f = st.forums.get(t.fid);
                State.User author = st.users.get(t.uid);
                JSONObject o = obj("tid", t.tid, "fid", t.fid, "subject", t.subject, "thread_subject", t.subject,
                        "main_content", t.content, "postdate", BbsApi.date(t.postdate), "author", author == null ? "" : author.name,
                        "authorid", t.uid, "authoricon", author == null ? "" : CoreApi.icon(st, author),
                        "formname", f == null ? "" : f.name, "hits", String.valueOf(t.hits), "replies", String.valueOf(t.replies.size()),
                        "ifupload", "0", "threadDeletePermission", uid.equals(me.uid) && which == 0 ? 1 : 0, "time", t.postdate);
                if (which == 0 && uid.equals(t.uid)) rows.add(o);
                Long collected = st.collectTimes.get(uid + "|" + t.tid);
                if (which == 2 && t.collectedBy.contains(uid)) {
                    o.put("time", collected == null ? 0 : collected);
                    rows.add(o.fluentPut("collect_postdate", collected == null ? "" : BbsApi.date(collected)));
                }
                if (which == 1) {
                    synchronized (t.replies) {
                        for (State.Reply p : t.replies) {
                            if (!uid.equals(p.uid)) continue;
                            JSONObject reply = (JSONObject) o.clone();
                            reply.putAll(obj("pid", p.pid, "subject_content", p.content, "postdate", BbsApi.date(p.postdate),
                                    "threadJumpPage", 1, "replyDeletePermission", uid.equals(me.uid) ? 1 : 0, "time", p.postdate));
                            rows.add(reply);
                        }
                    }
                }
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return Reply.page(r, rows, 20, null);
    }

    private static void checkCode(Map<String, String> codes, String key, String code) {
        String sent = codes.get(key);
        if (sent == null || !sent.equals(code == null ? "" : code.trim())) {
            throw Reply.fail("forbid_sms_error", "验证码错误或已失效");
        }
    }

    private static Reply checkPassword(State st, String pwd) {
        if (pwd.length() < st.config.passwordMinLength) return Reply.forbid("密码至少" + st.config.passwordMinLength + "位");
        return null;
    }

    private static State.User target(State st, Req r, String key) {
        State.User u = st.users.get(r.need(key));
        if (u == null) throw Reply.fail("forbid", "用户不存在");
        return u;
    }

    private static String remark(State st, State.User me, State.User u) {
        Map<String, String> m = me == null ? null : st.remarks.get(me.uid);
        String name = m == null ? null : m.get(u.uid);
        return name == null || name.isEmpty() ? u.name : name;
    }

    /** EditPersonalInfo: CoreApi's answer with the profile the account pages edit. */
    static JSONObject info(State st, State.User u, String loginKey) {
        JSONObject o = CoreApi.personalInfo(st, u, loginKey);
        o.put("bindQQStatus", 0);
        o.put("bindWechatStatus", 0);
        o.put("bindWeiboStatus", 0);
        o.put("isShowDeviceModel", 0);
        o.put("imJiGuangRemindStatus", 1);
        o.put("userGender", "1".equals(u.gender) ? "男" : "2".equals(u.gender) ? "女" : "");
        o.putAll(u.profile);
        String tags = (String) u.profile.get("tagsText");
        o.put("tags", tags == null || tags.isEmpty() ? new JSONArray() : new JSONArray(new ArrayList<Object>(Arrays.asList(tags.split("\\s*,\\s*")))));
        o.remove("tagsText");
        o.put("apartmentText", areaText(st, u.profile.get("apartmentNumber")));
        o.put("homeText", areaText(st, u.profile.get("homeNumber")));
        return o;
    }

    /** An area number as the profile shows it: its province, city and district names. */
    private static String areaText(State st, Object number) {
        String n = number == null ? "" : number.toString();
        if (n.length() != 6) return "";
        StringBuilder text = new StringBuilder();
        for (String k : new java.util.LinkedHashSet<>(Arrays.asList(n.substring(0, 2) + "0000", n.substring(0, 4) + "00", n))) {
            String name = st.areas.get(k);
            if (name != null) text.append(text.length() > 0 ? " " : "").append(name);
        }
        return text.toString();
    }

    /** PersonalCenter, as user.userSpace answers it to me (null when logged out). */
    static JSONObject space(State st, State.User me, State.User u) {
        boolean self = me != null && me.uid.equals(u.uid);
        int fans = 0, threads = 0, weibos = 0;
        for (Map.Entry<String, Set<String>> e : st.follows.entrySet()) if (e.getValue().contains(u.uid)) fans++;
        synchronized (st) {
            for (State.Topic t : st.topics.values()) if (u.uid.equals(t.uid)) threads++;
            for (State.Weibo w : st.weibos.values()) if (u.uid.equals(w.uid)) weibos++;
        }
        String url = st.config.apiRoot + "space/" + u.uid;
        return obj("uid", u.uid, "username", u.name, "icon", CoreApi.icon(st, u), "gender", u.gender, "userHonor", u.honor,
                "userremarkname", me == null ? u.name : remark(st, me, u),
                "isAttent", me != null && st.isFollowing(me.uid, u.uid) ? 1 : 0,
                "isfriend", me != null && st.areFriends(me.uid, u.uid) ? 1 : 0,
                "isfriendvalidation", "1".equals(u.profile.get("friendAddCheckPrivacy")) ? 1 : 0,
                "followNum", st.followsOf(u.uid).size(), "fanNum", fans, "threadAllTotalNum", threads, "suipaiAllTotalNum", weibos,
                "coverImageUrl", u.profile.getOrDefault("coverImageUrl", ""),
                "share_title", u.name + "的主页", "share_desc", u.introduce, "share_image_url", CoreApi.icon(st, u), "share_url", url,
                "isblacklist", me != null && st.blacklistOf(me.uid).contains(u.uid) ? 1 : 0,
                "isAllowPrivateChat", self ? 0 : 1, "isAllowManage", 0, "manageUrl", "");
    }

    /** A user's timeline (infosource 0 all, 1 weibo, 2 threads, 3 replies), newest first. */
    private static Reply timeline(State st, Req r) {
        String uid = r.need("uid");
        int source = r.i("infosource", 0);
        State.User u = st.users.get(uid);
        if (u == null) return Reply.empty("用户不存在");
        List<JSONObject> items = new ArrayList<>();
        synchronized (st) {
            if (source == 0 || source == 1) {
                for (State.Weibo w : st.weibos.values()) {
                    if (uid.equals(w.uid)) items.add(item(st, u, 1, w.postdate, "mid", w.mid, "content", w.content));
                }
            }
            for (State.Topic t : st.topics.values()) {
                if ((source == 0 || source == 2) && uid.equals(t.uid)) {
                    items.add(item(st, u, 2, t.postdate, "tid", t.tid, "subject", t.subject, "threadSubject", t.subject,
                            "text", t.content, "replies", t.replies.size(), "hits", t.hits));
                }
                if (source == 0 || source == 3) {
                    synchronized (t.replies) {
                        for (State.Reply p : t.replies) {
                            if (uid.equals(p.uid)) items.add(item(st, u, 3, p.postdate, "tid", t.tid, "pid", p.pid,
                                    "threadSubject", t.subject, "text", p.content, "threadJumpPage", 1));
                        }
                    }
                }
            }
        }
        items.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return Reply.page(r, items, 20, new JSONObject());
    }

    private static JSONObject item(State st, State.User u, int source, long time, Object... kv) {
        JSONObject o = obj("content_relation_info_source", source, "uid", u.uid, "username", u.name,
                "icon", CoreApi.icon(st, u), "authorid", u.uid, "author", u.name, "authoricon", CoreApi.icon(st, u),
                "postdate", BbsApi.date(time), "lastpost", String.valueOf(time), "time", time);
        o.putAll(obj(kv));
        return o;
    }

    /** Friend rows of a people list: FrienBean{next_page, list[Friend]}. */
    private static Reply people(State st, Req r, String which) {
        State.User me = which.equals("searchList") || which.equals("famousList") || which.equals("guessList")
                || which.equals("tagList") ? r.user() : r.requireUser();
        String keyword = r.p("keyword", "").trim();
        String gender = r.p("gender", "");
        List<State.User> pool = new ArrayList<>();
        synchronized (st) {
            for (State.User u : st.users.values()) {
                if (me != null && u.uid.equals(me.uid)) continue;
                boolean in;
                switch (which) {
                    case "friendList": in = st.areFriends(me.uid, u.uid); break;
                    case "fanList": in = st.isFollowing(u.uid, me.uid); break;
                    case "attentionList": in = st.isFollowing(me.uid, u.uid); break;
                    case "tagList": {
                        Object tags = u.profile.get("tagsText");
                        in = tags != null && Arrays.asList(tags.toString().split("\\s*,\\s*")).contains(r.p("tag_name", ""));
                        break;
                    }
                    case "searchList": in = !keyword.isEmpty() && u.name.contains(keyword); break;
                    default: in = true;
                }
                if (in && !keyword.isEmpty() && !u.name.contains(keyword)) in = false;
                if (in && !gender.isEmpty() && !gender.equals("0") && !gender.equals(u.gender)) in = false;
                if (in) pool.add(u);
            }
        }
        List<Object> list = new ArrayList<>();
        for (State.User u : pool) {
            list.add(obj("uid", u.uid, "icon", CoreApi.icon(st, u), "username", u.name, "gender", u.gender,
                    "honor", u.honor, "userremarkname", remark(st, me, u), "append_descr", u.introduce,
                    "isAttent", me != null && st.isFollowing(me.uid, u.uid) ? 1 : 0, "distance_describe", ""));
        }
        // NearbyPeopleFragment reads the nearby list as a bare array; the others as FrienBean
        return Reply.page(r, list, 20, which.equals("nearbyList") ? null : new JSONObject());
    }
}
