/*
 * Shows a two-button confirm dialog and, on save, posts a TDK2-SubmitScore request with the user,
 * team, app and score string through RestClient. Callbacks dismiss the dialog, show a toast, and
 * report success to OnResultListener only when the server's IsOK is "1". The status given at
 * construction only changes the button texts; the save action is the same in both cases.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class SubmitScoreDialog implements View.OnClickListener {

	private Context context;
	private Button saveButton;

	private Dialog dialog;

	private OnResultListener listener;

	private String teamId, scoreStr, appId;
	/**
	 * Compared with "yes" in show(), so it must not be null.
	 */
	private String status = "";

	public SubmitScoreDialog(Context context, String appId, String teamId,
			String scoreStr, String status) {
		this.context = context;
		this.teamId = teamId;
		this.scoreStr = scoreStr;
		this.status = status;
		this.appId = appId;
		dialog = new Dialog(this.context, R.style.affirmdialog);
	}

	public void show() {
		View mLayout = LayoutInflater.from(context).inflate(
				R.layout.aty_overtime_agree_write_copy, null);
		dialog.setContentView(mLayout);

		Button btnCancel = (Button) mLayout
				.findViewById(R.id.overtime_btn_cancel);
		saveButton = (Button) mLayout.findViewById(R.id.overtime_btn_save);

		// "yes" labels the buttons for submitting scores. Any other value labels them for saving
		// or cancelling a signature.
		if (status.equals("yes")) {
			btnCancel.setText("返回修改");
			saveButton.setText("提交");
		} else {
			btnCancel.setText("取消签名");
			saveButton.setText("保存签名");
		}

		btnCancel.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.overtime_btn_save:
			// Clearing the listener stops repeated taps from sending duplicate requests. The
			// button stays inactive until show() is called again, which inflates a new layout and
			// binds a new button.
			saveButton.setOnClickListener(null);
			submitScore();
			break;
		case R.id.overtime_btn_cancel:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	private void submitScore() {
		// The keys are string literals, which stay reachable, so the weak keys keep their entries
		// while the request is built.
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("EmpNo", App.getInstance().getUserId());
		params.put("Func", "TDK2-SubmitScore");
		params.put("TeamId", teamId);
		params.put("AppId", appId);
		params.put("ScoreStr", scoreStr);

		RestClient.builder()
				.params(params)
				.success(new StringCallback() {

					@Override
					public void onSuccess(String response) {
						// The dialog closes before the reply is parsed, so it is already gone
						// whatever the outcome.
						dialog.dismiss();
						String result = AppUtil.getResultField(response);
						try {
							JSONObject jo = new JSONObject(result);
							// Only "1" counts as success and notifies the listener with true.
							// Otherwise the server's Msg is shown, and a parse failure is only
							// printed, with no toast or callback.
							if (TextUtils.equals("1", jo.getString("IsOK"))) {
								ToastUtils.showToast(context, "提交成功",
										Toast.LENGTH_SHORT);
								if (listener != null) {
									listener.onResult(true);
								}
							}else{
								ToastUtils.showToast(context, jo.getString("Msg"), Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).error(() -> {
					dialog.dismiss();
					ToastUtils.showMessage(context, context.getResources()
							.getString(R.string.server_error));
				}).failure((code, msg) -> {
					dialog.dismiss();
					ToastUtils.showMessage(context, context.getResources()
							.getString(R.string.server_error));
				}).build().post();

	}

	public void setOnResultListener(OnResultListener listener) {
		this.listener = listener;
	}

	public interface OnResultListener {
		public void onResult(boolean result);
	}
}
