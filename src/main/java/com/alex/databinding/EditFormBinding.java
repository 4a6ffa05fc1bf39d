/*
 * Binds an edit form of eleven id-tagged views plus a LinearLayout root: mapBindings fills a
 * twelve-slot array, the private constructor casts the slots and hands them to PhoneLoginBinding,
 * and the root stays in this class. The only state is a dirty flag. It is -1 after construction, 1
 * after invalidateAll and 0 after executeBindings, and hasPendingBindings reports whether it is
 * nonzero.
 */
package com.alex.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.view.PhoneEditText;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public class EditFormBinding extends PhoneLoginBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 11 hold the listed views and slot 0 holds the root, which gives the 12 passed
        // to mapBindings. Adding an id means extending both the numbering and that size.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submit_box, 1);
        sViewsWithIds.put(R.id.hint_text, 2);
        sViewsWithIds.put(R.id.divider_edit_form, 3);
        sViewsWithIds.put(R.id.phone_edit_edit_form, 4);
        sViewsWithIds.put(R.id.clear_icon_edit_form, 5);
        sViewsWithIds.put(R.id.submit_button, 6);
        sViewsWithIds.put(R.id.root_layout_edit_form, 7);
        sViewsWithIds.put(R.id.avatar_icon, 8);
        sViewsWithIds.put(R.id.send_code_text, 9);
        sViewsWithIds.put(R.id.agreement_text_edit_form, 10);
        sViewsWithIds.put(R.id.title_text_edit_form, 11);
    }

    @NonNull
    private final LinearLayout mRootLayout;

    private long mDirtyFlags = -1;

    public EditFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Only clears the flag; no view is written during a rebind, so a pending state ends as soon as
     * this runs.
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
     * Setting the flag before requestRebind means hasPendingBindings already reports true while
     * the rebind is still waiting to run.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Slot 7 (root_layout_edit_form) goes to the super constructor first and is a different view
     * from slot 0, the root kept in mRootLayout. The remaining slots follow the parameter order
     * PhoneLoginBinding declares. Reordering either side shifts views into the wrong parameters or
     * fails a cast with ClassCastException.
     */
    private EditFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[7]
                , (PhoneEditText) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[8]
                , (RoundLinearLayout) bindings[1]
                , (TextView) bindings[9]
                , (RoundTextView) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (View) bindings[3]
        );
        // Slot 0 is the root. Its tag is cleared after mapping, then setRootTag links this binding
        // to root and invalidateAll queues the first rebind.
        mRootLayout = (LinearLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
