/*
 * Handles actions on a friend list: it cancels a friendship, follows or unfollows a user, and
 * shows a popup menu for picking a gender filter. The two network methods send a request through
 * ApiClient. When the result action is "operate_prompt_success", they call back the ResultView
 * with the uid and list position they were given, so the view can update that row. The gender menu
 * does not make a request; it passes the chosen filter value to the same view.
 */
package com.alex.app.presenter2;

import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.util.RxSchedulers;
import com.alex.e.bean.chat.Friend;
import com.alex.e.bean.misc.Result;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.ResultView;

import java.util.HashMap;

public class FriendListPresenter extends BasePresenter<ResultView> {
    /**
     * Created on the first showGenderFilterMenu call and reused afterwards, so its click listener
     * is attached only once.
     */
    private PopupMenu menu;
    /**
     * Set while a follow request is in flight so followUser ignores repeated taps; cancelFriend
     * does not check it.
     */
    private boolean requesting;

    public FriendListPresenter(ResultView view) {
        super(view);
    }

    public void cancelFriend(final Friend friend, final int position) {
        ApiClient.getApiService().queryResult("user","friendCancel", RequestParams.buildParams("fuid",friend.uid))
                .compose(getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getContext()) {
                    @Override
                    public void next(Result result) throws Exception {
                        // Any other action leaves the view untouched; the position comes back
                        // unchanged so the caller can locate the row.
                        if (TextUtils.equals(result.action,"operate_prompt_success"))
                            view.showMessage(friend.uid,position);
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    public void followUser(int type, final String uid, final int position,final int source) {
        // A call made while another is pending returns at once, so that call is dropped rather
        // than queued.
        if (requesting)return;
        requesting = true;
        HashMap<String,String> map = RequestParams.buildParams("uid",uid);
        // source 1 tags the request as coming from the fan list, 2 from the attention list, and
        // any other value sends only uid. E.g. followUser(0, "42", 3, 1) posts attentionAdd with
        // uid=42 and from_view_page=my_user_fan_list.
        if (source == 1) {
            map.put("from_view_page","my_user_fan_list");
        } else if (source == 2) {
            map.put("from_view_page","my_user_attent_list");
        }
        // type 0 follows; every other value unfollows.
        ApiClient.getApiService().postForm(
                "user",
                type == 0 ? "attentionAdd" : "attentionDelete",
                map)
                .compose(getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getContext()) {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action,"operate_prompt_success"))
                        view.showResult(uid,position,source);
                    }
                })
                .subscribe(new NoopSubscriber<Result>(){
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        // Cleared here rather than in the success branch, so a failed or rejected
                        // request also unblocks the next call.
                        requesting = false;
                    }
                });
    }

    public void showGenderFilterMenu(View view) {
        if (menu == null) {
            menu = new PopupMenu(view.getContext(), view);
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Matching is by title text, so these cases must stay identical to the strings
                    // added below; an unmatched title does nothing.
                    switch (item.getTitle().toString()) {
                        case "性别不限":
                            // The no-limit entry passes an empty string; the other two pass a
                            // single-character gender value.
                            FriendListPresenter.this.view.showError("");
                            break;
                        case "只看帅哥":
                            FriendListPresenter.this.view.showError("男");
                            break;
                        case "只看美女":
                            FriendListPresenter.this.view.showError("女");
                            break;
                    }
                    return true;
                }
            });
        }
        // Clearing first keeps repeated calls from stacking duplicate items on the reused menu.
        menu.getMenu().clear();
        menu.getMenu().add("性别不限");
        menu.getMenu().add("只看美女");
        menu.getMenu().add("只看帅哥");
        menu.show();

    }
}
