/*
 * Binds a web page layout: mapBindings places five id-tagged views and the LinearLayout root in a
 * six-slot array, and the private constructor passes the five views to BaseWebBinding in its
 * parameter order while keeping the root. The dirty flag starts at -1, is set to 1 by
 * invalidateAll and cleared by executeBindings. hasPendingBindings reports whether it is nonzero.
 */
package com.alex.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;

public class WebBinding extends BaseWebBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 belongs to the root, so five ids give the size 6 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.name_box, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.empty_text_view, 4);
        sViewsWithIds.put(R.id.web_view, 5);
    }

    @NonNull
    private final LinearLayout mRootLayout;

    private long mDirtyFlags = -1;

    public WebBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * Only clears the flag; the web view and text views are not written during a rebind.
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Slot 5 (web_view) becomes webView, slot 2 (iv_icon) avatar, slot 4 (empty_text_view) title
     * and slot 3 (tv_name) subtitle. Slot 1 (name_box) is cast and passed but not stored.
     */
    private WebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (WebView) bindings[5]
                , (RoundedImageView) bindings[2]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        // Slot 0 is the root. Its tag is cleared after mapping, then setRootTag links this binding
        // to root and invalidateAll queues the first rebind.
        mRootLayout = (LinearLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
