/*
 * Describes a main-screen background image by URL, width and height, plus the souce value. The
 * full constructor sets all four fields in the order given.
 */
package com.alex.e.bean.event;

public class MainBg {
    public String indexmenuviewbg_url;
    public int indexmenuviewbg_w;
    public int indexmenuviewbg_h;
    public int souce;

    public MainBg() {
    }

    public MainBg(String indexmenuviewbg_url, int indexmenuviewbg_w, int indexmenuviewbg_h, int souce) {
        this.indexmenuviewbg_url = indexmenuviewbg_url;
        this.indexmenuviewbg_w = indexmenuviewbg_w;
        this.indexmenuviewbg_h = indexmenuviewbg_h;
        this.souce = souce;
    }
}
