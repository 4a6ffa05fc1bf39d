/*
 * Shows one photo post with its author, tag, text, image grid, video, location, likes and a paged
 * reply list. The post sits in a ListView header and the footer shows the reply status. The post
 * comes as JSON in the launching intent, or is fetched by its id when that JSON is absent. Once
 * mDate is set, notifyDataSetChanged rebinds every header part from it and passes its reply list
 * to ReplyListAdapter. Likes, reply deletions and results from child activities change mDate
 * locally, usually after sending a server request, and then rebind. Scrolling to the bottom while
 * idle asks for the next reply page.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.weibo.NewsBean;
import com.e.entity.weibo.PhotoBean;
import com.e.entity.weibo.PraiseBean;
import com.e.entity.weibo.ReplyBean;
import com.e.utils.ImageUtils;
import com.e.utils.Util;
import com.e0575.base.BaseActivity;
import com.e0575.bean.WeiboTag;
import com.e0575.util.DataChangeUtil;
import com.e0575.util.RongIMUtil;
import com.e0575.util.UiUtil;
import com.e0575.view.ActionSheetDialog;
import com.e0575.view.MultiImageView;
import com.e0575.view.MyPopupWindow;
import com.e0575.view.SpanTextView;
import com.e0575.view.WeiboLikeTextView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 随拍详情
 */
