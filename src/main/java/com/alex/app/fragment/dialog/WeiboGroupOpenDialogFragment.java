/*
 * Shows a bottom-sheet grid of ways to start a new post for targetId, and each entry launches
 * WeiboPublishActivity with its own mode number and request code 200. initView always adds photo
 * and album, adds a video entry when the cached configInfos enables it, adds an edit-last entry
 * while WeiboPublishQueue is non-empty, and adds the red-packet entry last. Taps are routed by the
 * entry's label rather than its position, because the optional entries shift positions. The photo
 * and video entries ask for permissions first and show a toast when they are denied. Every tap
 * dismisses the sheet.
 */
package com.alex.app.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.e.activity.weibo.WeiboPublishActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseBottomSheetFragment;
import com.alex.e.bean.misc.ResBean;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.util.PermissionUtils;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.WeiboPublishQueue;

import java.util.ArrayList;

public class WeiboGroupOpenDialogFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    /**
     * Stores targetId under key "0". onCreate reads it, and it is passed unchanged into every
     * publish intent.
     */
    public static WeiboGroupOpenDialogFragment newInstance(String targetId) {
        Bundle bundle = new Bundle();
        bundle.putString("0", targetId);
        WeiboGroupOpenDialogFragment fragment = new WeiboGroupOpenDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_group_open_dialog;
    }

    private String targetId;
    private RecyclerView menuRecycler;
    private StatefulAdapter<ResBean> menuAdapter;
    private ArrayList menuItems;

    @Override
    protected void initView(View rootView) {
        menuRecycler = (RecyclerView) rootView.findViewById(R.id.recycle_menu);
        ImageView ivClear = rootView.findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);

        GridLayoutManager manager = new GridLayoutManager(getHostActivity(), 4);
        menuRecycler.setLayoutManager(manager);
        menuAdapter = new PublishMenuAdapter();
        menuAdapter.bindToRecyclerView(menuRecycler);

        menuItems = new ArrayList<>();
        menuItems.add(new ResBean("拍照", R.drawable.open_take_photo));
        menuItems.add(new ResBean("从相册选", R.drawable.open_pick_album));
        // The video entry is added only when a cached WeiboConfig exists and isSupportVideoAdd is
        // exactly 1. Its label comes from getVideoAddMenuName at runtime, so the click handler
        // cannot match it by a fixed name.
        WeiboConfig config = RxFastCache.getObject("configInfos", WeiboConfig.class);
        if (config != null && config.isSupportVideoAdd == 1){
            String menuName = config.getVideoAddMenuName();
            menuItems.add(new ResBean(menuName, R.drawable.open_custom));
        }
        // The edit-last entry appears only while the publish queue count is non-zero.
        if (WeiboPublishQueue.getCount() != 0){
            menuItems.add(new ResBean("编辑上次内容", R.drawable.open_edit_last));
        }
        menuItems.add(new ResBean("发红包", R.drawable.open_send_hongbao));

        menuAdapter.setData(menuItems);

        menuAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                super.onItemClick(itemView, position);
                String name = menuAdapter.getData().get(position).name;
                // The fixed labels map to types 0 to 3. The video entry's label matches no case,
                // so it keeps -1 and reaches the default branch. For example, with video enabled
                // and an empty queue the items are 拍照, 从相册选, the video label and 发红包, and tapping
                // position 2 starts the video flow.
                int type = -1;
                switch (name) {
                    case "拍照":
                        type = 0;
                        break;
                    case "从相册选":
                        type = 1;
                        break;
                    case "编辑上次内容":
                        type = 2;
                        break;
                    case "发红包":
                        type = 3;
                        break;
                }
                // The publish mode passed to newPublishIntent is 0 for photo, 1 for album, 3 for
                // edit last, 4 for red packet and 2 for video in the default branch.
                switch (type) {
                    case 0:
                        // Camera and storage permissions are requested before mode 0. A denial
                        // shows a toast and starts nothing.
                        PermissionUtils.requestCameraAndStorage(getHostActivity(), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean b) {
                                if (b) {
                                    // The activity is started for result through the host
                                    // activity, so the result with request code 200 arrives at the
                                    // activity's onActivityResult, not this fragment's.
                                    activity.startActivityForResult(WeiboPublishActivity.newPublishIntent(
                                            getHostActivity(), 0, targetId, null), 200);
                                } else {
                                    ToastUtil.show(getHostActivity().getString(R.string.permission_denied_for_camera));
                                }
                            }
                        });
                        break;
                    case 1:
                        activity.startActivityForResult(WeiboPublishActivity.newPublishIntent(
                                getHostActivity(), 1, targetId, null), 200);
                        break;
                    case 2:
                        activity.startActivityForResult(WeiboPublishActivity.newPublishIntent(
                                getHostActivity(), 3, targetId, null), 200);
                        break;
                    case 3:
                    activity.startActivityForResult(WeiboPublishActivity.newPublishIntent(
                            getHostActivity(), 4, targetId, null), 200);
                        break;
                    default:
                        // Video needs camera, audio and storage permissions before mode 2 starts.
                        PermissionUtils.requestCameraAudioStorage(getHostActivity(), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean b) {
                                if (!b) {
                                    ToastUtil.show(getHostActivity().getString(R.string.permission_denied_for_video));
                                } else {
                                    getHostActivity().startActivityForResult(
                                            WeiboPublishActivity.newPublishIntent(
                                                    getHostActivity(), 2, targetId, null), 200);
                                }
                            }
                        });
                        break;

                }
                // Runs right away, without waiting for either permission callback.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_clear) {
            dismiss();
        }
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomMenuDialog);
        targetId = getArguments().getString("0");
    }

    /**
     * Always draws the icon from the drawable res, because every entry here is a local drawable.
     */
    private static class PublishMenuAdapter extends StatefulAdapter<ResBean> {

        public PublishMenuAdapter() {
            super(R.layout.item_menu_icon, null);
        }

        @Override
        protected void convert(CommonViewHolder h, ResBean item) {
            h.setImageResource(R.id.icon, item.res);
            h.setText(R.id.name, item.name);
            attachItemListeners(h);
        }
    }
}
