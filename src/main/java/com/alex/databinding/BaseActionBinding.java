/*
 * Holds the three views an action layout exposes, as public final fields set once by the
 * constructor and read directly by callers afterwards.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.alex.e.view.ty.TyImageView;
import com.alex.e.view.ty.TyTextView;
import com.flyco.roundview.RoundTextView;

/**
 * Abstract base class for mapping.
 */
public abstract class BaseActionBinding extends ViewDataBinding {
    @NonNull
    public final TyImageView imageView;
    @NonNull
    public final RoundTextView actionButton;
    @NonNull
    public final TyTextView titleView;

    /**
     * localFieldCount goes to ViewDataBinding unchanged, and ActionBinding passes 0. Parameter and
     * field names differ: connectivityDetector is stored as imageView, judgeButton as actionButton
     * and onlineUsers as titleView.
     */
    protected BaseActionBinding(Object bindingComponent, View root, int localFieldCount
            , TyImageView connectivityDetector
            , RoundTextView judgeButton
            , TyTextView onlineUsers
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = connectivityDetector;
        this.actionButton = judgeButton;
        this.titleView = onlineUsers;
    }

}
