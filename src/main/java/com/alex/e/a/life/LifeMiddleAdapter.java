/*
 * Binds a middle-grid cell: its name, its icon and an optional tip badge. The badge's horizontal
 * padding shrinks as the tip grows longer: 4dp per side for one or two characters, 2dp for three.
 */
package com.alex.e.a.life;

import android.text.TextUtils;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.life.LifeItem;
import com.alex.app.util.DensityUtil;

public class LifeMiddleAdapter extends StatefulAdapter<LifeItem> {


    public LifeMiddleAdapter() {
        super(R.layout.layout_item_life_list_middle_item, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, LifeItem item) {
        holder.setText(R.id.text,item.name);
        holder.loadImage(R.id.icon,item.icon_url);

        holder.setTextOrHide(R.id.icon_vip,item.tip);

        // Padding is adjusted only for non-empty tips. A tip longer than three characters keeps
        // whatever padding the view already has.
        if(!TextUtils.isEmpty(item.tip)){
            TextView textView = holder.getView(R.id.icon_vip);
            if(item.tip.length() == 1 || item.tip.length() == 2 ){
                textView.setPadding(DensityUtil.dp(4.0F),0,DensityUtil.dp(4.0F),0);
            }else if(item.tip.length() == 3){
                textView.setPadding(DensityUtil.dp(2.0F),0,DensityUtil.dp(2.0F),0);
            }
        }
    }
}
