/*
 * Renders a chat conversation as rows of system notices, text and image messages, and a fallback
 * for unsupported types. resolveItemType picks the layout from contentType and from whether the
 * sender is the current user. convert then branches on the same contentType. Text and image rows
 * share bindSenderInfo, which sets the read status, the avatar and a date header computed from
 * earlier rows. The adapter also serves the surrounding screen: getImageMessages and indexOfImage
 * build an image list and a starting index, and getLastExtraParams finds parameters from the
 * latest received message.
 */
package com.alex.e.adapter.chat;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MultiTypeAdapter;
import com.alex.e.R;
import com.alex.e.bean.global.UpdateInfo;
import com.alex.e.bean.im.ChatUserData;
import com.alex.e.bean.im.ContentDetail;
import com.alex.e.bean.im.MessageEvent;
import com.alex.e.bean.im.SomeImage;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DateUtil;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.e.util.im.ChatManager;
import com.alex.e.view.WeiboSpanTextView;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends MultiTypeAdapter<MessageEvent> {

    /**
     * These hold the avatar sources: otherUser for received messages and selfUser for sent ones.
     * Both can be null and are set from outside.
     */
    public ChatUserData otherUser;
    public ChatUserData selfUser;
    /**
     * getLastExtraParams returns this value when no usable received message is found; an empty
     * value becomes null.
     */
    private String defaultContent;
    /**
     * This is the cutoff for getLastExtraParams: if the latest received message is older, the
     * search ends without using it.
     */
    private long minTime;

    public ChatMessageAdapter(String defaultContent, long minTime) {
        super(null);
        this.defaultContent = defaultContent;
        this.minTime = minTime;

        // resolveItemType returns 0 to 4 and 9. In this list, those positions hold the system,
        // text right/left, image right/left and unsupported layouts.
        registerLayouts(R.layout.item_chat_system,
                R.layout.item_chat_text_right,
                R.layout.item_chat_text_left,
                R.layout.item_chat_image_right,
                R.layout.item_chat_image_left,
                R.layout.item_chat_msg_5,
                R.layout.item_chat_msg_6,
                R.layout.item_chat_msg_7,
                R.layout.item_chat_msg_8,
                R.layout.item_chat_unsupported);
    }

    @Override
    protected void convert(@NonNull CommonViewHolder holder, MessageEvent item) {
        // A message without contentDetail is drawn as a system row whatever its contentType. This
        // keeps the text and image branches from reading a null detail and matches resolveItemType
        // returning 0 for such messages.
        switch (item.contentDetail == null ? "system" : item.contentType) {
            case "text":
                bindSenderInfo(holder, item);
                ((WeiboSpanTextView) holder.getView(R.id.tv_content)).setTypedContent(1, item.contentDetail.text);
                bindClickListeners(holder, R.id.iv_icon);
                break;
            case "image":
                bindSenderInfo(holder, item);
                if (item.contentDetail != null) {
                    bindImage(holder, item);
                }
                bindClickListeners(holder, R.id.iv_icon);
                break;
            case "system":
                if (item != null && item.contentDetail != null) {
                    holder.setText(R.id.tv_content_detail, item.contentDetail.text);
                } else {
                    holder.setText(R.id.tv_content_detail, "");
                }
                bindClickListeners(holder, R.id.tv_content_detail);
                break;
            default:
                TextView tvUnsupport = holder.getView(R.id.tv_unsupport);
                UpdateInfo information = AppSettings.getVersionUpdate();
                // The upgrade prompt appears only when stored update info exists and its
                // updateStatus is not -1; only then is the row clickable.
                if (information != null && information.updateStatus != -1) {
                    // The colour span over 10..19 covers the nine-character link phrase that
                    // follows the ten-character notice and its comma.
                    SpannableStringBuilder ssb = new SpannableStringBuilder("暂不支持此消息显示，点击升级到最新版本");
                    // 设置字体颜色
                    ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.chat_notice_link)), 10, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvUnsupport.setText(ssb);
                    bindClickListeners(holder, R.id.tv_unsupport);
                } else {
                    holder.setText(R.id.tv_unsupport, "暂不支持此消息显示");
                }
                break;
        }
    }

    @Override
    protected int resolveItemType(MessageEvent item) {
        // Type 0 means a system message or a missing detail. Types 1 and 2 are text sent by the
        // current user or received, 3 and 4 are images in the same way, and 9 is any other
        // contentType.
        if (item.contentDetail == null) {
            return 0;
        }
        switch (item.contentType) {
            case "text":
                return ChatManager.isCurrentUser(item.fromUserId) ? 1 : 2;
            case "image":
                return ChatManager.isCurrentUser(item.fromUserId) ? 3 : 4;
            case "system":
                return 0;
            default:
                return 9;
        }
    }

    /**
     * Collects image messages that have a detail, in list order. Each entry keeps the full url and
     * a url without its query, taken when splitting on '?' gives exactly two parts ("a.jpg?w=1"
     * gives "a.jpg"); otherwise the full url is used again. The entry also keeps the message's
     * customId so indexOfImage can find it.
     */
    public List<SomeImage> getImageMessages() {
        List<SomeImage> imgList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.equals(mData.get(i).contentType, "image")) {
                MessageEvent ConversationMessageBase = mData.get(i);
                if (ConversationMessageBase.contentDetail != null) {
                    String img = ConversationMessageBase.contentDetail.imageUrl;
                    String[] imgy = img.split("\\?");
                    imgList.add(new SomeImage(ConversationMessageBase.contentDetail.imageUrl, imgy.length == 2 ? imgy[0] : ConversationMessageBase.contentDetail.imageUrl, ConversationMessageBase.customId));
                }
            }
        }
        return imgList;
    }

    /**
     * This is a linear search by customId. An unknown id returns 0, the same as the first image.
     */
    public int indexOfImage(String msgId, List<SomeImage> imgList) {
        for (int i = 0; i < imgList.size(); i++) {
            if (TextUtils.equals(msgId, imgList.get(i).customId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Walks back from the newest message to the latest one that was received, not sent by the
     * current user, and is text, image or audio. If its time is at least minTime, its extraParams
     * is returned. Otherwise, and also with no such message or no data, the result is
     * defaultContent, or null when that is empty. Older received messages are never examined.
     */
    public String getLastExtraParams() {
        if (getData() == null || getData().size() == 0) {
            return !TextUtils.isEmpty(defaultContent) ? defaultContent : null;
        }
        for (int i = getData().size() - 1; i >= 0; i--) {
            MessageEvent item = (MessageEvent) getData().get(i);
            if (!ChatManager.isCurrentUser(item.fromUserId) && (TextUtils.equals(item.contentType, "text") || TextUtils.equals(item.contentType, "image") || TextUtils.equals(item.contentType, "audio"))) {
                if (item.time >= minTime) {
                    return item.extraParams;
                } else {
                    break;
                }
            }
        }
        return !TextUtils.isEmpty(defaultContent) ? defaultContent : null;
    }

    public ChatUserData getSelfUser() {
        return selfUser;
    }

    public ChatUserData getOtherUser() {
        return otherUser;
    }

    public void bindImage(CommonViewHolder holder, MessageEvent item) {
        // imageWidth and imageHeight must be integer strings; otherwise Integer.valueOf throws.
        int imgWidth = Integer.valueOf(item.contentDetail.imageWidth);
        int imgHeight = Integer.valueOf(item.contentDetail.imageHeight);
        int targetWidht = 140;
        int targetHeight = 145;
        // Fits the image into a 140 x 145 dp box, keeping its ratio with integer division: 400x200
        // gives 140x70, and 200x400 gives 72x145. If either dimension is 0, a 140x140 square is
        // used.
        if (imgWidth != 0 && imgHeight != 0) {
            if (imgWidth >= imgHeight) {
                targetHeight = targetWidht * imgHeight / imgWidth;
            } else {
                targetWidht = targetHeight * imgWidth / imgHeight;
            }
        } else {
            targetHeight = 140;
        }
        ImageView imgView = null;
        // Urls containing ".gif" use img_view and every other url uses photo_view; the other view
        // is hidden.
        if (!item.contentDetail.imageUrl.contains(".gif")) {
            imgView = (ImageView) holder.getView(R.id.photo_view);
            holder.setVisible(R.id.img_view, false);
            holder.setVisible(R.id.photo_view, true);
        } else {
            imgView = (ImageView) holder.getView(R.id.img_view);
            holder.setVisible(R.id.img_view, true);
            holder.setVisible(R.id.photo_view, false);
        }
        ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
        layoutParams.width = DensityUtil.dpToPx(targetWidht);
        layoutParams.height = DensityUtil.dpToPx(targetHeight);
        imgView.setLayoutParams(layoutParams);
        ImageUtil.loadImage(item.contentDetail.imageUrl, imgView);
        // Both image ids are registered for clicks, whichever one is visible.
        bindClickListeners(holder, R.id.photo_view, R.id.img_view);
    }

    public void setSelfUser(ChatUserData user) {
        selfUser = user;
    }

    public void setOtherUser(ChatUserData user) {
        otherUser = user;
    }

    public void bindSenderInfo(CommonViewHolder holder, MessageEvent message) {
        if (ChatManager.isCurrentUser(message.fromUserId)) {
            // This sets the status text for the user's own messages: readTime 0 shows "未读"
            // (unread), 2 shows "被拒绝" (refused), and 1 or any other value clears it.
            if (message.readTime == 0) {
                holder.setText(R.id.tv_chat_message, "未读");
            } else if (message.readTime == 1) {
                holder.setText(R.id.tv_chat_message, "");
            } else if (message.readTime == 2) {
                holder.setText(R.id.tv_chat_message, "被拒绝");
            } else if (message.readTime != 0) {
                holder.setText(R.id.tv_chat_message, "");
            }
            if (selfUser != null) {
                holder.loadImage(R.id.iv_icon, selfUser.getUserHeadPortraitUrl());
            } else {
                // Without selfUser, the avatar comes from the session user, so
                // AppSession.getUserData() must then be non-null.
                holder.loadImage(R.id.iv_icon, AppSession.getUserData().bbsUserIcon);
            }
        } else {
            if (otherUser != null) {
                holder.loadImage(R.id.iv_icon, otherUser.getUserHeadPortraitUrl());
            }
        }
        // The date header always shows at position 0 and at every multiple of 20. Elsewhere it
        // shows only when the message time is more than 300 past the nearest earlier non-system
        // message.
        int uPosition = holder.getPosition();
        if (uPosition != 0) {
            if (uPosition % 20 != 0) {
                MessageEvent _temMEPre = null;
                long time_pre = 0;
                // System rows are skipped so that their times never count as the previous time.
                for (int i = uPosition - 1; i >= 0; i--) {
                    MessageEvent _temMEPreTwo = (MessageEvent) getData().get(i);
                    if (!TextUtils.equals(_temMEPreTwo.contentType, "system")) {
                        _temMEPre = _temMEPreTwo;
                        break;
                    }
                }
                // If there is no earlier non-system message, time_pre stays 0 and the difference
                // equals the message time itself.
                if (_temMEPre != null) {
                    if (!TextUtils.equals(_temMEPre.contentType, "system")) {
                        time_pre = _temMEPre.time;
                    }
                }
                long time_cur = message.time;
                long time_diff = time_cur - time_pre;
                // For example, a previous time of 1000 and a current time of 1301 differ by 301,
                // so the date shows; at 1300 it stays hidden.
                if (time_diff > 300L) {
                    holder.setText(R.id.tv_date, DateUtil.formatRelativeTime(time_cur));
                    holder.setVisible(R.id.tv_date, true);
                } else {
                    holder.setVisible(R.id.tv_date, false);
                }
            } else {
                holder.setText(R.id.tv_date, DateUtil.formatRelativeTime(message.time));
                holder.setVisible(R.id.tv_date, true);
            }
        } else {
            holder.setText(R.id.tv_date, DateUtil.formatRelativeTime(message.time));
            holder.setVisible(R.id.tv_date, true);
        }
    }
}
