/*
 * Binds a password layout: mapBindings puts three id-tagged views and the LinearLayout root into a
 * four-slot array, and the private constructor hands the three views to BasePasswordBinding while
 * keeping the root. A dirty flag starting at -1 makes hasPendingBindings true until
 * executeBindings clears it. invalidateAll sets the flag back to 1 and requests a rebind.
 */
package com.alex.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.e.view.TogglePasswordVisibilityEditText;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public class PasswordBinding extends BasePasswordBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is reserved for the root, so three ids give the size 4 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submit_box, 1);
        sViewsWithIds.put(R.id.password_input, 2);
        sViewsWithIds.put(R.id.submit_button, 3);
    }

    @NonNull
    private final LinearLayout mRootLayout;

    private long mDirtyFlags = -1;

    public PasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * True while the flag is nonzero: from construction or any invalidateAll until the next
     * executeBindings.
     */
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Slot 2 (password_input) comes first to match BasePasswordBinding's parameter order. It is
     * followed by slot 1 (submit_box), which the base class does not keep, and then slot 3
     * (submit_button).
     */
    private PasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TogglePasswordVisibilityEditText) bindings[2]
                , (RoundLinearLayout) bindings[1]
                , (RoundTextView) bindings[3]
        );
        // Slot 0 is the root. Its tag is cleared after mapping, setRootTag links this binding to
        // root, and invalidateAll queues the first rebind.
        mRootLayout = (LinearLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
