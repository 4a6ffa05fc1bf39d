/*
 * Wraps the hot search keyword list under the name hot_keywords.
 */
package com.alex.e.bean.weibo;

import java.util.List;

public class HotKeywords {

    // 热搜词
    public List<String> hot_keywords;
}
