/*
 * Two strings, money and type, both kept as text rather than numbers.
 */
package com.alex.e.bean.live;

public class ExtraParams {

    public String money;
    public String type;
}
