/*
 * Runs the screen where a user applies for time off (调休申请), walks the request through the server,
 * and adds an optional floating shortcut. On create it fills today's date into both date fields
 * and fetches the shift's start and end times, which fill the two time fields. Each change made
 * through setData asks the server again for the hours the user may take or the length of the
 * request. Submitting checks the fields and then, depending on itemInfo.getIsValidClk, sends at
 * once or first runs a password or face check whose result comes back through onActivityResult.
 * Alongside, a notice agreement is fetched and shown, and a floating menu module is loaded.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.AbnormalWorkTypeInfo;
import com.zentaria.iportal.bean.Agreement;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.bean.SysDaysOffResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.AgreementDialog;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportal.view.ProxyInputDialog;
import com.zentaria.iportal.view.TimeWheelDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

/**
 * Every request URL has two forms: one built with AppUtil.encrypt when the inherited keyUrl is
 * null, and one prefixed with keyUrl.getGetUrl() and encrypted with keyUrl.getKey() otherwise.
 */
public class AtyMODaysOff extends AtyBase implements View.OnClickListener {
	private Button btn_back, btn_submit;
	private TextView title, tv_start_data, tv_start_time, tv_end_data,
			tv_end_time, tv_days_off_time, tv_can_rest, tv_hint;
	/**
	 * Starts as the current date and is only read as a date by initData; the date and time pickers
	 * later overwrite it with whatever they parse.
	 */
	private Calendar newCalendar = Calendar.getInstance();// 存放当前系统日期（年月日）

	private TextView modayoff_account;
	private TextView modayoff_name;

	private EditText ed_reason;
	private CheckBox cb_need_proxy;

	/**
	 * Proxy number and content stay null until the proxy dialog is confirmed, and are sent only
	 * while cb_need_proxy is checked.
	 */
	private String proxyNo;
	private String proxyContent;
	private static final int MODAYS = 1;
	private ImageView img_suspend;
	private TextView tv_name_suspend;

	private GridViewItemInfo itemInfo;
	private DisplayImageOptions options;
	private List<SuspendMenuBean> listSuspend;

	private String writeBookId = "0";
	/**
	 * pwd and validate carry the outcome of the identity check: "" and "0" when no check is
	 * needed, otherwise values taken from the check activity's result. The plain submit URL reads
	 * both.
	 */
	private String pwd = "";
	private String validate = "";
	/**
	 * isShow and showType are set only by a successful floating-module load; toClass does nothing
	 * while isShow is false.
	 */
	private boolean isShow = false;
	private String showType = "";
	/**
	 * Starts as an empty bean and is replaced once a floating-module response with isOk "1"
	 * arrives.
	 */
	private SuspendBean bean = new SuspendBean();

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData writes into the date and time views
		// and starts a request whose result fills them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_mo_days_off_view);
		app = App.getInstance();
		app.addActivity(this);
		// 初始化控件
		initView();
		// 初始化内容
		initData();
		getAgreement();

