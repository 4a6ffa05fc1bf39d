/*
 * Callback that reports a Result object on either success or failure.
 */
package com.alex.progress;

import com.alex.e.bean.misc.Result;

public interface ResultCallback
{
  void onSuccess(Result result);

  void onFailure(Result result);
}
