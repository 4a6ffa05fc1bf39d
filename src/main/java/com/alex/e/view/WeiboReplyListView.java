/*
 * Shows a post's replies as plain child views of this LinearLayout rather than through an
 * adapter-backed list. setData stores the post's reply list and calls populateReplies, which
 * rebuilds up to ten rows from it. When there are more than ten, it appends a "more" row that
 * reports index 10. Each row reports its index to the click and long-click listeners, which are
 * read at click time, so they can be set before or after the data. populateReplies relies on
 * replies having been set by setData.
 */
package com.alex.e.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.e.bean.weibo.UserRemarkName;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboReply;
import com.alex.app.util.ListUtils;
import com.alex.app.util.RichTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * title: WeiboReplyListView
 * description: 微博的回复列表
 **/
public class WeiboReplyListView extends LinearLayout {

    /**
     * Set only by setData when the post has replies; row positions index this list.
     */
    private List<WeiboReply> replies;

    private ReplyClickListener clickListener;

    private ReplyLongClickListener longClickListener;

    /**
     * Created on the first createReplyView call and reused afterward, including for the "more"
     * row.
     */
    private LayoutInflater inflater;

    public WeiboReplyListView(Context context) {
        super(context);
    }

    public WeiboReplyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates one row and sets its text from RichTextUtils.buildReplyText. It also passes the
     * remark names of the reply author and, when tousername is not empty, of the user being
     * replied to. The parent is used only for layout params, and the row is not attached. The
     * position is captured as final, so each listener reports its own row.
     */
    private View createReplyView(final int position) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        WeiboSpanTextView view = (WeiboSpanTextView) inflater.inflate(R.layout.view_weibo_reply_list_view, (ViewGroup) getParent(), false);
        WeiboReply reply = replies.get(position);
        List<UserRemarkName> remarkNames = new ArrayList<>();
        remarkNames.add(new UserRemarkName(reply.username, reply.userremarkname));
        if (!TextUtils.isEmpty(reply.tousername)) {
            remarkNames.add(new UserRemarkName(reply.tousername, reply.touserremarkname));
        }
        view.setContentWithRemarks(RichTextUtils.buildReplyText(reply), remarkNames);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onReplyClick(position);
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) longClickListener.onReplyLongClick(position);
                // Returns true so the long press is consumed even when no listener is set.
                return true;
            }
        });
        return view;
    }

    public void populateReplies() {
        // Old rows are removed first, so repeated calls do not stack rows.
        removeAllViews();
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int count = replies.size();
        final int defaultItemCount = 10;
        // For example, 13 replies give rows 0 to 9 followed by the "more" row, while 4 replies
        // give four rows and no "more" row.
        for (int i = 0; i < Math.min(count, defaultItemCount); i++) {
            View view = createReplyView(i);
            if (view == null) {
                throw new NullPointerException("listview item layout is null, please check getView()...");
            }
            addView(view, i, params);
        }
        if (count > defaultItemCount) {
            // The inflater is non-null here, because a count above 10 means rows were already
            // created through createReplyView.
            View moreLayout = inflater.inflate(R.layout.view_weibo_reply_more, (ViewGroup) getParent(), false);
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The "more" row reports position 10, the index just past the last shown
                        // row.
                        clickListener.onReplyClick(defaultItemCount);
                    }
                }
            });
            addView(moreLayout);
        }
    }

    public void setData(Weibo weibo) {
        // When ListUtils.isEmpty reports no replies, the view is hidden and its earlier rows and
        // replies are left as they were.
        if (ListUtils.isEmpty(weibo.replieInfos)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            replies = weibo.replieInfos;
            populateReplies();
        }
    }

    public void setOnItemClickListener(ReplyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(ReplyLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface ReplyClickListener {
        void onReplyClick(int position);
    }

    public interface ReplyLongClickListener {
        void onReplyLongClick(int position);
    }
}
