/*
 * Shows a paged list of users who liked a thread or reply (mode 0) or rewarded it (any other
 * mode). Mode, thread id, reward data and reply id come from the arguments in onCreate. The list
 * hooks supply the request (buildParams), turn each JSON response into rows and the next page key
 * (parseResult), and draw each row (LikeListAdapter.convert). In like mode a cancel button sends a
 * praise-cancel request, posts a bus event and finishes the host activity, with cancelPending
 * blocking repeat sends. In reward mode the action opens the reward page, and returning from it
 * refreshes the list.
 */
package com.alex.e.fragment.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.util.BusPoster;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RichTextUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.bean.bbs.PingList;
import com.alex.e.bean.bbs.PingListBean;
import com.alex.e.bean.community.Dashang;
import com.alex.e.bean.misc.Result;
import com.flyco.roundview.RoundTextView;

import java.util.HashMap;
import java.util.List;

public class ThreadDetailLikeListFragment extends BaseAdapterListFragment<PingList, ThreadDetailLikeListFragment.LikeListAdapter> {
    /**
     * Row layout depends on the enclosing fragment's mode field, read each time a row is bound.
     */
    public class LikeListAdapter extends StatefulAdapter<PingList> {
        public LikeListAdapter() {
            super(R.layout.item_author_list, null);
        }

        @Override
        protected void convert(CommonViewHolder viewHolder, PingList mPingList) {
            viewHolder.loadImage(R.id.icon, mPingList.getIcon());
            viewHolder.setTextOrFallback( R.id.tv_name, mPingList.getUsername(), mPingList.getUserremarkname());
            viewHolder.setGenderIcon(R.id.iv_gender, mPingList.getGender());

            // Mode 0 rows fill the record tail, client, time and points label; any other mode
            // fills only the description and time.
            if (mode == 0) {
                //赞列表
                if (!TextUtils.isEmpty(mPingList.getRecord())) {
                    // The record is shown as rich text, and LinkMovementMethod is set so that
                    // clickable spans in it respond to taps.
                    viewHolder.setVisible(R.id.tv_like_tail, true);
                    TextView mTvReply = viewHolder.getView(R.id.tv_like_tail);
                    mTvReply.setMovementMethod(LinkMovementMethod.getInstance());
                    mTvReply.setText(RichTextUtils.buildPostText(mContext, mPingList.getRecord(), mTvReply.getPaint().getFontMetricsInt(null), null, false));
                } else {
                    // Hiding is needed because rows are reused, so a row first bound with a record
                    // would otherwise keep its tail visible.
                    viewHolder.setVisible(R.id.tv_like_tail, false);
                }
                viewHolder.setTextOrHide(R.id.tv_client, mPingList.getFrommob());
                viewHolder.setText(R.id.tv_time, mPingList.getPingdate());
                // The color comes as a string from each row's data and is applied before the label
                // text on the same view.
                viewHolder.setTextColorFromString(R.id.tv_like, mPingList.getIntegral_descr_color());
                viewHolder.setText(R.id.tv_like, mPingList.getIntegral_descr());
            } else {
                //打赏列表
                viewHolder.setText(R.id.tv_like, mPingList.getDescr());
                viewHolder.setText(R.id.tv_time, mPingList.getTime());
            }
            bindItemListeners(viewHolder, true, R.id.icon, R.id.tv_name);
        }
    }

    /**
     * 0 selects the like list; convert, buildParams and onActionClick treat every other value as
     * the reward list.
     */
    private int mode;
    private String threadId;
    /**
     * When non-empty, the list request and the cancel request target this reply instead of the
     * whole thread.
     */
    private String postId;
    /**
     * Read only in onActionClick, for its url.
     */
    private Dashang reward;
    //顶部描述
    private TextView topDescrView;

    @BindView(R.id.tv_canel)
    RoundTextView tvCanel;
    /**
     * Stays true while a cancel request is in flight, and is cleared in the subscriber's
     * onTerminate so the user can send another.
     */
    public boolean cancelPending = false;


