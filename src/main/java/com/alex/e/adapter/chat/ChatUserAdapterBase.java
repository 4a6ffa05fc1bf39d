/*
 * Shared base for chat user lists on one layout. Subclasses supply the icon url, title, subtitle
 * and gender for an item. bindCommon fills the avatar, the texts and the gender icon, then
 * attaches item listeners.
 */
package com.alex.e.adapter.chat;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;

public abstract class ChatUserAdapterBase<T> extends StatefulAdapter<T> {

    public ChatUserAdapterBase() {
        super(R.layout.item_chat_user_adapter_base, null);
    }

    protected abstract String getIconUrl(T item);

    protected abstract String getTitle(T item);

    protected abstract String getSubtitle(T item);

    protected abstract String getGender(T item);

    protected void bindCommon(CommonViewHolder holder, T item) {
        holder.loadImage(R.id.icon, getIconUrl(item));
        holder.setText(R.id.name, getTitle(item));
        holder.setText(R.id.tv_subtitle_chat_user_adapter_base, getSubtitle(item));
        String gender = getGender(item);
        // "1" maps to the male icon, "2" to the female icon, and anything else, including null, to
        // resource id 0.
        int resId = "1".equals(gender) ? R.drawable.ic_sex_male : "2".equals(gender) ? R.drawable.ic_sex_female : 0;
        holder.setImageResource(R.id.sex, resId);

        attachItemListeners(holder);
    }
}
