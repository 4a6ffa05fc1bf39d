/*
 * Binds an item layout of six id-tagged views and a LinearLayout root: mapBindings fills a
 * seven-slot array, and the private constructor passes all seven slots, root included, to
 * ItemCoverBinding. Unlike most sibling bindings, this class keeps no root field of its own and
 * uses the inherited rootLayout. The dirty flag follows the same pattern: -1 at construction, 1
 * after invalidateAll and 0 after executeBindings.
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
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.WlvView;

public class ItemAvatarBinding2 extends ItemCoverBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The ids take slots 1 to 6 and the root takes slot 0, so 7 is passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.wlv_view, 4);
        sViewsWithIds.put(R.id.search_weibo_group_detail, 5);
        sViewsWithIds.put(R.id.right, 6);
    }

    /**
     * Starts at -1, so the binding reports pending work until executeBindings first runs.
     */
    private long mDirtyFlags = -1;

    public ItemAvatarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * True whenever the flag is nonzero, which covers both the initial -1 and the 1 written by
     * invalidateAll.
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
     * Slot 0, the root, goes to the super constructor as a LinearLayout, after the six id-tagged
     * views in the order ItemCoverBinding declares. rootLayout, inherited from that class, then
     * has its tag cleared, setRootTag links this binding to root, and invalidateAll queues the
     * first rebind.
     */
    private ItemAvatarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RoundedImageView) bindings[2]
                , (ImageView) bindings[1]
                , (ImageView) bindings[6]
                , (ImageView) bindings[5]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[0]
                , (WlvView) bindings[4]
        );
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
