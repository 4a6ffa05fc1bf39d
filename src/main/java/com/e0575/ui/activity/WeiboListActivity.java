/*
 * Shows a scrolling feed of photo and video posts, filtered by tag, by topic or by user id, and
 * lets the viewer praise, reply to, share, manage and publish posts. initView reads the intent
 * extras or a deep link to pick the filter and title, and addParams sends that filter to the list
 * endpoint. parseJSON turns each response into NewsBean items and refreshes the admin-silence
 * flag. The inner adapter draws each row and wires its actions, which change the outer mData in
 * place and then call notifyDataSetChanged. Handlers store the touched post in mCurReplyItem
 * before starting a reply or tag-change screen, so onActivityResult knows which item to update.
 */
package com.e0575.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.weibo.NewsBean;
import com.e.entity.weibo.NewsListBean;
import com.e.entity.weibo.PraiseBean;
import com.e.entity.weibo.ReplyBean;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseListActivity;
import com.e0575.bean.WeiboListHolder;
import com.e0575.bean.WeiboTag;
import com.e0575.util.DataChangeUtil;
import com.e0575.util.RongIMUtil;
import com.e0575.util.ShareUtil;
import com.e0575.util.UiUtil;
import com.e0575.view.ActionSheetDialog;
import com.e0575.view.ActionSheetDialog.OnSheetItemClickListener;
import com.e0575.view.MultiImageView;
import com.e0575.view.MyPopupWindow;
import com.e0575.view.SpanTextView;
import com.e0575.view.WeiboLikeTextView;
import com.e0575.view.WeiboReplyList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 随拍列表，可按标签、主题或用户筛选。
 */
public class WeiboListActivity extends BaseListActivity<NewsBean> {
    /**
     * Intent extra keys. The tag extra carries a WeiboTag serialized to a JSON string with
     * fastjson, and initView parses it back. The uid extra selects one user's posts, and the
     * can-publish extra is a boolean that defaults to false.
     */
    public static final String EXTRA_NAME_TAG = "weibo_list_tag";// 标签Json
    public static final String EXTRA_NAME_UID = "weibo_list_uid";// 用户id
    public static final String EXTRA_NAME_CAN_PUBLISH = "weibo_list_can_publish";
    public static final String EXTRA_NAME_TOPIC = "weibo_topic";// 主题

    /**
     * Share link prefixes used by the title-bar share button. The tag form appends the tag id, and
     * the topic form appends the GBK-encoded topic text.
     */
    private static final String TOPIC_URL = "http://www.share-site.example/pai/list_m.php?topic=";
    private static final String TAG_URL = "http://www.share-site.example/pai/list_m.php?tagid=";
    private static final String SHARE_TITLE = "来自示例网随拍的分享";
    /**
     * Request codes that route onActivityResult. A fifth code, the literal 10001, is handled there
     * as well without a named constant.
     */
    private static final int REQUEST_CODE_PUBLISH = 200, REQUEST_CODE_REPLY = 201, REQUEST_CODE_NOTICE = 202, REQUEST_CODE_DELETE = 203, REQUEST_CODE_CHANGE_TAG = 205;

    private FloatingActionButton mFloatingActionButton;

    /**
     * One popup shared by every row. Its like, reply and share listeners are rebound each time a
     * row's social button is tapped, so they always act on the row tapped last.
     */
    private PopupWindow mPw;

    /**
     * Child views of the shared popup, looked up once in initSocailPop.
     */
    private LinearLayout mLLLike;

    private LinearLayout mLLReply;

    private LinearLayout mLLShare;

    /**
     * Label inside the popup, switched between praise and cancel wording each time the popup
     * opens.
     */
    private TextView mTvLike;

    /**
     * Tag filter. When it is non-null it wins over the topic for the title and the share button,
     * and its id is sent as the tagid query parameter.
     */
    private WeiboTag tag;// 标签
    private String topic;// 主题

    /**
     * The empty string means no user filter. The value is still sent as the uid query parameter in
     * every request.
     */
    private String pUid = "";// 用户id
    private boolean canPublish = false;
    /**
     * Recomputed on every parsed page from isallowadminshield == 1. It adds the silence item to a
     * row's manage sheet and removes the hide-user item from it.
     */
    private boolean isAdminBlackList = false;// 是否有禁言权限

    /**
     * Post that the latest social, manage or reply action targeted. The REPLY and CHANGE_TAG
     * result branches modify this object and then redraw the list.
     */
    private NewsBean mCurReplyItem;// 当前操作对象

