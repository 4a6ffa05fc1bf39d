/*
 * Fragment that only shows the fragment_live_empty layout; the factory stores a live id under key
 * "0", and the init hooks here do nothing with it.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;

public class LiveEmptyFragment extends BaseCompatFragment {

    public static LiveEmptyFragment newInstance(String zhiboId) {
        Bundle args = new Bundle();
        args.putString("0", zhiboId);

        LiveEmptyFragment fragment = new LiveEmptyFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_empty;
    }
}
