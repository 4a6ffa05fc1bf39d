/*
 * Sizes and fills the image cells of the top icon grid. Width is a third of the screen after
 * margins and gaps, as in the bottom grid, and height follows the item's own icon_h to icon_w
 * ratio.
 */
package com.alex.e.a.life;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.life.LifeItem;
import com.alex.app.util.DensityUtil;

public class LifeIconGridAdapter extends StatefulAdapter<LifeItem> {

    public LifeIconGridAdapter() {
        super(R.layout.layout_item_life_banner_grid, null);

    }

    @Override
    protected void convert(CommonViewHolder holder, LifeItem item) {
        ImageView flash_image = holder.getView(R.id.flash_image);

        int width = DensityUtil.getScreenWidth() - DensityUtil.dp(12.0F) * 2 - DensityUtil.dp(9.0F) * 2;
        int realWidth = width / 3;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) flash_image.getLayoutParams();
        params.width = realWidth;

        // A zero in either dimension falls back to a fixed 152:106 ratio, which also avoids
        // dividing by zero. For example, a width of 318 gives 318 * 152 / 106 = 456.
        if(item.icon_h == 0 || item.icon_w == 0){
            params.height = realWidth * 152 / 106;
        }else{
            // Multiplying before dividing keeps integer precision. For example, a 200x100 icon at
            // width 318 gives a height of 159.
            params.height = realWidth * item.icon_h / item.icon_w;
        }
        flash_image.setLayoutParams(params);

        holder.loadImage(R.id.flash_image,item.icon_url);
    }
}
