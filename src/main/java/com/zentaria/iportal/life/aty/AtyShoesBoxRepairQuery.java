/*
 * Collects filters for a repair query and opens the result screen with them. initData builds an
 * init URL from the encrypted IMEI and employee number and runs QueryInitTask, whose successful
 * result supplies the factory, repair-type and repair-state lists. One choice dialog serves all
 * three lists and keeps the picked key in factoryId, repairTypeId or repairStateId, while a date
 * dialog fills the start and end date fields. repairQuery checks that a factory and both dates are
 * set, then passes every filter as an Intent extra to AtyShoeCaseQueryShow. The init task has a
 * ten-minute timeout, and onDestroy cancels it if it is unfinished.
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.SimpleKeyValue;
import com.zentaria.iportal.life.bean.QueryFormData;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SimpleListDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AtyShoesBoxRepairQuery extends AtyBase {
	
	private Context context;

	//header
	private TextView title;
	private Button btn_back;
		
	private TextView emp_no;
	private TextView shoecase_no;
	private TextView repair_type;
	private TextView repair_state;
	
	private TextView repair_time_f;
	private TextView repair_time_e;
	private TextView factory_id;
	private Button btn_query;
	
	/**
	 * Filter lists taken as they are from the init result; they stay null until an init with isOk
	 * "1" arrives.
	 */
	private List<SimpleKeyValue> factoryList;
	private List<SimpleKeyValue> repairTypeList;
	private List<SimpleKeyValue> repairStateList;
	private ApiEndpoints urlUtil;
	private QueryInitTask initTask;
	
	/**
	 * Keys of the picked filters. Only factoryId is required; the type and state keys may stay
	 * null and are then sent as null extras.
	 */
	private String factoryId;
	private String repairStateId;
	private String repairTypeId;
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_shoecase_manager_query);
		initView();
		initData();
	}
	
	private void initView() {
		context=this;

		//header
		title=(TextView) this.findViewById(skin.support.R.id.title);
		btn_back=(Button) this.findViewById(R.id.btn_back);
		
		factory_id=(TextView) this.findViewById(R.id.factory_id);
		emp_no=(TextView) this.findViewById(R.id.emp_no);
		shoecase_no=(TextView) this.findViewById(R.id.shoecase_no);		
		repair_type=(TextView) this.findViewById(R.id.repair_type);
		repair_state=(TextView) this.findViewById(R.id.repair_state);
		
		repair_time_f=(TextView) this.findViewById(R.id.repair_time_f);
		repair_time_e=(TextView) this.findViewById(R.id.repair_time_e);
		btn_query=(Button) this.findViewById(R.id.btn_query);
		
		factory_id.setOnClickListener(this);
		repair_type.setOnClickListener(this);
		repair_state.setOnClickListener(this);
		
		repair_time_f.setOnClickListener(this);
		repair_time_e.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		
		String title_txt=getIntent().getStringExtra("title");
		// Falls back to a fixed title when the extra is missing or empty.
		title_txt=TextUtils.isEmpty(title_txt)?"维修查询":title_txt;

		title.setText(title_txt);
		
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		urlUtil=new ApiEndpoints();
		
		String url=null;
		try {
			// Both the IMEI and the employee number are encrypted and then URL-encoded before
			// being put into the init URL format.
			url=String.format(urlUtil.shoeBoxQueryInitUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(ParamEncoder.encrypt(app.getEmpNo())));
		} catch (InvalidKeyException | UnsupportedEncodingException
				| NoSuchAlgorithmException | NoSuchPaddingException
				| InvalidAlgorithmParameterException | IllegalBlockSizeException
				| BadPaddingException e) {
			e.printStackTrace();
		}
		
		// Without a network no task runs, and the three filter lists stay null.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			new NetworkErrorDialog(context).show();
		} else {
			initTask = new QueryInitTask();
			initTask.execute(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.factory_id:
			showChoiceDialog(R.id.factory_id, factoryList);
			break;
		case R.id.repair_type:
			showChoiceDialog(R.id.repair_type, repairTypeList);
			break;
		case R.id.repair_state:
			showChoiceDialog(R.id.repair_state, repairStateList);
			break;
		case R.id.repair_time_f:
			showDateDialog(repair_time_f);
			break;
		case R.id.repair_time_e:
			showDateDialog(repair_time_e);
			break;
		case R.id.btn_query:
			repairQuery();
			break;

		default:
			break;
		}
	}

	/**
	 * id is final so the listener can read it. It picks which text field shows the value and which
	 * key field keeps the key; an unknown id changes nothing.
	 */
	private void showChoiceDialog(final int id, List<SimpleKeyValue> dataList) {
		SimpleListDialog dialog = new SimpleListDialog(context, dataList);
		dialog.setItemListener(new SimpleListDialog.ItemSelectListener() {
			@Override
			public void onItemSelected(SimpleKeyValue info) {
				switch (id) {
				case R.id.factory_id:
					factory_id.setText(info.getValue());
					factoryId=info.getKey();
					break;
				case R.id.repair_type:
					repair_type.setText(info.getValue());
					repairTypeId=info.getKey();
					break;
				case R.id.repair_state:
					repair_state.setText(info.getValue());
					repairStateId=info.getKey();
					break;
				default:
					break;
				}
			}});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	private void repairQuery() {
		// The factory is checked first, so with no factory and no dates only the factory message
		// appears.
		if(factoryId!=null){
			// Both date texts must be non-empty after trimming; their order is not checked here.
			if(!(TextUtils.isEmpty(repair_time_f.getText().toString().trim())||TextUtils.isEmpty(repair_time_e.getText().toString().trim()))){
				Intent intent = new Intent();
			    intent.setClass(context, AtyShoeCaseQueryShow.class);
			    intent.putExtra("factoryId", factoryId);
			    intent.putExtra("repairStateId", repairStateId);
			    intent.putExtra("repairTypeId", repairTypeId);
			    
			    // The employee and box-number fields are sent trimmed, as typed, so they may be
			    // empty strings.
			    intent.putExtra("empNo", emp_no.getText().toString().trim());
			    intent.putExtra("shoecaseNo", shoecase_no.getText().toString().trim());
			    intent.putExtra("date_f", repair_time_f.getText().toString().trim());
			    intent.putExtra("date_e", repair_time_e.getText().toString().trim());
			    
			    startActivity(intent);
			}else{
				ToastUtils.show(context, "请选择报修日期");
			}

		}else{
			ToastUtils.show(context, "请选择厂区");
		}
	}
	
	private void showDateDialog(final TextView view) {
		DatePickerDialog dialog = new DatePickerDialog(this);
		dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {	
			@Override
			public void onDateSelected(int year, int month, int day) {
				// Year, month and day are joined with '-' without zero padding, so one-digit
				// months and days stay one digit; the month is used as the dialog passes it.
				String date=Integer.toString(year)+"-"+Integer.toString(month)+"-"+Integer.toString(day);
				view.setText(date);
			}});
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		if (initTask != null
				&& !initTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			// The dialog is dismissed only if it is showing; the task is then cancelled so its
			// result never reaches handleFilterResult.
			if (initTask.progressDialog != null && initTask.progressDialog.isShowing()) {
				initTask.progressDialog.dismiss();
			}
			initTask.cancel(true);
			initTask = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Loads the filter lists. onPreExecute starts a timer and a progress dialog, doInBackground
	 * hands the URL to ResultParser, and onPostExecute or onCancelled closes both.
	 */
	class QueryInitTask extends AsyncTask<String, String, QueryFormData> {
		QueryTimeoutTimer timer = null;
		ProgressDialog progressDialog = null;
		
		@Override
		protected QueryFormData doInBackground(String... urls) {
			return fetchFilterData(urls);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPreExecute() {
			// 10 * 60 * 1000 ms is ten minutes, ticking each second to log the seconds left.
			timer = new QueryTimeoutTimer(10 * 60 * 1000, 1 * 1000);
			timer.start();
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			}
			progressDialog.setMessage("正在加载...");
			progressDialog.show();
		}
		
		@Override
		protected void onPostExecute(QueryFormData data) {
			handleFilterResult(data);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(QueryFormData data) {
			handleFilterCancel(data);
		}

		protected QueryFormData fetchFilterData(String... urls) {
			ResultParser parser = new ResultParser();
			// The single parameter is the URL built in initData. It is passed as it is to
			// parseAdminShoeBoxInfo, and a null result leads to the server error toast.
			String json = urls[0];
			QueryFormData data = parser.parseAdminShoeBoxInfo(json);
			return data;
		}
		
		protected void handleFilterResult(QueryFormData data) {
			progressDialog.dismiss();
			timer.cancel();
			
			if (data != null) {
				// isOk "1" replaces the three list references, "0" shows the server message, and
				// any other value changes nothing.
				if ("1".equals(data.getIsOk())) {
					factoryList=data.getFactoryList();
					repairStateList=data.getRepairStateList();
					repairTypeList=data.getRepairTypeList();
				}else if("0".equals(data.getIsOk())){
					ToastUtils.show(context, data.getMsg());
				}
			} else {
				ToastUtils.show(context,getResources().getString(R.string.server_error));
			}
		}
		
		@SuppressLint("NewApi")
		protected void handleFilterCancel(QueryFormData data) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			timer.cancel();
			// super.onCancelled(data) runs AsyncTask's own handler, whose default implementation
			// calls the no-argument onCancelled().
			super.onCancelled(data);
		}
		
		/* Cancel the current task if no response in given time period. */
		class QueryTimeoutTimer extends CountDownTimer {

			public QueryTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished/1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) lets doInBackground finish; onCancelled then runs instead of
				// onPostExecute, so a late response does not fill the lists.
				QueryInitTask.this.cancel(false);
			}

		}
	}
	
}
