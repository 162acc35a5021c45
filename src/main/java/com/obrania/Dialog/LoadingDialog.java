/*
 * Shows one shared, non-cancellable progress dialog and hides it, keeping the dialog in a static
 * field between calls.
 */
package com.obrania.Dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context ctx, String msg) {
        // A new dialog is built only when none is showing, so a second call while one is up keeps
        // the first dialog and its message.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public static void cancelLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
