package com.alex.e.fragment.menu.notice;

import android.os.Bundle;

import com.alex.app.util.JsonUtil;
import com.alex.e.bean.community.Notification;
import com.alex.e.bean.misc.Result;

import java.util.List;

/**
 * 系统通知 (SimpleActivity type 58): the system notices of NoticeListFragment (c=msg&a=userNotice),
 * opened from the message tab with the status the tab passes.
 */
public class SystemNoticeFragment extends NoticeListFragment {

    /**
     * Use this factory rather than the constructor so that the status argument is in place before
     * the fragment is attached.
     */
    public static SystemNoticeFragment newInstance(int status) {
        Bundle args = new Bundle();
        // Read back by NoticeListFragment.onCreate under the same key.
        args.putInt("1", status);
        SystemNoticeFragment fragment = new SystemNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The base class finds the row type from the direct generic superclass, which this subclass
     * does not have, so the rows are parsed here.
     */
    @Override
    protected List<Notification> parseResult(int what, Result result) {
        // result.value must hold a JSON array of Notification objects.
        return JsonUtil.parseArray(result.value, Notification.class);
    }
}
