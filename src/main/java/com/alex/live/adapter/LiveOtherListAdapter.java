/*
 * Shows two row kinds chosen by each item's type field. Type 0 is the ended-live card; type 1 is a
 * live row with a status label, participant count and a background colored by status. Both kinds
 * get the same item listeners after binding.
 */
package com.alex.live.adapter;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.live.LiveOtherList;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.flyco.roundview.RoundRelativeLayout;

public class LiveOtherListAdapter extends StatefulAdapter<LiveOtherList> {
    public LiveOtherListAdapter() {
        super(null);

        setMultiTypeDelegate(new MultiTypeDelegate<LiveOtherList>() {
            @Override
            protected int getItemType(LiveOtherList liveResponse) {
                return liveResponse.type;
            }
        });
        // Auto-increase registration numbers the two layouts 0 and 1 in argument order, so type
        // must be one of those values.
        getMultiTypeDelegate().registerItemTypeAutoIncrease(R.layout.item_live_already_end, R.layout.item_live_other_list);
    }


    @Override
    protected void convert(CommonViewHolder helper, LiveOtherList item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.loadImage(R.id.live_end_image, item.share_image_url);
                helper.setText(R.id.live_end_title, item.title);
                helper.setText(R.id.live_end_time, item.play_start_time);

                break;
            case 1:
                helper.setText(R.id.label, item.getStatus());
                helper.setText(R.id.title, item.title);
                helper.setText(R.id.time, item.play_start_time);
                helper.setText(R.id.number, item.join_num + "人参与");

                // Without network, an empty string is loaded in place of video_image_url.
                helper.loadImage(R.id.thumb, isNetworkAvailable() ? item.video_image_url : "");

                RoundRelativeLayout rl_layout = helper.getView(R.id.rl_layout);
                // getStatusColor returns a color resource id. It is resolved here and set through
                // the rounded layout's delegate, which draws that view's background.
                rl_layout.getDelegate().setBackgroundColor(mContext.getResources().getColor(item.getStatusColor()));
                break;

        }

        attachItemListeners(helper);

    }
}
