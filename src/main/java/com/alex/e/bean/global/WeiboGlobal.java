/*
 * Blog settings: join-list and group-add page URLs, prompts for posting, replies and comments, and
 * a flag for closing video on click.
 */
package com.alex.e.bean.global;

/**
 * 博客配置
 */
public class WeiboGlobal {
    public String joinlistpageurl;
    public String groupaddpageurl;
    public String pulish_content;
    public String reply_content;
    public String reply_comment;
    public int is_open_video_click_close;
}
