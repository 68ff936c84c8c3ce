/*
 * Lets the user pick a leave main type and, where one exists, a sub type, checks that choice with
 * the server, and then opens the leave submit screen. onCreate starts three independent loads: the
 * type lists (LeaveInfoTask), an optional workflow notice dialog (loadDialogContent), and an
 * optional corner shortcut (SuspendTask). The selected codes, unit and confirm flag live in fields
 * that the selection callbacks write and CheckLeaveTask reads when it builds the submit Intent.
 * The buttons stay disabled through view tags until the type lists arrive, so nothing can be
 * picked or checked before then.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetLeaveInfoResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.bean.TLeaveMainType;
import com.zentaria.iportal.bean.TLeaveSubType;
import com.zentaria.iportal.bean.VacateBigType;
import com.zentaria.iportal.bean.VacateSmallType;
import com.zentaria.iportal.bean.WorkFlowLeaveMessage;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.dao.PZOfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportal.view.WorkflowDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements NoButtonListener so that the WorkflowDialog opened by loadDialogContent can send the
 * user back out of this screen.
 */
@SuppressLint({ "InlinedApi" })
public class AtyPZVacateType extends AtyBase implements View.OnClickListener, WorkflowDialog.NoButtonListener {
	private Button btn_back;
	private TextView title;

	private Button vacate_btn_list1, vacate_btn_list2;// 大类型选择
	private Button vacate_btn_down;// 确认提交
	private GridViewItemInfo itemInfo;

	// 文本显示：
	private TextView vacate_textView_explain, vacate_textView_type;
	// Codes of the chosen main and sub type; both go into the check URL and the submit Bundle, and
	// the sub code is set to empty when the chosen main type has no sub types.
	private String leaveMainReasonId1 = "",// 大类型
			leaveMainReasonId2 = "";// 小类型
	// Overwritten by btnList2AliveOrNot and by sub type picks, taken from the sub type when one is
	// selected, otherwise from the main type; forwarded as "unit".
	private String unit = "小时";

	private String factoryId = "";
	private List<TLeaveSubType> lists = null;
	// Set in onClick just before a picker opens, so dispatcherChoiceItem1 knows which list the
	// picked item came from.
	public int currentTaskId = 0;

	public final int req_maintype11 = 11;

	public final int req_maintype12 = 12;

