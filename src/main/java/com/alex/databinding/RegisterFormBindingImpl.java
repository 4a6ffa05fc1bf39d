package com.alex.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.flyco.roundview.RoundTextView;

/**
 * Binding with no variables over a LinearLayout root; slots 1 to 6 come from sViewsWithIds and
 * slot 0 is the root.
 */
public class RegisterFormBindingImpl extends RegisterFormBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers must match the casts in the private constructor: 1 tv_tip, 2 hint_text, 3
        // et_code, 4 reget_text, 5 round_text_view, 6 voice_button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_tip, 1);
        sViewsWithIds.put(R.id.hint_text, 2);
        sViewsWithIds.put(R.id.et_code, 3);
        sViewsWithIds.put(R.id.reget_text, 4);
        sViewsWithIds.put(R.id.round_text_view, 5);
        sViewsWithIds.put(R.id.voice_button, 6);
    }

    @NonNull
    private final LinearLayout mRootLayout;

    /**
     * Starts at -1 so hasPendingBindings is true until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    public RegisterFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root in slot 0 plus the six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private RegisterFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the superclass's parameter order, not in slot order: 1, 3, 4, 5,
        // 2, 6.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (EditText) bindings[3]
                , (TextView) bindings[4]
                , (RoundTextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
        );
        mRootLayout = (LinearLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind; with no variables, executeBindings only
        // clears the flag.
        invalidateAll();
    }
}
