/*
 * Marker view type that adds nothing to FragmentHost beyond a distinct type.
 */
package com.alex.weibo.presenter;

import com.alex.e.presenter.base.FragmentHost;

public interface BaseListView extends FragmentHost {
}
