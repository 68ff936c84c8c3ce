/*
 * Shows one message in a themed Dialog with a single button that closes it. The constructor only
 * creates the Dialog; show() inflates the layout, sets the message and wires the button, so each
 * show() builds a fresh content view.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class MessageDialog2 implements View.OnClickListener {
	private Dialog dialog;
	private TextView messageView;
	private Button confirmButton;
	private Context context;
	private String message;

	public MessageDialog2(Context context, String message) {
		this.context = context;
		this.message = message;
		dialog = new Dialog(context, R.style.affirmdialog);
	}

	public void show() {
		View view = LayoutInflater.from(context).inflate(R.layout.userinfo_modify_check_show, null);
		dialog.setContentView(view);
		dialog.setTitle("提示信息");
		messageView = (TextView) view.findViewById(R.id.modify_show_result);
		confirmButton = (Button) view.findViewById(R.id.userinfo_modify_show_btn);
		messageView.setText(message);
		confirmButton.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is registered with this listener, so any other id falls to the
		// no-op default.
		switch(v.getId()){
		case R.id.userinfo_modify_show_btn:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