    /**
     * Builds an intent that carries both a topic and a JSON-serialized tag. Because initView
     * checks the tag first, a non-null tag decides the title and the share link even when a topic
     * is also given.
     */
    public static Intent newIntent(Context packageContext, String topic, WeiboTag tag) {
        Intent i = new Intent(packageContext, WeiboListActivity.class);
        i.putExtra(EXTRA_NAME_TOPIC, topic);
        i.putExtra(EXTRA_NAME_TAG, JSON.toJSONString(tag));
        return i;
    }

    /**
     * Runs super.initView() first, because mTvTitle, mTvOther and mLvList are used afterwards.
     * Filter fields are filled from the deep link and then from the extras before the title branch
     * picks a mode.
     */
    @Override
    protected void initView() {
        super.initView();
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);

        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {// 通过scheme链接打开
            topic = data.toString();
            topic = topic.replaceFirst("com.e0575.weibolist://#", "");
            topic = topic.substring(0, topic.length() - 1);
        }

        if (intent.hasExtra(EXTRA_NAME_UID)) {
            pUid = intent.getStringExtra(EXTRA_NAME_UID);
        }
        if (intent.hasExtra(EXTRA_NAME_TAG)) {
            String strTag = intent.getStringExtra(EXTRA_NAME_TAG);
            tag = JSON.parseObject(strTag, WeiboTag.class);
        }
        // Read after the deep link, so an explicit topic extra replaces any topic parsed from the
        // URI.
        if (intent.hasExtra(EXTRA_NAME_TOPIC))
            topic = intent.getStringExtra(EXTRA_NAME_TOPIC);

        if (intent.hasExtra(EXTRA_NAME_CAN_PUBLISH))
            this.canPublish = intent.getBooleanExtra(EXTRA_NAME_CAN_PUBLISH, false);

        // Precedence is tag, then topic, then user id, then the plain feed. Only the tag and topic
        // modes show the share button and the publish button, and they pass flag 0 for a tag and 1
        // for a topic to initTopicAndTag.
        if (tag != null) {
            mTvTitle.setText(tag.getName());
            initOther();
            initTopicAndTag(0);
        } else {
            if (topic != null) {
                mTvTitle.setText("#" + topic + "#");
                initOther();
                initTopicAndTag(1);
            } else if (!"".equals(pUid)) {
                mTvTitle.setText("个人随拍");
            } else {
                mTvTitle.setText("随拍");
            }
        }

        mTvTitle.setVisibility(View.VISIBLE);

        // The popup is built once here, before any row exists that could open it.
        initSocailPop();

