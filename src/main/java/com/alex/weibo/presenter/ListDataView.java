/*
 * Fragment host holding a list of strings that can be replaced, appended to, cleared, or shortened
 * by position.
 */
package com.alex.weibo.presenter;

import java.util.List;

import com.alex.e.presenter.base.FragmentHost;

public interface ListDataView extends FragmentHost {
    void showItems(List<String> data);

    void addItem(String data);

    void clearItems();

    void remove(int position);

}
