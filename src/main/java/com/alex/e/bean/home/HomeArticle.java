/*
 * Groups the data of one home layout: its id, name and slogan, TopLine slides and articles, list
 * style, next-page marker and NavigationExtraItem menus. It has no logic beyond toString.
 */
package com.alex.e.bean.home;

import com.alex.e.bean.topic.TopLine;

import java.util.List;

/**
 * 首页文章
 */
public class HomeArticle {
    public int post_fid;//	版式id
    public String post_fname;//	版式名称
    public String post_slogan;//	版式标语
    public List<TopLine> ppt_infos;//	幻灯片列表
    public List<TopLine> list;//	文章列表
    public int list_style_type;//	列表类型
    public String next_page;//	下一页
    public int icon_image_menu_row_num;//	图标菜单行数
    public List<NavigationExtraItem> extra_menu;//	拓展选项
    public List<NavigationExtraItem> extra_big_menu;//	导航可变栏目
    public int big_menu_show_status;//	导航可变栏目显示状态

    /**
     * Prints only the article list, next-page value and list style, so the other fields never show
     * in this output.
     */
    @Override
    public String toString() {
        return "HomeArticle{" +
                "list=" + list +
                ", next_page='" + next_page + '\'' +
                ", list_style_type=" + list_style_type +
                '}';
    }
}
