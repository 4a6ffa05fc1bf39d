/*
 * Binds a layout of six id-tagged views plus a ConstraintLayout root: mapBindings fills a
 * seven-slot array, and the private constructor casts the slots to the types BaseAvatarBinding
 * expects, keeping the root separately. Dirty-flag handling matches the sibling bindings. The flag
 * is -1 at construction, 2 after invalidateAll and 0 after executeBindings, and hasPendingBindings
 * is true whenever it is nonzero.
 */
package com.alex.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.ty.TyTextView;

public class AvatarBinding extends BaseAvatarBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The six ids take slots 1 to 6 and slot 0 is the root, hence the 7 in the mapBindings
        // call. A new id needs both a fresh slot here and a larger size there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.join_avatar, 1);
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.join, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
        sViewsWithIds.put(R.id.avatar_left, 6);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;

    private long mDirtyFlags = -1;

    public AvatarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Only clears the flag under the lock; no view is written during a rebind.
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
     * Any nonzero value marks bindings pending. This class uses 2 where its siblings use 1, and
     * since mDirtyFlags is private, only the zero test in hasPendingBindings ever reads it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Slot 6 (avatar_left) enters as avatarMiddle and ends in the field avatarLeft. Slot 2 (logo)
     * enters as avatarLeft and ends in avatarRight. Slot 5 (tv_content) becomes titleLeft and slot
     * 3 (tv_name) becomes titleRight. Slots 4 and 1 are cast and passed but not kept by the base
     * class.
     */
    private AvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RoundedImageView) bindings[6]
                , (RoundedImageView) bindings[2]
                , (TyTextView) bindings[5]
                , (TyTextView) bindings[4]
                , (TyTextView) bindings[3]
                , (RoundedImageView) bindings[1]
        );
        mRootLayout = (ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
