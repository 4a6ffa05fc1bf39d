/*
 * Shows a live room's chat stream as a multi-type list. Each message's judgeType index picks one
 * of five layouts, and convert fills it: normal text or image messages, reward notices, red-packet
 * pickups, unsupported messages and gifts. Every insertion path first drops messages whose
 * isHongAdd is true. Alongside the data it keeps an images list of the messages that have an
 * image, so a viewer can page through them. findImagePosition maps a row back into that list by
 * message_id.
 */
package com.alex.live.adapter;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.live.DaShangGift;
import com.alex.e.bean.live.HongBaoInfo;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.bean.im.SomeImage;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.RichTextUtils;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveChatAdapter extends StatefulAdapter<LiveResponse> {

    public LiveChatAdapter() {
        super(null);

        // Up-fetch lets the list load more items when it is scrolled to the top.
        setUpFetchEnable(true);
        setMultiTypeDelegate(new MultiTypeDelegate<LiveResponse>() {
            @Override protected int getItemType(LiveResponse liveResponse) {
                return liveResponse.judgeType();
            }
        });
        // Auto-increase registration numbers the view types 0 to 4 in argument order. So judgeType
        // must return 0 for normal, 1 for reward, 2 for red-packet, 3 for unsupported and 4 for
        // gift messages. Types 1 and 4 share the laba layout, which is why both write to
        // tv_content.
        getMultiTypeDelegate().registerItemTypeAutoIncrease(R.layout.item_live_chat_normal, R.layout.item_live_chat_laba, R.layout.item_live_chat_hongbao,
                R.layout.item_live_chat_other, R.layout.item_live_chat_laba);
    }

    /**
     * Builds a new color span on each call, resolved from the adapter's context. Every span branch
     * uses it to color the amount or gift part of the text.
     */
    private ForegroundColorSpan highlightSpan() {
        return new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.highlightText));
    }

    @Override protected void convert(final CommonViewHolder helper, final LiveResponse item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.loadImage(R.id.icon, item.user_icon_url);
                helper.setText(R.id.name, item.user_name);
                helper.setText(R.id.time, item.message_time);
                // The type label is derived from the message plus the name list given to
                // setUserNames. That list is passed as is, so it is null if setUserNames was never
                // called.
                helper.setText(R.id.type, item.getDesc(getUserNames()));

                RoundedImageView imageView = helper.getView(R.id.image);
                TextView textView = helper.getView(R.id.text);

                boolean hasText = false;
                if (TextUtils.isEmpty(item.content)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    // RichTextUtils builds the text with this TextView's font metrics. The
                    // movement method is set first so that clickable spans in the result react to
                    // taps.
                    Spannable content = RichTextUtils.createText(1, item.content,
                            textView.getPaint().getFontMetricsInt(null));
                    textView.setText(content);
                    hasText = true;
                }

                // Messages with text show no image
                if (!hasText) {
                    boolean hasImage = item.hasImage();

                    // Size comes from getThumbWH before hasImage is checked. So whenever the text
                    // is empty, the size left by a recycled row is replaced.
                    int[] wh = item.getThumbWH();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
                    params.width = wh[0];
                    params.height = wh[1];
                    imageView.setLayoutParams(params);

                    // Very tall or very wide images are cropped to fill the box instead of being
                    // stretched to it.
                    if (item.isShuLong() || item.isHengLong()) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (hasImage) {
                        ImageUtil.loadImageWithFlags(item.getImageUrlToShow(), imageView, false, false);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }


                // Image taps are routed to the adapter's item listeners, and long presses are
                // attached to the row's children.
                bindItemListeners(helper, false, R.id.image);
                attachChildLongListeners(helper, true);
                break;
            case 1:
                // Example: user "Tom" and amount 5 give "Tom 打赏了 5元". The span starts at 3 + 5 - 1
                // = 7, the space before the amount, so " 5元" is highlighted. An empty name becomes
                // one space, so the offsets still add up.
                SpannableString spanLaba = new SpannableString((!TextUtils.isEmpty(item.user_name) ? item.user_name : " ")
                        + " 打赏了 " + item.getShangMoney() + "元");
                spanLaba.setSpan(highlightSpan(),
                        (!TextUtils.isEmpty(item.user_name) ? item.user_name : " ").length() + " 打赏了 ".length() - 1,
                        spanLaba.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_content, spanLaba);
                break;
            case 2:
                HongBaoInfo hongBaoInfo = item.getHongBaoInfo();

                // The highlight starts right after a prefix built from the same pieces, so it
                // covers the amount and the text after it. getHongBaoInfo must not return null for
                // type 2 rows.
                SpannableString spanStr = new SpannableString(
                        (!TextUtils.isEmpty(item.user_name) ? item.user_name : " ") + " 领取了" + hongBaoInfo.getProvider_name() + "的 "
                                + hongBaoInfo.getMoney() + "元红包");
                spanStr.setSpan(highlightSpan(),
                        ((!TextUtils.isEmpty(item.user_name) ? item.user_name : " ") + " 领取了" + hongBaoInfo.getProvider_name()
                                + "的 ").length(), spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                helper.setText(R.id.content, spanStr);
                bindItemListeners(helper, false, R.id.hongbao_layout);
                break;
            case 3:
                helper.setText(R.id.tv_content, "不支持此消息，请升级您的APP版本");
                break;
            case 4:
                // daShang must be non-null for type 4 rows. Example: nick "Ann", 2 gifts named
                // Rose give a prefix of 3 + 7 + 1 + 2 = 13 chars, so the span starts at 12 and
                // highlights " Rose".
                DaShangGift gift = item.daShang;
                String nick = TextUtils.isEmpty(gift.getUser_name()) ? " " : gift.getUser_name();
                SpannableString span = new SpannableString(
                        nick + " 送了直播间 " + gift.getGift_num() + "个 " + gift.getGift_name());
                span.setSpan(highlightSpan(),
                        (nick + " 送了直播间 " + gift.getGift_num() + "个 ").length() - 1, span.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) helper.getView(R.id.tv_content)).setText(span);

                // The gift image is hidden when there is no URL, so a recycled row never keeps an
                // earlier icon.
                if (!TextUtils.isEmpty(gift.getGift_image_url())) {
                    helper.setVisible(R.id.gift_iv, true);
                    helper.loadImage(R.id.gift_iv, gift.getGift_image_url());
                } else {
                    helper.setVisible(R.id.gift_iv, false);
                }
                break;
        }
    }

    /**
     * Changes and returns the same list. Matches are gathered first and then removed with
     * removeAll, so the list is not altered while it is being indexed. removeAll uses equals, so
     * an element equal to a matched one goes too.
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

    /**
     * Names handed to getDesc for each normal message. They are set from outside and are not
     * derived from the data.
     */
    private ArrayList<String> userNames;
    public ArrayList<String> getUserNames() {
        return userNames;
    }
    public void setUserNames(ArrayList<String> userNames) {
        this.userNames = userNames;
    }

    /**
     * Image entries in message order. The list stays null until the first insertion creates it, so
     * getImages can return null.
     */
    private ArrayList<SomeImage> images;
    public ArrayList<SomeImage> getImages() { return images; }
    // Collects the images of the given messages, in front of or after the known ones
    private void addImages(final Collection<? extends LiveResponse> collection, boolean addFirst) {
        // The list is created even for an empty collection, so after setData it is non-null even
        // when no message has an image.
        if (images == null) images = new ArrayList<>();
        if (ListUtils.isEmpty(collection)) return;
        final ArrayList<SomeImage> newList = new ArrayList<>();
        for (LiveResponse response : collection) {
            if (response.hasImage()) {
                SomeImage someImage = new SomeImage();
                someImage.type = 1;
                someImage.url = response.image_url;
                someImage.thumbUrl = response.image_thumb_url;
                someImage.height = response.image_height;
                someImage.width = response.image_width;
                someImage.messageId = response.message_id;
                newList.add(someImage);
            }
        }
        // With addFirst the whole batch goes in front in its own order. For example, known [C]
        // plus batch [A, B] gives [A, B, C].
        if (addFirst) images.addAll(0, newList);
        else images.addAll(newList);
    }

    // Index of the image belonging to the message at the position, or -1
    public int findImagePosition(final int position) {
        // A null or empty images list answers -1 without reading mData.
        if (ListUtils.isNullOrEmpty(images)) return -1;

        // position must be a valid index into mData. Only message_id is compared, and the first
        // match wins.
        final LiveResponse response = mData.get(position);

        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).messageId == response.message_id) return i;
        }
        return -1;
    }



    @Override
    public void addData(@IntRange(from = 0L) int position,
            @NonNull Collection<? extends LiveResponse> newData) {
        // Images are collected before red-packet messages are filtered, and they are always put in
        // front whatever position is given. Copying newData into a fresh list leaves the caller's
        // collection unchanged.
        addImages(newData, true);
        List<LiveResponse> aList = Lists.newArrayList(newData);
        removeHongBaoAdds(aList);
        super.addData(position, aList);
    }

    /**
     * Unlike addAll this filters the caller's list itself. Images collected earlier are replaced
     * by those of the new data.
     */
    @Override public void setData(List<LiveResponse> aData) {
        // Clearing first makes addImages rebuild the list from aData alone.
        images = null;
        addImages(aData, false);
        // aData must not be null, since the filter reads its size.
        removeHongBaoAdds(aData);
        super.setData(aData);
    }

    @Override public void addData(LiveResponse newElement) {
        // Red-packet messages are dropped before either the images list or the data sees them. For
        // other messages, the image is appended at the end, just as the message is.
        if (newElement.isHongAdd()) return;
        addImages(Lists.newArrayList(newElement), false);
        super.addData(newElement);
    }


}
