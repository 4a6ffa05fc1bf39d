/*
 * Empty class, with no fields or methods.
 */
package com.alex.e.bean.weibo;

public class WeiboVoice {
}
