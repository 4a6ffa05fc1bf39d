/*
 * Models one entry of a user's timeline whose kind comes from content_relation_info_source.
 * judgeType turns that source code, plus whether the video fields are set, into one of WEIBO,
 * REPLY, THREAD or VIDEO, and getTitle, getNumLike, getLiked and getNumReply each call it first to
 * decide which fields to read. setLike writes all three like flags so getLiked agrees whatever the
 * type.
 */
package com.alex.e.bean.user;

import android.text.TextUtils;

import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.bbs.ThreadImages;
import com.alex.e.bean.weibo.WeiboPhoto;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.bean.weibo.WeiboReply;
import com.alex.app.util.RichTextUtils;

import java.util.List;

/**
 * 个人主页
 *
 */
public class Timeline {

    /**
     * Result codes of judgeType; they differ from the SOURCE_ codes below, e.g. SOURCE_WEIBO 1
     * maps to WEIBO 0 and SOURCE_REPLY 3 maps to REPLY 1.
     */
    public static final int WEIBO = 0;
    public static final int REPLY = 1;
    public static final int THREAD = 2;
    public static final int VIDEO = 3;

    public String tid;
    public String pid;
    public String postdate;
    public String text;
    public int videoimagewidth;
    public int videoimageheight;

    public int imagetotalnum;

    public int hits;

    /** tid/pid SourceType=REPLY 拥有 text、threadSubject、threadJumpPage */
    public String threadSubject;
    public int threadJumpPage;
    public static final int SOURCE_ALL = 0;
    public static final int SOURCE_WEIBO = 1;
    /** tid SourceType=THREAD 拥有 lastpost、images */
    public static final int SOURCE_THREAD = 2;
    public static final int SOURCE_REPLY = 3;

    public String content_relation_descr;


    /**
     * Compared against SOURCE_WEIBO, SOURCE_THREAD and SOURCE_REPLY in judgeType; 0 or any other
     * value is treated as WEIBO.
     */
    public int content_relation_info_source;//信息来源 1.微博  2.帖子  3.回复

    /** title to show*/
    public String subject;
    public String authorid;
    public String author;
    /** 回帖人的Avatar */
    public String authoricon;
    public String ifupload;
    public int replies;
    public String lastpost;// 1475540131  格式化是1个小时前还是最后
    public List<ThreadImages> images;
    /**
     * Like count and flag read for THREAD entries; the pair below serves REPLY entries.
     */
    public int praise1num;
    public int isuserpraise1;
    public int praisenum;
    public int isuserpraise;

    public String videoimageurl;
    public String videourl;
    public String videoshowtype;

    public String mid;
    public String uid;
    public String username;
    public String icon;
    /** 发送的文字内容*/
    public String content;
    public String tagname;
    /** eg:127009*/
    public String tagid;
    public String gender;
    public String useraddress;
    public List<WeiboPhoto> photo;
    public int replieNum;
    public List<WeiboReply> replieInfos;
    public int praiseNum;
    public List<WeiboPraise> praiseInfos;
    public String groupid;
    public int isallowdelete;//删除权限
    public int isFriend;
    public int isFriendValidation;
    public int isallowadminshield;
    public int isallowupdate;
    /** 0=未点赞 1=已点赞*/
    public int isAlreadyPraise;

    public ShareBean share;

    /**
     * Builds the display title by type: WEIBO and VIDEO run content and groupid through
     * RichTextUtils.createTextWithSuffix with forumTitleMinLength, THREAD returns subject as is,
     * and REPLY passes text and forumTitleMinLength to RichTextUtils.buildTextWithoutContext.
     */
    public CharSequence getTitle(int forumTitleMinLength) {
        int source = judgeType();
        switch (source) {
            case WEIBO:
            case VIDEO:
                return RichTextUtils.createTextWithSuffix(0, content, forumTitleMinLength, groupid);
            case THREAD:
                return subject;
            case REPLY:
                return RichTextUtils.buildTextWithoutContext(text, forumTitleMinLength);
        }
        return subject;
    }

    /**
     * Picks the like count by type, praise1num for THREAD, praisenum for REPLY and praiseNum
     * otherwise, and returns null unless it is positive, so 0 or a negative count shows nothing;
     * praiseNum 12 gives "12".
     */
    public String getNumLike() {
        int source = judgeType();
        int num;
        switch (source) {
            case THREAD:
                num = praise1num;
                break;
            case REPLY:
                num = praisenum;
                break;
            case WEIBO:
            case VIDEO:
            default:
                num = praiseNum;
        }

        return num > 0 ? String.valueOf(num) : null;
    }

