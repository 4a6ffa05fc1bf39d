/*
 * Plain holder for one thread topic's id, titles, top image URL, and its thread and visit totals.
 */
package com.alex.e.bean.bbs;

/**
 * 帖子专题类
 */

public class Zt2022 {
    public String id;
    public String title;//专题
    public String go_title;
    public String top_title;
    public String top_image_url;
    public int totalthreads;//帖子总数
    public int totalvisit;//浏览量
}
