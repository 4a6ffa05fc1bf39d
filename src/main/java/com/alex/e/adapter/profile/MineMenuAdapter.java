/*
 * Builds the profile menu once, in the constructor, from fixed label and icon pairs. A task-center
 * entry is inserted between the social entry and the coin store only when the global settings'
 * other config has task_menu_show_status equal to 1. convert copies each entry's icon resource and
 * label into its row and attaches listeners.
 */
package com.alex.e.adapter.profile;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.OtherConfig;
import com.alex.e.bean.misc.ResBean;
import com.alex.app.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class MineMenuAdapter extends StatefulAdapter<ResBean> {
    public MineMenuAdapter() {
        super(R.layout.item_mine_menu, null);
        List<ResBean> list = new ArrayList<>();

        list.add(new ResBean("我的主页", R.drawable.myinfo_face_icon));
        list.add(new ResBean("我的帖子", R.drawable.bottomcircle));
        list.add(new ResBean("我的收藏", R.drawable.love_gray_icon));
        list.add(new ResBean("我的社交", R.drawable.myfriend_icon));
        // The settings are read only here. If the settings or their other block are null, the task
        // entry is left out, giving six items instead of seven.
        AppGlobalSetting appGlobalSetting = AppSettings.getGlobalSetting();
        if (appGlobalSetting != null) {
            OtherConfig other = appGlobalSetting.other;
            if (other != null) {
                if (other.task_menu_show_status == 1) {
                    list.add(new ResBean("任务中心", R.drawable.mains7));
                }
            }
        }
        list.add(new ResBean("金币商城", R.drawable.icon_coin_store));
        list.add(new ResBean("我的设置", R.drawable.myinfo_set_icon));
        setData(list);
    }

    public void refresh() {
    }

    @Override
    protected void convert(CommonViewHolder holder, ResBean item) {
        holder.setImageResource(R.id.iv_icon, item.res);
        holder.setText(R.id.tv_name, item.name);
        attachItemListeners(holder);
    }
}
