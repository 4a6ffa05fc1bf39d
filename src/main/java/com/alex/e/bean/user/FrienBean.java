/*
 * One page of Friend items plus the marker for the next page.
 */
package com.alex.e.bean.user;

import com.alex.e.bean.chat.Friend;

import java.util.List;

/**
 * 粉丝关注
 *
 */
public class FrienBean {
    public String next_page;
    public List<Friend> list;
}
