/*
 * Holds the integer resource ID of the ic_launcher drawable.
 */
package com.renrelor.widget;

public final class R$drawable {
  public static int ic_launcher=0x7f020000;
}
