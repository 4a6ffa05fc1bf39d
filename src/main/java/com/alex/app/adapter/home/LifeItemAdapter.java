/*
 * Binds one life-service grid cell with its name, its icon from icon_url and an optional tip
 * badge. The badge is hidden when the tip is empty, and its horizontal padding shrinks from 4dp
 * for one or two characters to 2dp for three.
 */
package com.alex.app.adapter.home;

import android.text.TextUtils;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.life.LifeItem;
import com.alex.app.util.DensityUtil;

public class LifeItemAdapter extends StatefulAdapter<LifeItem> {

    public LifeItemAdapter() {
        super(R.layout.item_life_sub, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, LifeItem item) {
        helper.setText(R.id.title, item.name);
        helper.loadImage(R.id.icon, item.icon_url);

        helper.setTextOrHide(R.id.tip,item.tip);
        if(!TextUtils.isEmpty(item.tip)){
            TextView textView= helper.getView(R.id.tip);
            // Tips of four or more characters keep whatever padding the view already had, possibly
            // from an earlier bind.
            if(item.tip.length()==1||item.tip.length()==2){
                textView.setPadding(DensityUtil.dp(4),0,DensityUtil.dp(4),0);
            }else if(item.tip.length()==3){
                textView.setPadding(DensityUtil.dp(2),0,DensityUtil.dp(2),0);
            }
        }

    }
}
