/*
 * Wraps a list of entries, each holding one content string.
 */
package com.alex.e.bean.im;

import java.util.List;

public class Commons {
    public List<CommonWords> list;

    public class CommonWords{
        public String content;
    }
}
