package com.alex.app.util;

/**
 * Reads a whole number in Chinese numerals, e.g. "805006" -> "八十万五千零六"; text that is not a
 * whole number (or is too long) comes back unchanged.
 */
public class StringHelper {
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] SMALL_UNITS = {"", "十", "百", "千"};
    private static final String[] BIG_UNITS = {"", "万", "亿", "万亿"};

    public static String convert(String number) {
        // At most 16 digits, so the value fits a long and the four groups up to 万亿. Leading zeros
        // are allowed ("007" reads 七).
        if (number == null || !number.matches("\\d{1,16}")) return number;
        long value = Long.parseLong(number);
        if (value == 0) return "零";
        StringBuilder result = new StringBuilder();
        boolean needZero = false;
        for (int group = 3; group >= 0; group--) {
            int part = (int) ((value / pow10000(group)) % 10000);
            // An empty group only marks a zero once something is written: 100000000 gives 一亿,
            // 100000001 gives 一亿零一.
            if (part == 0) {
                if (result.length() > 0) needZero = true;
                continue;
            }
            // A group under 1000 after a higher group starts with 零: 10005 gives 一万零五.
            if (result.length() > 0 && (needZero || part < 1000)) result.append('零');
            result.append(readGroup(part)).append(BIG_UNITS[group]);
            needZero = false;
        }
        // "一十" at the very start is read "十" (10 -> 十, 100000 -> 十万).
        if (result.length() > 1 && result.charAt(0) == '一' && result.charAt(1) == '十') {
            result.deleteCharAt(0);
        }
        return result.toString();
    }

    private static long pow10000(int n) {
        long p = 1;
        for (int i = 0; i < n; i++) p *= 10000;
        return p;
    }

    /** 1..9999 without leading zero; an inner run of zeros reads as one "零". */
    private static String readGroup(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        // For example, 1005 gives 一千零五 and 1050 gives 一千零五十.
        for (int i = 3; i >= 0; i--) {
            int d = (part / (int) Math.pow(10, i)) % 10;
            if (d == 0) {
                if (sb.length() > 0) zero = true;
                continue;
            }
            if (zero) sb.append('零');
            sb.append(DIGITS.charAt(d)).append(SMALL_UNITS[i]);
            zero = false;
        }
        return sb.toString();
    }
}
