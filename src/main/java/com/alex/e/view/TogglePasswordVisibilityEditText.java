/*
 * Edit text that switches between shown and masked text when the user taps the right-hand compound
 * drawable. initToggle starts with the text shown. On ACTION_UP, onTouchEvent checks whether the
 * touch x lies in the drawable's horizontal band, then flips passwordHidden, swaps the
 * transformation method and icon, and puts the cursor back. When passwordHidden is true the code
 * applies HideReturnsTransformationMethod, which shows the characters.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.alex.e.R;

public class TogglePasswordVisibilityEditText extends AppCompatEditText {
    private Drawable toggleDrawable;
    private boolean passwordHidden=true;

    public TogglePasswordVisibilityEditText(Context context) {
        this(context,null);
    }

    public TogglePasswordVisibilityEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TogglePasswordVisibilityEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initToggle();
    }

    private void initToggle() {
        // Index 2 is the right-hand drawable. The fallback icon is only kept for its width and is
        // not placed on the view, so toggling stays off until a right drawable is set.
        toggleDrawable =getCompoundDrawables()[2];
        if (toggleDrawable ==null){
            toggleDrawable =getResources().getDrawable(R.drawable.ic_password_visible);
        }
        setTransformationMethod(HideReturnsTransformationMethod.getInstance());//初始为显示
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_UP&&getCompoundDrawables()[2]!=null){
            // The band runs from width minus (icon width + compound right padding) to width minus
            // (total right padding minus compound right padding). For example, width 600, icon 48,
            // both paddings 60: touches between 492 and 600 toggle.
            boolean touchable=event.getX()>(getWidth()-(toggleDrawable.getIntrinsicWidth()+getCompoundPaddingRight()))&
                    event.getX()<(getWidth()-(getTotalPaddingRight()-getCompoundPaddingRight()));
            if (touchable){
                passwordHidden=!passwordHidden;
                // Saved before the transformation method is swapped so the cursor can be put back
                // afterwards.
                int currentPosition=getSelectionStart();
                if (passwordHidden){
                    toggleDrawable =getResources().getDrawable(R.drawable.ic_password_visible);
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    toggleDrawable =getResources().getDrawable(R.drawable.ic_password_hidden);
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // setCompoundDrawables draws nothing without bounds, so they are set from the
                // drawable's minimum size.
                toggleDrawable.setBounds(0,0,toggleDrawable.getMinimumWidth(),toggleDrawable.getMinimumHeight());
                setCompoundDrawables(getCompoundDrawables()[0],
                        getCompoundDrawables()[1],
                        toggleDrawable,
                        getCompoundDrawables()[3]);

                // The superclass still handles the UP event before the selection is restored, and
                // the method then returns false.
                super.onTouchEvent(event);
                Editable editable=getText();
                if (editable instanceof Spannable){
                    Spannable spanText= editable;
                    Selection.setSelection(spanText,currentPosition);
                }
                return false;
            }else {
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }
}
