/*
 * Wraps an Android Dialog as a two-button confirm box. The constructor creates the styled dialog,
 * and show() inflates the layout, fills in the message and wires both buttons to this object.
 * onClick then reports the choice to the optional listener and dismisses the dialog. The listener
 * field is read at click time, so it can be set any time before a button is pressed.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class ConfirmDialog2 implements View.OnClickListener{

	private Context context;
	private String message;
	private Button cancelButton;
	private TextView messageText;
	private Dialog dialog;
	private Button saveButton;
	public ConfirmDialog2(Context context, String message){
		this.context = context;
		this.message = message;
		dialog = new Dialog(context, R.style.HRMdialog);
	}
	/**
	 * Inflates a fresh view on every call and replaces the dialog's content, so each show starts
	 * from the layout defaults plus the constructor's message.
	 */
	public void show(){
		View view = LayoutInflater.from(context).inflate(R.layout.aty_hrm_dialog, null);
		dialog.setContentView(view);
		dialog.setTitle("提示信息");
		messageText = (TextView) view.findViewById(R.id.tv_content);
		cancelButton = (Button) view.findViewById(R.id.btn_canel);
		saveButton = (Button) view.findViewById(R.id.btn_save);
		// A null message keeps whatever text the layout defines for the content view.
		if(message != null){
			messageText.setText(message);
		}
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Cancel reports false and save reports true; with no listener set, the dialog is still
		// dismissed.
		switch (v.getId()) {
		case R.id.btn_canel:
			if(listener != null){
				listener.onResult(false);
			}
			dialog.dismiss();
			break;
		case R.id.btn_save:
			if(listener != null){
				listener.onResult(true);
			}
			dialog.dismiss();
			break;
		default:
			break;
		}
		
	}
	
	private ConfirmListener listener;
	
	public ConfirmListener getListener() {
		return listener;
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}


	public interface ConfirmListener{
		public void onResult(boolean isSure);
	}
}
