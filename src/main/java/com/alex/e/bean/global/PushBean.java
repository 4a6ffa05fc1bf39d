/*
 * A single int that stays zero unless the settings supply a value.
 */
package com.alex.e.bean.global;

/**
 * app打开提醒的间隔时间,单位:秒
 */
public class PushBean {
    public int open_remind_interval_time;
}
