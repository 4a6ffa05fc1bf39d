/*
 * Shows a bottom sheet for a WeiboGroupDetail with two four-column icon grids: group operations
 * taken from the detail's operate menus, and a fixed row of share targets. The detail arrives as a
 * JSON string under argument "0" and is parsed in onCreate, and initView reads it to build the
 * group grid. Tapping a group entry either asks the user to confirm leaving the group, which sends
 * a leave request, or opens the entry's page URL through UrlRouter. Tapping a share entry copies
 * the share link or passes the detail's share data to ShareUtil. Every item tap and the clear icon
 * dismiss the sheet.
 */
package com.alex.app.fragment.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseBottomSheetFragment;
import com.alex.e.R;
import com.alex.e.bean.misc.ResBean;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weex.WeexResult;
import com.alex.e.bean.weibo.WeiboGroupDetail;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppHelper;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.UrlRouter;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends BaseBottomSheetFragment implements View.OnClickListener {


    /**
     * Takes the group as a JSON string; onCreate parses it into a WeiboGroupDetail with JsonUtil.
     */
    public static ShareDialogFragment newInstance(String groupJson) {
        Bundle bundle = new Bundle();
        bundle.putString("0", groupJson);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView groupRecycler, shareRecycler;
    private StatefulAdapter<ResBean> groupAdapter, shareAdapter;
    /**
     * Raw lists that hold ResBean items, one list for each adapter.
     */
    private ArrayList groupMenuItems, shareItems;
    private WeiboGroupDetail groupDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_dialog;
    }

    @Override
    protected void initView(View rootView) {
        groupRecycler = (RecyclerView) rootView.findViewById(R.id.recycle_group_menu);
        shareRecycler = (RecyclerView) rootView.findViewById(R.id.recycle_share_menu);
        ImageView ivClear = rootView.findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);

        // Each grid gets its own GridLayoutManager, because one layout manager cannot be attached
        // to two RecyclerViews.
        GridLayoutManager manager = new GridLayoutManager(getHostActivity(), 4);
        groupRecycler.setLayoutManager(manager);
        groupAdapter = new ShareMenuAdapter();
        groupAdapter.bindToRecyclerView(groupRecycler);

        GridLayoutManager manager1 = new GridLayoutManager(getHostActivity(), 4);
        shareRecycler.setLayoutManager(manager1);
        shareAdapter = new ShareMenuAdapter();
        shareAdapter.bindToRecyclerView(shareRecycler);

        groupMenuItems = new ArrayList<>();
        // Each WeexResult becomes a ResBean carrying its name, icon URL and page URL. Because
        // iconurl is set, ShareMenuAdapter loads these icons from the URL.
        List<WeexResult> weexResults = groupDetail.getOperatemenus();
        for (int i = 0; i < weexResults.size(); i++) {
            groupMenuItems.add(new ResBean(weexResults.get(i).name, weexResults.get(i).iconurl, weexResults.get(i).pageurl));
        }
        groupAdapter.setData(groupMenuItems);
        groupAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                super.onItemClick(itemView, position);
                ResBean bean = groupAdapter.getData().get(position);
                if (bean != null) {
                    // An entry whose page URL contains the logout marker is not routed. It raises
                    // a confirm alert on the host activity, and only that alert's listener calls
                    // leaveGroup with the group id.
                    if (bean.pageurl.contains("suipai-group-member-logout")) {
                        DialogUtils.showAlert(getHostActivity(), "确定退出圈子吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                leaveGroup(groupDetail.getId());
                            }
                        });
                    } else {
                        // When UrlRouter returns null for a URL, nothing is started.
                        Intent intent = UrlRouter.buildIntent(getHostActivity(), bean.pageurl);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
                // Runs after every tap, including the logout case, where the confirm alert is
                // already showing. The alert belongs to the host activity, so it stays up after
                // the sheet closes.
                dismiss();
            }
        });

        shareItems = new ArrayList<>();
        // The order matters. shareTypeOf maps positions 0 to 4 to platforms, so the first five
        // entries must stay in this order. The sixth entry, 复制链接, is handled by its name instead.
        shareItems.add(new ResBean("微信好友", R.drawable.share_wechat_friend_big));
        shareItems.add(new ResBean("朋友圈", R.drawable.share_moments_big));
        shareItems.add(new ResBean("QQ好友", R.drawable.share_qq_friend_big));
        shareItems.add(new ResBean("QQ空间", R.drawable.share_qzone_big));
        shareItems.add(new ResBean("新浪微博", R.drawable.share_sina_weibo_big));
        shareItems.add(new ResBean("复制链接", R.drawable.share_copy_link_big));

        shareAdapter.setData(shareItems);

        shareAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                super.onItemClick(itemView, position);
                String name = shareAdapter.getData().get(position).name;
                // The label is first turned into a type, and labels with no case keep -1 and fall
                // through to the position lookup. For example, tapping position 2 (QQ好友) leaves
                // type -1, and shareTypeOf(2) returns QQ. Tapping 复制链接 gives type 1, which copies
                // groupDetail.getShare().shareUrl.
                int type = -1;
                switch (name) {
                    case "分享海报":
                        type = 0;
                        break;
                    case "复制链接":
                        type = 1;
                        break;
                }
                switch (type) {
                    case 0:
                        break;
                    case 1:
                        AppHelper.copyToClipboard(groupDetail.getShare().shareUrl, null);
                        break;
                    default:
                        ShareUtil.SharePlatform type2 = shareTypeOf(position);
                        // shareTypeOf returns null for any position outside 0 to 4, and in that
                        // case nothing is shared.
                        if (type2 != null) {
                            ShareUtil.shareBean(getContext(), groupDetail.getShare(), type2);
                        }
                        break;
                }
                dismiss();
            }
        });
    }

    /**
     * Maps a position in shareItems to a platform, following the order in which initView adds the
     * entries.
     */
    private ShareUtil.SharePlatform shareTypeOf(int index) {
        ShareUtil.SharePlatform type = null;
        switch (index) {
            case 0:
                type = ShareUtil.SharePlatform.WECHAT;
                break;
            case 1:
                type = ShareUtil.SharePlatform.WECHAT_MOMENTS;
                break;
            case 2:
                type = ShareUtil.SharePlatform.QQ;
                break;
            case 3:
                type = ShareUtil.SharePlatform.QZONE;
                break;
            case 4:
                type = ShareUtil.SharePlatform.WEIBO;
                break;
        }
        return type;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_clear) {
            dismiss();
        }
    }

    /**
     * Sends a weibogroup "leave" query with the group id. Each result goes to the
     * ContextSubscriber inside doOnNext, and subscribing with a NoopSubscriber is what starts the
     * request.
     */
    private void leaveGroup(String groupId) {
        ApiClient.getApiService().queryResult("weibogroup", "leave", RequestParams.buildParams("groupid", groupId))
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(activity, true) {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                        }
                    }
                }).subscribe(new NoopSubscriber<>());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomMenuDialog);
        // initView reads groupDetail to build the group grid, so it depends on this parse having
        // run first.
        groupDetail = JsonUtil.parseObject(getArguments().getString("0"), WeiboGroupDetail.class);
    }

    /**
     * Draws a remote icon when iconurl is non-empty and the drawable res otherwise. Group entries
     * therefore show URL icons and share entries show local drawables.
     */
    private static class ShareMenuAdapter extends StatefulAdapter<ResBean> {

        public ShareMenuAdapter() {
            super(R.layout.item_menu_icon, null);
        }

        @Override
        protected void convert(CommonViewHolder h, ResBean item) {
            h.setText(R.id.name, item.name);
            if (!TextUtils.isEmpty(item.iconurl)) {
                h.loadImage(R.id.icon, item.iconurl);
            } else {
                h.setImageResource(R.id.icon, item.res);
            }
            attachItemListeners(h);
        }
    }

}
