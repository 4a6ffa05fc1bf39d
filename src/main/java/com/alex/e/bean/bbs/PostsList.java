/*
 * Plain field holder for one reply floor in a thread. It covers author display data, post text,
 * subject and quote, praise and attention flags, voice URL and play time, and display and
 * permission flags. It also holds author icons, tip data and group badge data.
 * ThreadReply.toPostsList fills a new instance from a reply, and RewardCallback carries one next
 * to a Reward.
 */
package com.alex.e.bean.bbs;

import com.alex.e.bean.community.Dashang;

import java.util.List;

public class PostsList {
    public QuoteInfo quoteInfo;
    /**
     * 是否包含作者附加内容：0-不包含、1包含
     */
    public int isThreadAuthor;
    public String author;
    public int praisenum;
    public int isTop;
    public String authorcolor;
    public String icon;
    public String gender;
    public String authorremarkname;
    public String postdate;
    public String text;
    public int ifshield;
    public String floorName;
    public String frommob;
    public String uid;
    public int isuserattention;
    public int isuserpraise;
    public String pid;
    public String quote;
    public String subject;
    public int voicePlayTime;
    public String voiceUrl;
    /**
     * 是否显示删除
     */
    public int userReplyDeletePermission;
    /**
     * 小尾巴图标
     */
    public String overprintUrl;
    /**
     * 自己的标记：默认不显示
     */
    public boolean isReplay = false;
    public int debateUserStandpoint;//0,未参加，1正方2反方3中立暂不显示
    /**
     * 神回复状态：0-关闭展示、1-开启展示
     */
    public int rewardSetStatus;

    /**
     * When built by ThreadReply.toPostsList, this list is the same object as the reply's list, so
     * a change through either object shows in both.
     */
    public List<Authorappendicons> authorappendicons;
    /**
     * 打赏内容
     */
    public Dashang dashang;

    public String groupBackgroundColor;

    public String groupName;

    public String groupUrl;
}
