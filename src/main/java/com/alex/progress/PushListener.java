/*
 * Callback that receives a pushed message together with a boolean flag.
 */
package com.alex.progress;

import com.alex.e.bean.misc.PushMessage;

public abstract interface PushListener
{
  public abstract void onPush(PushMessage pushMessage, boolean ignored);
}
