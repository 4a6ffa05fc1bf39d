/*
 * Shows scanned content in an editable field, with a button that copies the field's current text
 * to the clipboard. newInstance stores the content under key "0", initViews reads it into content,
 * and initData writes that value into the field.
 */
package com.alex.e.fragment.life;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.util.AppHelper;

public class ZxingResultFragment extends BaseCompatFragment {
    @BindView(R.id.et_result)
    EditText mEtResult;
    @BindView(R.id.tv_copy)
    TextView mTvCopy;

    public static ZxingResultFragment newInstance(String content) {
        ZxingResultFragment fragment = new ZxingResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", content);
        fragment.setArguments(bundle);
        return fragment;
    }


    private String content = "";

    @Override
    protected void initData() {
        mEtResult.setText(content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxing_result;
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        content = arguments.getString("0");
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies what the field holds at tap time, so any edits the user made are
                // included.
                AppHelper.copyToClipboard(mEtResult.getText().toString(), null);
            }
        });
    }
}
