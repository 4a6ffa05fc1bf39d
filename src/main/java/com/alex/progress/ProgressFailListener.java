/*
 * Progress listener that also receives status text and a failure notification.
 */
package com.alex.progress;

public abstract interface ProgressFailListener extends ProgressListener
{
  public abstract void onStatus(String status);

  public abstract void onFail();
}
