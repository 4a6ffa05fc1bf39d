/*
 * Adds no members; it only extends WeiboPageView, which is itself an empty BaseView extension.
 */
package com.alex.app.listener;

public interface LoadingView extends WeiboPageView {
}
