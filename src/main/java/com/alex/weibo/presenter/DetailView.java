/*
 * Fragment host told either which position is current or that there is no content.
 */
package com.alex.weibo.presenter;

import com.alex.e.presenter.base.FragmentHost;

public interface DetailView extends FragmentHost {
    void showCurrentPosition(int position);

    void showNoContent();
}
