/*
 * Holds integer ID constants for the views circle and square.
 */
package com.renrelor.widget;

public final class R$id {
  public static int circle=0x7f040000;
  public static int square=0x7f040001;
}
