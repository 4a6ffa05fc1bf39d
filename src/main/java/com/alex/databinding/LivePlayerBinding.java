/*
 * Base for the live player screen's binding: it exposes the container, cover image, player
 * wrapper, control bar, included title bar and two texts, and holds ten playback values behind
 * getters. Each setter is abstract, so a subclass decides how a new value is stored, and each
 * getter just returns the protected field. The title bar is an included layout whose binding is
 * nested inside this one.
 */
package com.alex.databinding;

import android.content.BroadcastReceiver;
import android.databinding.ViewDataBinding;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alex.e.bean.live.LiveInfo;
import com.alex.e.view.ty.TyTextView;
import com.alex.e.view.video.LivePlayerWrapper;

public abstract class LivePlayerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LivePlayerWrapper player;

  @NonNull
  public final LinearLayout controlBar;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TyTextView titleText;

  @NonNull
  public final TextView timeText;

  /**
   * Backing fields for the getters below, written by the subclass's setters.
   */
  protected String mPlayUrl;

  protected LiveInfo mLiveInfo;

  protected ConnectivityManager.NetworkCallback mNetworkCallback;

  protected BroadcastReceiver mReceiver;

  /**
   * The int fields default to 0 and mPlaying to false, and the getters report those values until a
   * setter has been called.
   */
  protected int mState;

  protected int mRetryCount;

  protected int mDelay;

  protected int mErrorCode;

  protected int mDuration;

  protected boolean mPlaying;

  protected LivePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View coverLayer, FrameLayout container, ImageView coverImage, LivePlayerWrapper player,
      LinearLayout controlBar, ProgressBar loadingView, TextView loadingText,
      TitleBarBinding titleBar, TyTextView titleText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.coverImage = coverImage;
    this.player = player;
    this.controlBar = controlBar;
    this.titleBar = titleBar;
    // Marks this binding as the container of the title bar binding, so rebind requests from the
    // nested binding are handled through this one.
    setContainedBinding(this.titleBar);
    this.titleText = titleText;
    this.timeText = timeText;
  }

  /**
   * Abstract so that the subclass decides how the value is stored; the getter after it returns
   * whatever was last stored, which is null before any call.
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
