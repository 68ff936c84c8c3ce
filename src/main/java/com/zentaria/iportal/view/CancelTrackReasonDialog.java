/*
 * A dialog with a text field and two buttons: confirm hands the trimmed, non-empty input to a
 * ReasonCallback and closes, while cancel notifies a CancelCallback and closes. Both callbacks
 * come from setCallbacks and may be null. Views are bound in onCreate, so they exist only once the
 * dialog has been shown.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

/**
 * 寻单撤销原因填写Dialog
 * 
 */
public class CancelTrackReasonDialog extends Dialog implements
		View.OnClickListener {

	private EditText reasonInput;
	private Button cancelButton;
	private Button confirmButton;
	private ReasonCallback reasonCallback;
	private CancelCallback cancelCallback;
	private Context context;

	public CancelTrackReasonDialog(Context context) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_track_reason_dialog);
		bindViews();
	}

	private void bindViews() {
		reasonInput = (EditText) findViewById(R.id.et_reason);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		confirmButton = (Button) findViewById(R.id.btn_confirm);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			onCancelClicked();
			break;
		case R.id.btn_confirm:
			onConfirmClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * 确定
	 */
	private void onConfirmClicked() {
		// An empty field only shows a toast and keeps the dialog open; the check uses the raw
		// text, so input of only spaces passes and reaches the callback as an empty string after
		// trim.
		if (TextUtils.isEmpty(reasonInput.getText())) {
			AppUtil.showToast(context, "");
		} else {
			if (reasonCallback != null) {
				reasonCallback.onReasonSubmitted(reasonInput.getText()
						.toString().trim());
			}
			this.dismiss();
		}
	}

	/**
	 * 撤销
	 */
	private void onCancelClicked() {
		// The cancel callback runs before dismiss, and the dialog closes even when no callback is
		// set.
		if (cancelCallback != null) {
			cancelCallback.onCancel();
		}
		this.dismiss();
	}

	/**
	 * 回调
	 * 
	 * @param reasonSubmitCallback
	 *            提交原因回调
	 * @param cancelCallback
	 *            撤销回调
	 */
	public void setCallbacks(ReasonCallback reasonSubmitCallback,
			CancelCallback cancelCallback) {
		this.reasonCallback = reasonSubmitCallback;
		this.cancelCallback = cancelCallback;
	}

	/**
	 * 提交原因回调
	 * 
	 */
	public interface ReasonCallback {
		public void onReasonSubmitted(String reason);
	}

	/**
	 * 撤销回调
	 * 
	 */
	public interface CancelCallback {
		public void onCancel();
	}
}
