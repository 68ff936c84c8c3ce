package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;

/**
 * Shows the invitation as a QR code for a friend to scan. The code is drawn from the invite
 * string into filePath (a PNG, replaced on each show) and shown from there; a missing string or
 * a failed write leaves the image empty. A tap anywhere closes the window.
 */
public class InviteByScanQRCodeWindow extends PopupWindow implements View.OnClickListener {

    private final ImageView qrCodeView;

    @SuppressLint("InflateParams")
    public InviteByScanQRCodeWindow(Activity activity, String qrCodeStr, String filePath) {
        super(activity);
        View contentView = activity.getLayoutInflater().inflate(R.layout.diglog_display_qr_code, null);
        qrCodeView = (ImageView) contentView.findViewById(R.id.dialog_iv_qr_code);
        contentView.setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Half-transparent black behind the code.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        int size = activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        if (!TextUtils.isEmpty(qrCodeStr) && !TextUtils.isEmpty(filePath)
                && QrCodeEncoder.createQrCodeFile(qrCodeStr, size, size, null, filePath)
                && new File(filePath).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            qrCodeView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
