/*
 * Inflates a layout into a focusable, outside-touchable, wrap-content popup and puts a click
 * listener on the inflated root that dismisses the popup while dismissOnClick is true. Callers
 * fill the layout through getInflatedView. Because the listener reads the flag only when a click
 * arrives, setDismissOnClick can be changed at any time, even while the popup is showing.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Wrap-content popup built from a layout; tapping its content dismisses it unless disabled.
 */

public class ActionPopupWindow extends PopupWindow {

    private boolean dismissOnClick = true;
    private View contentView;
    private View.OnClickListener clickListener;

    public ActionPopupWindow(Context context, View parent, int layoutId){
        super(context);
        contentView = View.inflate(context ,layoutId, null);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        update();
        bindDismissClick();
    }

    public void setDismissOnClick(boolean dismissOnClick){
        this.dismissOnClick =dismissOnClick;
    }

    /**
     * The root view holds only one click listener, so calling this again, or setting another
     * listener on the view returned by getInflatedView, replaces the previous one.
     */
    public void bindDismissClick(){
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dismissOnClick) {
                    dismiss();
                }
            }
        });
    }

    public View getInflatedView(){
        return contentView;
    }
}
