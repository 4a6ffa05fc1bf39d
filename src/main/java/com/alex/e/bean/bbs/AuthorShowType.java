/*
 * Pairs a display name with an int value.
 */
package com.alex.e.bean.bbs;

public class AuthorShowType {
    public String name;
    public int value;
}
