/*
 * Keeps at most one loading dialog app-wide in a static field. A show call made while a dialog
 * exists does nothing. The field is cleared either by dismiss or by the dismiss listener, so the
 * next show builds a fresh dialog with the context it is given.
 */
package com.zentaria.iportal.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载进度条
 */
public class ProgressDialogUtil {
    private static ProgressDialog progressDialog;

    /**
     * 显示进度条
     */
    public static void show(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("努力加载中，请稍后");
            progressDialog.show();
            // The listener covers dismissals that bypass dismiss(), such as the user cancelling,
            // so the field does not go on pointing at a closed dialog.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
        }
    }

    public static void showWithCancelable(Context context, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("努力加载中，请稍后");
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
        }
    }

    /**
     * 隐藏进度条
     */
    public static void dismiss() {
        // Does nothing when no dialog exists or the dialog is no longer showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
