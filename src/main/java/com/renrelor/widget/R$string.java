/*
 * Holds the integer resource ID of the app_name string.
 */
package com.renrelor.widget;

public final class R$string {
  public static int app_name=0x7f030000;
}
