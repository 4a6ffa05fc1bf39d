/*
 * Tracker variant that reports one overall percentage through BusPoster instead of a message
 * listener. It keeps its own byte totals, step count and last percentage, so the parent's counters
 * and listener stay unused. Attachment steps map to 0-50, uploaded bytes to 50-95, and
 * reportPercent scales a caller-given fraction to 0-95.
 */
package com.alex.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alex.app.util.BusPoster;

public class UploadProgressTracker extends ProgressTracker
{
  /**
   * Separate from the parent's counters, which are private and cannot be reached from here.
   */
  private long totalBytes2;
  private long uploadedBytes2;
  private long lastPercent2;

  @Override
  public void onProgress(long total, long current, long remain) {
    this.uploadedBytes2 += total;
    int percent = totalBytes2 == 0 ? 100 : (int)(uploadedBytes2 * 100.0F / totalBytes2);
    if (percent > 100) percent = 100;

    if (this.lastPercent2 > percent) percent = 100;
    this.lastPercent2 = percent;

    Message message = Message.obtain();
    // Scaled to 0-45; e.g. 60% gives 60*45/100 = 27, which the handler posts as 77.
    message.arg1 = (percent * 45 / 100);
    message.what = 1;
    handler2.sendMessage(message);
  }

  @Override
  public void addTotal(long total) {
    this.totalBytes2 += total;
  }

  public int step2 = 0;

  @Override
  public void advanceStep(int max)
  {
    Message message = Message.obtain();
    this.step2 += 1;
    if (step2 >= max * 3) this.step2 = (max * 3);
    // Halved so steps fill 0-50; e.g. max 1, step 2 gives 66/2 = 33.
    message.arg1 = ((int)(this.step2 * 100.0F / (max * 3)) / 2);
    message.what = 2;
    this.handler2.sendMessage(message);
  }

  public void reportPercent(long percent, long total)
  {
    // Long division, so a zero total throws ArithmeticException; e.g. 40 of 80 gives 3800/80 = 47.
    int result = (int)(percent * 95L / total);
    Message message = Message.obtain();
    message.arg1 = result;
    message.what = 3;
    this.handler2.sendMessage(message);
  }

  // Upload progress (what 1) is shifted into the 50-95 range of the overall percentage
  private Handler handler2 = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
      case 1:
        BusPoster.postWeiboPublishPercent(msg.arg1 + 50);
        break;
      case 3:
        BusPoster.postWeiboPublishPercent(msg.arg1);
        break;
      case 2:
        BusPoster.postWeiboPublishPercent(msg.arg1);
      }
    }
  };
}
