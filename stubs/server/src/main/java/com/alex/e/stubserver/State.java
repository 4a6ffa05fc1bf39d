// Stand-in for the app's backend: the in-memory state the stand-in server answers from.
package com.alex.e.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Everything the server knows, kept in memory for the life of the process. Fields are public so
 * tests and handlers can read and seed them; mutating calls go through the synchronized methods
 * (or synchronize on this object).
 */
public class State {
    private final AtomicInteger ids = new AtomicInteger(1000);

    public final Map<String, User> users = new LinkedHashMap<>();
    /** login key -> uid; a user may hold several keys (one per login). */
    public final Map<String, String> loginKeys = new ConcurrentHashMap<>();
    /** "type|phone" -> the last SMS code sent. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Map<String, Forum> forums = new LinkedHashMap<>();
    /** Hot search words the search page offers (BbsApi, site configuration). */
    public final List<String> hotKeywords = Collections.synchronizedList(new ArrayList<>(Arrays.asList("美食", "二手")));
    public final Map<String, Topic> topics = new LinkedHashMap<>();
    /** Path -> the bytes of a file uploaded for a thread or a reply (BbsApi.uploads), served at that path. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    public final Map<String, Weibo> weibos = new LinkedHashMap<>();
    /** uid -> uids that user follows. */
    public final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** uid -> uids that are friends of the user (kept symmetric). */
    public final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    public final List<ChatMessage> chats = Collections.synchronizedList(new ArrayList<ChatMessage>());
    public final List<Notice> notices = Collections.synchronizedList(new ArrayList<Notice>());
    /** Open-screen ads (global setting adv.mobile_app_open) and home popup ads (adv.indexOpen). */
    public final List<Ad> openAds = Collections.synchronizedList(new ArrayList<Ad>());
    public final List<Ad> popupAds = Collections.synchronizedList(new ArrayList<Ad>());
    public final Config config = new Config();
    // weibo area (WeiboApi)
    /** uid -> the weibo tag ids the user subscribed, comma separated. */
    public final Map<String, String> weiboTagSubs = new ConcurrentHashMap<>();
    /** attachment id -> URL of an image uploaded for a weibo. */
    public final Map<String, String> weiboUploads = new ConcurrentHashMap<>();
    public final Map<String, RedPack> redPacks = new ConcurrentHashMap<>();
    /** Names of the topics run as an account (their page has a header with the top users, linking to the experts). */
    public final Set<String> weiboAccountTopics = ConcurrentHashMap.newKeySet();
    /** Whether publishing offers 短视频 (weibo.configInfos isSupportVideoAdd). */
    public volatile boolean weiboVideoAdd = true;
    // account pages (UserApi)
    /** uid -> uids that user has blacklisted. */
    public final Map<String, Set<String>> blacklists = new ConcurrentHashMap<>();
    /** uid -> (other uid -> remark name). */
    public final Map<String, Map<String, String>> remarks = new ConcurrentHashMap<>();
    /** uid -> the days (yyyy-MM-dd) the user checked in. */
    public final Map<String, Set<String>> signDays = new ConcurrentHashMap<>();
    /** uid -> gold coins. */
    public final Map<String, Integer> coins = new ConcurrentHashMap<>();
    /** uid -> the day (yyyy-MM-dd) the user last exchanged check-in days for coins. */
    public final Map<String, String> convertDays = new ConcurrentHashMap<>();
    /** Feedback received: "uid|tel|content|image count". */
    public final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    /** Reports of weibo posts, web pages, users and letters (BbsApi): "kind:target:uid:reason". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    /** e-mail -> the last code mailed. */
    public final Map<String, String> emailCodes = new ConcurrentHashMap<>();
    /** uid -> the user's friend groups, id -> name, in the order made. */
    public final Map<String, Map<String, String>> friendTypes = new ConcurrentHashMap<>();
    /** Areas by number (province xx0000, city xxxx00, else a district): the global setting's area_infos. */
    public final Map<String, String> areas = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** The tag groups 兴趣寻人 offers (the global setting's tag_options): group name -> its tags. */
    public final Map<String, List<String>> tagGroups = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());
    /** uid -> (friend uid -> the friend group id the request named). */
    public final Map<String, Map<String, String>> friendGroupOf = new ConcurrentHashMap<>();
    /** "uid|tid" -> when the user collected the thread (seconds). */
    public final Map<String, Long> collectTimes = new ConcurrentHashMap<>();

