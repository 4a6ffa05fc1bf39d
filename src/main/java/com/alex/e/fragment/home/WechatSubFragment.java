/*
 * Lets the user browse official accounts by category and follow or unfollow each one. initData
 * requests c=wechat and a=officialAccountInfos. On a display_success action it fills the category
 * list, seeds selectedAccounts with every account flagged is_selected == 1, and shows the accounts
 * of the category at selectedCategoryIndex. accountAdapter is created in initViews and must exist
 * before that callback runs. A tap on the follow button flips is_selected locally, reports the
 * change and refuses to drop the last subscription. A tap elsewhere opens a detail screen, and a
 * RESULT_OK from that screen flips the flag in onActivityResult.
 */
package com.alex.e.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseListAdapter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.bean.home.WeChatCategory;
import com.alex.e.bean.home.WeChatSubConfig;
import com.alex.e.bean.misc.Result;
import com.alex.e.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class WechatSubFragment extends BaseCompatFragment {

    @BindView(R.id.lv_category)
    ListView mLvCategory;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;


    private CategoryAdapter categoryAdapter;
    private OfficialAccountAdapter accountAdapter;
    /**
     * Position in subConfig.categorys of the highlighted category. It starts at 0, so after
     * loading the first category's accounts are shown unless a category was clicked.
     */
    private int selectedCategoryIndex;
    /**
     * Parsed server data: categorys in display order, and infos mapping each category id to its
     * account list. It stays null until initData's callback sees display_success.
     */
    private WeChatSubConfig subConfig;

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Adapter position of the account whose detail screen was opened with request code 22.
     * onActivityResult reads it back to find the row to update.
     */
    private int pendingPosition = -1;


    private void showSelectAtLeastOneTip() {
        DialogUtils.showAlert(getContext(), "请至少选择一个订阅", null);
    }

    /***
     * 添加/删除  单一的公众号
     */
    private void reportSelectionChange(RecommendOfficialAccounts account) {
        // is_selected must already hold the new state. A value of 1 sends the single-add action
        // and any other value sends single-delete, with the account's mark as the only parameter.
        // The response is not read here.
        String actionName = account.is_selected == 1 ? "officialAccountSingleAdd" : "officialAccountSingleDelete";
        RxSchedulers.subscribeIoMainQuiet(ApiClient.getApiService().queryResult("wechat", actionName,
                RequestParams.buildParams("mark", account.mark)));
    }

    @Override
    protected void initData() {
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {

            @Override
            public void next(Result result) throws Exception {
                // Every result passes through the generic handler first, and only display_success
                // goes on to fill the lists.
                ResultHandler.handleResult(getContext(),result);
                if (TextUtils.equals(result.action, "display_success")) {
                    subConfig = JsonUtil.parseObject(result.value, WeChatSubConfig.class);

                    // categoryAdapter is assigned only here, so it is null until the first
                    // successful load.
                    mLvCategory.setAdapter(categoryAdapter = new CategoryAdapter(subConfig.categorys));

                    //保存原始的选择列表
                    for (WeChatCategory category : subConfig.categorys) {
                        List<RecommendOfficialAccounts> accounts = subConfig.infos.get(category.id);
                        for (RecommendOfficialAccounts account : accounts) {
                            if (account.is_selected == 1) {
                                // selectedAccounts tracks current subscriptions. The follow
                                // handler checks its size to keep at least one.
                                selectedAccounts.add(account);
                            }
                        }
                    }

                    // With categorys [A, B] and selectedCategoryIndex 0, this shows
                    // infos.get(A.id).
                    accountAdapter.setData(subConfig.infos.get(subConfig.categorys.get(selectedCategoryIndex).id));
                }
            }

            ;
        }, "c", "wechat", "a", "officialAccountInfos");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_sys_wechat;
    }

    @Override
    protected void initViews() {
        mLvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored. The adapter rereads it in bindView, so
                // notifyDataSetChanged is what moves the highlight.
                WeChatCategory category = (WeChatCategory) parent.getAdapter().getItem(position);
                selectedCategoryIndex = position;
                categoryAdapter.notifyDataSetChanged();
                // Replaces the account list with the tapped category's entries from
                // subConfig.infos.
                accountAdapter.setData(subConfig.infos.get(category.id));
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(accountAdapter = new OfficialAccountAdapter());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));

        // view.getId() separates a tap on the tv_follow button from any other clicked view in the
        // row.
        accountAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                RecommendOfficialAccounts account = (RecommendOfficialAccounts) accountAdapter.getItem(position);
                if (view.getId() == R.id.tv_follow) {
                    if (account.is_selected == 1) {
                        // Unfollowing is refused when this is the only selected account. With one
                        // account selected, the tap shows the tip and changes nothing.
                        if (selectedAccounts.size() == 1) {
                            showSelectAtLeastOneTip();
                            return;
                        }
                        // The flag changes before reportSelectionChange, which picks add or delete
                        // from the new value.
                        account.is_selected = 0;
                        selectedAccounts.remove(account);
                    } else {
                        account.is_selected = 1;
                        selectedAccounts.add(account);
                    }

                    reportSelectionChange(account);

                    // Redraws only this row, so the button text switches between 关注 and 已关注. It
                    // then passes RESULT_OK to the host activity, which must implement
                    // BaseFragmentCallback or the cast throws.
                    accountAdapter.notifyItemChangedAt(position);
                    ((BaseFragmentCallback) getHostActivity()).handleAction("RESULT_OK");
                } else {
                    // Remembers the row so onActivityResult can flip its flag. The account goes to
                    // SimpleActivity as a parcel with the code 43, and its reply arrives under
                    // request code 22.
                    pendingPosition = position;
                    startActivityForResult(SimpleActivity.createIntentWithParcel(getContext(), 43, account), 22);
                }

            }
        });
        // The top banner is shown only when global settings exist, contain wechat_official_account
        // and have apply_join_status 1. Every other case hides it.
        AppGlobalSetting setting = AppSettings.getGlobalSetting();
        if (setting !=null && setting.wechat_official_account !=null){
            if (setting.wechat_official_account.apply_join_status == 1) {
                rlTop.setVisibility(View.VISIBLE);
                // The cast to FrameLayout.LayoutParams requires rlTop's parent in ui_sys_wechat to
                // be a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlTop.getLayoutParams();
                layoutParams.height = DensityUtil.getScreenWidth();
                // The banner height is one third of the screen width; for example, 1080 px wide
                // gives 360 px.
                layoutParams.height = (int) (DensityUtil.getScreenWidth() / 3);
                rlTop.setLayoutParams(layoutParams);
                ImageUtil.loadBitmap(setting.wechat_official_account.apply_join_background_image_url, ivTop);
                tvTitle.setText(setting.wechat_official_account.apply_join_descr);
            } else {
                rlTop.setVisibility(View.GONE);
            }
        }else {
            rlTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 22 changes anything. Cancellations and other codes
        // leave the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 22) {
                // The detail screen returning RESULT_OK is taken to mean the subscription was
                // toggled there, so the local flag is flipped to match and selectedAccounts is
                // updated to follow it.
                int selected = accountAdapter.getData().get(pendingPosition).is_selected;
                accountAdapter.getData().get(pendingPosition).is_selected = selected == 1 ? 0 : 1;
                // selected holds the flag from before the flip, so 1 means the account was
                // unfollowed and must leave selectedAccounts.
                if (selected == 1) {
                    selectedAccounts.remove(accountAdapter.getData().get(pendingPosition));
                } else {
                    selectedAccounts.add(accountAdapter.getData().get(pendingPosition));
                }
                accountAdapter.notifyItemChangedAt(pendingPosition);
            }
        }
    }

    /**
     * Left-hand category list. It is an inner class because bindView compares each row's position
     * with the fragment's selectedCategoryIndex.
     */
    private class CategoryAdapter extends BaseListAdapter<WeChatCategory> {

        public CategoryAdapter(List<WeChatCategory> data) {
            super(data, R.layout.item_wechat_category,getContext());
        }

        @Override
        public void bindView(View convertView, WeChatCategory item, int position) {
            TextView tv = (TextView) findView(convertView, R.id.tv_category_name);
            View view = findView(convertView, R.id.indicator_layout);
            // The selected row gets a white background, primary-colour text and a visible
            // indicator. Other rows get the app background and minor text colour, and their
            // indicator is INVISIBLE, so it still takes up its space.
            if (position == selectedCategoryIndex) {
                tv.setBackgroundColor(Color.WHITE);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                view.setVisibility(View.VISIBLE);
            } else {
                tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ui_bg_app));
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_minor));
                view.setVisibility(View.INVISIBLE);
            }

            tv.setText(item.name);
        }
    }

    /**
     * Right-hand account list. It is static, so it uses the base class's mContext instead of the
     * fragment's context.
     */
    private static class OfficialAccountAdapter extends StatefulAdapter<RecommendOfficialAccounts> {

        public OfficialAccountAdapter() {
            // Starts with no data, and setData from initData or a category click fills it.
            super(R.layout.item_official_account, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, RecommendOfficialAccounts item) {
            ImageView ivIcon = holder.getView(R.id.iv_icon);
            TextView tvName = holder.getView(R.id.title);
            TextView tvDescr = holder.getView(R.id.tv_descr);
            TextView tvFollow = holder.getView(R.id.tv_follow);
            ImageUtil.loadImage(item.icon_url, ivIcon);
            tvName.setText(item.name);
            // Empty or null descriptions are set to an empty string, so a recycled row never keeps
            // an earlier row's text.
            if (TextUtils.isEmpty(item.descr)) {
                tvDescr.setText("");
            } else {
                tvDescr.setText(item.descr);
            }

            // Only is_selected == 0 renders the pink 关注 button, and any other value renders as
            // followed.
            if (item.is_selected == 0) {
                tvFollow.setText("关注");
                tvFollow.setTextColor(mContext.getResources().getColor(R.color.ui_pink_95));
                tvFollow.setBackgroundResource(R.drawable.shape_rect_solid_pink_stroke);
            } else {
                tvFollow.setText("已关注");
                tvFollow.setTextColor(mContext.getResources().getColor(R.color.ui_text_minor));
                tvFollow.setBackgroundResource(R.drawable.shape_rect_solid_gray_stroke);

            }

            // Binds click handling for tv_follow on every bind. The fragment's listener then
            // recognises that view by its id.
            bindItemListeners(holder, true, R.id.tv_follow);
        }
    }

    /**
     * Accounts currently followed across all categories. initData seeds it, and the follow button
     * and onActivityResult update it. Only the follow handler reads its size.
     */
    private List<RecommendOfficialAccounts> selectedAccounts = new ArrayList<>();
}
