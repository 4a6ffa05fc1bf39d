/*
 * Wraps the support-library AlertDialog builder in static helpers that either return a builder or
 * build and show a message, confirm or list dialog in one call. Message helpers pass a title
 * (usually the fixed Chinese prompt string), labels and listeners down to showStyledDialog,
 * showOptionalNegativeDialog or showCancelableDialog. Those three recolor the buttons with the
 * app's primary color once the dialog is shown. List helpers share showListDialog or
 * createListBuilder, which set a title only when one is given.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alex.e.R;

import java.util.List;

public class DialogUtils {
    public static AlertDialog.Builder newBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder newBuilderWithTheme(Context context,int theme) {
        return new AlertDialog.Builder(context,theme);
    }

    /**
     * Same as newBuilder but styled with the app's warning alert-dialog style resource.
     */
    public static AlertDialog.Builder newThemedBuilder(Context context) {
        return newBuilderWithTheme(context, R.style.AppBaseTheme_AlertDialog_Warn);
    }

    /**
     * The listener is attached to the positive button; the negative button gets none, so tapping
     * it only dismisses the dialog.
     */
    public static void showAlert(Context context, String message, DialogInterface.OnClickListener listener) {
        showStyledDialog(context, "提示", message, "确定", "取消", listener, null);
    }

    public static void showConfirm(Context context, String message,
                                         DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        showStyledDialog(context, "提示", message, "确定", "取消", listener1, listener2);
    }

    public static void showConfirmWithFlag(Context context, String message, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2, boolean Flag) {
        showStyledDialog(context, "提示", message, "确定", "取消", listener1, listener2);
    }

    public static void showMessageWithTitle(Context context, String title,
                                                  String message, DialogInterface.OnClickListener listener) {

        showStyledDialog(context, title, message, "确定", "取消", listener, null);
    }

    /**
     * The title argument becomes the positive button's label while the dialog title stays the
     * fixed prompt string, so its parameter order differs from showMessageWithTitle.
     */
    public static void showTitledConfirm(Context context, String message, String title,
                                               DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        showStyledDialog(context, "提示", message, title, "取消", listener1, listener2);
    }

    /**
     * listener1 belongs to the positive button labelled btnTitle1 and listener2 to the negative
     * button labelled btnTitle2; a null listener leaves that button dismissing the dialog with no
     * callback.
     */
    public static void showStyledDialog(Context context, String title, String messsage,
                                         String btnTitle1,
                                         String btnTitle2,
                                         DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {

        // show() ends the chain because the dialog's button views exist only once it has been
        // shown, and the recoloring below needs them.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(messsage)
                .setTitle(title)
                .setPositiveButton(btnTitle1,
                        listener1)
                .setNegativeButton(btnTitle2, listener2).show();

        // Both buttons take the primary color resource, so their text matches the app's color
        // rather than the theme's default.
        @ColorInt int color = ContextCompat.getColor(context, R.color.colorPrimary);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
    }

    /**
     * Like showStyledDialog, but the negative button is added only when showNegative is true;
     * otherwise the dialog has a single button and btnTitle2 and listener2 have no effect.
     */
    public static void showOptionalNegativeDialog(Context context, String title, String messsage,
                                                  String btnTitle1,
                                                  String btnTitle2,
                                                  DialogInterface.OnClickListener listener1,
                                                  DialogInterface.OnClickListener listener2,
                                                  boolean showNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(messsage)
                .setTitle(title)
                .setPositiveButton(btnTitle1, listener1);

        if (showNegative) {
            builder.setNegativeButton(btnTitle2, listener2);
        }

        AlertDialog dialog = builder.create();
        dialog.show();

        @ColorInt int color = ContextCompat.getColor(context, R.color.colorPrimary);
        // The negative button is recolored only when it was added above.
        if (showNegative) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
    }

    /**
     * Same as showOptionalNegativeDialog plus setCancelable: with canceable false the back key and
     * outside touches no longer close the dialog, so only a button can.
     */
    public static void showCancelableDialog(Context context, String title, String messsage,
                                            String btnTitle1,
                                            String btnTitle2,
                                            DialogInterface.OnClickListener listener1,
                                            DialogInterface.OnClickListener listener2,
                                            boolean showNegative, boolean canceable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(messsage)
                .setTitle(title)
                .setCancelable(canceable)
                .setPositiveButton(btnTitle1, listener1);

        if (showNegative) {
            builder.setNegativeButton(btnTitle2, listener2);
        }

        AlertDialog dialog = builder.create();
        dialog.show();

        @ColorInt int color = ContextCompat.getColor(context, R.color.colorPrimary);
        if (showNegative) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
    }

    /**
     * Single-button notice: showNegative is false, so the Cancel label is never shown and the
     * acknowledge button just dismisses.
     */
    public static void showInfo(Context context, String message) {
        showOptionalNegativeDialog(context, "提示", message, "知道了", "取消", null, null, false);
    }

    public static void showOkDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        showOptionalNegativeDialog(context, "提示", message, "确定", "取消", listener, null, false);
    }

    /**
     * The title argument becomes the only button's label, and that button has no click listener.
     */
    public static void showDialogWithButton(Context context, String message, String title) {
        showOptionalNegativeDialog(context, "提示", message, title, "取消", null, null, false);
    }

    public static void showDialogWithOk(Context context, String message, String title, DialogInterface.OnClickListener listener) {
        showOptionalNegativeDialog(context, "提示", message, title, "取消", listener, null, false);
    }

    /**
     * Tapping a row passes its index as which to the listener and dismisses the dialog; a null or
     * empty title leaves the list untitled.
     */
    public static void showListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items, listener);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        builder.create().show();
    }


    public static void showListDialogFromList(Context context,
                                              List<String> items, DialogInterface.OnClickListener listener) {
        // Copies the list into an array, so items must be non-null; an empty list gives a dialog
        // with no rows.
        showListDialog(context, null, items.toArray(new String[items.size()]), listener);
    }

    public static void showArrayDialog(Context context,
                                       String[] items, DialogInterface.OnClickListener listener) {
        showListDialog(context, null, items, listener);
    }

    /**
     * Same setup as showListDialog, but the builder is returned unshown so callers can add buttons
     * or settings before creating it.
     */
    public static AlertDialog.Builder createListBuilder(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items, listener);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        return builder;
    }

    public static AlertDialog.Builder createListBuilderFromList(Context context,
                                                                List<String> items, DialogInterface.OnClickListener listener) {
        return createListBuilder(context, null, items.toArray(new String[items.size()]), listener);
    }

}
