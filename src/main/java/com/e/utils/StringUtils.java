package com.e.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty too.
        return str == null || str.trim().length() == 0;
    }

    /** 11 位、1 开头的手机号 */
    public static boolean isMobilePhone(String str) {
        // matches() needs the whole string: a 1 then exactly ten digits, with no spaces or "+86".
        return str != null && str.matches("1\\d{10}");
    }

    /** 秒数 → m:ss */
    public static String convertDuration(int seconds) {
        // 125 gives "2:05"; minutes are not capped, so 3725 gives "62:05".
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }
}
