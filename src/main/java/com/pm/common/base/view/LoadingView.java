/*
 * Opens and closes a blocking progress dialog; callers keep the returned Dialog and hand it back
 * to dismissLoading.
 */
package com.pm.common.base.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class LoadingView {

    /**
     * Shows a modal progress dialog with the text.
     */
    public static Dialog showLoading(Context context, String text) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        // The back key cannot close it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dismissLoading(Dialog dialog) {
        // Null or an already hidden dialog is skipped, so repeated calls do nothing further.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
