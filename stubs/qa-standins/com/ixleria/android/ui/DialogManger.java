package com.ixleria.android.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;

/**
 * Stand-in for the app's src/main/java/com/ixleria/android/ui/DialogManger.java while that file is
 * out of the build (its NormalDialog, ScrollableDialog and ShareDialog are not in yet): the two
 * prompts the Q&A screens show, as plain alert dialogs. Drop this file when the real one compiles.
 * It sits outside the stubs' package folders because the build's exclude of the real file's path
 * would leave it out too.
 */
public class DialogManger {

    /** A question with a confirm and a cancel button; the confirm listener runs on confirm. */
    public static void showPromptDialog(Context context, String msg, String okbtnDesc,
                                        final View.OnClickListener okClickListener, String cancelText) {
        new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(okbtnDesc, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okClickListener != null) {
                            okClickListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }

    /** A titled notice in HTML with one button that closes it. */
    public static void showScrollablePromptHtmlDialog(Context context, String title, String msg, String okbtnDesc) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(Html.fromHtml(msg))
                .setPositiveButton(okbtnDesc, null)
                .show();
    }
}
