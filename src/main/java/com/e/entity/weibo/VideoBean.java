package com.e.entity.weibo;

/**
 * Has no fields or methods; parsing into it keeps nothing.
 */
public class VideoBean {
}
