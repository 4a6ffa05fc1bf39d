/*
 * Base for the vertical live player binding: it exposes the player wrapper view and holds ten
 * playback values, each with an abstract setter and a getter that returns the protected field. The
 * field defaults, null, 0 or false, are what the getters report until the subclass stores a value.
 */
package com.alex.databinding;

import android.content.BroadcastReceiver;
import android.databinding.ViewDataBinding;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alex.e.bean.live.LiveInfo;
import com.alex.e.view.video.LiveVerPlayerWrapper;

public abstract class LiveVerPlayerBinding extends ViewDataBinding {
  @NonNull
  public final LiveVerPlayerWrapper player;

  /**
   * Backing fields, protected so that the subclass setters can write them; the getters below read
   * them directly, with no copy or check.
   */
  protected String mPlayUrl;

  protected LiveInfo mLiveInfo;

  protected ConnectivityManager.NetworkCallback mNetworkCallback;

  protected BroadcastReceiver mReceiver;

  protected int mState;

  protected int mRetryCount;

  protected int mDelay;

  protected int mErrorCode;

  protected int mDuration;

  protected boolean mPlaying;

  /**
   * Passes the binding component, root view and observed-field count to ViewDataBinding and keeps
   * the player view as the one public field.
   */
  protected LiveVerPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LiveVerPlayerWrapper player) {
    super(_bindingComponent, _root, _localFieldCount);
    this.player = player;
  }

  /**
   * Abstract, so storing the value and any rebind on change belong to the subclass; getPlayUrl
   * returns the last stored value.
   */
  public abstract void setPlayUrl(@Nullable String playUrl);

  @Nullable
  public String getPlayUrl() {
    return mPlayUrl;
  }

  public abstract void setLiveInfo(@Nullable LiveInfo liveInfo);

  @Nullable
  public LiveInfo getLiveInfo() {
    return mLiveInfo;
  }

  public abstract void setNetworkCallback(@Nullable ConnectivityManager.NetworkCallback networkCallback);

  @Nullable
  public ConnectivityManager.NetworkCallback getNetworkCallback() {
    return mNetworkCallback;
  }

  public abstract void setReceiver(@Nullable BroadcastReceiver receiver);

  @Nullable
  public BroadcastReceiver getReceiver() {
    return mReceiver;
  }

  public abstract void setState(int state);

  public int getState() {
    return mState;
  }

  public abstract void setRetryCount(int retryCount);

  public int getRetryCount() {
    return mRetryCount;
  }

  public abstract void setDelay(int delay);

  public int getDelay() {
    return mDelay;
  }

  public abstract void setErrorCode(int errorCode);

  public int getErrorCode() {
    return mErrorCode;
  }

  public abstract void setDuration(int duration);

  public int getDuration() {
    return mDuration;
  }

  public abstract void setPlaying(boolean playing);

  public boolean isPlaying() {
    return mPlaying;
  }
}
