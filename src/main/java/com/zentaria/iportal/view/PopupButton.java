package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * A button that drops a popup (the view given to setPopupView) below itself when tapped and
 * closes it on a second tap or a tap outside. The SimpleCallback set with setListener hears of it:
 * onSuccess when the popup opens, onFailure when it closes (e.g. after a pick made in the popup
 * and dismissPopup), so a screen can reload on close.
 */
public class PopupButton extends Button implements View.OnClickListener, PopupWindow.OnDismissListener {

	private PopupWindow popupWindow;
	private SimpleCallback listener;

	public PopupButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public PopupButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public PopupButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOnClickListener(this);
	}

	/**
	 * Sets the content of the popup, as wide as the screen and as high as it needs.
	 */
	public void setPopupView(View view) {
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(this);
	}

	public void setListener(SimpleCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (popupWindow == null) {
			return;
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(this);
			setSelected(true);
			if (listener != null) {
				listener.onSuccess();
			}
		}
	}

	/**
	 * Closes the popup if it is open; the listener's onFailure runs from onDismiss.
	 */
	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Same as dismissPopup.
	 */
	public void hidePopup() {
		dismissPopup();
	}

	@Override
	public void onDismiss() {
		setSelected(false);
		if (listener != null) {
			listener.onFailure();
		}
	}
}
