package com.alex.e.bean.community;

import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.bbs.ThreadImages;

import java.util.List;

public class MySubject {
    public String tid;              //帖子ID
    public String pid;              //主题帖ID
    public String fid;              //版块ID
    public String subject;          //帖子标题
    public String subject_content;  //  帖子标题
    public String postdate;         //发贴时间，带时分秒


    public String author;           //作者名字
    public String authorid;//作者ID
    public String authoricon;       //作者头像
    public String authorcolor;      //昵称颜色
    public String authorremarkname;

    public String formname;         //版块名称
    public String hits;             //查看数
    public String ifupload;         //用于标识是否是图片贴，1表示是；0表示不是
    public String replies;          //回复数
    public String lastpost;         //最后发帖人名字
    /**
     * hits, replies and ifupload are Strings, as in ForumThread; ifupload "1" marks a picture
     * thread.
     */
    public String main_content;     //帖子主内容
    public String collect_postdate; //收藏时间
    public String thread_subject;   //标题明细
    public String status_text;      //状态描述
    public String status_color;     //状态颜色，16进制

    public int threadJumpPage;  //版块评论
    /**
     * Permissions are ints: 1 allows deletion and 0 does not.
     */
    public int replyDeletePermission; //是否有评论删除权限  1-有评论删除权限   0-没有评论删除权限
    public int threadDeletePermission;//是否有帖子删除权限 1-有帖子删除权限    0-没有帖子删除权限
    public int imagetotalnum;

    public List<ThreadImages> images;
    public ShareBean share;


}
