/*
 * Wires the views of the user-info edit layout into fields of UserInfoEditFragment, and detaches
 * them again, under ButterKnife's Unbinder contract. The constructor finds each view by id inside
 * the given source view and assigns it to the matching fragment field. unbind nulls every one of
 * those same fields. One binding object serves one fragment instance, and unbind may follow the
 * constructor only once.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class UserInfoEditFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value marks the binding as
   * already cleared.
   */
  private UserInfoEditFragment target;

  /**
   * Must run on the UI thread. Each lookup throws if the id is absent from source or the view is
   * not of the given class, and the quoted field name appears in the error.
   */
  @UiThread
  public UserInfoEditFragment_ViewBinding(UserInfoEditFragment target, View source) {
    this.target = target;

    target.mRlUserIcon = Utils.findRequiredViewAsType(source, R.id.rl_user_icon, "field 'mRlUserIcon'", RelativeLayout.class);
    target.mIvUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mIvUserIcon'", ImageView.class);
    target.mRlUserName = Utils.findRequiredViewAsType(source, R.id.rl_user_name, "field 'mRlUserName'", RelativeLayout.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mRlUserHonor = Utils.findRequiredViewAsType(source, R.id.rl_user_honor, "field 'mRlUserHonor'", RelativeLayout.class);
    target.mTvUserHonor = Utils.findRequiredViewAsType(source, R.id.tv_user_honor, "field 'mTvUserHonor'", TextView.class);
    target.mRlSex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'mRlSex'", RelativeLayout.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mRlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'mRlPhone'", RelativeLayout.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.mRlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'mRlPassword'", RelativeLayout.class);
    // The three account toggles are bound as SwitchCompat, so the layout must use that class or a
    // subclass at these ids.
    target.mCbWechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'mCbWechat'", SwitchCompat.class);
    target.mCbSina = Utils.findRequiredViewAsType(source, R.id.cb_sina, "field 'mCbSina'", SwitchCompat.class);
    target.mCbQQ = Utils.findRequiredViewAsType(source, R.id.cb_qq, "field 'mCbQQ'", SwitchCompat.class);
    target.rl_phone_jia = Utils.findRequiredViewAsType(source, R.id.rl_phone_jia, "field 'rl_phone_jia'", RelativeLayout.class);
    target.rl_email = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'rl_email'", RelativeLayout.class);
    target.fl_more = Utils.findRequiredViewAsType(source, R.id.fl_more, "field 'fl_more'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy lets this.target be nulled before the fields are cleared, so any repeat
    // call hits the exception above.
    UserInfoEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views, so the old view hierarchy
    // is no longer held through them.
    target.mRlUserIcon = null;
    target.mIvUserIcon = null;
    target.mRlUserName = null;
    target.mTvUserName = null;
    target.mRlUserHonor = null;
    target.mTvUserHonor = null;
    target.mRlSex = null;
    target.mTvSex = null;
    target.mRlPhone = null;
    target.mTvPhone = null;
    target.tv_email = null;
    target.mRlPassword = null;
    target.mCbWechat = null;
    target.mCbSina = null;
    target.mCbQQ = null;
    target.rl_phone_jia = null;
    target.rl_email = null;
    target.fl_more = null;
  }
}
