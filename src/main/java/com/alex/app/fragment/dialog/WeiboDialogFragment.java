/*
 * Shows a centered confirm dialog whose title, message and button labels come from a
 * WeiboDialogBean passed as a Parcelable under argument "0". The @BindView fields are filled
 * before initDialog runs, and initDialog writes the bean's texts into them. The yes and no views
 * both go to onViewClicked, which notifies the optional OnConfirmListener and then dismisses.
 * onStart sizes the window and turns off cancel-on-outside-touch. showDialog adds the fragment
 * under a fixed tag, so repeated calls reuse an instance that is already there.
 */
package com.alex.app.fragment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.app.base.BaseDialogFragment;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboDialogBean;
import com.alex.app.util.DensityUtil;

/**
 * 类描述：微博确认 dialog
 */
public class WeiboDialogFragment extends BaseDialogFragment {

    public static WeiboDialogFragment newInstance(WeiboDialogBean content) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("0", content);
        WeiboDialogFragment fragment = new WeiboDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private OnConfirmListener confirmListener;
    WeiboDialogBean bean;

    public interface OnConfirmListener {
        void onNoClick();

        void onYesClick();
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.tv_no)
    TextView tvNo;

    private static String TAG = "WeiboDialogFragment";

    /**
     * Looks up an existing instance by TAG. When one is found, the bean passed in is ignored and
     * that instance is returned. The context must be a FragmentActivity, or the cast throws. The
     * add is skipped while the activity is finishing or the fragment is already added.
     * commitAllowingStateLoss lets the add go through even after the activity's state has been
     * saved.
     */
    public static WeiboDialogFragment showDialog(Context context, WeiboDialogBean bean) {
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager manager = activity.getSupportFragmentManager();
        WeiboDialogFragment fragment = (WeiboDialogFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = newInstance(bean);
        }
        if (!activity.isFinishing() && fragment != null && !fragment.isAdded()) {
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_dialog;
    }

    @Override
    protected void initDialog(AlertDialog.Builder builder) {
        // A null or empty yes or no text keeps the button label from the layout.
        bean = getArguments().getParcelable("0");
        tvTitle.setText(bean.title);
        tvContent.setText(bean.content);
        if (!TextUtils.isEmpty(bean.yes)) {
            tvYes.setText(bean.yes);
        }
        if (!TextUtils.isEmpty(bean.no)) {
            tvNo.setText(bean.no);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // The window background is made transparent, so only the inflated layout draws a
            // background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            int width;
            // The width is 300dp, capped at the screen width minus a 20dp margin on each side. For
            // example, on a 360dp-wide screen 360 - 40 = 320 is above 300, so the width is 300dp.
            // On a 320dp screen 280 is not above 300, so the width is 280dp.
            if ((DensityUtil.getScreenWidth() - 2 * DensityUtil.dp2px(20f)) >
                    DensityUtil.dp2px(300f)) {
                width = DensityUtil.dp2px(300f);
            } else {
                width = DensityUtil.getScreenWidth() - 2 * DensityUtil.dp2px(20f);
            }
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);
        }
        // Taps outside the dialog no longer close it. This call does not change how the back key
        // behaves.
        getDialog().setCanceledOnTouchOutside(false);

    }


    @OnClick({R.id.tv_yes, R.id.tv_no})
    public void onViewClicked(View view) {
        // The listener is called before dismiss, whichever button was tapped. A view with any
        // other id just dismisses.
        switch (view.getId()) {
            case R.id.tv_yes:
                if (confirmListener != null) {
                    confirmListener.onYesClick();
                }
                break;
            case R.id.tv_no:
                if (confirmListener != null) {
                    confirmListener.onNoClick();
                }
                break;
        }
        dismiss();
    }

}
