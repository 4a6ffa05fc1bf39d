package com.e0575.ui.main;

import com.e0575.bean.LuckyGift;

/**
 * 能在页面上显示幸运红包的页面
 */
public interface LuckyGiftInterface {
    void showLuckyGift(LuckyGift luckyGift);
}
