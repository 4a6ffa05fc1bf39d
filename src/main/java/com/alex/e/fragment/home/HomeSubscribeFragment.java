package com.alex.e.fragment.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.SimpleAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.R;
import com.alex.e.bean.home.HomeInfo;
import com.alex.e.bean.home.HomeSubscribeConfig;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.misc.SpaceDecoration;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.e.view.ItemDragCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeSubscribeFragment extends BaseCompatFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.sv_bg)
    NestedScrollView sv_bg;
    @BindView(R.id.error_home_subscribe)
    TextView error;

    /**
     * Holds the channel list; the order of its data is the order sent to the host.
     */
    private HomeInfoAdapter adapter;


    @Override
    protected void initViews() {
        adapter = new HomeInfoAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // 14dp spacing across 3 columns; convert uses the same 14dp to size each cell.
        mRecyclerView.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(14.0F), 3));
        adapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter3, View view, int position) {
                // Logged-out users get no toggle: loading is stopped and the host is asked to
                // finish.
                if (AppSession.isLoggedIn()) {
                    HomeInfo model = adapter.getData().get(position);
                    if (model.is_subscribe == 1) {
                        // At least one channel must stay subscribed. Example: with 3 subscribed,
                        // tapping a subscribed channel unsubscribes it unless its is_must is 1;
                        // with 1 subscribed, the tap is refused with a dialog.
                        if (countSubscribed() > 1) {
                            // Channels with is_must equal to 1 cannot be unsubscribed.
                            if (model.is_must == 1) {
                                DialogUtils.showInfo(getHostActivity(), "这个频道不能取消订阅");
                            } else {
                                adapter.unsubscribeItem(position);
                            }
                        } else {
                            DialogUtils.showInfo(getHostActivity(), "必须选择1个哦");
                        }
                    } else {
                        adapter.subscribeItem(position);
                    }
                    // Reached after every logged-in tap, including the refused cases, so the host
                    // receives the current list each time.
                    saveSubscriptions();
                } else {
                    setLoading(false);
                    ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("finish");
                }

            }
        });

        ItemDragCallback callback = new ItemDragCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
        // Drags start from the channel image, and the true flag lets a long press on it begin the
        // drag.
        adapter.enableDragItem(helper, R.id.threadImage, true);
        adapter.setOnItemDragListener(new com.chad.library.adapter.base.listener.OnItemDragListener() {
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Clears the pressed look left over from the long press, then sends the new order.
                viewHolder.itemView.setPressed(false);
                saveSubscriptions();
            }


            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder srcViewHolder, int srcPos, RecyclerView.ViewHolder targetViewHolder, int targetPos) {

            }
        });
    }

    /**
     * Example: channels A(1), B(0), C(1), in that order, produce a JSON array of A then C. With an
     * empty or null list, the value sent is the empty string.
     */
    private void saveSubscriptions() {
        List<HomeInfo> infoList = adapter.getData();
        String value = "";
        if (!ListUtils.isEmpty(infoList)) {
            List<HomeInfo> subs = new ArrayList<>();
            for (HomeInfo model : infoList) {
                if (model.is_subscribe == 1) {
                    subs.add(model);
                }
            }
            value = JsonUtil.toJsonString(subs);
        }


        ((BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(value));
    }

    @Override
    protected void initData() {
        ApiClient.requestWithCallback(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);

                // Only a result whose action is display_success carries a channel list; any other
                // action stops here, after ResultHandler has handled it.
                if (!TextUtils.equals("display_success", result.action)) {
                    return;
                }

                HomeSubscribeConfig data = JsonUtil.parseObject(result.value, HomeSubscribeConfig.class);
                // sort_infos replaces the adapter's whole list.
                adapter.setNewData(data.sort_infos);
            }
        }, new NoopSubscriber<Result>() {
            @Override
            public void onComplete() {
                super.onComplete();
                // On success the scroll content is shown and the error text hidden; onError does
                // the opposite.
                sv_bg.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                sv_bg.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
            }
        }, "c", "shortcut", "a", "subscriptionInfos");

    }

    /**
     * Scans the adapter's current data; the tap handler uses the count to keep at least one
     * subscription.
     */
    public int countSubscribed() {
        int count = 0;
        List<HomeInfo> infoList = adapter.getData();
        for (HomeInfo model : infoList) {
            if (model.is_subscribe == 1) {
                count++;
            }
        }

        return count;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_subscribe;
    }

    private static class HomeInfoAdapter extends SimpleAdapter<HomeInfo> {
        public HomeInfoAdapter() {
            // Starts with no data; initData supplies the list through setNewData.
            super(R.layout.item_home_info, null);
        }

        @Override
        protected void convert(CommonViewHolder helper, HomeInfo item) {
            helper.setText(R.id.loading_text, item.name);
            ImageView image = helper.getView(R.id.threadImage);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // Each cell's side is a third of the screen width after four 14dp gaps. Example: a
            // 1080px width at 3x density gives gaps of 42px, so (1080 - 168) / 3 = 304px, and the
            // height copies this to make a square.
            layoutParams.width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(14.0F) * 4) / 3;
            layoutParams.height = layoutParams.width;
            ImageView button = helper.getView(R.id.button);
            ImageUtil.loadImage(item.icon_url, image);
            if (item.is_subscribe == 1) {
                // Records the subscribed state on the button under the R.string.app_name tag key,
                // alongside the icon swap.
                button.setTag(R.string.app_name, true);
                button.setImageResource(R.drawable.ic_subscribe_done);
            } else {
                button.setTag(R.string.app_name, false);
                button.setImageResource(R.drawable.ic_subscribe_add);
            }
        }

        /**
         * Example: subscribing position 4 removes that item and reinserts it at index 0, so the
         * items at 0 to 3 shift to 1 to 4.
         */
        public void subscribeItem(int pos) {
            HomeInfo item = getData().remove(pos);
            item.is_subscribe = 1;
            getData().add(0, item);
            notifyDataSetChanged();
        }

        /**
         * Moves the item to the end of the list; notifyDataSetChanged redraws every cell because
         * the positions of all later items have shifted.
         */
        public void unsubscribeItem(int pos) {
            HomeInfo item = getData().remove(pos);
            item.is_subscribe = 0;
            getData().add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Tapping the error text retries the fetch.
     */
    @OnClick(R.id.error_home_subscribe)
    public void onViewClicked() {
        initData();
    }
}
