/*
 * Lists the AsyncImageView attribute IDs; each index constant points into that array.
 */
package com.renrelor.widget;

public final class R$styleable {
  public static final int[] AsyncImageView={
    0x7f010000, 0x7f010001
  };
  public static int AsyncImageView_defDrawable=1;
  public static int AsyncImageView_shape=0;
}
