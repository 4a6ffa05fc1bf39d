package com.alex.e.lab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

/**
 * FragmentName : LabFragment
 * The lab's fields, its switches (onCheckedChanged) and its buttons (onClick), by the ids the
 * fragment lists in @BindView, @OnCheckedChanged and @OnClick.
 */
public class LabFragment_ViewBinding implements Unbinder {
    /**
     * Every id here must be a CompoundButton in the layout. The loops cast without checking, so
     * any other view type throws ClassCastException.
     */
    private static final int[] CHECKED_IDS = {R.id.skip_ad, R.id.weibo_long_click, R.id.weibo_like, R.id.weibo_images,
            R.id.weibo_comment, R.id.crash_not_clear, R.id.skip_home, R.id.skip_htpp, R.id.sc_register, R.id.log,
            R.id.new_web_view};
    /**
     * The views with these ids send clicks to target.onClick. bt_thread_go, enter_web_view,
     * bt_per_go and weibo_single_image_size_ok are also bound as fields below.
     */
    private static final int[] CLICK_IDS = {R.id.lab_open_user, R.id.lab_follow_notification,
            R.id.weibo_single_image_size_ok, R.id.lab_save_width_ratio, R.id.enter_web_view, R.id.lab_open_page_47,
            R.id.lab_open_page_48, R.id.lab_toggle_transition, R.id.lab_open_live, R.id.lab_open_live_ver,
            R.id.bt_thread_go, R.id.bt_per_go, R.id.lab_open_page_80, R.id.lab_show_convert, R.id.lab_im_logout,
            R.id.lab_im_login, R.id.lab_open_weex, R.id.lab_open_weibo_group, R.id.lab_video_record,
            R.id.lab_video_picker, R.id.lab_video_edit, R.id.lab_open_special, R.id.lab_open_text_101,
            R.id.lab_open_text_page};

    private LabFragment target;
    /**
     * The views are kept so that unbind detaches the listeners from the same views. Array
     * positions follow CHECKED_IDS and CLICK_IDS.
     */
    private final View[] checkedViews = new View[CHECKED_IDS.length];
    private final View[] clickViews = new View[CLICK_IDS.length];

