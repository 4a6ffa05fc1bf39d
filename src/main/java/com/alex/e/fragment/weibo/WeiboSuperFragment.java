/*
 * Lists weibo members from the server: one info type via memberList when infoMode is 0, or the
 * member index with a menu header built by SuperTopicMenuPresenter otherwise. parseResult hands
 * the menus and title to the presenter, stores the next page key and returns the member rows. The
 * attention button goes through the presenter after a login check, and onItemChanged flips the
 * stored attention flag and redraws that row. Other row clicks open the member's personal page,
 * and menu clicks open a screen built from the menu's name and type.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.member.WeiboSuperUserAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboSuper;
import com.alex.app.listener.WeiboAdapterView;
import com.alex.app.presenter2.SuperTopicMenuPresenter;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

public class WeiboSuperFragment extends BaseAdapterListFragment<WeiboSuper.InfosBean, WeiboSuperUserAdapter> implements WeiboAdapterView {

    /**
     * A value of 1 turns on lazy loading in onCreate.
     */
    private int listMode;
    /**
     * 0 requests memberList for infoType; any other value requests memberIndex and adds the
     * presenter's header.
     */
    private int infoMode;
    private String infoType;
    private SuperTopicMenuPresenter presenter;

    /**
     * The arguments are stored under the keys "0", "1" and "2", which onCreate reads back.
     */
    public static WeiboSuperFragment newInstance(int listMode, int infoMode, String infoType) {
        Bundle args = new Bundle();
        args.putInt("0",listMode);
        args.putInt("1",infoMode);
        args.putString("2",infoType);
        WeiboSuperFragment fragment = new WeiboSuperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addItemDecoration2() {

    }

    @Override
    protected List<WeiboSuper.InfosBean> parseResult(int requestCode, Result result) {
        // Each page also refreshes the presenter's menus and title and sets the key used to fetch
        // the next page.
        WeiboSuper weiboSuper = JsonUtil.parseObject(result.value, WeiboSuper.class);
        presenter.setMenus(weiboSuper.getMenus(),weiboSuper.getInfo_title());
        setPageKey(weiboSuper.getNext_page());
        return weiboSuper.getInfos();
    }

    @Override
    public void onItemChanged(int position) {
        WeiboSuper.InfosBean infosBean = adapter2 .getData().get(position);
        int is_attent = infosBean.getIs_attent();
        // The flag toggles between 0 and 1, and any non-zero value becomes 0.
        infosBean.setIs_attent(is_attent == 0 ? 1 : 0);
        // Data positions exclude headers, so with the menu header present, data row 0 is redrawn
        // at adapter position 1.
        adapter2 .notifyItemChanged(position  + adapter2 .getHeaderLayoutCount());
    }

    @Override
    protected HashMap<String, String> buildParams() {
        if (this.infoMode == 0){
            return RequestParams.buildParams("c", "weibo", "a", "memberList",
                    "info_type", infoType);
        }else{
            return RequestParams.buildParams("c", "weibo", "a", "memberIndex");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked item is cast to a menu entry, so this handler only suits an adapter that
        // holds MenusBean items.
        WeiboSuper.MenusBean item = (WeiboSuper.MenusBean) adapter.getItem(position);
        startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(),55,item.getName(),item.getType()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created first because parseResult and initAdapter use it.
        presenter = new SuperTopicMenuPresenter(this);
        listMode = getArguments().getInt("0");
        infoMode = getArguments().getInt("1");
        infoType = getArguments().getString("2");
        if(listMode == 1){
            setLazyLoad(true);
        }
    }

    @Override
    protected void initAdapter() {
        adapter2 = new WeiboSuperUserAdapter();
        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WeiboSuper.InfosBean infosBean = adapter2 .getData().get(position);
                int id = view.getId();
                // attention toggle button
                if (id == R.id.btn_attention) {
                    if (UserManager.checkLogin(getHostActivity(),false)) {
                        // The presenter receives the current flag, the member's uid and the data
                        // position of the row.
                        presenter.toggleAttention(infosBean.getIs_attent(), infosBean.getUid(), position);
                    }
                } else {
                    startActivity(PersonalCenterActivity.newUserIntent(getContext(), infosBean.getUid()));
                }
            }
        });
        if (infoMode == 1){
            adapter2 .addHeaderView(presenter.createView(getHostActivity()));
        }
    }
}
