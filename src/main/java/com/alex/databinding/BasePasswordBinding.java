/*
 * Exposes the password input and submit button of a password layout as public final fields, set
 * once when a subclass such as PasswordBinding constructs it.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.alex.e.view.TogglePasswordVisibilityEditText;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

/**
 * Abstract base class for mapping.
 */
public abstract class BasePasswordBinding extends ViewDataBinding {
    @NonNull
    public final TogglePasswordVisibilityEditText passwordInput;
    @NonNull
    public final RoundTextView submitButton;

    /**
     * Three views are accepted but submitBox is not stored. The parameter order (input, box,
     * button) is why PasswordBinding passes slots 2, 1 and 3 in that order.
     */
    protected BasePasswordBinding(Object bindingComponent, View root, int localFieldCount
            , TogglePasswordVisibilityEditText passwordInput
            , RoundLinearLayout submitBox
            , RoundTextView submitButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.passwordInput = passwordInput;
        this.submitButton = submitButton;
    }

}
