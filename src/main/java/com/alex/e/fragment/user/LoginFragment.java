/*
 * Runs a login screen that signs a user in by phone and password or through a third-party platform
 * via ShareSDK, and walks a locked account through unlocking. Text watchers and the agreement
 * toggle keep loginEnabled and the button colour in step with the inputs, and submitLogin sends a
 * request only when that flag is set. Every successful path stores the user through
 * UserManager.onLoginSuccess and then calls finishWithResult, whose finishCalled flag makes sure
 * the host is told to set its result and finish only once. A locked account moves through
 * showAccountLockedDialog, requestAccountUnlock and showUnlockSuccessDialog in turn, and the same
 * dialog is passed along so each step can close it.
 */
package com.alex.e.fragment.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.databinding.BaseActionBinding;
import com.alex.databinding.LoginBinding;
import com.alex.e.misc.DebouncedTextWatcher;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.core.ui.base.BaseBindingFragment;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;

import java.util.HashMap;

/**
 * Serves both as the click listener for every view wired in initViews and as the ShareSDK action
 * listener for whichever platform loginWithPlatform starts.
 */
public class LoginFragment extends BaseBindingFragment<BasePresenter, LoginBinding> implements View.OnClickListener, PlatformActionListener{

    /**
     * Starts false, so the login button and all three third-party logins stay blocked until the
     * user ticks the agreement toggle; each tap handled by the password_icon case in onClick flips
     * it.
     */
    private boolean agreedToProtocol = false;
    /**
     * Cached result of the last updateLoginButton check; submitLogin reads this flag instead of
     * re-checking the fields, so it is only current after a text change or an agreement toggle.
     */
    private boolean loginEnabled;
    /**
     * Counts "forbid_userkeypwd_error" replies for the life of this fragment; nothing resets it,
     * so once it reaches 3 every further wrong password shows the recovery dialog.
     */
    private int wrongPasswordCount;
    //如果之前有操作过,关闭了登录页之后不要再关闭一次
    private boolean finishCalled;

