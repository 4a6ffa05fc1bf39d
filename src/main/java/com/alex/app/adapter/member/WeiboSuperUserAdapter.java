/*
 * Binds a featured-user card with rank badge, gender, avatar, intro, up to four square photo
 * thumbnails and a follow button. Thumbnail size comes from the screen width so four fit in a row,
 * and the badge and the follow styling are chosen per item on each bind.
 */
package com.alex.app.adapter.member;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboSuper;
import com.alex.app.util.DensityUtil;

public class WeiboSuperUserAdapter extends StatefulAdapter<WeiboSuper.InfosBean> {
    public WeiboSuperUserAdapter() {
        super(R.layout.item_super_user_list, null);
    }

    /**
     * Applies one size to both dimensions. The view's params must be LinearLayout.LayoutParams or
     * the cast fails.
     */
    public void setSquareSize(View view, int size) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void convert(CommonViewHolder helper, WeiboSuper.InfosBean bean) {
        ImageView image_top = helper.getView(R.id.image_top);
        int position = getRealPosition(helper);
        if (position == 0) {
            image_top.setImageResource(R.drawable.weibo_super_user_vip1);
        } else if (position == 1) {
            image_top.setImageResource(R.drawable.weibo_super_user_vip2);
        } else if (position == 2) {
            image_top.setImageResource(R.drawable.weibo_super_user_vip3);
        }
        helper.setImageResource(R.id.iv_gender, TextUtils.equals("男", bean.getGender()) ? R.drawable.woshinan : TextUtils.equals("女", bean.getGender()) ? R.drawable.woshinv : 0);
        int window_width = DensityUtil.getScreenWidth();

        // The width subtracts two 14dp margins and three 9dp gaps, then divides by four. For
        // example, at 1080px and 3x density: (1080 − 84 − 81) / 4 = 228px.
        int width = (window_width - DensityUtil.dipToPx(14) * 2 - DensityUtil.dipToPx(9) * 3) / 4;
        setSquareSize(helper.getView(R.id.image_pic1), width);
        setSquareSize(helper.getView(R.id.image_pic2), width);
        setSquareSize(helper.getView(R.id.image_pic3), width);
        setSquareSize(helper.getView(R.id.image_pic4), width);

        helper.setTextOrFallback(R.id.tv_username, bean.getUsername(), bean.getUserremarkname());
        helper.loadImage(R.id.iv_icon, bean.getIcon());
        helper.setText(R.id.tv_intro, bean.getDescr());
        // The photo strip shows only when the list is non-null and non-empty.
        helper.setVisible(R.id.image_pic, bean.getPhoto_urls() != null && bean.getPhoto_urls().size() > 0);
        helper.setVisible(R.id.image_top, position == 0 || position == 1 || position == 2);
        helper.setVisible(R.id.iv_gender, TextUtils.equals("男", bean.getGender()) || TextUtils.equals("女", bean.getGender()));
        // A null list counts as zero, and counts above four load the first four; slots beyond
        // the count keep the images from the last bind.
        switch (bean.getPhoto_urls() == null ? 0 : Math.min(bean.getPhoto_urls().size(), 4)) {
            case 1:
                helper.loadImageWithFlag(R.id.image_pic1, bean.getPhoto_urls().get(0), isNetworkAvailable());
                break;
            case 2:
                helper.loadImageWithFlag(R.id.image_pic2, bean.getPhoto_urls().get(1), isNetworkAvailable());
                helper.loadImageWithFlag(R.id.image_pic1, bean.getPhoto_urls().get(0), isNetworkAvailable());
                break;
            case 3:
                helper.loadImageWithFlag(R.id.image_pic3, bean.getPhoto_urls().get(2), isNetworkAvailable());
                helper.loadImageWithFlag(R.id.image_pic2, bean.getPhoto_urls().get(1), isNetworkAvailable());
                helper.loadImageWithFlag(R.id.image_pic1, bean.getPhoto_urls().get(0), isNetworkAvailable());
                break;
            case 4:
                helper.loadImageWithFlag(R.id.image_pic4, bean.getPhoto_urls().get(3), isNetworkAvailable());
                helper.loadImageWithFlag(R.id.image_pic3, bean.getPhoto_urls().get(2), isNetworkAvailable());
                helper.loadImageWithFlag(R.id.image_pic2, bean.getPhoto_urls().get(1), isNetworkAvailable());
                helper.loadImageWithFlag(R.id.image_pic1, bean.getPhoto_urls().get(0), isNetworkAvailable());
                break;
        }
        TextView btn_attention = helper.getView(R.id.btn_attention);
        // An is_attent of 0 shows "关注" with the not-followed style. Any other value shows "已关注" in
        // black with the followed background.
        if (bean.getIs_attent() == 0) {//false
            btn_attention.setText("关注");
            btn_attention.setTextColor(mContext.getResources().getColor(R.color.btn_attention));
            btn_attention.setBackgroundResource(R.drawable.weibo_super_user_not_attentiion_bg);

        } else {
            btn_attention.setText("已关注");
            btn_attention.setTextColor(mContext.getResources().getColor(R.color.black));
            btn_attention.setBackgroundResource(R.drawable.weibo_super_user_attentiion_bg);
        }
        // The username color comes from the bean's string field and is applied after the name
        // text.
        helper.setTextColorFromString(R.id.tv_username, bean.username_color);
        // Click handling is registered for the follow button.
        bindItemListeners(helper, true, R.id.btn_attention);
    }

}
