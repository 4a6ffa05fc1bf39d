/*
 * Maps links to app screens. classifyUrl and isThreadLink match substrings of a URL against host
 * constants and query keys. handleDeepLinkWithStats takes a Uri, picks a route name from the
 * share_type parameter of http(s) links or else from the host, starts the matching activity itself
 * and can log the return through PostLogger. buildIntent instead returns an Intent for the caller
 * to start: it routes http(s) links by domain and app-scheme links by host, while a few routes
 * start an activity, conversation or mini program themselves and return null. openUrl chooses only
 * between the weex page and the web view.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.bbs.ThreadSearchActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.activity.weex.WXPageActivity;
import com.alex.e.activity.weibo.WeiboGroupDetailActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.util.jpushim.JpushImUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlRouter {

    /**
     * Chosen once at class initialisation from AppConfig.isMainApp; URLs are tested against them
     * with contains, not by parsing.
     */
    public static final String forumHost = AppConfig.isMainApp ? "" : "";
    public static final String altHost = AppConfig.isMainApp ? "" : "";
    public static final String clientHost = AppConfig.isMainApp ? "client.forum.example" : "";
    public static final String mobileHost = AppConfig.isMainApp ? "" : "";

    /**
     * Codes: 1 for the first forum match, 2 for a forum link with mid=, 3 for a thread link, 0
     * otherwise. Checks run in order, so the earliest match wins. A null url throws
     * NullPointerException.
     */
    public static int classifyUrl(String url) {
        boolean isBbsUrl = (url.contains(forumHost) || url.contains(altHost) || url.contains(clientHost));
        if (isBbsUrl && url.contains("")) {
            return 1;
        }
        if (url.contains(forumHost) && url.contains("mid=")) {
            return 2; //mid
        }
        if (isThreadLink(url)) {
            return 3;
        }
        return 0; //其它
    }

    /**
     * This is a pure substring test; links carrying mid= or uid= are excluded. Both classifyUrl
     * and buildIntent rely on it.
     */
    public static boolean isThreadLink(String url) {
        return (url.contains("") || url.contains(mobileHost)) && url.contains("")
                && !url.contains("") && !url.contains("")
                && !url.contains("mid=") && !url.contains("uid=");
    }

    public static void handleDeepLink(Context ctx, Uri uri) {
        handleDeepLinkWithStats(ctx, uri, false);
    }

    public static void handleDeepLinkWithStats(Context ctx, Uri uri, boolean isLogReturn) {
        String host = "";
        String extras = "";
        if ((TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(), "https"))
                && !TextUtils.isEmpty(uri.getQueryParameter("share_type"))) {
            host = uri.getQueryParameter("share_type");
        } else {
            host = uri.getHost();
        }
        String share_uid = uri.getQueryParameter("share_uid");
        // A route name that matches no case starts nothing. A null host (getHost on a URI without
        // one) throws NullPointerException in the switch.
        switch (host) {
            case "thread-info": {
                String tid = uri.getQueryParameter("");
                if (!TextUtils.isEmpty(tid)) {
                    ctx.startActivity(ThreadActivity.newIntentWithPage(ctx, tid, null, 0));
                    // A return is logged only after an activity has actually been started and only
                    // when isLogReturn is set.
                    if (isLogReturn) {
                        PostLogger.logReturn(host, share_uid, tid, null, null, extras, "2");
                    }
                }
                break;
            }
            case "web-view": {
                String url = uri.getQueryParameter("url");
                try {
                    if (url != null) url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(url)) {
                    ctx.startActivity(WebViewActivity.newIntent(ctx, url));
                    if (isLogReturn) {
                        PostLogger.logReturn(host, share_uid, null, url, null, extras, "2");
                    }
                }
                break;
            }
            case "weex-view":{
                String url = uri.getQueryParameter("url");
                try {
                    // Same double decoding as web-view, but the page opens in the weex activity.
                    if (url != null) url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(url)) {
                    ctx.startActivity(WXPageActivity.newIntentWithUrl(ctx, url));
                    if (isLogReturn) {
                        PostLogger.logReturn(host, share_uid, null, url, null, extras, "2");
                    }
                }
                break;
            }
            case "user-home": {
                String uid = uri.getQueryParameter("uid");
                // When the user is not logged in, nothing happens here, whereas buildIntent opens
                // the login screen for the same route.
                String username = StringUtil.urlDecode(uri.getQueryParameter("username"));
                if(AppSession.isLoggedIn()) {
                    ctx.startActivity(PersonalCenterActivity.newUserIntentWithTitle(ctx, uid, username));
                    if (isLogReturn) {
                        PostLogger.logReturn(host, share_uid, uid, null, null, extras, "2");
                    }
                }
                break;
            }
            case "suipai-info": {
                String wid = uri.getQueryParameter("");
                if (!TextUtils.isEmpty(wid)) {
                    ctx.startActivity(SimpleActivity.createIntentWithTexts
                            (ctx, 37, wid, null));
                    if (isLogReturn) {
                        PostLogger.logReturn(host, share_uid, wid, null, null, extras, "2");
                    }
                }
                break;
            }
            case "suipai-list": {
                String topic_name = uri.getQueryParameter("topic_name");
                // There is no emptiness check, so the list opens even when topic_name is null.
                ctx.startActivity(WeiboListActivity.createIntent(ctx, topic_name));
                if (isLogReturn) {
                    PostLogger.logReturn(host, share_uid, null, null, topic_name, extras, "2");
                }
                break;
            }
            case "suipai-group-info": {
                String wid = uri.getQueryParameter("");
                if (!TextUtils.isEmpty(wid)) {
                    // This route is never logged, even with isLogReturn set.
                    ctx.startActivity(WeiboGroupDetailActivity.newIntent(ctx, wid));
                }
                break;
            }
            case "chat-info":
                // The route proceeds only when checkLogin returns true. A missing uid returns from
                // the method before anything is logged.
                if(UserManager.checkLogin(ctx, true)) {
                    String uid = uri.getQueryParameter("uid");
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                    String chatExtras = uri.getQueryParameter("extras");
                    JpushImUtils.startConversation(ctx, uid, chatExtras, System.currentTimeMillis());
                    if (isLogReturn) {
                        PostLogger.logReturnDetail(host, share_uid, uid, null, null, extras, "2", chatExtras);
                    }
                }
                break;
            case "zhuanti-info":
                // id is declared without braces, so it is scoped to the whole switch and zt-info
                // reuses it. There is no emptiness check, so a missing id still opens the page.
                String id = uri.getQueryParameter("");
                ctx.startActivity(SimpleActivity.createIntentWithTexts(ctx, 89, id, null));
                if (isLogReturn) {
                    PostLogger.logReturn(host, share_uid, id, null, null, extras, "2");
                }
                break;
            case "zt-info":{
                 id = uri.getQueryParameter("");
                ctx.startActivity(HomeSpecialActivity.newIntent(ctx, id));
                if (isLogReturn) {
                    PostLogger.logReturn(host, share_uid, id, null, null, extras, "2");
                }
                break;
            }
            case "zhibo-info":
                String liveId = uri.getQueryParameter("");
                if (!TextUtils.isEmpty(liveId)){
                    ctx.startActivity(LiveActivity.createIntent(ctx, liveId));
                    if (isLogReturn) {
                        PostLogger.logReturn(host, share_uid, liveId, null, null, extras, "2");
                    }
                }
                break;
        }
    }

    /**
     * Returns null for an empty url, for an app-scheme host not listed, for app-scheme links
     * handled by starting something directly (suipai-list, chat-info, the mini-program launch),
     * and when a required id is missing. Callers must check for null before starting the intent.
     */
    public static Intent buildIntent(Context ctx, String url){
        LogUtil.logDebug("startWeex " + url);

        Intent intent = null;
        // The log line runs before this check, so an empty url is still logged.
        if (TextUtils.isEmpty(url)) return null;
        Uri uri = Uri.parse(url);
        // For http and https, the first matching branch wins and the final else falls back to the
        // web view, so these links always yield an intent.
        if (TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(), "https")){
            if(url.contains(AppConfig.bbsDomain) && url.contains("")) { //论坛帖子
                String tid = uri.getQueryParameter("");
                intent = ThreadActivity.newIntentWithPage(ctx, tid, null, 0);
            }else if(url.contains(AppConfig.bbsDomain) && url.contains("")) {
                String topicId = uri.getQueryParameter("");
                String type = uri.getQueryParameter("type");
                // A non-empty type selects one SimpleActivity page, otherwise the other; type is
                // passed through either way.
                if(!TextUtils.isEmpty(type)){
                    intent = SimpleActivity.createIntentWithDetail(ctx, 106, topicId, "", type);
                }else {
                    intent = SimpleActivity.createIntentWithDetail(ctx, 56, topicId, "", type);
                }
            }else if(isThreadLink(url)) {
                String tid = uri.getQueryParameter("");
                // Links matching isThreadLink open LiveActivity, using the id query parameter.
                intent = LiveActivity.createIntent(ctx, tid);
            }else if(url.contains(AppConfig.clientDomain) && url.contains("zhuanti") && url.contains("")) { //专题页
                String id = uri.getQueryParameter("");
                intent = SimpleActivity.createIntentWithTexts(ctx, 89, id, null);
            }else if(url.contains(AppConfig.clientDomain) && url.contains("") && url.contains("info2022") && url.contains("")) { //专题页2022
                String id = uri.getQueryParameter("");
                intent = HomeSpecialActivity.newIntent(ctx, id);
            }else if(com.alex.app.weex.WeexUrls.isWeexTemplateUrl(url)){
                intent = WXPageActivity.newIntentWithUrl(ctx, url);
            }else{
                intent = WebViewActivity.newIntent(ctx, url);
            }

        }else {
            if (TextUtils.equals(uri.getScheme(), "")) {
                    // A null host here throws NullPointerException; hosts not listed leave intent
                    // null.
                    switch (uri.getHost()){
                        case "web-view":
                            String webUrl = uri.getQueryParameter("url");
                            try {
                                if (webUrl != null) webUrl = URLDecoder.decode(webUrl, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(webUrl)) {
                                intent = WebViewActivity.newIntent(ctx, webUrl);
                            }
                            break;
                        case "weex-view":
                            webUrl = uri.getQueryParameter("url");
                            try {
                                if (webUrl != null) webUrl = URLDecoder.decode(webUrl, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(webUrl)) {
                                intent = WXPageActivity.newIntentWithUrl(ctx, webUrl);
                            }
                            break;
                        case "thread-info":
                            String tid = uri.getQueryParameter("");
                            if (!TextUtils.isEmpty(tid)) {
                                intent = ThreadActivity.newIntentWithPage(ctx, tid, null, 0);
                            }
                            break;
                        case "user-home":
                            String uid = uri.getQueryParameter("uid");
                            String tab = uri.getQueryParameter("tab");
                            String username = StringUtil.urlDecode(uri.getQueryParameter("username"));
                            if (AppSession.isLoggedIn()) {
                                // With uid "0" and no username, null is returned and no screen
                                // opens. Otherwise tab=weibo opens index 3 and any other tab opens
                                // 0; logged-out users get the login screen instead.
                                if(TextUtils.equals(uid, "0") && TextUtils.isEmpty(username)){
                                return null;
                            } //uid是0
                                intent = PersonalCenterActivity.newUserIntentWithIndexAndTitle(ctx,uid,
                                        TextUtils.equals(tab, "weibo") ? 3 : 0, username);
                            } else {
                                intent = LoginActivity.newIntent(ctx);
                            }
                            break;
                        case "login-user-update-info":
                            if(AppSession.isLoggedIn()) {
                                // The same login gate as user-home: the page opens when logged in,
                                // otherwise the login screen.
                                intent = SimpleActivity.createIntent(ctx, 29);
                            }else{
                                intent = LoginActivity.newIntent(ctx);
                            }
                            break;
                        case "suipai-info":
                            String wid = uri.getQueryParameter("");
                            if (!TextUtils.isEmpty(wid)) {
                                intent = SimpleActivity.createIntentWithTexts
                                        (ctx, 37, wid, null);
                            }
                            break;
                        case "suipai-group-info":
                            String groupId = uri.getQueryParameter("");
                            if (!TextUtils.isEmpty(groupId)) {
                                intent = WeiboGroupDetailActivity.newIntent
                                        (ctx, groupId);
                            }
                            break;
                        case "suipai-list":
                            String topic_name = uri.getQueryParameter("topic_name");
                            // This activity is started here directly, so the method returns null
                            // for this route.
                            ctx.startActivity(WeiboListActivity.createIntent(ctx, topic_name));
                            break;
                        case "chat-info":
                            // The conversation is started directly and the method returns null. A
                            // missing uid returns null early.
                            if(UserManager.checkLogin(ctx, true)) {
                                uid = uri.getQueryParameter("uid");
                                if (TextUtils.isEmpty(uid)) {
                                    return null;
                                }
                                JpushImUtils.startConversation(ctx, uid, uri.getQueryParameter("extras"), System.currentTimeMillis());
                            }
                            break;
                        case "zhuanti-info":
                            // toid is scoped to the switch, so zt-info reuses it; neither route
                            // checks for an empty value.
                            String toid = uri.getQueryParameter("");
                            intent = SimpleActivity.createIntentWithTexts(ctx, 89, toid, null);
                            break;
                        case "zt-info":
                             toid = uri.getQueryParameter("");
                            intent = HomeSpecialActivity.newIntent(ctx, toid);
                            break;
                        case "zhibo-info":
                            String liveId = uri.getQueryParameter("");
                            if (!TextUtils.isEmpty(liveId)){
                                intent = LiveActivity.createIntent(ctx, liveId);
                            }
                            break;
                        case "friend-apply-add":
                            String currId = uri.getQueryParameter("uid");
                            // uid is passed on unchecked and may be null.
                            intent = SimpleActivity.createIntentWithTexts(ctx, 90, currId, null);
                            break;
                        case "super_list":
                            intent = SimpleActivity.createIntentWithTexts(ctx, 100, null, null);
                            break;
                        case "search-list":
                            String type = uri.getQueryParameter("type");
                            String keyword = uri.getQueryParameter("keyword");
                            // type and keyword are passed through and may be null.
                            intent = ThreadSearchActivity.newIntentWithTerms(ctx, null, type, keyword);
                            break;
                        case "more_topic":
                            intent = SimpleActivity.createIntentWithTexts(ctx, 99, null, null);
                            break;
                    }
            } else if(url.contains(AppConfig.appScheme)) {
                        String host = uri.getHost(); //获取host
                        switch (host) {
                            case "":
                                String userName = null;
                                String path = null;
                                // userName and path stay null, and the type stays "0", unless the
                                // query supplies non-empty values. A non-numeric type such as
                                // "abc" makes Integer.valueOf throw NumberFormatException.
                                String miniProgramType = "0";
                                if (!TextUtils.isEmpty(uri.getQueryParameter("userName"))) {
                                    userName = uri.getQueryParameter("userName");
                                }
                                if (!TextUtils.isEmpty(uri.getQueryParameter("path"))) {
                                    path = uri.getQueryParameter("path");
                                }
                                if (!TextUtils.isEmpty(uri.getQueryParameter("miniProgramType"))) {
                                    miniProgramType = uri.getQueryParameter("miniProgramType");
                                }
                                // The launcher is invoked directly and intent stays null.
                                WxMiniProgramLauncher.getInstance().launchMiniProgram(
                                        ctx, userName, path, Integer.valueOf(miniProgramType), false);
                                break;
                            default:
                                break;
                        }
            }
        }
        return intent;
    }

    public static void openUrl(Context context, String url){
        // Uses the same weex-or-web choice as buildIntent's fallback but without domain routing,
        // so thread or topic links open in the web view here.
        if(com.alex.app.weex.WeexUrls.isWeexTemplateUrl(url)){
            context.startActivity(WXPageActivity.newIntentWithUrl(context, url));
        }else{
            context.startActivity(WebViewActivity.newIntent(context, url));
        }
    }

}
