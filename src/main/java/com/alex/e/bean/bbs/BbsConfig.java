/*
 * Serializable forum home config: top title, right push text, an int show flag for it and a list
 * of tabs.
 */
package com.alex.e.bean.bbs;

import com.alex.e.bean.misc.Bean;

import java.io.Serializable;
import java.util.List;

public class BbsConfig implements Serializable {

    public String top_title;
    public String right_push_text;
    public int is_show_right_push;
    public List<Bean> tab;
}
