/*
 * Builds date strings from the device clock in the default time zone. Each getter takes the
 * current epoch time, optionally shifts it by whole days, and passes it through formatDate.
 * formatRelativeTime formats a given second-based stamp and the current time with the same
 * pattern. It then slices the fields back out of both strings at fixed offsets and compares them
 * to choose a 今天, 昨天 or 前天 label or a plain date.
 */
package com.alex.app.util;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 格式化日期
     *
     * @param date 输入Date
     * @return 输出格式化的时间
     */
    public static String formatDate(Date date, String pattern) {
        // A new formatter is made on each call, so the pattern may differ between calls; a pattern
        // SimpleDateFormat rejects throws IllegalArgumentException to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);

    }

    /**
     * 获取当前时间的后一天
     */
    public static String getTomorrowDate() {
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        // Adding 86400 seconds moves the same clock time one day ahead before only the date part
        // is formatted.
        time += 24 * 60 * 60;
        Date date = new Date(time * 1000);
        String sd = formatDate(date, "yyyy-MM-dd");
        return sd;
    }

    /**
     * 获取当前日期
     */
    public static String getTodayDate() {
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        Date date = new Date(time * 1000);
        String sd = formatDate(date, "yyyy-MM-dd");
        return sd;
    }

    /**
     * 获取几天前的日期
     */
    public static String getDateDaysAgo(int dateNum) {
        // For example, dateNum 3 subtracts 259200 seconds, giving the calendar date three days
        // back; a negative dateNum moves forward instead.
        long time = System.currentTimeMillis() / 1000 - dateNum * 24 * 60 * 60;//获取系统时间的10位的时间戳
        Date date = new Date(time * 1000);
        String sd = formatDate(date, "yyyy-MM-dd");
        return sd;
    }

    /**
     * 获取当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime() {
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        Date date = new Date(time * 1000);
        String sd = formatDate(date, "yyyy-MM-dd HH:mm:ss");
        return sd;
    }

    /**
     * 将秒级时间戳格式化为相对当前时间的描述（今天、昨天、前天等）
     */
    public static String formatRelativeTime(long secondTime) {
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        String content = "";
        Date d = new Date(secondTime * 1000);
        String format = formatDate(d, dateFormat);
        // Fixed offsets into yyyy-MM-dd HH:mm:ss: year 0–4, month 5–7, day 8–10, hour 11–13,
        // minute 14–16, second 17–19.
        String yearVal = format.substring(0, 4);
        String monthVal = format.substring(5, 7);
        String dayVal = format.substring(8, 10);
        int monthV = Integer.parseInt(monthVal);
        int dayV = Integer.parseInt(dayVal);
        String hourVal = format.substring(11, 13);
        String minuteVal = format.substring(14, 16);
        String secondVal = format.substring(17, 19);
        int hourV = Integer.parseInt(hourVal);
        int minuteV = Integer.parseInt(minuteVal);
        int secondV = Integer.parseInt(secondVal);

        long currentTime = System.currentTimeMillis();
        String format2 = formatDate(new Date(currentTime), dateFormat);
        String yearVal2 = format2.substring(0, 4);
        String monthVal2 = format2.substring(5, 7);
        String dayVal2 = format2.substring(8, 10);
        int monthV2 = Integer.parseInt(monthVal2);
        int dayV2 = Integer.parseInt(dayVal2);
        String hourVal2 = format2.substring(11, 13);
        String minuteVal2 = format2.substring(14, 16);
        String secondVal2 = format2.substring(17, 19);
        int hourV2 = Integer.parseInt(hourVal2);
        int minuteV2 = Integer.parseInt(minuteVal2);
        int secondV2 = Integer.parseInt(secondVal2);
        // A different year gives the full date and minute. Within the same year only a same-month
        // stamp gets a label, chosen by day difference: stamp day 14 with today day 16 gives 前天
        // plus HH:mm. A stamp in another month always falls to MM-dd HH:mm.
        if (!yearVal.equals(yearVal2)) {
            content = formatDate(d, "yyyy-MM-dd HH:mm");
        } else {
            if (monthV == monthV2) {
                if (dayV == dayV2) {
                    content = "今天 " + hourVal + ":" + minuteVal;
                } else if (dayV2 - dayV == 1) {
                    content = "昨天" + hourVal + ":" + minuteVal;
                } else if (dayV2 - dayV == 2) {
                    content = "前天" + hourVal + ":" + minuteVal;
                } else {
                    content = monthVal + "-" + dayVal + " " + hourVal + ":" + minuteVal;
                }
            } else {
                content = monthVal + "-" + dayVal + " " + hourVal + ":" + minuteVal;
            }
        }
        return content;

    }
}
