/*
 * Pairs a content string with an integer show_time_length.
 */
package com.alex.e.bean.live;

//直播提示
public class LivePrompt {

    public int show_time_length;
    public String content;
}
