/*
 * Binds feed items into a staggered grid cell, sizing each image to keep its aspect ratio before
 * loading it. The first two positions get a top margin and all other positions get none. A
 * user/read row appears when either a user name or a meaningful hit count exists.
 */
package com.alex.e.a.wechat;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.topic.TopLine;
import com.alex.app.util.DensityUtil;

public class TopLineGridAdapter extends StatefulAdapter<TopLine> {

    public TopLineGridAdapter() {
        super(R.layout.item_top_line_grid, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, TopLine bean) {
        ImageView icon = holder.itemView.findViewById(R.id.iv_grid_image);
        FrameLayout fl = holder.itemView.findViewById(R.id.fl_content);
        LinearLayout ll = holder.itemView.findViewById(R.id.ll_head);
        // getRealPosition gives the data position. Positions 0 and 1 get a 5dp top margin and
        // every other cell is reset to 0, which keeps recycled cells from carrying the margin
        // along. The cast needs the StaggeredGridLayoutManager's params.
        if (getRealPosition(holder) == 0 || getRealPosition(holder) == 1) {
            // 第一排头部需要间距
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) fl.getLayoutParams();
            params.setMargins(0, DensityUtil.dp2px(5.0f), 0, 0);
            fl.setLayoutParams(params);
        } else {
            // 其余项间距统一为0
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) fl.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            fl.setLayoutParams(params);
        }

        // 瀑布流使用方案 根据宽高等比例修复高度
        int real_width = DensityUtil.getScreenWidth() / 2 - DensityUtil.dp2px(6.0f) - DensityUtil.dp2px(13.5f);
        // The zero check prevents division by zero and keeps the layout's height when size data is
        // missing. With width 400 and height 600, the result is 501 * 600 / 400 = 751 px. Integer
        // math multiplies before dividing, so precision is kept.
        if (bean.picheight != 0 && bean.picwidth != 0) {
            int scale_height = real_width * bean.picheight / bean.picwidth;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
            params.height = scale_height;
            icon.setLayoutParams(params);
        }

        holder.loadImageWithFlag(R.id.iv_grid_image, bean.pics, isNetworkAvailable());
        holder.setText(R.id.tv_descr, bean.title);
        String count = "";
        // As in the list adapter, hits of "0" or "-1" count as absent.
        if (!("0".equals(bean.hits) || "-1".equals(bean.hits))) {
            count = bean.hits;
        }
        if (!TextUtils.isEmpty(bean.username) || !TextUtils.isEmpty(count)) {
            holder.setVisible(R.id.ll_user, true);
            if (!TextUtils.isEmpty(bean.username)) {
                // The avatar, gender slot and colored name are set only when a user name exists.
                // setInvisible is given true here and false in the else branch.
                holder.loadImage(R.id.iv_icon, bean.usericon);
                holder.setInvisible(R.id.tv_gender, true);
                holder.setTextOrFallback(R.id.tv_name, bean.username, bean.userremarkname);
                holder.setTextColorFromString(R.id.tv_name, bean.username_color);
            } else {
                holder.setInvisible(R.id.tv_gender, false);
            }
            if (!TextUtils.isEmpty(count)) {
                holder.setVisible(R.id.ll_reads, true);
                // The reads view shows the raw hits string, not the formatted value.
                holder.setText(R.id.tv_reads, bean.hits);
            } else {
                holder.setVisible(R.id.ll_reads, false);
            }
        } else {
            holder.setVisible(R.id.ll_user, false);
        }
        attachItemListeners(holder);
    }
}
