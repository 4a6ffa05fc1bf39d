/*
 * Carries chat room settings: an int flag for user creation, two separate TimeBlock lists and a
 * free-text rule string, all plain fields with no checks.
 */
package com.e0575.bean;

import com.alex.e.bean.chat.TimeBlock;

import java.util.List;

public class ChatRoomConfig {

    /**
     * Kept as an int rather than a boolean, so it can hold any int value, not just true or false,
     * and reads 0 until set.
     */
    private int is_allow_user_create;
    /**
     * The two lists below share the TimeBlock type but are set independently, and either may be
     * null or empty.
     */
    private List<TimeBlock> user_block_time;
    private List<TimeBlock> user_gag_time;
    private String create_rule;

    public int getIs_allow_user_create() {
        return is_allow_user_create;
    }

    public void setIs_allow_user_create(int is_allow_user_create) {
        this.is_allow_user_create = is_allow_user_create;
    }

    public List<TimeBlock> getUser_block_time() {
        return user_block_time;
    }

    public void setUser_block_time(List<TimeBlock> user_block_time) {
        this.user_block_time = user_block_time;
    }

    public List<TimeBlock> getUser_gag_time() {
        return user_gag_time;
    }

    public void setUser_gag_time(List<TimeBlock> user_gag_time) {
        this.user_gag_time = user_gag_time;
    }

    public String getCreate_rule() {
        return create_rule;
    }

    public void setCreate_rule(String create_rule) {
        this.create_rule = create_rule;
    }
}
