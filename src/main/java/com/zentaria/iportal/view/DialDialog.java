/*
 * Shows a phone number with Dial and Cancel controls and forwards the tapped one to an
 * OnDialListener; this class itself places no call.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class DialDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private TextView cancelView, numberView, dialButton;
	private OnDialListener dialListener;
	private String dialNumber;

	public DialDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public DialDialog(Context context, String dial_number) {
		super(context, R.style.dialog);
		this.context = context;
		this.dialNumber = dial_number;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dial_dialog);
		initViews();
	}

	private void initViews() {
		numberView = (TextView) findViewById(R.id.dial_number);
		dialButton = (TextView) findViewById(R.id.dial);
		cancelView = (TextView) findViewById(R.id.cancel);
		numberView.setText(dialNumber);
		dialButton.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	/**
	 * Any click dismisses the dialog, even when no listener is set, and the listener runs before
	 * dismiss().
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				if (dialListener != null)
					dialListener.onCancel(v);
				break;
			case R.id.dial:
				if (dialListener != null)
					dialListener.onDial(v);
				break;
		}
		dismiss();
	}

	public void setOnDialListener(OnDialListener listener) {
		this.dialListener = listener;
	}

	public String getDialNumber() {
		return dialNumber;
	}

	/**
	 * The number is copied into numberView only in onCreate, so a change made after the dialog is
	 * first shown does not update the displayed text.
	 */
	public void setDialNumber(String dialNumber) {
		this.dialNumber = dialNumber;
	}

	public interface OnDialListener {
		public abstract void onDial(View v);

		public abstract void onCancel(View v);
	}

}
