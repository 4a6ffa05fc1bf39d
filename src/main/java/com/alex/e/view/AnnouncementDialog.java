/*
 * Builds an AlertDialog that shows an Announcement's title and content, with optional close and
 * affirm buttons. Calls must run build(), then bind(), then show4(). build inflates the layout and
 * finds the views that bind fills. show4 attaches the click handlers and creates the dialog those
 * handlers dismiss. The affirm button opens its URL either through the in-app router or as a VIEW
 * intent.
 */
package com.alex.e.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Browser;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.global.Announcement;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.UrlRouter;

public class AnnouncementDialog {
    private Context context;
    private AlertDialog.Builder dialogBuilder;
    private Announcement announcement;
    private TextView titleView, contentView, closeButton, affirmButton;
    private AlertDialog dialog;

    public AnnouncementDialog(Context context) {
        this.context = context;
    }

    private void openAffirmLink() {
        String url = announcement.getAffirm_button().getUrl();
        Uri uri = Uri.parse(url);
        if (url.startsWith("e0575://")) {
            UrlRouter.handleDeepLink(getDialog().getContext(), uri);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(intent);
        }
    }

    /**
     * Returns this for chaining. The handler reads the dialog field when it is clicked, not when
     * it is bound.
     */
    private AnnouncementDialog bindCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    private AnnouncementDialog bindAffirmButton() {
        affirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is opened first, and then the dialog closes.
                openAffirmLink();
                dialog.dismiss();
            }
        });
        return this;
    }

    public AnnouncementDialog build() {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_announcement, null);
        titleView = (TextView) layout.findViewById(R.id.tv_title);
        contentView = (TextView) layout.findViewById(R.id.tv_content);// 公告内容
        closeButton = (TextView) layout.findViewById(R.id.tv_close);// 关闭按钮;
        affirmButton = (TextView) layout.findViewById(R.id.tv_affirm);// 确定按钮;
        dialogBuilder = DialogUtils.newThemedBuilder(context);
        dialogBuilder.setView(layout);
        return this;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    /**
     * A null announcement leaves the inflated views unchanged and returns this.
     */
    public AnnouncementDialog bind(Announcement announcement) {
        if (announcement == null) {
            return this;
        }
        this.announcement = announcement;
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(DensityUtil.dpToPx(8.0F));// 设置弧度；

        titleView.setText(announcement.getTitle());
        contentView.setText(announcement.getContent());

        // Each button is shown with its server text only when its config exists and show_status is
        // exactly 1. Any other status, or a missing config, hides it with GONE so it takes no
        // space.
        if (this.announcement.getAffirm_button() != null
                && this.announcement.getAffirm_button().getShow_status() == 1) {
            affirmButton.setVisibility(View.VISIBLE);
            affirmButton.setText(this.announcement.getAffirm_button().getText());
        } else {
            affirmButton.setVisibility(View.GONE);// 隐藏
        }
        if (this.announcement.getClose_button() != null
                && this.announcement.getClose_button().getShow_status() == 1) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setText(this.announcement.getClose_button().getText());
        } else {
            closeButton.setVisibility(View.GONE);// 隐藏
        }
        return this;
    }

    /**
     * The listeners are attached before create() and refer to the dialog field assigned just
     * after. By the time a click can arrive, that field is set.
     */
    public void show4() {
        bindAffirmButton();
        bindCloseButton();
        dialog = dialogBuilder.create();
        dialog.show();
    }
}
