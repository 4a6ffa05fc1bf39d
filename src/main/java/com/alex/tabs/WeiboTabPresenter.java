/*
 * Drives the weibo tab: a ViewPager of list pages with a MagicIndicator, a background image, an
 * editor entry and a wave loading view that tracks one pending publish. The visible page index is
 * mirrored into WeiboPublishPresenter through setMode, whether the user swipes or the code jumps
 * to page 1. onPublishEvent acts as a small state machine. Type 0 parses and sends a publish, 2
 * shows success and inserts the new Weibo into lists tagged -1 or -2, 3 shows retry, and 4 clears.
 * The publish field carries the pending item between these events and the loading view's retry and
 * clear callbacks. createView must run before initData and hideContent, which use the views it
 * finds.
 */
package com.alex.tabs;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseFragmentDelegate;
import com.alex.e.bean.event.MainBg;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.bean.weibo.WeiboPublish;
import com.alex.app.listener.EmptyStateView;
import com.alex.e.fragment.weibo.WeiboListFragment;
import com.alex.app.presenter2.WeiboPublishPresenter;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.e.thirdparty.indicator.MagicIndicatorHelper;
import com.alex.app.util.BusPoster;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.StatusBarUtils;
import com.alex.app.util.WeiboPublishQueue;
import com.alex.e.view.WlvView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WeiboTabPresenter extends BaseFragmentDelegate<WeiboPublishPresenter> implements EmptyStateView {

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private ImageView bgImage;
    /**
     * The item being published; null when nothing is pending, which makes setWaveLevel and result
     * events 2 and 3 do nothing.
     */
    private WeiboPublish publish;
    private WlvView loadingView;


    public WeiboTabPresenter(BaseCompatFragment fragment) {
        super(fragment, true);
    }
    @Override
    protected WeiboPublishPresenter createPresenter() {
        return new WeiboPublishPresenter(this);
    }

    /**
     * Keeps the presenter's mode equal to the page index, so it always knows which list is
     * showing.
     */
    private void setPageIndex(int index) {
        presenter.setMode(index);
    }

    @Override
    public void initData() {
        // Swipes, and setCurrentItem calls that change the page, report the new position to the
        // presenter.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPageIndex(position);
            }
        });

        viewPager.setAdapter(presenter.getFragmentCallback());
        presenter.stopImagePick();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_tab_weibo, null);
        LinearLayout editor = view.findViewById(R.id.editor_view);
        bgImage = (ImageView) view.findViewById(R.id.publishbg);
        // Android 6.0 及以上为状态栏留出顶部空间
        if(Build.VERSION.SDK_INT >= 23){
            LinearLayout bg = view.findViewById(R.id.bginclude);
            bg.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        indicator = (MagicIndicator) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        loadingView=(WlvView) view.findViewById(R.id.loading);

        // The delegate itself handles clicks on the editor area.
        editor.setOnClickListener(this);

        loadingView.setListener(new WlvView.PublishListener() {
            @Override
            public void onRepublish() {
                // A retry needs both a pending publish and an attached activity; the wave restarts
                // at 0, as on a first send.
                if (publish!=null&&getActivity()!=null){
                    setWaveLevel(0);
                    publish.send(getActivity());
                }

            }

            @Override
            public void clear() {
                // Dropping the pending publish makes later success or failure events for it be
                // ignored.
                if (publish!=null){
                    publish.clear();
                    publish=null;
                }
            }
        });
        return view;
    }

    @Override
    public void hideContent(){
        // The indicator is rebuilt from the adapter's page titles each time this runs.
        MagicIndicatorHelper.createSelectableNavigator(getActivity(), indicator, viewPager, presenter.getFragmentCallback().getTitles());
        viewPager.setCurrentItem(1);
        // Called explicitly because onPageSelected does not fire when page 1 is already current.
        setPageIndex(1);
        dispatchVisibilityChanged(true);
        // The cached config supplies the background url and size; source 2 on the posted MainBg
        // marks it as coming from this tab.
        WeiboConfig config = RxFastCache.getObject("configInfos", WeiboConfig.class);
        // 首先加载Cache
        if (config != null) {
            ImageUtil.loadImageScaled(getActivity(), config.indexmenuviewbg_url, config.indexmenuviewbg_w, config.indexmenuviewbg_h, bgImage);
            // 设置底部Nav背景
            BusPoster.postMainBg(new MainBg(config.indexmenuviewbg_url, config.indexmenuviewbg_w, config.indexmenuviewbg_h, 2));
        } else {
            bgImage.setImageResource(R.drawable.circle_publishbg);

        }

    }

    @Override
    public void onMainBgChanged(MainBg bg) {
        super.onMainBgChanged(bg);
        // Events with souce 2 are the ones this class posts itself, so skipping them avoids
        // loading the same image twice; others load their url or fall back to the default drawable
        // when the url is empty.
        if (bg.souce != 2) {
            if (bg != null && !TextUtils.isEmpty(bg.indexmenuviewbg_url))
                ImageUtil.loadImageScaled(getActivity(), bg.indexmenuviewbg_url, bg.indexmenuviewbg_w, bg.indexmenuviewbg_h, bgImage);
            else
                bgImage.setImageResource(R.drawable.circle_publishbg);

        }
    }
    public void showPublishPage(){
        viewPager.setCurrentItem(1);
        setPageIndex(1);
        dispatchHidden(true);
    }

    /**
     * 直接设置波浪级别
     * @param currentLevel 波浪的量化参数
     */
    public void setWaveLevel(int currentLevel) {
        // Progress is only drawn while a publish is pending and the fragment is attached.
        if (getActivity() == null || publish == null)
            return;
        loadingView.showProgress(currentLevel);
    }

    /**
     * 处理发布状态
     * @param msgType 0 开始发布，2 发布成功，3 发布失败，4 清除
     * @param json
     */
    public void onPublishEvent(int msgType, String json) {
        if (getActivity() == null)  return;
        if (msgType==0){
            // The json becomes the pending publish, is registered as current and queued in
            // WeiboPublishQueue, and is then sent; it stays set until success or a clear.
            publish= JsonUtil.parseObject(json,WeiboPublish.class);
            WeiboPublishQueue.setCurrentPublish(publish);
            WeiboPublishQueue.addPublish(publish);
            // 下列为实现等待动画
            setWaveLevel(0);

            // 1.真正提交与返回
            publish.send(getActivity());

        }else if (msgType==2){
            // A success with nothing pending, for example after a clear, is ignored.
            if (publish==null) return;
            // 发布后反馈
            publish=null;
            loadingView.showSuccessHint();

            WeiboListFragment fragment_selected;
            BaseCompatFragment fragment_temp;
            FragmentTabAdapter adapter=presenter.getFragmentCallback();
            if (adapter==null) return;
            // Walks every page; only WeiboListFragments whose tag id is "-1" or "-2" receive the
            // new Weibo through onItemAction(0, …). For example, with three pages tagged -1, 5 and
            // -2, pages 0 and 2 get it. The json is parsed again for each match.
            int count=adapter.getCount();
            if (count>0){
                for (int i=0;i<count;i++){
                    fragment_temp=presenter.getDialogAt(i);
                    if (fragment_temp!=null&&fragment_temp instanceof WeiboListFragment){
                        fragment_selected=(WeiboListFragment)fragment_temp;
                        if (TextUtils.equals(fragment_selected.getTagId(),"-1")||TextUtils.equals(fragment_selected.getTagId(),"-2"))
                            fragment_selected.onItemAction(0,JsonUtil.parseObject(json, Weibo.class));
                    }
                }
            }



        }else if (msgType==3){
            // On failure the publish is kept, so the retry state can resend it through
            // onRepublish.
            if (publish==null) return;
            // 发布后反馈
            loadingView.showRetryState();

        }else if (msgType==4){
            // Event 4 hides the loading view even when no publish was pending.
            if (publish!=null){
                publish.clear();
                publish=null;
            }
            loadingView.hideAll();
        }

    }


}
