/*
 * A RelativeLayout that shows a CameraPreview cropped to a rounded square, with no border view.
 * Construction reads size attributes and starts a one-shot 50 ms timer that re-arms itself on the
 * main thread until setCameraPreview has supplied a preview. buildCameraView then sizes a frame to
 * the camera aspect, clips it with outlineProvider and adds it inside a centered wrapper.
 * cancelTimer ends the polling.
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

public class CircleCameraLayout3 extends RelativeLayout implements Camera.PreviewCallback{

    private Context context;
    /**
     * Side length of the visible square and the width of the preview frame; it is 0 unless read
     * from attributes.
     */
    private int circleSize = 0;
    private int borderWidth = 0;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set by setCameraPreview, then read on the main thread by the polling task and added as a
     * child of the clipped frame.
     */
    private CameraPreview cameraPreview;

    public CircleCameraLayout3(Context context) {
        super(context);
        initAttributes(context, null, -1,-1);
    }

    public CircleCameraLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, -1,-1);
    }

    public CircleCameraLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr,-1);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CircleCameraLayout3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr,defStyleRes);
    }

    /**
     * Attributes are read only on the two-argument constructor path, where attrs is non-null and
     * both style arguments are -1; otherwise circleSize and borderWidth stay 0.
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

    public void setCameraPreview(CameraPreview cameraPreview){
        this.cameraPreview = cameraPreview;
    }

    /**
     * Each of timerTask and timer is cancelled only if it is set and is then nulled, so a repeated
     * call does nothing further.
     */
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
                // Posting to the main looper moves the preview check and the view changes off the
                // timer thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The fired task and its timer are cleared so that each retry gets new ones.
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
            // A square as wide as the view, centered vertically, with a 10-pixel corner radius: a
            // 300x533 view shows y 116 to 416.
            outline.setRoundRect(
                    0, (view.getHeight() - view.getWidth()) / 2,
                    view.getWidth(),
                    (view.getHeight() - view.getWidth()) / 2 +
                            view.getWidth(),10);
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void buildCameraView(){
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LayoutParams rlParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        rlParams.addRule(CENTER_IN_PARENT,TRUE);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.setClipChildren(false);

        FrameLayout cameraFrameLayout = new FrameLayout(context);
        // A null size leaves the layout empty, because the timer has already been cancelled.
        Camera.Size size = cameraPreview.getCameraSize();
        if(size!=null){
            // The height follows the camera aspect with the long side vertical, for example 300 *
            // 1280 / 720 = 533.
            int height = (int) (circleSize*((float)size.width/(float)size.height));
            LayoutParams flParams = new LayoutParams(circleSize,height);
            flParams.addRule(CENTER_IN_PARENT,TRUE);
            cameraFrameLayout.setLayoutParams(flParams);
            cameraFrameLayout.addView(cameraPreview);
            cameraFrameLayout.setOutlineProvider(outlineProvider);
            cameraFrameLayout.setClipToOutline(true);

            // borderWidth still reduces the offset even though no border is drawn here: a 533
            // frame, a 300 square and a border of 2 give 116 - 1 = 115, used as negative vertical
            // margins.
            int offset = (height - circleSize)/2 - (borderWidth/2);
            rlParams.setMargins(0,-offset,0,-offset);
            relativeLayout.setLayoutParams(rlParams);
            relativeLayout.addView(cameraFrameLayout);

            addView(relativeLayout);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Log.d("CircleCameraLayout", "onPreviewFrame:"+camera);
    }
}
