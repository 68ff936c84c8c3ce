/*
 * Displays an image from a URL in a full-width, dimmed dialog through a zooming image view, and
 * closes on a tap on the photo or its container. Views are built in onCreate, which Dialog runs
 * the first time it is shown. show then reshapes the window after super.show, so the attributes
 * apply to the window that now exists. The nested PhotoScaleListener is a pinch handler that
 * scales a given view and keeps the scale between gestures.
 */
package com.zentaria.iportal.move.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.view.ZoomImageView;
import com.zentaria.iportalandroidspeed.R;

public class FacePhotoDialog extends Dialog implements View.OnClickListener {

    /**
     * If loading fails, Glide shows this drawable in place of the image.
     */
    private RequestOptions requestOptions = new RequestOptions().error(R.drawable.loading_dialog_progress_bar_anim);
    private ZoomImageView photoView;
    private LinearLayout rootView;
    private final Context context;
    private final String imageUrl;

    public FacePhotoDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_photo_dialog);
        setCancelable(true);
        initViews();
    }

    private void initViews() {

        rootView = (LinearLayout) findViewById(R.id.root_view);

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // The container height comes from the application-wide list at index 1, cast to int.
        layoutParams.height = (int) App.getInstance().getIndexList().get(1);
        rootView.setLayoutParams(layoutParams);

        photoView = (ZoomImageView) findViewById(R.id.iv);

        Glide.with(context).load(imageUrl).apply(requestOptions).into(photoView);

        photoView.setOnClickListener(this);
        rootView.setOnClickListener(this);
        // The zoom view's own photo-click callback also closes the dialog, alongside the plain
        // click listeners.
        photoView.setOnPhotoClickListener(new ZoomImageView.OnPhotoClickListener() {
            @Override
            public void onPhotoClick() {
                FacePhotoDialog.this.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {

        dismiss();
    }


    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Zero decor padding, a MATCH_PARENT width and a minimum width equal to the display
            // width make the dialog span edge to edge. The transparent background and a 0.3 dim
            // leave the content over a lightly darkened screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.horizontalMargin = 0f;
                layoutParams.y = 0;
                window.setAttributes(layoutParams);
                window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
                window.setBackgroundDrawableResource(R.color.transparent);
                window.setDimAmount(0.3f);
            }
        }
    }

    public class PhotoScaleListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        private float scale = 1.0F;

        private float lastScale = 1.0F;
        private boolean enabled = false;
        private View target;

        PhotoScaleListener(View target) {
            this.target = target;
        }

        /**
         * Returning false keeps the detector's scale factor accumulating from the start of the
         * gesture, so multiplying by lastScale gives an absolute scale. For example, lastScale 1.5
         * and factor 0.8 yield 1.2.
         */
        public boolean onScale(ScaleGestureDetector paramScaleGestureDetector) {
            this.scale = (this.lastScale * paramScaleGestureDetector.getScaleFactor());
            this.target.setScaleX(this.scale);
            this.target.setScaleY(this.scale);
            return false;
        }

        public boolean onScaleBegin(ScaleGestureDetector paramScaleGestureDetector) {
            return true;
        }

        /**
         * Commits the gesture's final scale as the base for the next gesture.
         */
        public void onScaleEnd(ScaleGestureDetector paramScaleGestureDetector) {
            this.lastScale = this.scale;
        }

        float getScale() {
            return this.scale;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Acts only when enabled and the committed scale has shrunk below 1; for example,
         * lastScale 0.7 snaps back to 1.0. Enlarged scales are kept.
         */
        void resetScale() {
            if ((this.enabled) && (this.lastScale < 1.0F)) {
                this.scale = 1.0F;
                this.target.setScaleX(this.scale);
                this.target.setScaleY(this.scale);

                this.lastScale = this.scale;
            }
        }
    }


}
