package com.alex.e.fragment.menu.notice;

import android.os.Bundle;

/**
 * 系统通知 (SimpleActivity type 58): the system notices of NoticeListFragment (c=msg&a=userNotice),
 * opened from the message tab with the status the tab passes.
 */
public class SystemNoticeFragment extends NoticeListFragment {

    public static SystemNoticeFragment newInstance(int status) {
        Bundle args = new Bundle();
        // Read back by NoticeListFragment.onCreate under the same key.
        args.putInt("1", status);
        SystemNoticeFragment fragment = new SystemNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
