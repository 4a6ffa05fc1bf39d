/*
 * BaseView callback delivering a Result together with an int request code.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;
import com.alex.e.bean.misc.Result;

public interface ResultView extends BaseView {
    void onResult(Result result, int requestCode);
}
