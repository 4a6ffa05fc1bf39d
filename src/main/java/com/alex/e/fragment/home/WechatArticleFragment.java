/*
 * Lists WeChat articles in two modes chosen by listType. Mode 0 is the general list: it is cached,
 * lazily loaded and headed by recommended accounts. Any other value lists one official account's
 * articles, filtered by that account's mark. An OfficialAccountPresenter, created with this
 * fragment as its view, builds the header, binds account data and handles copy, share and delete.
 * parseResult stores the account fields from each response, and onDataLoaded then passes them to
 * the presenter for the current mode.
 */
package com.alex.e.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.a.wechat.WeChatItemAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.app.listener.WeChatItemView;
import com.alex.app.net.RequestParams;
import com.alex.app.presenter2.OfficialAccountPresenter;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.bean.home.HomeWechat;
import com.alex.e.bean.home.OfficialAccount;
import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.bean.home.WeChatItem;
import com.alex.e.bean.misc.Result;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.e.view.AccountActionPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WechatArticleFragment extends BaseListFragment<WeChatItem> implements WeChatItemView
{

    private int listType;
    private String officialAccountMark;
    private RecommendOfficialAccounts recommendAccount;
    private OfficialAccount officialAccount;
    private List<RecommendOfficialAccounts> recommendAccounts;
    private String rankingListUrl;
    private OfficialAccountPresenter presenter;

    /**
     * For a non-zero listType, officialAccount must be a RecommendOfficialAccounts, because
     * onCreate reads it back as one and uses its mark.
     */
    public static WechatArticleFragment newInstance(int listType,
                                                    Parcelable officialAccount)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("0", listType);
        bundle.putParcelable("1", officialAccount);

        WechatArticleFragment fragment = new WechatArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected HashMap<String, String> buildParams()
    {
        HashMap<String, String> params = RequestParams.buildParams("c", "wechat",
                                                     "a", "articleList");
        // Only the single-account mode sets the mark, so the general list is requested without
        // one.
        if (!TextUtils.isEmpty(officialAccountMark)) {
            params.put("official_account", officialAccountMark);
        }
        return params;
    }

    /**
     * Each response overwrites the stored recommendations, ranking URL and account, so
     * onDataLoaded binds the latest values.
     */
    @Override
    protected List<WeChatItem> parseResult(int page, Result result)
    {
        HomeWechat wechatInfo = JsonUtil.parseObject(result.value, HomeWechat.class);
        recommendAccounts = wechatInfo.recommend_official_accounts;
        rankingListUrl = wechatInfo.ranking_list_page_url;
        officialAccount = wechatInfo.official_account;

        return wechatInfo.list;
    }

    @Override
    protected void onDataLoaded(List<WeChatItem> result)
    {
        super.onDataLoaded(result);
        if (listType == 0) {
            presenter.bindRecommendAccounts(recommendAccounts, rankingListUrl);
        } else {
            presenter.bindAccount(officialAccount);
        }
    }

    /**
     * Removes every loaded article whose account mark equals item's, then redraws the list.
     * Matches are gathered first and removed after the loop, because removing inside the for-each
     * would throw ConcurrentModificationException. For example, marks A, B, A with item mark A
     * leave only B.
     */
    @Override
    public void showWeChatItem(WeChatItem item)
    {
        List<WeChatItem> deletedItems = new ArrayList<>();
        List<WeChatItem> itemList = adapter.getData();
        for (WeChatItem o : itemList) {
            if (TextUtils.equals(item.official_account_mark,
                                 o.official_account_mark)) {
                deletedItems.add(o);
            }
        }
        itemList.removeAll(deletedItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActionClick()
    {
        super.onActionClick();
        presenter.shareAccount(officialAccount);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list when either of the two request codes returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK && (requestCode == 0x0016 ||
                                        requestCode == 4321)) {
            refresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created before the arguments are read, because the detail branch below calls
        // setupDetailHelper on it.
        presenter = new OfficialAccountPresenter(this);
        listType = getArguments().getInt("0");
        if (listType == 0) {
            setLazyLoad(true);
            setCacheKey("articleList");
        } else {
            recommendAccount = getArguments().getParcelable("1");
            officialAccountMark = recommendAccount.mark;
            presenter.setupDetailHelper(recommendAccount.is_selected,
                                        officialAccountMark);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    protected void initAdapter()
    {
        adapter = new WeChatItemAdapter();
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                super.onItemClick(view, position);

                // A tap on the logo container opens an action popup for that item, and its select
                // action deletes the account through the presenter. Any other tap on an item with
                // a jump_url passes the item id to presenter.copyText and opens the url in a web
                // view.
                if (view.getId() != R.id.view_logo_container) {
                    WeChatItem wechatItem = adapter.getItem(position);
                    if (wechatItem != null && !TextUtils.isEmpty(wechatItem.jump_url)) {
                        presenter.copyText(wechatItem.id);
                        startActivity(
                                WebViewActivity.newIntent(getContext(), wechatItem.jump_url));
                    }
                } else {
                    AccountActionPopup popup = new AccountActionPopup(getHostActivity(),
                                                                      (WeChatItem) adapter.getData()
                                                                              .get(position));
                    popup.setListener(new AccountActionPopup.AccountActionListener()
                    {
                        @Override
                        public void onSelect(WeChatItem weChatItem)
                        {
                            LogUtil.logDebug("weChatItem");
                            presenter.deleteAccount(weChatItem);
                        }
                    });
                    popup.showAbove(view);
                }
            }
        });

        // The header starts with an empty OfficialAccount; the real account data arrives later
        // through onDataLoaded.
        OfficialAccount account = new OfficialAccount();
        View header = presenter.createAccountView(listType, account);
        adapter.addHeaderView(header);
    }
}
