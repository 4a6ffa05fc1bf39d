/*
 * Shows a timed launch ad, then hands over to the main screen. initViews calls loadAd, which goes
 * straight to goToMainActivity when the global settings hold no launch ads or the skip preference
 * is set. Otherwise showAd picks the first ad valid for today with a cached image and starts a
 * QuietCountDownTimer that drives the countdown text and progress bar, moving on from its
 * onFinish. A tap on the ad opens the screen for its viewtype and ends the countdown, a tap on the
 * skip area ends the countdown, and the jumped flag lets the move to the main screen happen at
 * most once.
 */
package com.alex.e.fragment.misc;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.global.ADInfo;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.misc.QuietCountDownTimer;
import com.alex.app.util.ApkIntentUtil;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DateUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.StatUtil;
import com.alex.app.util.UrlRouter;

/**
 * 启动广告页面
 */
public class StartAdvFragment extends BaseCompatFragment {

    @BindView(R.id.iv_ad)
    ImageView mIvAd;

    @BindView(R.id.tv_step)
    TextView mTvStep;

    /**
     * 启动页标志图
     */
    @BindView(R.id.iv_start_logo_new)
    ImageView iv_start_logo_new;

    /**
     * 跳过广告按钮
     */
    @BindView(R.id.layout_step)
    FrameLayout mLayoutStep;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Created only in showAd and null when no ad is shown, so every use checks it first.
     */
    private QuietCountDownTimer countDownTimer;

    /**
     * 当前显示的广告对象
     */
    private TopLine currentAd;

