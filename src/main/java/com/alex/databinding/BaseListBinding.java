/*
 * Holds a list screen's views, filled once by the constructor, together with seven bindable
 * values. Subclasses store these values through the abstract setters, and the getters here read
 * them back. Each getter simply returns its protected field, so what it reports depends on the
 * subclass setter having written that field. ListBinding is the concrete form whose setters do
 * this.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.live.adapter.LiveChatAdapter;
import com.alex.e.misc.NextObserver;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.ty.TyImageView;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;

/**
 * Abstract base class for mapping.
 */
public abstract class BaseListBinding extends ViewDataBinding {
    /**
     * Of the thirteen views passed in, eleven are stored. enterValue and height5 are dropped.
     */
    @NonNull
    public final RoundLinearLayout rootCard;
    @NonNull
    public final TyImageView avatar;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final TyImageView coverImage;
    @NonNull
    public final RoundedImageView photo;
    @NonNull
    public final RoundLinearLayout contentCard;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView countText;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final RoundTextView welcomeText;

    /**
     * Bindable values written by subclass setters. The object fields stay null and position stays
     * 0 until the matching setter is called.
     */
    protected LiveChatAdapter listener;
    protected ArrayList<String> items;
    protected NextObserver<Long> pager;
    protected LinearLayoutManager layoutManager;
    protected int position;
    protected String name;
    protected String phone;

    /**
     * Parameter names do not match the fields they fill. For example, frame is stored in photo,
     * hiddenList in frame, addButton in recyclerView and beneficiaryBox in welcomeText, so a
     * caller must follow the assignments, not the names, to put each view in the right place.
     */
    protected BaseListBinding(Object bindingComponent, View root, int localFieldCount
            , RoundLinearLayout button
            , TyImageView button2
            , TextView button3
            , ImageView photo
            , TyImageView button4
            , RoundedImageView frame
            , RoundLinearLayout box
            , RecyclerView addButton
            , RoundTextView beneficiaryBox
            , TextView countText
            , FrameLayout hiddenList
            , TyImageView enterValue
            , View height5
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootCard = button;
        this.avatar = button2;
        this.nameText = button3;
        this.badgeIcon = photo;
        this.coverImage = button4;
        this.photo = frame;
        this.contentCard = box;
        this.recyclerView = addButton;
        this.countText = countText;
        this.frame = hiddenList;
        this.welcomeText = beneficiaryBox;
    }

    /**
     * Returns the list reference last stored by setItems as it is, so changes made to that list
     * are visible through it.
     */
    @Nullable
    public ArrayList<String> getItems() {
        return items;
    }

    /**
     * Storage of the value is left to the subclass; ListBinding writes it to the field that
     * getItems returns.
     */
    public abstract void setItems(@Nullable ArrayList<String> items);

    @Nullable
    public NextObserver<Long> getPager() {
        return pager;
    }

    public abstract void setPager(@Nullable NextObserver<Long> pager);

    @Nullable
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public abstract void setLayoutManager(@Nullable LinearLayoutManager layoutManager);

    /**
     * position is a primitive, so unlike the other getters this returns 0 rather than null before
     * setPosition has been called.
     */
    public int getPosition() {
        return position;
    }

    public abstract void setPosition(int position);

    @Nullable
    public String getName() {
        return name;
    }

    public abstract void setName(@Nullable String name);

    @Nullable
    public String getPhone() {
        return phone;
    }

    public abstract void setPhone(@Nullable String phone);

    /**
     * The listener is typed as LiveChatAdapter, so the adapter object passed to setListener is
     * what this returns.
     */
    @Nullable
    public LiveChatAdapter getListener() {
        return listener;
    }

    public abstract void setListener(@Nullable LiveChatAdapter listener);

}
