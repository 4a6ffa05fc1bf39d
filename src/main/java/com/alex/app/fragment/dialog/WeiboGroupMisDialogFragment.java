/*
 * Shows a bottom sheet that offers to hide one section, with the title text chosen by the type
 * "rmd_user" or "rmd_group". Confirming records the type through
 * WeiboBlockUtils.addBlockedBanKuai, passes it to the parent fragment as a string result, and
 * dismisses. The type and section name come from argument keys "0" and "1" and are read in
 * onCreate, before initView uses them.
 */
package com.alex.app.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alex.app.base.BaseBottomSheetFragment;
import com.alex.app.util.WeiboBlockUtils;
import com.alex.e.R;

public class WeiboGroupMisDialogFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    public static WeiboGroupMisDialogFragment newInstance(String type, String sectionName) {
        Bundle bundle = new Bundle();
        bundle.putString("0", type);
        bundle.putString("1", sectionName);
        WeiboGroupMisDialogFragment fragment = new WeiboGroupMisDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private String type;
    private String sectionName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_group_mis_dialog;
    }

    @Override
    protected void initView(View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvYes = rootView.findViewById(R.id.tv_yes);
        tvYes.setOnClickListener(this);
        // rmd_user gets a fixed title. rmd_group uses sectionName when it is non-empty and a fixed
        // fallback otherwise. Any other type keeps the layout's title.
        if (TextUtils.equals(type, "rmd_user")) {
            tvTitle.setText("  隐藏 \"达人\" 版块");
        } else if (TextUtils.equals(type, "rmd_group")) {
            if (!TextUtils.isEmpty(sectionName)) {
                tvTitle.setText("  隐藏 \"" + sectionName + "\" 版块");
            } else {
                tvTitle.setText("  隐藏 \"圈子\" 版块");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This sheet must be shown as a child of a fragment that implements StringResultListener.
        // A parent of any other type makes the cast below throw.
        WeiboBlockUtils.addBlockedBanKuai(type);
        ((BaseBottomSheetFragment.StringResultListener) getParentFragment()).onStringResult(type);
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomMenuDialog);
        type = getArguments().getString("0");
        sectionName = getArguments().getString("1");
    }
}
