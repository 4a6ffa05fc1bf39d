package com.alex.e.view.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The panel area under the chat input bar. It holds function panels by key and shows at most one
 * of them; the listener hears when the area opens (with its height) and closes.
 */
public class FuncLayout extends FrameLayout {

    public interface OnFuncListener {
        void onFuncShown(int height);

        void onFuncHidden();
    }

    /**
     * currentKey holds this while no panel is shown, so panel keys must not be -1.
     */
    public static final int NONE = -1;

    private final SparseArray<View> panels = new SparseArray<>();
    private OnFuncListener listener;
    private int currentKey = NONE;
    private int panelHeight;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default of 240 dp until a keyboard height arrives, for example 720 px at density 3.
        panelHeight = (int) (240 * getResources().getDisplayMetrics().density);
        setVisibility(GONE);
    }

    public void setOnFuncListener(OnFuncListener listener) {
        this.listener = listener;
    }

    public void addFuncView(int key, View view) {
        panels.put(key, view);
        view.setVisibility(GONE);
        // Each panel fills the area and starts hidden; show picks the one to display.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The soft keyboard height is a good panel height: the input bar then stays in place. */
    public void setPanelHeight(int height) {
        if (height > 0) {
            panelHeight = height;
            // getLayoutParams is null until this view is in a parent, so this method and show need
            // it attached first.
            getLayoutParams().height = height;
            requestLayout();
        }
    }

    public int getCurrentKey() {
        return currentKey;
    }

    public boolean isShowing() {
        return currentKey != NONE;
    }

    /** Shows the panel of this key, or hides the area if that panel is already showing. */
    public void toggle(int key) {
        if (currentKey == key) {
            hide();
        } else {
            show(key);
        }
    }

    public void show(int key) {
        for (int i = 0; i < panels.size(); i++) {
            panels.valueAt(i).setVisibility(panels.keyAt(i) == key ? VISIBLE : GONE);
        }
        // onFuncShown fires only when the area opens. Switching from one panel to another does not
        // report again.
        boolean wasShowing = isShowing();
        currentKey = key;
        getLayoutParams().height = panelHeight;
        setVisibility(VISIBLE);
        if (!wasShowing && listener != null) {
            listener.onFuncShown(panelHeight);
        }
    }

    public void hide() {
        // Returning early keeps onFuncHidden to one call per close.
        if (!isShowing()) {
            return;
        }
        currentKey = NONE;
        setVisibility(GONE);
        if (listener != null) {
            listener.onFuncHidden();
        }
    }
}
