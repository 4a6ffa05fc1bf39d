/*
 * Fragment host for the three outcomes of loading recommended official accounts: loading, the
 * accounts, or an error message.
 */
package com.alex.weibo.presenter;

import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.presenter.base.FragmentHost;

public interface OfficialAccountsView extends FragmentHost {
    void showLoading();

    void showAccounts(RecommendOfficialAccounts recommendOfficialAccounts);


    void showError(String error);
}
