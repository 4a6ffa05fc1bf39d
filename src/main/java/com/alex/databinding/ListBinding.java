/*
 * Binds a list layout of thirteen id-tagged views plus a LinearLayout root, and implements the
 * seven setters that BaseListBinding declares. mapBindings fills a fourteen-slot array, and the
 * private constructor casts slots 1 to 13 into the base constructor while keeping slot 0 as the
 * root. Each setter only assigns the matching protected field of the base class, which its getter
 * returns. The dirty flag is separate from those fields: -1 at construction, 128 after
 * invalidateAll and 0 after executeBindings.
 */
package com.alex.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.live.adapter.LiveChatAdapter;
import com.alex.e.misc.NextObserver;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.ty.TyImageView;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;

public class ListBinding extends BaseListBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Thirteen ids take slots 1 to 13 and the root takes slot 0, giving the 14 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.ll_top, 2);
        sViewsWithIds.put(R.id.frame, 3);
        sViewsWithIds.put(R.id.count_text_list, 4);
        sViewsWithIds.put(R.id.button_list, 5);
        sViewsWithIds.put(R.id.photo, 6);
        sViewsWithIds.put(R.id.height5, 7);
        sViewsWithIds.put(R.id.btn_toggle, 8);
        sViewsWithIds.put(R.id.iv_keyboard, 9);
        sViewsWithIds.put(R.id.btn_smiley, 10);
        sViewsWithIds.put(R.id.tv_input_title, 11);
        sViewsWithIds.put(R.id.tv_shang, 12);
        sViewsWithIds.put(R.id.send_live_comment_replay, 13);
    }

    @NonNull
    private final LinearLayout mRootLayout;

    private long mDirtyFlags = -1;

    public ListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * Stores the adapter reference exactly as given, null included; getListener returns that same
     * object.
     */
    @Override
    public void setListener(@Nullable LiveChatAdapter listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getItems.
     */
    @Override
    public void setItems(@Nullable ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public void setPager(@Nullable NextObserver<Long> pager) {
        this.pager = pager;
    }

    @Override
    public void setLayoutManager(@Nullable LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Any int, negative values included, is stored without a check and returned by getPosition.
     */
    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Override
    public void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    /**
     * Only clears the flag; none of the values stored by the setters is read here.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 128 is 1 << 7, a single bit. hasPendingBindings tests only for nonzero, so this marks
     * bindings pending in the same way the 1 used by sibling bindings does.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 128;
        }
        requestRebind();
    }

    /**
     * Slots are not passed in order. Slot 5 (button_list) fills rootCard, slot 10 avatar, slot 9
     * nameText, slot 6 badgeIcon, slot 8 coverImage, slot 3 photo, slot 2 contentCard, slot 1
     * recyclerView, slot 13 welcomeText, slot 4 countText and slot 11 frame. Slots 12 and 7 are
     * cast and passed, but the base class does not store them.
     */
    private ListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RoundLinearLayout) bindings[5]
                , (TyImageView) bindings[10]
                , (TextView) bindings[9]
                , (ImageView) bindings[6]
                , (TyImageView) bindings[8]
                , (RoundedImageView) bindings[3]
                , (RoundLinearLayout) bindings[2]
                , (RecyclerView) bindings[1]
                , (RoundTextView) bindings[13]
                , (TextView) bindings[4]
                , (FrameLayout) bindings[11]
                , (TyImageView) bindings[12]
                , (View) bindings[7]
        );
        // Slot 0 is the root, kept here rather than in the base class. Its tag is cleared after
        // mapping, then setRootTag links this binding to root.
        mRootLayout = (LinearLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
