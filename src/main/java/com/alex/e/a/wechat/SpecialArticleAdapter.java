/*
 * Fills one row per topic article with an image, title, author and time, read count and a top
 * marker. StatefulAdapter supplies the data list, the network check used when loading images, and
 * the item listeners attached at the end of each bind.
 */
package com.alex.e.a.wechat;

import android.text.TextUtils;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.util.ListUtils;
import com.alex.e.bean.home.HomeSpacial;

/**
 * Articles of a special topic (SpecialTopicFragment) on the plain thread layout of the home lists:
 * first image, title, author and time in the source slot, read count and the top mark.
 */
public class SpecialArticleAdapter extends StatefulAdapter<HomeSpacial.ArticleInfosBean> {

    public SpecialArticleAdapter() {
        // The adapter starts with null as its data.
        super(R.layout.item_top_line_3, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, HomeSpacial.ArticleInfosBean item) {
        // Only the first image is shown, and an empty image list hides the image view.
        boolean hasImage = !ListUtils.isEmpty(item.getImage_urls());
        holder.setVisible(R.id.iv_image, hasImage);
        if (hasImage) {
            holder.loadImageWithFlag(R.id.iv_image, item.getImage_urls().get(0), isNetworkAvailable());
        }
        holder.setText(R.id.tv_title, item.getTitle());
        // For example, author "X" with time "10:00" gives "X  10:00". With no author the text is "
        // 10:00", which trim turns into "10:00". When both are empty, setTextOrHide gets an empty
        // string.
        String source = TextUtils.isEmpty(item.getAuthor()) ? "" : item.getAuthor();
        if (!TextUtils.isEmpty(item.getInsert_time())) {
            source += "  " + item.getInsert_time();
        }
        holder.setTextOrHide(R.id.list_view_item_from_source, source.trim());
        holder.setTextPrefix(R.id.tv_click_count, item.getClick_num(), "阅读:");
        // Only status 1 shows the marker; any other value hides it.
        holder.setVisible(R.id.tv_top_item, item.getTop_status() == 1);
        attachItemListeners(holder);
    }
}
