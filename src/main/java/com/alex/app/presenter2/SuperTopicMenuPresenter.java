/*
 * Backs a weibo super-topic popup: it builds a five-column grid of menu items, fills it with menus
 * and a title, and sends follow or unfollow requests. createView stores the adapter and title view
 * in fields so that setMenus can fill them later. Item taps and successful follow changes are
 * reported back to the WeiboAdapterView.
 */
package com.alex.app.presenter2;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.member.WeiboSuperMenuAdapter;
import com.alex.app.listener.WeiboAdapterView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboSuper;
import com.alex.e.presenter.base.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SuperTopicMenuPresenter extends BasePresenter<WeiboAdapterView> {
    /**
     * Replaced on each createView call, so setMenus fills the most recently built view; while
     * null, setMenus skips it.
     */
    private WeiboSuperMenuAdapter menuAdapter;
    private TextView titleView;
    /**
     * Blocks overlapping follow requests until the previous one terminates.
     */
    private boolean requesting = false;

    public SuperTopicMenuPresenter(WeiboAdapterView view) {
        super(view);
    }

    /**
     * position 0 sends attentionAdd and any other value sends attentionDelete. type is sent as the
     * uid, and position2 is only passed back to onItemChanged on success. A call made while a
     * request is pending is dropped.
     */
    public void toggleAttention(int position, final String type, final int position2) {
        if (requesting) {
            return;
        }
        requesting = true;
        ApiClient.getApiService().postForm(
                "user",
                position == 0 ? "attentionAdd" : "attentionDelete",
                RequestParams.buildParams("uid", type))
                .compose(getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        LogUtil.logDebug(result.toString());
                        // ResultHandler sees every result before the success check.
                        ResultHandler.handleResult(getContext(), result);
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            view.onItemChanged(position2);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        // Cleared on termination whatever the outcome, so a failed request does
                        // not lock out further taps.
                        requesting = false;
                    }
                });
    }

    public View createView(Context activity2) {
        RecyclerView recyclerView;
        View view = LayoutInflater.from(activity2).inflate(R.layout.popwindow_weibo_super_menu, null);
        recyclerView = view.findViewById(R.id.list_weibo_menu);
        titleView = view.findViewById(R.id.tv_title);
        menuAdapter = new WeiboSuperMenuAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter2, View view2, int position) {
                // A tap on a whole item is reported through onItemChildClick with the adapter, the
                // item view and its position.
                SuperTopicMenuPresenter.this.view.onItemChildClick(adapter2, view2, position);
            }
        });
        return view;
    }

    /**
     * Calling it again replaces both the data and the title; before createView has run it changes
     * nothing.
     */
    public void setMenus(List<WeiboSuper.MenusBean> list, String str) {
        if (menuAdapter != null) {
            menuAdapter.setData(list);
        }
        if (titleView != null) {
            titleView.setText(str);
        }
    }

}
