/*
 * Shows a bottom-sheet list of the Weibo groups the user has joined and hands the chosen group
 * back to the publishing screen. initView wires a vertical RecyclerView to a WeiboGroupAdapter and
 * starts loadGroups, which fills the adapter when the server answers with "display_success".
 * Tapping a row's card serialises that group to JSON and passes it to a WeiboPublishActivity host
 * as a FragCallback with code 2, then dismisses. The clear icon and onClick only dismiss.
 */
package com.alex.app.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.weibo.WeiboPublishActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseBottomSheetFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboGroupDetail;
import com.alex.e.bean.weibo.WeiboGroupList;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;

public class WeiboGroupDialogFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    private WeiboGroupAdapter adapter;

    /**
     * Attaches an empty argument Bundle, so a fragment recreated by the system still has non-null
     * arguments.
     */
    public static WeiboGroupDialogFragment newInstance() {
        final Bundle args = new Bundle();
        final WeiboGroupDialogFragment fragment = new WeiboGroupDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the sheet without stacking copies and returns the fragment. The context must be a
     * FragmentActivity because it is cast directly.
     */
    public static WeiboGroupDialogFragment show2(Context context) {
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager fm = activity.getSupportFragmentManager();
        // Reuses an instance already registered under the tag, so a second call returns the live
        // sheet instead of adding another.
        WeiboGroupDialogFragment fragment = (WeiboGroupDialogFragment) fm.findFragmentByTag("WeiboPublishGroupDialogFragment");
        if (fragment == null) {
            fragment = WeiboGroupDialogFragment.newInstance();
        }
        // The isAdded check avoids adding a fragment that is already added.
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        if (!activity.isFinishing() && fragment != null && !fragment.isAdded()) {
            fm.beginTransaction().add(fragment, "WeiboPublishGroupDialogFragment").commitAllowingStateLoss();
        }

        return fragment;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is stored in the field here because the click listener below and loadGroups
        // both read it.
        recyclerView.setAdapter(adapter = new WeiboGroupAdapter());
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }

            @Override
            public void onItemClick(View v, int position) {
                WeiboGroupDetail groupDetail = adapter.getItem(position);
                // Only the card view has click listeners bound (see convert), so clicks from other
                // child views are ignored.
                if (v.getId() == R.id.cardView) {
                    // The result only reaches a WeiboPublishActivity host; under any other host
                    // the sheet still closes but nothing is delivered.
                    if (getHostActivity() instanceof WeiboPublishActivity) {
                        ((WeiboPublishActivity) getHostActivity()).onDialogResult(new FragCallback(2, JsonUtil.toJsonString(groupDetail)));
                    }
                    dismiss();
                }
            }
        });
        // The clear icon goes through this fragment's onClick, which dismisses.
        view.findViewById(R.id.iv_clear).setOnClickListener(this);
        loadGroups();
    }

    /**
     * 加载我加入的群组
     */
    public void loadGroups() {
        // Requests the "weibogroup"/"joinList" result, moved to the IO thread and back to the main
        // thread by the transformer. Only a "display_success" reply with a non-null list replaces
        // the adapter data. Any other reply leaves the current rows unchanged.
        ApiClient.getApiService().getResult("weibogroup", "joinList")
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getHostActivity()) {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "display_success")) {
                            WeiboGroupList groupList = JsonUtil.parseObject(result.value, WeiboGroupList.class);
                            if (groupList != null && groupList.list != null) {
                                adapter.setNewData(groupList.list);
                            }
                        }
                    }
                }).subscribe(new NoopSubscriber<Result>() {
            // Adds nothing beyond the base termination handling; the rows are filled in doOnNext
            // above.
            @Override
            public void onTerminate() {
                super.onTerminate();
            }
        });
    }

    /**
     * Starts with null data, so the list is empty until loadGroups delivers. Each row shows the
     * icon, the name and counts with Chinese suffixes, e.g. 12 becomes "12位成员".
     */
    private static class WeiboGroupAdapter extends StatefulAdapter<WeiboGroupDetail> {

        public WeiboGroupAdapter() {
            super(R.layout.item_weibo_group_dialog, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, WeiboGroupDetail groupDetail) {
            holder.loadImage(R.id.iv_icon, groupDetail.getImageurl());
            holder.setText(R.id.tv_name, groupDetail.getName());
            holder.setText(R.id.tv_members, groupDetail.getMembertotalnum() + "位成员");
            holder.setText(R.id.tv_dynamic_count, groupDetail.getMaintotalnum() + "篇动态");
            // Binding the click on the card view is what makes onItemClick fire with v.getId()
            // equal to R.id.cardView.
            bindClickListeners(holder, R.id.cardView);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, for the dark dialog theme
        // to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dark_Dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_weibo_group;
    }
}
