/*
 * Two-button dialog showing a title and a horizontally centered message passed to the constructor.
 * onCreate inflates the layout, finds the views, fills the text and attaches click handling in
 * that order, because fillData and bindListeners need the views that initViews finds.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class ConfirmCancelDialog2 extends Dialog implements View.OnClickListener{

	private Context context;
	private String title;
	private String content;
	
	private TextView titleView;
	private TextView contentView;
	private Button confirmButton;
	private Button cancelButton;
	
	private ConfirmCancelListener listener;
	
	public interface ConfirmCancelListener
	{
		public void onConfirm();
		
		public void onCancel();
	}
	
	public ConfirmCancelDialog2(Context context, String title, String content) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.content = content;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm_cancel2);
		
		initViews();
		fillData();
		bindListeners();
	}
	
	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.confirm_cancel_title);
		contentView = (TextView) findViewById(R.id.confirm_cancel_content);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		contentView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// Not cancelable, so back presses and outside taps leave it open; only the two buttons
		// dismiss it.
		setCancelable(false);
	}
	
	private void fillData()
	{
		titleView.setText(title);
		contentView.setText(content);
	}
	
	private void bindListeners()
	{
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each button notifies the optional listener first and then dismisses, whether or not a
		// listener is set.
		switch (v.getId()) {
		case R.id.bt_cancel:
			if(listener != null) {
				listener.onCancel();
			}
			dismiss();
			break;
		case R.id.bt_confirm:
			if(listener != null) {
				listener.onConfirm();
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * cancelButton is looked up in onCreate, so this works only after the dialog has been created,
	 * for example after show().
	 */
	public void hideCancelButton(){
		cancelButton.setVisibility(View.GONE);
	}
	public void setListener(ConfirmCancelListener listener)
	{
		this.listener = listener;
	}
}
