package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportalandroidspeed.R;

/**
 * The "login succeeded" dialog of the PC scan login (OneIDLogIn): the success animation with a
 * line of text under it. The caller dims its window while it shows and finishes by itself, so
 * the dialog only shows and can be dismissed by a tap outside.
 */
public class SucceedDialogGif extends Dialog {

    public SucceedDialogGif(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        ImageView gifView = new ImageView(context);
        int size = (int) (96 * density);
        root.addView(gifView, new LinearLayout.LayoutParams(size, size));
        // Glide plays the picture as an animation when it is a GIF and shows it still otherwise.
        Glide.with(context).load(R.drawable.face_check_success).into(gifView);

        TextView text = new TextView(context);
        text.setText("登录成功");
        text.setTextColor(Color.parseColor("#333333"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (12 * density);
        root.addView(text, textParams);

        setContentView(root);
        setCanceledOnTouchOutside(true);
    }
}
