/*
 * Opens a full-screen dialog holding a single ImageView that Glide fills from the stored path. The
 * path is fixed at construction and loaded in onCreate, so showing another picture needs a new
 * dialog.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one picture (a file path or address) over the whole screen on black; a tap closes it.
 */
public class ImagePreviewDialog extends Dialog {

    private final String imagePath;

    public ImagePreviewDialog(Context context, String imagePath) {
        // The full-screen black theme without a title bar leaves no decoration around the image.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.imagePath = imagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the aspect ratio, so a wide picture leaves black bands above and below
        // it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            // Window background and size match the view, so no other color shows around the image.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Glide loads the picture asynchronously; the image stays black until it arrives.
        Glide.with(getContext()).load(imagePath).into(imageView);
    }
}
