// Stand-in for the app's backend: the forum part of the stand-in server (forum index, forum info,
// thread lists, reading a thread with its replies, polls and debates, reply, publish, uploads,
// likes, favourites, shares, reports, moderation and thread search), answered from the State.
package com.alex.e.stubserver;

import static com.alex.e.stubserver.CoreApi.arr;
import static com.alex.e.stubserver.CoreApi.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BbsApi {
    static final int PAGE = 20;

    static void register(StubServer s) {
        State st = s.state();
        // ---- forum index, forum info, thread lists ----
        s.on("left.bbsList2023", r -> {
            // The menu grid holds the forums (a tap opens the forum) and the forum picker; the tabs list the newest or the hottest threads.
            JSONArray menus = new JSONArray();
            synchronized (st) {
                for (State.Forum f : st.forums.values()) {
                    menus.add(obj("id", "forum" + f.fid, "name", f.name, "icon_url", "", "view_type", "fid", "fid", f.fid));
                }
            }
            menus.add(obj("id", "all_form", "name", "全部版块", "icon_url", "", "view_type", "all_form"));
            JSONObject wrap = obj("forum", newForums(st, r.user()), "config", obj("top_title", "论坛", "right_push_text", "发帖提问",
                    "is_show_right_push", 1, "tab", arr(obj("id", "new", "name", "最新"), obj("id", "hot", "name", "热门"))),
                    "ppt_infos", slides(st, null), "top", new JSONArray(),
                    "middle", menus, "bottom", new JSONArray(), "typeid", r.p("typeid", ""), "timeType", r.p("timeType", ""));
            List<Object> all = threadItems(st, topics(st, null, "hot".equals(r.p("typeid")) ? "hot" : "lastpost", false));
            // The index (forums, menus) shows even before any thread exists.
            if (all.isEmpty() && r.i("page", 1) == 1) return Reply.display(wrap.fluentPut("list", all).fluentPut("next_page", ""));
            return Reply.page(r, all, PAGE, wrap);
        });
        s.on("other.bbsIndex", r -> Reply.display(newForums(st, r.user())));
        s.on("forum.info2023", r -> {
            State.Forum f = forum(st, r);
            return Reply.display(obj("forum", infoForum(st, f, r.user()), "ppt_infos", slides(st, f.fid), "top", new JSONArray(),
                    "middle", new JSONArray(), "bottom", new JSONArray()));
        });
        s.on("forum.info", r -> {
            State.Forum f = forum(st, r);
            return Reply.display(obj("forum", infoForum(st, f, r.user())));
        });
        s.on("forum.collectAdd", r -> {
            forum(st, r).collectedBy.add(r.requireUser().uid);
            return Reply.prompt("收藏成功");
        });
        s.on("forum.collectDelete", r -> {
            forum(st, r).collectedBy.remove(r.requireUser().uid);
            return Reply.prompt("已取消收藏");
        });
        s.on("thread.forumThreadList", r -> {
            State.Forum f = forum(st, r);
            List<State.Topic> all = topics(st, f.fid, r.p("listsort", "lastpost"), "3".equals(r.p("digest")));
            List<State.Topic> top = new ArrayList<>();
            for (State.Topic t : all) if (t.top == 1) top.add(t);
            JSONObject wrap = obj("fid", f.fid, "fname", f.name, "cname", f.group, "toplist", threadItems(st, top));
            return Reply.page(r, threadItems(st, all), PAGE, wrap);
        });
        s.on("thread.extraList", r -> {
            List<State.Topic> all = topics(st, null, "hot".equals(r.p("type")) ? "hot" : "postdate", "digest".equals(r.p("type")));
            JSONArray tids = new JSONArray();
            for (State.Topic t : all) tids.add(t.tid);
            return Reply.page(r, threadItems(st, all), PAGE, obj("page_tids", tids));
        });
        s.on("thread.groupThreadList", r -> {
            State.Forum f = st.forums.get(r.need("cyid"));
            if (f == null) return Reply.forbid("圈子不存在");
            JSONObject wrap = obj("fid", f.fid, "fname", f.name, "ifcheck", 0, "is_join", r.user() != null && f.collectedBy.contains(r.user().uid) ? 1 : 0);
            return Reply.page(r, threadItems(st, topics(st, f.fid, "lastpost", false)), PAGE, wrap);
        });
        s.on("thread.searchThread", r -> {
            String kw = r.need("keyword");
            String fid = r.p("fid", r.p("cyid"));
            List<State.Topic> hits = new ArrayList<>();
            for (State.Topic t : topics(st, fid == null || fid.isEmpty() ? null : fid, "postdate", false)) {
                if (t.subject.contains(kw) || (t.content != null && t.content.contains(kw))) hits.add(t);
            }
            return Reply.page(r, threadItems(st, hits), PAGE, obj());
        });
        s.on("other.searchIndex", r -> Reply.display(obj("hot_keywords", new JSONArray(new ArrayList<Object>(st.hotKeywords)))));

        // ---- reading a thread ----
        s.on("thread.threadShow", r -> threadShow(st, r));
        s.on("thread.jumpPageNum", r -> {
            State.Topic t = topic(st, r);
            int index = 0;
            synchronized (t.replies) {
                for (int i = 0; i < t.replies.size(); i++) if (t.replies.get(i).pid.equals(r.p("pid"))) index = i;
            }
            return Reply.parsed(obj("jump_page_num", index / PAGE + 1));
        });
        s.on("thread.pollAdd", r -> {
            State.User u = r.requireUser();
            State.Topic t = topic(st, r);
            if (t.pollOptions.isEmpty()) return Reply.forbid("该帖没有投票");
            if (t.pollVotes.containsKey(u.uid)) return Reply.forbid("您已经投过票了");
            List<Integer> picks = new ArrayList<>();
            for (String id : r.need("selectOptionIds").split(",")) {
                int i = Integer.parseInt(id.trim()) - 1;
                if (i < 0 || i >= t.pollOptions.size()) return Reply.forbid("选项不存在");
                if (!picks.contains(i)) picks.add(i);
            }
            if (picks.size() > t.pollMax) return Reply.forbid("最多可选" + t.pollMax + "项");
            t.pollVotes.put(u.uid, picks);
            return Reply.parsed(poll(t, u));
        });
        s.on("thread.debateVoteAdd", r -> {
            State.User u = r.requireUser();
            State.Topic t = topic(st, r);
            String side = r.need("standpoint");
            if (t.debateOb == null) return Reply.forbid("该帖没有辩论");
            if (!"1".equals(side) && !"2".equals(side)) return Reply.forbid("立场不正确");
            if (t.debateVotes.containsKey(u.uid)) return Reply.forbid("您已经表明过立场了");
            t.debateVotes.put(u.uid, side);
            return Reply.parsed(debate(t, u));
        });
        s.on("thread.pollLogList", r -> {
            State.Topic t = topic(st, r);
            List<Object> voters = new ArrayList<>();
            for (Map.Entry<String, List<Integer>> e : t.pollVotes.entrySet()) {
                String opt = r.p("optionId");
                if (opt == null || opt.isEmpty() || e.getValue().contains(Integer.parseInt(opt) - 1)) voters.add(voter(st, e.getKey()));
            }
            return Reply.page(r, voters, PAGE, obj());
        });
        s.on("thread.debateVoteList", r -> {
            State.Topic t = topic(st, r);
            List<Object> voters = new ArrayList<>();
            for (Map.Entry<String, String> e : t.debateVotes.entrySet()) {
                String side = r.p("standpoint");
                if (side == null || side.isEmpty() || side.equals(e.getValue())) voters.add(voter(st, e.getKey()));
            }
            return Reply.page(r, voters, PAGE, obj());
        });
        s.on("thread.pingList", r -> {
            State.Topic t = topic(st, r);
            List<Object> list = new ArrayList<>();
            for (String uid : praisers(t, r.p("pid"))) {
                JSONObject v = voter(st, uid);
                v.put("pingdate", "");
                v.put("record", "");
                list.add(v);
            }
            return Reply.page(r, list, PAGE, obj("top_descr", list.size() + "人赞过"));
        });

        // ---- reply and publish ----
        s.on("thread.upload", r -> Reply.parsed(obj("attachments", uploads(st, r))));
        // PublishPresenter2.uploadImages sends a reply's pictures as image[0..] and its voice as image[9];
        // ThreadReplyPresenter.showToast reads the pictures' addresses (comma-separated), then '|' and the voice's.
        s.on("file.upload", r -> {
            JSONArray files = uploads(st, r);
            StringBuilder images = new StringBuilder();
            String voice = "";
            int i = 0;
            for (String name : r.files.keySet()) {
                String url = files.getJSONObject(i++).getString("content");
                if ("image[9]".equals(name)) voice = url;
                else images.append(images.length() == 0 ? "" : ",").append(url);
            }
            return Reply.of("upload_success", images + (images.length() > 0 && !voice.isEmpty() ? "|" : "") + voice);
        });
        s.on("posts.threadReply", r -> {
            State.User u = r.requireUser();
            State.Topic t = topic(st, r);
            if (t.locked == 1) return Reply.forbid("该帖已锁定，不能回复");
            String text = r.p("relpyContent", "");
            String att = r.p("attachments", "");
            if (text.trim().isEmpty() && att.isEmpty()) return Reply.forbid("回复内容不能为空");
            State.Reply p = st.addReply(t.tid, u.uid, html(text) + images(att));
            String quote = r.p("pid");
            if (quote != null && !quote.isEmpty() && reply(t, quote) != null) p.quotePid = quote;
            JSONObject v = post(st, t, p, u);
            int n = t.replies.size();
            v.put("content", p.content);
            v.put("imageThumbsUrls", thumbs(Collections.singletonList(p.content)));
            v.put("quotePid", p.quotePid == null ? 0 : Integer.parseInt(p.quotePid));
            v.put("replyNum", n);
            v.put("totalPage", (n + PAGE - 1) / PAGE);
            v.put("curPage", (n + PAGE - 1) / PAGE);
            return Reply.parsed(v);
        });
        s.on("thread.mainAdd", r -> {
            State.User u = r.requireUser();
            State.Forum f = forum(st, r);
            String subject = r.need("subject").trim();
            if (subject.isEmpty()) return Reply.forbid("标题不能为空");
            State.Topic t = st.addTopic(f.fid, u.uid, subject, fullContent(r.p("fullcontent", "")));
            t.typeId = r.p("typeid", "");
            for (int i = 0; r.p("polloptionnames[" + i + "]") != null; i++) {
                String name = r.p("polloptionnames[" + i + "]").trim();
                if (!name.isEmpty()) t.pollOptions.add(name);
            }
            t.pollMax = Math.max(1, r.i("pollchoicemaxnum", 1));
            if (r.p("debateobtitle") != null && r.p("debateretitle") != null) {
                t.debateOb = r.p("debateobtitle");
                t.debateRe = r.p("debateretitle");
            }
            // PostThreadResult: the publish screen returns RESULT_OK to a caller waiting for it, else opens the thread.
            return Reply.parsed(obj("tid", t.tid, "subject", t.subject));
        });

        // ---- like, favourite, share, report ----
        // type 1 likes (praise1), any other type dislikes (praise0)
        s.on("thread.threadPraiseEdit", r -> {
            State.User u = r.requireUser();
            State.Topic t = topic(st, r);
            boolean like = "1".equals(r.p("type", "1"));
            (like ? t.praisedBy : t.dislikedBy).add(u.uid);
            (like ? t.dislikedBy : t.praisedBy).remove(u.uid);
            return Reply.prompt(like ? "点赞成功" : "已踩");
        });
        s.on("thread.threadPraiseCancel", r -> {
            State.Topic t = topic(st, r);
            t.praisedBy.remove(r.requireUser().uid);
            return Reply.prompt("已取消赞");
        });
        s.on("posts.praiseEdit", r -> {
            State.User u = r.requireUser();
            State.Reply p = replyById(st, r.need("pid"));
            p.praisedBy.add(u.uid);
            return Reply.prompt("点赞成功");
        });
        s.on("posts.praiseCancel", r -> {
            replyById(st, r.need("pid")).praisedBy.remove(r.requireUser().uid);
            return Reply.prompt("已取消赞");
        });
        s.on("thread.userCollectionThreadAdd", r -> {
            topic(st, r).collectedBy.add(r.requireUser().uid);
            st.collectTimes.put(r.requireUser().uid + "|" + topic(st, r).tid, State.now());
            return Reply.prompt("收藏成功");
        });
        s.on("thread.userCollectionThreadDel", r -> {
            topic(st, r).collectedBy.remove(r.requireUser().uid);
            return Reply.prompt("已取消收藏");
        });
        s.on("other.shareLogAdd", r -> {
            String tid = r.p("tid", r.p("id"));
            State.Topic t = tid == null ? null : st.topics.get(tid);
            if (t != null) synchronized (t) { t.shares++; }
            return Reply.prompt("分享成功");
        });
        s.on("thread.threadReport", r -> {
            State.User u = r.requireUser();
            State.Topic t = topic(st, r);
            String reason = r.p("reason", r.p("content", "")).trim();
            if (reason.isEmpty()) return Reply.forbid("请选择举报原因");
            t.reports.add(u.uid + ":" + (r.p("pid") == null ? "" : r.p("pid")) + ":" + reason);
            return Reply.prompt("举报成功，我们会尽快处理");
        });

        // ---- moderation: only a moderator, or the author deleting their own thread ----
        s.on("thread.topicDelete", r -> {
            State.User u = r.requireUser();
            State.Topic t = topic(st, r);
            if (!u.admin && !u.uid.equals(t.uid)) return Reply.forbid("您没有权限删除该帖");
            synchronized (st) {
                st.topics.remove(t.tid);
            }
            return Reply.prompt("删除成功");
        });
        s.on("posts.replyDelete", r -> {
            State.User u = r.requireUser();
            State.Topic t = topic(st, r);
            State.Reply p = reply(t, r.need("pid"));
            if (p == null) return Reply.forbid("回复不存在");
            if (!u.admin && !u.uid.equals(p.uid)) return Reply.forbid("您没有权限删除该回复");
            t.replies.remove(p);
            return Reply.parsed(obj("totalPage", Math.max(1, (t.replies.size() + PAGE - 1) / PAGE)));
        });
        s.on("thread.topicLock", r -> moderate(r, st, t -> t.locked = "1".equals(r.p("locked")) ? 1 : 0, "操作成功"));
        s.on("thread.topicMove", r -> moderate(r, st, t -> t.fid = forumOf(st, r.need("to_fid")).fid, "移动成功"));
        // with a pid, the reply is topped within its thread (帖内置顶), else the thread in its forum
        s.on("thread.toppedEdit", r -> moderate(r, st, t -> {
            State.Reply p = reply(t, r.p("pid", ""));
            if (p != null) p.top = "add".equals(r.p("type")) ? 1 : 0;
            else t.top = "add".equals(r.p("type")) ? 1 : 0;
        }, "操作成功"));
        s.on("thread.shieldAdd", r -> moderate(r, st, t -> shield(t, r.p("pid"), true), "屏蔽成功"));
        s.on("thread.shieldCancel", r -> moderate(r, st, t -> shield(t, r.p("pid"), false), "已取消屏蔽"));
        s.on("thread.topicCopy", r -> moderate(r, st, t -> {
            State.Topic copy = st.addTopic(forumOf(st, r.need("to_fid")).fid, t.uid, t.subject, t.content);
            copy.postdate = t.postdate;
        }, "复制成功"));
        s.on("thread.topicPush", r -> moderate(r, st, t -> {
            t.pushDays = Integer.parseInt(r.need("timelimit"));
            t.pushNotify = "1".equals(r.p("ifmsg"));
            t.pushReason = r.p("atccontent");
        }, "提前成功"));
        s.on("thread.topicDown", r -> moderate(r, st, t -> t.downDays = Integer.parseInt(r.need("timelimit")), "压帖成功"));
        s.on("thread.topicUnite", r -> {
            State.User u = r.requireUser();
            State.Topic to = st.topics.get(r.need("totid"));
            if (to == null) return Reply.forbid("帖子不存在或已被删除");
            if (!u.admin) return Reply.forbid("您没有管理权限");
            List<State.Topic> from = new ArrayList<>();
            for (String tid : r.need("fromtids").split("[,，\\s]+")) {
                State.Topic t = st.topics.get(tid.trim());
                if (t == null || t == to) return Reply.forbid("帖子" + tid.trim() + "不存在");
                from.add(t);
            }
            // The merged threads' posts follow the target's, their text as a reply each.
            for (State.Topic t : from) {
                State.Reply head = st.addReply(to.tid, t.uid, t.content);
                head.postdate = t.postdate;
                synchronized (t.replies) {
                    for (State.Reply p : t.replies) {
                        p.tid = to.tid;
                        to.replies.add(p);
                    }
                }
                synchronized (st) {
                    st.topics.remove(t.tid);
                }
            }
            return Reply.prompt("合并成功");
        });
        s.on("thread.ContentEdit", r -> {
            State.User u = r.requireUser();
            State.Topic t = topic(st, r);
            String pid = r.p("pid", "");
            State.Reply p = pid.isEmpty() ? null : reply(t, pid);
            if (!pid.isEmpty() && p == null) return Reply.forbid("回复不存在");
            if (!u.admin) return Reply.forbid("您没有管理权限");
            if (!"submit".equals(r.p("step"))) {
                return Reply.display(obj("subject", p == null ? t.subject : "", "content", p == null ? t.content : p.content));
            }
            String content = r.need("content");
            synchronized (t) {
                if (p != null) p.content = content;
                else {
                    t.content = content;
                    if (!r.p("subject", "").trim().isEmpty()) t.subject = r.p("subject").trim();
                }
            }
            return Reply.prompt("修改成功");
        });
        s.on("thread.imageDelete", r -> {
            State.User u = r.requireUser();
            State.Topic t = topic(st, r);
            String pid = r.p("pid", "");
            State.Reply p = pid.isEmpty() ? null : reply(t, pid);
            if (!pid.isEmpty() && p == null) return Reply.forbid("回复不存在");
            if (!u.admin) return Reply.forbid("您没有管理权限");
            String img = "<img src=\"" + r.need("url") + "\">";
            synchronized (t) {
                String before = p == null ? t.content : p.content;
                if (!before.contains(img)) return Reply.forbid("图片不存在");
                if (p == null) t.content = before.replace(img, "");
                else p.content = before.replace(img, "");
            }
            return Reply.prompt("删除成功");
        });
        // Rewards (悬赏): a moderator ends a running one, or gives a reply its reward.
        s.on("thread.rewardEnd", r -> {
            State.User u = r.requireUser();
            State.Topic t = topic(st, r);
            if (!u.admin) return Reply.forbid("您没有管理权限");
            if (t.rewardStatus != 1) return Reply.forbid("该帖没有进行中的悬赏");
            t.rewardStatus = 2;
            // RewardCallback: the request-408 handler reads its reward
            return Reply.parsed(obj("reward", reward(t, u)));
        });
        s.on("thread.rewardAdd", r -> {
            State.User u = r.requireUser();
            State.Reply p = replyById(st, r.need("pid"));
            State.Topic t = st.topics.get(p.tid);
            if (!u.admin) return Reply.forbid("您没有管理权限");
            if (t == null || t.rewardStatus != 1) return Reply.forbid("该帖没有进行中的悬赏");
            p.rewardType = r.i("type", 1);
            // RewardCallback: the reward and the rewarded reply (its rewardSetStatus now 0)
            return Reply.parsed(obj("reward", reward(t, u), "post", post(st, t, p, u)));
        });
        // Who rewarded (打赏) the thread: rewarding is paid and nobody has paid here.
        s.on("thread.daShangList", r -> {
            topic(st, r);
            return Reply.page(r, new ArrayList<Object>(), PAGE, obj("top_descr", "0人打赏"));
        });
        // The upload signature for the video cloud (the stand-in cloud accepts no upload).
        s.on("qcloud.apiSign", r -> Reply.display(obj("api_sign", "sign-" + r.requireUser().uid + "-" + st.nextId())));

        // ---- reports of weibo posts, web pages, users and letters ----
        s.on("weibo.reportAdd", r -> report(st, r, "weibo", st.weibos.containsKey(r.need("mid")) ? r.p("mid") : null));
        s.on("other.webViewReportAdd", r -> report(st, r, "page", r.need("pageUrl")));
        s.on("user.userReport", r -> report(st, r, "user", st.users.containsKey(r.need("uid")) ? r.p("uid") : null));
        s.on("msg.userSmsReport", r -> {
            State.User u = r.requireUser();
            String id = r.need("relid");
            boolean mine = false;
            synchronized (st.letters) {
                for (State.Letter l : st.letters) mine |= l.id.equals(id) && (u.uid.equals(l.fromUid) || u.uid.equals(l.toUid));
            }
            return report(st, r, "letter", mine ? id : null);
        });
    }

    static Reply report(State st, Req r, String kind, String target) {
        State.User u = r.requireUser();
        if (target == null) return Reply.forbid("举报的内容不存在");
        String reason = r.p("reason", "").trim();
        if (reason.isEmpty()) return Reply.forbid("请选择举报原因");
        st.reports.add(kind + ":" + target + ":" + u.uid + ":" + reason);
        return Reply.prompt("举报成功，我们会尽快处理");
    }

    /** Reward (悬赏) of a thread as the thread page reads it; a moderator may end a running one. */
    static JSONObject reward(State.Topic t, State.User me) {
        return obj("statusNum", t.rewardStatus, "statusText", t.rewardStatus == 1 ? "悬赏中" : "已结束", "replyNum", t.replies.size(),
                "bestPostName", "最佳答案", "bestPostDescr", t.bestPostDescr, "ardentPostName", "热心回复", "ardentPostDescr", t.ardentPostDescr,
                "mandatoryEndPermission", me != null && me.admin ? 1 : 0,
                "mandatoryEndTypeOptioins", arr(obj("name", "奖励已选回复", "num", 1), obj("name", "不奖励", "num", 2)));
    }

    interface Change {
        void apply(State.Topic t);
    }

    static Reply moderate(Req r, State st, Change c, String done) {
        State.User u = r.requireUser();
        State.Topic t = topic(st, r);
        if (!u.admin) return Reply.forbid("您没有管理权限");
        synchronized (t) {
            c.apply(t);
        }
        return Reply.prompt(done);
    }

    static void shield(State.Topic t, String pid, boolean on) {
        if (pid == null || pid.isEmpty()) t.shielded = on;
        else if (reply(t, pid) != null) reply(t, pid).shielded = on;
    }

    // ---- lookups ----

    static State.Forum forumOf(State st, String fid) {
        State.Forum f = fid == null ? null : st.forums.get(fid);
        if (f == null) throw Reply.fail("forbid", "版块不存在");
        return f;
    }

    static State.Forum forum(State st, Req r) { return forumOf(st, r.need("fid")); }

    static State.Topic topic(State st, Req r) {
        State.Topic t = st.topics.get(r.need("tid"));
        if (t == null) throw Reply.fail("forbid", "帖子不存在或已被删除");
        return t;
    }

    static State.Reply reply(State.Topic t, String pid) {
        synchronized (t.replies) {
            for (State.Reply p : t.replies) if (p.pid.equals(pid)) return p;
        }
        return null;
    }

    static State.Reply replyById(State st, String pid) {
        synchronized (st) {
            for (State.Topic t : st.topics.values()) {
                State.Reply p = reply(t, pid);
                if (p != null) return p;
            }
        }
        throw Reply.fail("forbid", "回复不存在");
    }

    static List<String> praisers(State.Topic t, String pid) {
        if (pid == null || pid.isEmpty()) return new ArrayList<>(t.praisedBy);
        State.Reply p = reply(t, pid);
        return p == null ? new ArrayList<String>() : new ArrayList<>(p.praisedBy);
    }

    /** Threads of a forum (all forums with null), newest reply / newest thread / most hits first. */
    static List<State.Topic> topics(State st, String fid, String sort, boolean digestOnly) {
        List<State.Topic> all = new ArrayList<>();
        synchronized (st) {
            for (State.Topic t : st.topics.values()) {
                if ((fid == null || fid.equals(t.fid)) && !t.shielded && (!digestOnly || t.digest > 0)) all.add(t);
            }
        }
        Comparator<State.Topic> c;
        if ("hot".equals(sort)) c = (a, b) -> Integer.compare(b.hits + b.replies.size(), a.hits + a.replies.size());
        else if ("postdate".equals(sort)) c = (a, b) -> Long.compare(b.postdate, a.postdate);
        else c = (a, b) -> Long.compare(lastPost(b), lastPost(a));
        all.sort(c.thenComparing((a, b) -> Integer.compare(Integer.parseInt(b.tid), Integer.parseInt(a.tid))));
        return all;
    }

    static long lastPost(State.Topic t) {
        synchronized (t.replies) {
            return t.replies.isEmpty() ? t.postdate : t.replies.get(t.replies.size() - 1).postdate;
        }
    }

    static String date(long seconds) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000)); }

    static State.User user(State st, String uid) {
        synchronized (st) {
            return st.users.get(uid);
        }
    }

    static String name(State st, String uid) {
        State.User u = user(st, uid);
        return u == null ? "游客" : u.name;
    }

    // ---- JSON shapes the screens read ----

    /** NewForums: forums by group, the user's favourite forums, the default forum to post in. */
    static JSONObject newForums(State st, State.User me) {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        JSONArray mine = new JSONArray();
        JSONObject first = null;
        synchronized (st) {
            for (State.Forum f : st.forums.values()) {
                JSONObject sub = subForum(st, f, me);
                groups.computeIfAbsent(f.group, k -> new JSONArray()).add(sub);
                if (me != null && f.collectedBy.contains(me.uid)) mine.add(sub);
                if (first == null) first = sub;
            }
        }
        JSONArray all = new JSONArray();
        int i = 0;
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            all.add(obj("fid", "g" + (++i), "name", e.getKey(), "forum", e.getValue()));
        }
        return obj("all_forum", all, "user_collect_forum", mine, "default_post_selected_forum", first, "watermark_status", 0,
                "extra_thread_category", new JSONArray());
    }

    public static JSONObject subForum(State st, State.Forum f, State.User me) {
        return obj("fid", f.fid, "name", f.name, "icon_url", "", "descrip", f.descr,
                "is_user_collect", me != null && f.collectedBy.contains(me.uid) ? 1 : 0,
                "post_all_total_num", infoForum(st, f, me).getString("post_all_total_num"), "watermark_status", 0, "poll_allow_add_status", 1, "debate_allow_add_status", 1,
                "topic_type_status", f.topicTypes.isEmpty() ? 0 : 1, "topic_type_infos", topicTypes(f), "defalut_type", f.defaultType);
    }

    /** A forum's topic types as SubForum.TopicTypeInfos / ForumTopicInfos read them. */
    static JSONArray topicTypes(State.Forum f) {
        JSONArray out = new JSONArray();
        synchronized (f.topicTypes) {
            for (Map.Entry<String, String> e : f.topicTypes.entrySet()) out.add(obj("id", e.getKey(), "name", e.getValue()));
        }
        return out;
    }

    static JSONObject infoForum(State st, State.Forum f, State.User me) {
        int threads = 0, replies = 0;
        synchronized (st) {
            for (State.Topic t : st.topics.values()) {
                if (f.fid.equals(t.fid)) {
                    threads++;
                    replies += t.replies.size();
                }
            }
        }
        return obj("fid", f.fid, "name", f.name, "descrip", f.descr, "icon_url", "",
                "post_thread_total_num", String.valueOf(threads), "post_reply_total_num", String.valueOf(replies),
                "post_all_total_num", String.valueOf(threads + replies),
                "is_user_collect", me != null && f.collectedBy.contains(me.uid) ? "1" : "0", "admins", new JSONArray());
    }

    /** Banner slides: the newest threads with a picture (of a forum, of all forums for null), as top lines opening the thread. */
    static JSONArray slides(State st, String fid) {
        JSONArray out = new JSONArray();
        for (State.Topic t : topics(st, fid, "postdate", false)) {
            for (String url : imageUrls(t.content)) {
                if (!url.contains("data_type") && out.size() < 5) {
                    out.add(obj("viewtype", "thread", "tid", t.tid, "title", t.subject, "pics", url));
                    break;
                }
            }
        }
        return out;
    }

    /** ForumThread rows of a thread list. */
    static List<Object> threadItems(State st, List<State.Topic> topics) {
        List<Object> out = new ArrayList<>();
        for (State.Topic t : topics) {
            State.Forum f = st.forums.get(t.fid);
            State.User a = user(st, t.uid);
            JSONArray images = new JSONArray();
            for (String url : imageUrls(t.content)) if (!url.contains("data_type")) images.add(obj("url", url, "type", "image"));
            out.add(obj("tid", t.tid, "subject", t.subject, "author", name(st, t.uid), "authorid", t.uid,
                    "authoricon", a == null ? "" : CoreApi.icon(st, a), "formname", f == null ? "" : f.name,
                    "hits", String.valueOf(t.hits), "replies", String.valueOf(t.replies.size()), "postdate", date(t.postdate),
                    "lastpostdate", date(lastPost(t)), "lastpost", date(lastPost(t)), "images", images,
                    "imagetotalnum", images.size(), "hotStatus", 0));
        }
        return out;
    }

    static JSONObject voter(State st, String uid) {
        State.User u = user(st, uid);
        return obj("uid", uid, "username", name(st, uid), "userremarkname", "", "icon", u == null ? "" : CoreApi.icon(st, u),
                "gender", u == null ? "0" : u.gender);
    }

    static JSONObject poll(State.Topic t, State.User me) {
        int[] counts = new int[t.pollOptions.size()];
        int votes = 0;
        for (List<Integer> picks : t.pollVotes.values()) {
            for (int i : picks) if (i < counts.length) counts[i]++;
            votes += picks.size();
        }
        JSONArray options = new JSONArray();
        for (int i = 0; i < counts.length; i++) {
            options.add(obj("optionId", String.valueOf(i + 1), "optionName", t.pollOptions.get(i), "pollTotalPercentColor", "#2A7DE1",
                    "pollTotalPercentNum", votes == 0 ? 0f : Math.round(counts[i] * 1000f / votes) / 10f, "pollTotalNum", counts[i]));
        }
        boolean joined = me != null && t.pollVotes.containsKey(me.uid);
        // Options can be ticked (and the vote sent) until the user has voted; results show after voting.
        return obj("checkboxShowStatus", joined ? 0 : 1, "choiceMaxNum", t.pollMax, "options", options,
                "pollAllTotalNum", votes, "userAllTotalNum", t.pollVotes.size(), "userJoinStatus", joined ? 1 : 0,
                "resultShowStatus", "join_after_public", "statusText", joined ? "已投票" : "进行中");
    }

    static JSONObject debate(State.Topic t, State.User me) {
        int ob = 0, re = 0;
        for (String side : t.debateVotes.values()) {
            if ("1".equals(side)) ob++;
            else re++;
        }
        int all = ob + re;
        String mine = me == null ? null : t.debateVotes.get(me.uid);
        return obj("statusNum", 1, "statusText", "进行中", "totalVoteNum", all, "totalPostNum", t.replies.size(),
                "obTitle", t.debateOb, "obVoteNum", ob, "obVotePercentNum", all == 0 ? 0f : ob * 100f / all,
                "reTitle", t.debateRe, "reVoteNum", re, "reVotePercentNum", all == 0 ? 0f : re * 100f / all,
                "userStandpoint", mine == null ? 0 : Integer.parseInt(mine));
    }

    static JSONObject post(State st, State.Topic t, State.Reply p, State.User me) {
        State.User a = user(st, p.uid);
        int floor;
        synchronized (t.replies) {
            floor = t.replies.indexOf(p) + 1;
        }
        JSONObject v = obj("pid", p.pid, "uid", p.uid, "author", name(st, p.uid), "authorremarkname", "",
                "icon", a == null ? "" : CoreApi.icon(st, a), "gender", a == null ? "0" : a.gender, "postdate", date(p.postdate),
                "text", p.shielded ? "该回复已被屏蔽" : p.content, "floorName", floor + "楼", "frommob", "",
                "isThreadAuthor", p.uid.equals(t.uid) ? 1 : 0, "praisenum", p.praisedBy.size(),
                "isuserpraise", me != null && p.praisedBy.contains(me.uid) ? 1 : 0, "ifshield", p.shielded ? 1 : 0,
                "userReplyDeletePermission", me != null && (me.admin || me.uid.equals(p.uid)) ? 1 : 0,
                "debateUserStandpoint", t.debateVotes.containsKey(p.uid) ? Integer.parseInt(t.debateVotes.get(p.uid)) : 0,
                "isuserattention", 0, "isTop", p.top, "authorappendicons", new JSONArray(), "dashang", noReward(),
                "rewardSetStatus", me != null && me.admin && t.rewardStatus == 1 && p.rewardType == 0 ? 1 : 0);
        if (p.quotePid != null) {
            State.Reply q = reply(t, p.quotePid);
            if (q != null) {
                v.put("quote", q.content);
                v.put("quoteInfo", obj("pid", q.pid, "author", name(st, q.uid), "content", q.content));
            }
        }
        return v;
    }

    /** Dashang (rewards): nobody has rewarded yet; rewarding is paid, so it stays closed here. */
    static JSONObject noReward() {
        return obj("status", 0, "url", "", "othertext", "", "users", new JSONArray(), "totalmoney", "0");
    }

    /** Likes of the thread and of its replies: the thread page counts them with the replies (ThreadDetailPresenter.applyThreadIndex). */
    static int praiseTotal(State.Topic t) {
        int n = t.praisedBy.size();
        synchronized (t.replies) {
            for (State.Reply p : t.replies) n += p.praisedBy.size();
        }
        return n;
    }

    /** ThreadIndex of one page: the thread on page 1, the replies of the page, permissions. */
    static Reply threadShow(State st, Req r) {
        State.Topic t = topic(st, r);
        State.User me = r.user();
        if (t.shielded && (me == null || !me.admin)) return Reply.forbid("该帖已被屏蔽");
        synchronized (t) {
            t.hits++;
        }
        List<State.Reply> replies = new ArrayList<>();
        synchronized (t.replies) {
            for (State.Reply p : t.replies) if (!"1".equals(r.p("onlyReadThreadStarter")) || p.uid.equals(t.uid)) replies.add(p);
        }
        int sort = r.i("sort", 1);
        if (sort == 2) Collections.reverse(replies);
        // sort 3 (热门): most liked first
        if (sort == 3) replies.sort((x, y) -> Integer.compare(y.praisedBy.size(), x.praisedBy.size()));
        int total = Math.max(1, (replies.size() + PAGE - 1) / PAGE);
        int page = Math.max(1, r.i("page", 1));
        if (page > total) return Reply.pageEnd();
        JSONArray posts = new JSONArray();
        List<String> contents = new ArrayList<>();
        contents.add(t.content);
        for (State.Reply p : replies.subList((page - 1) * PAGE, Math.min(replies.size(), page * PAGE))) {
            posts.add(post(st, t, p, me));
            contents.add(p.content);
        }
        State.User a = user(st, t.uid);
        State.Forum f = st.forums.get(t.fid);
        boolean admin = me != null && me.admin;
        JSONObject content = obj("subject", t.subject, "content", t.content, "uid", t.uid, "author", name(st, t.uid),
                "authorremarkname", "", "icon", a == null ? "" : CoreApi.icon(st, a), "gender", a == null ? "0" : a.gender,
                "postdate", date(t.postdate), "lastpost", date(lastPost(t)), "fid", t.fid, "lockstatus", t.locked,
                "ifshield", t.shielded ? 1 : 0, "praise1num", t.praisedBy.size(), "praise0num", t.dislikedBy.size(),
                "praisetotalnum", praiseTotal(t), "isuserpraise1", me != null && t.praisedBy.contains(me.uid) ? 1 : 0,
                "isuserpraise0", me != null && t.dislikedBy.contains(me.uid) ? 1 : 0, "collection", t.collectedBy.size(),
                "floorName", "楼主", "frommob", "", "isuserattention", me != null && st.isFollowing(me.uid, t.uid) ? 1 : 0,
                "authorappendicons", new JSONArray());
        String kind = !t.pollOptions.isEmpty() ? "poll" : t.debateOb != null ? "debate" : t.rewardStatus != 0 ? "reward" : "normal";
        JSONObject v = obj("threadSubject", t.subject, "threadType", kind, "threadContent", content,
                "other", obj("pageSize", PAGE, "curPage", page, "totalPage", total, "hits", t.hits, "replyNum", t.replies.size()),
                "forum", obj("fid", t.fid, "name", f == null ? "" : f.name, "topic_type_infos", f == null ? new JSONArray() : topicTypes(f),
                        "defalut_type", f == null ? "" : f.defaultType),
                "postsList", posts, "imageThumbsUrls", thumbs(contents), "dashang", noReward(), "onlyReadThreadStarter", r.i("onlyReadThreadStarter", 0),
                "threadCollection", me != null && t.collectedBy.contains(me.uid) ? 1 : 0,
                "share", obj("shareTitle", t.subject, "shareDescr", t.subject, "shareUrl", "http://m.forum.example/read.php?tid=" + t.tid,
                        "shareImageUrl", ""),
                "userThreadDeletePermission", me != null && me.uid.equals(t.uid) ? 1 : 0,
                "adminThreadDeletePermission", admin ? 1 : 0, "adminReplyDeletePermission", admin ? 1 : 0,
                "adminShieldPermission", admin ? 1 : 0, "adminLockPermission", admin ? 1 : 0, "adminMovePermission", admin ? 1 : 0,
                "adminTopPostPermission", admin ? 1 : 0, "adminReason", arr("广告", "违规内容", "重复发帖"),
                "adminCopyPermission", admin ? 1 : 0, "adminPushPermission", admin ? 1 : 0, "adminDownPermission", admin ? 1 : 0,
                "adminContentEditPermission", admin ? 1 : 0,
                "adminPushTimeLimitOptions", arr(obj("name", "1天", "number", "1"), obj("name", "3天", "number", "3"), obj("name", "7天", "number", "7")),
                "adminDownTimeLimitOptions", arr(obj("name", "1天", "number", "1"), obj("name", "3天", "number", "3"), obj("name", "7天", "number", "7")),
                "floatTopMenuBarShowStatus", 1, "listSortHotMenuShowStatus", 1, "sort", sort);
        if (t.rewardStatus != 0) v.put("reward", reward(t, me));
        if (!t.pollOptions.isEmpty()) v.put("poll", poll(t, me));
        if (t.debateOb != null) v.put("debate", debate(t, me));
        return Reply.display(v);
    }

    // ---- content ----

    static final Pattern IMG = Pattern.compile("<img src=\"([^\"]*)\"");

    /** The <img> urls of a content, in order. */
    static List<String> imageUrls(String content) {
        List<String> out = new ArrayList<>();
        Matcher m = IMG.matcher(content == null ? "" : content);
        while (m.find()) out.add(m.group(1));
        return out;
    }

    /** imageThumbsUrls: each image of these contents keyed by the md5 of its url, as ThreadWrapperBuilder looks it up (size unknown). */
    static JSONObject thumbs(List<String> contents) {
        JSONObject out = new JSONObject();
        for (String c : contents) {
            for (String url : imageUrls(c)) out.put(StubServer.md5(url), obj("url", url, "source_url", url, "width", 0, "height", 0));
        }
        return out;
    }

    /** Files of a multipart upload (attachments[i] / image[i]); each is kept at a URL the server serves it from. */
    static JSONArray uploads(State st, Req r) {
        JSONArray out = new JSONArray();
        for (Req.Part part : r.files.values()) {
            String type = part.contentType != null && part.contentType.startsWith("audio") ? "voice"
                    : part.contentType != null && part.contentType.startsWith("video") ? "video" : "image";
            String path = "static/upload/" + st.nextId() + ("image".equals(type) ? ".png" : "." + type);
            st.uploads.put("/" + path, part.data);
            String url = st.config.apiRoot + path;
            out.add(obj("file_type", type, "file_name", part.filename, "content", url));
        }
        if (out.isEmpty()) throw Reply.fail("forbid", "没有收到文件");
        return out;
    }

    /**
     * Text as the thread page reads it (ThreadWrapperBuilder.parseContentItems, RichTextUtils.buildText):
     * only <img> tags are markup, text stays as typed with its line breaks as "\n".
     */
    static String html(String text) {
        return text;
    }

    /** Comma-separated attachment URLs as images. */
    static String images(String attachments) {
        StringBuilder b = new StringBuilder();
        for (String url : attachments.split(",")) if (!url.trim().isEmpty()) b.append("<img src=\"").append(url.trim()).append("\">");
        return b.toString();
    }

    /** The publish form's fullcontent ("text__content__...__paragraph__image__content__url__paragraph__") as thread content: text lines, <img> tags. */
    static String fullContent(String full) {
        StringBuilder b = new StringBuilder();
        for (String para : full.split("__paragraph__")) {
            int at = para.indexOf("__content__");
            if (at < 0) continue;
            String kind = para.substring(0, at), value = para.substring(at + "__content__".length());
            if ("text".equals(kind)) b.append(b.length() == 0 ? "" : "\n").append(html(value));
            else if ("image".equals(kind)) b.append(images(value));
            else b.append("<img src=\"").append(value).append("?data_type=").append(kind).append("\">");
        }
        return b.toString();
    }
}