    /**
     * 取消广告倒计时
     */
    private void cancelAdCountdown() {
        // Uses cancelAndFinish, unlike stopAdTimer's plain cancel; this fragment moves to the main
        // screen from the timer's onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancelAndFinish();
        }
    }

    /**
     * 跳转至主页面
     */
    private void goToMainActivity() {
        // 防止重复执行跳转
        if (jumped) {
            return;
        }
        jumped = true;
        // 停止计时
        stopAdTimer();
        // Falls back to the host activity when the activity field is not yet set.
        if (activity == null) {
            activity = getHostActivity();
        }
        // 跳转至主页面
        if (activity != null && activity instanceof StartActivity) {
            ((StartActivity) activity).gotoMain();
        } else {
            // When the host is not StartActivity, MainActivity is started with
            // FLAG_ACTIVITY_CLEAR_TOP and the current activity is finished.
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Requires getGlobalSetting() to be non-null; a missing ad block or an empty launch ad
        // list goes straight to the main screen.
        ADInfo ad = AppSettings.getGlobalSetting().adv;
        if (ad == null || ad.mobile_app_open == null || ad.mobile_app_open.size() == 0) {
            goToMainActivity();
            return;
        }
        // A true LAB_SKIP_AD preference (default false) also skips the ad.
        boolean closeAdv = PrefUtil.getBoolean(getHostActivity(), "LAB_SKIP_AD", false);
        if (closeAdv) {
            goToMainActivity();
            return;
        }
        showAd(ad);
    }

    /**
     * Set by the first goToMainActivity call; later calls from the timer, a click or loadAd return
     * at once.
     */
    private boolean jumped;

    /**
     * 停止广告计时
     */
    private void stopAdTimer() {
        // Plain cancel: stops the ticks without asking the timer to finish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            // Pausing with the fragment keeps the countdown from running out while it is hidden;
            // onResume continues it.
            countDownTimer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    /**
     * 检查展示日期是否包含今天，再检查对应图片是否已缓存
     *
     * @return 有效广告
     */
    public TopLine findValidAd(ADInfo adInfo) {
        // Walks the list in order and returns the first entry whose showdate list contains today's
        // date and whose image is cached under adv_pic; null entries are skipped, and null is
        // returned when none qualify. An ad dated for today but not yet cached is passed over, so
        // showAd only picks ads whose image is already stored.
        if (adInfo.mobile_app_open == null) {
            return null;
        }
        for (int i = 0; i < adInfo.mobile_app_open.size(); i++) {
            TopLine ad = adInfo.mobile_app_open.get(i);
            if (ad == null) {
                continue;
            }
            boolean isValidToday = false;
            if (ad.showdate != null) {
                for (int j = 0; j < ad.showdate.size(); j++) {
                    String s = ad.showdate.get(j);
                    // TextUtils.equals compares exact strings, so showdate values must use the
                    // same format as DateUtil.getTodayDate().
                    if (TextUtils.equals(s, DateUtil.getTodayDate())) {
                        isValidToday = true;
                        break;
                    }
                }
            }
            if (isValidToday && AppSettings.isThemeImageCached("adv_pic", ad.imageurl)) {
                return ad;
            }
        }
        return null;
    }

    @Override
    protected void initViews() {
        // loadAd may already call goToMainActivity before the logo image is set on the next line.
        loadAd();
        iv_start_logo_new.setImageResource(AppConfig.launchImageRes);
    }

    /**
     * 显示广告
     *
     * @param result adInfo
     */
    private void showAd(ADInfo result) {
        TopLine ad = findValidAd(result);
        if (ad == null) {
            goToMainActivity();
            return;
        }
        currentAd = ad;
        String imgUrl = ad.imageurl;
        // show_time is in seconds and applies to every ad; zero or a negative value falls back to
        // 5.
        int show_time = result.show_time;
        if (show_time <= 0) {
            // 默认以5秒显示
            show_time = 5;
        }
        // With show_time 3: total is 3000 ms, the bar's max is 3000, and the timer ticks every 80
        // ms.
        int total = show_time * 1000;
        mProgressBar.setMax(total);
        countDownTimer = new QuietCountDownTimer(total, 80L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mTvStep != null) {
                    // Example: with total 3000 and 2450 ms left, progress is 550 and the text
                    // reads 3s, since 2450 / 1000 = 2, plus 1.
                    int currentProgress = total - (int) millisUntilFinished;
                    mTvStep.setText((millisUntilFinished / 1000L + 1L) + "s");
                    mProgressBar.setProgress(currentProgress);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The end of the timer is the normal path to the main screen.
                goToMainActivity();
            }
        };
        countDownTimer.start();

        // 缓存启动图片路径
        String uri = "file://" + getHostActivity().getFilesDir() + "/splashCache/"
                + ApkIntentUtil.getCacheFileName(imgUrl, true);

        // The image is loaded from the local splash cache file named after the ad URL, not from
        // the URL itself.
        ImageUtil.loadSourceOrImage(uri, mIvAd);
        // An ad without an image URL hides the skip area and ends the countdown at once.
        if (TextUtils.isEmpty(currentAd.imageurl)) {
            mLayoutStep.setVisibility(View.GONE);
            cancelAdCountdown();
        } else {
            mLayoutStep.setVisibility(View.VISIBLE);
        }
        iv_start_logo_new.setVisibility(ad.isfullscreenshow == 1 ? View.GONE : View.VISIBLE);
        // Full-screen ads hide the logo and drop the ad image's margins; the cast needs iv_ad's
        // layout params to be FrameLayout ones.
        if (ad.isfullscreenshow == 1) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIvAd.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mIvAd.setLayoutParams(params);
        }
    }

    @OnClick({R.id.iv_ad, R.id.layout_step})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ad:
                // 打开广告对应页面
                if (currentAd == null) {
                    return;
                }
                Intent intent = null;
                String viewtype = currentAd.viewtype;
                // The click is recorded before the target is resolved, so it counts even when no
                // screen opens.
                StatUtil.recordAdClick(currentAd.id);
                // Each viewtype maps to one screen built from the matching ad field; an unknown
                // viewtype, or an empty url or live id, builds nothing and the countdown keeps
                // running.
                if ("url".equals(viewtype)) {
                    if (!TextUtils.isEmpty(currentAd.url)) {
                        intent = WebViewActivity.newIntent(getHostActivity(), currentAd.url);
                    }
                } else if (TextUtils.equals("zhibo_info", viewtype)) {
                    String zhiboId = currentAd.getLiveId();
                    if (!TextUtils.isEmpty(zhiboId)) {
                        intent = LiveActivity.createIntent(getHostActivity(), zhiboId);
                    }
                } else if ("forum".equals(viewtype)) {
                    intent = SimpleActivity.createIntentWithTexts(getHostActivity(),
                            56, currentAd.fid, "");
                } else if ("thread".equals(viewtype)) {
                    intent = ThreadActivity.newIntentWithPage(getHostActivity(), currentAd.tid, null, 0);
                } else if ("suipai_list".equals(viewtype)) {
                    intent = WeiboListActivity.createIntent(getHostActivity(), currentAd.mtopic);
                } else if ("zhuanti_info".equals(viewtype)) {
                    intent = SimpleActivity.createIntentWithTexts(getHostActivity(),
                            89, currentAd.zhuantiid, null);
                } else if ("zt_info".equals(viewtype)) {
                    intent = HomeSpecialActivity.newIntent(getHostActivity(), currentAd.ztid);
                } else if ("urlscheme".equals(viewtype)) {
                    intent = UrlRouter.buildIntent(getHostActivity(), currentAd.pageurl);
                }
                if (intent != null) {
                    // The countdown is ended before the new screen starts.
                    cancelAdCountdown();
                    startActivity(intent);
                }
                break;
            // The skip area only ends the countdown; it does not call goToMainActivity itself.
            case R.id.layout_step:
                // 跳过广告
                cancelAdCountdown();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_start_adv;
    }

    /**
     * Nothing is loaded here; all work starts from initViews.
     */
    @Override
    protected void initData() {

    }
}
