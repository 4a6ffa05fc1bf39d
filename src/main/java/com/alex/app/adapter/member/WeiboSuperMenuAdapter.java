/*
 * Binds a menu entry showing its name and icon image, with no click wiring.
 */
package com.alex.app.adapter.member;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboSuper;

public class WeiboSuperMenuAdapter extends StatefulAdapter<WeiboSuper.MenusBean> {
    public WeiboSuperMenuAdapter() {
        super(R.layout.item_freind_recommend_menu, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, WeiboSuper.MenusBean bean) {
        helper.setText(R.id.tv_menu_name, bean.getName());
        helper.loadImage(R.id.icon, bean.getImage_url());

    }
}
