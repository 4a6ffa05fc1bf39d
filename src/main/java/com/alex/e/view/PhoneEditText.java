/*
 * Reformats the field's text by removing every space and re-inserting one after the third and
 * seventh characters, so "13812345678" shows as "138 1234 5678". The view registers itself as its
 * own TextWatcher: beforeTextChanged counts the spaces already present, onTextChanged records the
 * new length and decides whether to format, and afterTextChanged rewrites the text and places the
 * cursor. Because afterTextChanged calls replace on the Editable, the callbacks run again on the
 * formatted text, and the nesting stops once a replacement leaves the length unchanged.
 */
package com.alex.e.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PhoneEditText extends EditText implements TextWatcher {
    /**
     * Length before the current edit, set in beforeTextChanged and compared in onTextChanged.
     */
    private int lastLength =0;
    private boolean formatPending=true;
    private int currentLength=0;
    private int previousLength=0;
    /**
     * True when the length shrank since the previous formatting pass; it decides which way the
     * cursor moves when it lands beside a space.
     */
    private boolean deleting;
    /**
     * Spaces in the text before the edit; compared with spaceInserted to shift the cursor past
     * newly added spaces.
     */
    private int spaceCount=0;
    private int spaceInserted=0;
    private boolean formatEnabled=true;
    public PhoneEditText(Context context) {
        super(context);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.addTextChangedListener(this);
    }


    public void afterTextChanged(Editable s) {
        if(formatPending&&formatEnabled){
            if(currentLength-previousLength<0){
                deleting=true;
            }else{
                deleting=false;
            }
            previousLength=currentLength;
            int position = getSelectionEnd();
            String text=s.toString();
            text=text.replaceAll(" ","");

            StringBuffer phoneStrBuf = new StringBuffer(text);
            spaceInserted=0;
            // Each inserted space shifts later positions right by one, so the insert index is i +
            // m and m grows after each insert.
            int m=1;
            for (int i = 0; i < text.length(); i++) {
                if(i==2){
                    phoneStrBuf.insert(i + m, " ");
                    m++;
                    spaceInserted++;

                }else if(i==6){
                    phoneStrBuf.insert(i + m, " ");
                    m++;
                    spaceInserted++;
                }
            }
            text = phoneStrBuf.toString();
            // With exactly 3 or 7 characters the space lands at the end, e.g. "1381234" becomes
            // "138 1234 ", so it is trimmed and not counted.
            if(text.endsWith(" ")){
                text=text.substring(0,text.length()-1);
                spaceInserted--;
            }
            s.replace(0,s.length(),text);
            // Typing the fourth digit turns "1234" into "123 4": spaceCount 0, spaceInserted 1, so
            // the cursor moves from 4 to 5.
            if(spaceInserted>spaceCount){
                position+=spaceInserted-spaceCount;
            }
            if(position>text.length()){
                position=text.length();
            }else if(position<0){
                position=0;
            }
            // 13 is the length of a fully formatted "xxx xxxx xxxx". A cursor resting just after a
            // space steps left when deleting and right when typing.
            if(position>1&&position-1<13&&s.charAt(position-1)==' '){
                if(deleting){
                    position--;
                }else{
                    position++;
                }
            }

            if (position <= 13)
                setSelection(position);
            formatPending=false;
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastLength=s.length();
        spaceCount=0;
        for (int i = 0; i < s.toString().length(); i++) {
            if(s.charAt(i)==' '){
                spaceCount++;
            }
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength=s.length();
        // Three or fewer characters never need a space, and an unchanged length means the
        // formatted text is stable, so no pass is queued.
        if(currentLength==lastLength||currentLength<=3){
            formatPending=false;
        }else {
            formatPending=true;
        }

    }

    /**
     * With false, afterTextChanged leaves the text untouched whatever onTextChanged decides.
     */
    public void setGai(boolean formatEnabled){
        this.formatEnabled=formatEnabled;
    }
}
