/*
 * Bottom sheet that lists the stored accounts and lets the user switch between them. When the
 * dialog opens, it calls loginAndRefresh with the current login key. That call posts all stored
 * user ids to user/loginAll and saves the returned list, keeping saved login keys that the server
 * left empty. It then either redraws the list or, when switching, goes on to switchToAccount,
 * which loads the target account's info and completes the login. The requesting flag is shared by
 * the request callbacks and the item click handler, and blocks a second switch while a loginAll
 * call is in flight. The phone link opens a web page under request code 413, and its result
 * reloads the list.
 */
package com.alex.e.fragment.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NetworkInterceptor;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.BusPoster;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.UserManager;
import com.alex.e.util.jpushim.JpushImUtils;

import java.util.HashMap;
import java.util.List;

public class AccountSwitchDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView clearButton;
    private ImageView iconView;
    private TextView phoneView;
    private LinearLayout singleAccountLayout;

    private BottomSheetBehavior behavior;
    private AccountAdapter adapter;
    /**
     * True when idle: it is cleared in onStart of a loginAll subscription and set again in
     * onTerminate, so item clicks are dropped while that call runs.
     */
    private boolean requesting = true;

    /**
     * Refreshes every stored account from the server under loginKey. With switchAccount true, a
     * successful reply moves on to switchToAccount(loginKey); otherwise it only redraws the list.
     */
    private void loginAndRefresh(String loginKey, boolean switchAccount) {
        // The use-login-key flag is cleared for this call and set back both in next and in
        // onTerminate, so a failed request still restores it.
        NetworkInterceptor.setUseLoginKey(false);
        NetworkInterceptor.setLoginKey(loginKey);
        // uids carries all stored user ids joined into one value, so one call returns data for
        // every account.
        HashMap<String, String> params = RequestParams.buildParams("uids", UserManager.getUserIdsJoined());
        params.put("from_view_page", "thread_info");
        ApiClient.getApiService().queryResult("user", "loginAll", params)
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result response) throws Exception {
                        NetworkInterceptor.setUseLoginKey(true);
                        if (TextUtils.equals(response.action, "display_success")) {
                            List<UserData> newList = JsonUtil.parseArray(response.value, UserData.class);
                            List<UserData> oldList = UserManager.getUserList();
                            // Merges old into new by bbsUid: a returned account with an empty
                            // loginKey takes the saved one. Example: new {bbsUid 7, key empty} and
                            // old {bbsUid 7, key K} give new key K. Once the key is filled, later
                            // matches are skipped because it is no longer empty, so the first old
                            // entry with a key wins.
                            for (int i = 0; i < newList.size(); i++) {
                                UserData newList_ud = newList.get(i);
                                for (int j = 0; j < oldList.size(); j++) {
                                    UserData oldList_ud = oldList.get(j);
                                    if (TextUtils.equals(newList_ud.bbsUid, oldList_ud.bbsUid)) {
                                        if (TextUtils.isEmpty(newList_ud.loginKey) && !TextUtils.isEmpty(oldList_ud.loginKey)) {
                                            newList_ud.loginKey = oldList_ud.loginKey;
                                        }
                                    }
                                }
                            }
                            // The merged list is saved before switching or redrawing, so both read
                            // the updated data.
                            UserManager.saveUserList(newList);
                            if (switchAccount) {
                                switchToAccount(loginKey);
                            } else {
                                refreshAccountList();
                            }
                        }
                        // Every reply goes to the shared handler, whatever its action,
                        // display_success included.
                        ResultHandler.handleResult(getContext(), response);
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        requesting = false;
                    }

                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        requesting = true;
                        NetworkInterceptor.setUseLoginKey(true);
                    }
                });
    }

    public static AccountSwitchDialog newInstance() {
        Bundle args = new Bundle();
        AccountSwitchDialog fragment = new AccountSwitchDialog();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Logs in as the account that owns loginKey by reading user/loginInfo under that key. On
     * success it logs out of JPush IM, records the login, dismisses the dialog and posts the two
     * refresh events. The force-login-key flag is cleared for the call and restored in next and
     * onTerminate, as in loginAndRefresh.
     */
    private void switchToAccount(String loginKey) {
        NetworkInterceptor.setForceLoginKey(false);
        NetworkInterceptor.setLoginKey(loginKey);
        ApiClient.getApiService().getResult("user", "loginInfo")
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result response) throws Exception {
                        NetworkInterceptor.setForceLoginKey(true);
                        if (TextUtils.equals(response.action, "display_success")) {
                            EditPersonalInfo data = JsonUtil.parseObject(response.value, EditPersonalInfo.class);
                            JpushImUtils.logout();
                            UserManager.onLoginSuccess(UserManager.toUserData(data), 0);
                            AccountSwitchDialog.this.dismiss();
                            BusPoster.postTag("ShareAccountFragment");
                            BusPoster.postMainFragmentRefresh();
                        }
                        ResultHandler.handleResult(getContext(), response);
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        NetworkInterceptor.setForceLoginKey(true);
                    }
                });
    }

    /**
     * Shows the single-account notice instead of the list when exactly one account is stored; zero
     * accounts, several accounts or null data show the list.
     */
    private void refreshAccountList() {
        adapter.setData(UserManager.getUserList());
        adapter.notifyDataSetChanged();
        if (adapter.getData() != null && adapter.getData().size() == 1) {
            singleAccountLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            singleAccountLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 413 is the code used when the phone link is opened; the list is reloaded under the
        // current login key whatever the result code is.
        if (requestCode == 413) {
            loginAndRefresh(UserManager.getLoginKey(), false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                dismiss();
                break;
            case R.id.tv_phone:
                // This view is only visible when the URL is non-empty (see onCreateDialog).
                startActivityForResult(WebViewActivity.newIntent(getContext(), AppSettings.getAuthPhoneMoreAccountUrl()), 413);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.myBottomSheetDialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getActivity(), R.layout.fragment_default_handle_list, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.default_recycle_view);
        clearButton = contentView.findViewById(R.id.iv_clear);
        iconView = contentView.findViewById(R.id.iv_icon);
        phoneView = contentView.findViewById(R.id.tv_phone);
        singleAccountLayout = contentView.findViewById(R.id.ll_sa_notice);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AccountAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // The header icon shows the current session user, not an entry from the list.
        ImageUtil.loadImage(AppSession.getUserData().bbsUserIcon, iconView);
        clearButton.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        // The phone link is hidden when no URL is configured.
        phoneView.setVisibility(TextUtils.isEmpty(AppSettings.getAuthPhoneMoreAccountUrl()) ? View.GONE : View.VISIBLE);
        adapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only the switch button is expected here, since it is the view the adapter binds
                // clicks to.
                if (v.getId() == R.id.tv_login_switch) {
                    UserData data = adapter.getItem(position);
                    // Clicks are ignored while a loginAll call is in flight.
                    if (!requesting)
                        return;
                    // An account with a saved key switches directly; one without a key goes to the
                    // login screen under request code 201, while onActivityResult reloads only for
                    // 413.
                    if (!TextUtils.isEmpty(data.loginKey)) {
                        loginAndRefresh(data.loginKey, true);
                    } else {
                        startActivityForResult(LoginActivity.newIntent(getContext()), 201);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });
        dialog.setContentView(contentView);
        // behavior wraps the sheet container that setContentView placed contentView in, so it must
        // come after that call; onStart uses it.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        // Initial load: refresh the list under the current login key without switching.
        loginAndRefresh(UserManager.getLoginKey(), false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully when shown instead of leaving it collapsed at its peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Row binder for UserData; it starts with no data and is filled by refreshAccountList.
     */
    private static class AccountAdapter extends StatefulAdapter<UserData> {
        public AccountAdapter() {
            super(R.layout.item_account_change, null);
        }

        @Override
        protected void convert(CommonViewHolder helper, UserData item) {
            helper.loadImage(R.id.iv_icon, item.bbsUserIcon);
            helper.setText(R.id.tv_name, item.bbsUserName);
            helper.setText(R.id.tv_role_desc, item.groupName);
            helper.setText(R.id.tv_tz_count, String.valueOf(item.threadAllTotalNum));
            helper.setTextOrHide(R.id.itv_verify, item.authPhoneTypeName);
            helper.setGenderIcon(R.id.img_sex, item.bbsUserGender);
            // The row of an account already logged in (isAlreadyLogin 1) shows a status icon and
            // no switch button; any other value shows the button.
            if (item.isAlreadyLogin == 1) {
                helper.setVisible(R.id.tv_login_switch, false);
                helper.setVisible(R.id.iv_status, true);
            } else {
                helper.setVisible(R.id.tv_login_switch, true);
                helper.setVisible(R.id.iv_status, false);
            }
            // Routes taps on tv_login_switch to the item click listener set in onCreateDialog.
            bindClickListeners(helper, R.id.tv_login_switch);
        }
    }
}