		// Both submit and initDataMore read itemInfo, so the launching intent must carry the
		// "itemInfo" extra.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		// Image options for the floating icon: a fallback drawable for empty or failed URIs, disk
		// caching and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Run last because it needs itemInfo for the menu id in the floating-module URL.
		initDataMore();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);

		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		title = (TextView) findViewById(skin.support.R.id.title);
		modayoff_account = (TextView) findViewById(R.id.modayoff_account);
		modayoff_name = (TextView) findViewById(R.id.modayoff_name);
		tv_start_data = (TextView) findViewById(R.id.tv_start_data);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_data = (TextView) findViewById(R.id.tv_end_data);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);

		tv_days_off_time = (TextView) findViewById(R.id.tv_days_off_time);
		tv_can_rest = (TextView) findViewById(R.id.tv_can_rest);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		ed_reason = (EditText) findViewById(R.id.ed_reason);
		cb_need_proxy = (CheckBox) findViewById(R.id.cb_need_proxy);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		String t = "调休申请";
		title.setText(t);

		// If the user id or name is null, the screen shows 获取失败 in its place instead of leaving
		// the field blank.
		if(getSysUserID() != null){
			modayoff_account.setText(getSysUserID());
		}else{
			modayoff_account.setText("获取失败");
		}
		
		if (app.getUserName() != null) {
			modayoff_name.setText(app.getUserName());
		} else {
			modayoff_name.setText("获取失败");
		}
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_start_data.setOnClickListener(this);
		tv_end_data.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		// Checking the box opens the proxy dialog; see ProxyCheckListener.
		cb_need_proxy.setOnCheckedChangeListener(new ProxyCheckListener());
	}

	// 加载数据
	private void initData() {
		// Example: on open, the first setData fills the start date, but the end date is still
		// empty, so getSysDaysOff does nothing. The second setData fills the end date; both times
		// and tv_can_rest are still empty, so the last branch runs: getApplyDaysOff does nothing
		// and SysDaysOffTask fetches the hours the user may take.
		String curDate = DateUtils.formatMillisWithPattern(
				newCalendar.getTimeInMillis(), "yyyy/MM/dd");
		setData(R.id.tv_start_data, curDate);
		setData(R.id.tv_end_data, curDate);

		String url = null;
		// The plain form also sends the encrypted device IMEI; the keyed form sends only the user
		// id and the date.
		if (keyUrl == null) {
			url = String.format(
					(new UrlConfig()).daysOffInitUrl,
					URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
					URLEncoder.encode(AppUtil.encrypt(curDate)),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} else {
			url = keyUrl.getGetUrl()
					+ String.format((new UrlConfig()).daysOffInitSecureUrl,
							URLEncoder.encode(AppUtil.encryptWithKey(
									app.getUserId(), keyUrl.getKey())),
							URLEncoder.encode(AppUtil.encryptWithKey(curDate,
									keyUrl.getKey())));
		}

		// WorkTypeTask gets the full URL, and its result sets the two time fields through setData.
		new WorkTypeTask().execute(url);
	}

	/**
	 * Called after a successful submit. It writes the views directly rather than through setData,
	 * so no follow-up queries start. Unchecking the box does not open the proxy dialog, and
	 * proxyNo and proxyContent keep their old values.
	 */
	private void clearData() {
		tv_start_data.setText("");
		tv_start_time.setText("");
		tv_end_data.setText("");
		tv_end_time.setText("");
		tv_days_off_time.setText("");
		tv_can_rest.setText("");
		ed_reason.setText("");
		cb_need_proxy.setChecked(false);
	}

	/**
	 * Fetches the "LeaveKnow" agreement. When isOk is "1" and the list has entries, the first
	 * entry is shown; confirming logs it through saveLog and cancelling closes the screen. Any
	 * other isOk shows the server message, and error or failure callbacks are ignored.
	 */
	private void getAgreement() {
		RestClient.builder().param("Func", "Agreement-GetAgreement")
				.param("AccountId", AppPrefs.uid(this))
				.param("Type", "LeaveKnow")
				.success(new StringCallback() {

					@Override
					public void onSuccess(String json) {
						final Agreement agreement = JSON.parseObject(
								AppUtil.getResultField(json),
								Agreement.class);
						if (TextUtils.equals(agreement.getIsOk(), "1")) {
							if (agreement.getList() != null
									&& agreement.getList().size() > 0) {
								AgreementDialog agreementDialog = new AgreementDialog(
										AtyMODaysOff.this, agreement.getList()
												.get(0));
								agreementDialog
										.setListener(new AgreementDialog.AgreementListener() {
											@Override
											public void onConfirm() {
												saveLog(agreement.getList()
														.get(0).getId());
											}

											@Override
											public void onCancel() {
												AtyMODaysOff.this.finish();
											}
										});
								agreementDialog.show();
							}
						} else {
							ToastUtils.show(AtyMODaysOff.this,
									agreement.getMsg());
						}
					}
				}).error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
					}
				}).failure(new FailureCallback() {
					@Override
					public void onFailure() {
					}
				}).build().post();
	}

	/**
	 * Records that the agreement with this id was accepted. The screen stays open on isOk "1"; any
	 * other value shows the message and closes it. Network errors are ignored.
	 */
	private void saveLog(String id) {
		RestClient.builder().param("Func", "Agreement-SaveLog")
				.param("Phone", app.getUserId())
				.param("Type", "LeaveKnow").param("Ids", id)
				.success(new StringCallback() {
					@Override
					public void onSuccess(String json) {
						CommonResult commonResult = JSON.parseObject(
								AppUtil.getResultField(json),
								CommonResult.class);
						if (!TextUtils.equals(commonResult.getIsOk(), "1")) {
							ToastUtils.show(AtyMODaysOff.this,
									commonResult.getMsg());
							AtyMODaysOff.this.finish();
						}
					}
				}).error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
					}
				}).failure(new FailureCallback() {
					@Override
					public void onFailure() {
					}
				}).build().post();
	}

	@Override
	public void onmygc() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this activity from the app's activity list after the default back handling
		// finishes it.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		// The floating image and the floating text both go to toClass; showSuspend makes at most
		// one of them visible.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_submit:
			submit();
			break;

		case R.id.tv_start_data:
			selectDate(R.id.tv_start_data);
			break;

		case R.id.tv_end_data:
			selectDate(R.id.tv_end_data);
			break;

		case R.id.tv_start_time:
			selectTime(R.id.tv_start_time);
			break;

		case R.id.tv_end_time:
			selectTime(R.id.tv_end_time);
			break;

		case R.id.tv_name_suspend:
			toClass();
			break;
		case R.id.img_suspend:
			toClass();
			break;

		default:
			break;
		}
	}

	/**
	 * The picked values are joined as unpadded "y/m/d", parsed, then formatted again with
	 * yyyy/MM/dd so the field always holds the padded pattern.
	 */
	private void selectDate(final int id) {
		DatePickerDialog dialog = new DatePickerDialog(this);
		dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
			@Override
			public void onDateSelected(int year, int month, int day) {
				String tmp = Integer.toString(year) + "/"
						+ Integer.toString(month) + "/" + Integer.toString(day);
				newCalendar = DateUtils.parseSlashDate(tmp);
				String date = DateUtils.formatMillisWithPattern(
						newCalendar.getTimeInMillis(), "yyyy/MM/dd");
				setData(id, date);
			}
		});
		dialog.show();
	}

	/**
	 * Example: hour 9 and minute 5 give "9:5", which is parsed and formatted with HH:mm as "09:05"
	 * before setData stores it.
	 */
	private void selectTime(final int id) {
		TimeWheelDialog dialog = new TimeWheelDialog(this, id);
		dialog.setListener(new TimeWheelDialog.TimeSelectedListener() {
			@Override
			public void onTimeSelected(int hour, int minute) {
				String tmp = Integer.toString(hour) + ":"
						+ Integer.toString(minute);
				newCalendar = DateUtils.parseTime(tmp);
				String time = DateUtils.formatMillisWithPattern(
						newCalendar.getTimeInMillis(), "HH:mm");
				setData(id, time);
			}
		});
		dialog.show();
	}

	/**
	 * Fields are checked in order (start date, start time, end date, end time, reason), and only
	 * the first empty one is reported. The nine submit arguments are start date, start time, end
	 * date, end time, "Y"/"N" for the proxy, proxy number, trimmed reason, proxy content and
	 * writeBookId; the proxy values become "" while the box is unchecked.
	 */
	private void submit() {

		if (TextUtils.isEmpty(tv_start_data.getText())) {
			AppUtil.showToast(this, "请选择开始日期");
		} else if (TextUtils.isEmpty(tv_start_time.getText())) {
			AppUtil.showToast(this, "请选择开始时间");
		} else if (TextUtils.isEmpty(tv_end_data.getText())) {
			AppUtil.showToast(this, "请选择结束日期");
		} else if (TextUtils.isEmpty(tv_end_time.getText())) {
			AppUtil.showToast(this, "请选择结束时间");
		} else if (TextUtils.isEmpty(ed_reason.getText())) {
			AppUtil.showToast(this, "请选填写调休原因");
		}

		else {
			// isValidClk picks the identity check. 0 submits directly; 1 starts the password
			// activity with request code 1; 2 starts the face check with code 178; 3 does the same
			// with NATIVEONLYFACE set. Any other value does nothing.
			if (itemInfo.getIsValidClk() == 0) {
				// 不弹出对话框
				pwd = "";
				validate = "0";
				// 提交调休
				new SubmitTask().execute(

						tv_start_data.getText().toString(), tv_start_time
								.getText().toString(), tv_end_data.getText()
								.toString(), tv_end_time.getText().toString(),
						cb_need_proxy.isChecked() ? "Y" : "N",
						cb_need_proxy.isChecked() ? proxyNo : "", ed_reason
								.getText().toString().trim(), cb_need_proxy
								.isChecked() ? proxyContent : "", writeBookId);
			} else if (itemInfo.getIsValidClk() == 1) {
				// 弹出对话框输入密码
				Intent intent = new Intent();
				intent.setClass(this, SalaryPwdLoginActivity.class);
				intent.putExtra("FLAG", "AtyMODaysOff");
				startActivityForResult(intent, 1);
			} else if (itemInfo.getIsValidClk() == 2) {
				Intent intent = new Intent();
				intent.putExtra("TYPEFACE", "F-TXD");
				intent.setClass(this, AtyCheckFaceLiving.class);
				startActivityForResult(intent, 178);
				overridePendingTransition(R.anim.face_bottom_in,
						R.anim.face_top_out);
			} else if (itemInfo.getIsValidClk() == 3) {
				Intent intent = new Intent();
				intent.putExtra("TYPEFACE", "F-TXD");
				intent.setClass(this, AtyCheckFaceLiving.class);
				intent.putExtra("NATIVEONLYFACE", true);
				startActivityForResult(intent, 178);
				overridePendingTransition(R.anim.face_bottom_in,
						R.anim.face_top_out);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The form is submitted only on password result 1 (PWD extra, validate "1") or face result
		// 11 (password and type extras); any other result submits nothing. The arguments are read
		// from the views as they are when the result arrives.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 1:
				pwd = data.getExtras().getString("PWD");
				validate = "1";
				new SubmitTask().execute(

						tv_start_data.getText().toString(), tv_start_time
								.getText().toString(), tv_end_data.getText()
								.toString(), tv_end_time.getText().toString(),
						cb_need_proxy.isChecked() ? "Y" : "N",
						cb_need_proxy.isChecked() ? proxyNo : "", ed_reason
								.getText().toString().trim(), cb_need_proxy
								.isChecked() ? proxyContent : "", writeBookId);
				break;

			default:
				break;
			}
			break;
		case 178:
			switch (resultCode) {
			case 11:
				pwd = data.getStringExtra("password");
				validate = data.getStringExtra("type");
				new SubmitTask().execute(

						tv_start_data.getText().toString(), tv_start_time
								.getText().toString(), tv_end_data.getText()
								.toString(), tv_end_time.getText().toString(),
						cb_need_proxy.isChecked() ? "Y" : "N",
						cb_need_proxy.isChecked() ? proxyNo : "", ed_reason
								.getText().toString().trim(), cb_need_proxy
								.isChecked() ? proxyContent : "", writeBookId);

				break;

			default:
				break;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Changing a date asks for the hours the user may take, and changing a time asks for the
	 * request's length. Pickers and WorkTypeTask both come in here.
	 */
	private void setData(int id, String data) {
		switch (id) {
		case R.id.tv_start_data:
			tv_start_data.setText(data);
			getSysDaysOff();
			break;

		case R.id.tv_end_data:
			tv_end_data.setText(data);
			getSysDaysOff();
			break;

		case R.id.tv_start_time:
			tv_start_time.setText(data);
			getApplyDaysOff();
			break;

		case R.id.tv_end_time:
			tv_end_time.setText(data);
			getApplyDaysOff();
			break;

		default:
			break;
		}
	}

	/**
	 * Needs both dates and a network connection. If both times and tv_can_rest are already filled,
	 * only the length is recomputed and the available hours are not fetched again. If tv_can_rest
	 * is filled but the start time is empty, only the available hours are fetched. Otherwise both
	 * run; getApplyDaysOff still does nothing until both times are set.
	 */
	private void getSysDaysOff() {
		if (!TextUtils.isEmpty(tv_end_data.getText().toString())
				&& !TextUtils.isEmpty(tv_start_data.getText().toString())) {
			if (AppPrefs.networkState(this)) {
				if (!TextUtils.isEmpty(tv_start_time.getText().toString())
						&& !TextUtils
								.isEmpty(tv_end_time.getText().toString())
						&& !TextUtils.isEmpty(tv_can_rest.getText().toString())) {
					getApplyDaysOff();
				} else if (!TextUtils.isEmpty(tv_can_rest.getText().toString())
						&& TextUtils.isEmpty(tv_start_time.getText()
								.toString())) {
					// 查询可提交的补休信息
					new SysDaysOffTask().execute(tv_start_data.getText()
							.toString(), tv_end_data.getText().toString());
				} else {
					getApplyDaysOff();
					// 查询可提交的补休信息
					new SysDaysOffTask().execute(tv_start_data.getText()
							.toString(), tv_end_data.getText().toString());
				}
			} else {
				// Without a network connection an error dialog is shown and nothing is requested.
				new NetworkErrorDialog(this).show();
			}

		}
	}

	/**
	 * All four date and time fields must be non-empty. The task receives them as start date, start
	 * time, end date, end time.
	 */
	private void getApplyDaysOff() {
		if (!TextUtils.isEmpty(tv_start_time.getText().toString())
				&& !TextUtils.isEmpty(tv_end_time.getText().toString())
				&& !TextUtils.isEmpty(tv_end_data.getText().toString())
				&& !TextUtils.isEmpty(tv_start_data.getText().toString())) {
			// 获取申请时长
			new DaysOffTimeTask().execute(tv_start_data.getText().toString(),
					tv_start_time.getText().toString(), tv_end_data.getText()
							.toString(), tv_end_time.getText().toString());
		}
	}

	/**
	 * 勾选代理人之后弹出对话框必须选择代理人才有用
	 * 
	 * @param num
	 * @param content
	 */
	private void setProxyInfo(String num, String content) {
		// Called from the proxy dialog's confirm. The stored values are also offered as defaults
		// the next time the dialog opens.
		proxyNo = num;
		proxyContent = content;
	}

	/**
	 * 点击取消按钮后取消勾选
	 */
	private void cancelChecked() {
		// Unchecking fires ProxyCheckListener again, but that listener ignores the unchecked
		// state, so no dialog loop starts.
		cb_need_proxy.setChecked(false);
	}

	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			if (showType.equals("TabList")) {
				if (listSuspend != null && listSuspend.size() > 0) {

					SuspendMenuPopup suspendMenuPopup = new SuspendMenuPopup(
							this);
					suspendMenuPopup
							.bindProvider(new SuspendMenuPopup.MenuProvider() {

								@Override
								public void onMenuClick(int position) {

								}

								@Override
								public List<SuspendMenuBean> getMenus() {
									return listSuspend;
								}
							});
					if (img_suspend.getVisibility() == View.VISIBLE) {
						suspendMenuPopup.showAsDropDown(
								findViewById(R.id.img_suspend), 0, 0,
								Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						suspendMenuPopup.showAsDropDown(
								findViewById(R.id.tv_name_suspend), 0,
								0, Gravity.BOTTOM);
					}

				}
			} else if (showType.equals("ToInfo")) {
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo);
					this.startActivity(intent);
				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(this,
								bean.getAndroidClassName());
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", itemInfo);
						this.startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * 加载悬浮模块
	 */
	private void initDataMore() {
		// The URL carries the encrypted IMEI, app version number, user id and the menu id from
		// itemInfo. It always uses the plain form, whatever keyUrl holds.
		String url = String.format((new UrlConfig()).suspendInfoUrl,
				URLEncoder.encode(AppUtil.getEncryptedImei(this)),
				URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
				URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
				URLEncoder.encode(AppUtil.encrypt(itemInfo.getMenuID())));
		if (getNetworkstate()) {
			new SuspendInfoTask().execute(url);
		} else {
			// Without a network connection an error dialog is shown and the floating module stays
			// hidden.
			new NetworkErrorDialog(this).show();
		}

	}

	/**
	 * 提交
	 * 
	 */
	protected class SubmitTask extends AsyncTask<String, Void, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestSubmit(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showSubmitResult(result);
		}

		/**
		 * In the plain form the "Y"/"N" flag is sent as is, the reason and proxy content are
		 * URL-encoded but not encrypted, and the request also carries pwd, validate and device
		 * details. The keyed form encrypts an empty string in the second slot, then sends start
		 * date, end date, start time, end time (params 0, 2, 1, 3), then params 4 to 7, with no
		 * pwd or validate.
		 */
		protected CommonResult requestSubmit(String... params) {
			String url = null;
			if (keyUrl == null) {
				url = String.format(
						(new UrlConfig()).submitDaysOffUrl,
						URLEncoder.encode(AppUtil.encrypt(getSysUserID())),
						URLEncoder.encode(AppUtil.encrypt(params[0])),
						URLEncoder.encode(AppUtil.encrypt(params[1])),
						URLEncoder.encode(AppUtil.encrypt(params[2])),
						URLEncoder.encode(AppUtil.encrypt(params[3])),
						params[4],
						URLEncoder.encode(AppUtil.encrypt(params[5])),
						URLEncoder.encode(params[6]),
						URLEncoder.encode(params[7]),
						"1",
						URLEncoder.encode(AppUtil.getEncryptedImei(AtyMODaysOff.this)),
						URLEncoder.encode(AppUtil.encrypt(pwd)),

						"Android",
						URLEncoder.encode(AppUtil.getEncryptedAppVersion(AtyMODaysOff.this)),
						URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
						URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
						URLEncoder.encode(AppUtil.getEncryptedEmpty(AtyMODaysOff.this)),
						URLEncoder.encode(AppUtil.encrypt(validate)));
			} else {
				url = keyUrl.getGetUrl()
						+ String.format(
								(new UrlConfig()).submitDaysOffSecureUrl,
								URLEncoder.encode(AppUtil.encryptWithKey(
										getSysUserID(), keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey("",
										keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[0], keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[2], keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[1], keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[3], keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[4], keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[5], keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[6], keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[7], keyUrl.getKey())));

			}

			return (new ResultParser()).parseSubmitTiaoXiuForm(url);
		}

		/**
		 * On isOk "1" a success hint is shown and the form is cleared. On "5" a logout dialog
		 * appears, and confirming finishes every activity the app tracks. Any other code shows the
		 * server message, and a null result shows the generic server error.
		 */
		protected void showSubmitResult(CommonResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// 解析返回结果，判断是否成功
				if (result.getIsOk().equals("1")) {
					tv_hint.setVisibility(View.VISIBLE);
					tv_hint.setText("提交成功");
					clearData();
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyMODaysOff.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else {
					AppUtil.showToast(AtyMODaysOff.this, result.getMsg());
				}
			} else {
				ToastUtils.show(AtyMODaysOff.this,
						getString(R.string.server_error));
			}
		}

	}

	/**
	 * 根据申请起始时间获取申请时长
	 * 
	 */
	protected class DaysOffTimeTask extends AsyncTask<String, Void, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestDaysOffTime(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showDaysOffTime(result);
		}

		/**
		 * The keyed form sends the values in the order start date, end date, start time, end time,
		 * while the plain form keeps the argument order and adds the IMEI.
		 */
		protected CommonResult requestDaysOffTime(String... params) {
			String url = null;
			if (keyUrl == null) {
				url = String.format(
						(new UrlConfig()).daysOffTimeUrl,
						URLEncoder.encode(AppUtil.encrypt(getSysUserID())),
						URLEncoder.encode(AppUtil.encrypt(params[0])),
						URLEncoder.encode(AppUtil.encrypt(params[1])),
						URLEncoder.encode(AppUtil.encrypt(params[2])),
						URLEncoder.encode(AppUtil.encrypt(params[3])),
						URLEncoder.encode(AppUtil.getEncryptedImei(AtyMODaysOff.this)));
			} else {
				url = keyUrl.getGetUrl()
						+ String.format(
								(new UrlConfig()).daysOffTimeSecureUrl,
								URLEncoder.encode(AppUtil.encryptWithKey(
										getSysUserID(), keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[0], keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[2], keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[1], keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[3], keyUrl.getKey())));
			}

			return (new ResultParser()).parseApplyTxHours(url);
		}

		/**
		 * The server returns the request's length in the message field, which goes into
		 * tv_days_off_time on isOk "1"; otherwise the message is shown as a toast.
		 */
		protected void showDaysOffTime(CommonResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// 解析返回结果，判断是否成功
				if (result.getIsOk().equals("1")) {
					tv_days_off_time.setText(result.getMsg());
				} else {
					AppUtil.showToast(AtyMODaysOff.this, result.getMsg());
				}
			} else {
				ToastUtils.show(AtyMODaysOff.this,
						getString(R.string.server_error));
			}
		}

	}

	/**
	 * 查询系统调休时长
	 * 
	 */
	protected class SysDaysOffTask extends
			AsyncTask<String, Void, SysDaysOffResult> {

		@Override
		protected SysDaysOffResult doInBackground(String... params) {
			return requestSysDaysOff(params);
		}

		@Override
		protected void onPostExecute(SysDaysOffResult result) {
			showSysDaysOff(result);
		}

		/**
		 * Arguments are start date then end date, sent with the user id in either URL form.
		 */
		protected SysDaysOffResult requestSysDaysOff(String... params) {
			String url = null;
			if (keyUrl == null) {
				url = String.format(
						(new UrlConfig()).sysDaysOffUrl,
						URLEncoder.encode(AppUtil.encrypt(getSysUserID())),
						URLEncoder.encode(AppUtil.encrypt(params[0])),
						URLEncoder.encode(AppUtil.encrypt(params[1])),
						URLEncoder.encode(AppUtil.getEncryptedImei(AtyMODaysOff.this)));
			} else {
				url = keyUrl.getGetUrl()
						+ String.format(
								(new UrlConfig()).sysDaysOffSecureUrl,
								URLEncoder.encode(AppUtil.encryptWithKey(
										getSysUserID(), keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[0], keyUrl.getKey())),
								URLEncoder.encode(AppUtil.encryptWithKey(
										params[1], keyUrl.getKey())));

			}

			return (new ResultParser()).parseSysDaysOff(url);
		}

		/**
		 * On isOk "1" the available hours fill tv_can_rest, which changes the branch getSysDaysOff
		 * takes on later date changes. isOk "5" leads to the same logout dialog as submit.
		 */
		protected void showSysDaysOff(SysDaysOffResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// 解析返回结果，判断是否成功
				if (result.getIsOk().equals("1")) {
					tv_can_rest.setText(result.getSysHours());
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyMODaysOff.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else {
					AppUtil.showToast(AtyMODaysOff.this, result.getMsg());
				}
			} else {
				ToastUtils.show(AtyMODaysOff.this,
						getString(R.string.server_error));
			}
		}

	}

	/**
	 * 获取班别起止时间
	 */
	protected class WorkTypeTask extends
			AsyncTask<String, Void, AbnormalWorkTypeInfo> {

		@Override
		protected AbnormalWorkTypeInfo doInBackground(String... params) {
			return requestWorkType(params);
		}

		@Override
		protected void onPostExecute(AbnormalWorkTypeInfo result) {
			applyWorkType(result);
		}

		protected AbnormalWorkTypeInfo requestWorkType(String... params) {
			// params[0] is the complete URL built by initData, so no URL is built here.
			return (new ResultParser()).parseAbnormalWorkType(params[0]);
		}

		/**
		 * On isOk "1" the start time is set, then the end time, both through setData. The first
		 * call finds the end time empty and requests nothing; the second finds all four fields set
		 * and starts DaysOffTimeTask. "0" and "2" show the message, other codes do nothing, and
		 * null shows the server error.
		 */
		protected void applyWorkType(AbnormalWorkTypeInfo workTypeInfo) {
			if (workTypeInfo != null) {
				if (TextUtils.equals("1", workTypeInfo.getIsOk())) {
					setData(R.id.tv_start_time,
							workTypeInfo.getStartTimeF());
					setData(R.id.tv_end_time, workTypeInfo.getEndTimeS());
				} else if (TextUtils.equals("0", workTypeInfo.getIsOk())) {
					// 失败
					ToastUtils.show(AtyMODaysOff.this, workTypeInfo.getMsg());
				} else if (TextUtils.equals("2", workTypeInfo.getIsOk())) {
					ToastUtils.show(AtyMODaysOff.this, workTypeInfo.getMsg());
				}
			} else {
				ToastUtils
						.show(AtyMODaysOff.this, getResources().getString(
								R.string.server_error));
			}

		}
	}

	/**
	 * Only the checked state opens the dialog, prefilled with the last confirmed proxy values, the
	 * user id and keyUrl. Confirming stores the choice, and cancelling unchecks the box.
	 */
	protected class ProxyCheckListener implements
			android.widget.CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				ProxyInputDialog proxyInputDialog = new ProxyInputDialog(
						AtyMODaysOff.this, proxyNo, proxyContent,
						getSysUserID(), keyUrl);
				proxyInputDialog.setListeners(new ProxyInputDialog.ConfirmListener() {

					@Override
					public void onConfirm(String no, String content) {
						setProxyInfo(no, content);
					}
				}, new ProxyInputDialog.CancelListener() {

					@Override
					public void onCancel() {
						cancelChecked();
					}
				});
				proxyInputDialog.show();
			}
		}
	}

	/**
	 * 加载悬浮模块信息
	 */
	class SuspendInfoTask extends
			AsyncTask<String, Void, SuspendBean> {

		@Override
		protected SuspendBean doInBackground(String... params) {
			return fetchSuspend(params);
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			onLoadCancelled(result);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			showSuspend(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected SuspendBean fetchSuspend(String... params) {
			// An empty URL gives null, which showSuspend ignores.
			String url = params[0];
			if (TextUtils.isEmpty(url))
				return null;
			return (new ResultParser()).parseMoreList3(url);
		}

		protected void showSuspend(SuspendBean bean) {
			// Nothing changes unless isOk is "1" and isShow is "Y". An icon URL takes precedence
			// over the text name. Both views get a 25-pixel right margin on their existing layout
			// params. listSuspend is set only for a non-empty list, so otherwise the TabList popup
			// never opens.
			super.onPostExecute(bean);
			if (bean != null) {
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					AtyMODaysOff.this.bean = bean;
					// 是否开启悬浮模块
					if (bean.getIsShow().equals("Y")) {
						showType = bean.getShowType();
						isShow = true;
						// 悬浮模块的内容是图片还是文字
						if (!TextUtils.isEmpty(bean.getIconName())) {
							img_suspend.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(
									bean.getIconName(), img_suspend, options);
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend
									.getLayoutParams();
							params.rightMargin = 25;

						} else {
							if (!TextUtils.isEmpty(bean.getName())) {
								tv_name_suspend.setVisibility(View.VISIBLE);
								tv_name_suspend.setText(bean.getName());
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend
										.getLayoutParams();
								params.rightMargin = 25;
							}

						}

						if (bean.getList() != null && bean.getList().size() > 0) {
							listSuspend = bean.getList();
						}
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Called with the result when the task is cancelled; it does nothing, so a cancelled load
		 * leaves the floating module hidden.
		 */
		protected void onLoadCancelled(SuspendBean result) {
		}

	}

}
