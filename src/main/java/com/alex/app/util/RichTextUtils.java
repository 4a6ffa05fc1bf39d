/*
 * Turns post and reply text into Android spannables with clickable links, emoji images and colored
 * markers, and colors topics inside editable input. When the primary-app flag is set, buildText
 * and buildPostText replace default smile img tags with bracketed codes and trim newlines. They
 * then add click spans for URLs, image spans for emoji codes, and either mention links or
 * theme-colored picture markers. When the flag is not set, both fall back to createTextWithFlag.
 * The createText and parseContent helpers all route into buildRichText, which rewrites smiley
 * tags, turns <user> tags into mention links, draws emoji and swaps every URLSpan for a LinkSpan.
 * The editable helpers share the static topicSpans list so that earlier topic colors can be
 * removed before recoloring.
 */
package com.alex.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.alex.e.R;
import com.alex.e.app.AppConfig;
import com.alex.e.bean.weibo.UserRemarkName;
import com.alex.e.bean.weibo.WeiboReply;
import com.alex.e.misc.LinkClickSpan;
import com.alex.e.view.LinkSpan;
import com.alex.e.view.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextUtils {

    /**
     * Matches a bracketed code such as [smile]. The match is non-greedy, so '[a][b]' gives two
     * matches.
     */
    public final static Pattern emojiPattern = Pattern.compile("\\[(\\S+?)\\]");
    public static Pattern mentionPattern = Pattern.compile("@[^\\\\&'\"\\/\\*,，<>\\r\\t\\n\\s#%?@:：]{1,26}");

    static {
        Pattern.compile("http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]");
        Pattern.compile("https://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]");
    }

    public final static Pattern urlPattern = Pattern.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");

    /**
     * Group 1 is the tag body; \S+? means a body that contains whitespace is not matched.
     */
    public final static Pattern userTagPattern = Pattern.compile("<user>(\\S+?)</user>");

    public final static Pattern threadIdPattern = Pattern.compile("tid=(\\d+)");//主题ID
    public final static Pattern forumIdPattern = Pattern.compile("fid=(\\d+)");
    public final static Pattern mediaIdPattern = Pattern.compile("mid=(\\d+)");
    /**
     * Each pattern here captures the digits after its key; idPattern also matches inside 'tid=',
     * 'fid=', 'mid=' and 'uid='.
     */
    public final static Pattern idPattern = Pattern.compile("id=(\\d+)");
    public final static Pattern userIdPattern = Pattern.compile("uid=(\\d+)");

    //话题规则 #话题内容#
    public final static Pattern topicPattern = Pattern.compile("#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#");

    /**
     * Holds the ForegroundColorSpans added by highlightTopics and highlightEditable, shared across
     * calls so they can be removed before recoloring. It is created lazily on first use.
     */
    public static List<ForegroundColorSpan> topicSpans;

    /**
     * 去除字符串开头的换行
     *
     */
    private static String trimLeadingNewlines(String str) {
        // The length check keeps at least one character, so '\n' stays '\n' while '\n\nab' becomes
        // 'ab'.
        while (str.startsWith("\n") && str.length() > 1)
            str = str.substring(1);
        return str;
    }

    /**
     * 去除字符串结尾的换行
     *
     */
    private static String trimTrailingNewlines(String str) {
        // The same one-character floor applies, so 'ab\n\n' becomes 'ab'.
        while (str.endsWith("\n") && str.length() > 1)
            str = str.substring(0, str.length() - 1);
        return str;
    }


    /**
     * Works like buildText, with two differences. When hasUploadPost is set, it colors the first
     * uploadPost_default.length() + 1 characters with the theme color. It also colors each '[图片]'
     * marker instead of linking mentions. resId is used as the emoji drawable's width and height
     * in pixels.
     */
    public static SpannableStringBuilder buildPostText(Context context, String original_text, int resId, String uploadPost_default, boolean
            hasUploadPost) {

        if (TextUtils.isEmpty(original_text))
            return new SpannableStringBuilder("");

        // Outside the primary app, the text goes through createTextWithFlag with page 0 and tieba
        // smileys, so resId becomes the emoji width there.
        if (!com.alex.app.util.AppConfig.isPrimaryApp) {
            return createTextWithFlag(0, original_text, resId, true);
        }

        // Each default smile tag is replaced by its file name in brackets with a space on each
        // side. A tag ending in 'smile/default/12.gif" />' becomes ' [12.gif] ', which the emoji
        // pass below turns into a picture.
        String content = original_text.replaceAll("<img src=\"" + com.alex.app.util.AppConfig.bbsBaseUrl + "images/post/smile/default/(.*?)\" />", " [$1] ");
        content = trimLeadingNewlines(content);
        content = trimTrailingNewlines(content);
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        if (hasUploadPost)
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_color)), 0, uploadPost_default.length() + 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

        {
            // URL click spans need a context, so buildTextWithoutContext gets no URL links from
            // this pass.
            if (context != null) {
                Matcher matcher = urlPattern.matcher(span);
                String s;
                int start;
                int end;
                while (matcher.find()) {
                    s = matcher.group(0);
                    start = matcher.start();
                    end = matcher.end();
                    if (s.length() > 2 && end <= span.length() && start != -1 && end != -1) {
                        LinkClickSpan linkClickSpan = new LinkClickSpan(context, s);
                        span.setSpan(linkClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }

        {
            Matcher matcher = emojiPattern.matcher(span);
            String s;
            int start;
            int end;
            while (matcher.find()) {
                s = matcher.group(0);
                start = matcher.start();
                end = matcher.end();
                if (s.length() > 2) {
                    if (start != -1 && end != -1) {
                        // The brackets are stripped before lookup, so '[12.gif]' looks up
                        // '12.gif'. Codes with no drawable stay as plain text.
                        Drawable d = ExpressionFaces.loadDrawable(s.substring(1, s.length() - 1));
                        if (d != null) {
                            d.setBounds(0, 0, resId, resId);
                            span.setSpan(new VerticalImageSpan(d), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        {
             //[图片]
            Matcher matcher = Pattern.compile("\\[图片\\]").matcher(span);
            String s;
            int start;
            int end;
            // Each '[图片]' occurrence gets its own theme-colored span; buildText has no such pass
            // and links mentions instead.
            while (matcher.find()) {
                s = matcher.group(0);
                start = matcher.start();
                end = matcher.end();
                if(s.length() > 2 && end<=span.length()) {
                    if (start != -1 && end != -1) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_color));
                        span.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return span;
    }

    /**
     * Primary-app path for text without an upload prefix: the same smiley, trim, URL and emoji
     * passes as buildPostText, followed by mention linking. Null or empty input returns an empty
     * builder.
     */
    public static SpannableStringBuilder buildText(Context context, String original_text, int resId) {

        if (TextUtils.isEmpty(original_text))
            return new SpannableStringBuilder("");

        if (!com.alex.app.util.AppConfig.isPrimaryApp) {
            return createTextWithFlag(0, original_text, resId, true);
        }

        String content = original_text.replaceAll("<img src=\"" + com.alex.app.util.AppConfig.bbsBaseUrl + "images/post/smile/default/(.*?)\" />", " [$1] ");
        content = trimLeadingNewlines(content);
        content = trimTrailingNewlines(content);
        SpannableStringBuilder span = new SpannableStringBuilder(content);

        {
            if (context != null) {
                Matcher matcher = urlPattern.matcher(span);
                String s;
                int start;
                int end;
                while (matcher.find()) {
                    s = matcher.group(0);
                    start = matcher.start();
                    end = matcher.end();
                    if (s.length() > 2 && end <= span.length() && start != -1 && end != -1) {
                        LinkClickSpan linkClickSpan = new LinkClickSpan(context, s);
                        span.setSpan(linkClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }

        {
            Matcher matcher = emojiPattern.matcher(span);
            String s;
            int start;
            int end;
            while (matcher.find()) {
                s = matcher.group(0);
                start = matcher.start();
                end = matcher.end();
                if (s.length() > 2) {
                    if (start != -1 && end != -1) {
                        Drawable d = ExpressionFaces.loadDrawable(s.substring(1, s.length() - 1));
                        if (d != null) {
                            d.setBounds(0, 0, resId, resId);
                            span.setSpan(new VerticalImageSpan(d), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        {
            // Linkify adds a URLSpan whose URL is the user scheme followed by the matched text, so
            // '@tom' links to the user scheme plus '://@tom'. The loop below then replaces every
            // URLSpan in the text with a LinkSpan over the same range.
            Linkify.addLinks(span, mentionPattern, AppConfig.userScheme + "://");
            URLSpan spans[] = span.getSpans(0, span.length(), URLSpan.class);
            String url;
            LinkSpan linkSpan;
            int start;
            int end;
            for (URLSpan one : spans) {
                url = one.getURL();
                {
                    linkSpan = new LinkSpan(url);
                    start = span.getSpanStart(one);
                    end = span.getSpanEnd(one);
                    // A failure while removing one span is ignored, so the remaining spans are
                    // still converted.
                    try {
                        span.removeSpan(one);
                    } catch (Exception e) {
                    }
                    if (start != -1 && end != -1) {
                        span.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return span;
    }

    /**
     * A null context skips the URL pass in buildText, while the emoji and mention passes still
     * run.
     */
    public static SpannableStringBuilder buildTextWithoutContext(String original_text, int resId) {
        return buildText(null, original_text, resId);
    }

    /**
     * 提去文本中所有的话题
     *
     * @return List<String> topic
     */
    public static List<String> extractTopics(Editable editable) {

        // Returns each '#…#' match, hash signs included, in text order. Duplicates are kept, and a
        // null editable gives an empty list.
        List<String> list = new ArrayList<>();

        if (editable != null) {
            Matcher matcher = topicPattern.matcher(editable.toString());
            while (matcher.find()) {
                list.add(matcher.group(0));
            }
        }
        return list;
    }

    public static SpannableStringBuilder createText(int page, String original_text, int requestWidth) {

        return createTextWithRemarks(page, original_text, requestWidth, false, null);
    }

    /**
     * The same texts as createText, createTextWithSuffix and createTextWithRemarks, as a
     * SpannableString; empty input gives an empty string.
     */
    public static SpannableString parseContent(int page, String original_text, int requestWidth) {
        return toSpannable(createText(page, original_text, requestWidth));
    }

    public static SpannableString parseContentWithExtra(int page, String original_text, int requestWidth, String groupid) {
        return toSpannable(createTextWithSuffix(page, original_text, requestWidth, groupid));
    }

    public static SpannableString parseContentWithRemarks(int page, String original_text, int requestWidth,
                                                          boolean isTiebaemotion, List<UserRemarkName> users) {
        return toSpannable(createTextWithRemarks(page, original_text, requestWidth, isTiebaemotion, users));
    }

    /**
     * A null text becomes an empty SpannableString.
     */
    private static SpannableString toSpannable(CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }

    public static SpannableStringBuilder createTextWithSuffix(int page,
            String original_text, int requestWidth, String groupid) {

        return buildRichText(page, original_text, requestWidth, false, null, groupid);
    }

    /**
     * Colors the first deleteText.length() characters with the parsed color. color must be a
     * string that Color.parseColor accepts, such as '#ff0000'; otherwise that call throws.
     */
    public static SpannableStringBuilder createTextWithColor(int index,
            String source, int requestWidth, String deleteText, String color) {
        SpannableStringBuilder spanText = createTextWithRemarks(index, source, requestWidth, false, null);
        if (!TextUtils.isEmpty(deleteText)) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
            spanText.setSpan(foregroundColorSpan, 0, deleteText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }

    public static SpannableStringBuilder createTextWithFlag(
            int page, String original_text, int requestWidth, boolean
                    isTiebaemotion) {

        return createTextWithRemarks(page, original_text, requestWidth, isTiebaemotion, null);
    }

    public static SpannableStringBuilder createTextWithRemarks(
            int page, String original_text, int requestWidth, boolean
                    isTiebaemotion, List<UserRemarkName> users) {

        return buildRichText(page, original_text, requestWidth, isTiebaemotion, users, null);
    }

    /**
     * Shared core of the createText and parseContent helpers. page is passed to the emoji lookup
     * and requestWidth sizes the emoji drawables. isTiebaemotion picks which smiley folder is
     * rewritten, users maps remark names back to usernames, and groupid is appended to topic
     * links.
     */
    public static SpannableStringBuilder buildRichText(
            int page, String original_text, int requestWidth, boolean
                    isTiebaemotion, List<UserRemarkName> users, String groupid) {

        if (TextUtils.isEmpty(original_text))
            return new SpannableStringBuilder("");
        String content;
        // Tieba smileys become '[w1name]' and write smileys become '[wname]'. A write tag ending
        // in 'smile/write/7.png" />' captures '7' and becomes '[w7]', which the emoji pass then
        // matches.
        if (isTiebaemotion) {
            content = replaceTiebaSmileys(original_text);
        } else {
            content = replaceWriteSmileys(original_text);
        }

        //处理标记
        Matcher matcher = userTagPattern.matcher(content);
        String tagContent;
        List<String> tagList = null;
        boolean hasTag = false;
        // Collects the inner names of all <user> tags, in order, before the tags are stripped;
        // tagList stays null when there are none.
        while (matcher.find()) {
            if (tagList == null) {
                tagList = new ArrayList<>();
                hasTag = true;
            }
            tagList.add(matcher.group(1));
        }
        // After stripping, each name sits in content without its tags, so the positions found
        // below refer to the stripped text that span also holds.
        if (hasTag)
            content = content.replaceAll("<user>(\\S+?)</user>", "$1");


        SpannableStringBuilder span = SpannableStringBuilder.valueOf(content);
        //修改内容用户名中的唯一名
        {
            if (tagList != null) {
                int tagIndex = 0;
                for (String tag : tagList) {

                    tagContent = tag;
                    // Searching from tagIndex, one past the previous hit, maps repeated names to
                    // successive occurrences. For 'a 回复 a：x', the first tag is found at 0 and the
                    // second search starts at 1 and finds 5.
                    int tagStart = content.indexOf(tag, tagIndex);

                    //判断是否修改唯一名
                    if (users != null && users.size() != 0) {
                        String username;
                        for (int i = 0; i < users.size(); i++) {
                            UserRemarkName userRemarkName = users.get(i);
                            // If several entries match the remark name, the last one wins. The
                            // visible text stays the remark name, while the link carries the
                            // username.
                            if (TextUtils.equals(tag, userRemarkName.userremarkname)) {
                                username = userRemarkName.username;
                                tagContent = username;
                            }
                        }
                    }
                    if (tagStart != -1) {
                        // For a remark name 'Bob' of user 'bob1', the text 'Bob' links to the user
                        // scheme plus '://@bob1'.
                        String url = AppConfig.userScheme + "://@" + tagContent;
                        span.setSpan(new URLSpan(url), tagStart, tag.length() + tagStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tagIndex = tagStart + 1;
                    }
                }
            }
        }

        {
            Matcher matcher1 = emojiPattern.matcher(span);
            String s;
            int start;
            int end;
            while (matcher1.find()) {
                s = matcher1.group(0);
                start = matcher1.start();
                end = matcher1.end();
                // Every bracketed match, brackets included, is passed with page to
                // getExpressionDrawable, and the returned drawable is sized to requestWidth on
                // both sides.
                Drawable d = ExpressionFaces.getExpressionDrawable(page, s);
                d.setBounds(0, 0, requestWidth, requestWidth);
                VerticalImageSpan span1 = new VerticalImageSpan(d);
                if (start != -1 && end != -1) {
                    span.setSpan(span1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        {
            // Mentions, topics and URLs are linked in that order, each with its scheme put in
            // front of the matched text. URLs use the alternate web scheme when the web view type
            // setting is 2.
            Linkify.addLinks(span, mentionPattern, AppConfig.userScheme + "://");
            Linkify.addLinks(span, topicPattern, AppConfig.topicScheme + "://");
            if (AppSettings.getWebViewType() == 2) {
                Linkify.addLinks(span, urlPattern, AppConfig.altWebScheme + "://");
            } else
                Linkify.addLinks(span, urlPattern, AppConfig.webScheme + "://");
            URLSpan spans[] = span.getSpans(0, span.length(), URLSpan.class);
            String url;
            LinkSpan linkSpan;
            int start;
            int end;
            // A groupid that is null, empty or '0' gives an empty value, so topic links then end
            // in '?groupid='.
            String value = TextUtils.isEmpty(groupid) || TextUtils.equals(groupid, "0") ? "" : groupid;
            for (URLSpan one : spans) {
                url = one.getURL();
                // This is a substring test on the whole URL, so any link containing the topic
                // scheme text gets the suffix. With groupid '12', the topic link for '#abc#' gains
                // '?groupid=12'.
                if (url.contains(AppConfig.topicScheme)) {
                    url += "?groupid=" + value;
                }
                linkSpan = new LinkSpan(url);
                start = span.getSpanStart(one);
                end = span.getSpanEnd(one);
                try {
                    span.removeSpan(one);
                } catch (Exception e) {
                }
                if (start != -1 && end != -1) {
                    span.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return span;
    }

    /**
     * 转换贴吧表情
     */
    private static String replaceTiebaSmileys(String strs) {
        String regex = "<img src=\"" + com.alex.app.util.AppConfig.bbsBaseUrl + "images/post/smile/tieba/(.*?)\\.(gif|png)\" />";
        return strs.replaceAll(regex, "[w1$1]");
    }

    /**
     * 转换Write表情
     */
    private static String replaceWriteSmileys(String strs) {
        String regex = "<img src=\"" + com.alex.app.util.AppConfig.bbsBaseUrl + "images/post/smile/write/(.*?)\\.(gif|png)\" />";
        return strs.replaceAll(regex, "[w$1]");
    }


    /**
     * 高亮文本中所有的话题
     */
    public static void highlightTopics(Context context, Editable editable) {
        if (editable != null) {

            if (topicSpans == null)
                topicSpans = new ArrayList<>();

            // Spans recorded by earlier calls are detached first, so the colors follow the current
            // text after each edit.
            for (int i = 0; i < topicSpans.size(); i++)
                editable.removeSpan(topicSpans.get(i));

            Matcher matcher = topicPattern.matcher(editable.toString());
            String s;
            int start;
            int end;
            while (matcher.find()) {
                s = matcher.group(0);
                start = matcher.start();
                end = matcher.end();
                if (s.length() > 2 && end <= editable.length() && start != -1 && end != -1) {

                    // The context is read only when a topic is found, to resolve the theme color.
                    ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_color));
                    editable.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    topicSpans.add(fcs);
                }
            }
        }

    }

    /**
     * 将编辑界面文本中 所有的话题、表情 设置颜色和图片
     */
    public static void highlightEditable(Context context, Editable editable, int requestWidth) {
        if (editable != null) {

            if (topicSpans == null)
                topicSpans = new ArrayList<>();

            for (int i = 0; i < topicSpans.size(); i++)
                editable.removeSpan(topicSpans.get(i));

            Matcher matcher = topicPattern.matcher(editable.toString());
            String s;
            int start;
            int end;
            while (matcher.find()) {
                s = matcher.group(0);
                start = matcher.start();
                end = matcher.end();
                if (s.length() > 2 && end <= editable.length() && start != -1 && end != -1) {

                    ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_color));
                    editable.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    topicSpans.add(fcs);
                }
            }

            {
                // Image spans from this pass are not recorded in topicSpans, so the removal step
                // above does not touch them; the emoji lookup uses page 0.
                Matcher matcher1 = emojiPattern.matcher(editable.toString());

                String s2;
                int start2;
                int end2;
                while (matcher1.find()) {
                    s2 = matcher1.group(0);
                    start2 = matcher1.start();
                    end2 = matcher1.end();
                    Drawable d = ExpressionFaces.getExpressionDrawable(0, s2);
                    d.setBounds(0, 0, requestWidth, requestWidth);
                    VerticalImageSpan span1 = new VerticalImageSpan(d);
                    if (start2 != -1 && end2 != -1) {
                        editable.setSpan(span1, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }

    }

    /**
     * Builds the tagged source text for buildRichText, preferring remark names over usernames. A
     * reply from 'bob' to 'amy' with no remarks gives '<user>bob</user> 回复 <user>amy</user>：text'.
     * When both target fields are empty, only the author prefix is used.
     */
    public static String buildReplyText(WeiboReply weiboReply) {

        String tousername = weiboReply.tousername;
        String usernamename = weiboReply.username;
        String touserremarkname = !TextUtils.isEmpty(weiboReply.touserremarkname) ? weiboReply.touserremarkname : weiboReply.tousername;//回复的用户
        String userremarkname = !TextUtils.isEmpty(weiboReply.userremarkname) ? weiboReply.userremarkname : weiboReply.username;
        String onlycontent = weiboReply.onlycontent;
        if (touserremarkname != null && !"".equals(touserremarkname)) {
            return "<user>" + userremarkname + "</user> 回复 <user>" + touserremarkname + "</user>：" + onlycontent;
        } else {
            return "<user>" + userremarkname + "</user>：" + onlycontent;
        }
    }
}
