/*
 * Holds a single status integer for the hongbao settings.
 */
package com.alex.e.bean.global;

public class Hongbao {
    public int status;
}
