/*
 * Collects a test-defect report and posts it to the server. The report has a function name, a
 * description that speech recognition can fill in, a type picked by radio button, and an optional
 * screenshot. feedBack checks the inputs and the network. If the checkbox is ticked it uploads the
 * screenshot first and passes the returned image path to submitFeedbackInfo; otherwise it passes
 * an empty path. The progress dialog and the confirm button's clickability are shared between
 * these steps: each path that ends a submission dismisses the dialog, and each path that disabled
 * the button enables it again. The speech helper follows the activity through onPause, onResume
 * and onDestroy.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.SpeechRecognizerHelper;
import com.zentaria.iportal.utils.StatisticsUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

/**
 * 测试问题反馈
 *
 */
public class AtyTestFeedback extends AtyBase {
	private TextView title;
	private Button btn_back;
	private Button btn_confirm;

	private EditText et_problem_theme;			// 标题
	private EditText et_problem_detail;			// 内容
	private RadioGroup feed_radio_group;
	private CheckBox cb_img;
	private ImageView iv_voice_record;

	/**
	 * Sent as QuestionType. It starts at "3" and is changed by the radio selection.
	 */
	private String flag = "3";
	private String diviceId = "";
	private String empNo = "";

	private Context mContext;
	private ProgressDialog progressDialog;
	/**
	 * Shared helper instance. init3 attaches it to this screen, and the callback set in onCreate
	 * appends recognized text.
	 */
	SpeechRecognizerHelper speechRecognizerUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_test_feedback);
		// Registers this screen in the app's activity list; it is removed again in onBackPressed
		// and onDestroy.
		app = App.getInstance();
		app.addActivity(this);
		initView();

		speechRecognizerUtil = SpeechRecognizerHelper.getInstance();
		speechRecognizerUtil.init3(this);
		speechRecognizerUtil.setCallback(new SpeechRecognizerHelper.ResultCallback() {
			@Override
			public void onTextResult(String result) {
				// Recognized text is appended to the current description and the cursor moved to
				// the end, so repeated dictation builds one text.
				String s = et_problem_detail.getText().toString()+result;
				et_problem_detail.setText(s);
				et_problem_detail.setSelection(s.length());
			}
		});
	}

	private void initView(){
		mContext=this;
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		et_problem_theme = (EditText) findViewById(R.id.et_problem_theme);
		et_problem_detail = (EditText) findViewById(R.id.et_problem_detail);
		feed_radio_group = (RadioGroup) findViewById(R.id.feed_radio_group);
		cb_img = (CheckBox) findViewById(R.id.cb_img);
		iv_voice_record = (ImageView)findViewById(R.id.iv_voice_record);
		iv_voice_record.setOnClickListener(this);
		// Failures here are printed and ignored, leaving both fields at their empty defaults.
		try {
			diviceId = AppUtil.getEncryptedImei(this);
			empNo = ParamEncoder.encode(App.getInstance().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		feed_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id not listed here leaves flag unchanged.
				switch (checkedId){
					case R.id.feed_radio_one:
						flag = "1";
						break;
					case R.id.feed_radio_two:
						flag = "2";
						break;
					case R.id.feed_radio_three:
						flag = "3";
						break;
					case R.id.feed_radio_four:
						flag = "4";
						break;
				}
			}

		});

		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

		title.setText("测试问题反馈");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				this.onBackPressed();
				break;
			case R.id.btn_confirm:
				feedBack();
				break;
			case R.id.iv_voice_record:
				speechRecognizerUtil.startListening();
				// Records a statistics event each time listening starts.
				StatisticsUtil.recordEvent(this, "5022", "2");
				break;
		}

	}

	private void feedBack(){
		// The dialog appears before validation, so each validation failure below must dismiss it.
		progressDialog = new ProgressDialog(this, 3);
		progressDialog.setMessage("正在为您提交，请稍候……");
		progressDialog.show();


		// Single quotes are removed and then whitespace is trimmed; for example " it's " becomes
		// "its".
		final String theme = et_problem_theme.getText().toString().replace("'", "").trim();
		final String detail = et_problem_detail.getText().toString().replace("'", "").trim();
		if (TextUtils.isEmpty(theme)) {
			progressDialog.dismiss();
			Toast.makeText(mContext, "请输入功能名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(detail)) {
			progressDialog.dismiss();
			Toast.makeText(mContext, "请输入缺陷描述", Toast.LENGTH_SHORT).show();
		}else {
			// Disabled to block a second submit while requests run; each later failure path
			// enables it again.
			btn_confirm.setClickable(false);
			if (!getNetworkstate()) {
				btn_confirm.setClickable(true);
				progressDialog.dismiss();
				NetworkErrorDialog netdialog = new NetworkErrorDialog(mContext);
				netdialog.show();
			} else {
				if(cb_img.isChecked()){
					RestClient.builder().params("UserId",app.getUserId())
							.params("Func","Vote-UploadImgs")
							.file(AppUtil.loadBitmapIfExists(AppContants.AppDirs.getScreenshotPath()))
							.success(new StringCallback() {
								@Override
								public void onSuccess(String data) {
									CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(data), CommonResult.class);
									if(TextUtils.equals("1",commonResult.getIsOk())){
										// 提交信息
										submitFeedbackInfo(theme,detail,commonResult.getImgs());
									}else{
										btn_confirm.setClickable(true);
										progressDialog.dismiss();
										ToastUtils.show(AtyTestFeedback.this, commonResult.getMsg());
									}
								}
							}).failure(new FailureCallback() {
								@Override
								public void onFailure() {
									btn_confirm.setClickable(true);
									progressDialog.dismiss();
									ToastUtils.show(AtyTestFeedback.this, R.string.server_error);
								}
							}).error(new ErrorCallback() {
								@Override
								public void onError(int i, String s) {
									btn_confirm.setClickable(true);
									progressDialog.dismiss();
									ToastUtils.show(AtyTestFeedback.this, R.string.server_error);
								}
							}).build().post();
				}else{
					// 提交信息
					submitFeedbackInfo(theme,detail,"");
				}


			}
		}

	}

	/**
	 * Posts the report with the user id, the two texts, the selected type, the image path (empty
	 * when there is none) and device details. On success it clears both inputs and shows the
	 * server's message without checking isOk. Failure and error show the server-error toast. In
	 * all three cases the dialog is dismissed and the button enabled.
	 */
	public void submitFeedbackInfo(final String theme,final String detail,String USer9Url){
		RestClient.builder().params("EmpNo", app.getUserId())
				.params("FunctionName", theme)
				.params("QuestionDesc", detail)
				.params("QuestionType", flag)
				.params("ImgUrl", USer9Url)
				.params("ImgUserUrl1","")
				.params("ImgUserUrl2","")
				.params("ImgUserUrl3","")
				.params("DataIn", "1")
				.params("OsType", "1")
				.params("OsVersion", Build.VERSION.RELEASE)
				.params("AppVersion", AppUtil.getAppVersionName(getApplicationContext()))
				.params("ModelNo", Build.MODEL)
				.params("Func", "Frame-InsFeedBackDetail")
				.success(new StringCallback() {
					@Override
					public void onSuccess(String data) {
						btn_confirm.setClickable(true);
						progressDialog.dismiss();
						et_problem_detail.setText("");
						et_problem_theme.setText("");
						CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(data),CommonResult.class);
						ToastUtils.show(AtyTestFeedback.this,commonResult.getMsg());
					}
				}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				btn_confirm.setClickable(true);
				progressDialog.dismiss();
				ToastUtils.show(AtyTestFeedback.this, R.string.server_error);
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int i, String s) {
				btn_confirm.setClickable(true);
				progressDialog.dismiss();
				ToastUtils.show(AtyTestFeedback.this, R.string.server_error);
			}
		}).build().post();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Takes this screen out of the app's activity list as it closes.
		app.removeActivity(this);
		this.finish();
	}


	@Override
	protected void onPause() {
		// The helper is paused before the activity's own pause, and resumed before super.onResume.
		speechRecognizerUtil.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		speechRecognizerUtil.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the shared speech helper when this screen is destroyed.
		speechRecognizerUtil.destroy();
		app.removeActivity(this);
		super.onDestroy();
	}

}