    /** Site-wide settings the global setting is built from. */
    public static class Config {
        /** 1 = open, 0 = closed (the app shows the site-closed page). */
        public int siteStatus = 1;
        public String closeTitle = "站点维护中";
        public String closeDetail = "站点正在维护，请稍后再来。";
        /** Bottom tab names by the keys of AppGlobalSetting.tabmenus. */
        public final Map<String, String> tabNames = new LinkedHashMap<>();
        /** Base the root config hands out (any host: the proxy setting routes it here). */
        public String apiRoot = "http://client.portal.example/";
        public String imConfigVersion = "1";
        public int passwordMinLength = 6;
        /** Extra top-level sections merged over the built global setting (tests may override). */
        public final Map<String, Object> settingOverrides = new ConcurrentHashMap<>();

        Config() {
            tabNames.put("index", "首页");
            tabNames.put("left", "生活");
            tabNames.put("quanzi", "随拍");
            tabNames.put("thread", "论坛");
            tabNames.put("message", "消息");
        }
    }

    public static class User {
        public String uid, name, phone, password, gender = "0", honor = "", introduce = "", regDate;
        public String groupName = "注册会员";
        public boolean banned;
        /** A forum moderator: may delete, lock, move, top and shield threads. */
        public boolean admin;
        /** Profile texts and settings edited by the account pages (UserApi), by the field names of
         * EditPersonalInfo: birthday, homeText, qqInputNumber, email, tags, privacy, remind switches. */
        public final Map<String, Object> profile = new ConcurrentHashMap<>();
    }

    public static class Forum {
        public String fid, name, group, descr = "";
        public final Set<String> collectedBy = Collections.synchronizedSet(new LinkedHashSet<String>());
        /** Taps on the forum's entry in the forum tab's menu (left.menuAddClickNum2023, id forum<fid>). */
        public int clicks;
        /** Topic types (分类) a thread of the forum may carry, id -> name, and the id the publish screen starts on. */
        public final Map<String, String> topicTypes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        public String defaultType = "";
    }

    public static class Topic {
        public String tid, fid, uid, subject, content;
        public long postdate;
        public int hits;
        public final Set<String> praisedBy = Collections.synchronizedSet(new LinkedHashSet<String>());
        public final List<Reply> replies = Collections.synchronizedList(new ArrayList<Reply>());
        // forum threads (BbsApi): state set by moderators, poll, debate, favourites, reports
        public String typeId = "";
        public int locked, top, digest;
        public boolean shielded;
        public final Set<String> dislikedBy = Collections.synchronizedSet(new LinkedHashSet<String>());
        public final Set<String> collectedBy = Collections.synchronizedSet(new LinkedHashSet<String>());
        public final List<String> pollOptions = Collections.synchronizedList(new ArrayList<String>());
        public int pollMax = 1;
        /** uid -> the option indexes the user voted for. */
        public final Map<String, List<Integer>> pollVotes = new ConcurrentHashMap<>();
        public String debateOb, debateRe;
        /** uid -> standpoint "1" (for) or "2" (against). */
        public final Map<String, String> debateVotes = new ConcurrentHashMap<>();
        public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
        public int shares;
        /** Moderators' 提前 / 压帖: the days chosen (0 = none). */
        public int pushDays, downDays;
        /** 提前's 消息通知: whether the author is told (ifmsg) and the reason picked (atccontent, null for none). */
        public boolean pushNotify;
        public String pushReason;
        /** A reward (悬赏) thread: 0 none, 1 running, 2 ended by a moderator. */
        public int rewardStatus;
        /** What the reward gives the best and the ardent reply (bestPostDescr, ardentPostDescr). */
        public String bestPostDescr = "", ardentPostDescr = "";
    }

