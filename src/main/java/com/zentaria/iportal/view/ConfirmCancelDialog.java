/*
 * A confirm/cancel dialog that inflates its layout in onCreate and shows the title and message
 * passed to the constructor. Each button press is passed to an optional ConfirmCancelListener
 * before the dialog is dismissed.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class ConfirmCancelDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView titleView;
	private TextView contentView;
	private Button confirmButton;
	private Button cancelButton;
	private String title;
	private String content;
	private Context context;

	public ConfirmCancelDialog(Context context) {
		super(context, R.style.dialog);
	}

	public ConfirmCancelDialog(Context context, String title, String content) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindData and bindListeners use the views that initViews looks up, so this order is
		// required.
		setContentView(R.layout.dialog_confirm_cancel);
		initViews();
		bindData();
		bindListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.confirm_cancel_title);
		contentView = (TextView) findViewById(R.id.confirm_cancel_content);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
	}

	private void bindData() {
		titleView.setText(title);
		contentView.setText(content);
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:
			if (listener != null) {
				listener.onConfirm();
			}
			dismiss();
			break;
		case R.id.bt_cancel:
			if (listener != null) {
				listener.onCancel();
			}
			dismiss();
			break;
		// Clicks from any other view neither notify the listener nor dismiss.
		default:
			break;
		}
	}

	/**
	 * cancelButton is assigned only in onCreate, so this works only after the dialog has been
	 * shown.
	 */
	public void hideCancelButton() {
		cancelButton.setVisibility(View.GONE);
	}

	/**
	 * The listener is read at click time, so it can be set before or after showing.
	 */
	public void setListener(ConfirmCancelListener listener) {
		this.listener = listener;
	}

	private ConfirmCancelListener listener;

	public interface ConfirmCancelListener {
		void onConfirm();

		void onCancel();
	}
}
