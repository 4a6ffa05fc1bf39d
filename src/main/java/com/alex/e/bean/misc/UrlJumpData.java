/*
 * Pairs a url string with a title string.
 */
package com.alex.e.bean.misc;

public class UrlJumpData {
    public String url;
    public String title;
}