    @UiThread
    public LabFragment_ViewBinding(final LabFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or has another type,
        // and the text names the field in that error.
        target.bt_thread_go = Utils.findRequiredViewAsType(source, R.id.bt_thread_go, "field 'bt_thread_go'", Button.class);
        target.et_thread = Utils.findRequiredViewAsType(source, R.id.et_thread, "field 'et_thread'", EditText.class);
        target.mSkipAd = Utils.findRequiredViewAsType(source, R.id.skip_ad, "field 'mSkipAd'", SwitchCompat.class);
        target.mSkipHtpp = Utils.findRequiredViewAsType(source, R.id.skip_htpp, "field 'mSkipHtpp'", SwitchCompat.class);
        target.mSkipHome = Utils.findRequiredViewAsType(source, R.id.skip_home, "field 'mSkipHome'", SwitchCompat.class);
        target.mWeiboLongClick = Utils.findRequiredViewAsType(source, R.id.weibo_long_click, "field 'mWeiboLongClick'", SwitchCompat.class);
        target.mWeiboLike = Utils.findRequiredViewAsType(source, R.id.weibo_like, "field 'mWeiboLike'", SwitchCompat.class);
        target.mWeiboComment = Utils.findRequiredViewAsType(source, R.id.weibo_comment, "field 'mWeiboComment'", SwitchCompat.class);
        target.mWeiboImages = Utils.findRequiredViewAsType(source, R.id.weibo_images, "field 'mWeiboImages'", SwitchCompat.class);
        target.mCrashNotClear = Utils.findRequiredViewAsType(source, R.id.crash_not_clear, "field 'mCrashNotClear'", SwitchCompat.class);
        target.mEnterWebView = Utils.findRequiredViewAsType(source, R.id.enter_web_view, "field 'mEnterWebView'", Button.class);
        target.mEtWebView = Utils.findRequiredViewAsType(source, R.id.et_web_view, "field 'mEtWebView'", EditText.class);
        target.et_per = Utils.findRequiredViewAsType(source, R.id.et_per, "field 'et_per'", EditText.class);
        target.bt_per_go = Utils.findRequiredViewAsType(source, R.id.bt_per_go, "field 'bt_per_go'", Button.class);
        target.et_weibo_group_detail = Utils.findRequiredViewAsType(source, R.id.et_weibo_group_detail, "field 'et_weibo_group_detail'", EditText.class);
        target.mLiveId = Utils.findRequiredViewAsType(source, R.id.live_id, "field 'mLiveId'", EditText.class);
        target.mLiveId2 = Utils.findRequiredViewAsType(source, R.id.live_id2, "field 'mLiveId2'", EditText.class);
        target.mWeiboSingleImageSize = Utils.findRequiredViewAsType(source, R.id.weibo_single_image_size, "field 'mWeiboSingleImageSize'", EditText.class);
        target.mWeiboSingleImageSizeOk = Utils.findRequiredViewAsType(source, R.id.weibo_single_image_size_ok, "field 'mWeiboSingleImageSizeOk'", Button.class);
        target.mThreadWidthRatio = Utils.findRequiredViewAsType(source, R.id.thread_width_ratio, "field 'mThreadWidthRatio'", EditText.class);
        target.sc_register = Utils.findRequiredViewAsType(source, R.id.sc_register, "field 'sc_register'", SwitchCompat.class);
        target.log = Utils.findRequiredViewAsType(source, R.id.log, "field 'log'", SwitchCompat.class);
        target.newWebView = Utils.findRequiredViewAsType(source, R.id.new_web_view, "field 'newWebView'", SwitchCompat.class);
        target.tv_uid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tv_uid'", TextView.class);

        // One listener serves all switches, and target.onCheckedChanged receives the switch, so it
        // must tell the switches apart by the view's id.
        CompoundButton.OnCheckedChangeListener checked = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        };
        for (int i = 0; i < CHECKED_IDS.length; i++) {
            checkedViews[i] = Utils.findRequiredView(source, CHECKED_IDS[i], "method 'onCheckedChanged'");
            ((CompoundButton) checkedViews[i]).setOnCheckedChangeListener(checked);
        }
        // DebouncingOnClickListener drops a repeat click that comes before the main thread enables
        // clicks again, so a quick double tap runs onClick once.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        for (int i = 0; i < CLICK_IDS.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
            clickViews[i].setOnClickListener(click);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        LabFragment target = this.target;
        // A second unbind throws, so unbind must be called only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first so that the check above catches a repeat call.
        this.target = null;

        // These fields are nulled so the fragment keeps no views after its view is gone.
        target.bt_thread_go = null;
        target.et_thread = null;
        target.mSkipAd = null;
        target.mSkipHtpp = null;
        target.mSkipHome = null;
        target.mWeiboLongClick = null;
        target.mWeiboLike = null;
        target.mWeiboComment = null;
        target.mWeiboImages = null;
        target.mCrashNotClear = null;
        target.mEnterWebView = null;
        target.mEtWebView = null;
        target.et_per = null;
        target.bt_per_go = null;
        target.et_weibo_group_detail = null;
        target.mLiveId = null;
        target.mLiveId2 = null;
        target.mWeiboSingleImageSize = null;
        target.mWeiboSingleImageSizeOk = null;
        target.mThreadWidthRatio = null;
        target.sc_register = null;
        target.log = null;
        target.newWebView = null;
        target.tv_uid = null;

        // Listeners are removed before the views are dropped, so the views no longer reference
        // target.
        for (int i = 0; i < checkedViews.length; i++) {
            ((CompoundButton) checkedViews[i]).setOnCheckedChangeListener(null);
            checkedViews[i] = null;
        }
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
