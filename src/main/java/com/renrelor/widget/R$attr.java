/*
 * Holds integer resource IDs for the attributes shape and defDrawable.
 */
package com.renrelor.widget;

public final class R$attr {
  public static int shape=0x7f010000;
  public static int defDrawable=0x7f010001;
}
