/*
 * Maps the inflated password form into five slots and passes the four views that have ids to
 * BaseInputBinding. It binds no variables, so its only state is a dirty flag. The public
 * constructor collects the views with mapBindings and forwards them to the private constructor.
 * That constructor casts each slot, clears the root's own tag, sets the root tag and marks
 * everything dirty, so the first binding pass is scheduled.
 */
package com.alex.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.view.TogglePasswordVisibilityEditText;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

/**
 * Binding of the set-password form over a LinearLayout root; slots 1 to 4 come from
 * sViewsWithIds and slot 0 is the root.
 */
public class PasswordFormBindingImpl extends BaseInputBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each view id maps to the slot it gets in mapBindings' array, so these indices must match
        // the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submit_box, 1);
        sViewsWithIds.put(R.id.hint_text, 2);
        sViewsWithIds.put(R.id.password_input, 3);
        sViewsWithIds.put(R.id.submit_button, 4);
    }

    @NonNull
    private final LinearLayout mRootLayout;

    /**
     * -1 has every bit set, so a new binding reports pending work until executeBindings runs.
     */
    private long mDirtyFlags = -1;

    public PasswordFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // With no variables to bind, a binding pass only clears the flag, under the same lock that
        // hasPendingBindings and invalidateAll use.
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set before requestRebind so that the scheduled pass sees pending work.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private PasswordFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 follow the order set in sViewsWithIds.
        super(bindingComponent, root, 0
                , (RoundLinearLayout) bindings[1]
                , (TextView) bindings[2]
                , (TogglePasswordVisibilityEditText) bindings[3]
                , (RoundTextView) bindings[4]
        );
        mRootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag, and invalidateAll runs last, so every view
        // is in place when the first rebind is requested.
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
