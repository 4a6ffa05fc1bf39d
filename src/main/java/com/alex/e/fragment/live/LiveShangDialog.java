/*
 * Bottom sheet where the user picks a gift, chooses how many to give, and pays for them. onCreate
 * reads the arguments, and onCreateDialog builds the views and wires the listeners. count and
 * selectedGift are shared state that updateCountAndPrice shows in the count and price views.
 * Tapping pay either calls pay("") for a zero total or offers Alipay and WeChat Pay. pay then
 * requests a gift order through PayManager, and a successful payment result dismisses the dialog.
 * Holding plus or minus for a second starts a background loop that sends steps to updateHandler
 * every 100 ms.
 */
package com.alex.e.fragment.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.live.Gifts;
import com.alex.e.bean.live.ShangPayResult;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PayManager;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.live.LiveShangViewpager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LiveShangDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * The gift list, live id and count limit are filled in onCreate from argument keys "1", "0"
     * and "2".
     */
    private ArrayList<Gifts> gifts;
    private int maxCount;
    private String liveId;

    /**
     * Taken from the content view's parent in onCreateDialog; onStart uses it, so the dialog must
     * be built before the sheet starts.
     */
    private BottomSheetBehavior behavior;

    /**
     * The number of gifts to buy. It starts at 1 and is raised back to 1 whenever it drops to 0 or
     * below. The plus button and the handler keep it from passing maxCount.
     */
    private int count = 1;
    /**
     * Starts as the first gift when the list is not empty. While it is null the price text is not
     * set and the pay button does nothing.
     */
    private Gifts selectedGift;

    private TextView priceText;
    private TextView countText;
    private ImageView minusButton;
    private ImageView plusButton;
    /**
     * Set when pay starts and cleared when the order stream terminates, so taps made while an
     * order request is in flight are ignored.
     */
    private boolean paying = false;
    /**
     * Holds the parsed WeChat order response; this class does not read it anywhere else.
     */
    private ShangPayResult payResult;

    /**
     * Packs the arguments under keys "0", "1" and "2", which onCreate reads back. The gift list
     * travels as a Parcelable list.
     */
    public static LiveShangDialog newInstance(String liveId, ArrayList<Gifts> gifts, int maxCount) {
        Bundle args = new Bundle();
        args.putString("0", liveId);
        args.putParcelableArrayList("1", gifts);
        args.putInt("2", maxCount);

        LiveShangDialog dialog = new LiveShangDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Picks the result handler by payment method, then requests an order for the selected gift and
     * count; the handler runs on each emitted result through doOnNext. Any other method, such as
     * the empty string used for a free gift, just closes the dialog once a result arrives.
     */
    private void pay(final String payMethod) {
        if (paying) {
            return;
        }
        paying = true;

        ResultConsumer<Result> subscriber;
        if (TextUtils.equals(payMethod, "wxpay")) {
            subscriber = createWxpayObserver();
        } else if (TextUtils.equals(payMethod, "alipay")) {
            subscriber = createAlipayObserver();
        } else {
            subscriber = new ResultConsumer<Result>() {
                @Override
                public void next(Result result) throws Exception {
                    ShangPayResult payResult = JsonUtil.parseObject(result.value, ShangPayResult.class);
                    dismiss();
                }
            };
        }

        // count is sent as its decimal string, so 3 becomes "3". selectedGift must not be null
        // here, and onClick checks this before calling pay.
        PayManager.getInstance().createGiftOrder(getActivity(), liveId, payMethod,
                selectedGift.id, String.valueOf(count))
                .doOnNext(subscriber)
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        paying = false;
                    }
                });
    }

    @NonNull
    protected ResultConsumer<Result> createAlipayObserver() {
        return new ResultConsumer<Result>() {
            @Override
            public void next(Result result) {
                if (TextUtils.equals(result.action, "display_success")) {
                    final ShangPayResult payResult = JsonUtil.parseObject(result.value, ShangPayResult.class);
                    PayManager.getInstance().requestAliPay(getActivity(), 1, result.value, new PayManager.PayCallback() {
                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {
                                dismiss();
                            }
                        }
                    });
                }
            }
        };
    }

    @NonNull
    protected ResultConsumer<Result> createWxpayObserver() {
        return new ResultConsumer<Result>() {
            @Override
            public void next(Result result) {
                if (TextUtils.equals(result.action, "display_success")) {
                    payResult = JsonUtil.parseObject(result.value, ShangPayResult.class);
                    PayManager.getInstance().requestWxPay(getActivity(), result.value);
                }
            }
        };
    }

    /**
     * Raises count to 1 if needed, shows it, and shows the total as gift money times count. For
     * example, money "2.5" with count 4 gives 10, which is passed to formatMoney and gets the yuan
     * sign appended. A zero total is written as 0.00元 directly. money must parse as a float, and
     * this needs the views from onCreateDialog.
     */
    public void updateCountAndPrice() {
        if (count <= 0) {
            count = 1;
        }

        countText.setText(String.valueOf(count));
        if (selectedGift != null) {
            float price = Float.valueOf(selectedGift.money) * count;
            if (price == 0) {
                priceText.setText("0.00元");
            } else {
                priceText.setText(DensityUtil.formatMoney(price) + "元");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.minus:
                // A tap at 1 drops count to 0, which updateCountAndPrice puts back to 1, so the
                // minus button bottoms out at 1.
                --count;
                updateCountAndPrice();
                break;

            case R.id.plus:
                // At the limit the count is pinned to maxCount and a toast saying at most maxCount
                // gifts can be chosen is shown instead.
                if (count >= maxCount) {
                    count = maxCount;
                    ToastUtil.show("礼物赠送最多只能选" + maxCount + "个");
                } else {
                    ++count;
                    updateCountAndPrice();
                }
                break;

            case R.id.pay_button: {
                // Applies the same lower bound as updateCountAndPrice before the total is worked
                // out.
                if (count <= 0) {
                    count = 1;
                }
                if (selectedGift == null) {
                    break;
                }
                // A total of zero skips the method chooser and calls pay with an empty method.
                float price = Float.valueOf(selectedGift.money) * count;
                if (price == 0) {
                    pay("");
                } else {
                    // The labels are Alipay and WeChat Pay in that order, so index 0 maps to
                    // alipay and 1 to wxpay.
                    DialogUtils.showArrayDialog(getContext(),
                            new String[]{"支付宝支付", "微信支付"},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            pay("alipay");
                                            break;
                                        case 1:
                                            pay("wxpay");
                                            break;
                                    }
                                }
                            });
                }
            }

            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here, so the dialog has to be created through newInstance.
        liveId = getArguments().getString("0");
        gifts = getArguments().getParcelableArrayList("1");
        maxCount = getArguments().getInt("2");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on BottomSheetDialogFragment building a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getActivity(), R.layout.dialog_live_shang, null);
        LiveShangViewpager viewpager = (LiveShangViewpager) (contentView.findViewById(R.id.shang_viewpager));
        minusButton = (ImageView) (contentView.findViewById(R.id.minus));
        plusButton = (ImageView) (contentView.findViewById(R.id.plus));
        priceText = (TextView) contentView.findViewById(R.id.price_text);
        countText = (TextView) contentView.findViewById(R.id.count_text);

        ((FrameLayout) (contentView.findViewById(R.id.pay_button))).setOnClickListener(this);
        // The pay button is wired separately, and all three views route their clicks to onClick.
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);

        // Picking a gift replaces the selection and recomputes the total while keeping the current
        // count.
        viewpager.setOnItemClickListener(new LiveShangViewpager.OnGiftSelectedListener() {
            @Override
            public void onGiftSelected(Gifts gifts) {
                selectedGift = gifts;
                updateCountAndPrice();
            }
        });

        // Holding a button for one second starts repeating the step every 100 ms until release
        plusButton.setOnTouchListener(new View.OnTouchListener() {
            // running is read by the repeat thread's loop, and timer is the pending one-second
            // delay; each listener has its own copies.
            private boolean started;
            private boolean running = false;
            private Disposable timer = null;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Release or cancel stops the loop at its next check and cancels a delay
                        // that has not fired yet, so a short press never starts repeating.
                        running = false;
                        if (timer != null && !timer.isDisposed()) {
                            timer.dispose();
                            timer = null;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // On press, running is cleared and a one-second delay is scheduled; the
                        // repeat thread starts only if that delay is not cancelled first.
                        running = false;
                        timer = io.reactivex.Observable.timer(1L, TimeUnit.SECONDS).compose(RxSchedulers.ioMainObservableTransformer()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Once the fragment has detached from its activity, no repeat
                                // thread is started.
                                if (getActivity() == null) {
                                    return;
                                }
                                started = true;
                                running = true;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        // While running is set, this posts message 1 every 100 ms,
                                        // so the count moves on the handler's thread about ten
                                        // times a second. For example, a 3 s hold gives roughly 20
                                        // steps after the first second.
                                        while (running) {

                                            if (updateHandler != null) {
                                                updateHandler.sendEmptyMessage(1);
                                            }
                                            try {
                                                Thread.sleep(100L);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }.start();
                            }
                        });
                        break;
                }
                // Returning false leaves the event to the view, so the click listener still fires
                // on release and adds one more step.
                return false;
            }
        });
        // Works like the plus listener, but sends message 2 and logs each action code.
        minusButton.setOnTouchListener(new View.OnTouchListener() {
            private boolean started;
            private boolean running = false;
            private Disposable timer = null;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.logInt(event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        running = false;
                        if (timer != null && !timer.isDisposed()) {
                            timer.dispose();
                            timer = null;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:

                        running = false;
                        timer = io.reactivex.Observable.timer(1L, TimeUnit.SECONDS).compose(RxSchedulers.ioMainObservableTransformer()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (getActivity() == null) {
                                    return;
                                }
                                started = true;
                                running = true;
                                LogUtil.logDebug("accept");
                                new Thread() {
                                    @Override
                                    public void run() {
                                        while (running) {

                                            if (updateHandler != null) {
                                                updateHandler.sendEmptyMessage(2);
                                            }
                                            try {
                                                Thread.sleep(100L);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }.start();
                            }
                        });
                        break;
                }
                return false;
            }
        });
        // With no gifts, selectedGift stays null and the price is never shown.
        if (gifts != null && gifts.size() != 0) {
            selectedGift = gifts.get(0);
            updateCountAndPrice();
            viewpager.setGifts(gifts, 2);
        }

        dialog.setContentView(contentView);

        // The sheet's parent view exists only after setContentView, so this line has to come after
        // it.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());

        return dialog;
    }

    // Message 1 increments the count, message 2 decrements it
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (count < maxCount) {
                        ++count;
                        updateCountAndPrice();
                    }
                    break;
                case 2:
                    if (count > 1) {
                        --count;
                        updateCountAndPrice();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls reset on the shared PayManager instance when the dialog is destroyed.
        PayManager.getInstance().reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is set again on every resume. It closes the dialog only when code is 0 and
        // the result's wxpay_result field is "0".
        PayManager.getInstance().setWxPayCallback(new PayManager.PayCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (TextUtils.equals("0", JsonUtil.getStringField(result, "wxpay_result"))) {
                        dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully instead of at its peek height each time it starts; behavior is set
        // earlier, in onCreateDialog.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