        // An empty header view with header dividers enabled makes a 15dp divider appear above the
        // first post. The header also shifts ListView positions by one relative to mData indices.
        mLvList.addHeaderView(new View(this.ctx));
        mLvList.setDivider(new ColorDrawable(0xFFf8f8f8));
        mLvList.setDividerHeight(UiUtil.dip2px(15));
        mLvList.setHeaderDividersEnabled(true);
        mLvList.setFooterDividersEnabled(false);
    }

    /**
     * Sets the share action of the title-bar button. The flag is captured in the listener, so the
     * link type is fixed at setup while the link text and image are read at click time.
     */
    private void initTopicAndTag(final int flag) {
        mTvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = null;
                if (flag == 0) {// 标签
                    url = TAG_URL + tag.getId();
                } else {
                    try {
                        // GBK encoding turns each Chinese character into two %XX bytes and leaves
                        // ASCII letters as they are. If the charset is rejected, url stays null
                        // and the share dialog still opens.
                        url = TOPIC_URL + URLEncoder.encode(topic, "gbk");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // The share image is the first photo of the first loaded item. If there is no
                // loaded item or it has no photo, the share opens without an image.
                String imageUrl = null;
                if (!mData.isEmpty() && mData.get(0).getPhoto() != null && !mData.get(0).getPhoto().isEmpty()) {
                    imageUrl = mData.get(0).getPhoto().get(0).getUrl();
                }
                ShareUtil.showShare(ctx, imageUrl, SHARE_TITLE, mTvTitle.getText().toString(), url);
            }
        });
    }

    /**
     * Turns the title bar's "other" view into a 28dp square more-icon. It also shows the floating
     * camera button, which opens the publish chooser.
     */
    private void initOther() {
        ViewGroup.LayoutParams layoutParams = mTvOther.getLayoutParams();
        layoutParams.width = UiUtil.dip2px(this.ctx, 28);
        layoutParams.height = UiUtil.dip2px(this.ctx, 28);
        mTvOther.setLayoutParams(layoutParams);
        mTvOther.setBackgroundResource(R.drawable.icon_weibo_more);
        mTvOther.setVisibility(View.VISIBLE);
        mFloatingActionButton.setImageResource(R.drawable.ic_camera_alt_white_24dp);
        mFloatingActionButton.setVisibility(View.VISIBLE);
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWeibo(ctx);
            }
        });
    }

    /**
     * Action sheet with three entries that differ only in start_mode: 0 for camera, 1 for album
     * and 2 for short video. All three send type "100" and use REQUEST_CODE_PUBLISH, so a
     * successful publish comes back to refresh().
     */
    private void sendWeibo(final Context context) {
        new ActionSheetDialog(context)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(context, WeiboPublishActivity.class);
                                intent.putExtra("type", "100");
                                //0拍照 1相册 2小视频
                                intent.putExtra("start_mode", 0);
                                startActivityForResult(intent, REQUEST_CODE_PUBLISH);
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(context, WeiboPublishActivity.class);
                                intent.putExtra("type", "100");
                                //0拍照 1相册 2小视频
                                intent.putExtra("start_mode", 1);
                                startActivityForResult(intent, REQUEST_CODE_PUBLISH);
                            }
                        })
                .addSheetItem("小视频", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(context, WeiboPublishActivity.class);
                                intent.putExtra("type", "100");
                                //0拍照 1相册 2小视频
                                intent.putExtra("start_mode", 2);
                                startActivityForResult(intent, REQUEST_CODE_PUBLISH);
                            }
                        })
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player when the screen goes to the background, so a playing row
        // does not keep running.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Only RESULT_OK results are handled, and super.onActivityResult runs after the switch. A
     * missing delete_mid returns early, so super is not reached in that case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PUBLISH:
                    refresh();
                    break;
                case REQUEST_CODE_REPLY:
                    // The returned reply arrives as JSON. It goes through the same DataChangeUtil
                    // step as replies parsed from the list and is then appended to mCurReplyItem's
                    // replies.
                    ReplyBean replyitem = JSON.parseObject(data.getStringExtra("result"), ReplyBean.class);
                    DataChangeUtil.WeiBoReplyDataChange(replyitem);
                    mCurReplyItem.getReplieInfos().add(replyitem);
                    mAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_CODE_DELETE:
                    // Removes rows whose mid equals the deleted post's mid. This result comes from
                    // the detail screen that a row click opens.
                    String deleteMid = data.getStringExtra("delete_mid");
                    if (deleteMid == null) return;
                    for (int i = 0; i < mData.size(); i++) {
                        NewsBean item = mData.get(i);
                        if (item.getMid().equals(deleteMid)) {
                            mData.remove(i);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case REQUEST_CODE_NOTICE:
                    refresh();
                    break;
                case REQUEST_CODE_CHANGE_TAG:
                    // The new tag comes back as JSON. Only the id and name of mCurReplyItem are
                    // updated, and the redraw makes setTag show the new label.
                    String strTag = data.getStringExtra("response_weibo_tag");
                    WeiboTag tag = JSON.parseObject(strTag, WeiboTag.class);
                    mCurReplyItem.setTagid(tag.getId());
                    mCurReplyItem.setTagname(tag.getName());
                    mAdapter.notifyDataSetChanged();
                    break;
                case 10001:
                    // Reloads the current user's data before refreshing the list, so praise
                    // ownership and friend checks use the new identity.
                    initUserInfo();
                    refresh();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected AbsListView.OnScrollListener getScrollListener() {
        // Image loading keeps running while the user drags (pauseOnScroll false) and pauses during
        // a fling (pauseOnFling true). Other scroll events go on to mDefaultScrollListener.
        return new PauseOnScrollListener(ImageUtils.imageLoader, false, true, mDefaultScrollListener);
    }

    /**
     * Inflates the social popup once at wrap-content size. A background drawable is set so that
     * the outside-touchable flag can dismiss the popup on Android PopupWindow. The popup is not
     * focusable, so the list keeps receiving touches while it is open.
     */
    private void initSocailPop() {
        View parent = mInflater.inflate(R.layout.pop_weibo_social, null);
        mLLLike = (LinearLayout) parent.findViewById(R.id.ll_like);
        mLLReply = (LinearLayout) parent.findViewById(R.id.ll_reply);
        mLLShare = (LinearLayout) parent.findViewById(R.id.ll_share);
        mTvLike = (TextView) parent.findViewById(R.id.tv_like);

        mPw = new MyPopupWindow(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPw.setBackgroundDrawable(new BitmapDrawable());
        mPw.setOutsideTouchable(true);
        mPw.setFocusable(false);
        mPw.setAnimationStyle(R.style.pop_weibo_style);
    }

    /**
     * Guards dismiss so that every action button can call this whether or not the popup is still
     * open.
     */
    private void closePopupWindow() {
        if (mPw.isShowing()) {
            mPw.dismiss();
        }
    }

    /**
     * Fills the title from viewnavtitle only when the title is still empty, for example when a tag
     * has an empty name. The admin flag is refreshed on every page, and each item's replies pass
     * through DataChangeUtil. Any exception, including a null list, is printed and the method
     * returns null.
     */
    @Override
    protected List<NewsBean> parseJSON(String result) {
        try {
            NewsListBean dataBean = JSON.parseObject(result, NewsListBean.class);
            if (TextUtils.isEmpty(mTvTitle.getText())) {
                mTvTitle.setText(dataBean.getViewnavtitle());
            }
            this.isAdminBlackList = dataBean.getIsallowadminshield() == 1;

            for (NewsBean item : dataBean.getList()) {
                DataChangeUtil.WeiBoReplyListDataChange(item.getReplieInfos());
            }

            return dataBean.getList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void addParams(RequestParams params) {
        // The uid is empty when no user filter is set, tagid is empty without a tag, and topic may
        // be null in the plain and user modes.
        params.addQueryStringParameter("uid", this.pUid);
        params.addQueryStringParameter("tagid", tag != null ? tag.getId() : "");// 标签id
        params.addQueryStringParameter("topic", topic);// 话题
    }

    @Override
    protected String getUrl() {
        return "http://client.api-site.example/app.php?c=weibo&a=mainTagList";
    }

    /**
     * The list argument is ignored. The adapter reads the outer mData directly, so every row
     * action that edits mData and calls notifyDataSetChanged redraws straight away.
     */
    @Override
    protected BaseAdapter getAdapter(List<NewsBean> mData) {
        return new NewWeiboListAdapter();
    }

    /**
     * Adapter for post rows. Every row reads its NewsBean by position from the outer mData, and
     * the action handlers edit that same list or the shared popup fields.
     */
    private class NewWeiboListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, so ids are not stable across insertions or
            // removals.
            return position;
        }

        /**
         * Confirmation dialog whose cancel button does nothing. onOK runs the deletion only after
         * the user confirms.
         */
        protected void dialog(OnClickListener onOK) {
            showDialog("你确定要删除该条目吗？", onOK, new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        //根据后台返回值判断加好友时是否需要理由 isFriendValidation==1 需要理由 0不需要理由
        private void showaddFriend(final NewsBean item) {
            if (item.getIsFriendValidation() == 1) {
                final View view = mInflater.inflate(R.layout.pop_add_friend_reason, null);
                // The fourth constructor argument makes this popup focusable, so the reason
                // EditText can receive keyboard input. It is 250 by 120 dp and centered over the
                // list.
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
                        // An empty reason is still sent, because only a null reason leaves out the
                        // reason parameter.
                        addFriend(etReason.getText().toString(), item);//添加好友，带理由
                        popFriendValidation.dismiss();
                    }
                });
                popFriendValidation.showAtLocation(mLvList, Gravity.CENTER, 0, 0);
            } else {
                addFriend(null, item);//添加好友，不带理由
            }
        }

        /**
         * POSTs the friend request with a gb2312 body encoding. On a "success" result, the local
         * friend state and the shared RongIM friend list change only when the user needs no
         * validation. With validation, the item stays marked not-friend locally, and failures are
         * ignored.
         */
        private void addFriend(String strReason, final NewsBean item) {
            RequestParams params = new RequestParams("gb2312");
            params.addBodyParameter("fuid", item.getUid());
            if (strReason != null) {
                params.addBodyParameter("reason", strReason);
            }
            loadData(HttpRequest.HttpMethod.POST,
                    "http://client.api-site.example/app.php?c=user&a=friendAdd",
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = parseResult(responseInfo.result);
                            if ("success".equals(result)) {
                                if (item.getIsFriendValidation() == 0) {//添加成功，直接更新好友状态
                                    item.setIsFriend(1);
                                    RongIMUtil.mFriendList.add(new UserInfo(item.getUid(), item.getUsername(), Uri.parse(item.getIcon())));
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                        }
                    });
        }

        /**
         * POSTs a friend cancel. On success the item is marked not-friend and entries with the
         * same uid are removed from the shared RongIM friend list. Failures leave the local state
         * unchanged.
         */
        private void cancelFriend(final NewsBean item) {
            RequestParams params = new RequestParams("gb2312");
            params.addBodyParameter("fuid", item.getUid());
            loadData(HttpRequest.HttpMethod.POST
                    , "http://client.api-site.example/app.php?c=user&a=friendCancel", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String strResult = parseResult(responseInfo.result);
                            if ("success".equals(strResult)) {
                                item.setIsFriend(0);
                                for (int i = 0; i < RongIMUtil.mFriendList.size(); i++) {
                                    UserInfo u = RongIMUtil.mFriendList.get(i);
                                    if (u.getUserId().equals(item.getUid())) {
                                        RongIMUtil.mFriendList.remove(i);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                        }
                    });
        }

        /**
         * ViewHolder pattern: bindView runs once per inflated view and the holder is kept in the
         * view tag. Rows are recycled, so every setter below must set each visibility state and
         * replace every listener instead of relying on defaults.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WeiboListHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_weibolist_new, parent, false);
                holder = new WeiboListHolder();
                bindView(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (WeiboListHolder) convertView.getTag();
            }

            final NewsBean date = (NewsBean) getItem(position);
            if (date != null) {
                //加载用户信息
                setUserInfo(holder, date);
                //标签
                setTag(holder, date);
                //正文
                setContent(holder, date);
                //图片
                setImage(holder, date);
                //时间
                holder.tvTime.setText(date.getPostdate());
                //社交
                setSocial(holder, date);
                //管理
                setManage(holder, date);
                //定位
                setLocation(holder, date);
                //视频
                setVideo(holder, date);
                //回复相关
                if (date.getReplieInfos().size() == 0 && date.getPraiseInfos().size() == 0) {
                    // The reply area is hidden only when a post has neither replies nor praises.
                    // For example, 2 replies and 0 praises keep it visible.
                    holder.llReplyParent.setVisibility(View.GONE);
                } else {
                    holder.llReplyParent.setVisibility(View.VISIBLE);
                }
                // The divider between praises and replies shows only when both lists are
                // non-empty. With 2 replies and 0 praises it is hidden.
                if (date.getReplieInfos().size() == 0 || date.getPraiseInfos().size() == 0) {
                    holder.vSplit.setVisibility(View.GONE);
                } else {
                    holder.vSplit.setVisibility(View.VISIBLE);
                }
                //赞
                setPraise(holder, date);
                //回复
                setReplyList(holder, date);

                // A row click opens the detail screen only when the reply count is at least 10, so
                // a row with 9 replies does nothing on click. The screen is started with
                // REQUEST_CODE_DELETE so that a post deleted there is removed from this list.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (date.getReplieNum() >= 10) {
                            Intent intent = new Intent(ctx, WeiboDetailActivity.class);
                            intent.putExtra("weibo_mid", date.getMid());
                            startActivityForResult(intent, REQUEST_CODE_DELETE);
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Loads the avatar through the image loader. Both the avatar and the name open the
         * author's personal page for logged-in users and start login otherwise.
         */
        private void setUserInfo(WeiboListHolder holder, final NewsBean date) {
            ImageUtils.imageLoader.displayImage(date.getIcon(), holder.ivIcon, ImageUtils.optionsIcon);
            // 跳转个人详情
            holder.ivIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (app.isLogin()) {
                        Intent intent = new Intent(ctx, PersonalCenterActivity.class);
                        intent.putExtra("UID", date.getUid());
                        ctx.startActivity(intent);
                    } else {
                        doLoginByActivity();
                    }
                }
            });
            holder.tvUserName.setText(date.getUsername());
            holder.tvUserName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (app.isLogin()) {
                        Intent intent = new Intent(ctx, PersonalCenterActivity.class);
                        intent.putExtra("UID", date.getUid());
                        ctx.startActivity(intent);
                    } else {
                        doLoginByActivity();
                    }
                }
            });
            // Gender icons are shown only for the two exact values. Any other value hides the
            // icon, so a recycled row does not keep the previous author's icon.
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
         * When a post has a tag name, its label opens a new instance of this activity filtered by
         * that tag, with publishing allowed. Posts without a tag hide the tag row.
         */
        private void setTag(WeiboListHolder holder, final NewsBean date) {
            // 来自标签
            if (date.getTagname() != null && !"".equals(date.getTagname())) {
                holder.llTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(date.getTagname());
                holder.tvTag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeiboTag tag = new WeiboTag();
                        tag.setId(date.getTagid());
                        tag.setName(date.getTagname());
                        Intent intent = new Intent(ctx, WeiboListActivity.class);
                        intent.putExtra(WeiboListActivity.EXTRA_NAME_TAG, JSON.toJSONString(tag));
                        intent.putExtra(WeiboListActivity.EXTRA_NAME_CAN_PUBLISH, true);
                        startActivity(intent);
                    }
                });
            } else {
                holder.llTag.setVisibility(View.GONE);
            }
        }

        /**
         * Layout params are set on both branches because rows are recycled. Empty content gets a
         * fixed 20dp height, and non-empty content uses wrap-content.
         */
        private void setContent(WeiboListHolder holder, final NewsBean date) {
            ViewGroup.LayoutParams params = holder.tvContent.getLayoutParams();
            if (date.getContent() != null && !"".equals(date.getContent())) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tvContent.setContent(date.getContent());
            } else {
                holder.tvContent.setContent("");// 滚动放错位
                params.height = UiUtil.dip2px(20);
            }
            holder.tvContent.setLayoutParams(params);
        }

        private void setReplyList(WeiboListHolder holder, final NewsBean date) {
            // setData runs even when there are no replies, so a recycled row never shows another
            // post's replies. The click listeners are attached only when replies exist.
            holder.lvReply.setData(date);
            if (date.getReplieInfos() == null || date.getReplieInfos().size() == 0)
                return;

            holder.lvReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Each branch first checks login. Tapping your own reply asks to delete it,
                    // and tapping someone else's reply starts a reply to that comment with
                    // mCurReplyItem set to this post.
                    if (!bLogin) {
                        showToast("您还没有登陆");
                        doLoginByActivity();
                        return;
                    }
                    String strUid = date.getReplieInfos().get(position).getUid();
                    if (strUid.equals(mUid)) {// 跳转确认删除页面

                        //确认删除
                        dialog(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The delete request has no callback. The reply is removed locally
                                // at once, without waiting for the server response.
                                loadData(HttpRequest.HttpMethod.GET, "http://client.api-site.example/app.php?c=weibo&a=commentDelete&cid=" + date.getReplieInfos().get(position).getCid(), null, null);
                                date.getReplieInfos().remove(position);
                                notifyDataSetChanged();
                            }
                        });
                    } else {//跳转到回复详情页面
                        mCurReplyItem = date;
                        Intent intent = new Intent(ctx, WeiboReplyActivity.class);
                        intent.putExtra("mid", date.getMid());
                        intent.putExtra("cid", date.getReplieInfos().get(position).getCid());
                        intent.putExtra("username", date.getReplieInfos().get(position).getUsername());
                        startActivityForResult(intent, REQUEST_CODE_REPLY);
                    }
                }
            });
            // A long press offers deletion only when the reply's isallowdelete is 1. It always
            // returns true, so the long press is consumed and does not also trigger the click.
            holder.lvReply.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (!bLogin) {
                        showToast("您还没有登陆");
                        doLoginByActivity();
                        return true;
                    }

                    ReplyBean data = date.getReplieInfos().get(position);
                    if (data.getIsallowdelete() == 1) {//确认删除
                        dialog(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData(HttpRequest.HttpMethod.GET, "http://client.api-site.example/app.php?c=weibo&a=commentDelete&cid=" + date.getReplieInfos().get(position).getCid(), null, null);
                                date.getReplieInfos().remove(position);
                                notifyDataSetChanged();
                            }
                        });
                    }
                    return true;
                }
            });
        }

        private void setPraise(WeiboListHolder holder, final NewsBean date) {
            // The praise view renders the post's praise list. setSocial edits the same list in
            // place, so the next redraw shows a change straight away.
            holder.tvPraise.setData(date.getPraiseInfos());
        }

        /**
         * Each tap rebinds the three shared popup buttons to this row's post and to the praise
         * found at tap time. It then shows the popup beside the tapped button.
         */
        private void setSocial(final WeiboListHolder holder, final NewsBean date) {
            holder.ibSocial.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mCurReplyItem = date;
                    final PraiseBean Praise = isPraised(date);
                    if (Praise != null) {
                        mTvLike.setText("取消");
                    } else {
                        mTvLike.setText("赞");
                    }
                    //赞
                    mLLLike.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!app.isLogin()) {
                                showToast("您还没有登陆");
                                doLoginByActivity();
                                closePopupWindow();
                            } else {
                                // Removing a praise takes out the exact PraiseBean found by
                                // isPraised. Adding one appends a new PraiseBean built from the
                                // current user's id, name and icon. Both change the list before
                                // the server replies.
                                if (Praise != null) {
                                    loadData(HttpRequest.HttpMethod.GET, "http://client.api-site.example/app.php?c=weibo&a=praiseDelete&mid=" + date.getMid(), null, null);
                                    date.getPraiseInfos().remove(Praise);
                                    notifyDataSetChanged();
                                    closePopupWindow();
                                } else {
                                    loadData(HttpRequest.HttpMethod.GET, "http://client.api-site.example/app.php?c=weibo&a=praiseAdd&mid=" + date.getMid(), null, null);
                                    PraiseBean praise = new PraiseBean(mUid, mUserName, mIcon);
                                    date.getPraiseInfos().add(praise);
                                    notifyDataSetChanged();
                                    closePopupWindow();
                                }
                            }
                        }
                    });
                    mLLReply.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!app.isLogin()) {
                                showToast("您还没有登陆");
                                doLoginByActivity();
                                closePopupWindow();
                            } else {
                                Intent intent = new Intent(ctx, WeiboReplyActivity.class);
                                intent.putExtra("username", date.getUsername());
                                intent.putExtra("mid", date.getMid());
                                startActivityForResult(intent, REQUEST_CODE_REPLY);
                                closePopupWindow();
                            }
                        }
                    });
                    mLLShare.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareUtil.showShare(ctx, holder.mivImages, date);
                            closePopupWindow();
                        }
                    });

                    // 显示PopupWindow;
                    View view = mPw.getContentView();
                    // measure(0, 0) passes UNSPECIFIED specs, which gives the popup's natural size
                    // before it has been shown.
                    view.measure(0, 0);

                    int width = view.getMeasuredWidth();
                    int height = view.getMeasuredHeight();
                    // The x offset of -width places the popup to the left of the button. The y
                    // offset centers it on the button: with a 40px button and a 60px popup the
                    // offset is -50, so the popup runs from 10px above the button's top to 10px
                    // below its bottom.
                    mPw.showAsDropDown(v, -width, -(v.getHeight() + height) / 2);
                }
            });
        }

        /**
         * Linear scan for the first praise whose uid equals the current user's uid. It returns
         * null when there is none, and that null selects the praise-add branch.
         */
        private PraiseBean isPraised(final NewsBean date) {
            List<PraiseBean> praises = date.getPraiseInfos();
            for (PraiseBean bean : praises) {
                if (bean.getUid().equals(mUid)) {
                    return bean;
                }
            }
            return null;
        }

        /**
         * After the login check, builds an action sheet in this order: report, or delete when
         * isallowdelete is 1; change tag when isallowupdate is 1; silence for admins; share
         * always; hide-user. For example, an admin viewing another user's editable post sees
         * delete or report, change tag, silence and share, with no hide-user item.
         */
        private void setManage(final WeiboListHolder holder, final NewsBean date) {
            holder.ibManage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mCurReplyItem = date;
                    if (!app.isLogin()) {
                        showToast("您还没有登陆");
                        doLoginByActivity();
                    } else {
                        String strTodo = "举报";
                        OnSheetItemClickListener manageListener = new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(ctx, WeiboReportActivity.class);
                                intent.putExtra("mid", date.getMid());
                                intent.putExtra("authorId", mUid);
                                ctx.startActivity(intent);
                            }
                        };
                        if (date.getIsallowdelete() == 1) {
                            manageListener = new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    //确认删除
                                    dialog(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The post is removed from mData by object equality
                                            // right after the request is sent, without waiting for
                                            // its result.
                                            loadData(HttpRequest.HttpMethod.GET, "http://client.api-site.example/app.php?c=weibo&a=messageDelete&mid=" + date.getMid(), null, null);
                                            mData.remove(date);
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            };
                            strTodo = "删除";
                        }

                        String strChangeTag = "修改标签";
                        OnSheetItemClickListener changeTagListener = null;
                        //修改标签
                        if (date.getIsallowupdate() == 1) {
                            changeTagListener = new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(ctx, WeiboTagChangeActivity.class);
                                    intent.putExtra("mid", date.getMid());
                                    intent.putExtra("request_weibo_tag_id", date.getTagid());
                                    startActivityForResult(intent, REQUEST_CODE_CHANGE_TAG);
                                }
                            };
                        }

                        RequestCallBack<String> callBack = new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String strResult = parseResult(responseInfo.result);
                                if ("success".equals(strResult)) {
                                    showToast("" + responseInfo.result);
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                            }
                        };

                        String strSilenced = null;
                        OnSheetItemClickListener silencedListener = null;
                        //禁言
                        if (isAdminBlackList) {
                            strSilenced = "禁言";
                            silencedListener = new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // After confirmation, this asks the server to silence the
                                    // post's author by uid. The response only goes to parseResult,
                                    // and the list is not changed.
                                    showDialog("禁言后此人将无法发布随拍", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadData(HttpRequest.HttpMethod.GET, "http://client.api-site.example/app.php?c=weibo&a=adminBlackAdd&uid=" + date.getUid(), null, new RequestCallBack<String>() {
                                                @Override
                                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                                    parseResult(responseInfo.result);
                                                }

                                                @Override
                                                public void onFailure(HttpException e, String s) {
                                                }
                                            });
                                        }
                                    }, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });

                                }
                            };
                        }

                        //加入黑名单
                        String strBlackListUser = null;
                        OnSheetItemClickListener blackListUserListener = null;
                        // Hiding a user is offered only for other users' posts, and the sheet adds
                        // it only when the viewer is not an admin.
                        if (!date.getUid().equals(mUid)) {
                            strBlackListUser = "不看TA的随拍";
                            blackListUserListener = new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    showDialog("屏蔽后您将不会看到此人的信息", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // After confirmation, this asks the server to hide
                                            // this author's posts for the current user. The rows
                                            // already loaded stay until the next load.
                                            loadData(HttpRequest.HttpMethod.GET, "http://client.api-site.example/app.php?c=weibo&a=userShieldAdd&uid=" + date.getUid(), null, new RequestCallBack<String>() {
                                                @Override
                                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                                    parseResult(responseInfo.result);
                                                }

                                                @Override
                                                public void onFailure(HttpException e, String s) {
                                                }
                                            });
                                        }
                                    }, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });

                                }
                            };
                        }

                        String strShare = "分享";
                        OnSheetItemClickListener shareListener = new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ShareUtil.showShare(ctx, holder.mivImages, date);
                            }
                        };
                        // The first item is always present and its label matches its listener: 举报
                        // opens the report screen, 删除 opens the delete confirmation.
                        ActionSheetDialog dialog = new ActionSheetDialog(ctx)
                                .builder()
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem(strTodo, ActionSheetDialog.SheetItemColor.Blue,
                                        manageListener);
                        if (date.getIsallowupdate() == 1) {
                            dialog.addSheetItem(strChangeTag, ActionSheetDialog.SheetItemColor.Blue,
                                    changeTagListener);
                        }
                        if (isAdminBlackList) {
                            dialog.addSheetItem(strSilenced, ActionSheetDialog.SheetItemColor.Blue,
                                    silencedListener);
                        }
                        dialog.addSheetItem(strShare, ActionSheetDialog.SheetItemColor.Blue,
                                shareListener);
                        if (!date.getUid().equals(mUid) && !isAdminBlackList) {
                            dialog.addSheetItem(strBlackListUser, ActionSheetDialog.SheetItemColor.Blue,
                                    blackListUserListener);
                        }
                        dialog.show();
                    }
                }
            });
        }

        private void setImage(WeiboListHolder holder, final NewsBean date) {
            // The image grid takes the whole post. The share actions later pass this same grid to
            // ShareUtil.
            holder.mivImages.setWeiboData(date);
        }

        private void setLocation(WeiboListHolder holder, NewsBean date) {
            // The location line is shown only for a non-null, non-empty address and hidden
            // otherwise, so recycled rows stay correct.
            if (date.getUseraddress() != null && !"".equals(date.getUseraddress())) {
                holder.tvLocDesc.setVisibility(View.VISIBLE);
                holder.tvLocDesc.setText(date.getUseraddress());
            } else {
                holder.tvLocDesc.setVisibility(View.GONE);
            }
        }

        private void setVideo(WeiboListHolder holder, NewsBean date) {
            // The player is shown only when both the video URL and its thumbnail URL are
            // non-empty. The thumbnail goes through the shared image loader into the player's
            // thumb view.
            if (!date.videourl.equals("") && !date.videoimageurl.equals("")) {
                holder.jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                holder.jcVideoPlayerStandard.setUp(date.videourl, "no_use");
                ImageUtils.imageLoader.displayImage(date.videoimageurl, holder.jcVideoPlayerStandard.thumbImageView, ImageUtils.options);
            } else {
                holder.jcVideoPlayerStandard.setVisibility(View.GONE);
            }
        }

        /**
         * Looks up every row view once per inflated view. getView then reuses these holder fields
         * for each post the recycled row displays.
         */
        private void bindView(final View view, final WeiboListHolder holder) {
            holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.tvUserName = (TextView) view.findViewById(R.id.tv_username);
            holder.tvContent = (SpanTextView) view.findViewById(R.id.tv_content);
            holder.mivImages = (MultiImageView) view.findViewById(R.id.rl_imagecontianer);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.ibSocial = (ImageButton) view.findViewById(R.id.ib_more);
            holder.ibManage = (ImageButton) view.findViewById(R.id.ib_manage);
            holder.tvPraise = (WeiboLikeTextView) view.findViewById(R.id.tv_praise);
            holder.lvReply = (WeiboReplyList) view.findViewById(R.id.lv_replie);
            holder.llReplyParent = (LinearLayout) view.findViewById(R.id.ll_reply_parent);
            holder.vSplit = view.findViewById(R.id.split);
            holder.llTag = (LinearLayout) view.findViewById(R.id.ll_from);
            holder.tvTag = (TextView) view.findViewById(R.id.tv_tag);
            holder.ivSex = (ImageView) view.findViewById(R.id.iv_sex);
            holder.tvLocDesc = (TextView) view.findViewById(R.id.tv_loc_desc);
            holder.jcVideoPlayerStandard = (JCVideoPlayerStandard) view.findViewById(R.id.video_view);
        }
    }
}
