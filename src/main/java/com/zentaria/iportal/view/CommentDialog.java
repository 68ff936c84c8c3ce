/*
 * Wraps a themed Dialog that shows a prompt with cancel and save buttons and reports the choice as
 * a boolean. The constructor only creates the Dialog, and show() inflates the layout, fills the
 * text and wires both buttons to onClick. setListener may be called before or after show(),
 * because onClick reads the listener field at click time.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

/**
 * 评论提示dialog
 */
public class CommentDialog implements View.OnClickListener {
	private Context context;
	private Dialog dialog;
	private String content;
	private TextView contentView;
	private Button cancelButton, saveButton;
	private OnResultListener resultListener;

	public CommentDialog(Context context, String content) {
		this.context = context;
		this.content = content;
		dialog = new Dialog(context, R.style.HRMdialog);
	}

	public void show() {
		View view = LayoutInflater.from(context).inflate(R.layout.aty_comment_dialog, null);
		dialog.setContentView(view);
		dialog.setTitle("提示信息");
		contentView = (TextView) view.findViewById(R.id.tv_content);
		cancelButton = (Button) view.findViewById(R.id.btn_canel);
		saveButton = (Button) view.findViewById(R.id.btn_save);
		// A null content leaves whatever text the layout already defines.
		if (content != null) {
			contentView.setText(content);
		}
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Cancel reports false and save reports true, and the listener is told before dismissal.
		// With no listener set, either button still closes the dialog.
		switch (v.getId()) {
		case R.id.btn_canel:
			if (resultListener != null) {
				resultListener.onResult(false);
			}
			dialog.dismiss();
			break;
		case R.id.btn_save:
			if (resultListener != null) {
				resultListener.onResult(true);
			}
			dialog.dismiss();
			break;
		}
	}

	public OnResultListener getListener() {
		return resultListener;
	}

	public void setListener(OnResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public interface OnResultListener {
		public void onResult(boolean result);
	}

}
