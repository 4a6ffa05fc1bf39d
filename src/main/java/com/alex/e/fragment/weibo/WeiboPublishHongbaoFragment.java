/*
 * Lets the user set up a red packet and pay for it, then returns the packet's id and description
 * to the host activity. initData asks the server whether a packet is already pending and offers to
 * reuse it or cancel it. The type chosen in the bottom list arrives through onDialogResult. The
 * amount and count watchers recompute the displayed total, including the service charge. The Next
 * button checks that total, asks for a payment method and calls submitRedPack, which creates the
 * packet and starts payment. The requestAliPay callback, or the checkWxPay check in onResume, then
 * calls finishWithResult using the shared sendResult.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.app.base.BaseBottomSheetFragment;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.DialogListFragment;
import com.alex.e.R;
import com.alex.e.bean.misc.DialogListBean;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.bean.weibo.WeiboRedPackCheck;
import com.alex.e.bean.weibo.WeiboSendHongbaoResult;
import com.alex.progress.ResultListener;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PayManager;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.WeiboBlockUtils;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * onDialogResult receives the type choice as a FragCallback whose value1 holds a DialogListBean as
 * JSON.
 */
public class WeiboPublishHongbaoFragment extends BaseCompatFragment implements BaseBottomSheetFragment
        .FragCallbackListener {

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_type)
    RoundLinearLayout llType;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.tv_pin)
    RoundTextView tvPin;
    @BindView(R.id.tv_et_name)
    TextView tvEtName;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.et_descr)
    EditText etDescr;
    @BindView(R.id.tv_fuhao)
    TextView tvFuhao;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    /**
     * Type 1 sends the amount as sendmaxmoney and shows amount × rate. Type 2 sends it as
     * sendsinglemoney and shows amount × count × rate.
     */
    private int redPackType = 1;
    /**
     * A multiplier on the displayed total. initViews sets it to the configured charge plus one, so
     * a charge of 0.01 gives 1.01; 1.0 means no charge and hides the tip.
     */
    private float serviceChargeRate = 1.0f;//手续费
    /**
     * Filled when redPackAdd parses, so that the payment callbacks, including the one checked in
     * onResume, can finish with its redpack id and descr.
     */
    private WeiboSendHongbaoResult sendResult;

    /**
     * Nothing is shown unless the server answers operate_parse_success with a redpack id and a hit
     * message.
     */
    private void checkRedPack() {
        ApiClient.getApiService()
                .getResult("weibo", "redPackCheck")
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getHostActivity()) {
                    @Override
                    public void next(final Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            final WeiboRedPackCheck check = JsonUtil.parseObject(result.value, WeiboRedPackCheck.class);
                            if (check != null && check.redpack != null && !TextUtils.isEmpty(check.redpack
                                    .id) && !TextUtils.isEmpty(check.hitmessage)) {
                                DialogUtils.showCancelableDialog(WeiboPublishHongbaoFragment.this.getHostActivity(), "提示", check.hitmessage, "继续使用", "重新添加", new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The first button reuses the pending packet and
                                                // returns it to the caller at once.
                                                finishWithResult(check.redpack.id, check.redpack.descr);
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The second button cancels the pending packet on
                                                // the server and shows the server's prompt when the
                                                // action is operate_prompt_success; the screen stays
                                                // open for a new packet.
                                                WeiboBlockUtils.cancelRedPack(WeiboPublishHongbaoFragment.this.getHostActivity(), check.redpack.id, new
                                                        ResultListener() {
                                                            @Override
                                                            public void onResult(Result result) {
                                                                LogUtil.logDebug("back " + result.value);
                                                                if (TextUtils.equals(result.action,
                                                                        "operate_prompt_success")) {
                                                                    DialogUtils.showInfo
                                                                            (WeiboPublishHongbaoFragment.this.getHostActivity(),
                                                                            result.value);
                                                                }
                                                            }
                                                        });
                                            }
                                        }, true, false);
                            }
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    public void onStart() {

                    }

                    ;

                    public void onTerminate() {
                        super.onTerminate();
                    }
                });
    }

    public static WeiboPublishHongbaoFragment newInstance() {

        Bundle args = new Bundle();
        WeiboPublishHongbaoFragment fragment = new WeiboPublishHongbaoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_publish_hongbao;
    }

    /**
     * Set before the request and cleared in onTerminate, so further submits made while a request
     * is running are ignored.
     */
    private boolean submitting = false;

    private void submitRedPack(final int paytype) {
        if (submitting) {
            return;
        }
        submitting = true;

        HashMap<String, String> params = RequestParams.buildParams("type", String.valueOf(redPackType));
        params.put("paytype", String.valueOf(paytype));
        // The amount text is sent exactly as typed; the service charge shown in tvMoney is not
        // added to it.
        if (redPackType == 1) {
            params.put("sendmaxmoney", etMoney.getText().toString());
        } else {
            params.put("sendsinglemoney", etMoney.getText().toString());
        }
        params.put("sendmaxnum", etCount.getText().toString());
        // The wishing parameter is left out entirely when the description field is empty.
        if (etDescr.getText().length() != 0) {
            params.put("wishing", etDescr.getText().toString());
        }

        ApiClient.getApiService()
                .queryResult("weibo", "redPackAdd", params)
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getHostActivity()) {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            // The payment path follows the paytype in the server's answer, not the
                            // argument passed in. "1" goes through requestAliPay with a callback;
                            // any other value goes through requestWxPay, whose outcome is picked
                            // up in onResume.
                            sendResult = JsonUtil.parseObject(result.value, WeiboSendHongbaoResult.class);
                            LogUtil.logDebug("paytype " + sendResult.paytype);
                            if (TextUtils.equals("1", sendResult.paytype)) {
                                PayManager.getInstance().requestAliPay(WeiboPublishHongbaoFragment.this.getHostActivity(), 1, sendResult.orderdata, new
                                        PayManager.PayCallback() {
                                            @Override
                                            public void onResult(int type, String data) {
                                                // Only a callback type of 0 finishes the screen with
                                                // the created packet.
                                                if (type == 0) {
                                                    LogUtil.logDebug("requestAliPay onResult " + data);
                                                    if (sendResult != null) {
                                                        finishWithResult(sendResult.redpack.id, sendResult.redpack
                                                                .descr);
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                PayManager.getInstance().requestWxPay(WeiboPublishHongbaoFragment.this.getHostActivity(), sendResult.orderdata);
                            }
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    public void onStart() {

                    }

                    ;

                    public void onTerminate() {
                        super.onTerminate();
                        // Clearing the flag here lets another submit through once this request has
                        // ended.
                        submitting = false;
                    }
                });

    }

    @Override
    protected void initData() {
        checkRedPack();
    }

    @Override
    protected void initViews() {
        // Without a cached "configInfos" object the rate stays 1.0 and no charge is applied.
        WeiboConfig weiboConfig = RxFastCache.getObject("configInfos", WeiboConfig.class);
        if (weiboConfig != null) {
            serviceChargeRate = weiboConfig.redpackservicecharge + 1;
        }
        tv_tip.setVisibility(serviceChargeRate == 1 ? View.GONE : View.VISIBLE);

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cuts the text to two decimals. For "12.345" the dot is at 2 and 6-1-2=3 > 2, so
                // it becomes "12.34". Each setText re-enters this watcher with the corrected text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so only a bare "." is turned into "0."
                // with the cursor after both characters.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMoney.setText(s);
                    etMoney.setSelection(2);
                }

                // A leading zero followed by anything but a dot is cut back to "0"; for example
                // "05" becomes "0".
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateMoneyText();
            }
        });
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Count changes matter only for type 2, but the total is recomputed either way.
                updateMoneyText();
            }
        });
    }

    /**
     * With type 1 and rate 1.01, "10" shows formatMoney(10.1), and empty or unparseable text shows
     * "0.00". With type 2, "2.5" and "4" give 2.5×4×1.01 = 10.1. If either field fails to parse,
     * the product stays 0 and "0.00" is shown.
     */
    public void updateMoneyText() {
        if (redPackType == 1) {
            if (etMoney.getText().length() > 0) {
                try {
                    String money = etMoney.getText().toString();
                    tvMoney.setText(DensityUtil.formatMoney(Double.valueOf(money) * serviceChargeRate));
                } catch (Exception e) {
                    e.printStackTrace();
                    tvMoney.setText("0.00");
                }
            } else {
                tvMoney.setText("0.00");
            }
        } else {
            double singleMoney = 0.0;
            double num = 0.0;
            try {
                singleMoney = Double.valueOf(etMoney.getText().toString());
                num = Double.valueOf(etCount.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((singleMoney * num) == 0) {
                tvMoney.setText("0.00");
            } else {
                tvMoney.setText(DensityUtil.formatMoney(singleMoney * num * serviceChargeRate));
            }
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // On returning to the screen, a callback type of 0 with wxpay_result "0" and a stored
        // sendResult counts as a completed payment and finishes.
        PayManager.getInstance().checkWxPay(new PayManager.PayCallback() {
            @Override
            public void onResult(int type, String data) {
                if (type == 0) {
                    String str = JsonUtil.getStringField(data, "wxpay_result");
                    if (sendResult != null && !TextUtils.isEmpty(data) && TextUtils.equals(str, "0")) {
                        finishWithResult(sendResult.redpack.id, sendResult.redpack.descr);
                    }
                    LogUtil.logDebug("checkWxPay onResult " + data);
                }

            }
        });
    }

    @OnClick({R.id.ll_type, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_type:
                ArrayList<DialogListBean> list = new ArrayList<>();
                list.add(new DialogListBean("拼手气红包", "1", ""));
                list.add(new DialogListBean("普通红包", "2", ""));
                DialogListFragment.newInstance(list).show(getChildFragmentManager(), "BaseBottomDialogListFragment");
                break;
            case R.id.tv_next:
                try {
                    // The check reads the displayed total, charge included. A total of 0 or less
                    // stops here; text that fails to parse is caught and the flow goes on to the
                    // payment choice.
                    Double money = Double.valueOf(tvMoney.getText().toString());
                    if (money <= 0) {
                        ToastUtil.show("红包金额不能等于0");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String items[] = {"支付宝支付", "微信支付"};
                // The first item submits paytype 1 and the second paytype 2.
                DialogUtils.showArrayDialog(getContext(), items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                submitRedPack(1);
                                break;
                            case 1:
                                submitRedPack(2);
                                break;
                        }
                    }
                });

                break;
        }
    }

    /**
     * This is the end point shared by the reuse button, the requestAliPay callback and the
     * onResume check. It passes the id and descr to the host as RESULT_OK extras, then finishes
     * the activity.
     */
    public void finishWithResult(String id, String descr) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("descr", descr);
        getHostActivity().setResult(Activity.RESULT_OK, intent);
        getHostActivity().finish();
    }

    @Override
    public void onDialogResult(FragCallback callback) {
        if (callback == null) {
            return;
        }
        // value1 must parse to a DialogListBean whose value is "1" or "2", as built in
        // onViewClicked.
        DialogListBean bean = JsonUtil.parseObject(callback.value1, DialogListBean.class);
        tvType.setText(bean.name);
        redPackType = Integer.valueOf(bean.value);
        // Type 1 labels the field as a total and shows tvPin; any other type labels it as a single
        // amount and hides tvPin.
        if (redPackType == 1) {
            tvEtName.setText("总金额");
            tvPin.setVisibility(View.VISIBLE);
        } else {
            tvEtName.setText("单个金额");
            tvPin.setVisibility(View.GONE);
        }
        // Both inputs are cleared when the type changes, because the same amount means something
        // else under each type; the following updateMoneyText then shows "0.00".
        etCount.setText("");
        etMoney.setText("");
        updateMoneyText();
    }

}
