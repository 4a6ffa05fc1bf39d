/*
 * Shows a menu screen with three buttons that pop in one after another, opening weibo publishing,
 * thread publishing or the QR scanner, plus a weather panel. onCreate injects the views, then
 * initView wires the clicks, shows any cached weather and starts the button animations, and
 * initData posts the location to the weather endpoint. A successful response is parsed into mData,
 * saved in shared preferences under the request address and drawn by updateWeatherView, so the
 * next opening first shows the last good response. Each launch action finishes this screen 800 ms
 * after starting its target activity.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.activity.community.ThreadPublishActivityWithTitle;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseActivity;
import com.e0575.bean.WeatherData;
import com.e0575.util.SharePrefUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zxing.activity.CaptureActivity;

/**
 * 菜单页面：发微博、发帖、扫描二维码入口及天气信息
 * 
 **/
public class HomeMeunActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_title)
    private ImageView mIvTitle;// 标题栏图标

    @ViewInject(R.id.iv_back)
    private ImageView mIvBack;// 返回键

    @ViewInject(R.id.iv_post_weibo)
    private ImageView mIvPostWeibo;// 发微博按钮

    @ViewInject(R.id.iv_post_thread)
    private ImageView mIvPostThread;// 发帖按钮

    @ViewInject(R.id.iv_qrcode)
    private ImageView mIvQrcode;// 扫描二维码按钮

    @ViewInject(R.id.iv_weather)
    private ImageView mIvWeather;// 天气图标

    @ViewInject(R.id.tv_weather_and_area)
    private TextView mTvWeatherAndArea;

    @ViewInject(R.id.tv_date_and_aqi)
    private TextView mTvDataAndAqi;

    @ViewInject(R.id.iv_temp0)
    private ImageView mIvTemp0;

    @ViewInject(R.id.iv_temp1)
    private ImageView mIvTemp1;

    /**
     * Last parsed weather, set from the cache or the network and read only by updateWeatherView.
     */
    private WeatherData mData;

    private ScaleAnimation weiboBtnAnimation, threadBtnAnimation,
            qrcodeBtnAnimation;

    /**
     * Default location posted when the app has no usable location; initData replaces all three
     * together.
     */
    private  String province = "\ufffd\u3f6d\u02a1";
    private  String city = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
    private  String district = "\u053d\ufffd\ufffd\ufffd\ufffd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything that reads it while the base class is
        // created sees false.
        switchSwipeBack = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_meun);
        // Must run before initView, because the annotated view fields stay null until they are
        // injected.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so the closing transition uses activity_close for the screen
        // that appears and no animation for this one.
        overridePendingTransition(R.anim.activity_close, 0);
    }

    private void initData() {
        // The app location is used only when it has a city, and then all three fields are replaced
        // together so they describe the same fix.
        if(app.appLocation != null && app.appLocation.getCity() != null) {
        	province = app.appLocation.getProvince() ;
        	city = app.appLocation.getCity();
        	district = app.appLocation.getDistrict();
        }
        // The body parameters are encoded as gb2312.
        RequestParams params = new RequestParams("gb2312");
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("district", district);
        loadData(HttpRequest.HttpMethod.POST, "http://client.portal.example/app.php?c=left&a=weather", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = parseResult(responseInfo.result);
                        // An empty parsed result is ignored, which leaves any cached weather on
                        // screen.
                        if (!"".equals(result)) {
                            try {
                                mData = JSON.parseObject(result,
                                        WeatherData.class);
                                // The raw JSON is saved only after it parses, so initView never
                                // reads back a response that failed to parse here.
                                SharePrefUtil.saveString(ctx, "http://client.portal.example/app.php?c=left&a=weather",
                                        result);
                                updateWeatherView();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    private void initView() {
        ImageUtils.imageLoader
                .displayImage("drawable://" + R.drawable.ic_launcher,
                        mIvTitle);
        mIvBack.setOnClickListener(this);
        mIvPostWeibo.setOnClickListener(this);
        mIvPostThread.setOnClickListener(this);
        mIvQrcode.setOnClickListener(this);

        // 先显示缓存的天气数据
        String strCache = SharePrefUtil.getString(ctx, "http://client.portal.example/app.php?c=left&a=weather", "");
        // The saved copy from initData's success callback is read under the same request address,
        // and an empty default means nothing is drawn until the network answers.
        if (!"".equals(strCache)) {
            try {
                mData = JSON.parseObject(strCache, WeatherData.class);
                updateWeatherView();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 三个按钮依次错开弹出
        weiboBtnAnimation = new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f, 1, .5f,
                1, .5f);
        weiboBtnAnimation.setDuration(140);
        weiboBtnAnimation.setStartOffset(0);
        threadBtnAnimation = new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f, 1, .5f,
                1, .5f);
        threadBtnAnimation.setDuration(140);
        threadBtnAnimation.setStartOffset(80);
        qrcodeBtnAnimation = new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f, 1, .5f,
                1, .5f);
        qrcodeBtnAnimation.setDuration(140);
        qrcodeBtnAnimation.setStartOffset(160);

        mIvPostWeibo.startAnimation(weiboBtnAnimation);
        mIvPostThread.startAnimation(threadBtnAnimation);
        mIvQrcode.startAnimation(qrcodeBtnAnimation);

    }

    private void updateWeatherView() {
        // Temperature digits come from drawables named digitalN, with temp0 as the ones digit and
        // temp1 as the tens digit. For "7" this gives digital7 and digital0, and for "23" temp0 is
        // digital3 and temp1 is digital2. Any other length leaves both at digital0.
        int len = mData.getTemp().length();
        String temp0 = "digital0";
        String temp1 = "digital0";
        if (len == 1) {
            temp0 = "digital" + mData.getTemp();
        } else if (len == 2) {

            temp0 = "digital" + mData.getTemp().charAt(1);
            temp1 = "digital" + mData.getTemp().charAt(0);
        }
        // getIdentifier looks up the name at run time and returns the drawable id in this package.
        mIvTemp1.setImageResource(getResources().getIdentifier(temp1,
                "drawable", getPackageName()));
        mIvTemp0.setImageResource(getResources().getIdentifier(temp0,
                "drawable", getPackageName()));

        mTvDataAndAqi.setText(mData.getDate() + "\n" + mData.getAqi());

        ImageUtils.imageLoader.displayImage(mData.getWeather_image_url(),
                mIvWeather, ImageUtils.optionsWeather);

        mTvWeatherAndArea.setText(mData.getWeather_text() + "\n"
                + mData.getArea());

    }

    private void startWeiboPublish() {
        // Without a login the login flow runs and the menu stays open.
        if (!app.isLogin()) {
            doLoginByActivity();
        } else {
            Intent intent = new Intent(ctx, WeiboPublishActivity.class);
            intent.putExtra("type",
                    "100");
            intent.putExtra(
                    "start_mode",
                    1);
            startActivity(intent);
            // Finishing 800 ms later instead of at once lets the new screen appear before this
            // menu closes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 800);
        }
    }

    private void startThreadPublish() {
        if (!app.isLogin()) {
            doLoginByActivity();
        } else {
            Intent intent = new Intent(ctx,
                    ThreadPublishActivityWithTitle.class);
            startActivity(intent);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 800);
        }
    }

    private void startQrcodeScaner() {
        // Unlike the two publish actions, scanning needs no login.
        Intent intent = new Intent(ctx, CaptureActivity.class);
        startActivity(intent);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 800);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, and back only closes the menu.
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.iv_post_weibo:
            startWeiboPublish();
            break;
        case R.id.iv_post_thread:
            startThreadPublish();
            break;

        case R.id.iv_qrcode:
            startQrcodeScaner();
            break;

        default:
            break;
        }
    }

}
