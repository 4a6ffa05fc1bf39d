/*
 * Fragment host for a post thread that reports whether a load is running and accepts loading,
 * error, message, toast, empty, post list and post-result updates.
 */
package com.alex.weibo.presenter;

import java.util.List;

import com.alex.e.bean.bbs.PostBean;
import com.alex.e.bean.community.PostThreadResult;
import com.alex.e.presenter.base.FragmentHost;

public interface PostThreadView extends FragmentHost {
    boolean isLoading();

    void onError(String message);

    void showMessage(String error);

    void showToast(String message);

    void hideLoading();

    void showEmpty();

    void showPosts(List<PostBean> body);

    void showPostResult(PostThreadResult body);
}
