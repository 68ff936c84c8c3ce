/*
 * Full-width dialog that loads an image URL with Glide into a ZoomImageView. The root layout's
 * height is taken from App's index list. Any click on the root or on the image, and the image's
 * photo-click callback, all dismiss the dialog. show lays the window out edge to edge with a
 * transparent background and a full dim behind it.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportalandroidspeed.R;

public class ZoomPhotoDialog extends Dialog implements android.view.View.OnClickListener {

    private final Context context;
    private final String imageUrl;
    private ZoomImageView zoomImage;
    private LinearLayout rootLayout;
    /**
     * If loading fails, Glide shows the loading_dialog_progress_bar_anim drawable.
     */
    private RequestOptions requestOptions = new RequestOptions().error(R.drawable.loading_dialog_progress_bar_anim);

    public ZoomPhotoDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_photo_dialog);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        rootLayout = (LinearLayout) this.findViewById(R.id.root_view);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // Element 1 of App's index list, unboxed to an int, becomes the root layout's height in
        // pixels.
        layoutParams.height = App.getInstance().getIndexList().get(1);
        rootLayout.setLayoutParams(layoutParams);
        zoomImage = (ZoomImageView) findViewById(R.id.iv);
        // The load is tied to the dialog's context and fills the zoom view asynchronously.
        Glide.with(context)
                .load(imageUrl)
                .apply(requestOptions)
                .into(zoomImage);
        zoomImage.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        zoomImage.setOnPhotoClickListener(new ZoomImageView.OnPhotoClickListener() {
            @Override
            public void onPhotoClick() {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both registered views, the root and the image, close the dialog the same way.
        dismiss();
    }

    @Override
    public void show() {
        // After the platform show, the window becomes match-parent wide with zero padding, margin
        // and y offset. Its minimum width is set to the screen width, its background made
        // transparent and its dim amount set to 1.0.
        super.show();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
                lp.horizontalMargin = 0.0f;
                lp.y = 0;
                dialogWindow.setAttributes(lp);
                dialogWindow.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
                dialogWindow.setBackgroundDrawableResource(R.color.transparent);
                dialogWindow.setDimAmount(1.0f);
            }
        }
    }
}
