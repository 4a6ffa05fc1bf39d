/*
 * BaseView callback reporting a load's int status, an empty flag and a message.
 */
package com.alex.app.listener;

import com.alex.core.ui.base.BaseView;

public interface StatusView extends BaseView {
    void onLoadResult(int status,boolean isEmpty,String message);
}
