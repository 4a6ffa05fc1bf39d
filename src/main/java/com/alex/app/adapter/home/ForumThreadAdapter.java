/*
 * Binds forum thread rows in one of two layouts, chosen by how many images a thread has.
 * resolveItemType gives type 0 for up to two images and type 1 for three or more, and convert
 * branches on that type. A type-0 row shows either one thumbnail or a date label. A type-1 row
 * shows three previews and the total image count. After the layout-specific part, every row gets
 * the same hot badge, author name, title and read count. The two constructor values are kept for
 * the adapter's lifetime: timeMode picks which timestamp is shown, and displayMode decides whether
 * the red-packet title icon can appear.
 */
package com.alex.app.adapter.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MultiTypeAdapter;
import com.alex.e.R;
import com.alex.e.bean.bbs.ThreadImages;
import com.alex.e.bean.community.ForumThread;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.ThreadWrapperBuilder;
import com.alex.e.view.VerticalImageSpan;

import java.util.List;


public class ForumThreadAdapter extends MultiTypeAdapter<ForumThread> {

    /**
     * 1 显示最后回复时间，否则显示发表时间
     */
    private int timeMode;
    /**
     * Only the values 0 and 3 allow the red-packet icon before the title; any other value always
     * shows the plain subject.
     */
    private int displayMode;

    public ForumThreadAdapter(int timeMode, int displayMode) {
        super(null);
        this.timeMode = timeMode;
        this.displayMode = displayMode;

        // Two layouts are registered, one for each view type that resolveItemType can return (0
        // and 1).
        registerLayouts(R.layout.item_forum_thread_1, R.layout.item_forum_thread_2);
    }

    @Override
    protected void convert(CommonViewHolder holder, ForumThread item) {
        // The view type picks the branch, not the list itself. Because type 1 means at least three
        // images, case 1 can read indexes 0 to 2 without a bounds check.
        switch (holder.getItemViewType()) {
            case 0:
                // 少于三张图
                List<ThreadImages> images = item.images;
                if (!ListUtils.isEmpty(images)) {
                    holder.setVisible(R.id.container_home, true);
                    holder.setVisible(R.id.date_label, false);
                    // Only the first image is shown, even when the thread has two. The current
                    // network state is passed along with its url.
                    holder.loadImageWithFlag(R.id.iv_single_image, images.get(0).url, isNetworkAvailable());

                    // A first image whose type is "video" shows the iv_file overlay; any other
                    // type hides it.
                    boolean isVideo = TextUtils.equals(images.get(0).type, "video");
                    holder.setVisible(R.id.iv_file, isVideo);
                } else {
                    // With no images, the date label takes the thumbnail's place and timeMode
                    // chooses its text.
                    holder.setVisible(R.id.container_home, false);
                    holder.setVisible(R.id.date_label, true);
                    if (timeMode == 1) {
                        holder.setText(R.id.date_label, item.lastpost);
                    } else {
                        holder.setText(R.id.date_label, item.postdate);
                    }
                }
                break;
            case 1:
                // 多图
                List<ThreadImages> multiImages = item.images;

                holder.setVisible(R.id.ll_multi_images, true);

                int size = multiImages.size();
                holder.loadImageWithFlag(R.id.iv_multi_image_1, multiImages.get(0).url, isNetworkAvailable());
                holder.loadImageWithFlag(R.id.iv_multi_image_2, multiImages.get(1).url, isNetworkAvailable());
                holder.setVisible(R.id.iv_multi_image_2, size > 1);
                holder.loadImageWithFlag(R.id.iv_multi_image_3, multiImages.get(2).url, isNetworkAvailable());
                // The count comes from imagetotalnum, not from the list size, so it can exceed the
                // three previews; for example, 8 gives "8图".
                holder.setText(R.id.tv_imagetotalnum, item.imagetotalnum + "图");
                holder.setVisible(R.id.iv_multi_image_3, size > 2);

                if (timeMode == 1) {
                    holder.setText(R.id.date_label, item.lastpost);
                } else {
                    holder.setText(R.id.date_label, item.postdate);
                }
                break;
            default:
                break;
        }

        // The hot badge is bound only for hot threads; the label is hidden when no hot text is
        // configured or the thread is not hot.
        holder.setInvisible(R.id.view_hot_status, item.hotStatus == 1);
        if (item.hotStatus == 1) {
            String hotText = AppSettings.getThreadListHotText();
            if (!TextUtils.isEmpty(hotText)) {
                holder.setVisible(R.id.tv_hot_text, true);
                holder.setText(R.id.tv_hot_text, hotText);
            } else {
                holder.setVisible(R.id.tv_hot_text, false);
                holder.setText(R.id.tv_hot_text, "");
            }
        } else {
            holder.setVisible(R.id.tv_hot_text, false);
            holder.setText(R.id.tv_hot_text, "");
        }

        holder.setTextColorFromString(R.id.tv_name, item.authorcolor);
        holder.setTextOrFallback(R.id.tv_name, item.author, item.authorremarkname);

        // The icon appears only when displayMode is 0 or 3 and show_hongbao_icon is 1; every other
        // combination sets the plain subject.
        if (displayMode == 0 || displayMode == 3) {
            if (item.show_hongbao_icon == 1) {
                TextView textView = holder.getView(R.id.tv_title);

                // The four-character prefix 【红包】 is a placeholder: the image span over 0..4
                // replaces it, and the subject text stays intact after it.
                SpannableStringBuilder ssb = new SpannableStringBuilder("【红包】" + item.subject);

                int lineHeight = 15;
                Drawable drawable = ContextCompat.getDrawable(AppSession.getApplication(), R.drawable.ic_hongbao_mark);
                // The icon is scaled to a 15 dp line height, and its width keeps the 57:48 ratio.
                // For example, a height of 45 px gives a width of 57*45/48 = 53 px by integer
                // division. If the conversion yields 0, the bounds are left unset.
                int height = DensityUtil.dpToPxWithContext(mContext, lineHeight);
                if (height > 0) {
                    int iconWidth = 57;
                    int iconHeight = 48;
                    int width = iconWidth * height / iconHeight;
                    drawable.setBounds(0, 0, width, height);
                }
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge of the
                // placeholder outside the icon span.
                ssb.setSpan(new VerticalImageSpan(drawable, Color.WHITE), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                textView.setText(ssb);
            } else {
                holder.setText(R.id.tv_title, item.subject);
            }
        } else {
            holder.setText(R.id.tv_title, item.subject);
        }

        // hits must be a numeric string when present; null or empty values count as 0.
        holder.setText(R.id.tv_hits_subject_mode, ThreadWrapperBuilder.formatCount(TextUtils.isEmpty(item.hits) ? 0 : Integer.parseInt(item.hits)) + "阅读");

        attachItemListenersWithLong(holder, false);
    }

    @Override
    protected int resolveItemType(ForumThread item) {
        // images must be non-null here because size() is called directly. An empty list gives type
        // 0, which convert handles in its no-image branch.
        int size = item.images.size();
        return size == 0 || size == 1 || size == 2 ? 0 : 1;
    }
}
