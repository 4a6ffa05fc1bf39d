/*
 * Binds a title bar layout whose RelativeLayout root also fills the container field of
 * BaseTitleBarBinding. mapBindings fills a thirteen-slot array with the root and twelve id-tagged
 * views, and the private constructor passes all thirteen to the base constructor. No root field is
 * kept here; the inherited container is used to clear the root's tag. The dirty flag is -1 at
 * construction, 1 after invalidateAll and 0 after executeBindings.
 */
package com.alex.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;

public class TitleBarBinding2 extends BaseTitleBarBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve ids take slots 1 to 12 and slot 0 is the root, hence the 13 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.ll_user_wx_page, 2);
        sViewsWithIds.put(R.id.user_icon, 3);
        sViewsWithIds.put(R.id.user_name, 4);
        sViewsWithIds.put(R.id.page, 5);
        sViewsWithIds.put(R.id.left, 6);
        sViewsWithIds.put(R.id.right2, 7);
        sViewsWithIds.put(R.id.refresh, 8);
        sViewsWithIds.put(R.id.right, 9);
        sViewsWithIds.put(R.id.px1, 10);
        sViewsWithIds.put(R.id.ll_guanzhu, 11);
        sViewsWithIds.put(R.id.tv_guanzhu, 12);
    }

    private long mDirtyFlags = -1;

    public TitleBarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    /**
     * Only clears the flag; no view, container included, is written during a rebind.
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
     * The base constructor stores only container, filled from slot 0. The other twelve slots are
     * still cast and passed, so a view of the wrong type under any of these ids throws
     * ClassCastException here even though it is not kept.
     */
    private TitleBarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[2]
                , (ImageView) bindings[5]
                , (View) bindings[10]
                , (TextView) bindings[8]
                , (ImageView) bindings[9]
                , (TextView) bindings[7]
                , (TextView) bindings[1]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[12]
                , (RoundedImageView) bindings[3]
                , (TextView) bindings[4]
        );
        // container holds slot 0, the root, so this clears the root's tag before setRootTag links
        // this binding to root and invalidateAll queues the first rebind.
        container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
