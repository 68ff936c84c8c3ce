/*
 * Wraps a Dialog showing a message with confirm and cancel buttons, and reports the choice through
 * MessageDialogListener before dismissing. show() inflates a fresh layout on each call and rebinds
 * both buttons to this object's onClick.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class MessageDialog implements View.OnClickListener {
	private Context context;
	private String message;

	private Dialog dialog;
	private Button cancelButton;
	private Button confirmButton;
	private TextView contentView;
	/**
	 * Optional. With no listener, either button only dismisses the dialog.
	 */
	private MessageDialogListener listener;

	public MessageDialog(Context context, String message) {
		this.context = context;
		this.message = message;
		dialog = new Dialog(this.context, R.style.HRMdialog);
	}

	public void show() {
		View mLayout = LayoutInflater.from(context).inflate(
				R.layout.dialog_nda_show_result, null);// 加载自定义的布局文件
		dialog.setContentView(mLayout);// 自定义布局应用到Dialog中
		dialog.setTitle("提示信息");

		contentView = (TextView) mLayout.findViewById(R.id.tv_content);
		cancelButton = (Button) mLayout.findViewById(R.id.btn_canel);
		confirmButton = (Button) mLayout.findViewById(R.id.btn_save);
		if (message != null) {
			contentView.setText(message);
		}
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm reports true and cancel reports false, each before the dialog closes.
		case R.id.btn_save:// 确定
			if (listener != null) {
				listener.onResult(true);
			}
			dialog.dismiss();
			break;
		case R.id.btn_canel:// 取消
			if (listener != null) {
				listener.onResult(false);
			}
			dialog.dismiss();
			break;
		default:
			break;
		}

	}

	public MessageDialogListener getListener() {
		return listener;
	}

	public void setListener(MessageDialogListener listener) {
		this.listener = listener;
	}

	public interface MessageDialogListener {
		public void onResult(boolean isConfirm);
	}
}