    /**
     * Enables login only when the phone field is non-empty, the password has at least two
     * characters and the agreement is ticked. For example, phone "1" with password "ab" and the
     * box ticked gives the theme colour, while password "a" gives the disabled colour. The fields
     * are read untrimmed here.
     */
    private void updateLoginButton() {
        String phone = binding.phoneEdit.getText().toString();
        String password = binding.passwordEdit.getText().toString();

        if (phone.length() > 0 && password.length() >= 2 && agreedToProtocol) {
            loginEnabled = true;
            binding.loginButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_blue));
        } else {
            loginEnabled = false;
            binding.loginButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.login_button_disabled));
        }

        // The user icon is shown only while the phone field has any text.
        binding.userIcon.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
    }

    //本地登录用户名密码
    private void submitLogin() {

        // Only the phone is trimmed; the password is sent exactly as typed.
        final String phone = binding.phoneEdit.getText().toString().trim();
        String password = binding.passwordEdit.getText().toString();

        // Relies on the flag set by updateLoginButton, so a click before any text change or toggle
        // does nothing.
        if (!loginEnabled) {
            return;
        }

        // Parameters are passed as alternating key and value strings, giving c=user, a=login2,
        // userKey and userPwd.
        ApiClient.requestPostWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {

                LogUtil.logDebug(result.toString());
                // The generic handler runs first for every reply; the checks below only add
                // screen-specific reactions to particular action values.
                ResultHandler.handleResult(getContext(), result);

                if (TextUtils.equals(result.action, "forbid_userkeypwd_error")) {
                    wrongPasswordCount++;
                    // On the third and later failures a recovery dialog replaces the plain retry
                    // dialog. Only the recovery button has a listener, and it opens password
                    // recovery; the retry button just closes the dialog.
                    if (wrongPasswordCount >= 3) {
                        DialogUtils.showStyledDialog(getContext(), "提示", "你今日输错密码次数过多,可试试找回!",
                                "重新输入", "找回密码", null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openPasswordRecovery();
                                    }
                                });
                        // Returning here skips the remaining action checks; the else branch falls
                        // through to them, though none of them match this action.
                        return;
                    } else {
                        // Shows the server's message from result.value with a single retry button.
                        DialogUtils.showDialogWithButton(getHostActivity(), result.value, "再试试");
                    }
                }

                // The server reports a locked account. The user data is still stored as logged in,
                // but the screen stays open so the unlock dialog can run.
                if (TextUtils.equals(result.action, "operate_parse_success_system_auto_ban")) {
                    UserData userData = JsonUtil.parseObject(result.value, UserData.class);
                    UserManager.onLoginSuccess(userData, 0);
                    showAccountLockedDialog(userData.bbsUserName);
                    return;
                }

                // Nothing is needed beyond what ResultHandler already did for this action.
                if (TextUtils.equals(result.action, "forbid")) {
                    return;
                }
                // On success the user is stored before finishing, and then the main fragment is
                // asked through the bus to refresh.
                if (TextUtils.equals(result.action, "operate_parse_success")) {
                    UserData userData = JsonUtil.parseObject(result.value, UserData.class);
                    UserManager.onLoginSuccess(userData, 0);
                    finishWithResult();
                    BusPoster.postMainFragmentRefresh();

                    //登录框body的autoOpenAuthPhoneView参数，如果是1则打开手机认证界面，是0则不管
                    if (userData.autoOpenAuthPhoneView == 1) {
                        // This screen is started from the fragment after the host has already been
                        // asked to finish.
                        startActivity(SimpleActivity.createIntent(getContext(), 32));
                    }
                }
            }
        },  "c", "user", "a", "login2", "userKey", phone, "userPwd", password);
    }

    /**
     * Sends "setResult" and then "finish" to the host, so the caller sees a result before the
     * screen closes. The host activity must implement BaseCompatFragment.BaseFragmentCallback, or
     * the cast throws ClassCastException. Several paths reach this method (registration result,
     * login replies, unlock prompt buttons), and the flag stops the host from being finished
     * twice.
     */
    private void finishWithResult() {
        if (finishCalled) return;
        finishCalled = true;

        ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("setResult");
        ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("finish");
    }

    private void showAgreementTip() {
        ToastUtil.show("请先阅读并同意相关协议");
    }

    /**
     * Builds a custom-layout dialog telling the user that the account has been locked. The close
     * image only dismisses it, while the action button sends the unlock request and hands the
     * dialog along so the reply handlers can dismiss it.
     */
    private void showAccountLockedDialog(String  bbsUserName) {

        AlertDialog.Builder builder = DialogUtils.newBuilder(getContext());
        final BaseActionBinding dialogBinding = DataBindingUtil.inflate(getHostActivity().getLayoutInflater(),
                R.layout.dialog_registered, null, false);

        builder.setView(dialogBinding.getRoot());

        // The dialog is created before the listeners are set so that both click handlers can
        // capture it as a final local.
        final AlertDialog dialog = builder.create();

        dialogBinding.titleView.setText("您的账号: " + bbsUserName + "\n因长期未登录或密码过于简单，或出现异地登录过的安全隐患，系统已锁定部分权限。");
        dialogBinding.actionButton.setText("解锁");

        dialogBinding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogBinding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logDebug("autoBanCancel");
                requestAccountUnlock(dialog);
            }
        });

        dialog.show();
    }

    /**
     * Hides the soft keyboard before leaving so it does not stay over the web page.
     */
    private void openWebPage(String url) {
        KeyboardUtil.hideKeyboard(getHostActivity());
        startActivity(WebViewActivity.newIntent(getContext(), url));
    }

    private void openPasswordRecovery() {
        //52 表示它是找回密码界面
        startActivity(SimpleActivity.createIntentWithTexts(getContext(), 52, "0", null));
    }

    /**
     * Clears any stored authorization first so the user always authorizes again, then registers
     * this fragment for the callbacks. showUser(null) asks for the authorized user's profile, and
     * its completion arrives in onComplete with ACTION_USER_INFOR.
     */
    private void loginWithPlatform(Platform platform) {
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }

        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    @Override
    protected void initViews() {
        binding.titleText.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        binding.agreementText.setOnClickListener(this);
        binding.passwordIcon.setOnClickListener(this);
        binding.closeIcon.setOnClickListener(this);
        binding.clearIcon.setOnClickListener(this);
        binding.userIcon.setOnClickListener(this);
        binding.rootLayout.setOnClickListener(this);
        binding.forgotText.setOnClickListener(this);
        binding.registerText.setOnClickListener(this);
        // the third-party icons are not in the binding: their clicks reach onClick by id
        binding.getRoot().findViewById(R.id.weiboIcon).setOnClickListener(this);
        binding.getRoot().findViewById(R.id.qqIcon).setOnClickListener(this);
        binding.getRoot().findViewById(R.id.wechatIcon).setOnClickListener(this);

        // One watcher is shared by both fields, so typing in either one re-evaluates the login
        // button; the super call keeps the base watcher's own handling.
        DebouncedTextWatcher watcher = new DebouncedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateLoginButton();
            }
        };

        binding.phoneEdit.addTextChangedListener(watcher);
        binding.passwordEdit.addTextChangedListener(watcher);
    }

    /**
     * Nothing is loaded up front; every request here starts from a user action.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 4321 is the request code used when the registration screen is launched from onClick, so
        // a successful registration closes this screen through the same once-only path as a login.
        if (requestCode == 4321) {
            //注册成功时关闭登录界面
            finishWithResult();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click on a view whose id matches no case does nothing.
        switch (v.getId()) {
            case R.id.agreement_text_edit_form: //找回密码
                openPasswordRecovery();
                break;
            case R.id.title_text_edit_form: //注册界面
                //38打开注册界面
                startActivityForResult(SimpleActivity.createIntent(getContext(), 38), 4321);
                break;
            case R.id.clear_icon_edit_form: //清空输入
                // Setting the text fires the shared watcher, which disables the button and hides
                // the user icon.
                binding.phoneEdit.setText("");
                break;
            case R.id.login_button: //本地登录用户名密码
                submitLogin();
                break;
            case R.id.password_icon:
                //切换同意协议的勾选状态
                agreedToProtocol = !agreedToProtocol;
                if (agreedToProtocol) {
                    binding.passwordIcon.setImageResource(R.drawable.ic_agree_checked);
                } else {
                    binding.passwordIcon.setImageResource(R.drawable.ic_agree_unchecked);
                }
                // Re-evaluated immediately because the agreement is one of the three conditions
                // for enabling login.
                updateLoginButton();
                break;
            case R.id.agreement_text_login: //注册协议
                openWebPage("https://api.example/app.php?c=user&a=regProtocol");
                break;
            case R.id.title_text_login: //隐私政策
                openWebPage("https://api.example/app.php?c=other&a=privacyZhengCe");
                break;
            case R.id.weiboIcon: //微博登陆
                // Each third-party login is gated by the same agreement flag; without it, the user
                // only sees a toast.
                if (agreedToProtocol) {
                    loginWithPlatform(new SinaWeibo());
                } else {
                    showAgreementTip();
                }
                break;
            case R.id.qqIcon: //QQ登陆
                if (agreedToProtocol) {
                    loginWithPlatform(new QQ());
                } else {
                    showAgreementTip();
                }
                break;
            case R.id.wechatIcon: //微信登陆
                if (agreedToProtocol) {
                    loginWithPlatform(new Wechat());
                } else {
                    showAgreementTip();
                }
                break;
        }
    }

    /**
     * Only the profile-fetch completion is handled; other actions are ignored. The platform name
     * picks the bindType, and only the Wechat branch sends a union id, while the others send an
     * empty string.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        //当登陆成功时
        if (action != Platform.ACTION_USER_INFOR) {
            return;
        }

        PlatformDb platDB = platform.getDb();//获取数平台数据DB
        //通过DB获取各种数据
        String platformNname = platDB.getPlatformNname();
        if (Wechat.NAME.equals(platformNname)) {
            loginWithThirdParty("wechat", platDB.getUserName(), platDB.getUserIcon(), platDB.getUserId(), platDB.get("unionid"));
        } else if (QQ.NAME.equals(platformNname)) {
            loginWithThirdParty("qq", platDB.getUserName(), platDB.getUserIcon(), platDB.getUserId(), "");
        } else if (SinaWeibo.NAME.equals(platformNname)) {
            loginWithThirdParty("weibo", platDB.getUserName(), platDB.getUserIcon(), platDB.getUserId(), "");
        }
    }

    /**
     * Failures and cancellations are ignored, so the screen simply stays as it was.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        //登陆错误
    }

    @Override
    public void onCancel(Platform platform, int i) {
        //登陆取消
    }

    /**
     * Sends the unlock request through Rx. bindToLifecycle ties the subscription to this fragment,
     * the RxSchedulers transformer sets the threads, and all handling happens in doOnNext because
     * the subscriber does nothing. On success the dialog stays open and the flow moves on to
     * showUnlockSuccessDialog; any other reply closes it. Unlike in the login handlers,
     * ResultHandler runs after this branch.
     */
    public void requestAccountUnlock(final AlertDialog dialog) {
        ApiClient.getApiService()
                .getResult("user", "systemAutoBanCancel")
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        LogUtil.logDebug(result.toString());
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            showUnlockSuccessDialog(dialog);
                        } else {
                            dialog.dismiss();
                        }
                        ResultHandler.handleResult(getContext(), result);
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    /**
     * The id goes under weiboUserId for "weibo" and under openId for every other type, and unionId
     * is always sent, empty unless the caller passes one. For example, bindType "qq" sends openId
     * set to the platform user id and unionId "". A success follows the same store, finish,
     * refresh and optional follow-up screen steps as the password login; other replies get only
     * ResultHandler's handling.
     */
    protected void loginWithThirdParty(String bindType, String nickName, String iconUrl, String openId, String unionId) {
        HashMap<String,String> params = RequestParams.buildParams("bindType", bindType,
                "nickName", nickName, "iconUrl", iconUrl);

        if ("weibo".equals(bindType)) {
            params.put("weiboUserId", openId);
        } else {
            params.put("openId", openId);
        }

        params.put("unionId", unionId);
        params.put("c", "user");
        params.put("a", "loginOpenId");

        ApiClient.requestPostWithMap(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {

                ResultHandler.handleResult(getContext(), result);

                if (TextUtils.equals(result.action, "operate_parse_success")) {
                    UserData userData = JsonUtil.parseObject(result.value, UserData.class);
                    UserManager.onLoginSuccess(userData, 0);

                    finishWithResult();
                    BusPoster.postMainFragmentRefresh();

                    //登录框body的autoOpenAuthPhoneView参数，如果是1则打开手机认证界面，是0则不管
                    if (userData.autoOpenAuthPhoneView == 1) {
                        startActivity(SimpleActivity.createIntent(getContext(), 32));
                    }
                }
            }
        }, params );
    }

    /**
     * Called after the server accepts the unlock. It reloads the account with a=loginInfo, stores
     * it through onLoginSuccess with 2 as the second argument instead of the 0 used by logins, and
     * replaces the lock dialog with a prompt. Both prompt buttons close the login screen, and the
     * second also opens a follow-up screen. Any reply other than "display_success" just closes the
     * lock dialog.
     */
    public void showUnlockSuccessDialog(final AlertDialog dialog) {
        ApiClient.requestWithParams
                (this, new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);

                        if (!TextUtils.equals(result.action, "display_success")) {
                            dialog.dismiss();
                            return;
                        }

                        UserData userData = UserManager.toUserData(JsonUtil.parseObject(result.value, EditPersonalInfo.class));
                        UserManager.onLoginSuccess(userData, 2);

                        dialog.dismiss();
                        DialogUtils.showStyledDialog(getHostActivity(),
                                "提示",
                                "账号解锁成功，建议修改密码！",
                                "下次再说", "修改密码",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishWithResult();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishWithResult();
                                        startActivity(SimpleActivity.createIntent(getContext(), 31));
                                    }
                                });

                    }
                },
                        "c", "user", "a", "loginInfo");
    }

    /**
     * The fragment creates no presenter; every request here goes through ApiClient directly.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

}
