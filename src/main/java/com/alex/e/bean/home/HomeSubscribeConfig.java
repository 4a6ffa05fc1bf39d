/*
 * Wraps a list of HomeInfo entries under sort_infos, which stays null until assigned.
 */
package com.alex.e.bean.home;

import java.util.List;

/**
 * 首页类型配置
 */
public class HomeSubscribeConfig {
    public List<HomeInfo> sort_infos;
}
