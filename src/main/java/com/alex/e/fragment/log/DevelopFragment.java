/*
 * Shows a developer settings screen with one switch and one button. The switch mirrors the config
 * boolean DEVELOP_SC_RESULT: initViews reads it and onCheckedChanged writes it back. The button
 * opens SimpleActivity with the code 94.
 */
package com.alex.e.fragment.log;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.util.PrefUtil;
import com.alex.e.activity.common.SimpleActivity;

public class DevelopFragment extends BaseCompatFragment {


    @BindView(R.id.sc_result)
    SwitchCompat scResult;

    public static DevelopFragment newInstance() {

        Bundle args = new Bundle();
        DevelopFragment fragment = new DevelopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Defaults to unchecked when the key was never stored. If this call turns the switch on,
        // the checked listener fires and writes back the same value it just read.
        scResult.setChecked(PrefUtil.getConfigBoolean(getHostActivity(), "DEVELOP_SC_RESULT", false));
    }

    @Override
    protected void initData() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_develop;
    }

    @OnCheckedChanged(R.id.sc_result)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only sc_result is bound to this handler, so the switch has a single case.
        switch (buttonView.getId()) {
            case R.id.sc_result:
                PrefUtil.putConfigBoolean(getHostActivity(), "DEVELOP_SC_RESULT", isChecked);
                break;
        }
    }


    @OnClick(R.id.click)
    public void onViewClicked() {
        startActivity(SimpleActivity.createIntent(getContext(), 94));
    }


}
