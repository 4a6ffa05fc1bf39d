/*
 * Base view that displays the single poll option bean passed to it.
 */
package com.alex.weibo.presenter;

import com.alex.e.bean.bbs.Poll;
import com.alex.core.ui.base.BaseView;

public interface PollOptionView extends BaseView {
    void showPollOption(Poll.OptionsBean body);
}
