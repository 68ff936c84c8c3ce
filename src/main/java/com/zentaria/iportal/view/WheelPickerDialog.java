/*
 * Bottom-anchored picker that shows strings on a non-cyclic WheelView. Confirm passes the last
 * index reported by the wheel's change callback to a WheelSelectListener, and cancel dismisses.
 * onCreate order matters. initViews builds the wheel from dataList and attaches the window layout.
 * bindWheelListeners registers the callbacks. initWindow then sets the wheel's text size from the
 * display width, which needs the wheel that initViews created.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.widget.whellview.ArrayWheelAdapter;
import com.zentaria.lib.widget.whellview.OnWheelChangedListener;
import com.zentaria.lib.widget.whellview.OnWheelScrollListener;
import com.zentaria.lib.widget.whellview.WheelView;

import java.util.List;

public class WheelPickerDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private TextView confirmView,cancelView;
    private List<String> dataList;
    private WheelSelectListener listener;
    private WheelView wheelView;
    /**
     * Starts at 0, so confirming without scrolling reports index 0.
     */
    private int selectedIndex;
    private String[] itemArray;

    public WheelPickerDialog(@NonNull Context context,List<String> dataList) {
        super(context, R.style.dialog);
        this.context = context;
        this.dataList = dataList;
    }
    /**
     * This constructor leaves dataList unset, and initViews calls toArray on it. setItems must
     * therefore be called before the dialog is first shown.
     */
    public WheelPickerDialog(@NonNull Context context,int id) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * Takes effect only before onCreate. The wheel copies the list into an array when it is built.
     */
    public void setItems(List<String> dataList){
        this.dataList = dataList;
    }
    private List<String> getItems(){
        return this.dataList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.array_wheel_dialog);
        initViews();
        bindWheelListeners();
        initWindow();
    }

    private void initWindow() {
        int textSize = getTextSizeForWidth(this.getWindow().getWindowManager());
        this.wheelView.textSize = textSize;
    }

    /**
     * Maps the display width in pixels to a text size, with inclusive upper bounds. For example,
     * 480 gives 34, 720 falls in the 541–800 band and gives 40, and 1080 gives 50.
     */
    public static int getTextSizeForWidth(WindowManager wm) {
        int i = wm.getDefaultDisplay().getWidth(); // 屏幕宽度（像素）
        wm.getDefaultDisplay().getHeight(); // 屏幕高度（像素）

        int textSize = 0;
        if (i <= 240) {
            textSize = 20;
        } else if (i <= 320) {
            textSize = 24;
        } else if (i <= 480) {
            textSize = 34;
        } else if (i <= 540) {
            textSize = 36;
        } else if (i <= 800) {
            textSize = 40;
        } else {
            textSize = 50;
        }
        return textSize;
    }

    private void initViews() {
        this.cancelView = (TextView) findViewById(R.id.tv_cancel);
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.confirmView = (TextView) findViewById(R.id.tv_confirm);
        this.confirmView.setOnClickListener(this);
        wheelView = (WheelView) this.findViewById(R.id.stringWheelView1);
        // toArray returns a new array, so later changes to the list do not reach the wheel.
        wheelView.setAdapter(new ArrayWheelAdapter<>(this.dataList.toArray()));
        wheelView.setCyclic(false);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
                // Pins the full-width window to the bottom of the screen.
                lp.gravity = Gravity.BOTTOM;
                dialogWindow.setAttributes(lp);
            }
        }
    }

    private void bindWheelListeners() {
        this.wheelView.addChangingListener(scrollListener);
        this.wheelView.addScrollingListener(stateListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if(listener != null){
                    // Confirm does not dismiss the dialog. Closing after a selection is left to
                    // the listener.
                    listener.onSelected(this.selectedIndex);
                }
                break;
        }
    }

    private OnWheelChangedListener scrollListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Stores the new index and moves the wheel to it, so selectedIndex always matches the
            // last change event.
            selectedIndex = newValue;
            wheelView.setCurrentItem(selectedIndex);
        }

    };

    /**
     * Registered in bindWheelListeners, but both of its callbacks are empty.
     */
    private OnWheelScrollListener stateListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
        }
    };

    public void setListener(WheelSelectListener listener) {
        this.listener = listener;
    }

    public interface WheelSelectListener {
        void onSelected(int selectedIndex);
    }
}
