/*
 * Holds the opening post of a thread. It has author display data, subject and content, and two
 * separate praise counters, each with its own per-user flag, plus a total. It also has lock
 * status, voice data, group badge data and author icons. It is a plain field holder; ThreadIndex
 * carries one as threadContent.
 */
package com.alex.e.bean.bbs;

import java.util.List;

public class ThreadContent {
    public int ifshield;
    public String groupBackgroundColor;

    public int collection;

    public String subject;
    public int isuserpraise0;
    public String authorcolor;
    public String uid;
    public int praise0num;
    public String icon;
    public String gender;
    public String groupUrl;
    public String authorremarkname;
    public String postdate;
    public int isuserpraise1;
    public String lastpost;
    /**
     * 锁定状态 锁定（0/1）
     */
    public int lockstatus;
    public String content;
    public String fid;
    public int praisetotalnum;
    public int praise1num;
    public String floorName;
    public String frommob;
    public String author;
    public int isuserattention;
    public String voiceUrl;
    public int voicePlayTime;
    public String groupName;
    public String overprintUrl;
    public List<Authorappendicons> authorappendicons;
}
