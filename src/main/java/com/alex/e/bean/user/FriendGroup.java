package com.alex.e.bean.user;

/**
 * One friend group (user.friendTypeList); passed between screens as JSON.
 */
public class FriendGroup {
    /**
     * id stays a string, as it travels as JSON between screens.
     */
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