public class WeiboDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the post id. The id is only used to fetch the post when the full post JSON is
     * absent, and to reload it for request code 10001.
     */
    public static final String EXTRA_NAME_MID = "weibo_mid";
    /**
     * Intent key for the post serialized as JSON. When parsing it yields an object, getWeiboData
     * hands that object straight to its listener and makes no network request.
     */
    public static final String EXTRA_NAME_DATA = "weibo_item";

    private ListView mListView;
    private View mHeaderView;
    private View mFooterView;
    private TextView mTvFooterDesc;
    private TextView mTvCancal;

    private LayoutInflater mInflater;

    /**
     * Post id read from the intent. It can be null when the caller passes the full post instead.
     */
    private String mid; //随拍ID
    /**
     * Set in initData from getIsallowadminshield() == 1. When true, setManage adds the mute item
     * and leaves out the item that hides this user's posts.
     */
    private boolean isAdminBlackList; //是否显示禁言等管理功能

    /**
     * The one holder for the header views. bindView fills it once in initHeader, and every later
     * bind writes into these same views.
     */
    private WeiboDetailActivity.ViewHolder mViewholder = new WeiboDetailActivity.ViewHolder();//头部的ViewHolder
    /**
     * The post being shown, shared by every binding method and by the reply handlers. It stays
     * null until it is parsed from the intent or fetched.
     */
    private NewsBean mDate;//item数据

    /**
     * The reply page counter. loadingNextReplyList increments it before each request, so the first
     * "load more" request asks for page 2.
     */
    private int replyListPage = 1; //首次加载的页
    /**
     * Set to true only in setReplyList, when the reply count is greater than the replies held. It
     * is cleared when the server answers "pageEnd" or "empty", or when every reply has been
     * appended.
     */
    private boolean hasMore = false; //是否有更多数据
    /**
     * True from a page request's onStart until its onSuccess or onFailure. It stops a second
     * scroll-to-bottom from starting an overlapping request.
     */
    private boolean isLoading = false; //是否正在加载数据

    /**
     * Request code for WeiboReplyActivity. onActivityResult appends the returned reply to mDate.
     */
    private static final int REQUEST_CODE_REPLY = 200; //跳转评论
    /**
     * Request code for WeiboTagChangeActivity. onActivityResult copies the returned tag into
     * mDate.
     */
    private static final int REQUEST_CODE_CHANGE_TAG = 205;//请求修改标签

    /**
     * The next three fields are filled by getUserInfo only while logged in. Otherwise they keep
     * their previous values, which are null at start.
     */
    private String mIcon; //当前登录用户的头像
    private String mUserName; //当前登录用户的用户名
    /**
     * Compared with post, like and reply uids to decide between like and unlike, delete and
     * report, and delete and reply-to.
     */
    private String mUid;  //当前登录用户的uid

    private LinearLayout mLLLike; //赞
    private LinearLayout mLLReply; //评论
    private LinearLayout mLLShare; //分享

    private TextView mTvLike; //点赞
    /**
     * One popup holding the like, reply and share buttons. Its click listeners are replaced each
     * time the header's social button is pressed.
     */
    private PopupWindow mPopSocail;

    /**
     * Created by the first setReplyList call and reused by later binds through setData.
     */
    private ReplyListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate parses the post before building views. initView must run before initData,
        // because binding writes into the header holder, the footer views and the popup that
        // initView creates.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String json = intent.getStringExtra(EXTRA_NAME_DATA);
        // A non-null result here is what lets getWeiboData skip the network fetch.
        mDate = JSON.parseObject(json, NewsBean.class);
        mid = intent.getStringExtra(EXTRA_NAME_MID);
        // The layout must provide the tv_back, lv_main and tv_title views that initView looks up.
        setContentView(R.layout.activity_no_swipe_list_no_divider);

        initView();
        initData();
    }

    /**
     * Rebinds the whole screen from mDate. Each step overwrites what the previous bind set, so
     * calling this after any change to mDate is enough to refresh the display.
     */
    private void notifyDataSetChanged() {
        if (mDate != null) {
            //1 用户信息
            setUserInfo(mViewholder, mDate);
            //2 设置标签
            setTag(mViewholder, mDate);
            //3 设置内容
            setContent(mViewholder, mDate);
            //4 九宫格图片
            setImage(mViewholder, mDate);
            //5 设置时间
            mViewholder.tvTime.setText(mDate.getPostdate());
            //6 点赞评论分享
            setSocail(mViewholder, mDate);
            //7 便捷操作 删除、举报、修改标签、禁言、分享、不看TA
            setManage(mViewholder, mDate);
            //8 赞
            setPraise(mViewholder, mDate);
            //9 评论
            setReplyList(mViewholder, mDate);
            //10、设置位置信息
            setLocation(mViewholder,mDate);
            //11、设置视频
            setVideo(mViewholder,mDate);
        }

        // The header starts hidden in initHeader so that an empty layout is not shown before data
        // arrives. It becomes visible on the first call, even if mDate is still null.
        if (mHeaderView.getVisibility() == View.GONE) {
            mHeaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //1、获取用户信息
        getUserInfo();

        //2、获取数据
        getWeiboData(
                //3、数据获取到后刷新列表
                new WeiboDataListener() {
                    // Runs synchronously when the intent carried the post, and from the request's
                    // onSuccess otherwise. In both cases the date argument and mDate are the same
                    // object, because getWeiboData passes mDate. Replies are converted before the
                    // first bind so that the adapter receives the converted list.
                    @Override
                    public void getData(NewsBean date) {
                        //1、是否允许管理员禁言
                        isAdminBlackList = date.getIsallowadminshield() == 1;
                        //2、转换数据
                        DataChangeUtil.WeiBoReplyListDataChange(mDate.getReplieInfos());
                        //3、刷新列表
                        notifyDataSetChanged();
                    }
                }
        );
    }

    /**
     * 初始化用户数据
     */
    private void getUserInfo() {
        // When logged out, nothing is overwritten, so a previous user's values or nulls remain.
        if (app.isLogin()) {
            mIcon = Util.getCurrentUserIcon();
            mUserName = Util.getCurrentUserName();
            mUid = Util.getCurrentUid();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mInflater = getLayoutInflater();

        mTvCancal = (TextView) findViewById(R.id.tv_back);
        // The activity itself is the click listener. onClick finishes the activity for this id.
        mTvCancal.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.lv_main);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("随拍详情");
        tvTitle.setVisibility(View.VISIBLE);

        // The header and footer are added here, before setReplyList calls setAdapter. Older
        // ListView versions only accept header and footer views added before setAdapter.
        initHeader();
        initFooter();
        initSocialPop();

        initListView();

    }

    /**
     * 初始化ListView相关
     */
    private void initListView() {
        //滑动事件
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//停止滑动
                    // getCount includes the header and footer. For example, with 1 header, 10
                    // replies and 1 footer the count is 12, so reaching position 11 means the
                    // footer is visible and the next page is requested.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {//到达底部
                        loadingNextReplyList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * 初始化点赞评论分享PopupWindow
     */
    private void initSocialPop() {
        // Inflated without a parent because it becomes a PopupWindow's content rather than part of
        // the activity's hierarchy.
        View parent = mInflater.inflate(R.layout.pop_weibo_social, null);

        //小弹框
        mLLLike = (LinearLayout) parent.findViewById(R.id.ll_like);
        mLLReply = (LinearLayout) parent.findViewById(R.id.ll_reply);
        mLLShare = (LinearLayout) parent.findViewById(R.id.ll_share);

        mTvLike = (TextView) parent.findViewById(R.id.tv_like);

        mPopSocail = new MyPopupWindow(parent
                , LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is needed for setOutsideTouchable to close the popup on older
        // Android versions.
        mPopSocail.setBackgroundDrawable(new BitmapDrawable());
        mPopSocail.setOutsideTouchable(true);//点击窗口之外的地方关闭该弹框
        // The popup does not take focus, so the header stays interactive while it is shown.
        mPopSocail.setFocusable(false);

        mPopSocail.setAnimationStyle(R.style.pop_weibo_style);

    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        // The header layout is inflated without a parent. Only its rl_parent child is hidden and
        // bound, while the inflated root is what gets added to the list.
        View view = mInflater.inflate(R.layout.item_weibo_detail_header, null);
        mHeaderView = view.findViewById(R.id.rl_parent);
        mHeaderView.setVisibility(View.GONE);
        bindView(mHeaderView, mViewholder);
        mListView.addHeaderView(view);
    }

    /**
     * 初始化底部
     */
    private void initFooter() {
        View view = mInflater.inflate(R.layout.item_weibo_detail_footer, null);
        mTvFooterDesc = (TextView) view.findViewById(R.id.tv_desc);
        // The footer container is always visible once bound. setReplyList sets it to VISIBLE in
        // all three of its cases and changes only the text.
        mFooterView = view.findViewById(R.id.ll_reply_more);
        mListView.addFooterView(view);
    }

    /**
     * 获取数据接口
     */
    interface WeiboDataListener {
        /**
         * Receives the post once it is available. getWeiboData calls it either at once or after a
         * successful fetch.
         */
        void getData(NewsBean date);
    }

    /**
     * 获取数据
     */

    private void getWeiboData(final WeiboDataListener listener) {
        // With a null listener nothing happens at all, not even the fetch.
        if (listener != null) {
            if (mDate != null) {
                listener.getData(mDate);
            } else {
                showLoadingView();
                // Query parameters are encoded in GB2312.
                RequestParams params = new RequestParams("gb2312");
                params.addQueryStringParameter("mid", mid);
                loadData(
                        HttpRequest.HttpMethod.GET, "http://client.app.example/app.php?c=weibo&a=infoDetail", params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                dismissLoadingView();
                                String result = parseResult(responseInfo.result);
                                // An empty parsed result leaves mDate null and does not call the
                                // listener, so the header stays hidden.
                                if (!"".equals(result)) {
                                    NewsBean date = JSON.parseObject(result, NewsBean.class);
                                    mDate = date;
                                    listener.getData(mDate);
                                }
                            }

                            @Override
                            public void onFailure(HttpException exception, String message) {
                                dismissLoadingView();
                                // On failure only a toast is shown. The header stays hidden, and
                                // there is no retry.
                                showToast("网络不给力");
                            }
                        }
                );
            }
        }
    }

    /**
     * 视频
     */
    private void setVideo(WeiboDetailActivity.ViewHolder holder, final NewsBean date) {
        // The player is shown only when both the video URL and its thumbnail URL are non-empty.
        // Otherwise it is hidden, which also clears any earlier video.
        if(!TextUtils.isEmpty(date.videourl) && !TextUtils.isEmpty(date.videoimageurl)){
            holder.jcVideoPlayerStandard.setVisibility(View.VISIBLE);
            holder.jcVideoPlayerStandard.setUp(date.videourl,"no_use");
            ImageUtils.imageLoader.displayImage(date.videoimageurl,holder.jcVideoPlayerStandard.thumbImageView,ImageUtils.options);
        } else {
            holder.jcVideoPlayerStandard.setVisibility(View.GONE);
        }
    }

    /**
     * 用户信息
     */
    private void setUserInfo(WeiboDetailActivity.ViewHolder holder, final NewsBean date) {
        // The avatar is loaded with the icon-specific display options.
        ImageUtils.imageLoader.displayImage(date.getIcon(), mViewholder.ivIcon, ImageUtils.optionsIcon);

        //用户头像点击事件
        holder.ivIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening a profile requires login. When logged out, the login flow starts
                        // instead.
                        if (app.isLogin()) {
                            Intent intent = new Intent(ctx, PersonalCenterActivity.class);
                            intent.putExtra("UID", date.getUid());
                            ctx.startActivity(intent);
                        } else {
                            doLoginByActivity();
                        }

                    }
                }
        );

        holder.tvUserName.setText(date.getUsername());

        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.isLogin()) {
                    Intent intent = new Intent(ctx, PersonalCenterActivity.class);
                    intent.putExtra("UID", mDate.getUid());
                    ctx.startActivity(intent);
                } else {
                    doLoginByActivity();
                }
            }
        });

        // The gender text is matched exactly against "男" and "女". Any other value, including null,
        // hides the icon.
        if ("男".equals(date.getGender())) {
            holder.ivSex.setVisibility(View.VISIBLE);
            holder.ivSex.setImageResource(R.drawable.ic_weibo_man);
        } else if ("女".equals(date.getGender())) {
            holder.ivSex.setVisibility(View.VISIBLE);
            holder.ivSex.setImageResource(R.drawable.ic_weibo_woman);
        } else {
            holder.ivSex.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标签
     */
    private void setTag(WeiboDetailActivity.ViewHolder holder, final NewsBean date) {
        // The tag row is shown only for a non-null, non-empty tag name.
        if (date.getTagname() != null && !"".equals(date.getTagname())) {
            holder.llTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(date.getTagname());
            holder.tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A WeiboTag is rebuilt from the post's tag id and name and passed as JSON.
                    // This opens a post list filtered by that tag, with publishing enabled.
                    WeiboTag tag = new WeiboTag();
                    tag.setId(date.getTagid());
                    tag.setName(date.getTagname());
                    Intent intent = new Intent(ctx, WeiboListActivity.class);
                    intent.putExtra("weibo_list_tag", JSON.toJSONString(tag));
                    intent.putExtra("weibo_list_can_publish", true);
                    startActivity(intent);
                }
            });
        } else {
            holder.llTag.setVisibility(View.GONE);
        }
    }

    /**
     * 设置内容
     */
    private void setContent(WeiboDetailActivity.ViewHolder holder, final NewsBean date) {
        holder.tvContent.setContent(date.getContent());
    }

    /**
     * 设置点赞评论分享
     */
    private void setSocail(final WeiboDetailActivity.ViewHolder holder, final NewsBean date) {
        // The listener is reattached on every bind and captures this bind's date object.
        holder.ibSocial.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user fields are refreshed so that a login since the last bind counts
                        // when checking the like state.
                        getUserInfo();
                        // The like state is captured when the popup opens. A later tap on like
                        // toggles based on this snapshot, not on a recheck.
                        final PraiseBean Praise = isPraised(date);
                        if (Praise != null) {
                            mTvLike.setText("取消");
                        } else {
                            mTvLike.setText("赞");
                        }

                        mLLLike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup is closed first so that it never stays open over the
                                // login screen or the refreshed header.
                                closePopupWindow();                                                         //0、关闭弹出框
                                if (!app.isLogin()) {
                                    showToast("您还没有登陆");                                               //1、提示
                                    doLoginByActivity();                                                    //2、跳转
                                } else if (Praise != null) {                                                //3、如果存在，取消赞
                                    // The request is sent with no callback. The local praise list
                                    // changes immediately, whether or not the server call
                                    // succeeds.
                                    loadData(
                                            HttpRequest.HttpMethod.GET,
                                            "http://client.app.example/app.php?c=weibo&a=praiseDelete&mid=" + date.getMid(),
                                            null, null
                                    );
                                    date.getPraiseInfos().remove(Praise);                                   //4、删除列表中的点赞
                                    notifyDataSetChanged();                                                 //5、刷新列表
                                } else {                                                                    //6、不存在，自己点赞
                                    loadData(
                                            HttpRequest.HttpMethod.GET,
                                            "http://client.app.example/app.php?c=weibo&a=praiseAdd&mid=" + date.getMid(),
                                            null, null
                                    );
                                    // The new like is built from the current user's uid, name and
                                    // icon, so the like row shows the user right away.
                                    PraiseBean praise = new PraiseBean(mUid, mUserName, mIcon);
                                    date.getPraiseInfos().add(praise);                                      //7、添加点赞
                                    notifyDataSetChanged();                                                 //8、刷新列表

                                }
                            }
                        });
                        mLLReply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closePopupWindow();
                                if (!app.isLogin()) {
                                    showToast("您还没有登陆");
                                    doLoginByActivity();
                                } else {
                                    Intent intent = new Intent(WeiboDetailActivity.this, WeiboReplyActivity.class);
                                    intent.putExtra("username", date.getUsername());
                                    intent.putExtra("mid", date.getMid());
                                    // The reply screen gets the post id and author name. A
                                    // returned reply is appended in onActivityResult.
                                    startActivityForResult(intent, REQUEST_CODE_REPLY);
                                }
                            }
                        });
                        mLLShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShare(holder,date);
                                closePopupWindow();
                            }
                        });

                        View view = mPopSocail.getContentView();
                        // Measuring with two zero specs, which means UNSPECIFIED, gives the popup
                        // content its natural size before it is shown, so the offsets below can
                        // use it.
                        view.measure(0, 0);
                        int width = view.getMeasuredWidth();
                        int height = view.getMeasuredHeight();
                        // The x offset of minus the popup width puts the popup to the left of the
                        // button. The y offset centres it vertically on the button. For example,
                        // with a 40px button and a 60px popup, yoff is -50, so the popup spans
                        // from 10px above the button's top to 10px below its bottom.
                        mPopSocail.showAsDropDown(v, -width, -(v.getHeight() + height) / 2);
                    }
                }
        );
    }

    /**
     * 是否点赞
     */
    private PraiseBean isPraised(NewsBean date) {
        // Returns the first like whose uid equals mUid, or null when there is none.
        List<PraiseBean> praises = date.getPraiseInfos();
        for (PraiseBean bean : praises) {
            if (bean.getUid().equals(mUid)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 随拍管理
     */
    private void setManage(final WeiboDetailActivity.ViewHolder holder, final NewsBean date) {
        // Builds the action sheet on each tap, from the post's flags at that moment. The item
        // order is delete or report, then change tag when allowed, then mute for admins, then
        // share, then hide this user's posts. For example, a non-admin viewing someone else's post
        // sees report, share, and hide this user's posts.
        holder.ibManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.isLogin()) {
                    showToast("您还没有登陆");
                    doLoginByActivity();
                } else {
                    String strTodo = null;
                    ActionSheetDialog.OnSheetItemClickListener manageListener = null;
                    // The first item is delete only when the server marks the post as deletable.
                    // Otherwise it is report.
                    if (date.getIsallowdelete() == 1) {  //1、删除发布的随拍
                        strTodo = "删除";
                        manageListener = new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                dialog(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The delete request is sent without a callback. The
                                        // activity then returns the deleted id with RESULT_OK and
                                        // finishes, so the caller can drop that post from its
                                        // list.
                                        loadData(HttpRequest.HttpMethod.GET, "http://client.app.example/app.php?c=weibo&a=messageDelete&mid=" + date.getMid(), null, null);
                                        //返回前一个页面该条数据
                                        Intent resultData = new Intent();
                                        resultData.putExtra("delete_mid", date.getMid());
                                        setResult(RESULT_OK, resultData);
                                        finish();
                                    }
                                });
                            }
                        };
                    } else {  //2、举报
                        strTodo = "举报";
                        manageListener = new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(ctx, WeiboReportActivity.class);
                                intent.putExtra("mid", date.getMid());
                                intent.putExtra("authorId", mUid);
                                ctx.startActivity(intent);
                            }
                        };
                    }

                    String strBlackList = null;  //黑名单标题
                    ActionSheetDialog.OnSheetItemClickListener blackListListener = null;
                    // The hide-posts item is prepared only for posts by another user. It is added
                    // to the sheet further down, and only when the user is not an admin.
                    if (!date.getUid().equals(mUid)) { //3、屏蔽不是自己的随拍
                        strBlackList = "不看TA的随拍";
                        blackListListener = new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // A confirmation dialog is shown first. Only the OK button sends
                                // the shield request, and cancel does nothing.
                                showDialog("屏蔽后您将不会看到此人的信息",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadData(
                                                        HttpRequest.HttpMethod.GET,
                                                        "http://client.app.example/app.php?c=weibo&a=userShieldAdd&uid=" + date.getUid(),
                                                        null,
                                                        new RequestCallBack<String>() {
                                                            @Override
                                                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                                                // The response is passed to parseResult, and no
                                                                // other local state changes.
                                                                parseResult(responseInfo.result);
                                                            }

                                                            @Override
                                                            public void onFailure(HttpException e, String s) {

                                                            }
                                                        }
                                                );
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }
                                );
                            }
                        };
                    }
                    // The sheet can be dismissed by the back key or by touching outside it.
                    ActionSheetDialog dialog = new ActionSheetDialog(ctx)
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(strTodo, ActionSheetDialog.SheetItemColor.Blue,
                                    manageListener)
                            ; //1或2

                    // The change-tag item appears only when the server allows editing this post.
                    // The result comes back through REQUEST_CODE_CHANGE_TAG.
                    if (date.getIsallowupdate() == 1) {// 4 修改标签
                        String strChangeTag = "修改标签";
                        ActionSheetDialog.OnSheetItemClickListener changeTagListener = new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(ctx, WeiboTagChangeActivity.class);
                                intent.putExtra("mid", date.getMid());
                                // The current tag id is passed so that the tag screen can start
                                // from it.
                                intent.putExtra("request_weibo_tag_id", date.getTagid());
                                startActivityForResult(intent, REQUEST_CODE_CHANGE_TAG);
                            }
                        };
                        dialog.addSheetItem(strChangeTag, ActionSheetDialog.SheetItemColor.Blue, changeTagListener); //4
                    }

                    // The mute item appears only when initData found that admin muting is allowed.
                    if (isAdminBlackList) { //5 显示禁言等功能
                        String strSilenced = "禁言";
                        ActionSheetDialog.OnSheetItemClickListener silencedListener = new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The mute request is sent only after confirmation, and only the
                                // response is parsed.
                                showDialog("禁言后此人将无法发布随拍",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadData(
                                                        HttpRequest.HttpMethod.GET,
                                                        "http://client.app.example/app.php?c=weibo&a=adminBlackAdd&uid=" + date.getUid(),
                                                        null,
                                                        new RequestCallBack<String>() {
                                                            @Override
                                                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                                                parseResult(responseInfo.result);
                                                            }

                                                            @Override
                                                            public void onFailure(HttpException e, String s) {

                                                            }
                                                        }
                                                );
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }
                                );
                            }
                        };
                        dialog.addSheetItem(strSilenced, ActionSheetDialog.SheetItemColor.Blue, silencedListener); //5
                    }


                    String strShare = "分享";  //6 分享
                    ActionSheetDialog.OnSheetItemClickListener shareListener = new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            showShare(holder,date);
                        }
                    };
                    // Share is always present and uses the same showShare as the social popup.
                    dialog.addSheetItem(strShare, ActionSheetDialog.SheetItemColor.Blue, shareListener);//6

                    // This repeats the own-post check and also leaves the item out for admins, who
                    // get the mute item instead.
                    if (!date.getUid().equals(mUid)  //3 不看TA的随拍
                            && !isAdminBlackList) {
                        dialog.addSheetItem(strBlackList, ActionSheetDialog.SheetItemColor.Blue, blackListListener); //3
                    }
                    dialog.show();
                }
            }
        });
    }

    /**
     * set图片（九宫格图片）
     */
    private void setImage(WeiboDetailActivity.ViewHolder holder, NewsBean date) {
        // The image grid lays itself out from the post's photos.
        holder.mivImages.setWeiboData(date);
    }

    /**
     * 设置位置信息
     */
    private void setLocation(WeiboDetailActivity.ViewHolder holder, NewsBean date) {
        // The location line is shown only for a non-null, non-empty address.
        if (date.getUseraddress() != null && !"".equals(date.getUseraddress())) {
            holder.tvLocDesc.setVisibility(View.VISIBLE);
            holder.tvLocDesc.setText(date.getUseraddress());
        } else {
            holder.tvLocDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 设置赞
     */
    private void setPraise(final WeiboDetailActivity.ViewHolder holder, final NewsBean date) {
        //分割线
        if ((date.getPraiseInfos() == null || date.getPraiseInfos().size() == 0) || (date.getReplieNum() == 0)) {
            // The divider between likes and replies shows only when there is at least one like and
            // at least one reply.
            holder.vSplit.setVisibility(View.GONE);
        } else {
            holder.vSplit.setVisibility(View.VISIBLE);
        }

        // The like block is hidden only when there are no likes and no replies. With replies but
        // no likes it stays as a 10dp spacer. With likes it wraps its content.
        if ((date.getPraiseInfos() == null || date.getPraiseInfos().size() == 0)
                && (date.getReplieNum() == 0)) {
            holder.llPraiseParent.setVisibility(View.GONE);
        } else {
            holder.llPraiseParent.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.llPraiseParent.getLayoutParams();
            if ((date.getPraiseInfos() != null) && (date.getPraiseInfos().size() != 0)) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // dip2px turns 10dp into pixels for the current screen density.
                layoutParams.height = UiUtil.dip2px(10);
            }
        }

        holder.tvPraise.setData(date.getPraiseInfos());
    }

    /**
     * set评论
     */
    private void setReplyList(WeiboDetailActivity.ViewHolder holder, NewsBean date) {
        // The footer text reflects three cases: no replies gives a prompt to reply first, all
        // replies loaded gives a blank, and more replies on the server gives a blank while
        // enabling paging. For example, with a count of 25 and 10 held, hasMore becomes true.
        if (date.getReplieNum() == 0) {
            mFooterView.setVisibility(View.VISIBLE);
            mTvFooterDesc.setText("还没有人回复，赶紧抢沙发");
        } else if (date.getReplieNum() == date.getReplieInfos().size()) {
            mFooterView.setVisibility(View.VISIBLE);
            mTvFooterDesc.setText(" ");
        } else {
            hasMore = true;
            mFooterView.setVisibility(View.VISIBLE);
            mTvFooterDesc.setText("      ");
        }

        // The first bind creates and attaches the adapter. Later binds replace the adapter's copy
        // of the reply list.
        if (mAdapter == null) {
            mAdapter = new ReplyListAdapter(date.getReplieInfos());
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(date.getReplieInfos());
        }
    }

    /**
     * 回复列表Adapter
     */
    private class ReplyListAdapter extends BaseAdapter {

        /**
         * The adapter keeps its own copy of the replies. Changes to mDate's reply list appear only
         * after setData copies them again through a rebind.
         */
        private List<ReplyBean> mReplies = new ArrayList<>();

        public ReplyListAdapter(List<ReplyBean> replieInfos) {
            mReplies.clear();
            mReplies.addAll(replieInfos);
        }

        public void setData(List<ReplyBean> replieInfos) {
            mReplies.clear();
            mReplies.addAll(replieInfos);
            // Inside the adapter, this unqualified call refers to BaseAdapter's method and redraws
            // the rows. Code that needs the activity's full rebind must call
            // WeiboDetailActivity.this explicitly.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mReplies.size();
        }

        @Override
        public Object getItem(int position) {
            return mReplies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the item id, so ids are not stable when replies are
            // removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. The listeners below are reattached on every call so that
            // they always match the current position.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_weibo_detail_reply, parent, false);
            }
            //点击事件
            LinearLayout llParent = convertView.findViewById(R.id.ll_parent);
            // A tap on your own reply offers to delete it. A tap on someone else's reply opens the
            // reply screen, aimed at that reply's cid and author.
            llParent.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!app.isLogin()) {
                                showToast("您还没有登陆");
                                doLoginByActivity();
                            } else {
                                final ReplyBean item = (ReplyBean) getItem(position);
                                if (item != null) {
                                    final String strUid = item.getUid();
                                    if (strUid.equals(mUid)) {
                                        dialog(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadData(HttpRequest.HttpMethod.GET,
                                                        "http://client.app.example/app.php?c=weibo&a=commentDelete&cid=" + item.getCid(),
                                                        null,
                                                        null);
                                                // The reply is removed locally and the count
                                                // decremented before any server answer. The rebind
                                                // then recomputes the footer and the adapter copy.
                                                mDate.getReplieInfos().remove(item);
                                                mDate.setReplieNum(mDate.getReplieNum() - 1);
                                                WeiboDetailActivity.this.notifyDataSetChanged();
                                            }
                                        });
                                    } else {
                                        Intent intent = new Intent(ctx, WeiboReplyActivity.class);
                                        intent.putExtra("mid", mDate.getMid());
                                        intent.putExtra("cid", item.getCid());
                                        intent.putExtra("username", item.getUsername());
                                        startActivityForResult(intent, REQUEST_CODE_REPLY);
                                    }
                                }
                            }
                        }
                    }
            );
            // A long press offers deletion only when the server marks the reply as deletable,
            // which can include replies by others.
            llParent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!app.isLogin()) {
                        showToast("您还没有登陆");
                        doLoginByActivity();
                    } else {
                        final ReplyBean data = (ReplyBean) getItem(position);
                        if (data != null) {
                            if (data.getIsallowdelete() == 1) {
                                dialog(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadData(HttpRequest.HttpMethod.GET,
                                                "http://client.app.example/app.php?c=weibo&a=commentDelete&cid=" + data.getCid(),
                                                null,
                                                null);
                                        mDate.getReplieInfos().remove(data);
                                        mDate.setReplieNum(mDate.getReplieNum() - 1);
                                        WeiboDetailActivity.this.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire, even when the user is logged out.
                    return true;
                }
            });

            //获取控件设值
            SpanTextView tvContent = convertView.findViewById(R.id.tv_content);
            ReplyBean item = mReplies.get(position);

            String replyname = item.getReplyname() ;
            String str = item.getUsername();

            if(replyname != null && !"".equals(replyname)){
                // Builds the markup that SpanTextView renders, with user names in user tags. For
                // example, user A replying to B with "hi" gives "<user>A</user> 回复
                // <user>B</user>：hi".
                str = "<user>" + str + "</user> 回复 <user>"+ replyname +"</user>：";
            }else {
                str = "<user>" + str + "</user>：";
            }
            str = str + item.getContent();
            tvContent.setContent(str);
            return convertView;
        }

    }

    /**
     * 加载更多回复
     */
    private void loadingNextReplyList() {
        // Paging runs only when no request is in flight and setReplyList found that more replies
        // exist.
        if (!isLoading && hasMore) {
            replyListPage++;
            RequestParams params = new RequestParams("gb2312");
            // The page request uses the post's own mid rather than the intent extra, so it works
            // when only the post JSON was passed.
            params.addQueryStringParameter("mid", mDate.getMid());
            params.addQueryStringParameter("page", String.valueOf(replyListPage));
            loadData(
                    HttpRequest.HttpMethod.GET, "http://client.app.example/app.php?c=weibo&a=commentList", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The footer shows a loading text and the in-flight flag is set when
                            // the request actually starts.
                            mTvFooterDesc.setText("加载中...");
                            isLoading = true;
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = parseResult(responseInfo.result);
                            isLoading = false;
                            // The server answers with marker strings: "pageEnd" means no more
                            // pages and "empty" means the post has no replies. Both stop paging.
                            if ("pageEnd".equals(result)) { //没有更多数据
                                mTvFooterDesc.setText(" ");
                                hasMore = false;
                            } else if ("empty".equals(result)) {  //首次进入没有数据
                                mTvFooterDesc.setText("还没有人回复，赶紧抢沙发");
                                hasMore = false;
                            } else if (!"".equals(result)) { //有数据
                                // Any other non-empty result is a JSON array of replies. It is
                                // converted the same way as the first page before being appended.
                                List<ReplyBean> replys = JSON.parseArray(result, ReplyBean.class);
                                //转换数据
                                DataChangeUtil.WeiBoReplyListDataChange(replys);

                                mDate.getReplieInfos().addAll(replys);
                                notifyDataSetChanged();
                                // Paging stops once the replies held match the reply count. For
                                // example, 25 held against a count of 25 clears hasMore.
                                if(mDate.getReplieInfos().size() == mDate.getReplieNum()){
                                    hasMore = false;
                                    mTvFooterDesc.setText(" ");
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String message) {
                            // Clearing the flag lets the next scroll to the bottom try again.
                            isLoading = false;
                        }

                    }
            );

        }
    }


    /**
     * 删除确认对话框
     */
    protected void dialog(View.OnClickListener onOK) {
        // Shows the shared delete-confirmation dialog. The given listener runs on OK, and cancel
        // does nothing.
        showDialog("你确定要删除该条目吗？", onOK,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
        );
    }

    /**
     * 添加好友
     */
    private void showaddFriend(final NewsBean item) {
        // When the other user requires verification, a popup collects a reason before sending.
        // Otherwise the request is sent at once with no reason.
        if (item.getIsFriendValidation() ==1) { //需要验证
            View view = mInflater.inflate(R.layout.pop_add_friend_reason, null);
            // The popup is 250 by 120 dp and focusable, so its text field can receive keyboard
            // input.
            final PopupWindow popFriendValidation = new PopupWindow(view, UiUtil.dip2px(250), UiUtil.dip2px(120), true);
            popFriendValidation.setBackgroundDrawable(new BitmapDrawable());

            popFriendValidation.setOutsideTouchable(true);
            final EditText etReason = view.findViewById(R.id.et_num);
            TextView tvOk = view.findViewById(R.id.tv_ok);
            TextView tvCancle = view.findViewById(R.id.tv_cancel);

            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popFriendValidation.dismiss();
                }
            });

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strReason = etReason.getText().toString();
                    addFriend(strReason,item);
                    popFriendValidation.dismiss();
                }
            });
            // The popup is centred over the list. Any view in the window would serve as the anchor
            // for showAtLocation.
            popFriendValidation.showAtLocation(mListView, Gravity.CENTER, 0, 0);
        } else { //不需要验证
            addFriend(null,item);
        }
    }

    /**
     * 添加好友
     */
    private void addFriend(final String strReason, final NewsBean item) {
        RequestParams params = new RequestParams("gb2312");
        params.addBodyParameter("fuid", item.getUid());
        // The reason field is sent only when a reason was given, which is never the case for users
        // who need no verification.
        if (strReason != null) {
            params.addBodyParameter("reason", strReason);
        }
        loadData(HttpRequest.HttpMethod.POST, "http://client.app.example/app.php?c=user&a=friendAdd", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String result = parseResult(responseInfo.result);
                        if ("success".equals(result)) {
                            // Only a friend request that needs no verification marks the user as a
                            // friend and adds them to the shared chat friend list. Verified
                            // requests still await the other side.
                            if(item.getIsFriendValidation() == 0) { //不需要验证
                                item.setIsFriend(1);
                                // The cached UserInfo is built from the post author's uid, name
                                // and icon URL.
                                RongIMUtil.mFriendList.add(new UserInfo(item.getUid(),item.getUsername(),Uri.parse(item.getIcon())));
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {

                    }
                }
        );
    }

    /**
     * 取消好友
     */
    private void cancelFriend(final NewsBean item) {
        RequestParams params = new RequestParams("gb2312");
        // The friend's uid is sent as the "fuid" body field of a POST request.
        params.addBodyParameter("fuid", item.getUid());
        loadData(HttpRequest.HttpMethod.POST, "http://client.app.example/app.php?c=user&a=friendCancel", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String result = parseResult(responseInfo.result);
                        if ("success".equals(result)) {
                            // On success the post is marked as not a friend, and matching entries
                            // are removed from the shared chat friend list.
                            item.setIsFriend(0);
                            for (int i = 0; i < RongIMUtil.mFriendList.size(); i++) {
                                UserInfo u = RongIMUtil.mFriendList.get(i);
                                if(u.getUserId().equals(item.getUid())){
                                    RongIMUtil.mFriendList.remove(i);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {

                    }
                }
        );
    }

    /**
     * 显示分享
     */
    private void showShare(ViewHolder holder, NewsBean date) {
        // Share content depends on the photos. One photo shares its URL, several share a snapshot
        // of the image grid view, and none share a fixed logo URL.
        OnekeyShare oks = new OnekeyShare();
        if(date != null){
            if(date.getPhoto() != null && date.getPhoto().size() != 0){
                if(date.getPhoto().size() == 1){
                    oks.setImageUrl(((PhotoBean) date.getPhoto().get(0)).getUrl());
                }else {
                    //设置分享图片
                    oks.setViewToShare(holder.mivImages);
                }
            }else {//没有图片
                oks.setImageUrl("http://client.app.example/static/logo/logo.png");
            }

            // Each inline img tag in the text is replaced, non-greedily, by a text placeholder.
            // For example, "hi<img src=a>" becomes "hi[表情]".
            String strContent = date.getContent().replaceAll("<img.*?>","[表情]");
            oks.setTitle(date.getUsername() + "-随拍");
            // The text, title link and link all point to the same mobile page for this mid.
            oks.setText(strContent + " 来自示例网-随拍 http://www.app-site.example/pai/show_m.php?mid="+date.getMid());
            oks.setTitleUrl("http://www.app-site.example/pai/show_m.php?mid="+date.getMid());
            oks.setUrl("http://www.app-site.example/pai/show_m.php?mid="+date.getMid());

            // The share targets are shown as a dialog rather than a full-screen page.
            oks.setDialogMode();

            oks.setCallback(new PlatformActionListener() {

                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                }

                @Override
                public void onComplete(Platform arg0, int arg1,
                                       HashMap<String, Object> arg2) {

                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                }
            });

            // 启动分享
            oks.show(ctx);

        }
    }

    /**
     * 关闭弹出框
     */
    private void closePopupWindow() {
        // Dismisses only when showing, so it can be called from any popup button without checking
        // first.
        if (mPopSocail.isShowing()) {
            mPopSocail.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Cancelled child screens leave mDate unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REPLY: //评论回调
                    // The reply screen returns the new reply as JSON. It is appended and the count
                    // incremented, so the footer and paging checks stay consistent.
                    String result = data.getStringExtra("result");
                    ReplyBean replyitem = JSON.parseObject(result, ReplyBean.class);
                    mDate.getReplieInfos().add(replyitem);
                    mDate.setReplieNum(mDate.getReplieNum() + 1);
                    notifyDataSetChanged();

                    break;
                case REQUEST_CODE_CHANGE_TAG:  //更新标签
                    // The tag screen returns a WeiboTag as JSON. Its id and name replace the
                    // post's tag before the rebind.
                    String strTag = data.getStringExtra("response_weibo_tag");
                    WeiboTag tag = JSON.parseObject(strTag, WeiboTag.class);
                    mDate.setTagid(tag.getId());
                    mDate.setTagname(tag.getName());
                    notifyDataSetChanged();
                    break;
                case 10001: //登陆回调
                    // For request code 10001 the user fields are re-read, and the post is fetched
                    // again by the intent's mid. On success the result replaces mDate and the
                    // screen is rebound.
                    getUserInfo();
                    RequestParams params = new RequestParams("gb2312");
                    params.addQueryStringParameter("mid", mid);
                    loadData(
                            HttpRequest.HttpMethod.GET, "http://client.app.example/app.php?c=weibo&a=infoDetail", params,
                            new RequestCallBack<String>() {

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    String result = parseResult(responseInfo.result);
                                    if (!"".equals(result)) {
                                        NewsBean date = JSON.parseObject(result, NewsBean.class);
                                        mDate = date;
                                        notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException exception, String message) {
                                    showToast("网络不给力");
                                }
                            }
                    );
                    break;
            }
        }
        // The superclass is always called, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the back text view routes through this listener.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * 绑定头部数据
     */
    private void bindView(View view, WeiboDetailActivity.ViewHolder holder) {
        // Looks up every header child once. The ids must exist in the item_weibo_detail_header
        // layout, or later binds will fail on null views.
        holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        holder.tvUserName = (TextView) view.findViewById(R.id.tv_username);
        holder.tvContent = (SpanTextView) view.findViewById(R.id.tv_content);
        holder.mivImages = (MultiImageView) view.findViewById(R.id.rl_imagecontianer);
        holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
        holder.ibSocial = (ImageButton) view.findViewById(R.id.ib_more);
        holder.ibManage = (ImageButton) view.findViewById(R.id.ib_manage);
        holder.llTag = (LinearLayout) view.findViewById(R.id.ll_from);
        holder.tvTag = (TextView) view.findViewById(R.id.tv_tag);
        holder.ivSex = (ImageView) view.findViewById(R.id.iv_sex);
        holder.tvPraise = (WeiboLikeTextView) view.findViewById(R.id.tv_praise);
        holder.llPraiseParent = (LinearLayout) view.findViewById(R.id.ll_praise_parent);
        holder.vSplit = view.findViewById(R.id.split);
        holder.tvLocDesc = (TextView) view.findViewById(R.id.tv_loc_desc);
        holder.jcVideoPlayerStandard = (JCVideoPlayerStandard) view.findViewById(R.id.video_view);
    }

    /**
     * 头部数据可视化View
     */
    private static class ViewHolder {
        public ImageView ivIcon;
        public TextView tvUserName;
        public SpanTextView tvContent;
        public MultiImageView mivImages;
        public TextView tvTime;
        public ImageButton ibManage; //管理
        public ImageButton ibSocial; //评论赞
        public LinearLayout llTag; //标签
        public TextView tvTag; //标签
        public ImageView ivSex; //性别
        public WeiboLikeTextView tvPraise; //赞
        /**
         * setPraise toggles this container's visibility and height.
         */
        public LinearLayout llPraiseParent;
        /**
         * The divider that setPraise shows only when both likes and replies exist.
         */
        public View vSplit;
        public TextView tvLocDesc;
        /**
         * The video player, which setVideo shows and sets up only when both the video URL and its
         * thumbnail URL exist.
         */
        public JCVideoPlayerStandard jcVideoPlayerStandard;

    }
}
