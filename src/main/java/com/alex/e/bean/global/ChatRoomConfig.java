/*
 * Chat room rules: whether users may create rooms, block and gag time spans, and the creation rule
 * text.
 */
package com.alex.e.bean.global;

import com.alex.e.bean.chat.TimeBlock;

import java.util.List;

public class ChatRoomConfig {
    public int is_allow_user_create;
    public List<TimeBlock> user_block_time;
    public List<TimeBlock> user_gag_time;// 聊天室开启全程禁言的时间段,格式:{"start":"12:00","end":"13:00"}
    public String create_rule;
}
