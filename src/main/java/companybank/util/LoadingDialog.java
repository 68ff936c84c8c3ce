/*
 * One shared instance owns at most one ProgressDialog; show dismisses any earlier one first, so
 * repeated calls replace the dialog rather than stack it.
 */
package companybank.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求时显示的加载框（同一时间只显示一个）
 */
public class LoadingDialog {
    private static LoadingDialog mInstance;
    private ProgressDialog dialog;

    public static LoadingDialog getInstance() {
        if (mInstance == null) {
            mInstance = new LoadingDialog();
        }
        return mInstance;
    }

    public void show(Context context) {
        dismiss();
        // A finishing Activity can no longer host a new window, so nothing is shown for it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // the window it was shown in is gone
            }
            // Cleared even when dismiss threw, so the next show starts fresh.
            dialog = null;
        }
    }
}
