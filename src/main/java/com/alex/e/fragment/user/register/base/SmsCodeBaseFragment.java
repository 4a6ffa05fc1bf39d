/*
 * Base for the SMS-code verification step. It reads the phone and remaining seconds from the
 * arguments and runs a countdown that re-enables resending near its end. It gates submission on a
 * code of at least six characters and routes presenter results through onLoadResult. An SMS SDK
 * event handler and the view handler carry SDK errors and focus requests onto the handler's
 * thread. Back navigation asks for confirmation until the user abandons. Subclasses implement
 * resend, submit and the success step, and onDestroy releases the timer, handler messages and SDK
 * handlers.
 */
package com.alex.e.fragment.user.register.base;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.smssdk.EventHandler;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.UserConfig;
import com.alex.e.bean.user.SendSms;
import com.alex.databinding.RegisterFormBinding;
import com.alex.e.misc.DebouncedTextWatcher;
import com.alex.e.presenter.base.DialogPresenter;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ToastUtil;
import com.alex.app.listener.StatusView;

public abstract class SmsCodeBaseFragment<T extends DialogPresenter> extends FormBaseFragment<T, RegisterFormBinding> implements View.OnClickListener, StatusView {

    protected String phone;
    /**
     * Seconds left before resend is allowed. It comes from argument "1" and is replaced by the
     * server's send response or the voice-code setting.
     */
    protected int leftTime;
    /**
     * Set by the countdown when it nearly ends, and cleared as soon as a resend is triggered.
     */
    protected boolean canResend;
    protected boolean codeValid = false;
    CountDownTimer countDownTimer;
    /**
     * Once true, shouldShowTitle skips the confirmation dialog and defers to the superclass.
     */
    protected boolean abandoned = false;//放弃验证
    /**
     * 是否请求了语音验证码
     */
    protected String voiceRequested = "0";
    /**
     * Sent once, 200 ms after setup. Like any what other than 8 or 9, handleMessage treats it as
     * the request to focus the code field.
     */
    protected static int MSG_COUNTDOWN = 2;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                DialogUtils.showInfo(getHostActivity(), "请注意接听手机" + phone + "语音验证码的电话");
            } else if (msg.what == 9) {
                // what 9 comes from the SMS SDK callback with data in obj, which is expected to be
                // a Throwable. Its message is read as JSON, and the "detail" field is toasted.
                Throwable throwable = (Throwable) msg.obj;
                String message = throwable.getMessage();
                LogUtil.logDebug(message);
                ToastUtil.show(JsonUtil.getStringField(message, "detail"));
            } else {
                binding.inputEditText.setFocusable(true);
                binding.inputEditText.setFocusableInTouchMode(true);
                binding.inputEditText.requestFocus();
                KeyboardUtil.showKeyboard(getHostActivity(), binding.inputEditText);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initViews() {
        // Keys "0" and "1" must match those written by whoever builds this fragment's arguments.
        phone = getArguments().getString("0");
        leftTime = getArguments().getInt("1");
        binding.firstTextView.setText("验证码已发送至" + phone);
        binding.inputEditText.addTextChangedListener(new DebouncedTextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                super.onTextChanged(cs, start, before, count);
                //计数并更新登录按钮
                updateConfirmButton();
            }
        });
        binding.roundTextView.setOnClickListener(this);
        binding.inputTextView.setOnClickListener(this);
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 200);
        // SDK callbacks can arrive off the main thread, so failures are forwarded to the handler
        // rather than touching views here.
        AppHelper.registerSmsHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, final int result, Object data) {
                LogUtil.logDebug("event " + event + " result " + result);
                //结果不是完成(-1)时按错误处理
                if (result != -1) {
//                    错误信息们
                    LogUtil.logDebug("处理错误的结果");
                    Message msg = Message.obtain();
                    msg.obj = data;
                    msg.what = 9;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reget_text:
                // Resend runs only after the countdown reaches its end and only once per
                // countdown.
                if (canResend) {
                    canResend = false;
                    onResend();
                }
                break;
            case R.id.round_text_view:
                if (codeValid) {
                    //验证
                    onSubmit();
                }
                break;
            case R.id.voice_button:
                //请求语音验证码
                DialogUtils.showMessageWithTitle(getHostActivity(), "语音验证码", "您将接到含有语音验证码的电话，请注意接听!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.logDebug("sendSMS");
                        AppHelper.sendVoiceVerifyCode(phone);
                        voiceRequested = "1";
                        AppGlobalSetting setting = AppSettings.getGlobalSetting();
                        if (setting != null) {
                            UserConfig user = setting.user;
                            if (user != null) {
                                // Without settings the previous leftTime is reused for the
                                // restarted countdown.
                                leftTime = user.phone_yzm_left_time;
                            }
                        }
                        startCountDown();
                    }
                });
                break;
        }
    }

    @Override
    public boolean shouldShowTitle() {
        if (!abandoned) {
            DialogUtils.showStyledDialog(getContext(), "提示", "验证码短信有可能略有延迟，要放弃吗?", "再等等", "放弃", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    abandoned = true;
                    if (getHostActivity() instanceof SimpleActivity) {
                        ((SimpleActivity) getHostActivity()).getRightText().setVisibility(View.GONE);
                    }
                    if (getHostActivity() != null) {
                        getHostActivity().onBackPressed();
                    }
                }
            });
            return true;
        }

        return super.shouldShowTitle();
    }

    @Override
    protected void initData() {
        // The first countdown uses the leftTime read from the arguments in initViews.
        startCountDown();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_verify;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_COUNTDOWN);
        // Unregisters all SMS handlers and cancels the timer, so neither callbacks nor ticks run
        // after destroy.
        AppHelper.unregisterSmsHandlers();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onLoadResult(int type, boolean isSuccess, String result) {
        // Type 1 is code verification and type 0 is code sending; other types are ignored.
        if (type == 1) {
            //提交验证码
            if (isSuccess) {
                onVerifySucceeded(result);
            } else {
                //验证失败
                showSendError(result);
            }
        } else if (type == 0) {
            //获取验证码
            if (isSuccess) {
                //成功启动计时
                SendSms data = JsonUtil.parseObject(result, SendSms.class);
                // The server's remaining time restarts the countdown from that value.
                leftTime = data.getSurplus_show_left_time();
                startCountDown();
            } else {
                onSendFailed(result);
            }
        }
    }

    protected void startCountDown() {
        //启动定时器，更新重新发送计时
        binding.inputTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        LogUtil.logDebug("leftTime " + leftTime);
        // Any running timer is cancelled first, so two timers never update the same text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Duration is 1100 ms plus leftTime seconds, ticking each second. With leftTime 60 this is
        // 61100 ms: the first tick gives mod 61 and shows "60秒", the tick near 2100 ms shows "1秒",
        // and the tick near 1100 ms gives mod 1 and enables resend.
        countDownTimer = new CountDownTimer(1100 + leftTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //millisUntilFinish是到完成多少毫米结束
                int mod = (int) (millisUntilFinished / 1000);
                if ((mod == 1) || (mod == 0)) {
                    // Guards against ticks that arrive after the fragment has lost its context or
                    // host.
                    if (getContext() != null && getHostActivity() != null && binding.inputTextView != null) {
                        canResend = true;
                        binding.inputTextView.setText("重新发送");
                        binding.inputTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    }
                } else {
                    if (getContext() != null && getHostActivity() != null && binding.inputTextView != null) {
                        binding.inputTextView.setText(String.valueOf(mod - 1) + "秒");
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Hook for a failed verification, defaulting to the shared info message.
     */
    protected void showSendError(String msg) {
        showMessage(msg);
    }

    /**
     * Empty by default; subclasses may react to a failed code request.
     */
    protected void onSendFailed(String msg) {
    }

    private void updateConfirmButton() {
        // Six trimmed characters enable submission; the flag, not the colour, is what onClick
        // checks.
        if (binding.inputEditText.getText().toString().trim().length() >= 6) {
            codeValid = true;
            binding.roundTextView.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            codeValid = false;
            binding.roundTextView.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
        }
    }

    @Override
    public void finishActivity() {
        //关闭当前页面
        if (getHostActivity() != null) {
            // Goes through the host's back handling and does nothing if the fragment is detached.
            getHostActivity().onBackPressed();
        }
    }

    @Override
    public void onSearchButtonClick() {
    }

    /**
     * Receives the raw result string of a successful type 1 request.
     */
    protected abstract void onVerifySucceeded(String token);

    protected abstract void onResend();

    protected abstract void onSubmit();

}
