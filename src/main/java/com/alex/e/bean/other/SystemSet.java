/*
 * Settings-row description with no behaviour: two groups of int constants and the fields of one
 * row. The groups reuse values 0 to 2, so a value alone doesn't show which group it came from.
 */
package com.alex.e.bean.other;

/**
 * 设置
 *
 */
public class SystemSet {
    public static final int LAYOUT_MSG = 0;
    public static final int LAYOUT_DIVIDER = 1;
    public static final int LAYOUT_DIVIDER_TITLE = 2;
    public static final int LONG_FULL_DIVIDER = 3;
    public static final int RIGHT_MSG = 0;
    public static final int NO_MSG = 1;
    public static final int SWITCH = 2;
    public int layoutType;
    public String leftTitle;
    public int type;
    public String rightMsg;
    public boolean switchChecked;
    public int rightMsgColor;
    public int rightMsgTextSize;
    public boolean dividerTop;
    public boolean dividerBottom;
    public boolean dividerMain;
    /**
     * Starts true, as does iv_right_visibility; every other boolean here starts false.
     */
    public boolean visibility = true;
    public boolean iv_right_visibility = true;
}
