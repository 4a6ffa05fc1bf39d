/*
 * One bottom-bar tab: its name, with text color and icon strings for the normal and selected
 * states.
 */
package com.alex.e.bean.global;

public class Tab {
    public String name;
    public String tcolornormal; // 字体颜色,默认状态
    public String tcolorselected;// 字体颜色,被选中状态
    public String iconnormal;// 图标,默认状态
    public String iconselected;// 图标,被选中状态

}
