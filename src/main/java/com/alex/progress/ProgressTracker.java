/*
 * Converts byte counts and step counts into whole percentages and shows them as status text on the
 * main thread. Callers register expected bytes with addTotal; each onProgress call then adds its
 * first argument to the tally, while advanceStep counts attachment steps. Both post a Message to a
 * main-looper Handler, which formats the percentage and passes it to the MessageListener when one
 * is set.
 */
package com.alex.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ProgressTracker
  implements ProgressListener
{
  private long totalBytes;
  private long uploadedBytes;
  private MessageListener listener;
  private long lastPercent;

  @Override
  public void onProgress(long total, long current, long remain) {
    // Only the first argument is accumulated; the other two are ignored.
    this.uploadedBytes += total;
    // A zero total reports 100; e.g. 30 of 120 bytes gives 25.
    int percent = totalBytes == 0 ? 100 : (int)(uploadedBytes * 100.0F / totalBytes);
    if (percent > 100) percent = 100;

    // A value lower than the last one is reported as 100 instead of going backwards.
    if (lastPercent > percent) percent = 100;
    lastPercent = percent;

    Message message = Message.obtain();
    message.arg1 = percent;
    message.what = 1;
    handler.sendMessage(message);
  }

  public void addTotal(long total) {
    totalBytes += total;
  }

  public void setListener(MessageListener listener) {
    this.listener = listener;
  }

  public int step = 0;

  // Each attachment counts for three steps
  public void advanceStep(int max)
  {
    Message message = Message.obtain();
    this.step += 1;
    if (step >= max * 3) step = (max * 3);
    // e.g. max 2, step 4 gives 400/6 = 66; calls after the sixth step stay at 100.
    message.arg1 = ((int)(this.step * 100.0F / (max * 3)));
    message.what = 2;
    this.handler.sendMessage(message);
  }

  // what: 1 = publishing progress, 2 = attachment processing progress
  private Handler handler = new Handler(Looper.getMainLooper())
  {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
      case 1:
        if (listener != null)
          listener.setMessage("正在发布(" + msg.arg1 + "%)");
        break;
      case 2:
        if (listener != null)
          listener.setMessage("附件处理中(" + msg.arg1 + "%)");
      }
    }
  };

  public static abstract interface MessageListener
  {
    public abstract void setMessage(CharSequence paramCharSequence);
  }
}
