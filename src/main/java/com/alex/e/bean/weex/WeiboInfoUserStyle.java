/*
 * User display and follow-state fields, with the status values kept as ints.
 */
package com.alex.e.bean.weex;

public class WeiboInfoUserStyle {

    public int attentButtonShowStatus;
    public String userHeadPortraitUrl;
    public String userName;
    public String userId;
    public String userHomePageUrl;
    public int attentStatus;
}
