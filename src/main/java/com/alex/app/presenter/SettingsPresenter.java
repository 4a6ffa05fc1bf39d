/*
 * Builds the rows of a settings list and handles the font-size choice. buildItems returns a
 * divider followed by a font-size row and three switch rows, reading each row's current state from
 * SettingsPrefs or from the logged-in user's data. showFontSizeDialog writes a new size and
 * updates a label to match. Font sizes are stored on a 1 to 4 scale that both paths share.
 */
package com.alex.app.presenter;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.alex.e.bean.other.SystemSet;
import com.alex.e.bean.user.UserData;
import com.alex.weibo.presenter.BaseListView;
import com.alex.presenter.base.ContextPresenter;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

public class SettingsPresenter extends ContextPresenter<BaseListView> {

    public SettingsPresenter(BaseListView baseView) {
        super(baseView);
    }

    /**
     * Divider row with layout type 1 and set type 3: it has no title, the main divider on and the
     * bottom divider off.
     */
    private SystemSet createDividerItem() {
        SystemSet item = createSetItem(1,
                3, null);
        item.dividerMain = true;
        item.dividerBottom = false;
        return item;
    }

    private SystemSet createSetItem(int layoutType, int setType, String content) {
        SystemSet item = new SystemSet();
        item.layoutType = layoutType;
        item.type = setType;
        item.leftTitle = content;
        return item;
    }

    /**
     * Maps a switch index to its stored state. Index 0 reads the user's isShowDeviceModel flag and
     * gives false when there is no user data. Indexes 1 and 2 read SettingsPrefs, and any other
     * index gives false.
     */
    private boolean isSwitchOn(int switchType) {
        boolean isOn = false;
        switch (switchType) {
            case 0:
                UserData userData = AppSession.getUserData();
                if (userData != null && userData.isShowDeviceModel == 1) {
                    isOn = true;
                }
                break;
            case 1:
                isOn = SettingsPrefs.isNetSet(getContext());
                break;
            case 2:
                isOn = SettingsPrefs.isBlackBackground(getContext());
                break;
        }
        return isOn;
    }

    /**
     * Stored sizes 1 to 4 become the four labels; any other value leaves rightMsg as it was.
     */
    private void setFontSizeLabel(SystemSet item) {
        int fontSize = SettingsPrefs.getTextSize(getContext());
        switch (fontSize) {
            case 1:
                item.rightMsg = "小";
                break;
            case 2:
                item.rightMsg = "中";
                break;
            case 3:
                item.rightMsg = "大";
                break;
            case 4:
                item.rightMsg = "特大";
                break;
        }
    }

    @NonNull
    public List<SystemSet> buildItems(String[] labels) {
        List<SystemSet> taskItems = new ArrayList<>();
        taskItems.add(createDividerItem());

        SystemSet setItem = createSetItem(0,
                0, labels[0]);
        setItem.dividerBottom = true;
        setFontSizeLabel(setItem);
        taskItems.add(setItem);

        setItem = createSetItem(0,
                2, labels[1]);
        setItem.dividerBottom = true;
        setItem.switchChecked = isSwitchOn(0);
        taskItems.add(setItem);

        setItem = createSetItem(0,
                2, labels[2]);
        setItem.dividerBottom = true;
        setItem.switchChecked = isSwitchOn(1);
        taskItems.add(setItem);

        setItem = createSetItem(0,
                2, labels[3]);
        // The last row has no bottom divider, which ends the group.
        setItem.dividerBottom = false;
        setItem.switchChecked = isSwitchOn(2);
        taskItems.add(setItem);

        return taskItems;
    }

    public void showFontSizeDialog(final TextView label) {
        DialogUtils.showArrayDialog(getContext(),
                new String[]{"小(14号)", "中(16号)", "大(18号)", "特大(20号)"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog index starts at 0 while stored sizes start at 1. Choosing the
                        // third entry gives which 2, which is stored as 3 and labelled "大", the
                        // same as setFontSizeLabel would show.
                        which += 1;
                        SettingsPrefs.setTextSize(getContext(), which);
                        // The size is saved even when no label is passed.
                        if (label != null) {
                            switch (which) {
                                case 1:
                                    label.setText("小");
                                    break;
                                case 2:
                                    label.setText("中");
                                    break;
                                case 3:
                                    label.setText("大");
                                    break;
                                case 4:
                                    label.setText("特大");
                                    break;
                            }
                        }
                    }
                });
    }
}
