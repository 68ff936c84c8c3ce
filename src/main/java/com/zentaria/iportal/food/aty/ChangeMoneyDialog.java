/*
 * Shows a modal dialog that displays an existing amount and collects a new one, reporting the
 * outcome through OnMoneySubmitListener. The dialog is built in the constructor, but its view and
 * widgets exist only after show(), so onClick relies on show() having run first.
 */
package com.zentaria.iportal.food.aty;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

public class ChangeMoneyDialog implements View.OnClickListener {
	private Context context;
	private Dialog dialog;
	
	private Button cancelButton;
	private Button saveButton;
	
	private TextView oldMoneyView;
	private EditText newMoneyEdit;
	private String oldMoney;
	
	private OnMoneySubmitListener listener;

	public ChangeMoneyDialog(Context context, String money) {
		this.context = context;
		this.oldMoney = money;

		// Back presses and outside touches are disabled, so the dialog closes only through the two
		// buttons, and each button notifies any listener before dismissing.
		dialog = new Dialog(context, R.style.alert_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void show() {
		View view = LayoutInflater.from(context).inflate(R.layout.aty_order_dialog, null);
		dialog.setContentView(view);

		oldMoneyView = (TextView) view.findViewById(R.id.tv_old_money);
		newMoneyEdit = (EditText) view.findViewById(R.id.edit_new_money);

		cancelButton = (Button) view.findViewById(R.id.btn_cancel_order);
		saveButton = (Button) view.findViewById(R.id.btn_save_order);

		if (oldMoney != null) {
			oldMoneyView.setText(oldMoney);
		}

		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		dialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel_order:
			if (listener != null) {
				// An empty string signals cancellation; the save branch never sends one because it
				// rejects blank input.
				listener.onSubmit("");
			}
			dialog.dismiss();
			break;
		
		case R.id.btn_save_order:
			// Input is trimmed first, so whitespace-only text such as "  " counts as empty and
			// keeps the dialog open.
			if (newMoneyEdit.getText().toString().trim().equals("")) {
				ToastUtils.showToast(context, "增加的跑腿费不能为空!");
			} else {
				if (listener != null) {
					listener.onSubmit(newMoneyEdit.getText().toString().trim());
				}
				dialog.dismiss();
			}
			break;
		}
	}
	public OnMoneySubmitListener getListener() {
		return listener;
	}
	public void setListener(OnMoneySubmitListener listener) {
		this.listener = listener;
	}
	public interface OnMoneySubmitListener {
		public void onSubmit(String money);
	}
}
