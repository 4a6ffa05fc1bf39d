package com.alex.e.adapter.chat;

import cn.smssdk.R;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;

/**
 * Shared row layout for chat user lists; subclasses supply the fields from their own item type.
 */
public abstract class ChatUserAdapterBase<T> extends StatefulAdapter<T> {

    public ChatUserAdapterBase() {
        super(2131493127, null);
    }

    protected abstract String getIconUrl(T item);

    protected abstract String getTitle(T item);

    protected abstract String getSubtitle(T item);

    protected abstract String getGender(T item);

    protected void bindCommon(CommonViewHolder holder, T item) {
        holder.loadImage(R.id.icon, getIconUrl(item));
        holder.setText(2131297221, getTitle(item));
        holder.setText(2131297313, getSubtitle(item));
        String gender = getGender(item);
        // Gender here is a code: "1" and "2" map to the two icons, any other value to 0.
        int resId = "1".equals(gender) ? 2131231322 : "2".equals(gender) ? 2131231325 : 0;
        holder.setImageResource(2131297513, resId);

        attachItemListeners(holder);
    }
}
