/*
 * Popup menu with two entries: scanning a code, and creating a group chat. The constructor
 * inflates the layout and binds popLayout with ButterKnife, which must happen before popLayout's
 * margins are set. It then pushes popLayout 15dp down and installs a touch listener that dismisses
 * the popup when a touch is released below the content. Last, it sets the content and a
 * wrap-content size. Each entry starts its activity from the stored context and then dismisses the
 * popup.
 */
package com.zentaria.iportal.circle.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.circle.aty.AtyCreateGroupChat;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.iportalandroidspeed.R;

public class AddPopWindow extends PopupWindow {
    private Context context;
    @BindView(R.id.pop_layout)
    LinearLayout popLayout;
    private View popView;

    public AddPopWindow(Context context) {
        this.context = context;
        this.popView = LayoutInflater.from(context).inflate(R.layout.add_pop_window, null);
        ButterKnife.bind(this, this.popView);
        ((RelativeLayout.LayoutParams) this.popLayout.getLayoutParams()).setMargins(0, AppUtil.dpToPx(context, 15.0f), 0, 0);
        setOutsideTouchable(true);
        // Dismiss when a touch is released below the popup content
        this.popView.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent event) {
                int height = AddPopWindow.this.popLayout.getBottom();
                int y = (int) event.getY();
                // y is measured in popView coordinates against popLayout's bottom edge. Every touch
                // is consumed, whether or not it dismisses.
                if (event.getAction() == MotionEvent.ACTION_UP && y > height) {
                    AddPopWindow.this.dismiss();
                    return true;
                }
                return true;
            }
        });
        setContentView(this.popView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable PopupWindow takes key events, so the back key dismisses it.
        setFocusable(true);
    }

    @OnClick(R.id.ly_scan)
    void onBtnWholeClick() {
        // The capture activity is started with the CIRCLE_SCAN extra set to true.
        this.context.startActivity(new Intent(this.context, AtyCapture.class).putExtra("CIRCLE_SCAN", true));
        dismiss();
    }

    @OnClick(R.id.ly_chat_group)
    void onBtnMyInClick() {
        // The popup closes only after the group-chat activity has been started.
        this.context.startActivity(new Intent(this.context, AtyCreateGroupChat.class));
        dismiss();
    }
}
