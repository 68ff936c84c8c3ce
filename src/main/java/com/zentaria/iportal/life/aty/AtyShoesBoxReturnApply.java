/*
 * Runs the form for applying to return a shoe box. On start it binds the views and adds a
 * clickable text to the title bar that opens AtyShoeCaseReturnTrack. It then runs LoadInitTask
 * with a URL built from the encrypted IMEI and employee number. The result fills the work area and
 * gate site, and it stocks shoeCaseList and typeList, which the two picker dialogs read.
 * Submitting checks that a box number and a type id are set, then SaveReturnTask sends them with
 * the remark and clears the form on success. Each task shows a progress dialog and runs a
 * ten-minute CountDownTimer that cancels the task when it fires.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.SimpleKeyValue;
import com.zentaria.iportal.life.bean.BoxLocation;
import com.zentaria.iportal.life.bean.ShoeBoxInitResult;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SimpleListDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AtyShoesBoxReturnApply extends AtyBase {

	/**
	 * Set to this in initView; the dialogs, toasts and both tasks use it.
	 */
	private Context context;
	private TextView title;
	private LoadInitTask initTask;
	private TextView emp_no, work_area, gate_site, shoes_box_no, shoes_box_area, return_type;
	private EditText remark;
	private Button btn_back, btn_confirm;
	private UrlConfig urlUtil;

	private RelativeLayout title_bar;
	/**
	 * Filled only by a successful init load. The same list object is handed to LeaveSimpleDialog
	 * on every box-number click, so it stays empty until init succeeds.
	 */
	private List<BoxLocation> shoeCaseList = new ArrayList<BoxLocation>();
	/**
	 * Filled by the init load and passed to SimpleListDialog whenever the return-type field is
	 * clicked.
	 */
	private List<SimpleKeyValue> typeList = new ArrayList<SimpleKeyValue>();

	/**
	 * Key of the chosen return type, which is the value sent on submit. It is null until init
	 * succeeds or the user picks a type, and applyReturnBox refuses to submit while it is null.
	 */
	private String returnTypeId;
	private SaveReturnTask returnTask;

	@Override
	@TargetApi(14)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_shoescase_return_apply);

		// Order matters here. addTopBarRightText reads the parent of the title view bound here,
		// and initData writes into the bound views.
		initView();
		addTopBarRightText();
		initData();
	}

	private void initView() {
		context = this;
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		emp_no = (TextView) findViewById(R.id.emp_no);
		work_area = (TextView) findViewById(R.id.work_area);
		gate_site = (TextView) findViewById(R.id.gate_site);
		shoes_box_no = (TextView) findViewById(R.id.shoes_box_no);
		shoes_box_area = (TextView) findViewById(R.id.shoes_box_area);
		return_type = (TextView) findViewById(R.id.box_return_type);
		remark = (EditText) findViewById(R.id.remark);

		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

		return_type.setOnClickListener(this);
		shoes_box_no.setOnClickListener(this);
	}

	/**
	 * 顶部栏右边添加文字
	 * */
	private void addTopBarRightText() {
		// The cast requires the layout to place the title view directly inside a RelativeLayout;
		// otherwise it throws ClassCastException.
		title_bar = (RelativeLayout) title.getParent();
		TextView tx = new TextView(context);
		tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// The label wraps its content, is aligned to the parent's right and centred vertically,
		// and has a right margin of 20 pixels.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.rightMargin = 20;
		tx.setLayoutParams(rl);
		title_bar.addView(tx);
		tx.setText("表单追踪");
		tx.setTextColor(context.getResources().getColor(R.color.back_bar_text_color_black));
		// onClick matches this same id to open the tracking screen.
		tx.setId(4662);
		tx.setOnClickListener(this);
	}

	private void initData() {
		// An absent or empty title extra falls back to the default title.
		String t = getIntent().getStringExtra("title");
		title.setText(TextUtils.isEmpty(t) ? "退还申请" : t);
		
		// urlUtil is only created here, and applyReturnBox also reads it.
		urlUtil = new UrlConfig();
		emp_no.setText(app.getEmpNo());

		String url = null;
		try {
			// The IMEI and the employee number are each encrypted and then URL-encoded before
			// being formatted into the init URL. If a crypto exception occurs, the stack trace is
			// printed and url stays null.
			url = String.format(urlUtil.shoeBoxReturnInitUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)), URLEncoder.encode(ParamEncoder.encrypt(app.getEmpNo())));
		} catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException
				| IllegalBlockSizeException | BadPaddingException e) {
			e.printStackTrace();
		}
		// Without a network, no task runs, so both picker lists stay empty.
		if (NetworkUtils.isNetworkAvailable(context)) {
			initTask = new LoadInitTask();
			initTask.execute(url);
		} else {
			new NetworkErrorDialog(context).show();
		}
	}

	@Override
	public void onClick(View v) {
		// 4662 is the id given to the title-bar text in addTopBarRightText.
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			onBackPressed();
			break;

		case R.id.btn_confirm:// 提交
			applyReturnBox();
			break;
		case R.id.box_return_type:// 退还类型
			showTypeDialog();
			break;
		case R.id.shoes_box_no:// 鞋柜号
			showChoiceDialog(shoeCaseList);
			break;

		case 4662:
			gotoProgressTrack();
			break;

		}
	}

	private void gotoProgressTrack(){
		Intent intent = new Intent();
		intent.setClass(context, AtyShoeCaseReturnTrack.class);
		startActivity(intent);
	}
	
	private void showTypeDialog() {
		SimpleListDialog dialog = new SimpleListDialog(context, typeList);
		dialog.setItemListener(new SimpleListDialog.ItemSelectListener() {
			@Override
			public void onItemSelected(SimpleKeyValue value) {
				// The label shows the value, while the key is what gets submitted.
				return_type.setText(value.getValue());
				returnTypeId = value.getKey();
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void applyReturnBox() {
		String box_no = shoes_box_no.getText().toString().trim();
		String tempRemark = remark.getText().toString().trim();
		
		// The remark is optional. Example: after a successful init, returnTypeId already holds the
		// first type's key, so only an empty box number blocks submission.
		if (TextUtils.isEmpty(box_no) || returnTypeId == null) {
			ToastUtils.show(context, "提交信息不完整，请检查后重试");
			return;
		}

		String url = null;
		try {
			// The format arguments are, in order: the encrypted IMEI, the encrypted employee
			// number, the encrypted box number, an empty string, the raw type id, and the
			// URL-encoded remark, which is not encrypted.
			url = String.format(urlUtil.shoeBoxReturnSaveUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(ParamEncoder.encrypt(app.getEmpNo())), URLEncoder.encode(ParamEncoder.encrypt(box_no)), "", returnTypeId, URLEncoder.encode(tempRemark));
		} catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException
				| IllegalBlockSizeException | BadPaddingException e) {
			e.printStackTrace();
		}

		returnTask = new SaveReturnTask();
		returnTask.execute(url);
	}

	/**
	 * The argument is cast without a check, so callers must pass a List<BoxLocation>.
	 */
	private void showChoiceDialog(Object o) {
		@SuppressWarnings("unchecked")
		List<BoxLocation> boxList = (List<BoxLocation>) o;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(context, boxList);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object object) {
				BoxLocation selectBox = (BoxLocation) object;
				// The box area is shown next to the number, but applyReturnBox does not send it.
				shoes_box_no.setText(selectBox.getBoxNo());
				shoes_box_area.setText(selectBox.getBoxArea());
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Loads the init data off the UI thread. onPreExecute opens a dialog and starts the timeout,
	 * and either onPostExecute or onCancelled closes both.
	 */
	class LoadInitTask extends AsyncTask<String, Integer, ShoeBoxInitResult> {

		ProgressDialog progressDialog = null;
		LoadTimeoutTimer timeoutTimer;

		class LoadTimeoutTimer extends CountDownTimer {
			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt doInBackground. When the work ends, AsyncTask
				// calls onCancelled instead of onPostExecute, so the form is not filled.
				LoadInitTask.this.cancel(false);
			}
		}

		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			// 10 * 60 * 1000 = 600000 ms, which is ten minutes. The timer ticks every 1000 ms and
			// logs the whole seconds left.
			timeoutTimer = new LoadTimeoutTimer(10 * 60 * 1000, 1000);
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.show();
			timeoutTimer.start();
		};

		@Override
		protected ShoeBoxInitResult doInBackground(String... params) {
			return loadInit(params);
		}

		protected ShoeBoxInitResult loadInit(String... params) {
			ResultParser resultParser = new ResultParser();
			// The request URL goes to ResultParser; onInitLoaded reports a null result as a server
			// error.
			ShoeBoxInitResult result = resultParser.parseShoeBoxReturn(params[0]);
			return result;
		}

		@Override
		protected void onPostExecute(ShoeBoxInitResult result) {
			progressDialog.dismiss();
			timeoutTimer.cancel();
			onInitLoaded(result);
		}

		protected void onInitLoaded(ShoeBoxInitResult result) {
			if (result != null) {
				// Only the status "1" fills the form; any other status shows the server's message
				// as a toast.
				if ("1".equals(result.getIsOk())) {

					work_area.setText(result.getWorkArea());
					gate_site.setText(result.getGateSite());

					// The lists are cleared before adding the new entries, so a repeat load
					// replaces the old ones instead of appending to them.
					shoeCaseList.clear();
					shoeCaseList.addAll(result.getShoeCaseList());

					typeList.clear();
					typeList.addAll(result.getReturnTypeList());

					// The first returned type becomes the default key. A submit made without
					// opening the type picker sends that key even though the type label is still
					// blank.
					returnTypeId = typeList.get(0).getKey();
				} else {
					ToastUtils.show(context, result.getMsg());
				}
			} else {
				ToastUtils.show(context, getResources().getString(R.string.server_error));
			}

		}

		@Override
		protected void onCancelled(ShoeBoxInitResult result) {
			timeoutTimer.cancel();
			progressDialog.dismiss();
		}
	}

	/**
	 * Submits the return. It follows the same lifecycle as LoadInitTask: a progress dialog and a
	 * ten-minute timer that cancels the task.
	 */
	class SaveReturnTask extends AsyncTask<String, Integer, CommonResult> {

		ProgressDialog progressDialog = null;
		SaveTimeoutTimer timeoutTimer = null;

		class SaveTimeoutTimer extends CountDownTimer {
			public SaveTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				SaveReturnTask.this.cancel(false);
			}
		}

		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			timeoutTimer = new SaveTimeoutTimer(10 * 60 * 1000, 1000);
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("申请中,请稍候...");
			progressDialog.show();
			timeoutTimer.start();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return saveReturn(params);
		}

		protected CommonResult saveReturn(String... params) {

			ResultParser resultParser = new ResultParser();
			// The URL goes to ResultParser together with the name SaveShoeBoxReturnResult.
			CommonResult result = resultParser.getCommonResult(params[0], "SaveShoeBoxReturnResult");
			return result;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			timeoutTimer.cancel();
			progressDialog.dismiss();
			onSaveResult(result);
		}

		protected void onSaveResult(CommonResult result) {
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					ToastUtils.show(context, "申请成功");
					
					// Only the visible fields are cleared. returnTypeId and both lists are kept,
					// so the next submit needs only a new box number.
					shoes_box_no.setText("");
					return_type.setText("");
					shoes_box_area.setText("");
					remark.setText("");
				} else {
					ToastUtils.show(context, result.getMsg());
				}
			} else {
				ToastUtils.show(context, getResources().getString(R.string.server_error));
			}

		}

		@Override
		protected void onCancelled(CommonResult result) {
			progressDialog.dismiss();
			timeoutTimer.cancel();
		}
	}
}
