/*
 * Progress dialog that fills the tracker's message-listener role through ProgressDialog's own
 * inherited setMessage(CharSequence).
 */
package com.alex.progress;

import android.app.ProgressDialog;
import android.content.Context;

public class MessageProgressDialog extends ProgressDialog
  implements ProgressTracker.MessageListener
{
  public MessageProgressDialog(Context context)
  {
    super(context);
  }
}
