/*
 * Dialog that shows the image of one IMMessage. In onCreate it sets its layout, binds imgView,
 * gives the image wrap-content size with fit-center scaling, and loads it with Glide. Tapping the
 * image dismisses the dialog.
 */
package com.zentaria.iportal.circle.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.circle.bean.IMMessage;
import com.zentaria.iportalandroidspeed.R;

public class ShowImgDialog extends Dialog {
    private Context context;
    @BindView(R.id.imgView)
    ImageView imgView;
    private IMMessage message;

    public ShowImgDialog(@NonNull Context context, IMMessage message) {
        super(context, R.style.dialog);
        this.context = context;
        this.message = message;
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_item);
        // Binding must come after setContentView, because the views are looked up in the content
        // just set.
        ButterKnife.bind(this);
        // The cast requires imgView's parent in image_item to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.imgView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // FIT_CENTER scales the picture to fit inside the view while keeping its aspect ratio.
        this.imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Falls back to the message's file when its content is empty
        Glide.with(this.context).load(this.message.getContent().isEmpty() ? (Object) this.message.getFile() : (Object) this.message.getContent()).into(this.imgView);
    }

    @OnClick(R.id.imgView)
    void onDismiss() {
        dismiss();
    }
}
