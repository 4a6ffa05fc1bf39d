/*
 * Sizes and fills the image cells of the bottom grid. Each cell is one third of the screen width
 * left after two 12dp margins and two 9dp gaps, and half as tall as it is wide.
 */
package com.alex.e.a.life;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.life.LifeItem;
import com.alex.app.util.DensityUtil;

public class LifeBottomAdapter extends StatefulAdapter<LifeItem> {

    public LifeBottomAdapter() {
        super(R.layout.layout_item_life_list_bottom_item, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, LifeItem item) {
        ImageView flash_image = holder.getView(R.id.flash_image);

        // If dp(12) is 36px and dp(9) is 27px on a 1080px screen, this gives 1080 - 72 - 54 = 954,
        // so each cell is 318px wide and 159px tall.
        int width = DensityUtil.getScreenWidth() - DensityUtil.dp(12.0F) * 2 - DensityUtil.dp(9.0F) * 2;
        int realWidth = width / 3;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) flash_image.getLayoutParams();
        params.width = realWidth;
        params.height = realWidth /2;
        flash_image.setLayoutParams(params);
        holder.loadImage(R.id.flash_image,item.icon_url);
    }
}
