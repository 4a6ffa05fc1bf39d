/*
 * Binds the live player layout: a FrameLayout root at slot 0, a control bar LinearLayout at slot 1
 * that includes the common top bar, and nine id-marked views. Its own dirty flag and the nested
 * title bar binding move together: invalidateAll invalidates both, hasPendingBindings reports
 * either, and executeBindings runs the title bar's pending work. The variable setters only store
 * into the base class fields.
 */
package com.alex.databinding;

import android.content.BroadcastReceiver;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.e.bean.live.LiveInfo;

public class LivePlayerBindingImpl extends LivePlayerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The include table has one entry per array slot, 12, the same size passed to mapBindings;
    // slot 1 holds an include of top_bar_common whose binding is placed at slot 3, which the
    // constructor passes on as titleBar.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    sIncludes.setIncludes(1, 
        new String[] {"top_bar_common"},
        new int[] {3},
        new int[] {R.layout.top_bar_common});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.divider, 2);
    sViewsWithIds.put(R.id.container_home, 4);
    sViewsWithIds.put(R.id.cover_image, 5);
    sViewsWithIds.put(R.id.time_text, 6);
    sViewsWithIds.put(R.id.title_text_live_player, 7);
    sViewsWithIds.put(R.id.player_live_ver_player, 8);
    sViewsWithIds.put(R.id.control_bar, 9);
    sViewsWithIds.put(R.id.progress_bar, 10);
    sViewsWithIds.put(R.id.loading_text, 11);
  }

  @NonNull
  private final FrameLayout mContainer;

  @NonNull
  private final LinearLayout mControlBar;

  private long mDirtyFlags = -1;

  public LivePlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slots 0 and 1 are found by tag, slot 3 by the include, and the rest by the ids above; for
    // example progress_bar lands at slot 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private LivePlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.view.View) bindings[2]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (com.alex.e.view.video.LivePlayerWrapper) bindings[8]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.ProgressBar) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (com.alex.databinding.TitleBarBinding) bindings[3]
        , (com.alex.e.view.ty.TyTextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        );
    this.mContainer = (android.widget.FrameLayout) bindings[0];
    this.mContainer.setTag(null);
    // Slot 1 is kept here privately, while the public controlBar field is slot 9, the control_bar
    // view.
    this.mControlBar = (android.widget.LinearLayout) bindings[1];
    this.mControlBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs the included title bar's pending bindings in the same pass, right after this binding
    // clears its own flag.
    executeBindingsOn(titleBar);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (titleBar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value counts as pending: after this line the flag is 4096, so
      // hasPendingBindings returns true until executeBindings sets it back to 0.
      mDirtyFlags = 4096;
    }
    // The title bar is invalidated first, so the executeBindingsOn call in the coming pass finds
    // work pending on it.
    titleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public void setPlaying(boolean Playing) {
    // Stores the value only and requests no rebind; each setter below does the same.
    this.mPlaying = Playing;
  }

  @Override
  public void setPlayUrl(@Nullable String PlayUrl) {
    this.mPlayUrl = PlayUrl;
  }

  @Override
  public void setLiveInfo(@Nullable LiveInfo LiveInfo) {
    this.mLiveInfo = LiveInfo;
  }

  @Override
  public void setNetworkCallback(@Nullable ConnectivityManager.NetworkCallback NetworkCallback) {
    this.mNetworkCallback = NetworkCallback;
  }

  @Override
  public void setReceiver(@Nullable BroadcastReceiver Receiver) {
    this.mReceiver = Receiver;
  }

  @Override
  public void setState(int State) {
    this.mState = State;
  }

  @Override
  public void setRetryCount(int RetryCount) {
    this.mRetryCount = RetryCount;
  }

  @Override
  public void setDelay(int Delay) {
    this.mDelay = Delay;
  }

  @Override
  public void setErrorCode(int ErrorCode) {
    this.mErrorCode = ErrorCode;
  }

  @Override
  public void setDuration(int Duration) {
    this.mDuration = Duration;
  }
}
