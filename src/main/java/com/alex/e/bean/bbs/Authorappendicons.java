/*
 * Serializable icon entry with image URL, link URL and width ratio.
 */
package com.alex.e.bean.bbs;

import java.io.Serializable;

public class Authorappendicons implements Serializable {

    public String icon_url;
    public String link_url;
    public float width_ratio_num;
}