    public static class Reply {
        public String pid, tid, uid, content;
        public long postdate;
        public final Set<String> praisedBy = Collections.synchronizedSet(new LinkedHashSet<String>());
        /** The reply this one quotes (BbsApi), or null. */
        public String quotePid;
        public boolean shielded;
        /** The reward a moderator gave this reply (RewardCommentFragment's type), 0 none. */
        public int rewardType;
        /** Topped within its thread by a moderator (帖内置顶): 1, else 0. */
        public int top;
    }

    public static class Weibo {
        public String mid, uid, content;
        public long postdate;
        public final List<String> images = new ArrayList<>();
        public final Set<String> likedBy = Collections.synchronizedSet(new LinkedHashSet<String>());
        public final List<Comment> comments = Collections.synchronizedList(new ArrayList<Comment>());
        // weibo area (WeiboApi): tag, topic, group, attached red packet, collections
        public String tagid = "1", topic, groupid, redpackid;
        public final Set<String> collectedBy = Collections.synchronizedSet(new LinkedHashSet<String>());
        /** A video post (weibo.list isonlyvideo, DouyinActivity): the video and its cover. */
        public String videourl, videoimageurl;
        /** The play statuses the app logged for the video (weibo.videoPlayLogAdd). */
        public final List<String> plays = Collections.synchronizedList(new ArrayList<String>());
        /** Icons the card shows after the author (appendicons): icon url, link url. */
        public final List<String[]> appendIcons = Collections.synchronizedList(new ArrayList<String[]>());
    }

    /** The weibo feed's top banners (topGameArr): image url, the link a tap opens and, when given, the type (url, topic, talent, hot). */
    public final List<String[]> weiboTopGames = Collections.synchronizedList(new ArrayList<String[]>());

    /** A weibo red packet (WeiboApi); only a paid one may go out with a weibo. */
    public static class RedPack {
        public String id, uid, descr, mid;
        public int num;
        public double total;
        public boolean paid;
        /** Uids that grabbed a share on the packet's page. */
        public final Set<String> grabbedBy = Collections.synchronizedSet(new LinkedHashSet<String>());
    }

    public static class Comment {
        public String id, mid, uid, toUid, content;
        public long postdate;
    }

    public static class ChatMessage {
        public String id, customId, fromUid, toUid, contentType = "0", content;
        public long time;
        public boolean read;
    }

    public static class Notice {
        public String id, uid, fromUid, type, content, link;
        public long time;
        public boolean read;
        /** A thread reply notice's reply (pid in the thread named by link), or null. */
        public String pid;
    }

    public static class Ad {
        public String id, title, imageurl, url, viewtype = "url", buttontext = "查看详情";
        /** What its viewtype opens, under the keys the app reads (tid, zhuantiid, ztid, fid, zhiboid, pageurl...). */
        public final Map<String, String> target = new ConcurrentHashMap<>();
        public final List<String> showdate = new ArrayList<>();
        public int clicks;
        public final Set<String> shownTo = Collections.synchronizedSet(new LinkedHashSet<String>());
    }

    public String nextId() { return String.valueOf(ids.incrementAndGet()); }
    public static long now() { return System.currentTimeMillis() / 1000; }
    /** The site's day (GMT+8, the zone the app switches to on its first answer). */
    public static String today() {
        return siteNow("yyyy-MM-dd");
    }

