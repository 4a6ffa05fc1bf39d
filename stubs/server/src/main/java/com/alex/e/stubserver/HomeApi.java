// Stand-in for the app's backend: the home channels (channel catalogue and each user's
// subscriptions, headline and channel article lists, article pages as HTML for the web view) and
// the local-life services page of the stand-in server.
package com.alex.e.stubserver;

import static com.alex.e.stubserver.CoreApi.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HomeApi {

    static void register(StubServer s) {
        State st = s.state();
        seed(st);
        s.on("shortcut.subscriptionInfos", r -> Reply.display(obj("sort_infos", sortInfos(st, r.user()))));
        s.on("shortcut.subscriptionAdd", r -> {
            State.User me = r.requireUser();
            List<Integer> ids = new ArrayList<>();
            for (String id : r.p("ids", "").split(",")) {
                if (channel(st, id.trim()) != null) ids.add(Integer.valueOf(id.trim()));
            }
            st.channelSubscriptions.put(me.uid, ids);
            return Reply.prompt("保存成功");
        });
        // Headlines (channel "main"): every article, the newest ones with a picture as slides.
        s.on("article.indexList", r -> Reply.page(r, articleItems(st, null), 10,
                obj("pics", slides(st, null), "extra_menu", new JSONArray(), "icon_image_menu_row_num", 0)));
        s.on("article.categoryList", r -> {
            String cateId = r.need("cateId");
            return Reply.page(r, articleItems(st, cateId), 10, obj("ppt_infos", slides(st, cateId), "list_style_type", 0,
                    "extra_menu", new JSONArray(), "extra_big_menu", new JSONArray(), "big_menu_show_status", 0));
        });
        s.on("article.clickAdd", r -> {
            State.Article a = article(st, r.need("id"));
            if (a == null) return Reply.forbid("文章不存在");
            synchronized (a) {
                a.hits++;
            }
            return Reply.prompt("ok");
        });
        s.onPath("/news/show.html", r -> {
            State.Article a = article(st, r.p("id", ""));
            if (a == null) return Reply.forbid("文章不存在");
            synchronized (a) {
                a.hits++;
            }
            return html(a.title, a.source + " " + BbsApi.date(a.postdate));
        });
        // Paste to open: the app sends clipboard text starting with a keyword; a code the server
        // handed out names the page, with a one-off token the page request carries.
        st.config.settingOverrides.put("copy_password", obj("check_status", 1, "keywords", CoreApi.arr("#")));
        s.on("copypassword.parse", r -> {
            String text = r.need("copy_password");
            for (java.util.Map.Entry<String, String[]> e : st.copyCodes.entrySet()) {
                if (!text.contains(e.getKey())) continue;
                String type = e.getValue()[0], target = e.getValue()[1];
                JSONObject page = "web-view".equals(type) ? obj("type", type, "url", target)
                        : obj("type", type, "id", target, "tid", target);
                return Reply.parsed(obj("window_show_status", 1, "copy_password_token", StubServer.md5(e.getKey() + st.nextId()),
                        "view_page", page));
            }
            return Reply.empty("");
        });
        s.on("zt.info2022", r -> {
            State.Special z = st.specials.get(r.need("id"));
            if (z == null) return Reply.forbid("专题不存在");
            List<Object> threads = new ArrayList<>();
            synchronized (z.tids) {
                for (int i = z.tids.size() - 1; i >= 0; i--) {
                    State.Topic t = st.topics.get(z.tids.get(i));
                    if (t == null || t.shielded) continue;
                    threads.add(obj("viewtype", 0, "type", "thread", "tid", t.tid, "subject", t.subject,
                            "postdate", BbsApi.date(t.postdate), "hits", t.hits, "image_url", ""));
                }
            }
            synchronized (z) {
                if (r.i("page", 1) == 1) z.visits++;
            }
            State.WeiboGroup g = z.groupId == null ? null : st.weiboGroups.get(z.groupId);
            State.User me = r.user();
            // a topic tied to a group takes posts from its members (the app asks others to join first)
            JSONObject zt = obj("id", z.id, "title", z.title, "descr", z.descr, "top_image_url", "", "totalvisit", z.visits,
                    "cyid", g == null ? "" : g.id, "cname", g == null ? "" : g.name,
                    "is_join", g != null && me != null && g.members.contains(me.uid) ? 1 : 0,
                    "is_show_publish", g == null ? 0 : 1, "zt_list_title", "专题帖子",
                    "totalthreads", threads.size());
            JSONObject share = obj("shareTitle", z.title, "shareDescr", z.descr, "shareUrl", st.config.apiRoot + "zt/" + z.id,
                    "shareImageUrl", "");
            int page = Math.max(1, r.i("page", 1)), from = (page - 1) * 10;
            // a topic with no thread yet still shows its head on the first page
            if (page > 1 && from >= threads.size()) return Reply.pageEnd();
            return Reply.display(obj("zt", zt, "share", share, "thread_infos",
                    threads.subList(Math.min(from, threads.size()), Math.min(threads.size(), from + 10))));
        });
        // joining the group (圈子) a topic or forum posts through: check, then join
        s.on("thread.GroupCheck", r -> {
            State.User me = r.requireUser();
            State.WeiboGroup g = st.weiboGroups.get(r.need("cyid"));
            if (g == null) return Reply.forbid("圈子不存在");
            if (g.members.contains(me.uid)) return Reply.parsed(obj("status", 0, "descr", "你已加入" + g.name));
            return Reply.parsed(obj("status", 1, "descr", "加入" + g.name + "后才能发帖，是否加入？"));
        });
        s.on("thread.GroupAdd", r -> {
            State.User me = r.requireUser();
            State.WeiboGroup g = st.weiboGroups.get(r.need("cyid"));
            if (g == null) return Reply.forbid("圈子不存在");
            g.members.add(me.uid);
            return Reply.parsed(obj("is_join", 1, "descr", "已加入" + g.name));
        });
        s.on("wechat.articleList", r -> wechatArticles(st, r));
        s.on("wechat.officialAccountInfos", r -> {
            State.User me = r.user();
            JSONArray cats = new JSONArray();
            JSONObject infos = new JSONObject(true);
            for (State.WechatAccount a : st.wechatAccounts.values()) {
                if (!infos.containsKey(a.category)) {
                    cats.add(obj("id", a.category, "name", a.category));
                    infos.put(a.category, new JSONArray());
                }
                infos.getJSONArray(a.category).add(account(a, me));
            }
            return Reply.display(obj("categorys", cats, "infos", infos));
        });
        // a tapped official-account article is counted as one read
        s.on("wechat.articleClick", r -> {
            State.Article a = article(st, r.need("id"));
            if (a == null) return Reply.forbid("文章不存在");
            synchronized (a) {
                a.hits++;
            }
            return Reply.prompt("ok");
        });
        s.on("wechat.officialAccountSingleAdd", r -> follow(st, r, true));
        s.on("wechat.officialAccountSingleDelete", r -> follow(st, r, false));
        s.on("left.menuList2023", r -> lifePage(st, r));
        s.onPath("/life/service.html", r -> {
            for (State.LifeService l : st.lifeServices) {
                if (l.id.equals(r.p("id"))) return html(l.name, "");
            }
            return Reply.forbid("服务不存在");
        });
        // a service's tile picture: the site draws the name into it (the app shows only the picture)
        s.onPath("/life/icon.png", r -> {
            for (State.LifeService l : st.lifeServices) {
                if (l.id.equals(r.p("id"))) return tile(l.name);
            }
            return Reply.forbid("服务不存在");
        });
        s.on("left.menuAddClickNum2023", r -> {
            String id = r.need("id");
            for (State.LifeService l : st.lifeServices) {
                if (id.equals(l.id)) {
                    synchronized (l) {
                        l.clicks++;
                    }
                    return Reply.prompt("ok");
                }
            }
            // the forum tab's menu entries (BbsApi left.bbsList2023) are counted too
            State.Forum f = id.startsWith("forum") ? st.forums.get(id.substring(5)) : null;
            if (f != null) {
                synchronized (f) {
                    f.clicks++;
                }
                return Reply.prompt("ok");
            }
            return Reply.forbid("服务不存在");
        });
        s.on("activity.list", r -> {
            List<Object> items = new ArrayList<>();
            synchronized (st.activities) {
                for (State.Article a : st.activities) {
                    items.add(obj("id", a.id, "title", a.title, "time_descr", BbsApi.date(a.postdate), "cateogry_name", a.source,
                            "cateogry_color", "", "apply_status_num", 0, "click_num", String.valueOf(a.hits),
                            "image_url", firstPic(a), "url", st.config.apiRoot + "news/show.html?id=" + a.id));
                }
            }
            return Reply.page(r, items, 10, obj());
        });
        s.on("originalarticle.list", r -> {
            String topic = r.p("topic_id", "");
            List<Object> items = new ArrayList<>();
            synchronized (st.originals) {
                for (State.Article a : st.originals) {
                    if (!topic.isEmpty() && !topic.equals(a.cateId)) continue;
                    items.add(obj("id", a.id, "title", a.title, "image_url", firstPic(a), "time", BbsApi.date(a.postdate),
                            "jump_url", st.config.apiRoot + "news/show.html?id=" + a.id, "is_top", 0));
                }
            }
            String url = st.config.apiRoot + "original/" + topic;
            return Reply.page(r, items, 10, obj("topic", obj("share_title", "原创", "share_desc", items.size() + "篇原创",
                    "share_url", url, "share_image_url", "")));
        });
        s.on("originalarticle.clickNumAdd", r -> {
            State.Article a = article(st, r.need("id"));
            if (a == null) return Reply.forbid("文章不存在");
            synchronized (a) {
                a.hits++;
            }
            return Reply.prompt("ok");
        });
        // The older special topic page (SpecialTopicFragment): one page of the topic's threads.
        s.on("zhuanti.info", r -> {
            State.Special z = st.specials.get(r.need("id"));
            if (z == null) return Reply.forbid("专题不存在");
            if (r.i("page", 1) > 1) return Reply.pageEnd();
            List<Object> items = new ArrayList<>();
            synchronized (z.tids) {
                for (int i = z.tids.size() - 1; i >= 0; i--) {
                    State.Topic t = st.topics.get(z.tids.get(i));
                    if (t == null || t.shielded) continue;
                    items.add(obj("id", t.tid, "tid", t.tid, "zhiboid", "", "title", t.subject, "author", BbsApi.name(st, t.uid),
                            "insert_time", BbsApi.date(t.postdate), "click_num", String.valueOf(t.hits),
                            "url", "http://m.forum.example/read.php?tid=" + t.tid, "top_status", t.top, "viewtype", "thread",
                            "image_urls", new JSONArray()));
                }
            }
            synchronized (z) {
                z.visits++;
            }
            return Reply.display(obj("zhuanti", obj("title", z.title, "descr", z.descr, "top_image_url", ""),
                    "article_infos", items, "share", obj("shareTitle", z.title, "shareDescr", z.descr,
                            "shareUrl", st.config.apiRoot + "zt/" + z.id, "shareImageUrl", "")));
        });
        // The shortcut grid's head: today's date and the weather the site knows for the user's area.
        s.on("other.indexShortcut", r -> {
            String area = r.p("district", "");
            if (!st.weather.containsKey(area)) area = r.p("city", area);
            String[] w = st.weather.get(area);
            java.util.Date now = new java.util.Date();
            return Reply.display(obj("date", new java.text.SimpleDateFormat("M月d日").format(now),
                    "week", new java.text.SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(now), "lunar", "", "area", area,
                    "today_weather", w == null ? null : obj("text", w[0], "temp", w[1], "aqi", w[2], "image_url", ""),
                    "tomorrow_weather", w == null ? null : obj("text", w[3], "temp_desc", w[4], "image_url", "")));
        });
    }

    static String firstPic(State.Article a) {
        return a.pics.isEmpty() ? "" : a.pics.split(",")[0];
    }

    /** Site configuration a fresh server starts with: the channel catalogue and the life menu. */
    static void seed(State st) {
        State.Channel news = st.addChannel("推荐", "recommend_article", "1", 1);
        news.categoryId = 1;
        for (State.Forum f : st.forums.values()) {
            if ("本地新闻".equals(f.name)) st.addChannel("本地", "forum", f.fid, 0).categoryId = 2;
        }
        for (String[] l : new String[][]{{"top", "找工作"}, {"top", "租房子"}, {"middle", "查快递"}, {"bottom", "办事指南"}}) {
            State.LifeService service = st.addLifeService(l[0], l[1], null);
            service.jumpUrl = st.config.apiRoot + "life/service.html?id=" + service.id;
        }
    }

    static State.Channel channel(State st, String id) {
        synchronized (st.channels) {
            for (State.Channel c : st.channels) if (String.valueOf(c.id).equals(id)) return c;
        }
        return null;
    }

    static State.Article article(State st, String id) {
        synchronized (st.articles) {
            for (State.Article a : st.articles) if (a.id.equals(id)) return a;
        }
        for (List<State.Article> list : java.util.Arrays.asList(st.activities, st.originals)) {
            synchronized (list) {
                for (State.Article a : list) if (a.id.equals(id)) return a;
            }
        }
        for (State.WechatAccount w : st.wechatAccounts.values()) {
            synchronized (w.articles) {
                for (State.Article a : w.articles) if (a.id.equals(id)) return a;
            }
        }
        return null;
    }

    /** HomeInfo list: the user's channels in the user's order, then the others unsubscribed. */
    static JSONArray sortInfos(State st, State.User me) {
        List<Integer> mine = me == null ? null : st.channelSubscriptions.get(me.uid);
        JSONArray out = new JSONArray();
        List<State.Channel> rest = new ArrayList<>();
        synchronized (st.channels) {
            if (mine != null) {
                for (Integer id : mine) {
                    State.Channel c = channel(st, String.valueOf(id));
                    if (c != null) out.add(homeInfo(c, 1));
                }
            }
            for (State.Channel c : st.channels) {
                if (mine == null) out.add(homeInfo(c, 1));
                else if (!mine.contains(c.id)) rest.add(c);
            }
        }
        for (State.Channel c : rest) out.add(homeInfo(c, c.must == 1 ? 1 : 0));
        return out;
    }

    static JSONObject homeInfo(State.Channel c, int subscribed) {
        return obj("id", c.id, "name", c.name, "type", c.type, "value", c.value, "is_subscribe", subscribed,
                "is_must", c.must, "category_id", c.categoryId, "list_style_type", 0, "icon_url", "");
    }

    static JSONObject topLine(State st, State.Article a) {
        JSONObject line = obj("id", a.id, "info_unique_id", "article_" + a.id, "datatype", a.viewtype, "viewtype", a.viewtype,
                "title", a.title, "url", a.url != null ? a.url : st.config.apiRoot + "news/show.html?id=" + a.id, "pics", a.pics,
                "fromsource", a.source, "hits", String.valueOf(a.hits), "postdate", BbsApi.date(a.postdate));
        line.putAll(a.target);
        return line;
    }

    /** The articles of a channel (all of them for cateId null), newest first. */
    static List<Object> articleItems(State st, String cateId) {
        List<Object> out = new ArrayList<>();
        synchronized (st.articles) {
            for (State.Article a : st.articles) {
                if (cateId == null || cateId.equals(a.cateId)) out.add(topLine(st, a));
            }
        }
        return out;
    }

    static JSONArray slides(State st, String cateId) {
        JSONArray out = new JSONArray();
        synchronized (st.articles) {
            for (State.Article a : st.articles) {
                if ((cateId == null || cateId.equals(a.cateId)) && !a.pics.isEmpty() && out.size() < 5) {
                    out.add(topLine(st, a));
                }
            }
        }
        return out;
    }

    static JSONObject account(State.WechatAccount a, State.User me) {
        return obj("mark", a.mark, "name", a.name, "descr", a.descr, "icon_url", "", "article_total_num", a.articles.size(),
                "is_selected", me != null && a.followers.contains(me.uid) ? 1 : 0);
    }

    static Reply follow(State st, Req r, boolean on) {
        State.User me = r.requireUser();
        State.WechatAccount a = st.wechatAccounts.get(r.need("mark"));
        if (a == null) return Reply.forbid("公众号不存在");
        if (on) a.followers.add(me.uid);
        else a.followers.remove(me.uid);
        return Reply.prompt(on ? "订阅成功" : "已取消订阅");
    }

    /**
     * HomeWechat: one account's articles (official_account given), or the articles of the accounts
     * the user follows (all accounts for a guest or a user following none) with the accounts to
     * recommend.
     */
    static Reply wechatArticles(State st, Req r) {
        State.User me = r.user();
        String mark = r.p("official_account");
        List<State.WechatAccount> from = new ArrayList<>();
        JSONObject wrap = obj("ranking_list_page_url", "");
        if (mark != null && !mark.isEmpty()) {
            State.WechatAccount a = st.wechatAccounts.get(mark);
            if (a == null) return Reply.forbid("公众号不存在");
            from.add(a);
            JSONObject info = account(a, me);
            info.put("share_title", a.name);
            info.put("share_desc", a.descr);
            info.put("share_url", st.config.apiRoot + "wechat/" + a.mark);
            info.put("share_image_url", "");
            wrap.put("official_account", info);
        } else {
            JSONArray recommend = new JSONArray();
            for (State.WechatAccount a : st.wechatAccounts.values()) {
                if (me != null && a.followers.contains(me.uid)) from.add(a);
                else recommend.add(account(a, me));
            }
            if (from.isEmpty()) from.addAll(st.wechatAccounts.values());
            wrap.put("recommend_official_accounts", recommend);
        }
        List<State.Article> all = new ArrayList<>();
        java.util.Map<State.Article, State.WechatAccount> owner = new java.util.HashMap<>();
        for (State.WechatAccount a : from) {
            synchronized (a.articles) {
                for (State.Article x : a.articles) {
                    all.add(x);
                    owner.put(x, a);
                }
            }
        }
        all.sort((x, y) -> Long.compare(y.postdate, x.postdate) != 0 ? Long.compare(y.postdate, x.postdate)
                : Integer.compare(Integer.parseInt(y.id), Integer.parseInt(x.id)));
        List<Object> items = new ArrayList<>();
        for (State.Article x : all) {
            items.add(obj("id", x.id, "title", x.title, "image_url", "", "update_time", BbsApi.date(x.postdate),
                    "jump_url", st.config.apiRoot + "news/show.html?id=" + x.id,
                    "official_account_mark", owner.get(x).mark, "official_account_name", owner.get(x).name));
        }
        return Reply.page(r, items, 10, wrap);
    }

    /** LifeData2023: the service menu on the first page, then the threads of the life forum. */
    static Reply lifePage(State st, Req r) {
        State.Forum forum = null;
        synchronized (st) {
            for (State.Forum f : st.forums.values()) {
                if ("生活".equals(f.group)) {
                    forum = f;
                    break;
                }
            }
        }
        JSONObject wrap = obj("forum", forum == null ? null : obj("fid", forum.fid, "name", forum.name,
                "topic_type_infos", BbsApi.topicTypes(forum), "defalut_type", forum.defaultType),
                "config", obj("title", forum == null ? "生活" : forum.name, "is_show_right_push", 1, "right_push_text", "发布",
                        "dialog_title", "发布信息", "is_show_bottom_push", 1, "bottom_push_text", "发帖",
                        "is_show_bottom_search", 1, "bottom_search_text", "搜索"),
                "ppt_infos", forum == null ? new JSONArray() : BbsApi.slides(st, forum.fid), "indexmenuviewbg_url", "", "indexmenuviewbg_w", 0, "indexmenuviewbg_h", 0);
        if (r.i("page", 1) == 1) {
            for (String section : new String[]{"top", "middle", "bottom"}) {
                JSONArray items = new JSONArray();
                synchronized (st.lifeServices) {
                    for (State.LifeService l : st.lifeServices) {
                        if (section.equals(l.section)) {
                            // the picture's own size (tile())
                            JSONObject item = obj("id", l.id, "name", l.name, "jump_url", l.jumpUrl, "icon_url", l.iconUrl,
                                    "icon_w", 240, "icon_h", 120, "descr", "", "view_type", l.viewType);
                            item.putAll(l.target);
                            items.add(item);
                        }
                    }
                }
                wrap.put(section, items);
            }
        }
        List<State.Topic> topics = forum == null ? new ArrayList<>() : BbsApi.topics(st, forum.fid, null, false);
        // A type chip (typeid, none or "0" for all) keeps that type's threads.
        String typeid = r.p("typeid", "0");
        topics.removeIf(t -> !"0".equals(typeid) && !typeid.equals(t.typeId));
        List<Object> threads = BbsApi.threadItems(st, topics);
        if (threads.isEmpty() && r.i("page", 1) == 1) {
            // The service menu is the page even with no thread yet.
            wrap.put("list", new JSONArray());
            wrap.put("next_page", "");
            return Reply.display(wrap);
        }
        return Reply.page(r, threads, 10, wrap);
    }

    static Reply tile(String name) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x2A7DE1));
        g.fillRect(0, 0, 240, 120);
        g.setColor(java.awt.Color.WHITE);
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // a long name gets a smaller size so that it fits the tile
        g.setFont(tileFont().deriveFont(Math.min(40f, 224f / Math.max(1, name.length()))));
        java.awt.FontMetrics m = g.getFontMetrics();
        g.drawString(name, (240 - m.stringWidth(name)) / 2, (120 - m.getHeight()) / 2 + m.getAscent());
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return Reply.raw("image/png", out.toByteArray());
    }

    private static java.awt.Font tileFont;

    /** The Noto CJK face of Robolectric's native runtime (test class path): the JDK's fonts lack Chinese glyphs. */
    static synchronized java.awt.Font tileFont() throws java.io.IOException {
        if (tileFont == null) {
            try (java.io.InputStream in = HomeApi.class.getResourceAsStream("/fonts/NotoSansCJK-Regular.ttc")) {
                tileFont = java.awt.Font.createFonts(in)[0].deriveFont(java.awt.Font.BOLD);
            } catch (java.awt.FontFormatException e) {
                throw new java.io.IOException(e);
            }
        }
        return tileFont;
    }

    static Reply html(String title, String text) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>";
        return Reply.raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
