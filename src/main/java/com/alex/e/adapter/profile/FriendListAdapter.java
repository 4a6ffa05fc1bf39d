/*
 * Binds friend and social-list rows whose trailing element depends on the actionType fixed at
 * construction. Every row gets an avatar, an honour label, a gender icon and a name built by
 * setTextOrFallback from the username and the remark name. The switch then adds one element: a
 * text action button for types 0, 1 and 2 (with follow styling for type 1), a distance label for
 * 3, or a role badge for 5 and 6. Other values add nothing. For types below 3, the container's
 * height and padding also depend on whether the row is the first data row after any headers.
 */
package com.alex.e.adapter.profile;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.chat.Friend;
import com.alex.app.util.DensityUtil;
import com.flyco.roundview.RoundTextView;

public class FriendListAdapter extends StatefulAdapter<Friend> {
    /**
     * Set once per adapter. It picks the switch branch for every row and, when below 3, turns on
     * the position-dependent spacing.
     */
    private int actionType;

    public FriendListAdapter(int actionType) {
        super(R.layout.item_community_friend, null);
        this.actionType = actionType;
    }

    @Override
    protected void convert(CommonViewHolder holder, Friend item) {
        holder.loadImage(R.id.iv_icon, item.icon);

        holder.setText(R.id.tv_honour_name, item.honor);

        //gender
        holder.setGenderIcon(R.id.iv_gender, item.gender);

        holder.setTextOrFallback(R.id.tv_name, item.username, item.userremarkname);
        switch (actionType) {
            case 0:
                holder.setVisible(R.id.tv_action, true);
                holder.setText(R.id.tv_action, "解除");
                break;
            case 1: {
                holder.setVisible(R.id.tv_action, true);
                // An isAttent of 1 shows the followed label on the follow background with muted
                // text. Any other value shows the follow prompt in white.
                if (item.isAttent == 1) {
                    holder.setText(R.id.tv_action, "已关注");
                    holder.setBackgroundRes(R.id.tv_action, R.mipmap.follow);
                    // mContext may be null, in which case the text color is left as it was.
                    if (mContext != null) {
                        holder.setTextColor(R.id.tv_action, ContextCompat.getColor(mContext, R.color.text_third));
                    }
                } else {
                    holder.setText(R.id.tv_action, "关注");
                    holder.setBackgroundRes(R.id.tv_action, R.mipmap.followed_icon);
                    if (mContext != null) {
                        holder.setTextColor(R.id.tv_action, ContextCompat.getColor(mContext, R.color.white));
                    }
                }
            }
            // This break sits outside the braced block but still ends case 1, so control never
            // reaches case 3.
            break;
            case 3:
                holder.setVisible(R.id.tv_address, true);
                holder.setText(R.id.tv_address, item.distance_describe);
                break;
            case 2:
                holder.setVisible(R.id.tv_action, true);
                holder.setText(R.id.tv_action, "取消");
                break;
            // The badge color comes from the item. Color.parseColor accepts forms such as
            // "#RRGGBB" or "#AARRGGBB". When append_descr is empty, the badge is hidden explicitly
            // so a recycled holder drops an earlier row's badge.
            case 5:
                if (!TextUtils.isEmpty(item.append_descr)) {
                    RoundTextView roundTextView = holder.getView(R.id.tv_role);
                    holder.setText(R.id.tv_role, item.append_descr);
                    holder.setVisible(R.id.tv_role, true);
                    if (!TextUtils.isEmpty(item.append_descr_color)) {
                        int parseColor = Color.parseColor(item.append_descr_color);
                        roundTextView.getDelegate().setBackgroundColor(parseColor);
                    }

                } else {
                    holder.setVisible(R.id.tv_role, false);
                }
                break;
            // Unlike case 5, any item color is ignored here: the text is white and the background
            // is the blue resource. Both are applied only when mContext is available.
            case 6:
                if (!TextUtils.isEmpty(item.append_descr)) {
                    holder.setVisible(R.id.tv_role, true);
                    RoundTextView roundTextView = holder.getView(R.id.tv_role);
                    holder.setText(R.id.tv_role, item.append_descr);
                    if (mContext != null) {
                        holder.setTextColor(R.id.tv_role, ContextCompat.getColor(mContext, R.color.white));
                        roundTextView.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue));
                    }

                } else {
                    holder.setVisible(R.id.tv_role, false);
                }

                break;
            default:
                break;
        }
        // Applies to every actionType below 3, including negative values. Types 3, 5 and 6 keep
        // the layout's own sizing.
        if (actionType < 3) {
            LinearLayout container = holder.getView(R.id.container);
            // 第一项不留顶部间距
            if (holder.getLayoutPosition() - getHeaderLayoutCount() == 0) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                linearParams.height = DensityUtil.dp2px(54);
                container.setPadding(0, 0, 0, DensityUtil.dp2px(14));
                container.setLayoutParams(linearParams);
            } else {
                // Both branches reset the params on every bind, because one holder can move
                // between the first position and later ones.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                linearParams.height = DensityUtil.dp2px(68);
                container.setPadding(0, DensityUtil.dp2px(14), 0, DensityUtil.dp2px(14));
                container.setLayoutParams(linearParams);

            }
        }
        // Listeners are bound for the action button, the avatar and the name.
        bindItemListeners(holder, true, R.id.tv_action, R.id.iv_icon, R.id.tv_name);
    }


}
