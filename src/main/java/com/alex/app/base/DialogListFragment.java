/*
 * Bottom sheet that lists DialogListBean names and reports the tapped item as JSON inside a
 * FragCallback with code 0, then closes; the cancel view closes it with no result. Items travel
 * through the fragment arguments: newInstance stores them, onCreate reads them back, and initView,
 * called later from onCreateDialog, hands them to the adapter.
 */
package com.alex.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.util.JsonUtil;
import com.alex.e.activity.weibo.WeiboPublishActivity;
import com.alex.e.bean.misc.DialogListBean;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.fragment.weibo.WeiboPublishHongbaoFragment;

import java.util.ArrayList;

public class DialogListFragment extends BaseBottomSheetFragment implements View.OnClickListener {
    private ArrayList<DialogListBean> items;
    private DialogListAdapter adapter;

    public static DialogListFragment newInstance(ArrayList<DialogListBean> items) {
        Bundle args = new Bundle();
        // Key "0" must match the key onCreate reads.
        args.putParcelableArrayList("0", items);
        DialogListFragment fragment = new DialogListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_list;
    }

    @Override
    protected void initView(View contentView) {
        ((TextView) contentView.findViewById(R.id.ivCancel)).setOnClickListener(this);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DialogListAdapter();
        adapter.bindToRecyclerView(mRecyclerView);
        // items is already set here because onCreate runs before the dialog and its views are
        // created.
        adapter.setNewData(items);
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                super.onItemClick(view, i);
                DialogListBean item = adapter.getItem(i);
                // Hosts are checked in order: WeiboPublishActivity, then
                // WeiboPublishHongbaoFragment as parent, then any activity implementing
                // FragCallbackListener. With none of these the tap only dismisses.
                if (getActivity() instanceof WeiboPublishActivity) {
                    ((WeiboPublishActivity) getActivity()).onDialogResult(new FragCallback(0, JsonUtil.toJsonString(item)));
                } else if (getParentFragment() instanceof WeiboPublishHongbaoFragment) {
                    ((WeiboPublishHongbaoFragment) getParentFragment()).onDialogResult(new FragCallback(0, JsonUtil.toJsonString(item)));
                } else if (getActivity() instanceof FragCallbackListener) {
                    ((FragCallbackListener) getActivity()).onDialogResult(new FragCallback(0, JsonUtil.toJsonString(item)));
                }
                // Dismisses after every tap, whether or not a host received the result.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view has this listener, so any click here just closes the sheet.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created for the theme to apply, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.SimpleSocialTheme_BottomSheetDialog);
        // getArguments is non-null only when the fragment was made through newInstance; otherwise
        // this line throws NullPointerException.
        this.items = getArguments().getParcelableArrayList("0");
    }

    private static class DialogListAdapter extends StatefulAdapter<DialogListBean> {
        public DialogListAdapter() {
            super(R.layout.dialog_list_item, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, DialogListBean item) {
            // The divider is hidden for the first row only, so lines appear between items.
            holder.setVisible(R.id.line, holder.getPosition() != 0);
            holder.setTextOrHide(R.id.tv_name, item.name);
            attachItemListeners(holder);
        }
    }
}
