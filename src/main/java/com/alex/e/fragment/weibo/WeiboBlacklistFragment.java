/*
 * Shows the users whose posts the current user has chosen not to see, under a header that states
 * this. Tapping a row's unblock control asks for confirmation and then calls unblockUser.
 * unblockUser sends a userShieldDelete request and removes the row when the action reports
 * success. Other taps open the user's profile when logged in. The request is bound to the fragment
 * lifecycle, so its stream ends with the fragment.
 */
package com.alex.e.fragment.weibo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.member.WeiboBlackAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboBlack;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

public class WeiboBlacklistFragment extends BaseListFragment<WeiboBlack> {

    public static WeiboBlacklistFragment newInstance() {
        final Bundle args = new Bundle();
        final WeiboBlacklistFragment fragment = new WeiboBlacklistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // No paging or filter parameters are added here.
        return RequestParams.buildParams("c", "weibo", "a", "userShieldList");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initAdapter() {
        adapter = new WeiboBlackAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only fl_unblock opens the confirm dialog; the uid is read from the row when the
                // user confirms, not at the tap.
                if (view.getId() == R.id.fl_unblock) {
                    DialogUtils.showAlert(getHostActivity(), "确认解除吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unblockUser(adapter.getItem(position).getUid(), position);
                        }
                    });
                } else {
                    // Any other tap opens the profile for a logged-in user and otherwise only
                    // switches loading off.
                    if (AppSession.isLoggedIn()) {
                        startActivity(PersonalCenterActivity.newUserIntent(getContext(), adapter.getItem(position).getUid()));
                    } else {
                        setLoading(false);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        // Inflated without a parent and attached as an adapter header above the blocked users.
        View headerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.header_blacklist, null);
        TextView headerName = headerView.findViewById(R.id.tv_header);
        headerName.setText("您设置了不查看这些用户的动态");
        adapter.addHeaderView(headerView);

    }

    @Override
    protected void addItemDecoration2() {
    }


    public void unblockUser(String uid, final int position) {
        // Work runs on the io scheduler and results return on the main thread before doOnNext
        // touches the adapter.
        ApiClient.getApiService().queryResult("weibo", "userShieldDelete", RequestParams.buildParams("uid", uid))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {

                    @Override
                    public void next(Result result) throws Exception {
                        // Only the action "operate_prompt_success" removes the row, at the
                        // position captured at tap time; ResultHandler then handles every
                        // response, success or not.
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            adapter.remove(position);
                        }
                        ResultHandler.handleResult(getContext(), result);
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }
}
