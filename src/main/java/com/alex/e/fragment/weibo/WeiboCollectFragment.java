/*
 * Shows the current user's collected posts and routes every row interaction. parseResult stores
 * the server's next_page as the page key for the following request. A PraisePresenter created in
 * onCreate runs the options, share and reply actions and reports back through the WeiboMenuView
 * methods, which refresh or remove rows. Dialog results and activity results patch or remove rows
 * by mid. For shared-element transitions, findSharedView supplies a row's photo, and
 * onPostponedEnter resumes the host's postponed transition before the next frame.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.adapter.member.WeiboMultiAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboList;
import com.alex.app.listener.WeiboMenuView;
import com.alex.app.net.RequestParams;
import com.alex.weibo.presenter.PraisePresenter;
import com.alex.app.util.AppSession;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.StatUtil;
import com.alex.app.util.UrlRouter;
import com.alex.e.view.video.JcPlayerFake;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏
 */

public class WeiboCollectFragment extends BaseAdapterListFragment<Weibo, WeiboMultiAdapter>
        implements WeiboMenuView, BaseDialogFragment.FragCallbackListener {

    /**
     * Created in onCreate; the listeners built in initAdapter and onActivityResult all call it, so
     * onCreate must run first.
     */
    public PraisePresenter collectPresenter;

    @Override
    protected List<Weibo> parseResult(int requestType, Result result) {
        WeiboList weiboList = JsonUtil.parseObject(result.value, WeiboList.class);
        // Stores next_page so the following request continues after this page.
        setPageKey(weiboList.next_page);
        return weiboList.list;
    }

    @Override
    protected void onPostponedEnter(Bundle sharedElementCallback, int requestType) {
        // Nothing happens if the list view is not built yet.
        if (mRecyclerView != null)
            mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so it fires only once; layout is
                    // requested and the postponed enter transition starts just before the frame is
                    // drawn.
                    mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mRecyclerView.requestLayout();
                    getHostActivity().supportStartPostponedEnterTransition();
                    return true;
                }
            });
    }

    public static WeiboCollectFragment newInstance() {
        final Bundle args = new Bundle();
        final WeiboCollectFragment fragment = new WeiboCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void deleteItem(int position) {
        // Refreshes the row at position instead of removing it.
        adapter2.notifyItemChangedAt(position);
    }

    @Override
    protected View findSharedView(int position) {
        return adapter2.getPhotoView(position);
    }

    @Override
    public void setItemText(int value, String uid) {
        // Removes the row at index value.
        adapter2.remove(value);
    }

    @Override
    public void showError(String uid) {
        ArrayList<Weibo> weiboList = new ArrayList<>(adapter2.getData());
        // Walks backwards so a removal does not shift the indices still to visit; for example uids
        // [A, B, A] with A removes index 2, then index 0, leaving [B]. Each row's uid must be
        // non-null.
        for (int i = adapter2.getData().size() - 1; i >= 0; i--) {
            if (adapter2.getData().get(i).uid.equals(uid)) {
                adapter2.remove(i);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Installed after the base data setup.
        setupSharedElementCallback();
    }

    @Override
    public void showWeiboMenu(Weibo weibo) {
        // Redraws the row holding this post, if the post is still listed.
        adapter2.notifyItemChangedIfExists(weibo);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }


    @Override
    protected HashMap<String, String> buildParams() {
        return RequestParams.buildParams("c", "weibo", "a", "mainCollectList");
    }

    @Override
    public void onDialogResult(FragCallback fragCallback) {
        // Only intValue 111 is handled: the first post whose mid equals value1 gets
        // isshowredpackalert 0 and is redrawn, so its next ll_float_red tap follows the URL branch
        // instead of the dialog.
        if (fragCallback.intValue == 111) {
            for (int i = 0; i < adapter2.getData().size(); i++) {
                Weibo weibo = adapter2.getData().get(i);
                if (TextUtils.equals(weibo.mid, fragCallback.value1)) {
                    weibo.isshowredpackalert = 0;
                    adapter2.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 201 forwards the returned text to the presenter's sendMessage.
                case 201:
                    collectPresenter.sendMessage(data.getStringExtra("RESULT_DATA"));
                    break;
                case 203:
                    final String pkgname = data.getStringExtra("RESULT_DATA");
                    // Request 203 returns a mid, and rows with that mid are removed; an empty
                    // value removes nothing.
                    if (!TextUtils.isEmpty(pkgname)) {
                        for (int i = 0; i < adapter2.getData().size(); i++) {
                            if (TextUtils.equals(adapter2.getData().get(i).mid, pkgname)) {
                                adapter2.remove(i);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectPresenter = new PraisePresenter(this);
    }

    @Override
    protected void initAdapter() {
        adapter2 = new WeiboMultiAdapter();

        // A long press on the reply control calls updatePraiseState with false, and a plain click
        // calls onUpdateItem; both pass the index and the post.
        adapter2.setReplyListener(new WeiboMultiAdapter.ReplyActionListener() {

            @Override
            public void onReplyLongClick(int value, Weibo weibo) {
                collectPresenter.updatePraiseState(false, value, weibo);
            }

            @Override
            public void onReplyClick(int value, Weibo weibo) {
                collectPresenter.onUpdateItem(value, weibo);
            }
        });

        adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                final Weibo weibo = adapter2.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_opt:
                        // The options and share buttons sit two levels below the row, so the image
                        // grid is looked up from that grandparent.
                        View header = (View) view.getParent().getParent();
                        View moreView = header.findViewById(R.id.ll_content_multi_image);
                        collectPresenter.showOptions(position, moreView, weibo);
                        break;
                    case R.id.iv_share:
                        View parent = (View) view.getParent().getParent();
                        View commentAction = parent.findViewById(R.id.ll_content_multi_image);
                        // Passes the tapped button and the image grid found two levels up to the
                        // presenter.
                        collectPresenter.onPraiseClick(position, view, commentAction, weibo);
                        break;
                    // No break here: an avatar tap records both the avatar and the username
                    // events, then opens the profile like a username tap.
                    case R.id.iv_icon://用户详情
                        StatUtil.recordEvent(getHostActivity(), "suipai_user_home_icon_button", "随拍_用户主页(点击头像)_按钮");
                    case R.id.tv_username://用户详情
                        StatUtil.recordEvent(getHostActivity(), "suipai_user_home_name_button", "随拍_用户主页(点击用户名)_按钮");
                        // When not logged in, loading is switched off and no screen opens.
                        if (AppSession.isLoggedIn()) {
                            startActivity(PersonalCenterActivity.newUserIntent(getContext(), weibo.uid));
                        } else {
                            setLoading(false);
                        }
                        break;
                    case R.id.tv_group:
                        // Posts without a groupUrl ignore the tap.
                        if (!TextUtils.isEmpty(weibo.groupUrl)) {
                            startActivity(WebViewActivity.newIntent(getContext(), weibo.groupUrl));
                        }
                        break;
                    case R.id.jcplayer:
                        if (view instanceof JcPlayerFake) {
                            JcPlayerFake fake = (JcPlayerFake) view;
                            // Passes collecttime as the second argument before opening the
                            // vertical video pager.
                            fake.setVideoInfo(null, weibo.collecttime, null, null, null, null, null, null);
                            fake.openDouyin();
                        }
                        break;
                    case R.id.ll_float_red:
                        // A flag of 1 shows the red-packet dialog through the child fragment
                        // manager; any other value builds an intent from redpackpageurl, and a
                        // null intent leaves the tap without effect.
                        if (weibo.isshowredpackalert == 1) {
                            WeiboHongBaoDialogFragment.showDialog(getHostActivity(), getChildFragmentManager(), weibo);
                        } else {
                            final Intent intent = UrlRouter.buildIntent(getHostActivity(), weibo.redpackpageurl);
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                        break;
                    default:
                        // A plain tap on a post of type 1 or 2 opens nothing; other types open the
                        // SimpleActivity screen created with 37 and the mid.
                        if (!(weibo.type == 1) && !(weibo.type == 2)) {
                            startActivity(SimpleActivity.createIntentWithTexts(getContext(), 37, weibo.mid, null));
                        }
                        break;
                }
            }
        });
    }

}
