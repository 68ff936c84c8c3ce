/*
 * Bottom popup with take-picture, pick-picture and cancel buttons. Both constructors build the
 * view through initView. The second constructor also wires both picture buttons to one click
 * listener and installs a dismiss listener, which setListeners can also do later. The cancel
 * button closes the popup, and so does a tap above the content area.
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

public class PhotoPickPopupWindow extends PopupWindow {
    private Button pickPictureBtn;
    private Button takePictureBtn;
    private Button cancelBtn;
    private View contentView;

    public PhotoPickPopupWindow(Activity context) {
        initView(context);
    }

    public PhotoPickPopupWindow(Activity context,
                                OnDismissListener dismissListener, View.OnClickListener itemsOnClick) {
        initView(context);
        setListeners(itemsOnClick, dismissListener);
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    private void initView(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow supplies its own container; the window
        // is then sized to full width and content height.
        contentView = inflater.inflate(R.layout.poppage_from_bottom, null);
        takePictureBtn = (Button) contentView.findViewById(R.id.btn_take_picture);
        pickPictureBtn = (Button) contentView.findViewById(R.id.btn_pick_picture);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.take_photo_anim);

        // Dismiss when the user taps above the popup's content
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // The top of pop_layout inside contentView marks where the visible buttons begin.
                // An up event with y 120 against a top of 400 counts as a tap above the panel and
                // dismisses the popup.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes the down event as well, which is needed for the later up
                // event to reach this listener.
                return true;
            }
        });

    }

    /**
     * The same listener is set on both picture buttons, so it has to tell them apart by the
     * clicked view. The cancel button keeps its own dismiss handler.
     */
    public void setListeners(final View.OnClickListener pickListener, OnDismissListener dismissListener) {
        takePictureBtn.setOnClickListener(pickListener);
        pickPictureBtn.setOnClickListener(pickListener);
        setOnDismissListener(dismissListener);
    }

}
