/*
 * Shows the start-flow prompt text and lets the user either go back or accept it. initData fills
 * the text from the global site settings. initViews pushes the card down by a margin derived from
 * the screen width. Accepting stores a PromptFirst flag, then asks the StartActivity host to check
 * the site and login.
 */
package com.alex.e.fragment.misc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.main.StartActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.SiteBean;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.PrefUtil;
import com.dd.ShadowLayout;
import com.flyco.roundview.RoundTextView;

public class StartPromptFragment extends BaseCompatFragment {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.sl)
    ShadowLayout sl;
    @BindView(R.id.tv_back)
    RoundTextView tvBack;
    @BindView(R.id.tv_ok_start_prompt)
    RoundTextView tvOk;

    @Override
    protected void initData() {
        AppGlobalSetting globalSetting = AppSettings.getGlobalSetting();
        if (null != globalSetting) {
            SiteBean site = globalSetting.site;
            // The server text replaces the layout's default only when app_instruction_version is
            // exactly 1; missing settings or a missing site keep the default.
            if (null != site && site.app_instruction_version == 1) {
                tvContent.setText(site.app_instruction_detail);
            }
        }
    }

    @Override
    protected void initViews() {
        // Integer math runs left to right: a 1080-pixel-wide screen gives 1080*750/1080 = 750,
        // then 750*135/245 = 413 after truncation.
        int suspenseMargin = DensityUtil.getScreenWidth() * 750 / 1080 * 135 / 245;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sl.getLayoutParams();
        layoutParams.topMargin = suspenseMargin;

        sl.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_start_prompt;
    }

    @OnClick({R.id.tv_back, R.id.tv_ok_start_prompt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                getHostActivity().onBackPressed();
                break;
            case R.id.tv_ok_start_prompt:
                // The flag is saved even if the host is gone; the cast then requires any non-null
                // host to be a StartActivity.
                PrefUtil.putBoolean(AppSession.getApplication(), "PromptFirst", true);
                if(getHostActivity()!=null){
                    ((StartActivity)getHostActivity()).checkSiteAndLogin();
                }
                break;
        }
    }
}
