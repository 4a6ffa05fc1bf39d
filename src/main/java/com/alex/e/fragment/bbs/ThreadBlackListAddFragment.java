/*
 * Shows a form for shielding a thread or one of its posts and sends it to the server. The user
 * types a reason or picks one from a list of presets, and a switch decides whether the author is
 * messaged. `newInstance` packs the ids and presets into a bundle that `readArguments` unpacks
 * while wiring the views. `submit` posts to the "thread" controller's "adminShield" action. On
 * success it shows the server's message, then tells the host activity to set its result and
 * finish.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.adapter.bbs.SelectionAdapter;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.net.ForbidHandler;
import com.alex.e.net.HttpClient;
import com.alex.e.net.RequestParams;
import com.alex.e.net.ResultCallback;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ThreadBlackListAddFragment extends BaseFragment {

    @BindView(R.id.cb_ifmsg)
    SwitchCompat mCbIfmsg;
    @BindView(R.id.et_desc)
    EditText mEtDesc;

    @BindView(R.id.lv_selection)
    ListView mLvSelection;
    @BindView(R.id.rl_ifmsg)
    RelativeLayout mRlIfmsg;

    /**
     * Preset reasons shown in the list; tapping one copies its text into the reason field.
     */
    private ArrayList<String> selections;
    private String threadId = null;
    private String postId = null;
    /**
     * Sent as ifmsg "1" or "0"; it starts true, so the switch starts on.
     */
    private boolean notifyAuthor = true;

    /**
     * Keys must match `readArguments`: "0" is the thread id, "1" the post id (may be null or empty
     * for the whole thread) and "2" the presets.
     */
    public static ThreadBlackListAddFragment newInstance(String threadId, String threaPid, ArrayList<String> selections) {
        final ThreadBlackListAddFragment fragment = new ThreadBlackListAddFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("0", threadId);
        bundle.putString("1", threaPid);
        bundle.putStringArrayList("2", selections);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_thread_blacklist_add;
    }

    @Override
    protected void readArguments() {
        // Besides reading arguments, this also sets up the switch and list, so the bound view
        // fields must already be assigned when it runs.
        Bundle args = getArguments();
        threadId = args.getString("0");
        selections = args.getStringArrayList("2");
        postId = args.getString("1");
        mCbIfmsg.setChecked(notifyAuthor);
        // Each click flips the flag and sets the switch from it, so the switch always shows the
        // value that `submit` will send.
        mCbIfmsg.setOnClickListener(v -> {
            notifyAuthor = !notifyAuthor;
            mCbIfmsg.setChecked(notifyAuthor);
        });
        mLvSelection.setAdapter(new SelectionAdapter(selections, R.layout.item_thread_del, getActivity()));
        mLvSelection.setOnItemClickListener((parent, view, position, id) -> {
            String des = (String) parent.getAdapter().getItem(position);
            mEtDesc.setText(des);
            // Puts the cursor after the copied text; for a 6-character preset the selection index
            // is 6.
            mEtDesc.setSelection(des.length());
        });
    }

    @Override
    protected void initViews() {
        //nothing
    }

    @Override
    public void submit() {
        super.submit();
        String reason = mEtDesc.getText().toString();
        // Only an exactly empty string is rejected; a reason of spaces alone is sent.
        if ("".equals(reason)) {
            ToastUtil.show("请输入理由");
        } else {
            HashMap<String, String> param = RequestParams.create("tid", threadId, "reason", reason);
            if (notifyAuthor) {
                param.put("ifmsg", "1");
            } else {
                param.put("ifmsg", "0");
            }
            // Without a non-empty post id no "pid" is sent, so the request names only the thread.
            if (!TextUtils.isEmpty(postId)) {
                param.put("pid", postId);
            }
            param.put("c", "thread");
            param.put("a", "adminShield");
            HttpClient.request(this, new ResultCallback() {
                public void onResult(Result result) throws Exception {
                    // A "forbid" action goes to `ForbidHandler`, "operate_prompt_success" opens
                    // the alert, and any other action is ignored.
                    if (TextUtils.equals(result.action, "forbid")) {
                        ForbidHandler.handle(ThreadBlackListAddFragment.this.getContext(), result);
                    } else {
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            // The host activity must implement `BaseFragment.FragmentHost`, or
                            // these casts throw when the alert's button is pressed; "setResult" is
                            // sent before "finish".
                            DialogUtils.showAlert(ThreadBlackListAddFragment.this.getActivity(), result.value, (DialogInterface.OnClickListener) (dialog, which) -> {
                                ((BaseFragment.FragmentHost) ThreadBlackListAddFragment.this.getActivity()).handleAction("setResult");
                                ((BaseFragment.FragmentHost) ThreadBlackListAddFragment.this.getActivity()).handleAction("finish");
                            });
                        }
                    }
                }

                @Override
                public void next(Object o) throws Exception {
                    // Casts each item to `Result` and hands it to `onResult`.
                    onResult((Result) o);
                }
            }, param);
        }
    }

}