    /**
     * Reads the like flag matching the type: isuserpraise1 for THREAD, isuserpraise for REPLY,
     * isAlreadyPraise otherwise; only the value 1 counts as liked, so 2 reads as not liked.
     */
    public boolean getLiked() {
        int source = judgeType();
        boolean liked;
        switch (source) {
            case THREAD:
                liked = isuserpraise1 == 1;
                break;
            case REPLY:
                liked = isuserpraise == 1;
                break;
            case WEIBO:
            case VIDEO:
            default:
                liked = isAlreadyPraise == 1;
                break;
        }

        return liked;
    }

    /**
     * Sets all three flags to 1 or 0 so the next getLiked call matches whatever judgeType returns;
     * the like counts are not touched.
     */
    public void setLike(boolean like) {
        isAlreadyPraise = like ? 1 : 0;
        isuserpraise1 = like ? 1 : 0;
        isuserpraise = like ? 1 : 0;
    }

    /**
     * WEIBO and VIDEO use replieNum; THREAD and REPLY use hits. As in getNumLike, a count of 0 or
     * less yields null, and 7 yields "7".
     */
    public String getNumReply() {
        int source = judgeType();
        int num;
        switch (source) {
            case WEIBO:
            case VIDEO:
                num = replieNum;
                break;
            default:
                num = hits;
        }

        return num > 0 ? String.valueOf(num) : null;
    }

    @Override
    public String toString() {
        return "Timeline{" +
                "content_relation_info_source=" + content_relation_info_source +
                ", videoimagewidth=" + videoimagewidth +
                ", videoimageheight=" + videoimageheight +
                ", tid='" + tid + '\'' +
                ", pid='" + pid + '\'' +
                ", postdate='" + postdate + '\'' +
                ", text='" + text + '\'' +
                ", imagetotalnum=" + imagetotalnum +
                ", hits=" + hits +
                ", threadSubject='" + threadSubject + '\'' +
                ", threadJumpPage=" + threadJumpPage +
                ", content_relation_descr='" + content_relation_descr + '\'' +
                ", subject='" + subject + '\'' +
                ", authorid='" + authorid + '\'' +
                ", author='" + author + '\'' +
                ", authoricon='" + authoricon + '\'' +
                ", ifupload='" + ifupload + '\'' +
                ", replies=" + replies +
                ", lastpost='" + lastpost + '\'' +
                ", images=" + images +
                ", praise1num=" + praise1num +
                ", isuserpraise1=" + isuserpraise1 +
                ", praisenum=" + praisenum +
                ", isuserpraise=" + isuserpraise +
                ", videoimageurl='" + videoimageurl + '\'' +
                ", videourl='" + videourl + '\'' +
                ", mid='" + mid + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", icon='" + icon + '\'' +
                ", content='" + content + '\'' +
                ", tagname='" + tagname + '\'' +
                ", tagid='" + tagid + '\'' +
                ", gender='" + gender + '\'' +
                ", useraddress='" + useraddress + '\'' +
                ", photo=" + photo +
                ", replieNum=" + replieNum +
                ", replieInfos=" + replieInfos +
                ", praiseNum=" + praiseNum +
                ", praiseInfos=" + praiseInfos +
                ", isallowdelete=" + isallowdelete +
                ", isFriend=" + isFriend +
                ", isFriendValidation=" + isFriendValidation +
                ", isallowadminshield=" + isallowadminshield +
                ", isallowupdate=" + isallowupdate +
                ", isAlreadyPraise=" + isAlreadyPraise +
                '}';
    }

    /**
     * Maps content_relation_info_source to a display type. Source 1 gives VIDEO when videoimageurl
     * or videourl is non-empty and WEIBO when both are null or empty; 2 gives THREAD; 3 gives
     * REPLY; any other value, including 0 (SOURCE_ALL), gives WEIBO. For example, source 1 with
     * only videourl set returns VIDEO, which is 3.
     */
    public int judgeType() {
        int source;
        if (content_relation_info_source == SOURCE_WEIBO) {
            if (TextUtils.isEmpty(videoimageurl) && TextUtils.isEmpty(videourl)) {
                source = WEIBO;
            } else {
                source = VIDEO;
            }
        } else if (content_relation_info_source == SOURCE_THREAD) {
            source = THREAD;
        } else if (content_relation_info_source == SOURCE_REPLY) {
            source = REPLY;
        } else {
            source = WEIBO;
        }
        return source;
    }
}
