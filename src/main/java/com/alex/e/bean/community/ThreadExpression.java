/*
 * A version number paired with a list of Expression entries.
 */
package com.alex.e.bean.community;

import java.util.List;

public class ThreadExpression {
    public int version;
    public List<Expression> infos;
}
