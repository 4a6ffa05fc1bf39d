package com.alex.e.bean.community;

/**
 * @explain 【论坛】- 对话页面（会话）详情
 */

public class CommunityLettersDetail {
    /**
     * The reply count is a String, not a number.
     */
    public String replies;
    public String title;
}
