/*
 * Runs the first step of a leave application: it loads the leave categories, lets the user pick a
 * main type and, where one exists, a subtype, then asks the server to validate the choice before
 * opening AtyVacateSubmit. On creation it posts an agreement query. A pending agreement must be
 * confirmed and logged through saveLog before LeaveInfoTask loads the categories, and declining it
 * finishes the screen. The loaded lists and the current selection live in fields shared by the
 * selection dialog, btnList2AliveOrNot and CheckLeaveTask, and the button tags change from 1 to 2
 * once categories are in, which unlocks the buttons. Separately, SuspendInfoTask fetches a
 * floating entry whose tap opens a menu popup, a web page or an activity.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.Agreement;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetLeaveInfoResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.bean.TLeaveMainType;
import com.zentaria.iportal.bean.VacateBigType;
import com.zentaria.iportal.bean.VacateSmallType;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.AgreementDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyVacateType extends AtyBase implements OnClickListener {

	/**
	 * Tags start at 1 and become 2 in btnList2AliveOrNot; onClick reads only vacate_btn_list1's
	 * tag to tell whether categories have loaded.
	 */
	private Button vacate_btn_list1, vacate_btn_list2, vacate_btn_down,
			btn_back;
	/**
	 * Codes of the chosen main type and subtype, encrypted into the check URL and passed on as
	 * bigType and smlType; the subtype code becomes "" when the main type has no subtypes.
	 */
	private String leaveMainReasonId1 = "", leaveMainReasonId2 = "";

	List<VacateBigType> vbtList; // 请假大类目集合
	List<VacateSmallType> vstList; // 请假所有小类目集合
	/**
	 * Subtypes whose parent code equals leaveMainReasonId1, rebuilt on every main-type change and
	 * left null when none match.
	 */
	List<VacateSmallType> vbtIncludeVst; // 包含小类的请假大类目集合

	/**
	 * Replaced by the chosen subtype's unit, or by the main type's unit when it has no subtypes,
	 * and forwarded as "unit".
	 */
	private String unit = "小时"; // 请假单位 ,此请假单位是指小类的请假单位
	private TextView vacate_textView_explain;
	private TextView vacate_textView_type;

	private ProgressDialog progressDialog;

	private String factoryId = "";

	/**
	 * Set just before a selection dialog opens so dispatcherChoiceItem knows whether the picked
	 * item is a main type (11) or a subtype (12).
	 */
	public int currentTaskId = 0;
	public final int req_maintype11 = 11;
	public final int req_maintype12 = 12;

	private List<TLeaveMainType> queryTLeaveMainType;
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	private TextView title;
	/**
	 * These four are filled by SuspendInfoTask only when the server answers isOk "1" and isShow
	 * "Y"; until then toClass does nothing.
	 */
	private boolean isShow=false;
	private String showType="";
	private SuspendBean bean=new SuspendBean();
	private List<SuspendMenuBean> list;
	private DisplayImageOptions options;
	/**
	 * The "VALUE" extra this screen was started with, forwarded unchanged to AtyVacateSubmit.
	 */
	private String defaultDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_vacate_form);
		
		// A missing extra becomes "" so the value put into the next bundle is never null.
		defaultDate=getIntent().getStringExtra("VALUE")==null?"":getIntent().getStringExtra("VALUE");
		app=App.getInstance();
		app.addActivity(this);
		initView();
		
		// Starts the agreement, log and category chain; initDataMore below runs independently of
		// it.
		getAgreement();
		
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.life_default_bg) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading(true) // default设置图片在加载前是否重置、复位
				.cacheOnDisk(true) // default设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY) // default设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565) // default设置图片的解码类型//
				.considerExifParams(true) // default设置图片可以包含一些可识别的参数（2.3的照相机），做一些处理
				.displayer(new FadeInBitmapDisplayer(300)) // 淡入
				.build();
		// options is assigned before this request starts, so applySuspendBean can use it to
		// display the icon.
		initDataMore();
	}

	public void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		vacate_btn_list1 = (Button) this
				.findViewById(R.id.vacate_btn_list1);
		vacate_btn_list2 = (Button) this
				.findViewById(R.id.vacate_btn_list2);
		vacate_btn_down = (Button) this.findViewById(R.id.vacate_btn_down);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		vacate_textView_explain = (TextView) this
				.findViewById(R.id.vacate_textView_explain);
		vacate_textView_type = (TextView) this
				.findViewById(R.id.vacate_textView_type);
		
		title = (TextView) this.findViewById(skin.support.R.id.title);
		title.setText("请假申请");

		vacate_btn_list1.setOnClickListener(this);
		// Tag 1 means "not loaded": clicks show no_user_info until btnList2AliveOrNot sets the
		// tags to 2.
		vacate_btn_list1.setTag(1);
		vacate_btn_list2.setOnClickListener(this);
		vacate_btn_list2.setTag(1);
		vacate_btn_down.setOnClickListener(this);
		vacate_btn_down.setTag(1);
		btn_back.setOnClickListener(this);
		queryTLeaveMainType = new ArrayList<TLeaveMainType>();
	}
	
	/**
	 * Asks the server for a pending LeaveKnow agreement. The category load is started only from
	 * here or from saveLog, so an error or failure leaves the buttons locked at tag 1.
	 */
	private void getAgreement() {
		RestClient.builder()
				.param("Func", "Agreement-GetAgreement")
				.param("AccountId", AppPrefs.uid(this))
				.param("Type", "LeaveKnow")
				.success(new StringCallback() {
					@Override
					public void onSuccess(String result) {
						final Agreement agreement = JSON.parseObject(AppUtil.getResultField(result), Agreement.class);
						// isOk "1" is success; a non-empty list means the user must accept its
						// first agreement, an empty list skips straight to loading categories.
						if (TextUtils.equals(agreement.getIsOk(), "1")) {
							if(agreement.getList()!=null&&agreement.getList().size()>0){
								AgreementDialog dialog = new AgreementDialog(AtyVacateType.this, agreement.getList().get(0));
								dialog.setListener(new AgreementDialog.AgreementListener() {
									@Override
									public void onConfirm() {
										// Accepting logs the agreement id; categories load only
										// after that log succeeds.
										saveLog(agreement.getList().get(0).getId());
									}

									@Override
									public void onCancel() {
										// Declining closes the screen, so no leave can be started
										// without acceptance.
										finish();
									}
								});
								dialog.show();
							}else{
								initDataOnline();
							}
						} else {
							ToastUtils.show(AtyVacateType.this, agreement.getMsg());
						}
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(AtyVacateType.this, TextUtils.isEmpty(msg) ? getString(R.string.server_error) : msg);
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(AtyVacateType.this, getString(R.string.internet_error));
					}
				}).build().post();
	}

	/**
	 * Records acceptance of agreement id for the current user; only an isOk "1" answer goes on to
	 * initDataOnline, and every other outcome just shows a toast.
	 */
	private void saveLog(String id) {
		RestClient.builder()
				.param("Func", "Agreement-SaveLog")
				.param("Phone", app.getUserId())
				.param("Type", "LeaveKnow")
				.param("Ids", id)
				.success(new StringCallback() {
					@Override
					public void onSuccess(String result) {
						CommonResult r = JSON.parseObject(AppUtil.getResultField(result), CommonResult.class);
						if (TextUtils.equals(r.getIsOk(), "1")) {
							initDataOnline();
						} else {
							ToastUtils.show(AtyVacateType.this, r.getMsg());
						}
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(AtyVacateType.this, TextUtils.isEmpty(msg) ? getString(R.string.server_error) : msg);
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(AtyVacateType.this, getString(R.string.internet_error));
					}
				}).build().post();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters from App after the default back handling; the back button routes here too,
		// so both paths unregister.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		case R.id.vacate_btn_down:
			// Only list1's tag is checked; btnList2AliveOrNot sets all three tags together.
			if (vacate_btn_list1.getTag().equals(2)) {
				initData();
			} else {
				ToastUtils
						.show(AtyVacateType.this,
								getResources()
										.getString(R.string.no_user_info));
			}
			break;
		case R.id.vacate_btn_list1:
			if (vacate_btn_list1.getTag().equals(2)) {
				currentTaskId = req_maintype11;
				// Offers all main types.
				showDialog(vbtList);
			} else {
				ToastUtils
						.show(AtyVacateType.this,
								getResources()
										.getString(R.string.no_user_info));
			}
			break;
		case R.id.vacate_btn_list2:
			if (vacate_btn_list1.getTag().equals(2)) {
				currentTaskId = req_maintype12;
				// Offers only the subtypes of the current main type; this button is visible only
				// when that list is non-null.
				showDialog(vbtIncludeVst);
			} else {
				ToastUtils
						.show(AtyVacateType.this,
								getResources()
										.getString(R.string.no_user_info));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Both lists are passed through a raw List so one dialog serves main types and subtypes; the
	 * picked item goes to dispatcherChoiceItem.
	 */
	private void showDialog(Object data) {
		List datas = (List) data;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, datas);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object data) {
				dispatcherChoiceItem(data);
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Applies the picked item according to currentTaskId; the instanceof checks ignore an item of
	 * the other kind.
	 */
	private void dispatcherChoiceItem(Object data) {
		Logger2.debug(this.getClass(), "currentTaskId -->> " + currentTaskId);
		switch (currentTaskId) {
		case req_maintype11:
			if (data instanceof VacateBigType) {
				VacateBigType vbType = (VacateBigType) data;
				vacate_btn_list1.setText(vbType.getParentHltName());
				// Newlines are turned into <br/> because Html.fromHtml treats plain line breaks as
				// spaces.
				vacate_textView_explain.setText(Html.fromHtml(vbType
						.getHltComment().replaceAll("\n", "<br/>")));
				// The code must be stored before btnList2AliveOrNot runs, since that method
				// filters subtypes by this field rather than by its argument.
				leaveMainReasonId1 = vbType.getParentHltCode();
				btnList2AliveOrNot(vbType);
			}
			break;
		case req_maintype12:
			if (data instanceof VacateSmallType) {
				VacateSmallType vsType = (VacateSmallType) data;
				leaveMainReasonId2 = vsType.getChildHltCode();
				vacate_btn_list2.setText(vsType.getChildHltName());
				// The subtype's unit replaces the one taken from the main type.
				unit = vsType.getLeave_unit();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the validation URL and runs CheckLeaveTask. Without keyUrl each value goes through
	 * AppUtil.encrypt and fills checkLeaveUrl along with the encrypted IMEI. With keyUrl, values
	 * are encrypted with its key and checkLeaveKeyPath (three values, no IMEI) is appended to its
	 * base URL. Every encrypted value is percent-encoded before it is placed in the URL.
	 */
	public void initData() {
		String url="";
		String employeeId=getSysUserID();
		if(keyUrl==null){
			UrlConfig urlConfig = new UrlConfig();
			employeeId=URLEncoder.encode(AppUtil.encrypt(employeeId));
			String url1 = URLEncoder.encode(AppUtil.encrypt(leaveMainReasonId1));
			String url2 = URLEncoder.encode(AppUtil.encrypt(leaveMainReasonId2));
			String imei=URLEncoder.encode(AppUtil.getEncryptedImei(this));
			url = String.format(urlConfig.checkLeaveUrl, employeeId, url1, url2, imei);
		}else{
			UrlConfig urlConfig = new UrlConfig();
			employeeId=URLEncoder.encode(AppUtil.encryptWithKey(employeeId, keyUrl.getKey()));
			String url1 = URLEncoder.encode(AppUtil.encryptWithKey(leaveMainReasonId1, keyUrl.getKey()));
			String url2 = URLEncoder.encode(AppUtil.encryptWithKey(leaveMainReasonId2, keyUrl.getKey()));
			url = keyUrl.getGetUrl()
					+String.format(urlConfig.checkLeaveKeyPath, employeeId, url1, url2);
		}
		if (getNetworkstate()) {
			new CheckLeaveTask().execute(url);
		} else {
			NetworkErrorDialog dialog2 = new NetworkErrorDialog(AtyVacateType.this);
			dialog2.show();
		}
	}
	
	/**
	 * Builds the category URL from the encrypted user id in the same two modes as initData;
	 * without a network it does nothing and shows no dialog.
	 */
	private void initDataOnline(){
		String url = "";
		if(keyUrl==null){
			UrlConfig urlConfig = new UrlConfig();
			String s = AppUtil.encrypt(app.getUserId());
			url = String.format(urlConfig.leaveInfoUrl, URLEncoder.encode(s));
		}else{
			UrlConfig urlConfig = new UrlConfig();
			String s = AppUtil.encryptWithKey(app.getUserId(), keyUrl.getKey());
			url = keyUrl.getGetUrl() + String.format(urlConfig.leaveInfoKeyPath, URLEncoder.encode(s));
		}
		if(getNetworkstate()){
			new LeaveInfoTask().execute(url);
		}
	}

	/**
	 * Loads the category lists in the background and applies them on the UI thread, with a
	 * countdown that gives up after ten minutes.
	 */
	private class LeaveInfoTask extends AsyncTask<String, String, GetLeaveInfoResult> {

		GetLeaveInfoResult leaveInfo = null;
		LeaveTimeoutTimer timeoutTimer;

		@Override
		protected GetLeaveInfoResult doInBackground(String... params) {
			return fetchLeaveInfo(params);
		}

		/**
		 * ResultParser receives the URL itself, so the request and the parsing both run on the
		 * worker thread.
		 */
		protected GetLeaveInfoResult fetchLeaveInfo(String... params) {
			ResultParser parser = new ResultParser();
			leaveInfo = parser.parseLeaveInfo(params[0]);
			return leaveInfo;
		}

		@Override
		protected void onPostExecute(GetLeaveInfoResult result) {
			applyLeaveInfo(result);
		}

		/**
		 * Stops the timer, then selects the first main type by default. vstList is assigned before
		 * btnList2AliveOrNot because that method iterates it. A null result or an empty list
		 * leaves the tags at 1, so the buttons stay locked.
		 */
		protected void applyLeaveInfo(GetLeaveInfoResult result) {
			super.onPostExecute(result);
			if (progressDialog != null & progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			timeoutTimer.cancel();
			if (result != null) {
				vbtList = result.getVbtList();
				if (!CollectionUtils.isEmpty(vbtList)) {

					vacate_btn_list1.setText(vbtList.get(0).getParentHltName());

					vstList = result.getVstList();
					leaveMainReasonId1 = vbtList.get(0).getParentHltCode();

					btnList2AliveOrNot(vbtList.get(0));

				}
			}
		}

		@Override
		protected void onPreExecute() {
			// 线程开始时调用，在改方法中可以实现一些准备工作
			progressDialog = new ProgressDialog(AtyVacateType.this,3);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			if (!AppUtil.isActivityDestroyed(AtyVacateType.this)) {
			}

			// 10 * 60 * 1000 = 600000 ms, or ten minutes; the one-second ticks only write debug
			// logs.
			timeoutTimer = new LeaveTimeoutTimer(10 * 60 * 1000, 1000);

			timeoutTimer.start();
		}

		/**
		 * On expiry it closes the dialog, shows internet_error and cancels without interrupting
		 * the worker. LeaveInfoTask does not override onCancelled(Result), so a result that
		 * arrives later is not applied.
		 */
		class LeaveTimeoutTimer extends CountDownTimer {

			public LeaveTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtils.show(AtyVacateType.this,
						getString(R.string.internet_error), 0);
				LeaveInfoTask.this.cancel(false);

			}
		}

	}

	/**
	 * Rebuilds the subtype list for leaveMainReasonId1 and picks its first entry. Example: with
	 * main code "A" and subtypes whose parents are "A", "B", "A", the two "A" entries are kept and
	 * the first sets the subtype code, button text and unit. With no match the subtype row is
	 * hidden, the code is cleared and the unit comes from the main type. vstList must be non-null.
	 * The final tag change unlocks the buttons.
	 */
	private void btnList2AliveOrNot(VacateBigType vbType) {
		vbtIncludeVst = null;
		for (int i = 0; i < vstList.size(); i++) {
			if (vstList.get(i).getParentHltCode().equals(leaveMainReasonId1)) {

				if (vbtIncludeVst == null) {
					vbtIncludeVst = new ArrayList<VacateSmallType>();
				}

				vbtIncludeVst.add(vstList.get(i));

			}
		}
		vacate_textView_explain.setText(Html.fromHtml(vbType.getHltComment()
				.replaceAll("\n", "<br/>")));

		if (vbtIncludeVst == null)
		{
			leaveMainReasonId2 = "";
			vacate_textView_type.setVisibility(View.GONE);
			vacate_btn_list2.setVisibility(View.GONE);
			unit = vbType.getLeave_unit();
		} else {
			vacate_textView_type.setVisibility(View.VISIBLE);
			vacate_btn_list2.setVisibility(View.VISIBLE);
			vacate_btn_list2.setText(vbtIncludeVst.get(0).getChildHltName());

			leaveMainReasonId2 = vbtIncludeVst.get(0).getChildHltCode();

			unit = vbtIncludeVst.get(0).getLeave_unit();
		}

		vacate_btn_list1.setTag(2);
		vacate_btn_list2.setTag(2);
		vacate_btn_down.setTag(2);
	}

	/**
	 * Asks the server whether the current selection may be used, then opens AtyVacateSubmit,
	 * forces a logout or shows the server message.
	 */
	class CheckLeaveTask extends AsyncTask<String, String, CommonResult> {

		CheckTimeoutTimer timeoutTimer;

		@Override
		protected CommonResult doInBackground(String... params) {
			return checkLeaveInfo(params);
		}

		/**
		 * Returns null when the URL is empty or the network is down; the result handlers treat
		 * null as a server error.
		 */
		protected CommonResult checkLeaveInfo(String... params) {
			String url = params[0];

			CommonResult commonResult = null;

			if (!TextUtils.isEmpty(url)) {

				ResultParser parser = new ResultParser();

				if (getNetworkstate()) {
					commonResult = parser.getCommonResult(url,
							"CheckLeaveInfoResult");
				}

			}

			return commonResult;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			applyCheckResult(result);
		}

		/**
		 * Stops the timer and branches on isOk: "1" opens the submit screen, "5" offers a logout,
		 * any other value shows the server message.
		 */
		protected void applyCheckResult(CommonResult result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			timeoutTimer.cancel();

			if(result!=null){
				if (TextUtils.equals(result.getIsOk(), "1")) {
					Intent intent = new Intent(AtyVacateType.this,
							AtyVacateSubmit.class);
					Bundle bundle = new Bundle();
					bundle.putString("bigType", leaveMainReasonId1); // 大类的CODE
					bundle.putString("smlType", leaveMainReasonId2); // 小类的CODE
					bundle.putString("unit", unit);
					bundle.putSerializable("KEY_URL",keyUrl);
					bundle.putString("VALUE",defaultDate);
					intent.putExtra("type", bundle);
					// This path always sends "0", whereas the post-timeout path takes the value
					// from itemInfo.
					intent.putExtra("IsValidClk", "0");
					startActivity(intent);
				} else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyVacateType.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming closes every activity registered with App; cancelling
							// leaves the user on this screen.
							app.finishAllActivities();
						}
						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else {
					ToastUtils.show(AtyVacateType.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			}else{
				ToastUtils.show(AtyVacateType.this, getString(R.string.server_error),
						0);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(AtyVacateType.this,3);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			// Same ten-minute limit as LeaveInfoTask.
			timeoutTimer = new CheckTimeoutTimer(10 * 60 * 1000, 1000);

			timeoutTimer.start();

		}

		class CheckTimeoutTimer extends CountDownTimer {

			public CheckTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				boolean isShowing = progressDialog.isShowing();

				if (progressDialog != null & isShowing) {
					progressDialog.dismiss();
				}
				ToastUtils.show(AtyVacateType.this,
						getString(R.string.internet_error), 0);

				// cancel(false) lets the worker finish; AsyncTask then delivers its result to
				// onCancelled(CommonResult) instead of onPostExecute, and a late answer is still
				// acted on after this toast.
				CheckLeaveTask.this.cancel(false);

			}
		}

		/**
		 * Handles a result that arrived after the timeout like applyCheckResult, except that
		 * IsValidClk comes from itemInfo.
		 */
		protected void onCancelledCheckResult(CommonResult result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			timeoutTimer.cancel();
			if(result!=null){
				if (TextUtils.equals(result.getIsOk(), "1")) {
					Intent intent = new Intent(AtyVacateType.this,
							AtyVacateSubmit.class);
					Bundle bundle = new Bundle();
					bundle.putString("bigType", leaveMainReasonId1); // 大类的CODE
					bundle.putString("smlType", leaveMainReasonId2); // 小类的CODE
					bundle.putString("unit", unit);
					bundle.putSerializable("KEY_URL",keyUrl);
					bundle.putString("VALUE",defaultDate);
					intent.putExtra("type", bundle);
					intent.putExtra("IsValidClk", itemInfo.getIsValidClk() + "");
					startActivity(intent);
				} else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyVacateType.this, result.getMsg());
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
					ToastUtils.show(AtyVacateType.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			}else{
				ToastUtils.show(AtyVacateType.this,
						getString(R.string.server_error), 0);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(CommonResult result) {
			onCancelledCheckResult(result);
		}

	}

	@Override
	public void onmygc() {
	}

	/**
	 * Acts on a tap of the floating entry: "TabList" opens a menu popup under the visible entry
	 * view, while "ToInfo" opens a web page for link type "W" or a native activity for "N".
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			if(showType.equals("TabList")){
				if(list!=null&&list.size()>0){
					SuspendMenuPopup suspendMenuPopup = new SuspendMenuPopup(this);
					suspendMenuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						
						@Override
						public void onMenuClick(int index) {
							
						}
						
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					if(img_suspend.getVisibility()==View.VISIBLE){
						// applySuspendBean makes the icon visible in preference to the label, so
						// the icon is checked first as the anchor.
						suspendMenuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, 80);
					}else if(tv_name_suspend.getVisibility()==View.VISIBLE){
						suspendMenuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, 80);
					}
				}
			}else if(showType.equals("ToInfo")){
				if(bean.getLinkType().equals("W")){
					Intent intent = new Intent(AtyVacateType.this, AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(bean.getName());
					info.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", info);
					startActivity(intent);
				}else if(bean.getLinkType().equals("N")){
					if(bean.getAndroidClassName()!=null){
						// The target activity and menu id come from the server bean; when it has
						// no class, the tap does nothing.
						Intent intent = new Intent(AtyVacateType.this, bean.getAndroidClassName());
						GridViewItemInfo info = new GridViewItemInfo();
						info.setFlag(1);
						info.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", info);
						startActivity(intent);
					}
				}
			}
		}
	}
	
	/**
	 * Requests the floating-entry settings with the encrypted IMEI, app version, user id and menu
	 * id. Unlike initData, it always uses suspendInfoUrl whatever keyUrl is, and it shows
	 * NetworkErrorDialog when offline.
	 */
	private void initDataMore()
	{
		UrlConfig urlConfig = new UrlConfig();
		String url = String.format(urlConfig.suspendInfoUrl, 
				URLEncoder.encode(AppUtil.getEncryptedImei(this)),
				URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(AtyVacateType.this)),
				URLEncoder.encode(AppUtil.encrypt(App.getUid())),
        		URLEncoder.encode(AppUtil.encrypt(itemInfo.getMenuID())));
				
		if (getNetworkstate()) {
			new SuspendInfoTask().execute(url);
		}else{
			NetworkErrorDialog dialog2 = new NetworkErrorDialog(AtyVacateType.this);
			dialog2.show();
		}
	}
	
	class SuspendInfoTask extends AsyncTask<String, String, SuspendBean> {

		@Override
		protected SuspendBean doInBackground(String... params) {
			return loadSuspendBean(params);
		}

		protected SuspendBean loadSuspendBean(String... params) {
			SuspendBean bean = null;
			String url = params[0];
			if (!TextUtils.isEmpty(url)) {
				ResultParser parser = new ResultParser();
				bean = parser.parseMoreList3(url);
			}
			return bean;
		}

		@Override
		protected void onCancelled(SuspendBean bean) {
			onCancelledSuspendBean(bean);
		}

		protected void onCancelledSuspendBean(SuspendBean bean) {
		}

		@Override
		protected void onPostExecute(SuspendBean bean) {
			applySuspendBean(bean);
		}

		/**
		 * Stores the bean only when isOk is "1" and shows the entry only when isShow is "Y"; an
		 * icon URL takes precedence over a text name.
		 */
		protected void applySuspendBean(SuspendBean bean) {
			super.onPostExecute(bean);
			if(bean!=null){
				if(TextUtils.equals(bean.getIsOk(), "1")){
					AtyVacateType.this.bean=bean;
					if(bean.getIsShow().equals("Y")){
						showType = bean.getShowType();
						isShow = true;
						if (!TextUtils.isEmpty(bean.getIconName())) {
							img_suspend.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(bean.getIconName(), img_suspend, options);
							RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)img_suspend.getLayoutParams();
							// The margin is changed on the view's existing layout params object.
							params.rightMargin=25;
						} else if(!TextUtils.isEmpty(bean.getName())) {
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(bean.getName());
							RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)tv_name_suspend.getLayoutParams();
							params.rightMargin=25;
						}
						// The menu list is replaced only when it is non-empty, so a "TabList" with
						// no items leaves toClass doing nothing.
						if(bean.getList()!=null&&bean.getList().size()>0){
							list = bean.getList();
						}
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still on screen so its window does not outlive the activity.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