    /** Now in the site's zone (GMT+8), as the pattern writes it. */
    static String siteNow(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date());
    }

    // ---- users and login keys ----

    public synchronized User addUser(String name, String phone, String password) {
        User u = new User();
        u.uid = nextId();
        u.name = name != null ? name : "用户" + u.uid;
        u.phone = phone;
        u.password = password;
        u.regDate = today();
        users.put(u.uid, u);
        return u;
    }

    /** Finds a user by name, phone or uid. */
    public synchronized User findUser(String account) {
        if (account == null) return null;
        for (User u : users.values()) {
            if (account.equals(u.name) || account.equals(u.phone) || account.equals(u.uid)) return u;
        }
        return null;
    }

    public synchronized User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) return u;
        }
        return null;
    }

    public String newLoginKey(User u) {
        String key = u.uid + "_" + UUID.randomUUID().toString().replace("-", "");
        loginKeys.put(key, u.uid);
        return key;
    }

    public synchronized User byKey(String key) {
        String uid = key == null ? null : loginKeys.get(key);
        return uid == null ? null : users.get(uid);
    }

    /** Ends every session of the user (e.g. after a password change). */
    public void dropKeys(String uid) { loginKeys.values().removeIf(uid::equals); }

    // ---- content ----

    public synchronized Forum addForum(String group, String name) {
        Forum f = new Forum();
        f.fid = nextId();
        f.group = group;
        f.name = name;
        forums.put(f.fid, f);
        return f;
    }

    public synchronized Topic addTopic(String fid, String uid, String subject, String content) {
        Topic t = new Topic();
        t.tid = nextId();
        t.fid = fid;
        t.uid = uid;
        t.subject = subject;
        t.content = content;
        t.postdate = now();
        topics.put(t.tid, t);
        return t;
    }

    public synchronized Reply addReply(String tid, String uid, String content) {
        Topic t = topics.get(tid);
        if (t == null) return null;
        Reply r = new Reply();
        r.pid = nextId();
        r.tid = tid;
        r.uid = uid;
        r.content = content;
        r.postdate = now();
        t.replies.add(r);
        return r;
    }

    public synchronized Weibo addWeibo(String uid, String content) {
        Weibo w = new Weibo();
        w.mid = nextId();
        w.uid = uid;
        w.content = content;
        w.postdate = now();
        weibos.put(w.mid, w);
        return w;
    }

    public synchronized Comment addComment(String mid, String uid, String toUid, String content) {
        Weibo w = weibos.get(mid);
        if (w == null) return null;
        Comment c = new Comment();
        c.id = nextId();
        c.mid = mid;
        c.uid = uid;
        c.toUid = toUid;
        c.content = content;
        c.postdate = now();
        w.comments.add(c);
        return c;
    }

    // ---- relations ----

    private static Set<String> setOf(Map<String, Set<String>> m, String uid) {
        return m.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
    }

    public void follow(String uid, String target) { setOf(follows, uid).add(target); }
    public void unfollow(String uid, String target) { setOf(follows, uid).remove(target); }
    public boolean isFollowing(String uid, String target) { return setOf(follows, uid).contains(target); }

    public void addFriend(String a, String b) {
        setOf(friends, a).add(b);
        setOf(friends, b).add(a);
    }

    public void removeFriend(String a, String b) {
        setOf(friends, a).remove(b);
        setOf(friends, b).remove(a);
    }

    public boolean areFriends(String a, String b) { return setOf(friends, a).contains(b); }

    public Set<String> blacklistOf(String uid) { return setOf(blacklists, uid); }
    public Set<String> followsOf(String uid) { return setOf(follows, uid); }
    public Set<String> signDaysOf(String uid) { return setOf(signDays, uid); }

    // ---- messages, notices, ads ----

    public ChatMessage addChat(String from, String to, String contentType, String content, String customId) {
        ChatMessage m = new ChatMessage();
        m.id = nextId();
        m.fromUid = from;
        m.toUid = to;
        m.contentType = contentType == null ? "0" : contentType;
        m.content = content;
        m.customId = customId;
        m.time = System.currentTimeMillis();
        chats.add(m);
        return m;
    }

    public Notice addNotice(String uid, String fromUid, String type, String content, String link) {
        Notice n = new Notice();
        n.id = nextId();
        n.uid = uid;
        n.fromUid = fromUid;
        n.type = type;
        n.content = content;
        n.link = link;
        n.time = now();
        notices.add(n);
        return n;
    }

    /** Adds an ad shown today; its image is served by the server under /static/adv/. */
    public Ad addAd(boolean openScreen, String title, String url) {
        Ad ad = new Ad();
        ad.id = nextId();
        ad.title = title;
        ad.url = url;
        ad.imageurl = config.apiRoot + "static/adv/" + ad.id + ".png";
        ad.showdate.add(today());
        (openScreen ? openAds : popupAds).add(ad);
        return ad;
    }

    /** The forum catalogue a fresh server starts with (site configuration, not user content). */
    void seedDefaults() {
        addForum("生活", "生活杂谈");
        addForum("生活", "美食天地");
        addForum("城市", "本地新闻");
        addForum("城市", "二手交易");
    }

    // ---- home channels, articles, local-life services (HomeApi) ----

    /** A news article of the home channels; cateId names the channel ("recommend_article" value); url, when
     * given, is the link its headline opens instead of the article page. */
    public static class Article {
        public String id, cateId, title, url, pics = "", source = "", viewtype = "url";
        /** What a headline of another viewtype opens, under the keys the app reads (tid, zhuantiid, ztid...). */
        public final Map<String, String> target = new ConcurrentHashMap<>();
        public long postdate;
        public int hits;
    }

    /** A home channel of the catalogue (HomeInfo): type is what the app builds the page from. */
    public static class Channel {
        public int id;
        public String name, type, value;
        public int must, categoryId;
    }

    /** A local-life service entry; section is "top", "middle" or "bottom" of the life page; its
     * picture (iconUrl) is drawn by the server with its name. */
    public static class LifeService {
        public String id, section, name, jumpUrl, iconUrl, viewType = "web";
        /** What a service of another view_type opens (zhuantiid, ztid). */
        public final Map<String, String> target = new ConcurrentHashMap<>();
        public int clicks;
    }

    public final List<Article> articles = Collections.synchronizedList(new ArrayList<Article>());
    public final List<Channel> channels = Collections.synchronizedList(new ArrayList<Channel>());
    /** The channel ids each user subscribed to, in the user's order. */
    public final Map<String, List<Integer>> channelSubscriptions = new ConcurrentHashMap<>();
    public final List<LifeService> lifeServices = Collections.synchronizedList(new ArrayList<LifeService>());

    /**
     * Copy codes handed out with shares ("paste to open"): code -> the page it opens (type as
     * CopyDialogFragment reads it: thread-info, zhuanti-info, zt-info, zhibo-info, web-view; id or url).
     */
    public final Map<String, String[]> copyCodes = new ConcurrentHashMap<>();

    /** A copy code for a page, e.g. addCopyCode("thread-info", tid): the text to paste. */
    public String addCopyCode(String type, String idOrUrl) {
        String code = "#" + Integer.toString(Integer.parseInt(nextId()) + 4096, 36).toUpperCase() + "#";
        copyCodes.put(code, new String[]{type, idOrUrl});
        return code;
    }

    /** A special topic (zt): a title, a text and the threads it collects, newest first. */
    public static class Special {
        public String id, title, descr = "";
        /** The weibo group (圈子) whose members may post to the topic; null for none. */
        public String groupId;
        public int visits;
        public final List<String> tids = Collections.synchronizedList(new ArrayList<String>());
    }

    public final Map<String, Special> specials = new ConcurrentHashMap<>();

    public Special addSpecial(String title, String descr) {
        Special z = new Special();
        z.id = nextId();
        z.title = title;
        z.descr = descr;
        specials.put(z.id, z);
        return z;
    }

    /** A WeChat official account whose articles the app lists; category groups the accounts. */
    public static class WechatAccount {
        public String mark, name, descr = "", category = "本地";
        public final List<Article> articles = Collections.synchronizedList(new ArrayList<Article>());
        public final Set<String> followers = Collections.synchronizedSet(new LinkedHashSet<String>());
    }

    public final Map<String, WechatAccount> wechatAccounts = new ConcurrentHashMap<>();

    public WechatAccount addWechatAccount(String name, String descr) {
        WechatAccount a = new WechatAccount();
        a.mark = "wx" + nextId();
        a.name = name;
        a.descr = descr;
        wechatAccounts.put(a.mark, a);
        return a;
    }

    /** An article of the account; its page is served like the news pages. */
    public Article addWechatArticle(WechatAccount account, String title) {
        Article a = addArticle("wechat", title, null);
        articles.remove(a);
        account.articles.add(0, a);
        return a;
    }

    public Article addArticle(String cateId, String title, String url) {
        Article a = new Article();
        a.id = nextId();
        a.cateId = cateId;
        a.title = title;
        a.url = url;
        a.postdate = now();
        articles.add(0, a);
        return a;
    }

    public Channel addChannel(String name, String type, String value, int must) {
        Channel c = new Channel();
        c.id = Integer.parseInt(nextId());
        c.name = name;
        c.type = type;
        c.value = value;
        c.must = must;
        channels.add(c);
        return c;
    }

    public LifeService addLifeService(String section, String name, String jumpUrl) {
        LifeService l = new LifeService();
        l.id = nextId();
        l.section = section;
        l.name = name;
        l.jumpUrl = jumpUrl;
        l.iconUrl = config.apiRoot + "life/icon.png?id=" + l.id;
        lifeServices.add(l);
        return l;
    }

    /** Local activities (activity.list; source = category) and original articles (originalarticle.list;
     * cateId = topic id): both open as news pages. */
    public final List<Article> activities = Collections.synchronizedList(new ArrayList<Article>());
    public final List<Article> originals = Collections.synchronizedList(new ArrayList<Article>());
    /** Weather by area name (other.indexShortcut): {today text, temp, aqi, tomorrow text, tomorrow temp}. */
    public final Map<String, String[]> weather = new ConcurrentHashMap<>();

    public Article addActivity(String category, String title) {
        Article a = addArticle("activity", title, null);
        articles.remove(a);
        a.source = category;
        activities.add(0, a);
        return a;
    }

    public Article addOriginal(String topicId, String title) {
        Article a = addArticle(topicId, title, null);
        articles.remove(a);
        originals.add(0, a);
        return a;
    }

    // ---- live rooms, chat conversations, site letters (LiveApi, ChatApi) ----

    /** A live room; its comments travel over the /live websocket and zhiboChat.infos. */
    public static class Live {
        public String id, title, videoUrl = "", imageUrl = "", startTime = "", intro = "";
        /** 0 preview, 1 live, 2 replay, 3 ended; viewType 2 = vertical room. */
        public int playStatus = 1, viewType = 1, joinNum;
        /** When it plays, as the room's 详情 shows it after "直播时间 : " (addLive: its start). */
        public String playTime = "";
        public final List<LiveMessage> messages = Collections.synchronizedList(new ArrayList<LiveMessage>());
        /** Image-text posts of the room (zhibo.contentList). */
        public final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
        /** A post's picture url, by the post's text. */
        public final Map<String, String> postImages = new ConcurrentHashMap<>();
        /** uids that asked to be reminded when it starts. */
        public final Set<String> remind = Collections.synchronizedSet(new LinkedHashSet<String>());
        /** websocket login token (handed out in zhibo.info) -> uid ("" for a guest). */
        public final Map<String, String> tokens = new ConcurrentHashMap<>();
        /** The room's gift catalogue: {id, name, money, image_url}. */
        public final List<String[]> gifts = Collections.synchronizedList(new ArrayList<String[]>());
        /** Gift orders (zhibo.dashangAdd); only a paid one counts. */
        public final List<LiveGift> given = Collections.synchronizedList(new ArrayList<LiveGift>());
        /** Red packets the room hands out (zhibo.redPackUserAdd, zhibo.redPackResult). */
        public final List<LiveRedPack> redPacks = Collections.synchronizedList(new ArrayList<LiveRedPack>());
    }

    public static class LiveGift {
        public String id, uid, giftId;
        public int num;
        public double money;
        public boolean paid;
    }

    public static class LiveRedPack {
        public String id, provider, wishing, password = "";
        /** The shares still to grab, in the order they go out. */
        public final List<Double> shares = new ArrayList<>();
        /** uid -> {money, time} of each grab, in order. */
        public final Map<String, Object[]> grabs = new LinkedHashMap<>();
    }

    public static class LiveMessage {
        public int id;
        public String uid, name, content, imageUrl;
        public long time;
        /** The message's extra_params (JSON text: red packet added / grabbed), or null. */
        public String extra;
    }

    /** A site letter (msg.userSms): from one user to another, with its replies. */
    public static class Letter {
        public String id, fromUid, toUid, title;
        public long time;
        public final Set<String> readBy = Collections.synchronizedSet(new LinkedHashSet<String>());
        public final Set<String> deletedBy = Collections.synchronizedSet(new LinkedHashSet<String>());
        /** {uid, content, time} in order. */
        public final List<String[]> replies = Collections.synchronizedList(new ArrayList<String[]>());
    }

    public final Map<String, Live> lives = new LinkedHashMap<>();
    public final List<Letter> letters = Collections.synchronizedList(new ArrayList<Letter>());
    /** uid -> the uids whose conversation the user removed from the list (until a new message). */
    public final Map<String, Set<String>> chatHidden = new ConcurrentHashMap<>();

    public synchronized Live addLive(String title, String videoUrl, int playStatus) {
        Live l = new Live();
        l.id = nextId();
        l.title = title;
        l.videoUrl = videoUrl == null ? "" : videoUrl;
        l.playStatus = playStatus;
        l.startTime = siteNow("yyyy-MM-dd HH:mm");
        l.playTime = l.startTime;
        lives.put(l.id, l);
        return l;
    }

    public Set<String> chatHiddenOf(String uid) { return setOf(chatHidden, uid); }

    public Letter addLetter(String fromUid, String toUid, String title, String content) {
        Letter l = new Letter();
        l.id = nextId();
        l.fromUid = fromUid;
        l.toUid = toUid;
        l.title = title;
        l.time = now();
        l.readBy.add(fromUid);
        l.replies.add(new String[]{fromUid, content, String.valueOf(l.time)});
        letters.add(0, l);
        return l;
    }

    // ---- weibo groups and the weibo blacklist (GroupApi) ----

    /** A weibo group (圈子): users join it on the site's apply page; its posts carry its id as groupid. */
    public static class WeiboGroup {
        public String id, name, descr = "", ownerUid;
        public final Set<String> members = Collections.synchronizedSet(new LinkedHashSet<String>());
    }

    public final Map<String, WeiboGroup> weiboGroups = Collections.synchronizedMap(new LinkedHashMap<String, WeiboGroup>());
    /** uid -> uids whose weibos the user chose not to see (weibo.userShieldList). */
    public final Map<String, Set<String>> weiboShields = new ConcurrentHashMap<>();

    /** A group the owner founded (and so belongs to). */
    public synchronized WeiboGroup addWeiboGroup(String name, String ownerUid) {
        WeiboGroup g = new WeiboGroup();
        g.id = nextId();
        g.name = name;
        g.ownerUid = ownerUid;
        g.members.add(ownerUid);
        weiboGroups.put(g.id, g);
        return g;
    }

    public Set<String> weiboShieldsOf(String uid) { return setOf(weiboShields, uid); }
}
