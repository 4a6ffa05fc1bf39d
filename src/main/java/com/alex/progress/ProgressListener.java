/*
 * Single-method callback through which transfer code reports progress as three long values.
 */
package com.alex.progress;

public abstract interface ProgressListener
{
  public abstract void onProgress(long precent, long total, long totalRead);
}
