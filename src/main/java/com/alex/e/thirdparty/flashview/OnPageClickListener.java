/*
 * Callback receiving the original image index of a tapped banner page.
 */
package com.alex.e.thirdparty.flashview;

/**
 * Description: 页面点击事件
 */
public interface OnPageClickListener {
    public void onClick(int position);
}
