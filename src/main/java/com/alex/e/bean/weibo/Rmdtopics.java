package com.alex.e.bean.weibo;

/**
 * Recommended topic; the counts are kept as strings.
 */
public class Rmdtopics {
    // 话题名字
    public String topicname;
    // 图片数量
    public String imagenum;
    // 用户数量
    public String usernum;
    // 图标地址
    public String iconurl;
}
