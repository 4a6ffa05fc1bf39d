/*
 * Binds a subscribable tag tile with its name and a square icon sized so three tiles fit across
 * the screen.
 */
package com.alex.app.adapter.member;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.SimpleAdapter;
import com.alex.e.bean.weibo.WeiboSubscribeTag;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;

public class WeiboSubscribeTagAdapter extends SimpleAdapter<WeiboSubscribeTag> {

    public WeiboSubscribeTagAdapter() {
        super(R.layout.item_subscribe, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, WeiboSubscribeTag item) {
        helper.setText(R.id.tv_tag_name, item.name);
        ImageView iv = helper.getView(R.id.image);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // Four 14dp allowances come off the screen width before splitting it into three. For
        // example, at 1080px and 3x density: (1080 − 168) / 3 = 304px, and the same value is used
        // for the height.
        layoutParams.width = (DensityUtil.getScreenWidth() - DensityUtil.dipToPx(14) * 2 - DensityUtil.dipToPx(14) * 2) / 3;
        layoutParams.height = (DensityUtil.getScreenWidth() - DensityUtil.dipToPx(14) * 2 - DensityUtil.dipToPx(14) * 2) / 3;
        // The icon loads through ImageUtil directly rather than through the holder.
        ImageUtil.loadImage(item.icon_url, iv);
    }
}
