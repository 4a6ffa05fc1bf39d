package com.alex.e.thirdparty.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container. Only its header/footer contract is used by the app: a DragHandler
 * supplies the header view and reacts to the drag.
 */
public class SpringView extends FrameLayout {

    /**
     * The container adds no behaviour beyond FrameLayout; it only declares the DragHandler
     * contract for headers and footers.
     */
    public SpringView(Context context) {
        super(context);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A header or footer of the pull-to-refresh container. */
    public interface DragHandler {
        View getView(LayoutInflater inflater, ViewGroup parent);

        int getDragLimitHeight(View view);

        int getDragMaxHeight(View view);

        int getDragSpringHeight(View view);

        void onPreDrag(View view);

        void onDropAnim(View view, int dy);

        void onLimitDes(View view, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }
}
