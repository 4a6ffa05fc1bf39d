/*
 * Lists image-content entries for one activityId through BaseListFragment's request and parse
 * flow, with load-more turned off so only the first result is shown. removeItem and updateItem let
 * a caller edit the loaded list in place by item id without reloading.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alex.live.adapter.LiveImageAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.live.LiveImageBean;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.RequestParams;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class LiveImageListFragment extends BaseListFragment<LiveImageBean.InfosBean> {

    public String activityId;

    public static LiveImageListFragment newInstance(String activityId) {
        Bundle args = new Bundle();
        args.putString("0", activityId);
        LiveImageListFragment fragment = new LiveImageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HashMap<String, String> buildParams() {
        return RequestParams.buildParams("c", "zhibo", "a", "contentList", "activityId", activityId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activityId = getArguments().getString("0");
        super.onCreate(savedInstanceState);
        setLoadMoreEnabled(false);
    }

    @Override
    protected List<LiveImageBean.InfosBean> parseResult(int nextPage, Result result) {
        // The nextPage value is ignored, because there is only ever one page.
        LiveImageBean bean = JsonUtil.parseObject(result.value, LiveImageBean.class);
        return bean.getInfos();
    }

    @Override
    protected void initAdapter() {
        // Turning off clipToPadding with 5dp of vertical padding lets rows scroll under the
        // padding instead of being clipped at it.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(0, DensityUtil.dp2px(5), 0, DensityUtil.dp2px(5));
        adapter = new LiveImageAdapter();
        adapter.setEmptyViewState(4);
    }

    /**
     * Removes the first entry whose id matches. The break is needed because the list has just been
     * changed inside the loop. If the list is then empty, showLoadFailed runs instead of a plain
     * refresh.
     */
    public void removeItem(String itemId) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                LiveImageBean.InfosBean item = adapter.getData().get(i);
                if (TextUtils.equals(item.getId(), itemId)) {
                    adapter.getData().remove(item);
                    if (adapter.getData() == null || adapter.getData().size() == 0) {
                        showLoadFailed();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * A matching id has its images, content and show_time copied into the existing object. If no
     * entry matches, the item is inserted at the top.
     */
    public void updateItem(LiveImageBean.InfosBean item) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                LiveImageBean.InfosBean tmp = adapter.getData().get(i);
                if (TextUtils.equals(tmp.getId(), item.getId())) {
                    tmp.setImages(item.getImages());
                    tmp.setContent(item.getContent());
                    tmp.setShow_time(item.getShow_time());
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            adapter.addData(0, item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void addItemDecoration2() {

    }
}
