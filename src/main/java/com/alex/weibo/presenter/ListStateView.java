/*
 * Marker view type that adds nothing to BaseView beyond a distinct type.
 */
package com.alex.weibo.presenter;

import com.alex.core.ui.base.BaseView;

public interface ListStateView extends BaseView {
}
