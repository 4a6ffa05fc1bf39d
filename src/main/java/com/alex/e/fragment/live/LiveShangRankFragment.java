/*
 * List fragment that loads a live show's ranking in a single page. buildParams asks for action
 * ranklist in the zhibo module with the live id and rank type, and parseResult reads the
 * response's list field into LiveShangRank items. onCreate turns load-more off, and the flag from
 * newInstanceWithFlag decides whether pull-to-refresh stays on.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.live.adapter.LiveRankAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.e.bean.live.LiveShangRank;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.RequestParams;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.JsonUtil;
import com.alex.e.view.DividerItemDecoration;

import java.util.HashMap;
import java.util.List;

public class LiveShangRankFragment extends BaseAdapterListFragment<LiveShangRank, LiveRankAdapter> {
    private int rankType;
    private String zhiboId;
    /**
     * onCreate overwrites this from key "2". getBoolean returns false when the key is absent, so
     * newInstance yields false and refresh stays on only with newInstanceWithFlag(..., true).
     */
    private boolean autoLoad2 = true;

    public static LiveShangRankFragment newInstance(int rankType, String zhiboId) {
        Bundle args = new Bundle();
        args.putInt("0", rankType);
        args.putString("1", zhiboId);

        LiveShangRankFragment fragment = new LiveShangRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LiveShangRankFragment newInstanceWithFlag(int rankType, String zhiboId, boolean flag) {
        Bundle args = new Bundle();
        args.putInt("0", rankType);
        args.putString("1", zhiboId);
        args.putBoolean("2", flag);

        LiveShangRankFragment fragment = new LiveShangRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<LiveShangRank> parseResult(int page, Result result) {
        // Each page's items come from the JSON string in the result's list field.
        return JsonUtil.parseArray(JsonUtil.getStringField(result.value, "list"), LiveShangRank.class);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        return RequestParams.buildParams("c", "zhibo", "a", "ranklist",
                "zhibo_id", zhiboId, "type", String.valueOf(rankType));
    }

    @Override
    protected void onResponse() {
        // Converts the medium font size from pixels to sp and applies it in sp, so the empty
        // view's text keeps that size. The adapter must have an empty view with a content
        // TextView.
        float fontSize = DensityUtil.px2sp(getActivity().getResources().getDimension(R.dimen.live_shang_font_size_medium));
        TextView contentView = (TextView) (getAdapter2().getEmptyView().findViewById(R.id.content));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLoadMoreEnabled(false);
        setUserVisibleHint(false);

        rankType = getArguments().getInt("0");
        zhiboId = getArguments().getString("1");
        autoLoad2 = getArguments().getBoolean("2");
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void initAdapter() {
        // With the flag false, initAdapter turns refresh off.
        if (!autoLoad2) {
            setRefreshEnabled(false);
        }
        adapter2 = new LiveRankAdapter(rankType);
        adapter2.setEmptyViewState(4);
        setInitialPosition(R.color.light_gray_bg);
        // Items are split by dividers whose size is 14 dp converted to pixels.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DensityUtil.dp2px(14.0F)));
    }

    @Override
    protected void addItemDecoration2() {

    }

    @Override
    protected void initData() {

    }
}
