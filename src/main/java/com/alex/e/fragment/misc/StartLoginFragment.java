/*
 * Shows the start-flow login choice and decides where the user goes next. initViews picks one
 * animated image and one text set from AppConfig.isPrimaryApp. onClick launches the login or
 * register screen for a result, or skips straight on. onActivityResult reads those results back by
 * request code, 10001 for login and 4321 for register, to move on to the main screen.
 */
package com.alex.e.fragment.misc;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.misc.Result;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppSession;
import com.bumptech.glide.Glide;

public class StartLoginFragment extends BaseCompatFragment {

    @BindView(R.id.dot1)
    ImageView mDot1;
    @BindView(R.id.dot2)
    ImageView mDot2;
    @BindView(R.id.image_view)
    ImageView mImageView;
    @BindView(R.id.tv_txt1)
    TextView tv_txt1;
    @BindView(R.id.tv_txt2)
    TextView tv_txt2;
    @BindView(R.id.tv_app)
    TextView tv_app;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_start_login;
    }

    /**
     * Casts without checking, so it only works while the host activity is a StartActivity.
     */
    private void finishStartFlow() {
        ((StartActivity) getHostActivity()).gotoMain();
    }

    /**
     * Works from any host: a StartActivity moves on itself, while any other host opens
     * MainActivity with CLEAR_TOP and then finishes.
     */
    private void goToMainOrFinish() {
        if (getHostActivity() instanceof StartActivity) {
            ((StartActivity) getHostActivity()).gotoMain();
        } else {
            Intent intent = new Intent();
            intent.setClass(getHostActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getHostActivity().finish();
        }
    }

    @Override
    protected void initViews() {
        // Adds the launcher shortcut only when AppHelper reports that none exists, so a second one
        // is not added on every start.
        if (!AppHelper.isShortcutExists()) {
            AppHelper.addShortcut(getContext());
        }
        mDot1.setColorFilter(Color.BLACK);
        mDot2.setColorFilter(Color.BLACK);
        // The non-primary branch swaps both texts, hides the second dot and the app label, and
        // loads a different GIF; in both branches the placeholder is the GIF's own drawable, so it
        // shows while loading.
        if (AppConfig.isPrimaryApp) {
            Glide.with(this).load(R.drawable.start_login_anim).asGif().placeholder(
                    R.drawable.start_login_anim).dontAnimate().into(mImageView);
        } else {
            tv_txt1.setText("生活在上虞");
            tv_txt2.setText("爱上虞生活");
            mDot2.setVisibility(View.GONE);
            tv_app.setVisibility(View.GONE);
            Glide.with(this).load(R.drawable.start_login_anim_alt).asGif().placeholder(
                    R.drawable.start_login_anim_alt).dontAnimate().into(mImageView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("sty", "1 " + (requestCode == 10001) + " 2 " +
                AppSession.isLoggedIn() + " 3 " + resultCode);
        // The three checks are independent ifs, not else-ifs; a login result moves on only if
        // AppSession reports a logged-in user, whatever the result code.
        if (requestCode == 10001 && AppSession.isLoggedIn()) {
            goToMainOrFinish();
        }
        // Registration returning -1 (Activity.RESULT_OK) ends the start flow; 1002 instead opens
        // the login screen under 10001, whose result then arrives through the first check.
        if (requestCode == 4321 && resultCode == -1) {
            finishStartFlow();
        }
        if (requestCode == 4321 && resultCode == 1002) {
            startActivityForResult(LoginActivity.newIntent(getContext()),
                    10001);
        }
    }

    @OnClick({R.id.start_login_account, R.id.start_login_register, R.id.start_login_skip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_login_account:
                startActivityForResult(LoginActivity.newIntent(getContext()),
                        10001);
                break;
            case R.id.start_login_register:
                startActivityForResult(SimpleActivity.createIntent(getContext(), 38), 4321);
                break;
            case R.id.start_login_skip:
                finishStartFlow();
                break;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onEvent(Result result) {
    }
}
