/*
 * Bottom-sheet popup offering a take-picture action and a cancel button, sized to full width and
 * wrapped height. initView inflates the layout and wires up cancel and outside-touch dismissal.
 * The take-picture handler and the dismiss listener come only from setListeners, which the
 * three-argument constructor calls and callers of the one-argument constructor must call
 * themselves.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zentaria.iportalandroidspeed.R;

/**
 * @desc: 拍照选择对话框
 */
public class CameraPopup extends PopupWindow{
    private Button takePictureButton;
    private Button cancelButton;
    private View contentView;

    public CameraPopup(Activity activity) {
        initView(activity);
    }

    public CameraPopup(Activity activity, PopupWindow.OnDismissListener dismissListener, View.OnClickListener clickListener){
        initView(activity);
        setListeners(clickListener, dismissListener);
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    private void initView(final Activity activity){
        contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.camera_poppage_from_bottom, null);
        takePictureButton = contentView.findViewById(R.id.btn_take_picture);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 设置动画效果
        setAnimationStyle(R.style.take_photo_anim);
        // 点击其他位置的时候消失popupwindow
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismisses when a touch ends above the top of pop_layout, that is, in the empty
                // part of the full-width content view; y is relative to contentView.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y < height){
                        dismiss();
                    }
                }
                // Every event is consumed, including touches inside the panel that reach
                // contentView.
                return true;
            }
        });
    }

    /**
     * Replaces only the take-picture click listener and the dismiss listener; cancel keeps its own
     * dismiss handler.
     */
    public void setListeners(View.OnClickListener clickListener, PopupWindow.OnDismissListener dismissListener){
        takePictureButton.setOnClickListener(clickListener);
        setOnDismissListener(dismissListener);
    }

}
