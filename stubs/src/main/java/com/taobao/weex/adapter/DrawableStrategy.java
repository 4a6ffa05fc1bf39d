// Stand-in for the Weex SDK (needs its native JS engine and renderer, not served here).
package com.taobao.weex.adapter;

public class DrawableStrategy {
}
