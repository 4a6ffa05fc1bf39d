/*
 * Shows a centered red-packet dialog for one Weibo post, which is passed in as a Parcelable
 * argument. showDialog reuses any instance already registered under logTag, or creates one through
 * newInstance, and adds it only while the activity is running. initDialog fills the name, wishing
 * text, claim count and icon from that post. onStart sizes the window, and onViewClicked either
 * routes to the packet page and reports back to the parent fragment, or just dismisses.
 */
package com.alex.e.fragment.weibo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.app.base.BaseDialogFragment;
import com.alex.e.R;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.UrlRouter;

public class WeiboHongBaoDialogFragment extends BaseDialogFragment {
    /**
     * The log tag doubles as the fragment tag, so a repeat showDialog call finds the instance
     * already in the manager and reuses it instead of creating a second one.
     */
    private static String logTag = "WeiboHongBaoDialogFragment";
    @BindView(R.id.iv_icon)
    RoundedImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_content)
    LinearLayout ll1;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_open)
    ImageView ivOpen;

    @BindView(R.id.tv_count_descr)
    TextView tvCountDescr;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_bg_clear)
    RelativeLayout rl_bg_clear;
    /**
     * Set in initDialog from the arguments and null before that, which is why the click handler
     * checks it.
     */
    Weibo weibo;

    /**
     * Stores the post under key "0"; initDialog reads back the same key, so the two must change
     * together.
     */
    public static WeiboHongBaoDialogFragment newInstance(Parcelable params) {
        Bundle args = new Bundle();
        args.putParcelable("0", params);
        WeiboHongBaoDialogFragment fragment = new WeiboHongBaoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The context is cast to FragmentActivity, so callers must pass one. The add happens only when
     * the activity is not finishing and the fragment is not already added; commitAllowingStateLoss
     * lets it go through even after state was saved. The fragment is returned in every case.
     */
    public static WeiboHongBaoDialogFragment showDialog(Context context, FragmentManager fm, Parcelable bean) {

        WeiboHongBaoDialogFragment fragment = (WeiboHongBaoDialogFragment) fm.findFragmentByTag(logTag);
        if (fragment == null) {
            fragment = WeiboHongBaoDialogFragment.newInstance(bean);
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (!activity.isFinishing() && fragment != null && !fragment.isAdded()) {
            fm.beginTransaction().add(fragment, logTag).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    protected void initDialog(AlertDialog.Builder builder) {
        // The argument must be a Weibo; it is kept in the field for the click handler.
        weibo = getArguments().getParcelable("0");
        // The remark name wins when it is non-empty; otherwise the plain username is shown.
        tvName.setText(!TextUtils.isEmpty(weibo.userremarkname) ? weibo.userremarkname : weibo.username);
        tvContent.setText(weibo.redpackwishing);
        // Number and suffix are concatenated, so a count of 5 gives "5人领取了红包".
        tvCountDescr.setText(weibo.redpacksendtotalnum + "人领取了红包");
        ImageUtil.loadImage(weibo.icon, ivIcon);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hongbao_alert;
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
        if (getDialog() != null) {
            if (null != getDialog().getWindow()) {

                Window win = getDialog().getWindow();
                // A transparent window background leaves only the layout's own drawing visible.
                win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics dm = new DisplayMetrics();
                getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                WindowManager.LayoutParams params = win.getAttributes();
                params.gravity = Gravity.CENTER;
                // Width is the smaller of dip2px(260) and the screen width less dip2px(20) on each
                // side. If dip2px(20)=60 and dip2px(260)=780, a 1080 px screen gives 960 > 780, so
                // the width is 780; a 720 px screen gives 600.
                if ((DensityUtil.getScreenWidth() - DensityUtil.dip2px(20) * 2) > DensityUtil.dip2px(260)) {
                    params.width = DensityUtil.dip2px(260);
                } else {
                    params.width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(20) * 2;
                }
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win.setAttributes(params);
            }
            // A touch outside the dialog cancels it.
            getDialog().setCanceledOnTouchOutside(true);
        }

    }

    @OnClick({R.id.iv_open, R.id.rl_bg_clear, R.id.ll_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_open:
            case R.id.ll_bottom:
                // Routing needs a non-empty redpackid that is not "0"; otherwise the click only
                // dismisses.
                if (weibo != null && !TextUtils.isEmpty(weibo.redpackid) && !TextUtils.equals(weibo.redpackid, "0")) {
                    Intent intent = UrlRouter.buildIntent(getHostActivity(), weibo.redpackpageurl);
                    if (intent != null) {
                        // The parent fragment must implement FragCallbackListener because of the
                        // cast. It is told code 111 with the post's mid only after a route intent
                        // was built and started.
                        startActivity(intent);
                        ((FragCallbackListener) getParentFragment()).onDialogResult(new FragCallback(111, weibo.mid));
                    }
                }

                // Both the open image and the bottom bar fall through to here, so the dialog
                // closes whether or not routing happened.
                dismiss();
                break;
            case R.id.rl_bg_clear:
                dismiss();
                break;

        }
    }
}
