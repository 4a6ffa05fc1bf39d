package com.alex.e.bean.community;

import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.bbs.ThreadImages;

import java.util.List;

public class ForumThread {
    public String tid;          //帖子ID
    public String pid;           //主题帖ID
    public String author;        //作者名字
    public String authorid;      //作者ID
    public String authoricon;    //作者头像
    public String authorcolor;   //昵称颜色
    public String subject;       //帖子标题
    public String formname;      //版块名称
    /**
     * Counts and the image flag are Strings here; compare ifupload to "1", not to an int.
     */
    public String hits;          //查看数
    public String postdate;      //发贴时间，带时分秒
    public String ifupload;      //用于标识是否是图片贴，1表示是；0表示不是
    public String replies;       //回复数
    public String lastpostdate;  //最后发帖日期
    public String lastpost;      //最后发帖人名字

    /**
     * Page number to jump to when the thread is opened.
     */
    public int threadJumpPage;  //版块评论
    public int imagetotalnum;
    public int hotStatus;
    public int show_hongbao_icon;//是否打印红包标志
    public String authorremarkname;
    public List<ThreadImages> images;
    public ShareBean share;       //分享

    public int glzj; //是否为官方专家 0--否 1--是
}
