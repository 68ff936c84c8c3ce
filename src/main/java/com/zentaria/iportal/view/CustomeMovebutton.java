/*
 * A draggable floating image button placed in a window through WindowManager, which tells a
 * listener when it is tapped. It consumes every touch. Down records the start point and swaps to a
 * pressed image, move repositions the window, and up restores the image and calls
 * OnSpeakListener.onSpeak when the gesture counts as a tap. The view must already have been added
 * to the window manager before it is dragged, since moving it goes through updateViewLayout.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.zentaria.iportal.app.App;
import com.zentaria.iportalandroidspeed.R;

public class CustomeMovebutton extends AppCompatImageView {
    private Context context;
    private float rawX;
    private float rawY;
    private boolean isMoving = false;

    //获取相对偏移量
    private float offsetX;
    private float offsetY;
    // 获取屏幕框的宽和高度
    WindowManager windowManager = (WindowManager) getContext().getApplicationContext()
            .getSystemService(Context.WINDOW_SERVICE);
    /**
     * LayoutParams obtained from App; updatePosition edits their x and y in place.
     */
    WindowManager.LayoutParams layoutParams = App.getInstance()
            .getWindowParams();

    int screenWidth = windowManager.getDefaultDisplay().getWidth();
    int screenHeight = windowManager.getDefaultDisplay().getHeight();

    // 定义按下点的坐标和手机抬起点的坐标
    private float downRawX, downRawY, upRawX, upRawY;
    // 定义手机按下和抬起的时间
    private long downTime, upTime;

    private OnSpeakListener speakListener;

    public CustomeMovebutton(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    private static CustomeMovebutton instance;

    /**
     * Creates one button on the first call and returns that same button afterwards; the Context
     * passed on later calls is ignored.
     */
    public synchronized static CustomeMovebutton getInstance(Context context) {
        if (instance == null) {
            instance = new CustomeMovebutton(context);
        }
        return instance;
    }

    /**
     * Only this constructor sets the context field.
     */
    public CustomeMovebutton(Context context) {
        this(context, null);
        this.context = context;
    }

    public CustomeMovebutton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return statusBarHeight
     */
    public static int getStatusHeight(Context context) {
        // Reads the status bar height resource id by reflection on the platform's internal
        // dimension class and converts it to pixels. Returns -1 if any step fails.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setImageResource((R.drawable.btn_screenshot_pressed));
                // Touch point inside the view. It is later subtracted from raw screen coordinates
                // so the button keeps the grabbed point under the finger.
                offsetX = event.getX();
                offsetY = event.getY();
                // 记录手指按下时的坐标
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                // 记录手指按下时的时间，单位为毫秒
                downTime = System.currentTimeMillis();

                isMoving = false; // 按下时默认为不移动
                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition();
                isMoving = true;
                break;
            case MotionEvent.ACTION_UP:
                setImageResource((R.drawable.btn_screenshot));
                // 记录手指抬起时的坐标
                upRawX = event.getRawX();
                upRawY = event.getRawY();

                // 手机弹起时的时间 ，单位毫秒
                upTime = System.currentTimeMillis();

                // 小于500ms则认为是单击
                if (upTime - downTime < 500) {
                	// 时间小于500毫秒且移动坐标差值小于20时认为是点击
                    if ((Math.abs(downRawX - upRawX) < 20)
                            && (Math.abs(downRawY - upRawY) < 20)) {
                        // A tap needs under 500 ms and less than 20 pixels of travel on each axis.
                        // For example, down at (100, 200) and up at (110, 215) after 300 ms fires
                        // onSpeak, while 25 pixels of travel does not.
                        if (speakListener != null) {
                            speakListener.onSpeak();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    /**
     * 手指移动时，更新小圆点的布局
     */
    private void updatePosition() {
        // For example, raw x 500 with the finger 30 pixels into the view puts the window's x at
        // 470.
        layoutParams.x = (int) (rawX - offsetX);
        layoutParams.y = (int) (rawY - offsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * 定义小圆点点击接口
     */
    public interface OnSpeakListener {
        public void onSpeak();
    }

    public void setOnSpeakListener(OnSpeakListener l) {
        speakListener = l;
    }
}
