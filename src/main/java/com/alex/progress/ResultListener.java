/*
 * Single-method callback that delivers one Result object when an operation ends.
 */
package com.alex.progress;

import com.alex.e.bean.misc.Result;

public abstract interface ResultListener
{
  public abstract void onResult(Result paramResult);
}
