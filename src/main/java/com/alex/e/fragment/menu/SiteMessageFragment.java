/*
 * Pages a user's letters of type "real_letter" in two LetterListFragment tabs, one with own 0 and
 * one with own 1. The action button asks for confirmation and then sends one userSmsDeleteAll
 * request for that type. On success the whole pager is hidden.
 */
package com.alex.e.fragment.menu;

import android.content.DialogInterface;
import android.view.View;

import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseViewpagerFragment;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.DialogUtils;

public class SiteMessageFragment extends BaseViewpagerFragment {

    @Override
    public void onActionClick() {
        // Lets the base class handle the click first, then asks for confirmation.
        super.onActionClick();
        confirmDeleteAll();
    }

    private void confirmDeleteAll() {
        DialogUtils.showAlert(
                getContext(),
                "是否要删除所有回复通知?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAll();
                    }
                }
        );
    }

    @Override
    protected void setupAdapter(FragmentTabAdapter adapter) {
        pagerAdapter.addFragmentWithNotify(LetterListFragment.newInstance("real_letter", 0), "收件箱", false);
        pagerAdapter.addFragmentWithNotify(LetterListFragment.newInstance("real_letter", 1), "发件箱", false);
    }

    /**
     * The type is fixed to "real_letter", so one request covers both tabs. The ResultHandler sees
     * every result, and the pager is hidden only on "operate_prompt_success".
     */
    protected void deleteAll() {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        if ("operate_prompt_success".equals(result.action)) {
                            getViewPager().setVisibility(View.GONE);
                        }
                    }
                }, "c", "msg", "a", "userSmsDeleteAll",
                "type", "real_letter"
        );

    }


}
