/*
 * Shows the site-closed notice, taking its title and detail text from the global site settings
 * when they are present; the views themselves need no setup.
 */
package com.alex.e.fragment.misc;

import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.base.BaseCompatFragment;
import com.alex.e.R;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.SiteBean;
import com.alex.app.util.AppSettings;

public class StartSiteFragment extends BaseCompatFragment {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_start_site;
    }

    @Override
    protected void initData() {
        AppGlobalSetting globalSetting = AppSettings.getGlobalSetting();
        if (null != globalSetting) {
            SiteBean site = globalSetting.site;
            // With no settings or no site, both text views keep what the layout defines.
            if (null != site) {
                tvTitle.setText(site.close_reason_title);
                tvContent.setText(globalSetting.site.close_reason_detail);
            }
        }
    }

    @Override
    protected void initViews() {

    }
}
