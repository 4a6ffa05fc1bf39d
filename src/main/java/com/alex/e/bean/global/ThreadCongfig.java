/*
 * Posting and reply settings: prompt texts, count and duration limits for images, video and voice,
 * an emoji package, a submit type code, report reasons, a hot label for the post list and a video
 * menu name.
 */
package com.alex.e.bean.global;

import com.alex.e.bean.community.ThreadExpression;

import java.util.ArrayList;

public class ThreadCongfig {
    public String pulish_title;
    public String pulish_content;
    public String reply_content;
    public int add_image_max_num;
    public int add_video_support_status;
    public int add_video_max_num;
    public int add_video_min_time_length;
    public int add_video_max_time_length;
    public int add_voice_support_status;
    public int add_voice_max_num;
    public int add_voice_min_time_length;
    public int add_voice_max_time_length;
    public ThreadExpression expression; // 表情包数据

    public int main_add_android_submit_type;
    public ArrayList<String> report_reason; // 发贴和评论的举报理由
    /**
     * This is a single string, not a list, and this code does not define how the fids are
     * separated inside it.
     */
    public String thread_add_video_reply_fids; //支持的发视频的fid
    public String thread_list_hot_text; // 帖子列表点赞的标签
    public String add_video_menu_name; // 发视频菜单名称
}
