/*
 * Five string fields describing one task entry, plus an explicit no-argument constructor; no
 * logic.
 */
package com.alex.e.bean.user;

/**
 * 任务
 *
 */
public class UserTaskItem {

    public String type;
    public String name;
    public String iconUrl;
    public String jumpUrl;
    public String promptMessage;

    @SuppressWarnings("unused")
    public UserTaskItem() {
    }
}
