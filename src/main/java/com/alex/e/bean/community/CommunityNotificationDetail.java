/*
 * Plain holder for one notification's title, modified time and content, all strings.
 */
package com.alex.e.bean.community;

/**
 * @explain 通知类型详情
 */

public class CommunityNotificationDetail {
    public String title;

    public String modified_time;

    public String content;
}
