/*
 * Shows a list of comment, like and @-mention notices loaded from the noticeList endpoint, with
 * BaseListActivity driving the requests, parsing and paging through the overridden hooks below.
 * The request carries a status query value that starts at "0"; when that first load comes back
 * empty, or the user taps the footer, loadAllData switches it to "1" and refreshes. Tapping a
 * notice of a known type opens WeiboDetailActivity for a result, and an OK result triggers a
 * refresh and sets bDelete so the back key reports RESULT_OK to the previous screen. The clear
 * button sends a delete request and empties the local list at once.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.weibo.NoticeBean;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseListActivity;
import com.e0575.view.SpanTextView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class WeiboNoticeListActivity extends
        BaseListActivity<NoticeBean> {

    /**
     * Request code for opening the detail page, matched again in onActivityResult.
     */
    private static final int REQUSET_CODE_DETAIL = 200;

    /**
     * 是否从详情页带回了变更，有就在返回时通知上一页
     */
    private boolean bDelete = false;

    /**
     * Query value sent by addParams: "0" on the first load, set to "1" by loadAllData and never
     * set back in this class; onRefreshDataBack and onDataEmpty branch on it.
     */
    private String status = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set back to true in loadAllData, so the flag stays false only while status is "0".
        isShowToast=false;
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("随拍通知");

        mTvOther.setText("清空");
        mTvOther.setVisibility(View.VISIBLE);
        mTvOther.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request has no extra params and its failure callback does nothing, so a
                // failed clear gives the user no feedback.
                loadData(HttpRequest.HttpMethod.GET,
                        "http://client.portal.example/app.php?c=weibo&a=noticeDelete", null,
                        new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // A toast appears only when the parsed result equals "success"; any other
                        // result is silent.
                        String result = parseResult(arg0.result);
                        if ("success".equals(result)) {
                            showToast("删除消息成功");
                        }
                    }
                });
                // This runs right after the request is queued, not in onSuccess, so the list is
                // emptied and hidden before the server answers.
                if (mData != null) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    mLvList.setVisibility(View.GONE);
                }
            }
        });

        mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                NoticeBean data = (NoticeBean) parent.getAdapter().getItem(position);

                String strType = data.getNoticeType();

                // Only these three types open the detail page; a tap on any other notice, shown as
                // "此条消息不存在", does nothing.
                if ("comment_info_exist".equals(strType)
                        || "praise_info_exist".equals(strType)
                        || "at_info_exist".equals(strType)) {
                    // 跳转详情
                    Intent intent = new Intent(ctx, WeiboDetailActivity.class);
                    intent.putExtra("weibo_mid", data.getMessageInfoId());
                    startActivityForResult(intent, REQUSET_CODE_DETAIL);
                }

            }
        });
    }

    /**
     * 接收回调，回来刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result from the detail page is handled; everything still reaches super below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUSET_CODE_DETAIL:

                    // Reloads with the current status, and bDelete makes the back key pass the
                    // change on.
                    refresh();
                    bDelete = true;
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // setResult has to run before finish so the caller receives RESULT_OK.
                if (bDelete) {
                    setResult(RESULT_OK);
                }
                finish();
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 内部类

    private static class ViewHolder {

        ImageView ivIcon;

        ImageView ivImage;

        ImageView ivLike;

        TextView tvUserName;

        SpanTextView tvContent;

        TextView tvTime;
    }

    /**
     * 解析JSON数据
     */
    @Override
    protected List<NoticeBean> parseJSON(String result) {

        // Every parse, including a load-more page, resets the app's unread notice count to "0".
        app.appNotice.setNewWeiboNoticeNum("0");

        System.out.println(result);
        // The response must be a JSON array of NoticeBean objects for fastjson to map it.
        return JSON.parseArray(result, NoticeBean.class);
    }


    @Override
    protected void onRefreshDataBack() {

        // With status "0" the footer offers older messages and a tap calls loadAllData; with "1"
        // the footer's root view is hidden and a tap loads the next page.
        if ("0".equals(status)) {
            mLvfooter.getRootView().setVisibility(View.VISIBLE);
            mLvfooter.setText("查看更早的消息…");
            mLvfooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadAllData();
                }
            });
        }else{
            mLvfooter.getRootView().setVisibility(View.GONE);
            mLvfooter.showDataMore();
            mLvfooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
        }
    }

    @Override
    protected void onDataEmpty() {
        // An empty first load switches straight to the full list; with status "1" nothing more is
        // requested, so an empty result cannot loop.
        if ("0".equals(status)) {
            loadAllData();
        }
    }

    /**
     * status must be set before refresh so that addParams sends "1" with the new request.
     */
    private void loadAllData() {
        status = "1";
        isShowToast=true;
        refresh();
    }

    @Override
    protected void addParams(RequestParams params) {
        // Added on every request, so refresh and loadMore both carry the current status.
        params.addQueryStringParameter("status", status);

    }

    @Override
    protected String getUrl() {
        return "http://client.portal.example/app.php?c=weibo&a=noticeList";
    }

    @Override
    protected BaseAdapter getAdapter(List<NoticeBean> mData) {
        return new NoticeListAdapter(mData);
    }

    /**
     * 适配器
     */
    private class NoticeListAdapter extends BaseAdapter {

        private List<NoticeBean> list;

        public NoticeListAdapter(List<NoticeBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row and ignores convertView, so no row keeps visibility or
            // text left over from another notice; this is why the unknown-type branch can hide
            // views without restoring them elsewhere.
            ViewHolder holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_noticelist, parent,
                    false);

            bindView(holder, convertView);

            convertView.setTag(holder);

            NoticeBean date = list.get(position);

            // The notice type picks which user fields fill the row: comment, praise or at.
            String strType = date.getNoticeType();

            // 评论
            if ("comment_info_exist".equals(strType)) {

                ImageUtils.imageLoader.displayImage(
                        date.getCommentUserIcon(), holder.ivIcon,
                        ImageUtils.options);
                holder.ivLike.setVisibility(View.GONE);
                holder.tvUserName.setText(date.getCommentUserName());

                String strContent = date.getCommentHtmlContent();
                String strReplyToUser = date.getCommentToUserName();
                // Reply example: reply-to user "Tom" and content "hi" give "回复
                // <user>Tom</user>:hi", which SpanTextView.setContent renders.
                if (strReplyToUser != null && !"".equals(strReplyToUser)) {
                    strContent = "回复 <user>" + strReplyToUser + "</user>:"
                            + strContent;
                }
                holder.tvContent.setContent(strContent);

                holder.tvTime.setText(date.getNoticeTime());

                // The photo is shown only for a non-null, non-empty URL; otherwise the image view
                // is removed from the layout.
                if (date.getPhotoUrl() == null
                        || "".equals(date.getPhotoUrl())) {
                    holder.ivImage.setVisibility(View.GONE);

                } else {
                    holder.ivImage.setVisibility(View.VISIBLE);
                    ImageUtils.imageLoader.displayImage(date.getPhotoUrl(),
                            holder.ivImage, ImageUtils.options);
                }

            }
            // 赞
            else if ("praise_info_exist".equals(strType)) {

                ImageUtils.imageLoader.displayImage(
                        date.getPraiseUserIcon(), holder.ivIcon,
                        ImageUtils.options);
                holder.tvUserName.setText(date.getPraiseUserName());
                // A like row has no text; the like icon alone marks it.
                holder.tvContent.setText("");
                holder.ivLike.setVisibility(View.VISIBLE);

                holder.tvTime.setText(date.getNoticeTime());

                if (date.getPhotoUrl() == null
                        || "".equals(date.getPhotoUrl())) {
                    holder.ivImage.setVisibility(View.GONE);

                } else {
                    holder.ivImage.setVisibility(View.VISIBLE);
                    ImageUtils.imageLoader.displayImage(date.getPhotoUrl(),
                            holder.ivImage, ImageUtils.options);
                }
            }
            // @用户
            else if ("at_info_exist".equals(strType)) {
                ImageUtils.imageLoader.displayImage(
                        date.getAtUserIcon(), holder.ivIcon,
                        ImageUtils.options);
                holder.ivLike.setVisibility(View.GONE);

                holder.tvUserName.setText(date.getAtUserName());
                // A mention row shows only "@" as its content.
                holder.tvContent.setText("@");

                holder.tvTime.setText(date.getNoticeTime());
                if (date.getPhotoUrl() == null
                        || "".equals(date.getPhotoUrl())) {
                    holder.ivImage.setVisibility(View.GONE);
                } else {
                    holder.ivImage.setVisibility(View.VISIBLE);
                    ImageUtils.imageLoader.displayImage(date.getPhotoUrl(),
                            holder.ivImage, ImageUtils.options);
                }
            } else {
                // Unknown type: icon, name, time and like are hidden and only the placeholder text
                // shows; ivImage keeps its layout visibility.
                holder.ivLike.setVisibility(View.GONE);
                holder.ivIcon.setVisibility(View.GONE);
                holder.tvUserName.setVisibility(View.GONE);
                holder.tvContent.setText("此条消息不存在");
                holder.tvTime.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Finds the six row views in the inflated item_noticelist layout and stores them in the
         * holder.
         */
        private void bindView(ViewHolder holder, View convertView) {
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvUserName = (TextView) convertView
                    .findViewById(R.id.tv_username);
            holder.tvContent = (SpanTextView) convertView
                    .findViewById(R.id.tv_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ivLike = (ImageView) convertView.findViewById(R.id.iv_like);
            holder.ivImage = (ImageView) convertView
                    .findViewById(R.id.iv_image);

        }
    }
}
