/*
 * Binds the vertical live player layout: mapBindings gives a two-slot array with the FrameLayout
 * root at 0 and the player view at 1, and the constructor stores both. invalidateAll sets the
 * dirty flag and schedules a rebind. The setters only write the base class fields, and
 * executeBindings clears the flag without updating any view.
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

import com.alex.e.R;
import com.alex.e.bean.live.LiveInfo;

public class LiveVerPlayerBindingImpl extends LiveVerPlayerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The player's id maps to slot 1, so the array size passed to mapBindings below is 2.
    sViewsWithIds.put(R.id.player_live_ver_player, 1);
  }

  @NonNull
  private final FrameLayout mContainer;

  private long mDirtyFlags = -1;

  public LiveVerPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private LiveVerPlayerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.alex.e.view.video.LiveVerPlayerWrapper) bindings[1]
        );
    this.mContainer = (android.widget.FrameLayout) bindings[0];
    // Clears the tag that mapBindings used to find the root, before setRootTag stores this binding
    // on the root view.
    this.mContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Nonzero, so hasPendingBindings returns true until executeBindings resets the flag; for
      // example it holds 2048 right after invalidateAll.
      mDirtyFlags = 2048;
    }
    requestRebind();
  }

  @Override
  public void setPlaying(boolean Playing) {
    // Each setter here stores its value only and requests no rebind, so these calls do not change
    // what hasPendingBindings reports.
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
