/*
 * Shows a popup for one WeChatItem, with the item's account name and a change button that hands
 * the item to an AccountActionListener. The constructor inflates the layout, routes clicks to this
 * object's onClick and builds the PopupWindow. It also dims the host activity's window to half
 * alpha straight away, and the dismiss listener sets it back to full. The context must be an
 * Activity, because window attributes are reached through a cast. Call setListener before the user
 * taps, then showAbove with an anchor view.
 */
package com.alex.e.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.home.WeChatItem;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.PopupUtils;

public class AccountActionPopup implements View.OnClickListener {
    private AccountActionListener listener;
    private Context context;
    private WeChatItem item;
    private View contentView;
    private PopupWindow popupWindow;

    public AccountActionPopup(final Context context, WeChatItem item) {
        this.context = context;
        this.item = item;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_account_action, null);
        final TextView name = contentView.findViewById(R.id.tv_name);
        final TextView changeBtn = contentView.findViewById(R.id.tv_change);
        name.setText(item.official_account_name);

        final LinearLayout linearHideArea = contentView.findViewById(R.id.ll_hide_area);
        final RelativeLayout relativeHideArea = contentView.findViewById(R.id.rl_hide_area);

        // The name's width limit follows the screen width: 8 ems below
        // DensityUtil.screenWidthLimit and 16 ems otherwise.
        if (DensityUtil.getScreenWidth() < DensityUtil.screenWidthLimit) {
            name.setMaxEms(8);
        } else {
            name.setMaxEms(16);
        }
        changeBtn.setOnClickListener(this);
        linearHideArea.setOnClickListener(this);
        relativeHideArea.setOnClickListener(this);
        popupWindow = PopupUtils.createPopupWindow(contentView,
                PopupUtils.PopupDirection.NONE, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every dismissal resets the window alpha to 1, whether it comes from a button tap or from
        // the PopupWindow itself; this undoes the dimming applied at the end of the constructor.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
        // The dimming happens here, at construction, rather than when the popup is shown; only the
        // dismiss listener above restores it.
        setBackgroundAlpha(0.5f);
    }

    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public void setListener(AccountActionListener listener) {
        this.listener = listener;
    }

    public void showAbove(final View anchor) {
        // Passing 0 for both specs measures with UNSPECIFIED, which gives the content's natural
        // size before it has ever been laid out.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (popupWindow != null) {
            // On API 24 and above the popup height becomes the distance from the anchor's visible
            // bottom to the display bottom. For example, heightPixels 1920 and rect.bottom 1500
            // give h = 420.
            if (Build.VERSION.SDK_INT >= 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popupWindow.setHeight(h);
            }
            // Gravity 0 makes x and y absolute screen coordinates. The popup is centred
            // horizontally on the anchor's left edge, and its bottom sits at the anchor's top,
            // using the measured size.
            popupWindow.showAtLocation(anchor, 0, location[0] - popupWidth / 2, location[1] - popupHeight);
        }
    }

    @Override
    public void onClick(View v) {
        // The change button passes the bound item to the listener and closes the popup; if no
        // listener is set, the tap does nothing. A tap on ll_hide_area only closes the popup.
        switch (v.getId()) {
            case R.id.tv_change://切换公众号
                if (listener != null) {
                    listener.onSelect(item);
                    popupWindow.dismiss();
                }
                break;
            case R.id.ll_hide_area:
                popupWindow.dismiss();// 隐藏自己
                break;
            default:
                break;
        }
    }

    /**
     * Receives the same WeChatItem the popup was built with when the change button is tapped.
     */
    public interface AccountActionListener {
        public void onSelect(WeChatItem weChatItem);
    }
}
