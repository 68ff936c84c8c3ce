/*
 * Shows a camera preview clipped to a circle, with a CircleView ring drawn over it. Every
 * constructor reads the size and border attributes and then starts polling. The polling uses
 * one-shot timers that hop to the main thread and check whether setCameraPreview has been called.
 * Once a preview is present, addPreviewLayout builds a container holding a frame sized to the
 * preview's aspect ratio, clips that frame with outlineProvider, and trims the extra height with
 * negative margins. The timer and timerTask fields are shared by startPolling, stopPolling and the
 * posted main-thread check.
 */
package com.zentaria.iportal.tools.facecapture;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zentaria.iportalandroidspeed.R;

import java.util.Timer;
import java.util.TimerTask;

public class CircleCameraLayout extends RelativeLayout implements Camera.PreviewCallback {

    private CameraPreview cameraPreview;
    private Context context;
    private int circleSize = 0;
    private int borderWidth = 0;
    private Timer timer;
    private TimerTask timerTask;

    public CircleCameraLayout(Context context) {
        super(context);
        readAttributes(context, null, -1, -1);
    }

    public CircleCameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, -1, -1);
    }

    public CircleCameraLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, -1);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CircleCameraLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        // Attributes are read only when attrs is given and both style defaults are -1, which is
        // the two-argument constructor path; otherwise circleSize and borderWidth stay 0.
        if (attrs != null && defStyleAttr == -1 && defStyleRes == -1) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleCameraLayout, defStyleAttr, defStyleRes);
            // If the attribute is absent, circleSize takes the numeric value of the WRAP_CONTENT
            // constant.
            circleSize = (int) ta.getDimension(R.styleable.CircleCameraLayout_circle_size, LayoutParams.WRAP_CONTENT);
            borderWidth = (int) ta.getDimension(R.styleable.CircleCameraLayout_circle_border_width, 2);
            ta.recycle();
        }
        startPolling();
    }

    public void setCameraPreview(CameraPreview cameraPreview) {
        this.cameraPreview = cameraPreview;
    }

    /**
     * Cancels and clears both the task and its Timer thread; calling it when nothing is scheduled
     * does nothing.
     */
    public void stopPolling() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // Re-checks every 50 ms on the main thread until a camera preview is set, then builds the layout
    public void startPolling() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the check and any view
                // changes are posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (timerTask != null)
                            timerTask.cancel();
                        timerTask = null;
                        // Each cycle discards the old Timer and, if still waiting, creates a fresh
                        // one, so only one check is pending at a time.
                        stopPolling();
                        if (cameraPreview != null)
                            addPreviewLayout();
                        else
                            startPolling();
                    }
                });
            }
        };
        // This is a single delayed run, not a repeating schedule; repetition comes from
        // startPolling calling itself.
        timer.schedule(timerTask, 50);
    }

    @TargetApi(21)
    private void addPreviewLayout() {
        RelativeLayout layout_circlePreview = new RelativeLayout(context);

        RelativeLayout.LayoutParams main_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // FILL_PARENT equals -1, the same value as RelativeLayout.TRUE, so this enables centering.
        main_lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layout_circlePreview.setBackgroundColor(Color.TRANSPARENT);
        layout_circlePreview.setClipChildren(false);

        FrameLayout layout_camera = new FrameLayout(context);
        Camera.Size s = cameraPreview.getCameraSize();
        // If the preview reports no size, nothing is added and polling has already stopped, so the
        // layout stays empty.
        if (s != null) {
            // Uses width over height: with circleSize 300 and a 640x480 preview, the height is 300
            // * 1.333 = 400.
            int layoutHeight = (int) (circleSize * ((float) s.width / s.height));
            RelativeLayout.LayoutParams cl_lp = new RelativeLayout.LayoutParams(circleSize, layoutHeight);
            cl_lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            layout_camera.setLayoutParams(cl_lp);
            layout_camera.addView(cameraPreview);


            layout_camera.setOutlineProvider(outlineProvider);
            layout_camera.setClipToOutline(true);

            CircleView circleView = new CircleView(context);
            circleView.setBorderWidth(circleSize + 2, borderWidth);

            // For height 400, circle 300 and border 4, this gives 50 - 2 = 48. The negative
            // margins keep the 48px overflow above and below the circle from taking space.
            int marginTB = (layoutHeight - circleSize) / 2 - borderWidth / 2;
            main_lp.setMargins(0, -marginTB, 0, -marginTB);

            layout_circlePreview.setLayoutParams(main_lp);
            layout_circlePreview.addView(layout_camera);
            layout_circlePreview.addView(circleView);
            this.addView(layout_circlePreview);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only logs each frame; the preview callback does no processing.
        Log.d("CircleCameraLayout", "onPreviewFrame:" + camera);
    }

    public ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {

        @TargetApi(21)
        @Override
        public void getOutline(View view, Outline outline) {
            // Draws a circle with the view's width as its diameter, centered vertically. For a
            // 300x400 frame the oval spans y 50 to 350.
            outline.setOval(0, (view.getHeight() - view.getWidth()) / 2, view.getWidth(), ((view.getHeight() - view.getWidth()) / 2) + view.getWidth());
        }
    };
}
