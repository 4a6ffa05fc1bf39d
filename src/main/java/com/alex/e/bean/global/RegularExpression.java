/*
 * Holds one at-mention pattern as plain text, not as a compiled Pattern.
 */
package com.alex.e.bean.global;

public class RegularExpression {
    public String at_pattern;
}
