/*
 * Builds and sends a delete request for a whole thread or for one reply. The request carries a
 * reason, an ifdel switch, an ifmsg switch and, in mode 1, a ban length picked from a spinner.
 * `readArguments` splits the "0" argument into thread id, forum id and mode, and `initViews` wires
 * the views according to that mode. `submit` picks the "posts"/"replyDelete" endpoint when a post
 * id is present and "thread"/"topicDelete" otherwise. It reports success to the host activity
 * through a `FragCallback`. The `submitting` flag blocks a second request until the current stream
 * terminates.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.adapter.bbs.SelectionAdapter;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.net.HttpClient;
import com.alex.e.net.ProgressObserver;
import com.alex.e.net.RequestParams;
import com.alex.e.net.ResultObserver;
import com.alex.e.util.ActionLogger;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class ThreadDeleteFragment extends BaseFragment {

    @BindView(R.id.cb_ifdel)
    SwitchCompat mCbIfdel;
    @BindView(R.id.cb_ifmsg)
    SwitchCompat mCbIfmsg;
    @BindView(R.id.et_desc)
    EditText mEtDesc;
    @BindView(R.id.lv_selection)
    ListView mLvSelection;
    @BindView(R.id.rl_ifdel)
    RelativeLayout mRlIfdel;
    @BindView(R.id.rl_ifmsg)
    RelativeLayout mRlIfmsg;
    @BindView(R.id.cb_delete_forbid)
    AppCompatSpinner mSpinner;
    @BindView(R.id.rl_delete_forbid)
    RelativeLayout mSpinnerLayout;

    /**
     * Preset reasons for the list; tapping one copies it into the reason field.
     */
    private ArrayList<String> selections;
    /**
     * Second "&" segment of the "0" argument; it is sent as "fid" only when a reply is deleted.
     */
    private String forumId = null;
    private String threadId = null;
    private String postId = null;
    /**
     * Sent as ifdel "1" or "0"; it starts false and is toggled by tapping the row `mRlIfdel`, not
     * the switch itself.
     */
    private boolean deleteThread = false;
    private boolean notifyAuthor = true;
    /**
     * Third "&" segment of the "0" argument; the value 1 shows the ban spinner.
     */
    private int mode;
    /**
     * Returned to the host with the server's totalPage after a reply is deleted.
     */
    private int page;
    /**
     * Sent as "bandaynum"; it stays 0 unless the spinner sets it.
     */
    private int banDays;
    /**
     * Set when a request starts and cleared in `onTerminate`, so repeated taps send one request.
     */
    private boolean submitting;

    /**
     * `threadId` must have the form "tid&fid&mode", for example "123&45&1", because
     * `readArguments` splits it on "&".
     */
    public static ThreadDeleteFragment newInstance(String threadId, String threaPid, ArrayList<String>
            selections, int page) {
        final ThreadDeleteFragment fragment = new ThreadDeleteFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("0", threadId);
        bundle.putString("1", threaPid);
        bundle.putInt("3", page);
        bundle.putStringArrayList("2", selections);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_report;
    }

    @Override
    protected void readArguments() {
        Bundle args = getArguments();
        // For "123&45&1" this gives threadId "123", forumId "45" and mode 1. With fewer than three
        // segments the indexing throws, and a non-numeric third segment makes `Integer.valueOf`
        // throw.
        String[] s = args.getString("0").split("&");
        threadId = s[0];
        forumId = s[1];
        selections = args.getStringArrayList("2");
        mode = Integer.valueOf(s[2]);
        postId = args.getString("1");
        page = args.getInt("3");
    }

    @Override
    protected void initViews() {
        mCbIfdel.setChecked(deleteThread);
        mCbIfmsg.setChecked(notifyAuthor);
        // The ifdel value changes on a click anywhere in its row, while ifmsg changes on a click
        // of its switch; each handler writes the flag back to its switch.
        mRlIfdel.setOnClickListener(v -> {
            deleteThread = !deleteThread;
            mCbIfdel.setChecked(deleteThread);
        });
        mCbIfmsg.setOnClickListener(v -> {
            notifyAuthor = !notifyAuthor;
            mCbIfmsg.setChecked(notifyAuthor);
        });
        mLvSelection.setAdapter(new SelectionAdapter(selections, R.layout.item_thread_del, getActivity()));
        mLvSelection.setOnItemClickListener((parent, view, position, id) -> {
            String des = (String) parent.getAdapter().getItem(position);
            mEtDesc.setText(des);
            mEtDesc.setSelection(des.length());
        });
        // In any other mode the spinner's layout visibility is left unchanged and `banDays` stays
        // 0.
        if (mode == 1) {
            mSpinnerLayout.setVisibility(View.VISIBLE);
            String[] list = {"无", "1天", "5天", "10天", "15天", "30天", "永久"};
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, list);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(arrayAdapter);
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each position maps to the day count in its label, for example position 2
                    // ("5天") gives 5; the last entry gives -1.
                    switch (position) {
                        case 0:
                            banDays = 0;
                            break;
                        case 1:
                            banDays = 1;
                            break;
                        case 2:
                            banDays = 5;
                            break;
                        case 3:
                            banDays = 10;
                            break;
                        case 4:
                            banDays = 15;
                            break;
                        case 5:
                            banDays = 30;
                            break;
                        case 6:
                            banDays = -1;
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    @Override
    public void submit() {
        super.submit();
        String reason = mEtDesc.getText().toString();
        // While a request is running, a second tap does nothing; the reason is not checked, so an
        // empty one is sent as is.
        if (!submitting) {
            submitting = true;
            HashMap<String, String> param = RequestParams.create("tid", threadId, "atccontent", reason);
            if (deleteThread) {
                param.put("ifdel", "1");
            } else {
                param.put("ifdel", "0");
            }
            if (notifyAuthor) {
                param.put("ifmsg", "1");
            } else {
                param.put("ifmsg", "0");
            }
            // Always sent, so a request made without the spinner carries "0".
            param.put("bandaynum", String.valueOf(banDays));
            String controller;
            String action;
            // A non-empty post id selects reply deletion, which also needs the forum and post ids;
            // otherwise the whole thread is deleted.
            if (!TextUtils.isEmpty(postId)) {
                param.put("fid", forumId);
                param.put("pid", postId);
                controller = "posts";
                action = "replyDelete";
            } else {
                controller = "thread";
                action = "topicDelete";
            }
            // `doOnNext` runs the `ResultObserver` on each result before the `ProgressObserver`
            // subscriber receives it.
            HttpClient.api().post(controller, action, param).compose(RxSchedulers.applySchedulers())
                    .compose(bindUntilDestroyView())
                    .doOnNext(new ResultObserver(getContext()) {
                        public void onResult(Result result) throws Exception {
                            // This action is handled only for replies: the host gets the current
                            // page and the "totalPage" field read from `result.value`, and the log
                            // entry uses type 1.
                            if (TextUtils.equals(result.action, "operate_parse_success")) {
                                if (!TextUtils.isEmpty(postId)) {
                                    ((BaseFragment.FragmentHost) ThreadDeleteFragment.this.getActivity())
                                            .handleCallback(new FragCallback(page, JsonUtil.getStringField(result.value, "totalPage")));
                                    ActionLogger.log(1, threadId, postId);
                                }
                            } else if (TextUtils.equals(result.action, "operate_prompt_success")) {
                                if (TextUtils.isEmpty(postId)) {
                                    ((BaseFragment.FragmentHost) ThreadDeleteFragment.this.getActivity())
                                            .handleCallback(new FragCallback("RESULT_OK"));
                                    ActionLogger.log(0, threadId, postId);
                                }
                            }
                        }

                        @Override
                        public void next(Object o) throws Exception {
                            onResult((Result) o);
                        }
                    }).subscribe(new ProgressObserver<Result>() {
                @Override
                public void onTerminate() {
                    super.onTerminate();
                    submitting = false;
                }
            });
        }
    }

}
