/*
 * Keeps the password input and submit button of an input layout as public final fields that
 * callers use directly once the constructor has run.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.alex.e.view.TogglePasswordVisibilityEditText;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

/**
 * Abstract base class for mapping.
 */
public abstract class BaseInputBinding extends ViewDataBinding {
    @NonNull
    public final TogglePasswordVisibilityEditText passwordInput;
    @NonNull
    public final RoundTextView submitButton;

    /**
     * Of the four views passed in, only passwordInput and submitButton are stored. buttonForgot
     * and countryWrapper are accepted and dropped, so no field reaches them afterwards.
     */
    protected BaseInputBinding(Object bindingComponent, View root, int localFieldCount
            , RoundLinearLayout buttonForgot
            , TextView countryWrapper
            , TogglePasswordVisibilityEditText passwordInput
            , RoundTextView submitButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.passwordInput = passwordInput;
        this.submitButton = submitButton;
    }

}
