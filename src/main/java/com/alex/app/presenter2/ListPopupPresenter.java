package com.alex.app.presenter2;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.alex.app.util.PopupUtils;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.TitleView;

import java.util.List;

/**
 * Popup of the debate list: item i picks standpoint i + 1 ("1" 正方, "2" 反方) and hands it to the
 * view through showTitle; the current standpoint is shown checked.
 */
public class ListPopupPresenter extends BasePresenter<TitleView> {

    public ListPopupPresenter(TitleView view) {
        super(view);
    }

    public void showPopup(View anchor, String current, List<String> items) {
        if (anchor == null) {
            return;
        }
        // The item order sets the standpoint: item 0 is "1" and item 1 is "2".
        PopupMenu menu = PopupUtils.createPopupMenu(anchor, items);
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            item.setCheckable(true);
            // A current value matching no index, or null, leaves every item unchecked.
            item.setChecked(String.valueOf(i + 1).equals(current));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The clicked item is found by identity to get its index, then sent as the
                // standpoint string.
                for (int i = 0; i < menu.getMenu().size(); i++) {
                    if (menu.getMenu().getItem(i) == item && view != null) {
                        view.showTitle(String.valueOf(i + 1));
                    }
                }
                return true;
            }
        });
        menu.show();
    }
}
