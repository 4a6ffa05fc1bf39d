/*
 * Draws each topic-type chip with its name and with colours chosen by its isselect flag: selected
 * chips get a c_d42816 background with c_ffffff text, and the others get c_f5f5f5 with c_444444.
 * The flags are set by the list adapter's chip click handler, which then refreshes every chip
 * through this method.
 */
package com.alex.e.a.life;

import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.bbs.ForumTopicInfos;
import com.alex.app.util.DensityUtil;
import com.flyco.roundview.RoundLinearLayout;

public class TopicTypeAdapter extends StatefulAdapter<ForumTopicInfos> {
    public TopicTypeAdapter() {
        super(R.layout.layout_item_tp_desc, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, ForumTopicInfos item) {
        holder.setText(R.id.tv_text,item.name);

        RoundLinearLayout ll_text_layout = holder.getView(R.id.ll_text_layout);
        TextView tv_text = holder.getView(R.id.tv_text);
        // Both branches set both colours, so a recycled chip never keeps the previous item's look.
        if(item.isselect){
            ll_text_layout.getDelegate().setBackgroundColor(DensityUtil.getColor(mContext,R.color.c_d42816));
            tv_text.setTextColor(DensityUtil.getColor(mContext,R.color.c_ffffff));
        }else {
            ll_text_layout.getDelegate().setBackgroundColor(DensityUtil.getColor(mContext,R.color.c_f5f5f5));
            tv_text.setTextColor(DensityUtil.getColor(mContext,R.color.c_444444));
        }
    }

}
