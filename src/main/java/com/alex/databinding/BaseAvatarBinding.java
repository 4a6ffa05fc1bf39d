/*
 * Exposes four of the six views its constructor receives as public final fields. The other two are
 * accepted but not stored, so callers can reach them only through the view tree.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.ty.TyTextView;

/**
 * Abstract base class for mapping.
 */
public abstract class BaseAvatarBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatarLeft;
    @NonNull
    public final RoundedImageView avatarRight;
    @NonNull
    public final TyTextView titleLeft;
    @NonNull
    public final TyTextView titleRight;

    /**
     * Parameters land in shifted fields: avatarMiddle is stored in avatarLeft, avatarLeft in
     * avatarRight, textView in titleLeft and joinName in titleRight. join and joinAvatar are not
     * stored, so follow the assignments rather than the names when passing views in.
     */
    protected BaseAvatarBinding(Object bindingComponent, View root, int localFieldCount
            , RoundedImageView avatarMiddle
            , RoundedImageView avatarLeft
            , TyTextView textView
            , TyTextView join
            , TyTextView joinName
            , RoundedImageView joinAvatar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.avatarLeft = avatarMiddle;
        this.avatarRight = avatarLeft;
        this.titleLeft = textView;
        this.titleRight = joinName;
    }

}
