/*
 * Callback interface receiving the position of a selected page.
 */
package com.alex.e.thirdparty.flashview;

/**
 * Description: 页面选中事件
 */
public interface OnPageSelectedListener {
    public void onPageSelected(int position);
}
