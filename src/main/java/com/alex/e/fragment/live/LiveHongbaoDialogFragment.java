/*
 * Shows a dialog for one LiveResponse passed through newInstance, filling the provider name,
 * wishing text and icon from its getHongBaoInfo. A tap on avatarLeft opens
 * LiveHongbaoPasswordDialogFragment when the info carries a red_pack_password; otherwise it calls
 * grabRedPacket directly. grabRedPacket posts a redPackUserAdd request and routes the returned
 * action through onStringResult. On success the parent fragment is notified and the dialog
 * dismisses itself. onStart sizes and centers the window.
 */
package com.alex.e.fragment.live;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alex.e.R;
import com.alex.app.base.BaseDataBindingFragment;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.bean.misc.Result;
import com.alex.databinding.BaseAvatarBinding;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppConfig;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ToastUtil;

public class LiveHongbaoDialogFragment extends BaseDataBindingFragment<BaseAvatarBinding> implements View
    .OnClickListener, BaseDialogFragment.StringResultListener {

    LiveResponse liveResponse;

    public static LiveHongbaoDialogFragment newInstance(LiveResponse liveResponse) {
        Bundle args = new Bundle();
        args.putParcelable("0", liveResponse);
        LiveHongbaoDialogFragment fragment = new LiveHongbaoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_hong_bao_dialog;
    }

    @Override
    protected void initDialog(AlertDialog.Builder builder) {
        liveResponse = getArguments().getParcelable("0");
        // This default title stays only when no LiveResponse was passed; otherwise the provider
        // name replaces it.
        binding.titleRight.setText(AppConfig.appName + "直播间");
        if (liveResponse != null) {
            binding.titleRight.setText(liveResponse.getHongBaoInfo().getRed_pack_provider_name());
            binding.titleLeft.setText(liveResponse.getHongBaoInfo().getRed_pack_wishing());
            ImageUtil.loadImage(liveResponse.getHongBaoInfo().getRed_pack_provider_icon_url(), binding.avatarRight);
       }
       binding.avatarLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_left:
                LogUtil.logDebug(liveResponse.extra_params.toString());
                // An empty password goes straight to the request. A non-empty one is handed, with
                // the red_pack_id, to the password dialog.
                if (!TextUtils.isEmpty(liveResponse.getHongBaoInfo().getRed_pack_password())) {
                    LiveHongbaoPasswordDialogFragment.newInstance(liveResponse.getHongBaoInfo().getRed_pack_password(),
                        liveResponse.getHongBaoInfo().getRed_pack_id()).show(getChildFragmentManager(), "");
                } else {
                    grabRedPacket();
                }
                break;
        }
    }

    private void grabRedPacket() {
        // Posts c=zhibo, a=redPackUserAdd with the red_pack_id. On success the result is tagged
        // "redPackUserAdd" and posted on the bus before local handling. forbid_remove_redpack
        // shows result.value for 2000 ms and dismisses. Any other action goes to ResultHandler.
        ApiClient.requestPostWithMap(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                LogUtil.logDebug(result.toString());
                if (TextUtils.equals("operate_parse_success", result.action)) {
                    result.tag = "redPackUserAdd";
                    BusPoster.postEvent(result);
                    onStringResult("operate_parse_success");
                } else if (TextUtils.equals("forbid_remove_redpack", result.action)) {
                    ToastUtil.show(result.value, 2000, false, null);
                    onStringResult("forbid_remove_redpack");
                } else {
                    ResultHandler.handleResult(getContext(), result);
                }
            }
        }, RequestParams.buildParams("c", "zhibo", "a", "redPackUserAdd", "id",
            liveResponse.getHongBaoInfo().getRed_pack_id()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                Window window = getDialog().getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics dm = new DisplayMetrics();
                getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                // The width is 270dp, capped at the screen width minus 20dp on each side. Example:
                // on a 360dp screen, 320 exceeds 270, so 270dp is used; on a 300dp screen, 260dp
                // is used.
                if (DensityUtil.getScreenWidth() - DensityUtil.dp2px(20) * 2 > DensityUtil.dp2px(270)) {
                    lp.width = DensityUtil.dp2px(270);
                } else {
                    lp.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(20) * 2;
                }
                lp.height = DensityUtil.dp2px(360);
                window.setAttributes(lp);
            }
            // Touching outside the dialog does not cancel it; only the success and forbid paths
            // call dismiss.
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStringResult(String key) {
        // Success shows a toast, notifies the parent, which must implement StringResultListener,
        // then dismisses. forbid_remove_redpack only dismisses, and any other key does nothing.
        if ("operate_parse_success".equals(key)) {
            LogUtil.logDebug("livehongbaodialog");
            ToastUtil.show("恭喜您，抢到红包了", 2000, true, null);
            ((BaseDialogFragment.StringResultListener) getParentFragment()).onStringResult("operate_parse_success");
            dismiss();
        } else if ("forbid_remove_redpack".equals(key)) {
            dismiss();
        }

    }
}
