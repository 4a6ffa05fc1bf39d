// Stand-in for the app's backend: the weibo (micro-post) endpoints - feed, hot list, publish with
// uploaded images, detail, comments, likes, collections, tags, topics, experts and red packets - answered from State.
package com.alex.e.stubserver;

import static com.alex.e.stubserver.CoreApi.arr;
import static com.alex.e.stubserver.CoreApi.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeiboApi {
    static final int PAGE = 10;
    /** The tags the site offers (site configuration). */
    /** A red packet's grab page (a web page the app opens from the packet on a weibo). */
    static final String REDPACK_PATH = "/weibo/redpack.html";
    static final String[][] TAGS = {{"1", "最新"}, {"2", "美食"}, {"3", "风景"}};

    public static void register(StubServer s) {
        State st = s.state();
        s.on("weibo.configInfos", r -> Reply.display(config(st, r)));
        s.on("weibo.tagsSubscribe", r -> {
            st.weiboTagSubs.put(r.requireUser().uid, r.p("tags", ""));
            return Reply.prompt("订阅成功");
        });
        s.on("weibo.list", r -> list(st, r, true));
        s.on("weibo.hotList", r -> list(st, r, false));
        s.on("weibo.mainTagList", r -> list(st, r, false));
        s.on("weibo.mainCollectList", r -> {
            State.User u = r.requireUser();
            List<State.Weibo> all = new ArrayList<>();
            for (State.Weibo w : weibos(st)) if (w.collectedBy.contains(u.uid)) all.add(w);
            return page(st, r, all, false);
        });
        s.on("weibo.messageUpload", r -> {
            r.requireUser();
            if (r.files.isEmpty()) return Reply.forbid("请选择图片");
            StringBuilder ids = new StringBuilder();
            for (Req.Part p : r.files.values()) {
                String id = st.nextId();
                st.weiboUploads.put(id, st.config.apiRoot + "static/weibo/" + id + ".jpg");
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
            // The client cuts the value as {"attachments":"<ids>"}.
            return Reply.of("operate_parse_success", "{\"attachments\":\"" + ids + "\"}");
        });
        s.on("weibo.messageAdd", r -> {
            State.User u = r.requireUser();
            String content = r.p("content", "").trim();
            String att = r.p("attachments", "");
            String video = r.p("videoPath", "");
            if (content.isEmpty() && att.isEmpty() && video.isEmpty()) return Reply.forbid("内容不能为空");
            String packId = r.p("redpackid", "");
            State.RedPack pack = packId.isEmpty() ? null : st.redPacks.get(packId);
            if (!packId.isEmpty() && (pack == null || !pack.paid || pack.mid != null || !u.uid.equals(pack.uid))) {
                return Reply.forbid("红包未支付，不能发出");
            }
            State.Weibo w = st.addWeibo(u.uid, content);
            if (pack != null) pack.mid = w.mid;
            for (String id : att.split(",")) {
                String url = st.weiboUploads.get(id.trim());
                if (url != null) w.images.add(url);
            }
            w.groupid = r.p("groupid");
            // a video post: the video and cover the cloud upload handed back
            if (!video.isEmpty()) {
                w.videourl = video;
                w.videoimageurl = r.p("videoImagePath");
            }
            w.redpackid = pack == null ? null : pack.id;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("#([^#]+)#").matcher(content);
            if (m.find()) w.topic = m.group(1);
            return Reply.display(weibo(st, w, u));
        });
        s.on("weibo.videoPlayLogAdd", r -> {
            State.Weibo w = find(st, r);
            if (w.videourl == null) return Reply.forbid("该动态没有视频");
            w.plays.add(r.p("play_status", ""));
            return Reply.prompt("ok");
        });
        s.on("weibo.infoDetail", r -> {
            State.Weibo w = find(st, r);
            return Reply.display(weibo(st, w, r.user()));
        });
        s.on("weibo.commentList", r -> {
            State.Weibo w = find(st, r);
            List<State.Comment> all;
            synchronized (w.comments) {
                all = new ArrayList<>(w.comments);
            }
            int page = Math.max(1, r.i("page", 1));
            if (all.isEmpty()) return Reply.empty("还没有评论");
            int from = (page - 1) * PAGE;
            if (from >= all.size()) return Reply.pageEnd();
            JSONArray out = new JSONArray();
            for (State.Comment c : all.subList(from, Math.min(all.size(), from + PAGE))) out.add(comment(st, c, r.user()));
            return Reply.display(out);
        });
        s.on("weibo.commentAdd", r -> {
            State.User u = r.requireUser();
            State.Weibo w = find(st, r);
            String content = r.need("content").trim();
            String toUid = null;
            String cid = r.p("cid");
            if (cid != null && !cid.isEmpty()) {
                synchronized (w.comments) {
                    for (State.Comment c : w.comments) if (cid.equals(c.id)) toUid = c.uid;
                }
            }
            State.Comment c = st.addComment(w.mid, u.uid, toUid, content);
            if (!u.uid.equals(w.uid)) st.addNotice(w.uid, u.uid, "weibo_comment", content, null);
            return Reply.parsed(comment(st, c, u));
        });
        s.on("weibo.commentDelete", r -> {
            State.User u = r.requireUser();
            String cid = r.need("cid");
            for (State.Weibo w : weibos(st)) {
                synchronized (w.comments) {
                    for (State.Comment c : w.comments) {
                        if (cid.equals(c.id)) {
                            if (!u.uid.equals(c.uid) && !u.uid.equals(w.uid)) return Reply.forbid("无权删除该评论");
                            w.comments.remove(c);
                            return Reply.prompt("删除成功");
                        }
                    }
                }
            }
            return Reply.forbid("评论不存在");
        });
        s.on("weibo.praiseAdd", r -> {
            String uid = r.requireUser().uid;
            return find(st, r).likedBy.add(uid) ? Reply.prompt("点赞成功") : Reply.forbid("已经赞过了");
        });
        s.on("weibo.praiseDelete", r -> {
            find(st, r).likedBy.remove(r.requireUser().uid);
            return Reply.prompt("已取消赞");
        });
        s.on("weibo.mainCollectAdd", r -> {
            find(st, r).collectedBy.add(r.requireUser().uid);
            return Reply.prompt("收藏成功");
        });
        s.on("weibo.mainCollectDelete", r -> {
            find(st, r).collectedBy.remove(r.requireUser().uid);
            return Reply.prompt("已取消收藏");
        });
        // Topics are the #names# weibos carry.
        s.on("weibo.topicList", r -> {
            if (r.i("page", 1) > 1) return Reply.pageEnd();
            String key = r.p("searchKeyword", "");
            java.util.Map<String, List<State.Weibo>> topics = topics(st);
            JSONArray out = new JSONArray();
            for (java.util.Map.Entry<String, List<State.Weibo>> e : topics.entrySet()) {
                if (!key.isEmpty() && !e.getKey().contains(key)) continue;
                out.add(topic(st, e.getKey(), e.getValue()));
            }
            return out.isEmpty() ? Reply.empty("还没有话题") : Reply.display(out);
        });
        s.on("weibo.topicInfo", r -> {
            String name = r.need("topicname");
            List<State.Weibo> ws = topics(st).getOrDefault(name, new ArrayList<State.Weibo>());
            JSONObject o = topic(st, name, ws);
            // An account topic opens as a page whose header shows its posters (up to 6), linking to the experts.
            o.put("viewpagetype", st.weiboAccountTopics.contains(name) ? 2 : 1);
            JSONArray top = new JSONArray();
            for (State.Weibo w : ws) {
                State.User u = st.users.get(w.uid);
                JSONObject icon = u == null ? null : obj("iconurl", CoreApi.icon(st, u));
                if (icon != null && top.size() < 6 && !top.contains(icon)) top.add(icon);
            }
            o.put("topuserinfos", top);
            o.put("descr", "#" + name + "#");
            o.put("mainaddbuttonshowstatus", 1);
            return Reply.display(o);
        });
        s.on("weibo.topicUserList", r -> {
            List<State.Weibo> ws = topics(st).get(r.need("topicname"));
            if (ws == null || ws.isEmpty()) return Reply.empty("还没有达人");
            if (r.i("page", 1) > 1) return Reply.pageEnd();
            java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (State.Weibo w : ws) counts.merge(w.uid, 1, Integer::sum);
            JSONArray list = new JSONArray();
            for (java.util.Map.Entry<String, Integer> e : counts.entrySet()) {
                State.User u = st.users.get(e.getKey());
                if (u != null) list.add(obj("uid", u.uid, "username", u.name, "icon", CoreApi.icon(st, u), "gender", u.gender,
                        "joindescr", "发布了" + e.getValue() + "条动态"));
            }
            return Reply.display(obj("list", list, "next_page", ""));
        });
        // Experts (达人): the users who posted weibos, most posts first; memberList keeps one tag (info_type),
        // memberIndex lists all and offers the tags as categories.
        s.on("weibo.memberIndex", r -> members(st, r, null));
        s.on("weibo.memberList", r -> members(st, r, r.p("info_type", "")));
        // Red packets: an added packet waits for payment; only a paid one is attached to a weibo.
        s.on("weibo.redPackCheck", r -> {
            State.User u = r.requireUser();
            for (State.RedPack p : st.redPacks.values()) {
                if (u.uid.equals(p.uid) && p.paid && p.mid == null) {
                    return Reply.parsed(obj("redpack", obj("id", p.id, "descr", p.descr), "hitmessage", "你有一个未使用的红包"));
                }
            }
            return Reply.parsed(obj("redpack", null, "hitmessage", ""));
        });
        s.on("weibo.redPackAdd", r -> {
            State.User u = r.requireUser();
            int type = r.i("type", 1);
            double money;
            try {
                money = Double.parseDouble(r.p(type == 1 ? "sendmaxmoney" : "sendsinglemoney", ""));
            } catch (RuntimeException e) {
                return Reply.forbid("请输入金额");
            }
            int num = r.i("sendmaxnum", 0);
            if (money <= 0 || num <= 0) return Reply.forbid("请输入红包个数和金额");
            State.RedPack p = new State.RedPack();
            p.id = st.nextId();
            p.uid = u.uid;
            p.num = num;
            p.total = type == 1 ? money : money * num;
            p.descr = r.p("wishing", "恭喜发财，大吉大利");
            st.redPacks.put(p.id, p);
            String payType = r.p("paytype", "1");
            // The order goes to the payment service; nothing here marks it paid.
            return Reply.parsed(obj("paytype", payType, "orderdata", "1".equals(payType)
                    ? "redpack_order_" + p.id : obj("appid", "", "partnerid", "", "prepayid", "redpack_" + p.id, "package", "Sign=WXPay",
                    "noncestr", p.id, "timestamp", String.valueOf(State.now()), "sign", "").toJSONString(),
                    "redpack", obj("id", p.id, "descr", p.descr)));
        });
        // The grab page: GET shows the packet, POST (signed in by the site cookie) grabs one share of a paid packet.
        s.onPath(REDPACK_PATH, r -> {
            State.RedPack p = st.redPacks.get(r.need("id"));
            if (p == null) throw Reply.fail("forbid", "红包不存在");
            State.User u = r.user();
            String body;
            if (!p.paid) {
                body = "<p>红包未支付</p>";
            } else if ("POST".equals(r.method) && u == null) {
                body = "<p>请先登录</p>";
            } else if ("POST".equals(r.method) && !p.grabbedBy.contains(u.uid) && p.grabbedBy.size() >= p.num) {
                body = "<p>红包已抢完</p>";
            } else if ("POST".equals(r.method)) {
                p.grabbedBy.add(u.uid);
                body = "<p>抢到 " + String.format("%.2f", p.total / p.num) + " 元</p>";
            } else {
                body = "<h1>" + p.descr + "</h1><p>已领取 " + p.grabbedBy.size() + "/" + p.num
                        + "</p><form method=\"post\"><input type=\"hidden\" name=\"id\" value=\"" + p.id + "\"><button>抢红包</button></form>";
            }
            return Reply.raw("text/html; charset=utf-8", ("<html><head><title>红包</title></head><body>" + body
                    + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        s.on("weibo.redPackCancel", r -> {
            State.User u = r.requireUser();
            State.RedPack p = st.redPacks.get(r.need("id"));
            if (p == null || !u.uid.equals(p.uid)) return Reply.forbid("红包不存在");
            st.redPacks.remove(p.id);
            return Reply.prompt(p.paid ? "红包已取消，金额将退回" : "红包已取消");
        });
    }

    static List<State.Weibo> weibos(State st) {
        synchronized (st) {
            List<State.Weibo> all = new ArrayList<>(st.weibos.values());
            Collections.reverse(all);
            return all;
        }
    }

    static State.Weibo find(State st, Req r) {
        State.Weibo w;
        synchronized (st) {
            w = st.weibos.get(r.need("mid"));
        }
        if (w == null) throw Reply.fail("forbid", "该动态不存在或已删除");
        return w;
    }

    private static Reply list(State st, Req r, boolean feed) {
        List<State.Weibo> all = new ArrayList<>();
        String tag = r.p("tagid"), topic = r.p("topic"), uid = r.p("uid"), group = r.p("groupid");
        String key = r.p("searchkeyword");
        for (State.Weibo w : weibos(st)) {
            if (tag != null && !tag.isEmpty() && !"1".equals(tag) && !tag.equals(w.tagid)) continue;
            if (topic != null && !topic.isEmpty() && !topic.equals(w.topic)) continue;
            if (uid != null && !uid.isEmpty() && !uid.equals(w.uid)) continue;
            if (group != null && !group.isEmpty() && !group.equals(w.groupid)) continue;
            if (key != null && !key.isEmpty() && (w.content == null || !w.content.contains(key))) continue;
            if ("1".equals(r.p("isonlyvideo")) && w.videourl == null) continue;
            all.add(w);
        }
        if ("hotList".equals(r.a())) {
            all.sort((a, b) -> b.likedBy.size() + b.comments.size() - a.likedBy.size() - a.comments.size());
        }
        return page(st, r, all, feed);
    }

    private static Reply page(State st, Req r, List<State.Weibo> all, boolean feed) {
        int page = Math.max(1, r.i("page", 1));
        if (all.isEmpty()) return Reply.empty("还没有动态");
        int from = (page - 1) * PAGE;
        // The vertical video pager's cursor: Base64 of {"mid":…}, the posts after that mid.
        String cursor = r.p("page", "").trim();
        String after = cursor.matches("\\d*") ? null : JSONObject.parseObject(new String(
                java.util.Base64.getMimeDecoder().decode(cursor), java.nio.charset.StandardCharsets.UTF_8)).getString("mid");
        for (int i = 0; after != null && i < all.size(); i++) if (after.equals(all.get(i).mid)) from = i + 1;
        if (from >= all.size()) return Reply.pageEnd();
        int to = Math.min(all.size(), from + PAGE);
        JSONArray items = new JSONArray();
        for (State.Weibo w : all.subList(from, to)) {
            JSONObject o = weibo(st, w, r.user());
            items.add(feed ? obj("type", "content", "data", o) : o);
        }
        String topic = r.p("topic");
        JSONArray games = new JSONArray();
        synchronized (st.weiboTopGames) {
            for (String[] g : st.weiboTopGames) games.add(obj("imgurl", g[0], "jumpurl", g[1], "width", 720, "height", 240, "type", g.length > 2 ? g[2] : "url"));
        }
        // after a cursor the next one names the last mid sent, so the pager's next call ends in page_end
        String next = cursor.matches("\\d*") ? (to < all.size() ? String.valueOf(page + 1) : "")
                : java.util.Base64.getEncoder().encodeToString(obj("mid", all.get(to - 1).mid).toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return Reply.display(obj("list", items, "next_page", next,
                "isallowadminshield", 0, "viewnavtitle", topic == null || topic.isEmpty() ? null : "#" + topic + "#",
                "topGameArr", feed && page == 1 && !games.isEmpty() ? games : null));
    }

    static JSONObject weibo(State st, State.Weibo w, State.User viewer) {
        State.User a = st.users.get(w.uid);
        JSONArray photos = new JSONArray();
        for (String url : w.images) {
            photos.add(obj("url", url, "thumb_url", url, "original_url", url, "pid", url.replaceAll("\\D", ""),
                    "width", 96, "height", 96, "thumb_width", 96, "thumb_height", 96));
        }
        JSONArray praises = new JSONArray();
        synchronized (w.likedBy) {
            for (String uid : w.likedBy) {
                State.User p = st.users.get(uid);
                if (p != null) praises.add(obj("uid", p.uid, "username", p.name, "usericon", CoreApi.icon(st, p)));
            }
        }
        JSONArray replies = new JSONArray();
        synchronized (w.comments) {
            for (State.Comment c : w.comments.subList(0, Math.min(10, w.comments.size()))) replies.add(comment(st, c, viewer));
        }
        JSONArray icons = new JSONArray();
        synchronized (w.appendIcons) {
            for (String[] i : w.appendIcons) icons.add(obj("icon_url", i[0], "link_url", i[1], "width_ratio_num", 1));
        }
        String me = viewer == null ? null : viewer.uid;
        State.WeiboGroup g = w.groupid == null ? null : st.weiboGroups.get(w.groupid);
        State.RedPack pack = w.redpackid == null ? null : st.redPacks.get(w.redpackid);
        return obj("type", 0, "mid", w.mid, "uid", w.uid, "username", a == null ? "" : a.name,
                "icon", a == null ? "" : CoreApi.icon(st, a), "gender", a == null ? "0" : a.gender,
                "content", w.content, "postdate", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(w.postdate * 1000)),
                "tagid", w.tagid, "tagname", tagName(w.tagid), "photo", photos, "replieInfos", replies,
                "replieNum", w.comments.size(), "praiseInfos", praises, "praiseNum", w.likedBy.size(),
                "collectionstatus", me != null && w.collectedBy.contains(me) ? 1 : 0,
                "isallowdelete", w.uid.equals(me) ? 1 : 0, "groupid", w.groupid, "redpackid", w.redpackid,
                "quanzi_groupid", g == null ? 0 : Integer.parseInt(g.id), "quanzi_groupname", g == null ? "" : g.name,
                "redpackpageurl", pack == null ? "" : st.config.apiRoot + REDPACK_PATH.substring(1) + "?id=" + pack.id,
                "redpackwishing", pack == null ? "" : pack.descr, "redpacksendtotalnum", pack == null ? "" : String.valueOf(pack.num),
                // the grab dialog first, while the viewer has not grabbed a share of the paid packet
                "isshowredpackalert", pack != null && pack.paid && me != null && !pack.grabbedBy.contains(me) ? 1 : 0,
                "appendicons", icons.isEmpty() ? null : icons, "videourl", w.videourl, "videoimageurl", w.videoimageurl, "videoimagewidth", w.videourl == null ? 0 : 720,
                "videoimageheight", w.videourl == null ? 0 : 1280,
                "share", obj("shareTitle", w.content, "shareDescr", w.content, "shareUrl", st.config.apiRoot + "weibo/" + w.mid,
                        "shareImageUrl", w.images.isEmpty() ? "" : w.images.get(0)));
    }

    private static Reply members(State st, Req r, String tag) {
        if (r.i("page", 1) > 1) return Reply.pageEnd();
        java.util.Map<String, List<State.Weibo>> byUser = new java.util.LinkedHashMap<>();
        for (State.Weibo w : weibos(st)) {
            if (tag == null || tag.isEmpty() || "1".equals(tag) || tag.equals(w.tagid)) {
                byUser.computeIfAbsent(w.uid, k -> new ArrayList<>()).add(w);
            }
        }
        List<java.util.Map.Entry<String, List<State.Weibo>>> ranked = new ArrayList<>(byUser.entrySet());
        ranked.sort((a, b) -> b.getValue().size() - a.getValue().size());
        State.User me = r.user();
        JSONArray infos = new JSONArray();
        for (java.util.Map.Entry<String, List<State.Weibo>> e : ranked) {
            State.User u = st.users.get(e.getKey());
            if (u == null) continue;
            JSONArray photos = new JSONArray();
            for (State.Weibo w : e.getValue()) for (String url : w.images) if (photos.size() < 4) photos.add(url);
            infos.add(obj("uid", u.uid, "username", u.name, "icon", CoreApi.icon(st, u), "gender", u.gender,
                    "descr", "发布了" + e.getValue().size() + "条动态", "photo_urls", photos,
                    "is_attent", me != null && st.isFollowing(me.uid, u.uid) ? 1 : 0));
        }
        if (infos.isEmpty()) return Reply.empty("还没有达人");
        JSONArray menus = new JSONArray();
        if (tag == null) {
            for (String[] t : TAGS) menus.add(obj("name", t[1], "type", t[0], "image_url", st.config.apiRoot + "static/tag/" + t[0] + ".png"));
        }
        return Reply.display(obj("info_title", tag == null ? "达人榜" : tagName(tag) + "达人", "menus", menus, "infos", infos, "next_page", ""));
    }

    static JSONObject comment(State st, State.Comment c, State.User viewer) {
        State.User a = st.users.get(c.uid);
        State.User to = c.toUid == null ? null : st.users.get(c.toUid);
        String me = viewer == null ? null : viewer.uid;
        return obj("cid", c.id, "content", c.content, "onlycontent", c.content, "uid", c.uid,
                "username", a == null ? "" : a.name, "tousername", to == null ? "" : to.name,
                "isallowdelete", c.uid.equals(me) ? 1 : 0);
    }

    static java.util.Map<String, List<State.Weibo>> topics(State st) {
        java.util.Map<String, List<State.Weibo>> m = new java.util.LinkedHashMap<>();
        for (State.Weibo w : weibos(st)) {
            if (w.topic != null) m.computeIfAbsent(w.topic, k -> new ArrayList<>()).add(w);
        }
        return m;
    }

    static JSONObject topic(State st, String name, List<State.Weibo> ws) {
        java.util.Set<String> users = new java.util.HashSet<>();
        int images = 0;
        for (State.Weibo w : ws) {
            users.add(w.uid);
            images += w.images.size();
        }
        return obj("topicname", name, "iconurl", st.config.apiRoot + "static/topic/" + Math.abs(name.hashCode()) + ".png",
                "imagenum", images, "usernum", users.size());
    }

    static String tagName(String id) {
        for (String[] t : TAGS) if (t[0].equals(id)) return t[1];
        return "";
    }

    private static JSONObject config(State st, Req r) {
        State.User u = r.user();
        String subs = u == null ? null : st.weiboTagSubs.get(u.uid);
        JSONArray tags = new JSONArray(), added = new JSONArray();
        for (String[] t : TAGS) {
            boolean sub = subs == null || ("," + subs + ",").contains("," + t[0] + ",");
            JSONObject o = obj("id", t[0], "name", t[1], "icon_url", st.config.apiRoot + "static/tag/" + t[0] + ".png",
                    "is_subscribe", sub ? 1 : 0);
            tags.add(o);
            if (sub) added.add(o);
        }
        // in the order the user saved (tagsSubscribe)
        JSONArray sorted = new JSONArray();
        for (String id : subs == null ? new String[0] : subs.split(",")) {
            for (Object o : added) if (id.equals(((JSONObject) o).getString("id"))) sorted.add(o);
        }
        return obj("tags", tags, "addTags", added, "subscribeSortTags", subs == null ? added : sorted,
                "reportReason", arr("广告", "色情", "谣言", "其他"), "submitType", 1, "redpackservicecharge", 0,
                "imageWatermark", obj("status", 0), "isSupportVideoAdd", st.weiboVideoAdd ? 1 : 0,
                "authorShowTypeOptions", arr(obj("name", "所有人", "value", 1), obj("name", "仅好友", "value", 2)));
    }
}
