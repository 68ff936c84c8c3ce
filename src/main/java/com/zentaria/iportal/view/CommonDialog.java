/*
 * A two-button dialog that takes its title, message and optional button labels at construction and
 * binds them once in onCreate. onStart then sizes it to 90% of the screen width and centers it. A
 * click on either button is passed to the optional ButtonClickListener, and the dialog is then
 * dismissed.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private TextView titleView;
	private TextView contentView;
	private Button confirmButton;
	private Button cancelButton;
	private String title;
	private String content;
	private String confirmText;
	private String cancelText;
	/**
	 * The labels are applied to the buttons in onCreate; confirmText and cancelText are set only
	 * through their setters, which write to the buttons directly.
	 */
	private String confirmLabel;
	private String cancelLabel;
	private ButtonClickListener clickListener;

	public CommonDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public CommonDialog(Context context, String title, String content) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.content = content;
	}

	public CommonDialog(Context context, String title, String content,
			String confirmLabel, String cancelLabel) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.content = content;
		this.confirmLabel = confirmLabel;
		this.cancelLabel = cancelLabel;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (this != null) {
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
			// Width is 90% of the display width, truncated: a 1080-pixel screen gives 972; the
			// height wraps the content.
			this.getWindow().setLayout(
					(int) (mDisplayMetrics.widthPixels * 0.9),
					WindowManager.LayoutParams.WRAP_CONTENT);
			Window window = getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.gravity = Gravity.CENTER;
			window.setAttributes(wl);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_layout);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.dialog_title);
		contentView = (TextView) findViewById(R.id.dialog_content);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		titleView.setText(title);
		contentView.setText(content);
		// A null label leaves the button text defined in the layout.
		if (confirmLabel != null) {
			confirmButton.setText(confirmLabel);
		}
		if (cancelLabel != null) {
			cancelButton.setText(cancelLabel);
		}
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			if (clickListener != null) {
				clickListener.onConfirm(v);
			}
			break;
		case R.id.btn_cancel:
			if (clickListener != null) {
				clickListener.onCancel(v);
			}
			break;
		default:
			break;
		}
		// Runs for every click handled here, whether or not a listener is set, and only after the
		// callback returns.
		dismiss();
	}

	public String getTitleText() {
		return title;
	}

	/**
	 * Only the field changes; initViews reads it once in onCreate, so a change made after the
	 * dialog has first been shown is not displayed.
	 */
	public void setTitleText(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getConfirmText() {
		return confirmText;
	}

	/**
	 * confirmButton exists only after onCreate, so calling this before the dialog is shown throws
	 * NullPointerException; the same holds for setCancelText.
	 */
	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
		confirmButton.setText(confirmText);
	}

	public String getCancelText() {
		return cancelText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
		cancelButton.setText(cancelText);
	}

	public void setClickListener(ButtonClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface ButtonClickListener {
		void onConfirm(View v);

		void onCancel(View v);
	}
}
