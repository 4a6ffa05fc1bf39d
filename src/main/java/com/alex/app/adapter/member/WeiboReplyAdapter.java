/*
 * Builds each comment row as a single rich-text line. The text comes from
 * RichTextUtils.buildReplyText, and remark names for the author and, if present, the replied-to
 * user are handed to the span view.
 */
package com.alex.app.adapter.member;

import android.text.TextUtils;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.weibo.UserRemarkName;
import com.alex.e.bean.weibo.WeiboReply;
import com.alex.app.util.RichTextUtils;
import com.alex.e.view.WeiboSpanTextView;

import java.util.ArrayList;
import java.util.List;

public class WeiboReplyAdapter extends StatefulAdapter<WeiboReply> {
    public WeiboReplyAdapter() {
        super(R.layout.item_comment_list, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, WeiboReply item) {
        WeiboSpanTextView contentTextView = helper.getView(R.id.chat_list_title);
        // The author is always in the list. The target user is added only when tousername is
        // non-empty, so top-level comments carry one entry.
        List<UserRemarkName> remarkNames = new ArrayList<>();
        remarkNames.add(new UserRemarkName(item.username, item.userremarkname));
        if (!TextUtils.isEmpty(item.tousername)) {
            remarkNames.add(new UserRemarkName(item.tousername, item.touserremarkname));
        }
        String content = RichTextUtils.buildReplyText(item);
        // The content is passed together with the remark list for the users named in it.
        contentTextView.setContentWithRemarks(content, remarkNames);

        // The row gets both click and child long-press handling, with no specific child ids given.
        bindItemListeners(helper, true);
        attachChildLongListeners(helper, true);
    }
}
