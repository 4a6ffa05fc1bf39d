package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;

/**
 * Binding of the verification code form: the code input, the resend countdown text, the submit
 * button and the two lines of hint text above them.
 */
public abstract class RegisterFormBinding extends ViewDataBinding {
    /**
     * Each field is final and set once, from the subclass's constructor.
     */
    @NonNull
    public final TextView firstTextView;
    @NonNull
    public final TextView secondTextView;
    @NonNull
    public final EditText inputEditText;
    @NonNull
    public final TextView inputTextView;
    @NonNull
    public final RoundTextView roundTextView;

    /**
     * The voice button is accepted but not stored; its clicks reach the fragment by its id.
     */
    protected RegisterFormBinding(Object bindingComponent, View root, int localFieldCount
            , TextView firstTextView
            , EditText inputEditText
            , TextView inputTextView
            , RoundTextView roundTextView
            , TextView secondTextView
            , TextView voiceButton
    ) {
        // The parameters run first, input, input text, button, second, voice. This is not the
        // field order, so a subclass must pass views in this order.
        super(bindingComponent, root, localFieldCount);
        this.firstTextView = firstTextView;
        this.inputEditText = inputEditText;
        this.inputTextView = inputTextView;
        this.roundTextView = roundTextView;
        this.secondTextView = secondTextView;
    }
}
