package com.ixleria.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Stands in for the first-commit ui/DialogManger (src/main/java, part A, still excluded: its other
 * dialogs are not joined yet) so that the IM part compiles on its own. Only the overload the IM
 * part calls, with the same body. Delete this file once the real DialogManger compiles.
 */
public class DialogManger {

    public static void showPromptDialog(Context context, String msg, String okbtnDesc,
                                        View.OnClickListener okClickListener, String cancelText,
                                        View.OnClickListener cancelClickListener) {
        new NormalDialog.Builder().setMode(0).setMessage(msg)
                .setMessageGravity(Gravity.CENTER)
                .setPositiveText(okbtnDesc)
                .setNegativeText(cancelText)
                .setPositiveClickListener(okClickListener)
                .setNegativeClickListener(cancelClickListener)
                .build(context).show();
    }
}
