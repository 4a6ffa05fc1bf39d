/*
 * Renders a headline feed of four row kinds chosen from each TopLine's datatype string: short
 * posts with up to three photos, top ads, ordinary articles, and full-height official ads.
 * resolveItemType picks the index, which selects both the layout (in registration order) and the
 * branch in convert. Text in the post, top-ad and article rows turns gray when HomeCache has saved
 * the item's info_unique_id. Item listeners are attached after every branch.
 */
package com.alex.e.a.wechat;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MultiTypeAdapter;
import com.alex.e.R;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.bean.weibo.WeiboPhoto;
import com.alex.app.util.AppSettings;
import com.alex.app.util.HomeCache;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.ThreadWrapperBuilder;
import com.alex.e.view.AdImageView;

import java.util.List;

public class TopLineAdapter extends MultiTypeAdapter<TopLine> {

    public TopLineAdapter() {
        super(null);
        // Type indexes follow this order: 0 post, 1 top ad, 2 article, 3 official ad.
        registerLayouts(R.layout.item_top_line_1, R.layout.item_top_line_2,
                R.layout.item_top_line_3, R.layout.item_top_line_4);
    }

    @Override
    protected void convert(CommonViewHolder holder, TopLine bean) {
        switch (holder.getItemViewType()) {
            case 0: {
                // 推
                holder.setTextOrHide(R.id.tv_descr, bean.content);
                List<WeiboPhoto> photos = bean.photo;
                // Up to three photos are shown, and extra entries are ignored. For example, two
                // photos fill image1 and image2, while image3 and the count label are hidden.
                if (!ListUtils.isEmpty(photos)) {
                    holder.setVisible(R.id.ll_images, true);
                    int size = photos.size();
                    holder.loadImageWithFlag(R.id.iv_image1, photos.get(0).url, isNetworkAvailable());
                    if (size > 1) {
                        holder.loadImageWithFlag(R.id.iv_image2, photos.get(1).url, isNetworkAvailable());
                    }
                    // Visibility is set after loading, so a recycled row that had more photos
                    // hides its unused slots.
                    holder.setVisible(R.id.iv_image2, size > 1);
                    if (size > 2) {
                        holder.loadImageWithFlag(R.id.iv_image3, photos.get(2).url, isNetworkAvailable());
                        // The photo count label is only set when there are more than two photos,
                        // and is hidden otherwise.
                        holder.setText(R.id.tv_image_count, bean.photonum + "图");
                    }
                    holder.setVisible(R.id.iv_image3, size > 2);
                    holder.setVisible(R.id.tv_image_count, size > 2);
                } else {
                    holder.setVisible(R.id.ll_images, false);
                }
                // The user name uses username, and userremarkname is the fallback passed to the
                // holder helper.
                holder.setTextOrFallback(R.id.tv_user_name, bean.username, bean.userremarkname);
                holder.setTextSuffix(R.id.tv_prise_count, bean.praises, "人点赞");
                holder.setTextOrHide(R.id.time, bean.postdate);
                // A gray hint color marks items whose id is already in HomeCache; all other items
                // use the normal topic text color.
                holder.setTextColor(R.id.tv_descr,
                        HomeCache.containsHomeSave(bean.info_unique_id) ? ContextCompat.getColor(mContext, R.color.text_hint_gray) : ContextCompat.getColor(mContext, R.color.publish_topic_text));
                break;
            }
            case 1: {
                // 置顶广告
                if (!TextUtils.isEmpty(bean.title)) {
                    holder.setVisible(R.id.tv_top_title, true);
                    holder.setText(R.id.tv_top_title, bean.title);
                } else {
                    holder.setVisible(R.id.tv_top_title, false);
                }
                // The last argument is the inverse of network availability, so the helper is told
                // when the network is unavailable.
                ImageUtil.loadImageOrFitSetting(bean.imageurl, (ImageView) holder.getView(R.id.ivImage), !isNetworkAvailable());
                // The ad label shows only when markershowstatus equals 1.
                holder.setVisible(R.id.iv_ad_label, bean.markershowstatus == 1);
                holder.setTextColor(R.id.tv_top_title,
                        HomeCache.containsHomeSave(bean.info_unique_id) ? ContextCompat.getColor(mContext, R.color.text_hint_gray) : ContextCompat.getColor(mContext, R.color.publish_topic_text));
                break;
            }
            case 2: {
                holder.loadImageWithFlag(R.id.iv_image, bean.pics, isNetworkAvailable());
                // trim() requires a non-null title, and a null title throws NullPointerException
                // here.
                holder.setText(R.id.tv_title, bean.title.trim());
                String count = "";
                // The hits values "0" and "-1" mean no count. For example, hits "1200" becomes
                // formatCount(1200) with the "阅读:" prefix, while "0" hides the view. Any non-empty
                // value that reaches Integer.parseInt must be numeric.
                if (!("0".equals(bean.hits) || "-1".equals(bean.hits))) {
                    count = bean.hits;
                }
                if (!TextUtils.isEmpty(count)) {
                    holder.setTextPrefix(R.id.tv_click_count, ThreadWrapperBuilder.formatCount(Integer.parseInt(count)), "阅读:");
                } else {
                    holder.setVisible(R.id.tv_click_count, false);
                }
                holder.setTextOrHide(R.id.list_view_item_from_source, bean.fromsource);
                // Each marker is driven by its own flag equal to 1, and the markers are
                // independent of one another.
                holder.setVisible(R.id.tv_top_item, bean.istop == 1);
                holder.setVisible(R.id.iv_ad_label, bean.isadv == 1);
                holder.setVisible(R.id.tv_top, bean.ishot == 1);
                // The hot text is only updated when ishot is 1; otherwise tv_hot is hidden.
                if (bean.ishot == 1) {
                    String hotText = AppSettings.getThreadListHotText();
                    if (!TextUtils.isEmpty(hotText)) {
                        holder.setVisible(R.id.tv_hot, true);
                        holder.setText(R.id.tv_hot, hotText);
                    } else {
                        holder.setVisible(R.id.tv_hot, false);
                        holder.setText(R.id.tv_hot, "");
                    }
                } else {
                    holder.setVisible(R.id.tv_hot, false);
                }
                // The replay icon marks rows whose datatype is "zhibo_info".
                holder.setVisible(R.id.iv_history_replay, TextUtils.equals(bean.datatype, "zhibo_info"));
                holder.setTextColor(R.id.tv_title,
                        HomeCache.containsHomeSave(bean.info_unique_id) ? ContextCompat.getColor(mContext, R.color.text_hint_gray) : ContextCompat.getColor(mContext, R.color.publish_topic_text));
                break;
            }
            case 3: {
                // 官方置顶广告
                AdImageView imageView = holder.getView(R.id.ivImage);
                // The ad view is given the RecyclerView's current height before the image loads.
                // If the list has not been laid out yet, that height may still be 0.
                imageView.setParentHeight(getRecyclerView().getHeight());
                ImageUtil.loadImageOrFitSetting(bean.imageurl, (ImageView) holder.getView(R.id.ivImage), !isNetworkAvailable());
                break;
            }
        }

        attachItemListeners(holder);
    }

    /**
     * A switch on a String throws NullPointerException when datatype is null. An "adv" row becomes
     * type 3 only when islisttransparencyshow is 1, so an "adv" row with 0 becomes type 1. Any
     * datatype other than "suipai_info" or "adv" becomes type 2.
     */
    @Override
    protected int resolveItemType(TopLine item) {
        // 0 推 1广告 2普通帖子 3官方置顶广告
        switch (item.datatype) {
            case "suipai_info":
                return 0;
            case "adv":
                if (item.islisttransparencyshow == 1) {
                    return 3;
                } else {
                    return 1;
                }
            default:
                return 2;
        }
    }
}
