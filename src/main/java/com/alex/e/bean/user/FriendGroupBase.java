/*
 * Wraps a single list of FriendGroup items and holds nothing else.
 */
package com.alex.e.bean.user;

import java.util.List;

/**
 * 粉丝分组
 *
 */
public class FriendGroupBase {
    public List<FriendGroup> list;
}
