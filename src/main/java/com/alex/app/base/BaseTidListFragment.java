/*
 * Extends the key-based list with thread ids gathered page by page, cleared on refresh and looked
 * up by a 1-based page number in formatTids.
 */
package com.alex.app.base;

import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.util.ListUtils;
import com.alex.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTidListFragment<T, Adapter extends StatefulAdapter<T>> extends BaseAdapterListFragment<T, Adapter> {
    protected boolean useTids = true;

    private List<String> pageTids = new ArrayList<>();

    @Override
    public void setRefreshing2(boolean refreshing) {
        if (useTids) {
            pageTids.clear();
        }
        super.setRefreshing2(refreshing);
    }

    public void addPageTids(List<String> tids) {
        if (!ListUtils.isEmpty(tids)) {
            pageTids.addAll(tids);
        }
        LogUtil.logDebug("page_tids.size() " + pageTids.size());
    }

    @Override
    protected String formatTids(String currentTid) {
        int tid = Integer.valueOf(currentTid);
        // currentTid is 1-based: with ids [a, b, c], "2" passes 3 >= 2, drops to 1 and returns b,
        // while "0" and "4" give null. Non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        if ((pageTids.size() >= tid) && (--tid >= 0)) {
            return pageTids.get(tid);
        }
        return null;
    }
}
