/*
 * Lists a user's timeline entries in a paged list and hands the screen logic to TimelinePresenter.
 * The presenter is built in onCreate from the fragment arguments and supplies the request
 * parameters, while parseResult turns each reply into items plus the next page key. Item taps are
 * routed by the clicked view's id to the presenter. The shared-element helpers scroll back to the
 * clicked item and restart the postponed transition once it is laid out.
 */
package com.alex.e.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alex.e.R;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.adapter.timeline.TimelineAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.ContentList;
import com.alex.e.bean.user.Timeline;
import com.alex.app.presenter.PraisePresenter;
import com.alex.app.listener.FloatingView;
import com.alex.app.presenter2.TimelinePresenter;
import com.alex.app.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class TimelineListFragment extends BaseAdapterListFragment<Timeline, TimelineAdapter> implements FloatingView {

    private TimelinePresenter presenter;

    public TimelineListFragment() {
    }

    /**
     * Stores the user id under key "0" and the filter type under key "1"; the presenter is given
     * these arguments in onCreate.
     */
    public static TimelineListFragment newInstance(String userId, int filterType) {
        Bundle args = new Bundle();
        args.putString("0", userId);
        args.putInt("1", filterType);

        TimelineListFragment fragment = new TimelineListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The like state is toggled only when showRedAll is true; otherwise the call has no effect.
     */
    private void applyItemSelection(PraisePresenter.PraiseType type, int position, boolean showRedAll) {
        if (showRedAll) {
            adapter2.toggleLike(type, position);
        }
    }

    /**
     * Records next_page as the page key for the following request and returns this page's list.
     */
    @Override
    protected List<Timeline> parseResult(int action, Result result) {
        ContentList resultContentList = JsonUtil.parseObject(result.value, ContentList.class);
        setPageKey(resultContentList.next_page);
        return resultContentList.list;
    }

    @Override
    protected void onPostponedEnter(Bundle data, int layoutResources) {
        // Scrolls to the item that was clicked before leaving, then waits for the next pre-draw
        // pass. The listener removes itself so it runs only once, and it starts the postponed
        // enter transition only after a fresh layout has been requested.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(adapter2.getClickPosition());
            mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mRecyclerView.requestLayout();
                    getHostActivity().supportStartPostponedEnterTransition();
                    return true;
                }
            });
        }
    }

    @Override
    protected View findSharedView(int position) {
        return adapter2.getPhotoView(position);
    }

    @Override
    protected void initData() {
        // The shared-element callback is set up after the base data setup.
        super.initData();
        setupSharedElementCallback();
    }

    @Override
    public void onFloatingItem(PraisePresenter.PraiseType type, int i, boolean showRedAll) {
        applyItemSelection(type, i, showRedAll);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        return presenter.buildListParams();
    }

    /**
     * The presenter must exist before buildParams is called, or that call throws
     * NullPointerException.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TimelinePresenter(this);
        presenter.restoreState(getArguments());
    }

    @Override
    protected void initAdapter() {

        adapter2 = new TimelineAdapter();

        // Clicks are told apart by view id: the content text, the relation button and the option
        // button each pass the tapped item to the presenter, and other ids do nothing.
        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                Timeline timeline = adapter2.getItem(position);

                switch (view.getId()) {
                    case R.id.contentText:
                        presenter.openRelatedContent(timeline);
                        break;

                    case R.id.relationButton:
                        presenter.handleRelationClick(timeline, position);
                        break;

                    case R.id.postOptionButton:
                        presenter.showMoreDialog(timeline);
                        break;
                }
            }
        });

    }

}
