/*
 * Shows a dialog where the user types a reply to the feedback record named by the feedbackId
 * passed to the constructor, and posts it. show inflates the layout and wires both buttons to
 * onClick. Cancel reports false to the listener and closes the dialog, while save checks for
 * non-empty text and calls submitReply. Only a server isOk of "1" reports true and closes the
 * dialog. A "5" logout prompt, any other code, an error or a failure leaves it open with a
 * message, so the user can try again.
 */
package com.zentaria.iportal.heart.aty;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

public class ReplyDialog implements View.OnClickListener {

	private Context context = null;

	private String feedbackId;	// 反馈id
	
	private Dialog dialog = null;

	private Button btnCancel = null;
	private Button btnSave = null;
	
	private EditText edtReason = null;
	
	private ReplyListener listener = null;

	public ReplyDialog(Context context, String feedbackId) {
		this.context = context;
		this.feedbackId = feedbackId;
		// The Dialog exists from construction, but its buttons and text box are created only in
		// show, so onClick and submitReply depend on show having run first.
		this.dialog = new Dialog(context, R.style.RepairDialogTheme);
	}

	public void show() {
		View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_question, null);
		this.dialog.setContentView(view);
		this.btnCancel = (Button) view.findViewById(R.id.btn_canel);
		this.btnSave = (Button) view.findViewById(R.id.btn_save);

		this.edtReason = (EditText) view.findViewById(R.id.edt_back_reason);
		
		this.btnCancel.setOnClickListener(this);
		this.btnSave.setOnClickListener(this);
		this.dialog.show();
	}

	private void submitReply() {
		RestClient.create().param("Func", "HeartLink-replyFeedback").param("EmpNo", App.getInstance().getUserId())
				.param("Id", feedbackId).param("ReplyContent", edtReason.getText().toString().trim())
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
						// The listener is optional. When set, it hears true here before the
						// dismiss and false from the cancel button, and nothing from any other
						// outcome.
						if (TextUtils.equals(result.getIsOk(), "1")) {

							ToastUtils.show(context, result.getMsg(), Toast.LENGTH_LONG);
							if (ReplyDialog.this.listener != null) {
								ReplyDialog.this.listener.onResult(true);
							}
							dialog.dismiss();
						} else if (TextUtils.equals(result.getIsOk(), "5")) {
							LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
							logoutDialog.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}

								@Override
								public void onCancel() {
								}
							});
							logoutDialog.show();
						} else {
							ToastUtils.show(context, result.getMsg(), Toast.LENGTH_LONG);
						}
					}
				})
				.error(new com.zentaria.iportal.net.callback.ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.failure(new com.zentaria.iportal.net.callback.FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
					}
				})
				.build()
				.post();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_canel:
			if (this.listener != null) {
				this.listener.onResult(false);
			}
			this.dialog.dismiss();
			break;

		case R.id.btn_save:
			// Blank or whitespace-only text is rejected with a toast, and no request is made.
			if (TextUtils.isEmpty(edtReason.getText().toString().trim())) {
				ToastUtils.show(context, "请填写回复内容", Toast.LENGTH_LONG);
			} else {
				submitReply();
			}
			break;

		default:
			break;
		}
	}

	public ReplyListener getListener() {
		return listener;
	}

	public void setListener(ReplyListener listener) {
		this.listener = listener;
	}

	public interface ReplyListener {
		void onResult(boolean ok);
	}

}
