/*
 * Holds one reply to a thread together with paging numbers (reply count, total pages, current
 * page), a quote pid, and media maps. toPostsList turns the reply into a PostsList, copying most
 * of its display fields by plain assignment.
 */
package com.alex.e.bean.bbs;

import com.alex.e.bean.community.Dashang;

import java.util.List;
import java.util.Map;

public class ThreadReply {


    /**
     * 是否包含作者附加内容：0-不包含、1包含
     */
    public int isThreadAuthor;

    public int replyNum;
    public int totalPage;
    public int curPage;
    public String author;
    public String authorcolor;
    public String icon;
    public String gender;
    public String postdate;
    public String text;
    public String content;
    public String floorName;
    public String frommob;
    public String uid;
    public String pid;
    public String subject;
    //- 语音-时长
    public int voicePlayTime;
    //- 语音-路径
    public String voiceUrl;
    public int quotePid;
    public String quote;
    /**
     * 是否显示删除
     */
    public int userReplyDeletePermission;
    /**
     * 小尾巴图标
     */
    public String overprintUrl;


    public int debateUserStandpoint;//0,未参加，1正方2反方3中立暂不显示
    public List<Authorappendicons> authorappendicons;
    /**
     * 打赏内容
     */
    public Dashang dashang;

    //- 用户等级图片底图
    public String groupBackgroundColor;
    //- 头图
    public Map<String, ThreadThumbnailImage> imageThumbsUrls;
    public Map<String, ThreadThumbnailImage> voiceInfos;
    public Map<String, ThreadThumbnailImage> videoInfos;

    public String groupName;


    public QuoteInfo quoteInfo;

    /**
     * Reference fields such as authorappendicons, quoteInfo and dashang are shared with the new
     * PostsList, not copied, so changing one object changes the other. content, the paging
     * numbers, quotePid and the media maps are not carried over. PostsList-only fields such as
     * praisenum, isTop and isReplay keep their defaults of 0, 0 and false.
     */
    public PostsList toPostsList() {
        PostsList postsList = new PostsList();
        postsList.icon = icon;
        postsList.gender = gender;
        postsList.author = author;
        postsList.uid = uid;
        postsList.text = text;
        postsList.floorName = floorName;
        postsList.pid = pid;
        postsList.postdate = postdate;
        postsList.quote = quote;
        postsList.subject = subject;

        postsList.voicePlayTime = voicePlayTime;
        postsList.voiceUrl = voiceUrl;
        postsList.frommob = frommob;
        postsList.userReplyDeletePermission = userReplyDeletePermission;
        postsList.overprintUrl = overprintUrl;
        postsList.authorcolor = authorcolor;
        postsList.isThreadAuthor = isThreadAuthor;
        postsList.groupName = groupName;
        postsList.groupBackgroundColor = groupBackgroundColor;
        postsList.authorappendicons = authorappendicons;
        postsList.debateUserStandpoint = debateUserStandpoint;
        postsList.quoteInfo = quoteInfo;
        postsList.dashang = dashang;
        return postsList;
    }
}