	private TextView tv_name_suspend;
	private ImageView img_suspend;
	UrlConfig UrlUtil = new UrlConfig();
	// Becomes true only when SuspendTask gets IsOk "1" and IsShow "Y"; toClass does nothing until
	// then.
	private boolean isShow = false;
	private List<SuspendMenuBean> list;
	private String showType = "";
	private SuspendBean bean = new SuspendBean();
	private DisplayImageOptions options;
	// Date handed in under "VALUE"; it is passed through unchanged to the submit screen under the
	// same key.
	private String defaultDate = "";
	// Confirm flag of the current type, sent to the submit screen as the "IsShow" extra; stays "0"
	// until a type is loaded.
	private String isShowConfirm = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_vacate_form);
		// A missing "VALUE" extra becomes "", so the Bundle built later never gets null here.
		defaultDate = getIntent().getStringExtra("VALUE")==null?"":getIntent().getStringExtra("VALUE");
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initDataOnline();
		loadDialogContent();
		// Has to be assigned before initDataMore, which reads its menu ID to build the shortcut
		// URL, and CheckLeaveTask later reads getIsValidClk from it.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// 配置图片加载及显示选项
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg) // 空图片
				.showImageOnFail(R.drawable.life_default_bg) // 加载失败的图片
				.resetViewBeforeLoading(true) // 加载图片前重置ImageView
				.cacheOnDisk(true) // 加载图片完成后再缓存到磁盘
				.imageScaleType(ImageScaleType.EXACTLY) // 设置图片显示类型
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片格式
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new FadeInBitmapDisplayer(300)) // 设置图片显示方式
				.build();

		// Any exception while building the shortcut URL is caught inside, so the screen still
		// opens without the shortcut.
		initDataMore();
	}

	/* 按钮不可用初始化 */
	public void initView() {

		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		vacate_btn_list1 = (Button) findViewById(R.id.vacate_btn_list1);
		vacate_btn_list2 = (Button) findViewById(R.id.vacate_btn_list2);
		vacate_btn_down = (Button) findViewById(R.id.vacate_btn_down);
		btn_back = (Button) findViewById(R.id.btn_back);
		vacate_textView_explain = (TextView) findViewById(R.id.vacate_textView_explain);
		vacate_textView_type = (TextView) findViewById(R.id.vacate_textView_type);
		
		title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("请假申请");

		// 按钮监听注册
		vacate_btn_down.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		vacate_btn_list1.setOnClickListener(this);
		vacate_btn_list2.setOnClickListener(this);

		// 功能=1 为按钮不可用状态，即都不能点击
		vacate_btn_list1.setTag(1);
		vacate_btn_list2.setTag(1);
		vacate_btn_down.setTag(1);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
			// Tag 2 is set only by btnList2AliveOrNot, that is, once the type lists have loaded;
			// before that a tap just shows a toast.
			if (vacate_btn_down.getTag().equals(2)) {
				initData();
			} else {
				ToastUtils.showToast(this, this.getResources().getString(R.string.no_user_info));
			}
			break;
		case R.id.vacate_btn_list1: {
			if (vacate_btn_list1.getTag().equals(2)) {// 可用状态
				// The task ID has to be set before the dialog opens, because the selection
				// callback branches on it.
				currentTaskId = req_maintype11;
				showDialog1(vbtList);
			} else {// 不可用
				ToastUtils.showToast(this, this.getResources().getString(R.string.no_user_info));
			}
			break;
		}
		case R.id.vacate_btn_list2: {
			if (vacate_btn_list1.getTag().equals(2)) {
				currentTaskId = req_maintype12;
				showDialog1(vbtIncludeVst);
			} else {
				ToastUtils.showToast(this, this.getResources().getString(R.string.no_user_info));
			}
			break;
		}

		default:
			break;
		}

	}

	// Opens a LeaveSimpleDialog over the given list, which is cast to a raw List, and sends the
	// picked item to dispatcherChoiceItem1.
	private void showDialog1(Object vbtList) {

		LeaveSimpleDialog dialog = new LeaveSimpleDialog(AtyPZVacateType.this, (List) vbtList);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object selectedObj) {
				dispatcherChoiceItem1(selectedObj);
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	// Main types from the leave info response; filled only when that response has IsOk "1".
	List<VacateBigType> vbtList;

	// A main type pick (task 11) stores its code and then rebuilds the sub list through
	// btnList2AliveOrNot; a sub type pick (task 12) takes over code, unit and confirm flag. An
	// item of the wrong class for the current task is ignored.
	private void dispatcherChoiceItem1(Object selectedObj) {
		Logger2.debug(this.getClass(), "currentTaskId -->> " + currentTaskId);
		switch (currentTaskId) {
		case req_maintype11:
			if (selectedObj instanceof VacateBigType) {
				VacateBigType e = ((VacateBigType) selectedObj);
				vacate_btn_list1.setText(e.getParentHltName());
				vacate_textView_explain.setText(e.getHltComment());
				leaveMainReasonId1 = e.getParentHltCode();
				// leaveMainReasonId1 has to be updated before this call, because the sub types are
				// filtered by that field, not by the argument.
				btnList2AliveOrNot(e);
			}
			break;
		
		case req_maintype12:
			if (selectedObj instanceof VacateSmallType) {
				VacateSmallType e = (VacateSmallType) selectedObj;
				leaveMainReasonId2 = e.getChildHltCode();
				vacate_btn_list2.setText(e.getChildHltName());
				// Once a sub type is picked, its unit replaces the one set from the main type.
				unit = e.getLeave_unit();
				isShowConfirm = e.getIsShow();
			}
			break;

		default:
			break;
		}
	}

	// All sub types of every main type; btnList2AliveOrNot filters it by parent code.
	List<VacateSmallType> vstList;

	// Builds the check URL from the system user ID and both type codes, each one encrypted and
	// then URL-encoded, and runs CheckLeaveTask; offline, only a NetworkErrorDialog is shown.
	public void initData() {
		String MenuID = getSysUserID();
		String path = null;
		if (keyUrl == null) {
			// Without a key, the fixed check URL is used and the encrypted device IMEI is added as
			// a fourth value.
			path = String
					.format(new ServiceUrls().checkLeaveTypeUrl, URLEncoder.encode(AppUtil
							.encrypt(MenuID)),URLEncoder.encode(AppUtil
									.encrypt(leaveMainReasonId1)),URLEncoder.encode(AppUtil
											.encrypt(leaveMainReasonId2)),URLEncoder.encode(AppUtil
													.getEncryptedImei(this)));
		} else {
			// With a key, the check action is appended to the key's own base URL and each value is
			// encrypted with that key; no IMEI is sent in this form.
			path = keyUrl
					.getGetUrl()
					+ String.format(new ServiceUrls().checkLeaveTypeAction, URLEncoder.encode(AppUtil
							.encryptWithKey(MenuID, keyUrl.getKey())),URLEncoder.encode(AppUtil
									.encryptWithKey(leaveMainReasonId1, keyUrl.getKey())),URLEncoder.encode(AppUtil
											.encryptWithKey(leaveMainReasonId2, keyUrl.getKey())));
		}
		if (getNetworkstate()) {
			new CheckLeaveTask().execute(path);
		} else {
			NetworkErrorDialog dialog = new NetworkErrorDialog(this);
			dialog.show();
		}
	}

	// Tapping No in the workflow notice dialog acts like the back button and leaves the screen.
	@Override
	public void onClickBtnNo() {
		onBackPressed();
	}

	protected void dispatcherChoiceItem(Object selectedObj) {
		Logger2.debug(getClass(), "currentTaskId -->> " + currentTaskId);
		switch (currentTaskId) {
		case req_maintype11:
			if (selectedObj instanceof TLeaveMainType) {
				TLeaveMainType e = ((TLeaveMainType) selectedObj);
				leaveMainReasonId1 = e.getLMTID();
				vacate_btn_list1.setText(e.getLMTName());
				vacate_textView_explain.setText(Html.fromHtml(e.getLMTDESC().replaceAll("\n", "<br/>")));
				List<TLeaveSubType> subTypes = new PZOfflineDBHelper(this).getLeaveSubTypes(factoryId, leaveMainReasonId1);
				if (subTypes == null) {
					leaveMainReasonId2 = "";
					// GONE, not INVISIBLE, so the hidden row also takes no layout space.
					vacate_textView_type.setVisibility(View.GONE);
					vacate_btn_list2.setVisibility(View.GONE);
					break;
				} else {
					vacate_textView_type.setVisibility(View.VISIBLE);
					vacate_btn_list2.setVisibility(View.VISIBLE);
					vacate_btn_list2.setText(subTypes.get(0).getLSTNAME());
					leaveMainReasonId2 = subTypes.get(0).getLSTID();
				}
			}
			break;
		case req_maintype12:
			if (selectedObj instanceof TLeaveSubType) {
				TLeaveSubType e = (TLeaveSubType) selectedObj;
				leaveMainReasonId2 = e.getLSTID();
				vacate_btn_list2.setText(e.getLSTNAME());
			}
			break;
		default:
			break;
		}
	}

	// Requests the leave types for the current user, building the URL with or without the key as
	// initData does; offline, nothing is sent and the buttons keep tag 1.
	private void initDataOnline() {

		String surl = null;
		if (keyUrl == null) {
			surl = String.format(new UrlConfig().leaveInfoUrl, URLEncoder.encode(AppUtil
					.encrypt(app.getUserId())));
		} else {
			surl = keyUrl.getGetUrl()
					+ String.format(new UrlConfig().leaveInfoKeyUrl,
							URLEncoder.encode(AppUtil.encryptWithKey(
									app.getUserId(), keyUrl.getKey())));
		}
		if (getNetworkstate()) {
			new LeaveInfoTask().execute(surl);
		}
	}

	// Posts the employee number with the HR-WorkflowLeaveMessage function and may show a notice
	// dialog; error and failure callbacks do nothing, so the screen simply goes on without it.
	private void loadDialogContent() {
		RestClient.builder().param("EmpNo", app.getUserId())//
				.param("Func", "HR-WorkflowLeaveMessage")//
				.success(new StringCallback() {
					@Override
					public void onSuccess(String result) {
						WorkFlowLeaveMessage workFlowLeaveMessage = JSON.parseObject(AppUtil.getResultField(result),
								WorkFlowLeaveMessage.class);

						// The dialog appears only when IsOk and IsShow are both "1" and the list
						// is non-empty, and then only the first message is shown.
						if (workFlowLeaveMessage != null) {
							if (workFlowLeaveMessage.getIsOk().equals("1")) {
								if (workFlowLeaveMessage.getIsShow().equals("1")) {
									if (workFlowLeaveMessage.getList().size() > 0) {
										WorkflowDialog dialog = new WorkflowDialog(AtyPZVacateType.this, workFlowLeaveMessage
												.getList().get(0));
										dialog.setCallback(AtyPZVacateType.this);
										dialog.show();
									}
								}
							}
						}
					}
				}) //
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
					}
				}) //
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
					}
				}) //
				.builder() //
				.post();
	}

	// Collects the sub types whose parent code equals leaveMainReasonId1, preselects the first,
	// and sets unit and confirm flag from it; if none match, the sub row is hidden and both values
	// come from the main type. For example, with main code "A" and sub parents "A", "B", "A", two
	// entries remain and the first is preselected. Ends by setting all three buttons to tag 2.
	private void btnList2AliveOrNot(VacateBigType vbt) {
		vbtIncludeVst = null;
		for (int i = 0; i < vstList.size(); i++) {
			// The list stays null, not empty, when nothing matches; the branch below tests for
			// null.
			if (vstList.get(i).getParentHltCode().equals(leaveMainReasonId1)) {
				if (vbtIncludeVst == null) {
					vbtIncludeVst = new ArrayList<VacateSmallType>();
				}
				vbtIncludeVst.add(vstList.get(i));
			}
		}
		vacate_textView_explain.setText(vbt.getHltComment());
		// GONE rather than INVISIBLE, so the hidden sub row also gives up its layout space.
		if (vbtIncludeVst == null) {
			leaveMainReasonId2 = "";
			vacate_textView_type.setVisibility(View.GONE);
			vacate_btn_list2.setVisibility(View.GONE);
			unit = vbt.getLeave_unit();
			isShowConfirm = vbt.getIsShow();
		} else {

			vacate_textView_type.setVisibility(View.VISIBLE);
			vacate_btn_list2.setVisibility(View.VISIBLE);
			vacate_btn_list2.setText(vbtIncludeVst.get(0).getChildHltName());
			leaveMainReasonId2 = vbtIncludeVst.get(0).getChildHltCode();
			unit = vbtIncludeVst.get(0).getLeave_unit();
			isShowConfirm = vbtIncludeVst.get(0).getIsShow();

		}

		// 功能=2 为可用状态，可以点击
		vacate_btn_list1.setTag(2);
		vacate_btn_list2.setTag(2);
		vacate_btn_down.setTag(2);
	}

	// Sub types of the current main type; null when it has none. This is the list the sub type
	// picker shows.
	List<VacateSmallType> vbtIncludeVst;
	

	// Loads both type lists behind a non-cancelable progress dialog and preselects the first main
	// type.
	private class LeaveInfoTask extends AsyncTask<String, Void, GetLeaveInfoResult> {
		private ProgressDialog progressDialog;
		LoadingTimer countDownTimer;
		GetLeaveInfoResult leaveInfo = null;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AtyPZVacateType.this, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// 10 * 60 * 1000 = 600000 ms, that is ten minutes, ticking each second only to log the
			// seconds left.
			countDownTimer = new LoadingTimer(10 * 60 * 1000, 1 * 1000);
			countDownTimer.start();
		}

		@Override
		protected GetLeaveInfoResult doInBackground(String... params) {
			String pathResponse = params[0];
			leaveInfo = new ResultParser().parseLeaveInfo(pathResponse);

			return leaveInfo;
		}

		@Override
		protected void onPostExecute(GetLeaveInfoResult results) {
			super.onPostExecute(results);
			progressDialog.dismiss();
			countDownTimer.cancel();
			if (results != null) {
				// IsOk "1" fills the lists and selects the first main type, "0" shows the server
				// message; any other value leaves the screen unchanged.
				if (results.getIsOk().equals("1")) {
					vbtList = results.getVbtList();
					vacate_btn_list1.setText(vbtList.get(0).getParentHltName());
					vstList = results.getVstList();
					leaveMainReasonId1 = vbtList.get(0).getParentHltCode();
					btnList2AliveOrNot(vbtList.get(0));

				} else if (results.getIsOk().equals("0")) {
					ToastUtils.showToast(AtyPZVacateType.this, results.getMsg());
				}
			} else {
				ToastUtils.showToast(AtyPZVacateType.this, R.string.server_error);
			}
		}

		/**
		 * Watchdog that closes the progress dialog and reports a network error when the ten
		 * minutes run out.
		 */
		class LoadingTimer extends CountDownTimer {

			public LoadingTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtils.showToast(AtyPZVacateType.this, getString(R.string.internet_error), Toast.LENGTH_SHORT);
				// cancel(false) does not interrupt the worker; since this task does not override
				// onCancelled, a result that arrives later is dropped rather than applied.
				LeaveInfoTask.this.cancel(false);
			}

		}
	}

	// Sends the chosen codes for checking behind its own progress dialog and ten minute timer; a
	// result that arrives after the timer cancelled the task still goes to onPostExecute.
	class CheckLeaveTask extends AsyncTask<String, Void, CommonResult> {
		ProgressDialog loadingDialog;
		CheckTimer countdown;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new ProgressDialog(AtyPZVacateType.this, AlertDialog.THEME_HOLO_LIGHT);
			loadingDialog.setMessage("加载中...");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			countdown = new CheckTimer(10 * 60 * 1000, 1 * 1000);
			countdown.start();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			String url = params[0];
			CommonResult result = null;
			if (!TextUtils.isEmpty(url)) {
				ResultParser parser = new ResultParser();
				// The network state is checked again on the worker thread; when offline, the
				// result stays null and a server error toast follows.
				if (getNetworkstate()) {
					result = parser.getCommonResult(url, "CheckLeaveInfoResult");
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			super.onPostExecute(result);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			countdown.cancel();
			if (result != null) {
				// IsOk "1" opens the submit screen, "0" and "2" show the server message, and "5"
				// opens a logout dialog whose confirm closes every activity the App tracks; any
				// other value does nothing.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					Intent i = new Intent(AtyPZVacateType.this, com.zentaria.iportal.aty.AtyVacateSubmit.class);
					Bundle b = new Bundle();
					b.putString("bigType", leaveMainReasonId1);
					b.putString("smlType", leaveMainReasonId2);
					b.putString("unit", unit);
					b.putSerializable("KEY_URL", keyUrl);
					b.putString("VALUE", defaultDate);
					
					i.putExtra("type", b);
					// Sent as a String built by concatenating onto "", whatever type getIsValidClk
					// returns.
					i.putExtra("IsValidClk", ""+itemInfo.getIsValidClk());
					i.putExtra("IsShow", isShowConfirm);
					startActivity(i);
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ToastUtils.showToast(AtyPZVacateType.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.showToast(AtyPZVacateType.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyPZVacateType.this, result.getMsg());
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
				}
			} else {
				ToastUtils.showToast(AtyPZVacateType.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Handles a result that arrives after CheckTimer cancelled the task, as onPostExecute does.
		 */
		@Override
		protected void onCancelled(CommonResult result) {
			onPostExecute(result);
		}

		/**
		 * Same ten minute watchdog as LoadingTimer, but cancelling this task leads into
		 * onCancelled(CommonResult).
		 */
		class CheckTimer extends CountDownTimer {

			public CheckTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.showToast(AtyPZVacateType.this, getString(R.string.internet_error), Toast.LENGTH_SHORT);
				CheckLeaveTask.this.cancel(false);
			}

		}

	}

	// Acts on the shortcut loaded by SuspendTask: "TabList" shows the stored menu in a drop-down
	// under the icon, and "ToInfo" opens a link type "W" in AtyWebView or a link type "N" as a
	// native activity.
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			// Any other show type, or any link type besides "W" and "N", does nothing.
			if (showType.equals("TabList")) {
				if (list != null && list.size() > 0) {
						SuspendMenuPopup menu = new SuspendMenuPopup(this);
						menu.bindProvider(new SuspendMenuPopup.MenuProvider() {

							@Override
							public void onMenuClick(int pos) {

							}

							@Override
							public List<SuspendMenuBean> getMenus() {
								return list;
							}
						});
						menu.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
				}
			} else if (showType.equals("ToInfo")) {
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(bean.getName());
					info.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", info);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(this, bean.getAndroidClassName());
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

	// Builds the shortcut URL from the encrypted IMEI, the app version, the encrypted user ID and
	// the encoded menu ID, then starts SuspendTask.
	private void initDataMore() {
		String surl;

		try {
			surl = String.format(new UrlConfig().suspendUrl, URLEncoder.encode(AppUtil.getEncryptedImei(AtyPZVacateType.this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(AtyPZVacateType.this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			if (getNetworkstate()) {
				new SuspendTask().execute(surl);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Loads the corner shortcut; doInBackground and onPostExecute hand off to loadSuspend and
	// showSuspend, and a cancelled result goes to the empty onCancelledBean.
	class SuspendTask extends AsyncTask<String, Void, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {

			return loadSuspend(params);
		}

		@Override
		protected void onCancelled(SuspendBean bean) {

			onCancelledBean(bean);
		}

		@Override
		protected void onPostExecute(SuspendBean bean) {
			showSuspend(bean);
		}

		protected SuspendBean loadSuspend(String... params) {
			String pathResponse = params[0];
			if (TextUtils.isEmpty(pathResponse)) {
				return null;
			}
			return new ResultParser().parseMoreList3(pathResponse);
		}

		/**
		 * Applies the bean only when IsOk is "1" and IsShow is "Y", then stores it for toClass.
		 */
		protected void showSuspend(SuspendBean bean) {
			super.onPostExecute(bean);
			if (bean != null && TextUtils.equals(bean.getIsOk(), "1")) {
				AtyPZVacateType.this.bean = bean;
				if (bean.getIsShow().equals("Y")) {
					showType = bean.getShowType();
					isShow = true;
					// An icon is used in preference to a name: the text view is shown only when no
					// icon name is given, and the chosen view gets a right margin of 25 pixels.
					if (!TextUtils.isEmpty(bean.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(bean.getIconName(), img_suspend, options);

						((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
					} else if (!TextUtils.isEmpty(bean.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(bean.getName());
						((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin = 25;
					}

					// The menu list is replaced only by a non-empty list, so an empty one keeps
					// any list set before.
					if (bean.getList() != null && bean.getList().size() > 0) {
						list = bean.getList();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onCancelledBean(SuspendBean bean) {

		}
	}

	@Override
	public void onmygc() {

	}

}