    /**
     * The keys "0" to "3" must match those read in onCreate, or the fragment falls back to mode 0
     * and null ids.
     */
    public static ThreadDetailLikeListFragment newInstance(int mode, String threadId, Parcelable reward,String postId) {
        Bundle args = new Bundle();
        args.putInt("0", mode);
        args.putString( "1",threadId);
        args.putParcelable( "2",reward);
        args.putString( "3",postId);
        ThreadDetailLikeListFragment fragment = new ThreadDetailLikeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<PingList> parseResult(int what, Result value) {
        PingListBean listBean = JsonUtil.parseObject(value.value, PingListBean.class);
        // Stores the server's next page key for the following load.
        setPageKey(listBean.next_page);
        // topDescrView is null until addHeaderView runs from initAdapter, and an empty description
        // leaves the previous header text in place.
        if (topDescrView != null && !TextUtils.isEmpty(listBean.top_descr)) {
            //如果顶部描述不为空,则显示
            topDescrView.setText(listBean.top_descr);
        }
        return listBean.list;
    }

    @Override
    public void onActionClick() {
        // Only reward mode has an action, and request code 400 is the one onActivityResult checks.
        if (mode == 1) {
            //打赏：打开打赏链接
            startActivityForResult(WebViewActivity.newIntent(getContext(),reward.url),400);
        }
    }

    /**
     * 添加顶部View
     */
    public void addHeaderView() {
        // Inflated with no parent and then added to the adapter as a header, so it scrolls with
        // the rows.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_listview_header, null);
        // Kept so that parseResult can fill in the top description later.
        topDescrView = view.findViewById(R.id.tv_head);
        adapter2.addHeaderView(view);
    }

    /**
     * 取消赞
     */
    public void cancelPraise() {
        // Drops taps while an earlier cancel is still pending.
        if (cancelPending) {
            return;
        }
        cancelPending = true;
        HashMap<String, String> params;
        // Example: postId "12" gives pid=12, module "posts" and action "praiseCancel"; an empty
        // postId gives tid, "thread" and "threadPraiseCancel".
        if (!TextUtils.isEmpty(postId)) {
            //有回复id时，取消的是回复的赞
             params = RequestParams.buildParams("pid", postId);
        }else{
             params = RequestParams.buildParams("tid", threadId);
        }
        // bindToLifecycle ties the request to this fragment's lifecycle, and the scheduler
        // transformer delivers the result on the main thread so the activity can be finished.
        ApiClient.getApiService().queryResult(!TextUtils.isEmpty(postId) ? "posts" : "thread", !TextUtils.isEmpty(postId) ? "praiseCancel" : "threadPraiseCancel",
                params).compose(this.<Result>bindToLifecycle())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getHostActivity()) {
                    @Override
                    public void next(Result info) throws Exception {
                            // Broadcasts the same action name as a tag, with the reply id or
                            // thread id, before closing the host activity.
                            BusPoster.postTagValue(!TextUtils.isEmpty(postId) ? "praiseCancel": "threadPraiseCancel", !TextUtils.isEmpty(postId) ? postId : threadId);
                        ThreadDetailLikeListFragment.this.getHostActivity().finish();
                    }
                }).subscribe(new NoopSubscriber<Result>(){
            @Override
            public void onTerminate() {
                super.onTerminate();
                // Resets the guard once the request terminates.
                cancelPending = false;
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The cancel button is only made visible for the like list; in other modes it keeps its
        // layout visibility.
        if (mode == 0) {
            //赞列表时,显示取消赞按钮
            tvCanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // Example: mode 0, thread "5", no reply gives c=thread, a=pingList, tid=5; a reply id adds
        // pid. The reward branch differs only in the action name.
        if (mode == 0) {
            HashMap<String, String> request = RequestParams.buildParams("c", "thread", "a", "pingList", "tid", threadId);
            if (!TextUtils.isEmpty(postId)) {
                request.put("pid", postId);
            }
            return request;
        } else {
            HashMap<String, String> request = RequestParams.buildParams("c", "thread", "a", "daShangList", "tid", threadId);
            if (!TextUtils.isEmpty(postId)) {
                request.put("pid", postId);
            }
            return request;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list after returning from the reward page, whatever the result code.
        if (mode == 1 && requestCode == 400) {
            //从打赏页面返回，刷新数据
            refresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing mode defaults to 0, the like list.
        mode = getArguments().getInt("0", 0);
        threadId = getArguments().getString("1");
        reward = getArguments().getParcelable("2");
        postId = getArguments().getString("3");
    }



    @Override
    protected void initAdapter() {
        // The adapter must exist before addHeaderView, which attaches the header to adapter2.
        adapter2 = new LikeListAdapter();
        addHeaderView();
        adapter2.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows whose uid is "0" do not open a personal page.
                if (!TextUtils.equals(adapter2.getData().get(position).getUid(), "0")) {
                    startActivity(PersonalCenterActivity.newUserIntent(getContext(), adapter2.getData().get(position).getUid()));
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }
    /**
     * Click wiring for this handler lives in the matching view-binding class.
     */
    @OnClick({R.id.tv_canel})
    public void onViewClicked() {
        cancelPraise();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_list_only;
    }
}
