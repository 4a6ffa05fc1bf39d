/*
 * Renders a ranking list. The first three rows show medal images and later rows show their 1-based
 * rank. Each row also has an avatar, a name decoded from Base64 and a value column whose format
 * depends on the rankType fixed at construction.
 */
package com.alex.live.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.live.LiveShangRank;
import com.alex.app.util.EncodeUtil;

public class LiveRankAdapter extends StatefulAdapter<LiveShangRank> {
    private int rankType;

    public LiveRankAdapter(int rankType) {
        super(R.layout.item_live_rank, null);
        this.rankType = rankType;
    }

    @Override
    protected void convert(CommonViewHolder helper, LiveShangRank item) {
        // Every branch sets the visibility of both iv_logo and iv_order, so recycled rows switch
        // between medal and number. For example, position 3 shows "4".
        if (helper.getPosition() == 0) {
            helper.setVisible(R.id.iv_logo, true);
            helper.setVisible(R.id.iv_order, false);
            helper.setImageResource(R.id.iv_logo, R.drawable.live_shang_level_no1);
        } else if (helper.getPosition() == 1) {
            helper.setVisible(R.id.iv_logo, true);
            helper.setVisible(R.id.iv_order, false);
            helper.setImageResource(R.id.iv_logo, R.drawable.live_shang_level_no2);
        } else if (helper.getPosition() == 2) {
            helper.setVisible(R.id.iv_logo, true);
            helper.setVisible(R.id.iv_order, false);
            helper.setImageResource(R.id.iv_logo, R.drawable.live_shang_level_no3);
        } else {
            helper.setVisible(R.id.iv_logo, false);
            helper.setVisible(R.id.iv_order, true);
            helper.setText(R.id.iv_order, String.valueOf(helper.getPosition() + 1));
        }
        helper.loadImage(R.id.iv_icon, item.icon_url);

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(EncodeUtil.decodeBase64(item.user_name_base64));

        TextView tv_money = helper.getView(R.id.tv_money);
        // rankType 1 or 2 shows the total money in gold, and 3 shows the invitation count in gray.
        // Any other value sets nothing here, so tv_money keeps its previous text and color.
        if (rankType == 2 || rankType == 1) {
            tv_money.setText("¥" + item.total_money);
            tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.gold_E3BC61));
        } else if (rankType == 3) {
            tv_money.setText("邀请" + item.total_num + "人");
            tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.gray_88888b));

        }
    }
}
