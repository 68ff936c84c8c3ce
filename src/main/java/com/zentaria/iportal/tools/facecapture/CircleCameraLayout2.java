/*
 * A RelativeLayout that shows a camera preview cropped to a circle, with a ring drawn around it.
 * Construction reads size attributes and starts a one-shot 50 ms timer that re-arms itself on the
 * main thread until setCameraPreview supplies a preview. buildCameraView then wraps the preview in
 * a frame clipped by outlineProvider and stacks a CircleView border over it. cancelTimer stops the
 * polling, and after that nothing is built unless startTimer runs again.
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

public class CircleCameraLayout2 extends RelativeLayout implements Camera.PreviewCallback{

    private Context context;
    /**
     * Diameter in pixels of the visible circle and the width of the preview frame; it stays 0
     * unless read from attributes.
     */
    private int circleSize = 0;
    private int borderWidth = 0;
    private Timer timer;
    private TimerTask timerTask;
    private CameraPreview2 cameraPreview;

    public CircleCameraLayout2(Context context) {
        super(context);
        initAttributes(context, null, -1,-1);
    }

    public CircleCameraLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, -1,-1);
    }

    public CircleCameraLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr,-1);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CircleCameraLayout2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr,defStyleRes);
    }

    /**
     * Attributes are read only on the two-argument constructor path, where attrs is non-null and
     * both style arguments are -1; the other constructors leave circleSize and borderWidth at 0. A
     * missing circle_border_width defaults to 2 pixels.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        if(attrs!=null&&(defStyleAttr==-1&&defStyleRes==-1)){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleCameraLayout,defStyleAttr,defStyleRes);
            circleSize = (int) typedArray.getDimension(R.styleable.CircleCameraLayout_circle_size,LayoutParams.WRAP_CONTENT);
            borderWidth = (int) typedArray.getDimension(R.styleable.CircleCameraLayout_circle_border_width,2);
            typedArray.recycle();
        }
        startTimer();
    }

    public void setCameraPreview(CameraPreview2 cameraPreview){
        this.cameraPreview = cameraPreview;
    }

    public void cancelTimer(){
        if(timerTask!=null){
            timerTask.cancel();
            timerTask = null;
        }
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    // Polls every 50 ms until a camera preview has been set, then builds the view
    public void startTimer(){
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so the preview check and the view building are
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The task has already fired once, so it and its timer are cleared here.
                        // Each retry then creates a fresh timer and task.
                        cancelTimer();
                        if(cameraPreview!=null){
                            buildCameraView();
                        } else {
                            startTimer();
                        }

                    }
                });
            }
        };
        timer.schedule(timerTask,50);
    }

    public ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void getOutline(View view, Outline outline) {
            // An oval as wide as the view, centered vertically: for a 300x533 view it spans y 116
            // to 416, which hides the rest of the taller frame.
            outline.setOval(
                    0, (view.getHeight() - view.getWidth()) / 2,
                    view.getWidth(),
                    (view.getHeight() - view.getWidth()) / 2 +
                            view.getWidth());
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void buildCameraView(){
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LayoutParams rlParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        rlParams.addRule(CENTER_IN_PARENT,RelativeLayout.TRUE);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.setClipChildren(false);

        FrameLayout cameraFrameLayout = new FrameLayout(context);
        // With a null size nothing is added, and because polling has already stopped, the layout
        // stays empty.
        Camera.Size size = cameraPreview.getCameraSize();
        if(size!=null){
            // The frame keeps the camera aspect with the long side vertical: circleSize 300 and a
            // 1280x720 size give 300 * 1280 / 720 = 533 pixels tall.
            int height = (int) (circleSize*((float)size.width/(float)size.height));
            LayoutParams flParams = new LayoutParams(circleSize,height);
            flParams.addRule(CENTER_IN_PARENT,RelativeLayout.TRUE);
            cameraFrameLayout.setLayoutParams(flParams);
            cameraFrameLayout.addView(cameraPreview);
            // Outline clipping is an API 21 feature, hence the TargetApi mark on this method.
            cameraFrameLayout.setOutlineProvider(outlineProvider);
            cameraFrameLayout.setClipToOutline(true);

            CircleView circleBorder = new CircleView(context);
            // The ring view is circleSize + 2 wide, and CircleView adds twice the border to its
            // height.
            circleBorder.setBorderWidth(circleSize+2,borderWidth);
            // offset is how far the frame runs past the circle on each side, less half the border:
            // (533 - 300) / 2 - 2 / 2 = 115. It is applied as negative top and bottom margins on
            // the wrapper.
            int offset = (height - circleSize)/2 - (borderWidth/2);
            rlParams.setMargins(0,-offset,0,-offset);
            relativeLayout.setLayoutParams(rlParams);
            relativeLayout.addView(cameraFrameLayout);
            relativeLayout.addView(circleBorder);

            addView(relativeLayout);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Log.d("CircleCameraLayout", "onPreviewFrame:"+camera);
    }
}
