/*
 * Shows an employee's attendance for the month they resign and lets them confirm it. Every time
 * the activity resumes, LoadAttendanceTask fetches the data in the background, then fills the
 * employee number, name and key/value list, and sets the confirm button from the confirm status.
 * Pressing confirm first asks for identity proof: a face check when the face-recognition menu code
 * allows it, otherwise the login-password screen. A face check that returns result code 11 sends
 * the confirmation request on executorService. The handler then reports the reply on the main
 * thread.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.ResignationAttendance;
import com.zentaria.iportal.bean.ResignationAttendanceItem;
import com.zentaria.iportal.bean.ResignationHandoverItem;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.List;

public class AtyResignationAttendanceInfo extends AtyBase implements View.OnClickListener {

	/**
	 * The activity itself, shared with the inner task and the adapter for dialogs, toasts and
	 * inflation.
	 */
	private Context context = this;
	/**
	 * Supplies the confirm URL template; fetchAttendance builds its own UrlConfig for the load
	 * URL.
	 */
	private UrlConfig UrlUtil = new UrlConfig();
	
	private MyListView lv_detail;
	
	private TextView title, tv_userno, tv_name;
	private Button btn_back, btn_confirm;
	
	/**
	 * Loading spinner, shared between onPreExecute and showAttendance; each load replaces it.
	 */
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_resignation_attendance);
		app=App.getInstance();
		app.addActivity(this);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the activity returns to the foreground, including back from the face
		// check or password screen, so the confirm status is refreshed.
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title=(TextView) findViewById(skin.support.R.id.title);
		tv_userno=(TextView) findViewById(R.id.tv_userno);
		tv_name=(TextView) findViewById(R.id.tv_name);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		lv_detail=(MyListView) findViewById(R.id.lv_detail);
		btn_confirm.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}	
	
	/**
	 * 初始化數據
	 */
	private void initData() {
		title.setText("离职当月考勤信息");
		// When offline, only the error dialog appears; no task starts and the views keep their
		// previous content.
		if (!getNetworkstate()) {
			NetworkErrorDialog networkErrorDialog=new NetworkErrorDialog(context);
			networkErrorDialog.show();
		}else {
			new LoadAttendanceTask().execute();
		}
	}
	
	/**
	 * onPreExecute shows the spinner on the main thread, doInBackground fetches, and both
	 * onPostExecute and onCancelled render through showAttendance.
	 */
	protected class LoadAttendanceTask extends AsyncTask<Void, Void, ResignationAttendance>{
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setMessage("加载中……");
				dialog.show();
			}

			@Override
			protected ResignationAttendance doInBackground(Void... params) {
				return fetchAttendance(params);
			}
			
			protected ResignationAttendance fetchAttendance(Void... params){
				
				// The IMEI and the user ID are each encrypted, then URL-encoded, and fill the
				// format string's placeholders in that order.
				String imei=AppUtil.getEncryptedImei(context);
				String userSysID=getSysUserID();
				
				String url = String.format(new UrlConfig().dimiAttendDataUrl, 
						URLEncoder.encode(imei), 
						URLEncoder.encode(AppUtil.encrypt(userSysID)));
				
				ResultParser parser=new ResultParser();
				// A null result here is reported by showAttendance as a server error.
				ResignationAttendance attendance = parser.parseDimiAttendData(url);
				
				return attendance;
			}
			
			@Override
			protected void onPostExecute(ResignationAttendance result) {
				showAttendance(result);
			}
			
			protected void showAttendance(ResignationAttendance result){
				// Dismissing first closes the spinner on every outcome, including a null result.
				if (dialog != null) {
					dialog.dismiss();
				}
				if (result != null) {
					// IsOK "1" renders the data, "5" offers a logout dialog, and any other value
					// toasts the server message; getIsOK must be non-null.
					if (result.getIsOK().equals("1")) {
						tv_userno.setText(result.getEMPNO());
						tv_name.setText(result.getEMPNAME());
						// The adapter is set only for a non-empty list, so a null or empty list
						// leaves the previously set adapter in place.
						if (result.getAttendanceData()!=null && result.getAttendanceData().size()>0) {
							lv_detail.setAdapter(new AttendanceAdapter(context, result.getAttendanceData()));
						}
						// The button appears on every success; status "0" enables confirming, "1"
						// disables it and shows the confirm date, and any other status leaves its
						// text and enabled state unchanged.
						btn_confirm.setVisibility(View.VISIBLE);
						if (result.getConfirmStatus().equals("0")) {
							btn_confirm.setText("确认");
							btn_confirm.setEnabled(true);
						}else if (result.getConfirmStatus().equals("1")) {
							btn_confirm.setText("确认时间："+result.getConfirmDate());
							btn_confirm.setEnabled(false);
						}
					}else if(result.getIsOK().equals("5")){
						// This local dialog shadows the spinner field of the same name.
						LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
						dialog.setListener(new LogoutDialog.LogoutListener() {
							
							@Override
							public void onConfirm() {
								// Confirming closes every activity registered with app; cancelling
								// just closes the dialog.
								app.finishAllActivities();
							}
	
							@Override
							public void onCancel() {
							}
						});
						dialog.show();
						
					}else {
						AppUtil.showToast(context, result.getMsg());
					}
				}else {
					ToastUtils.show(context, R.string.server_error);
				}
			}
			
			@SuppressLint("NewApi")
			@Override
			protected void onCancelled(ResignationAttendance result) {
				super.onCancelled(result);
				
				showAttendance(result);
			}
			
			/**
			 * Logs the remaining seconds on each tick and, when time runs out, cancels the
			 * enclosing task, which ends in onCancelled.
			 */
			class LeftTimeTimer extends CountDownTimer {

				public LeftTimeTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division truncates, so 4500 ms left logs 4.
					Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
				}

				@Override
				public void onFinish() {
					LoadAttendanceTask.this.cancel(true);
				}

			}
			
		};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_confirm:
			// A "1" anywhere in the menu code string selects the face check; otherwise the
			// password login screen opens with FLAG naming this activity.
			if (AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1")) {
				//人臉識別
				Intent intent = new Intent();
				intent.putExtra("TYPEFACE", "F-LZKQXX");
				intent.setClass(this, AtyCheckFaceLiving.class);
				// Request code 178 is the one onActivityResult checks.
				startActivityForResult(intent, 178);
				overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
			} else {
				//驗證登錄密碼
				startActivity(new Intent(context, SalaryPwdLoginActivity.class).putExtra("FLAG","AtyResignationAttendanceInfo"));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 178:
			switch (resultCode) {
			// Only result code 11 from the face check triggers confirmation; other results are
			// ignored.
			case 11:
				//调用接口确认考勤
				resignationAttendanceConfirm();
				break;
			}
			break;
		}
	}
	//離職當月考勤確認
	private void resignationAttendanceConfirm(){
		// A separate dialog from the loading spinner, dismissed by the handler or on a null
		// result.
		progressDialog=new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("正在确认...");
		progressDialog.show();
		try {
			// Same encrypted IMEI and user ID parameters as the load, applied to the confirm URL
			// template.
			final String url=String.format(UrlUtil.confirmDimiAttendDataUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),URLEncoder.encode(AppUtil.encrypt(getSysUserID())));
			executorService.submit(new Runnable(){
				@Override
				public void run() {
					// Runs on the executor thread; a non-null result is passed to the handler so
					// that the UI changes happen on the main thread.
					CommonResult commonResult = new ResultParser().getCommonResult(url, "ConfirmDimiAttendDataResult");
					if(commonResult!=null){
						handler.sendMessage(handler.obtainMessage(RESIGNATION_ATTENDANCE_CONFIRM, commonResult));
					}else{
						// With no result, only the progress dialog closes; no message is shown.
						progressDialog.dismiss();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private ProgressDialog progressDialog;
	private final static int RESIGNATION_ATTENDANCE_CONFIRM = 23;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			// Records the current time as the last login-password use for every message, before
			// its type is checked.
			AppPrefs.setUseLoginPwdTime(AtyResignationAttendanceInfo.this,
					System.currentTimeMillis());
			switch (msg.what) {
			case RESIGNATION_ATTENDANCE_CONFIRM:
				CommonResult commonResult=(CommonResult) msg.obj;
				// "1" toasts the message and closes the screen; "0" toasts it and stays; any other
				// value only closes the dialog.
				if(commonResult.getIsOk().equals("1")){
					ToastUtils.show(AtyResignationAttendanceInfo.this, commonResult.getMsg());
					finish();
				}else if(commonResult.getIsOk().equals("0")){
					ToastUtils.show(AtyResignationAttendanceInfo.this, commonResult.getMsg());
				}
				break;
			}
		}
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters this activity from app, the counterpart of addActivity in onCreate.
		app.removeActivity(this);
	}
	
	/**
	 * Maps each ResignationAttendanceItem to a row showing its key and value.
	 */
	public class AttendanceAdapter extends BaseAdapter{
		
		private Context context = null;
		private List<ResignationAttendanceItem> items = null;
		private LayoutInflater inflater = null;
		
		public AttendanceAdapter(Context context, List<ResignationAttendanceItem> items) {
			this.context = context;
			this.items = items;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// items must be non-null; showAttendance only builds the adapter with a non-empty
			// list.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, since items carry no id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			TextView keyView = null;
			TextView valueView = null;
			
			// A new row is inflated once and its two TextViews are cached in a ViewHolder tag;
			// recycled rows reuse them instead of searching the layout again.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.aty_resignation_attendance_item, null);
				keyView = (TextView) convertView.findViewById(R.id.tv_key);
				valueView = (TextView) convertView.findViewById(R.id.tv_value);
				convertView.setTag(new ViewHolder(keyView, valueView));
			}else {
				ViewHolder viewHolder = (ViewHolder) convertView.getTag();
				keyView = viewHolder.keyView;
				valueView = viewHolder.valueView;
			}
			
			ResignationAttendanceItem item = items.get(position);
			keyView.setText(item.getItemKey());
			valueView.setText(item.getItemValue());
			
			return convertView;
		}

		/**
		 * Opens AtyWebView02 with a GridViewItemInfo carrying flag 1 and the handover item's URL
		 * and name.
		 */
		private class ItemClickListener implements View.OnClickListener {

			ResignationHandoverItem item;

			public ItemClickListener(ResignationHandoverItem item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				GridViewItemInfo itemInfo = new GridViewItemInfo();
				itemInfo.setFlag(1);
				Intent intent = new Intent(context, AtyWebView02.class);
				itemInfo.setWebURL(item.getItemURL());
				itemInfo.setMenuName(item.getItemName());
				intent.putExtra("itemInfo", itemInfo);
				context.startActivity(intent);
			}
		}
		
		/**
		 * Holds a row's key and value views so that getView can rebind recycled rows.
		 */
		private class ViewHolder {
			
			TextView keyView = null;
			TextView valueView = null;
			
			public ViewHolder(TextView keyView, TextView valueView) {
				this.keyView = keyView;
				this.valueView = valueView;
			}
		}
		
	}
}
