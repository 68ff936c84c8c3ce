/*
 * Shows a given Bitmap full-width in a ZoomImageView. Tapping the photo through its own photo
 * callback, or tapping the root layout, dismisses the dialog. The close image first calls
 * PhotoUpdateListener.onClose(true) and then dismisses. show lays the window out edge to edge with
 * a transparent background and a full dim behind it.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportalandroidspeed.R;

public class PhotoUpdateDialog extends Dialog implements android.view.View.OnClickListener {

    private final Context context;
    private RelativeLayout rootLayout;
    private Bitmap bitmap;
    private RequestOptions requestOptions = new RequestOptions().error(R.drawable.loading_dialog_progress_bar_anim);
    private ZoomImageView zoomImage;
    private ImageView closeImage;
    /**
     * A public field that setListener also writes. Only the close-image path reads it.
     */
    public PhotoUpdateListener listener;

    public PhotoUpdateDialog(@NonNull Context context, Bitmap bitmap) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_photo_for_update_dialog);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) this.findViewById(R.id.root_view);
        closeImage = (ImageView) this.findViewById(R.id.img_close);
        zoomImage = (ZoomImageView) findViewById(R.id.iv);
        this.zoomImage.setImageBitmap(bitmap);
        zoomImage.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // A photo tap dismisses the dialog without notifying the listener, unlike the close image.
        zoomImage.setOnPhotoClickListener(new ZoomImageView.OnPhotoClickListener() {
            @Override
            public void onPhotoClick() {
                dismiss();
            }
        });
    }

    public PhotoUpdateListener getListener() {
        return listener;
    }

    public void setListener(PhotoUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The zoom image is also registered for clicks, but it has no case here, so plain clicks
        // on it do nothing in this switch.
        switch (v.getId()){
            case R.id.img_close:
                if(this.listener != null){
                    this.listener.onClose(true);
                }
                dismiss();
                break;
            case R.id.root_view:
                dismiss();
                break;
        }

    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after the platform show. Width becomes match-parent with
        // zero padding and zero margin, y becomes 0, and the dim amount becomes 1.0, which blacks
        // out the content behind.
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
                // A minimum width equal to the screen width in pixels makes the decor fill the
                // full width.
                dialogWindow.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
                dialogWindow.setBackgroundDrawableResource(R.color.transparent);
                dialogWindow.setDimAmount(1.0f);
            }
        }
    }

    public interface PhotoUpdateListener{
        void onClose(boolean isClose);
    }
}
