/*
 * A dialog that cannot be cancelled and has one confirm button that closes it. A static flag is
 * false from the moment the dialog's content is created until it is confirmed.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zentaria.iportalandroidspeed.R;

public class NetworkErrorDialog extends Dialog implements View.OnClickListener  {

	/**
	 * Shared by every instance and true at start. onCreate clears it and a click on the confirm
	 * button sets it again.
	 */
	public static boolean visible = true;
	private Button confirmButton;

	public NetworkErrorDialog( Context context) {
		super(context, R.style.Theme_CustomDialog);
	}

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_error_dialog);
		initViews();
	}

	private void initViews() {
		visible = false;
		// Back and outside touches do not close it, so the button is the only dismissal this class
		// offers.
		setCancelable(false);

		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick( View v) {
		visible = true;
		dismiss();
	}

}
