/*
 * Shows upcoming live broadcasts as a list that comes from the advanceList request, and lets the
 * user open a broadcast or turn its reminder on or off. A tap on a row's ll_indicate view starts
 * LiveActivity for that item's id. A tap on its notice view asks the presenter to add or delete
 * the reminder, based on the item's is_set flag. The presenter then calls onResult with the same
 * row position, which flips the flag and redraws that row. initAdapter turns off pull-to-refresh
 * and load-more.
 */
package com.alex.e.fragment.live;

import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.app.adapter.StatefulAdapter.NoOpItemClickListener;
import com.alex.live.adapter.LiveAdvanceAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.e.bean.live.LiveAdvance;
import com.alex.e.bean.misc.Result;
import com.alex.app.listener.ResultView;
import com.alex.app.presenter2.AdvanceNoticePresenter;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;
import com.alex.e.view.DividerItemDecoration;

import java.util.HashMap;
import java.util.List;

public class LiveAdvanceFragment extends BaseAdapterListFragment<LiveAdvance.ListBean, LiveAdvanceAdapter> implements ResultView {

    /**
     * Created in initData, so it must exist before the first notice tap; it reports back through
     * onResult with the position passed to setAdvanceNotice.
     */
    AdvanceNoticePresenter advancePresenter;

    @Override
    protected List<LiveAdvance.ListBean> parseResult(int page, Result result) {
        // The whole list is taken from the parsed object, and the page argument is not used.
        LiveAdvance liveAdvance = JsonUtil.parseObject(result.value, LiveAdvance.class);
        return liveAdvance.getList();
    }

    @Override
    public void onResult(Result result, int position) {
        // The flag flips from "0" to "1", and from any other value to "0"; for example, "1"
        // becomes "0". The content of result is not checked here.
        LiveAdvance.ListBean item = adapter2.getItem(position);
        if ("0".equals(adapter2.getItem(position).getIs_set())) {
            item.setIs_set("1");
            adapter2.setData(position, item);
        } else {
            item.setIs_set("0");
            adapter2.setData(position, item);
        }
        // Only the changed row is redrawn, not the whole list.
        adapter2.notifyItemChanged(position);
    }

    @Override
    protected void initData() {
        super.initData();
        advancePresenter = new AdvanceNoticePresenter(LiveAdvanceFragment.this);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // Request parameters are c=zhibo and a=advanceList.
        return RequestParams.buildParams("c", "zhibo", "a", "advanceList");
    }


    @Override
    protected void initAdapter() {
        getSwipeRefreshLayout().setEnabled(false);
        stopRefreshing();
        setLoadMoreEnabled(false);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getHostActivity()));
        adapter2 = new LiveAdvanceAdapter();

        ((LiveAdvanceAdapter) adapter2).setOnItemClickListener2(new NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                switch (view.getId()) {
                    case R.id.ll_indicate:
                        startActivity(LiveActivity.createIntent((getContext()),
                                ((LiveAdvanceAdapter) adapter2).getItem(position).getId()));
                        break;

                    case R.id.notice:
                        // toggle the reminder for this advance notice
                        LiveAdvance.ListBean item = ((LiveAdvanceAdapter) adapter2).getItem(position);
                        // "0" means no reminder is set yet, so one is added; any other value
                        // deletes it. The position is passed along so that onResult can find the
                        // row again.
                        if ("0".equals(item.getIs_set())) {
                            advancePresenter.setAdvanceNotice(item.getId(), AdvanceNoticePresenter.addType, position);
                        } else {
                            advancePresenter.setAdvanceNotice(item.getId(), AdvanceNoticePresenter.deleteType, position);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void addItemDecoration2() {

    }
}
