/*
 * A lighter chat list that renders every message with one layout: the sender name, then the
 * content. The name is drawn in a color cycled by row position. It filters red-packet messages on
 * each insertion path the same way the chat adapter does, but it keeps no image list, and
 * setUserNames stores nothing.
 */
package com.alex.live.adapter;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.live.LiveResponse;
import com.alex.app.util.RichTextUtils;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveSimpleMessageAdapter extends StatefulAdapter<LiveResponse> {

    public LiveSimpleMessageAdapter() {
        super(null);

        setUpFetchEnable(true);
        setMultiTypeDelegate(new MultiTypeDelegate<LiveResponse>() {
            @Override protected int getItemType(LiveResponse liveResponse) {
                // Every message gets the same view type, so judgeType is never consulted.
                return 0;
            }
        });
        getMultiTypeDelegate().registerItemTypeAutoIncrease(R.layout.item_live_chat_simple);
    }

    /**
     * Colors used in turn for the name prefix. The row position modulo the array length picks one,
     * so position 5 uses index 1.
     */
    private String[] highlightColors = { "#fed773", "#d5eebb", "#ffd1d0", "#7bdaf9" };


    public void setUserNames(ArrayList<String> userNames) {

    }

    @Override protected void convert(final CommonViewHolder helper, final LiveResponse item) {
        TextView textView = helper.getView(R.id.title);

        // Messages with empty content are hidden completely, including the sender's name.
        if (TextUtils.isEmpty(item.content)){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            String user_name = item.user_name;
            // The prefix passed to RichTextUtils is exactly the leading name and its space, and
            // that part receives the position's color.
            Spannable spannable = RichTextUtils.createTextWithColor(1,
                    user_name + " " + item.content,
                    textView.getPaint().getFontMetricsInt(null), user_name + " ",
                    highlightColors[helper.getPosition() % highlightColors.length]);

            textView.setText(spannable);
        }

    }


    /**
     * Same in-place filter as the chat adapter: matches are gathered, removed with removeAll, and
     * the same list is returned.
     */
    public List<LiveResponse> removeHongBaoAdds(List<LiveResponse> aList) {
        List<LiveResponse> toRemove = new ArrayList<>();
        for (int i = 0; i < aList.size(); i++) {
            if (aList.get(i).isHongAdd()) {
                toRemove.add(aList.get(i));
            }
        }
        aList.removeAll(toRemove);
        return aList;
    }

    @Override
    public void addData(@IntRange(from = 0L) int position,
                       @NonNull Collection<? extends LiveResponse> newData) {
        // Copying keeps the caller's collection unchanged.
        List<LiveResponse> aList = Lists.newArrayList(newData);
        removeHongBaoAdds(aList);
        super.addData(position, aList);
    }

    @Override public void setData(List<LiveResponse> aData) {
        // Unlike the positional insert, this filters the caller's own list before handing it to
        // the base class. aData must not be null.
        removeHongBaoAdds(aData);
        super.setData(aData);
    }

    @Override public void addData(LiveResponse newElement) {
        // Red-packet messages are silently skipped on a single append.
        if (newElement.isHongAdd()) return;
        super.addData(newElement);
    }
}
