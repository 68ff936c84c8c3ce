/*
 * Lets an employee file a repair request for a shoe box. On creation it shows the employee number,
 * adds a tracking link to the title bar, and runs InitDataTask with a URL carrying the encrypted
 * IMEI and employee number. A successful result fills the work area, the gate site, the box list
 * and the repair-type list. Picking a box and a repair type in the two list dialogs sets the
 * box-number text and repairTypeId, and applyRepair reads both to build the submit URL for
 * SubmitRepairTask. Each task shows a progress dialog and starts a ten-minute timer that cancels
 * it, and onDestroy cancels any task still running.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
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
import com.zentaria.iportal.life.bean.SearchForm;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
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

public class AtyShoesBoxRepairApply extends AtyBase{
	
	private Context context;
	//header
	private TextView title;
	private Button btn_back;
	private Button btn_confirm;
	
	private TextView emp_no;
	private TextView work_area;
	private TextView gate_site;
	private TextView shoes_box_no;
	private TextView shoes_box_area;
	private TextView shoes_box_type;
	private EditText remark;
	/**
	 * Trimmed remark text, read again on every submit in applyRepair.
	 */
	private String remarkStr;	

	/**
	 * Filled by InitDataTask only on a successful init, by clearing and refilling in place; if the
	 * init fails they stay empty, and the choice dialogs get empty lists.
	 */
	private List<SimpleKeyValue> repairTypes = new ArrayList<SimpleKeyValue>();
	private List<BoxLocation> shoeCaseList = new ArrayList<BoxLocation>();
	private ApiEndpoints urlUtil = new ApiEndpoints();
	/**
	 * Kept so a repeated submit and onDestroy can cancel a task that has not finished.
	 */
	private InitDataTask initTask = null;
	private SubmitRepairTask applyTask = null;
	private RelativeLayout title_bar;
	/**
	 * Holds the box number as shown in shoes_box_no, not a key from BoxLocation; it is encrypted
	 * before it goes into the submit URL.
	 */
	private String shoecaseId;
	/**
	 * Key of the chosen repair type. Null means none is chosen, which blocks submit, and it is
	 * reset to null after a successful submit.
	 */
	private String repairTypeId;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_shoescase_repairs_apply);
		// Order matters: addTopBarRightText reads title and context, which initView sets, and
		// initData writes into the views found there.
		initView();
		addTopBarRightText();
		initData();
		
	}
	
	private void initView() {
		context=this;

		//header
		title=(TextView) this.findViewById(skin.support.R.id.title);
		btn_back=(Button) this.findViewById(R.id.btn_back);
		btn_confirm=(Button) this.findViewById(R.id.btn_confirm);
		
		emp_no=(TextView) this.findViewById(R.id.emp_no);
		work_area=(TextView) this.findViewById(R.id.work_area);
		gate_site=(TextView) this.findViewById(R.id.gate_site);
		shoes_box_no=(TextView) this.findViewById(R.id.shoes_box_no);
		shoes_box_area=(TextView) this.findViewById(R.id.shoes_box_area);
		shoes_box_type=(TextView) this.findViewById(R.id.shoes_box_type);
		remark=(EditText) this.findViewById(R.id.remark);
		
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		
		shoes_box_no.setOnClickListener(this);
		shoes_box_type.setOnClickListener(this);
	}
	
	private void addTopBarRightText(){
		// The cast needs the title's parent to be a RelativeLayout; the alignment rules below pin
		// the new text to its right edge, centred vertically.
		title_bar=(RelativeLayout) title.getParent();
		TextView textView=new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Layout margins are in pixels, so this is 20 px, while the text size above is 14 dp.
		params.rightMargin=20;
		textView.setLayoutParams(params);
		title_bar.addView(textView);
		textView.setText("表单追踪");
		textView.setTextColor(context.getResources().getColor(R.color.back_bar_text_color_black));
		
		textView.setId(4661);//handled in onClick
		textView.setOnClickListener(this);
	}
	
	private void initData() {
		String title_txt=getIntent().getStringExtra("title");
		// Falls back to a fixed title when the caller passes no title or an empty one.
		title.setText(TextUtils.isEmpty(title_txt)?"报修申请":title_txt);
		
		emp_no.setText(app.getEmpNo());
		
		String url=null;
		try {
			// Both the IMEI and the employee number are encrypted and then URL-encoded before
			// being put into the init URL format.
			url=String.format(urlUtil.shoeBoxApplyInitUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(ParamEncoder.encrypt(app.getEmpNo())));
		} catch (InvalidKeyException | UnsupportedEncodingException
				| NoSuchAlgorithmException | NoSuchPaddingException
				| InvalidAlgorithmParameterException | IllegalBlockSizeException
				| BadPaddingException e) {
			e.printStackTrace();
		}
		
		// Without a network only the error dialog is shown and no task starts, so the box and
		// repair-type lists stay empty.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			new NetworkErrorDialog(context).show();
		} else {
			initTask = new InitDataTask();
			initTask.execute(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 4661 is the id given to the tracking text added in addTopBarRightText.
		case 4661:
			gotoTrack();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
			
		case R.id.btn_confirm:
			applyRepair();
			break;
			
		case R.id.shoes_box_no:
			showChoiceDialog1(shoeCaseList);
			break;
			
		case R.id.shoes_box_type:
			showChoiceDialog2();
			break;
		default:
			break;
		}
	}

	private void gotoTrack() {
		Intent intent = new Intent();
	    intent.setClass(context, AtyShoeCaseRepairTrack.class);
	    startActivity(intent);
	}
	
	/**
	 * Takes the list as Object and casts it; only shoeCaseList is passed here. A chosen box sets
	 * the box-number and area texts, and that box-number text is what applyRepair later submits.
	 */
	private void showChoiceDialog1(Object dataList) {
		final List<BoxLocation> list = (List<BoxLocation>) dataList;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, list);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

			@Override
			public void onItemSelected(Object object) {
				BoxLocation selected = (BoxLocation) object;
				updateSelectedShoeCase(selected);
			}
			
			private void updateSelectedShoeCase(Object object) {
				BoxLocation info=(BoxLocation) object;
				shoes_box_no.setText(info.getBoxNo());
				shoes_box_area.setText(info.getArea());
			}
		});
		
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	private void showChoiceDialog2() {
		// A choice shows its value in the type field and keeps its key in repairTypeId for the
		// submit URL.
		SimpleListDialog dialog = new SimpleListDialog(context, repairTypes);
		dialog.setItemListener(new SimpleListDialog.ItemSelectListener() {
			@Override
			public void onItemSelected(SimpleKeyValue info) {
				shoes_box_type.setText(info.getValue());
				repairTypeId=info.getKey();
			}});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * An AsyncTask can execute only once, so each submit needs a new instance. Any unfinished
	 * earlier submit is cancelled first so only one runs at a time. The instance is made only for a
	 * submit that is sent: one left unsent after an incomplete form would be cancelled here before
	 * it ever started, and its onCancelled has no dialog or timer to close.
	 */
	private void applyRepair() {
		if (applyTask != null
				&& !applyTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			applyTask.cancel(true);
		}
		// The trimmed box-number text decides whether a box is chosen; an empty text counts as
		// none.
		shoecaseId=shoes_box_no.getText().toString().trim();
		remarkStr=remark.getText().toString().trim();
		String url=null;
		// Both a box and a repair type must be set; the remark may be empty.
		if(!TextUtils.isEmpty(shoecaseId)&&repairTypeId!=null){
			try {
				// Only the IMEI, employee number and box number are encrypted and URL-encoded.
				// repairTypeId goes into the format as it is; remarkStr is only URL-encoded.
				url=String.format(urlUtil.shoeBoxRepairApplyUrl,
						URLEncoder.encode(AppUtil.getEncryptedImei(context)), URLEncoder.encode(ParamEncoder.encrypt(app.getEmpNo())),
						URLEncoder.encode(ParamEncoder.encrypt(shoecaseId)), repairTypeId, URLEncoder.encode(remarkStr));
				applyTask = new SubmitRepairTask();
				applyTask.execute(url);
			} catch (InvalidKeyException | UnsupportedEncodingException
					| NoSuchAlgorithmException | NoSuchPaddingException
					| InvalidAlgorithmParameterException
					| IllegalBlockSizeException | BadPaddingException e) {
				e.printStackTrace();
				// An encryption failure while building the URL closes the screen instead of
				// submitting.
				finish();
			}
		}else{
			// Shown when the box number is empty or no repair type has been picked.
			ToastUtils.show(context, "资料填写不完整，请检查后重试");
		}
	}
	
	/**
	 * Runs the init request. onPreExecute starts the timeout timer and a progress dialog,
	 * doInBackground hands the URL to ResultParser, and onPostExecute or onCancelled closes both.
	 */
	class InitDataTask extends AsyncTask<String, String, SearchForm> {
		ProgressDialog progressDialog = null;
		InitTimeoutTimer timer = null;

		@Override
		protected SearchForm doInBackground(String... params) {
			return fetchInitData(params);
		}

		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			// 10 * 60 * 1000 ms is ten minutes, with a tick each second; when the time runs out,
			// the timer cancels this task.
			timer = new InitTimeoutTimer(10 * 60 * 1000, 1 * 1000);
			timer.start();
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("加载中...");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(SearchForm data) {
			handleInitResult(data);
		}

		@Override
		protected void onCancelled(SearchForm data) {
			handleInitCancel(data);
		}

		protected SearchForm fetchInitData(String... params) {
			ResultParser parser = new ResultParser();
			// The single parameter is the URL built in initData. It is passed as it is to
			// parseShoeBoxRepairs, and a null result leads to the server error toast.
			String json = params[0];
			SearchForm data = parser.parseShoeBoxRepairs(json);
			return data;
		}

		protected void handleInitResult(SearchForm data) {
			progressDialog.dismiss();
			timer.cancel();
			if (data != null) {
				// SearchForm fields are reused for this response: keyword "1" means success,
				// status carries the work area, remark the gate site, items the boxes and options
				// the repair types.
				if ("1".equals(data.getKeyword())) {
					work_area.setText(data.getStatus());
					gate_site.setText(data.getRemark());
					
					shoeCaseList.clear();
					shoeCaseList.addAll(data.getItems());
					
					repairTypes.clear();
					repairTypes.addAll(data.getOptions());
				}else if("0".equals(data.getKeyword())){
					ToastUtils.show(context, data.getStartDate());
				}
			} else {
				ToastUtils.show(context,getResources().getString(R.string.server_error));
			}
		}

		/**
		 * Reached when the timer or onDestroy cancels the task; only the dialog and timer are
		 * closed, and the form stays as it was.
		 */
		protected void handleInitCancel(SearchForm data) {
			progressDialog.dismiss();
			timer.cancel();
		}

		/* Cancel the current task if no response in given time period. */
		class InitTimeoutTimer extends CountDownTimer {
			public InitTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished/1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the request: doInBackground runs to its end,
				// and onCancelled is called in place of onPostExecute, so the dialog stays up
				// until then.
				InitDataTask.this.cancel(false);
			}
		}
	}
	
	/**
	 * Same shape as InitDataTask, but for the submit URL built in applyRepair.
	 */
	class SubmitRepairTask extends AsyncTask<String, String, CommonResult> {
		ApplyTimeoutTimer timer = null;
		ProgressDialog progressDialog = null;

		@Override
		protected CommonResult doInBackground(String... params) {
			return submitRepair(params);
		}

		@SuppressLint("InlinedApi") 
		@Override
		protected void onPreExecute() {
			timer = new ApplyTimeoutTimer(10 * 60 * 1000, 1 * 1000);
			timer.start();
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("申请中,请稍候...");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(CommonResult data) {
			handleRepairResult(data);
		}

		@Override
		protected void onCancelled(CommonResult data) {
			handleRepairCancel(data);
		}

		protected CommonResult submitRepair(String... params) {
			ResultParser parser = new ResultParser();
			String json = params[0];
			// The response is read under the result name SaveShoeBoxRepairsResult; isOk "1" is
			// success, and any other value shows its msg.
			CommonResult data = parser.getCommonResult(json, "SaveShoeBoxRepairsResult");
			return data;
		}

		protected void handleRepairResult(CommonResult data) {
			progressDialog.dismiss();
			timer.cancel();

			if (data != null) {
				// After success the form is cleared, including repairTypeId, so a second submit
				// needs a new box and repair type.
				if ("1".equals(data.getIsOk())) {
					ToastUtils.show(context, "提交成功");
					shoes_box_no.setText("");
					shoes_box_type.setText("");
					repairTypeId=null;
					shoes_box_area.setText("");
					remark.setText("");
				}else{
					ToastUtils.show(context, data.getMsg());
				}
			} else {
				ToastUtils.show(context, getResources().getString(R.string.server_error));
			}
		}

		protected void handleRepairCancel(CommonResult data) {
			progressDialog.dismiss();
			timer.cancel();
		}

		/* Cancel the current task if no response in given time period. */
		class ApplyTimeoutTimer extends CountDownTimer {

			public ApplyTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished/1000);
			}

			@Override
			public void onFinish() {
				// Ten minutes after start, the submit is cancelled without interrupting it, and
				// handleRepairCancel then closes the dialog and timer.
				SubmitRepairTask.this.cancel(false);
			}

		}
	}

	/**
	 * Unfinished tasks are cancelled so their result does not reach onPostExecute after the screen
	 * is gone. Their progress dialogs are dismissed here, before the window goes away.
	 */
	@Override
	protected void onDestroy() {
		if (initTask != null
				&& !initTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			if (initTask.progressDialog != null) {
				initTask.progressDialog.dismiss();
			}
			initTask.cancel(true);
			initTask = null;
		}
		
		if (applyTask != null
				&& !applyTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			if (applyTask.progressDialog != null) {
				applyTask.progressDialog.dismiss();
			}
			applyTask.cancel(true);
			applyTask = null;
		}
		super.onDestroy();
	}


}
