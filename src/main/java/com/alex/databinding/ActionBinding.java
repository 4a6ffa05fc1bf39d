/*
 * Binds an inflated action layout: mapBindings collects the root and three id-tagged views into a
 * four-slot array, and the private constructor hands the three views to BaseActionBinding while
 * keeping the root. The only state is a dirty flag. It starts at -1, so hasPendingBindings reports
 * true until the first rebind has run.
 */
package com.alex.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.alex.e.R;
import com.alex.e.view.ty.TyImageView;
import com.alex.e.view.ty.TyTextView;
import com.flyco.roundview.RoundTextView;

public class ActionBinding extends BaseActionBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each value is the slot mapBindings fills for that id. Slot 0 is reserved for the root,
        // so three ids give the size 4 passed below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.connectivity_detector, 1);
        sViewsWithIds.put(R.id.online_users, 2);
        sViewsWithIds.put(R.id.judge_button, 3);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;

    /**
     * -1 has every bit set, so a new binding counts as pending until executeBindings first clears
     * it.
     */
    private long mDirtyFlags = -1;

    public ActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Writes nothing to any view; a rebind only clears the flag, which turns hasPendingBindings
     * false.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is read and written only inside synchronized (this), so invalidateAll and
        // executeBindings called from different threads see one consistent value.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * The super arguments are not in slot order. Slot 1 (connectivity_detector) becomes imageView,
     * slot 3 (judge_button) becomes actionButton and slot 2 (online_users) becomes titleView. A
     * view of another type under one of these ids makes its cast throw ClassCastException.
     */
    private ActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TyImageView) bindings[1]
                , (RoundTextView) bindings[3]
                , (TyTextView) bindings[2]
        );
        // Slot 0 is the root. Its tag is cleared after mapping, then setRootTag links this binding
        // to root and invalidateAll queues the first rebind.
        mRootLayout = (ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
