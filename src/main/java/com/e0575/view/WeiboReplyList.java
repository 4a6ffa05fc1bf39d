/*
 * Shows up to ten replies of a post in a non-scrolling list, each rendered by SpanTextView from
 * text with user tags. A footer row opens WeiboDetailActivity for the full thread and is shown
 * only when there are ten or more replies. setData() refills mDate, the same list the adapter
 * holds, so the adapter is created once and later calls only notify it of changes.
 */
package com.e0575.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alex.e.R;
import com.e.entity.weibo.NewsBean;
import com.e.entity.weibo.ReplyBean;
import com.e.views.NoScrollListView;
import com.e0575.ui.activity.WeiboDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class WeiboReplyList extends NoScrollListView {
	private Context mContext;
	private LayoutInflater mInflater;
    /**
     * The adapter keeps a reference to this list, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<ReplyBean> mDate;
    private String mMid = "";
    private BaseAdapter mAdapter;
    private View mFooterView;
    private NewsBean weiboData;

    public WeiboReplyList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDate = new ArrayList<ReplyBean>();
        mInflater = LayoutInflater.from(mContext);
        // The footer is added here, before setData() first calls setAdapter, matching the order
        // older ListView versions require.
        addFooterView(initFooterView());
    }

    private View initFooterView() {
        View view = mInflater.inflate(R.layout.weibo_reply_more, null);
        mFooterView = view.findViewById(R.id.ll_reply_more);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WeiboDetailActivity.class);
                // Reads weiboData, which setData() assigns. The context is cast to Activity and
                // the result arrives with request code 203, so the view must live inside an
                // Activity.
                intent.putExtra("weibo_mid", weiboData.getMid());
                ((Activity) mContext).startActivityForResult(intent, 203);
            }
        });
        return view;
    }

    public void setData(NewsBean weiboBean) {
        List<ReplyBean> data = weiboBean.getReplieInfos();
        mMid = weiboBean.getMid();
        weiboData = weiboBean;
        // With no replies the list is hidden and the method returns, leaving mDate and the adapter
        // as they were.
        if (data != null && data.size() != 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            return;
        }

        mDate.clear();
        mDate.addAll(data);
        // The threshold matches the cap in getCount(); for example, 12 replies show 10 rows plus
        // the footer, and 9 show 9 rows with no footer.
        if (mDate.size() >= 10) {
            mFooterView.setVisibility(View.VISIBLE);
        } else {
            mFooterView.setVisibility(View.GONE);
        }

        if (mAdapter == null) {
            mAdapter = new ReplyListAdapter(mDate);
            this.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ReplyListAdapter extends BaseAdapter {
        private List<ReplyBean> mReplies;

        public ReplyListAdapter(List<ReplyBean> replieInfos) {
            mReplies = replieInfos;
        }

        @Override
        public int getCount() {
            // Never more than ten rows, however many replies mDate holds.
            return mReplies.size() <= 10 ? mReplies.size() : 10;
        }

        @Override
        public Object getItem(int position) {
            return mReplies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows are inflated only once, but their text is rebuilt on every call, so no
            // stale content is carried over.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_weibolist_reply, parent, false);
            }
            final SpanTextView tvContent = convertView.findViewById(R.id.tv_content);
            ReplyBean item = mReplies.get(position);
            String replyname = item.getReplyname();
            String str = item.getUsername();
            // A reply with no replyname, from user A, becomes "<user>A</user>：text"; with
            // replyname B it becomes "<user>A</user> 回复 <user>B</user>：text".
            if (replyname == null || "".equals(replyname)) {
                str = "<user>" + str + "</user>：";
            } else {
                str = "<user>" + str + "</user> 回复 <user>" + replyname + "</user>：";
            }
            str += item.getContent();
            tvContent.setContent(str);

            return convertView;
        }
    }
}
