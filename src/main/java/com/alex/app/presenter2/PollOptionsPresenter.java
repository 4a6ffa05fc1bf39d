package com.alex.app.presenter2;

import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.alex.e.bean.bbs.Poll;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.PollOptionView;

import java.util.List;

/**
 * Popup of the poll voter list: one item per poll option (the current one checked); the option
 * picked goes back to the view through showPollOption.
 */
public class PollOptionsPresenter extends BasePresenter<PollOptionView> {

    public PollOptionsPresenter(PollOptionView view) {
        super(view);
    }

    public void showPopup(View anchor, String currentOptionId, final List<Poll.OptionsBean> options) {
        if (anchor == null || options == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < options.size(); i++) {
            // The item id is the list index, and the click handler reads options.get(itemId) with
            // it, so the list must stay unchanged while the popup is open.
            MenuItem item = menu.getMenu().add(0, i, i, options.get(i).getOptionName());
            item.setCheckable(true);
            // TextUtils.equals treats two nulls as equal, so a null current id checks every option
            // whose id is also null.
            item.setChecked(TextUtils.equals(currentOptionId, options.get(i).getOptionId()));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (view != null) {
                    view.showPollOption(options.get(item.getItemId()));
                }
                // True marks the click as handled.
                return true;
            }
        });
        menu.show();
    }
}
