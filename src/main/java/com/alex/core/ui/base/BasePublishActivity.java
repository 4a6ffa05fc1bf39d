/*
 * Base screen for composing a post around a three-column grid of items that can be moved, tapped
 * or deleted. onCreate binds views, creates the presenter, restores its state from the intent's
 * "bundle" extra, builds the views and only then calls onViewCreated. The grid uses the
 * presenter's adapter, taps go back to the presenter, and showMessage writes onto the send button.
 */
package com.alex.core.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alex.e.R;
import com.alex.app.adapter.MovableAdapter;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.listener.MessageView;
import com.alex.e.misc.SpaceDecoration;
import com.alex.app.presenter2.ListPresenter;
import com.alex.app.util.DensityUtil;
import com.alex.e.view.ItemTouchCallback;

public abstract class BasePublishActivity<T extends ListPresenter> extends BaseActivityV2
        implements MessageView, View.OnClickListener {
    protected TextView titleView;
    protected T presenter;
    protected RecyclerView recyclerView;
    protected TextView btnSend;
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the change is in place from the start of the base
        // activity's setup.
        disableSwipeBack();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The presenter must exist before initView, because initRecyclerView takes its adapter
        // from presenter.getCallback().
        presenter = createPresenter();
        // Without a "bundle" extra the presenter still gets an empty, non-null Bundle, so
        // restoreState never receives null.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            presenter.restoreState(getIntent().getBundleExtra("bundle"));
        } else {
            presenter.restoreState(new Bundle());
        }
        initView();
        // Called last, after the grid and its listeners are set up.
        presenter.onViewCreated();
    }

    protected abstract T createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void initItemDecoration() {
        // Called after the adapter is set; subclasses can override initItemDecoration to change
        // the spacing.
        recyclerView.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(10.0F), 3));
    }


    protected void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(presenter.getCallback());
        initItemDecoration();
        // The adapter is cast to MovableAdapter for the item touch callback, so getCallback() must
        // return one or this throws ClassCastException.
        MovableAdapter adapter = (MovableAdapter) presenter.getCallback();
        ItemTouchCallback callback =
                new ItemTouchCallback(adapter);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        presenter.getCallback()
                .setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        presenter.onItemSelect(position);
                    }

                    @Override
                    public boolean onItemLongClick(View view, int position) {
                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                });
        presenter.getCallback()
                .setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                        // The delete icon removes the item at that position; any other child view
                        // selects it like a plain tap.
                        if (view.getId() == R.id.iv_delete_dynamic_image) {
                            presenter.remove(position);
                        } else {
                            presenter.onItemSelect(position);

                        }
                    }
                });
        recyclerView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    protected void initView() {
        // The send button gets onClick as its listener, its label and visibility; the left button
        // also goes to onClick and the right one is hidden.
        btnSend = (TextView) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        btnSend.setText("发送");
        btnSend.setVisibility(View.VISIBLE);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.right).setVisibility(View.GONE);
        // Only cached; nothing here sets its text.
        titleView=(TextView)findViewById(R.id.title);
        // Needs the presenter, which onCreate creates before calling initView.
        initRecyclerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showMessage(String message) {
        // A message replaces the send button's label instead of appearing separately.
        btnSend.setText(message);
    }
}
