/*
 * Shows the saved accounts in a list and lets the user log in, switch, log out, unbind or delete
 * the saved login data for each one, keeping the rows in step with UserManager's stored list.
 * initData loads the stored list into the shared accounts list that backs the adapter and adds a
 * header with a login row. It then calls loginAllAccounts with the session's key so every account
 * is refreshed from the server. Switching runs loginAllAccounts with the chosen key, which saves
 * the returned list and then calls switchToAccount to load that profile; the login screen reports
 * back through request code 201. isRequestIdle blocks a second login-all request while one is
 * running, and each request turns a NetworkInterceptor key flag off and restores it in both its
 * result and terminate callbacks.
 */
package com.alex.e.fragment.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.user.LoginActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseListAdapter;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NetworkInterceptor;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;
import com.alex.e.util.jpushim.JpushImUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountManagerFragment extends BaseCompatFragment {
    @BindView(R.id.lv_accounts)
    ListView mLvAccounts;
    private BaseAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so refreshAccountList clears and refills it
     * instead of replacing it, and the adapter keeps reading current data.
     */
    private List<UserData> accounts;
    /**
     * Stays true when initData finds no saved accounts; in that case the host gets
     * FragCallback(11) after the login screen returns, whatever its result.
     */
    private boolean isListEmpty = true;
    /**
     * Header section that is shown only while more than one account is saved; it is set in
     * addLoginHeader and read by updateLayoutVisibility.
     */
    private LinearLayout accountsLayout;
    /**
     * Cleared in the login-all subscriber's onStart and set again in onTerminate; the row click
     * handlers return early while it is false, so a second switch cannot start mid-request.
     */
    private boolean isRequestIdle = true;

    @Override protected void initViews() {}

    /**
     * Binds one saved UserData per row: avatar, name, level, gender icon, an action button whose
     * label and colour follow the login state, and a long-press menu for unbind or delete.
     */
    class AccountAdapter extends BaseListAdapter<UserData> {
        AccountAdapter(List<UserData> items, @LayoutRes int semCount, Context context) {
            super(items, semCount, context);
        }

        @Override public void bindView(View v, final UserData data, final int position) {
            ImageView iconView = findView(v, R.id.iv_icon);
            ImageView genderView = findView(v, R.id.iv_gender);
            TextView nameView = findView(v, R.id.tv_name);
            final TextView actionView = findView(v, R.id.tv_action);
            ImageUtil.loadImage(data.bbsUserIcon, iconView);
            nameView.setText(data.bbsUserName);
            TextView textView = findView(v, R.id.tv_level);
            textView.setText("等级：" + data.groupName);

            // Gender is matched against two fixed values; any other value, including null, hides
            // the icon.
            if ("男".equals(data.bbsUserGender)) {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(R.drawable.icon_male);
            } else if ("女".equals(data.bbsUserGender)) {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(R.drawable.icon_female);
            } else {
                genderView.setVisibility(View.GONE);
            }

            // Captured when the row is bound, so the long-press actions compare against the uid
            // that was current at bind time, not at click time.
            final String currentUid = UserManager.getCurrentUid();
            // With a logged-in uid, the active row offers log out in red and the others offer
            // switch in green; with no uid, every row offers log in.
            if (!TextUtils.isEmpty(AppSession.getUserData().bbsUid)) {
                if (data.isAlreadyLogin == 1) {
                    actionView.setText("退出");
                    actionView.setTextColor(AccountManagerFragment.this.getContext().getResources().getColor(R.color.color_ff5f5f));
                    actionView.setBackgroundResource(R.drawable.btn_round_orange_hollow);
                } else {
                    actionView.setText("切换");
                    actionView.setTextColor(AccountManagerFragment.this.getContext().getResources().getColor(R.color.color_20cfa9));
                    actionView.setBackgroundResource(R.drawable.btn_round_green_hollow);
                }
            } else {
                actionView.setText("登录");
                actionView.setTextColor(AccountManagerFragment.this.getContext().getResources().getColor(R.color.colorPrimary));
                actionView.setBackgroundResource(R.drawable.app_btn_round_blue_hollow);
            }

            actionView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    String action = actionView.getText().toString();
                    // The session and the row's login flag are checked again at click time rather
                    // than taken from the label; logging out the active row clears the login state
                    // of every account.
                    if (!TextUtils.isEmpty(AppSession.getUserData().bbsUid)) {
                        if (data.isAlreadyLogin == 1) {
                            logoutAllAccounts();
                        } else {
                            {
                                // A saved loginKey lets the switch happen in place through
                                // loginAllAccounts with switching on; without one, the login
                                // screen opens with request code 201.
                                if (!isRequestIdle) return;
                                if (!TextUtils.isEmpty(data.loginKey))
                                    loginAllAccounts(data.loginKey, true);
                                else
                                    startActivityForResult(LoginActivity.newIntent(AccountManagerFragment.this.getContext()), 201);
                            }
                        }
                    } else {
                        {
                            // Logged-out path: same guard and the same choice between an in-place
                            // login with the saved key and the login screen.
                            if (!isRequestIdle) return;
                            if (!TextUtils.isEmpty(data.loginKey))
                                loginAllAccounts(data.loginKey, true);
                            else
                                startActivityForResult(LoginActivity.newIntent(AccountManagerFragment.this.getContext()), 201);
                        }
                    }
                }
            });

            // The menu is built only from the actions this account allows; with none allowed, the
            // press is consumed and no dialog shows.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    final List<String> actions = new ArrayList<>();
                    if (data.isAllowDeleteBind == 1) {
                        actions.add("解除绑定信息");
                    }
                    if (data.isAllowDeleteAppSave == 1) {
                        actions.add("删除登录信息");
                    }
                    if (actions.size() == 0) {
                        return true;
                    }
                    DialogUtils.showListDialogFromList(AccountManagerFragment.this.getContext(), actions, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // Maps the tapped index back to an action: with two entries, index 0
                            // is unbind and 1 is delete; with one entry, which is always 0, so the
                            // allow flag decides which action it was.
                            if ((actions.size() == 2 && which == 0) || (actions.size() == 1 && data.isAllowDeleteBind == 1)) {//解除绑定
                                confirmUnbind(data.bbsUid, currentUid, data, position);
                            }
                            if ((actions.size() == 2 && which == 1) || (actions.size() == 1 && data.isAllowDeleteAppSave == 1)) {//删除登录账号
                                confirmDeleteAccount(currentUid, data, position);
                            }
                        }
                    });
                    return true;
                }
            });
        }
    }

    /**
     * Marks every saved account as logged out, hides its unbind option and allows deleting it,
     * then saves the list, ends the session, sends FragCallback(1121) to the host and redraws.
     * Called from the log-out button and from removeAccount when the current account is removed.
     */
    private void logoutAllAccounts() {
        for (int i = 0; i < accounts.size(); i++) {
            accounts.get(i).isAlreadyLogin = 0;
            accounts.get(i).isAllowDeleteBind = 0;
            accounts.get(i).isAllowDeleteAppSave = 1;
        }
        UserManager.saveUserList(accounts);
        LogUtil.logDebug("checkOut");
        UserManager.logout();
        ((BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(1121));
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends all stored uids, joined, in one request authenticated with the given key; on
     * display_success the returned list replaces the stored list, and then it either switches to
     * that key's account or only refreshes the rows.
     */
    private void loginAllAccounts(final String currentLoginKey, final boolean isSwitchAccount) {
        // The interceptor flag is switched off for this request and turned back on in next and in
        // onTerminate, so it is restored even when the request fails.
        NetworkInterceptor.setUseLoginKey(false);
        NetworkInterceptor.setLoginKey(currentLoginKey);
        HashMap<String, String> params = RequestParams.buildParams("uids", UserManager.getUserIdsJoined());
        ApiClient.getApiService().queryResult("user", "loginAll", params)
                 .compose(bindToLifecycle()).compose(RxSchedulers.ioMainObservableTransformer())
                 .doOnNext(new ResultConsumer<Result>() {
                     @Override public void next(Result result) throws Exception {
                         NetworkInterceptor.setUseLoginKey(true);
                         if (TextUtils.equals(result.action, "display_success")) {
                             List<UserData> userList = JsonUtil.parseArray(result.value, UserData.class);
                             List<UserData> userList1 = UserManager.getUserList();
                             // Returned users may have no login key; for each one with an empty
                             // key, the key stored locally under the same uid is copied in before
                             // saving. For example, if the server returns uid A with no key and
                             // the stored A has key k, the saved A keeps k.
                             for (int i = 0; i < userList.size(); i++) {
                                 UserData data = userList.get(i);
                                 for (int j = 0; j < userList1.size(); j++) {
                                     UserData data1 = userList1.get(j);
                                     if (TextUtils.equals(data.bbsUid, data1.bbsUid)
                                             && TextUtils.isEmpty(data.loginKey) && !TextUtils.isEmpty(data1.loginKey)) {
                                         data.loginKey = data1.loginKey;
                                     }
                                 }
                             }
                             UserManager.saveUserList(userList);
                             if (isSwitchAccount) {
                                 switchToAccount(currentLoginKey);
                             } else {
                                 refreshAccountList();
                             }
                         }
                         // Runs for every result, success or not, after the list has been handled.
                         ResultHandler.handle(getContext(), result);
                     }
                 })
                 .subscribe(new NoopSubscriber<Result>() {
                     @Override public void onError(Throwable e) {
                         super.onError(e);
                         ToastUtil.show("登录失败");
                     }

                     @Override protected void onStart() {
                         super.onStart();
                         isRequestIdle = false;
                     }

                     @Override public void onTerminate() {
                         super.onTerminate();
                         isRequestIdle = true;
                         NetworkInterceptor.setUseLoginKey(true);
                     }
                 });
    }

    /**
     * Asks the server to delete the binding for unbindUid; only an operate_prompt_success action
     * also drops the account locally through removeAccount.
     */
    private void unbindAccount(final String unbindUid, final String currentUid, final UserData data, final int position) {
        ApiClient.getApiService().queryResult("user", "bindUserLoginDelete", RequestParams.buildParams("delete_uid", unbindUid))
                 .compose(bindToLifecycle()).compose(RxSchedulers.ioMainObservableTransformer())
                 .doOnNext(new ResultConsumer<Result>() {
                     @Override public void next(Result result) throws Exception {
                         if (TextUtils.equals(result.action, "operate_prompt_success")) {
                             removeAccount(currentUid, data, position);
                         }
                         ResultHandler.handle(getContext(), result);
                     }
                 })
                 .subscribe(new NoopSubscriber<Result>());

    }

    /**
     * The flag is stored under key "0" and read back in initData; when it is true, the current
     * account is removed from the saved list as the fragment opens.
     */
    public static AccountManagerFragment newInstance(boolean isPanelUnlogin) {
        Bundle args = new Bundle();
        args.putBoolean("0", isPanelUnlogin);
        AccountManagerFragment fragment = new AccountManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_account_management;
    }

    /**
     * Loads the profile for the given key, then logs out of the IM session, records the profile as
     * the logged-in user and sends FragCallback(-1) to the host; onComplete refreshes the rows so
     * the new active account is marked. The force-key flag is off for this request and turned back
     * on in next and onTerminate.
     */
    private void switchToAccount(final String loginKey) {
        NetworkInterceptor.setForceLoginKey(false);
        NetworkInterceptor.setLoginKey(loginKey);
        ApiClient.getApiService().getResult("user", "loginInfo")
                 .compose(bindToLifecycle()).compose(RxSchedulers.ioMainObservableTransformer())
                 .doOnNext(new ResultConsumer<Result>() {
                     @Override public void next(Result result) throws Exception {
                         NetworkInterceptor.setForceLoginKey(true);
                         if (TextUtils.equals(result.action, "display_success")) {
                             EditPersonalInfo info = JsonUtil.parseObject(result.value, EditPersonalInfo.class);
                             JpushImUtils.logout();
                             UserManager.onLoginSuccess(UserManager.toUserData(info), 0);
                             ((BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(-1));
                         }
                         ResultHandler.handle(getContext(), result);
                     }
                 })
                 .subscribe(new NoopSubscriber<Result>() {
                     @Override public void onComplete() {
                         super.onComplete();
                         refreshAccountList();
                     }

                     @Override public void onError(Throwable e) {
                         super.onError(e);
                         ToastUtil.show("登录失败");
                     }

                     @Override protected void onStart() {
                         super.onStart();
                     }

                     @Override public void onTerminate() {
                         super.onTerminate();
                         NetworkInterceptor.setForceLoginKey(true);
                     }
                 });
    }

    /**
     * Reloads the rows from UserManager and recomputes the header visibility; called after every
     * change to the stored list.
     */
    private void refreshAccountList() {
        accounts.clear();
        accounts.addAll(UserManager.getUserList());
        this.adapter.notifyDataSetChanged();
        updateLayoutVisibility();
    }

    @Override public void onActionClick() {
        super.onActionClick();
    }

    /**
     * Expects the arguments set by newInstance, and needs addLoginHeader to run before the adapter
     * is set.
     */
    @Override protected void initData() {
        Bundle arguments = getArguments();
        boolean isPanelUnlogin = arguments.getBoolean("0");
        accounts = UserManager.getUserList();
        this.adapter = new AccountAdapter(accounts, R.layout.item_switchaccounts, getContext());

        addLoginHeader();
        mLvAccounts.setAdapter(this.adapter);

        // With no saved accounts, the list is hidden and the login screen opens at once; the
        // login-all request below still runs in both branches.
        if (ListUtils.isEmpty(accounts)) {
            mLvAccounts.setVisibility(View.GONE);
            isListEmpty = true;
            startActivityForResult(LoginActivity.newIntent(getContext()), 201);
        } else {
            isListEmpty = false;
            if (isPanelUnlogin) {
                // Stays -1 if the current uid is not in the list, and nothing is removed then.
                int currentUserIndex = -1;
                String uid = UserManager.getCurrentUid();
                // The loop does not stop at a match, so if the uid appears more than once the last
                // index wins.
                for (int i = 0; i < accounts.size(); i++) {
                    if (TextUtils.equals(uid, accounts.get(i).bbsUid)) {
                        currentUserIndex = i;
                    }
                }
                if (currentUserIndex != -1) {
                    removeAccount(uid, accounts.get(currentUserIndex), currentUserIndex);
                }
            }
        }
        // Runs on every open with the session's own key and switching off, so the rows pick up the
        // server's state.
        loginAllAccounts(UserManager.getLoginKey(), false);
    }

    /**
     * For request 201, a successful login refreshes the rows, sends FragCallback(-1) and reruns
     * loginAllAccounts so the new account is included; in both outcomes, an empty list at open
     * also sends FragCallback(11).
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug("requestCode " + requestCode + " resultCode " + resultCode);
        switch (requestCode) {
            case 201:
                if (resultCode == Activity.RESULT_OK) {
                    refreshAccountList();
                    ((BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(-1));
                    loginAllAccounts(UserManager.getLoginKey(), false);
                    if (isListEmpty) {
                        ((BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(11));
                    }
                } else {
                    // A cancelled login only redraws; the stored list is not reloaded.
                    adapter.notifyDataSetChanged();
                    if (isListEmpty) {
                        ((BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(11));
                    }
                }
                break;
        }
    }

    /**
     * Called from initData before setAdapter, since ListView on older Android versions accepts
     * header views only before the adapter is set. It also assigns accountsLayout, which
     * updateLayoutVisibility needs.
     */
    public void addLoginHeader() {
        View loginHeader = LayoutInflater.from(getHostActivity()).inflate(R.layout.header_switchaccounts, null);
        RelativeLayout loginLayout = loginHeader.findViewById(R.id.rl_login);
        accountsLayout = loginHeader.findViewById(R.id.layout_accounts);
        TextView tv_tip = loginHeader.findViewById(R.id.tv_tip);
        tv_tip.setText("长按账号可解除绑定或删除登录");
        mLvAccounts.addHeaderView(loginHeader);
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startActivityForResult(LoginActivity.newIntent(getContext()), 201);
            }
        });
        updateLayoutVisibility();
    }

    /**
     * If the removed account is the current one, every account is logged out first; then the user
     * is dropped from storage, the push alias is synced and the rows reload. currentUid must not
     * be null here.
     */
    protected void removeAccount(String currentUid, final UserData data, int position) {
        if (currentUid.equals(data.bbsUid)) {//退出当前登录的账号
            logoutAllAccounts();
        }
        UserManager.removeUser(data.bbsUid);
        UserManager.syncPushAlias(true);
        refreshAccountList();
    }

    /**
     * With zero or one saved account the section is hidden; with two or more it is shown.
     */
    public void updateLayoutVisibility() {
        if (accounts.size() > 1) {
            accountsLayout.setVisibility(View.VISIBLE);
        } else {
            accountsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The removal runs only inside the alert's click callback, so nothing changes until the dialog
     * is answered.
     */
    protected void confirmDeleteAccount(final String currentUid, final UserData data, final int position) {
        DialogUtils.showAlert(getContext(), "确认删除登录信息吗？", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                removeAccount(currentUid, data, position);
            }
        });
    }

    /**
     * The unbind request is sent for user.bbsUid, the account of the row that was long-pressed.
     */
    protected void confirmUnbind(final String unBindUid, final String currentUid, final UserData user, final int position) {
        DialogUtils.showAlert(getContext(), "确认解除绑定吗?", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                unbindAccount(user.bbsUid, currentUid, user, position);
            }
        });
    }
}
