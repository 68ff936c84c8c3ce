/*
 * createLoadingDialog builds the panel in code, puts it in an untitled dialog that cannot be
 * cancelled, and shows it unless the activity is finishing. The other create and show methods only
 * delegate to it. The caller keeps the returned dialog and must pass it to closeDialog or one of
 * its aliases, because neither back nor an outside touch closes it.
 */
package com.zentaria.iportal.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner over a short text on a dark rounded panel. Every create/show
 * method shows the dialog at once and returns it; the close/dismiss methods take that dialog back
 * and accept null or an already closed one.
 */
public class DialogUtil {

    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20dp of padding becomes 60 pixels at density 3.
        int padding = DensityUtil.dip2px(context, 20f);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(DensityUtil.dip2px(context, 120f));
        GradientDrawable background = new GradientDrawable();
        // The panel is 80% opaque black, which keeps the white text readable over any screen.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(DensityUtil.dip2px(context, 8f));
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 40f),
                DensityUtil.dip2px(context, 40f)));

        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setText(msg);
        // Null or empty text is hidden with GONE, so it takes no space and its top margin adds no
        // gap under the spinner.
        textView.setVisibility(TextUtils.isEmpty(msg) ? TextView.GONE : TextView.VISIBLE);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DensityUtil.dip2px(context, 10f);
        layout.addView(textView, textParams);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only closeDialog can close it, so a request in progress cannot be left without its
        // spinner by a back press.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background shows only the rounded panel, without the default
            // dialog frame behind it.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // A non-Activity context always shows the dialog; a finishing activity gets it back
        // unshown, and closeDialog then does nothing because isShowing is false.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static Dialog showLoading(Context context, String msg) {
        return createLoadingDialog(context, msg);
    }

    public static Dialog showLoadingDialog(Context context, String msg) {
        return createLoadingDialog(context, msg);
    }

    public static Dialog showWaitDialog(Context context, String msg) {
        return createLoadingDialog(context, msg);
    }

    public static Dialog showWaiting(Context context, String msg) {
        return createLoadingDialog(context, msg);
    }

    public static void closeDialog(Dialog dialog) {
        // The isShowing check makes repeated or late closes harmless.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already detached with its activity
                e.printStackTrace();
            }
        }
    }

    public static void dismiss(Dialog dialog) {
        closeDialog(dialog);
    }

    public static void dismissLoading(Dialog dialog) {
        closeDialog(dialog);
    }

    public static void dismissWaitDialog(Dialog dialog) {
        closeDialog(dialog);
    }
}
