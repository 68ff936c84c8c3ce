/*
 * Wraps a layout resource in a focusable, wrap-content popup with a white background that closes
 * when touched outside. By default it also closes when the inflated root itself is clicked.
 * Callers can turn that off with setDismissOnClick and reach inner views through getInflatedView.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import demo.com.fsklibrary.R;

public class InflatedPopup extends PopupWindow{

	private View contentView;

	/**
	 * Read when the click happens, not when the listener is bound, so changing it after
	 * construction still takes effect.
	 */
	private boolean dismissOnClick = true;

	private View.OnClickListener clickListener;

	public InflatedPopup(Context context, View parent, int res) {
		super(context);
		contentView = View.inflate(context, res, null);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(contentView);
		this.update();
		bindDismissClick();
	}

	public void setDismissOnClick(boolean dismissOnClick) {
		this.dismissOnClick = dismissOnClick;
	}

	public void bindDismissClick() {
		this.contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dismissOnClick) {
					InflatedPopup.this.dismiss();
				}
			}
		});
	}

	public View getInflatedView() {
		return contentView;
	}
}
