/*
 * Five Tab entries, one per bottom-bar slot, each null unless set.
 */
package com.alex.e.bean.global;

/**
 * 底部栏菜单
 */
public class TabMenu {
    public Tab index;
    public Tab thread;
    public Tab quanzi;
    public Tab message;
    public Tab left;
}
