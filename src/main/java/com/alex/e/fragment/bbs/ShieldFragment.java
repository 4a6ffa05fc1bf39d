/*
 * initViews reads the arguments and builds two rows: a fixed label naming the action and a notify
 * switch. The switch sets notifyUser and turns the reason list on or off. onActionClick then
 * requires a reason if the list is on, and sends thread/shieldAdd when mode is 0 or
 * thread/shieldCancel otherwise. After the user taps the success prompt, it sends RESULT_OK and
 * finish to the host activity.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseSetFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings page that shields or unshields a thread, or a single post when a pid is given. The
 * request is sent when the top bar's right button is tapped.
 */
public class ShieldFragment extends BaseSetFragment {

    private String tid = null;
    private String pid = null;
    /**
     * 0 shields; any other value cancels a shield.
     */
    public int mode;

    private ArrayList<String> reasons;
    /**
     * Mirrors the notify switch and is sent as ifmsg "1" or "0".
     */
    private boolean notifyUser = false;

    public static ShieldFragment newInstance(String tid, String pid, ArrayList<String> reasons, int mode) {
        ShieldFragment f = new ShieldFragment();
        Bundle b = new Bundle();
        b.putString("0", tid);
        b.putString("1", pid);
        b.putStringArrayList("2", reasons);
        b.putInt("3", mode);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onActionClick() {
        super.onActionClick();
        String atccontent = "";
        if (isSelectable()) {
            if (selectedIndex == -1) {
                ToastUtil.show("请选择原因", false);
                return;
            }
            atccontent = reasons.get(selectedIndex);
        }
        // atccontent is always sent, and is empty when no reason applies.
        HashMap<String, String> params = RequestParams.buildParams("tid", tid, "atccontent", atccontent);
        if (notifyUser)
            params.put("ifmsg", "1");
        else params.put("ifmsg", "0");
        // Without a pid, the request targets the whole thread.
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }
        params.put("c", "thread");
        params.put("a", mode == 0 ? "shieldAdd" : "shieldCancel");
        ApiClient.requestWithMap(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result response) throws Exception {
                // Other actions go to the shared handler. On success the activity is only told
                // once the user taps the prompt, and a detached fragment skips the callbacks.
                if (!TextUtils.equals("operate_prompt_success", response.action)) {
                    ResultHandler.handleResult(getContext(), response);
                } else {
                    ToastUtil.show(response.value, true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getActivity() == null)
                                return;
                            ((BaseCompatFragment.BaseFragmentCallback) getActivity()).handleAction("RESULT_OK");
                            ((BaseCompatFragment.BaseFragmentCallback) getActivity()).handleAction("finish");
                        }
                    });
                }
            }
        }, params);
    }

    @Override
    protected void initViews() {
        Bundle data = getArguments();
        tid = data.getString("0");
        pid = data.getString("1");
        reasons = data.getStringArrayList("2");
        mode = data.getInt("3");
        super.initViews();
        // A label row only, with no click handler, so mode cannot change on this page.
        systemSets.add(createSet(0, "操作选项", mode == 0 ? "屏蔽" : "取消屏蔽", true, false));
        systemSets.add(createSwitchItemSet("消息通知", false, false));
        adapter.notifyDataSetChanged();
        adapter.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemSet set = (SystemSet) buttonView.getTag();
                int index = indexOfSet(set);
                // Row 1 is the notify switch, the second row added above.
                if (index == 1) {
                    notifyUser = isChecked;
                    setSelectable(isChecked);
                    if (isChecked) {
                        showOptionHeader("操作原因", reasons);
                    } else reloadAdapter();
                }
            }
        });
    }
}
