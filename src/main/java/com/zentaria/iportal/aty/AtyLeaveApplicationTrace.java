/*
 * Shows the approval workflow trace of a leave application and a configurable floating menu, both
 * loaded from the server. onCreate binds the views, then initData builds the trace URL and starts
 * LoadTraceTask. It then reads itemInfo and builds the image options before initDataMore starts
 * LoadSuspendTask, which needs both. LoadTraceTask parses the response off the UI thread, and its
 * TimeoutTimer cancels the request after ten minutes; showTrace fills the workflow list and keeps
 * lDetail for the detail screen. The left/right button tags act as a busy flag shared by every
 * path: 2 while a request runs, back to 1 when it ends.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.adapter.LeaveTraceAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.LeaveApplicationTrace;
import com.zentaria.iportal.bean.LeaveApplicationTraceDetail;
import com.zentaria.iportal.bean.LeaveApplicationTraceNode;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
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

/**
 * 离职申请追踪
 */
public class AtyLeaveApplicationTrace extends AtyBase implements View.OnClickListener {

	private Button btn_back,leave_application_track_left,leave_application_track_right;
	/**
	 * Detail rows from the last successful trace response; null when that response had none, so
	 * the detail click shows an error instead of an empty screen.
	 */
	private  List<LeaveApplicationTraceDetail> lDetail;
	private TextView title,tv_leave_application_trace_status,tv_leave_application_trace_oddnums,tv_leave_application_trace_detail,tv_overtime_working_show_nomessage;
	private ProgressBar refresh_leave_application_trace_progressbar; 
	private ListView lv_leave_application_process_workflow;
	/**
	 * StrPage and StrFormCode are sent, encrypted, in every trace request; StrFormCode starts
	 * empty and is replaced by the first node's form code after each successful load.
	 */
	private String url, StrPage = "",StrFormCode="";
	
	private LinearLayout ll_leave_application_trace,ll_detail_info; 
	private TextView tv_name_suspend;
	private  ImageView img_suspend;
	/**
	 * Menu entries for the TabList popup, set only when LoadSuspendTask receives a non-empty list.
	 */
	private List<SuspendMenuBean> list;  //保存悬浮菜单
	// 是否悬浮消息  悬浮类型
	private boolean isShow = false;
	private String showType = "";
	/**
	 * Holds the last accepted suspend response; LoadSuspendTask replaces this initial empty
	 * instance only when IsOk is "1".
	 */
	private com.zentaria.iportal.bean.SuspendBean bean = new SuspendBean();

	// 加载动画
	private DisplayImageOptions options;
  	/**
  	 * Comes from the launching Intent; its menu ID is required by initDataMore, so it must be read
  	 * before that call.
  	 */
  	private GridViewItemInfo itemInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_leave_application_trace);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
		Intent intent = getIntent();
		itemInfo = (GridViewItemInfo) intent.getSerializableExtra("itemInfo");
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				 .bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		// Runs after options is assigned, because LoadSuspendTask's onPostExecute passes options
		// to ImageLoader.
		initDataMore();
	}

	private void initView() {
		//动态悬浮菜单
		tv_name_suspend = (TextView)findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("");
		tv_leave_application_trace_status = (TextView) findViewById(R.id.tv_leave_application_trace_status);
		refresh_leave_application_trace_progressbar   = (ProgressBar) findViewById(R.id.refresh_leave_application_trace_progressbar);
		tv_leave_application_trace_oddnums = (TextView) findViewById(R.id.tv_leave_application_trace_oddnums);
		tv_leave_application_trace_detail = (TextView) findViewById(R.id.tv_leave_application_trace_detail);
		tv_leave_application_trace_detail.setOnClickListener(this);
		tv_leave_application_trace_detail.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.theme_btn));
		lv_leave_application_process_workflow = (ListView) findViewById(R.id.lv_leave_application_process_workflow);
		tv_overtime_working_show_nomessage = (TextView) findViewById(R.id.tv_overtime_working_show_nomessage);
		ll_leave_application_trace  = (LinearLayout) findViewById(R.id.ll_leave_application_trace);
		leave_application_track_left= (Button) findViewById(R.id.leave_application_track_left);
		leave_application_track_left.setOnClickListener(this);
		leave_application_track_right= (Button) findViewById(R.id.leave_application_track_right);
		leave_application_track_right.setOnClickListener(this);
		// Tag 1 means idle; onClick only starts a new request while the tag equals 1.
		leave_application_track_left.setTag(1);
		leave_application_track_right.setTag(1);
		ll_detail_info   = (LinearLayout) findViewById(R.id.ll_detail_info);
		ll_detail_info   .setVisibility(View.GONE);
	}

	private void initData() {
		// keyUrl comes from AtyBase; without it the fixed trace URL and plain encryption are used,
		// otherwise each parameter is encrypted with the server-supplied key and appended to its
		// base URL, and no IMEI is sent.
		if (keyUrl == null) {
			
			url = String.format(new UrlConfig().leaveTraceUrl,
					//用户ID
					URLEncoder.encode(AppUtil.encrypt(getSysUserID())),
					URLEncoder.encode(AppUtil.encrypt(StrPage)),
					// 请假单ID
					URLEncoder.encode(AppUtil.encrypt(StrFormCode)),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} else {
			url = keyUrl.getGetUrl()
					+ String.format(new UrlConfig().leaveTraceKeyUrl,
							//用户ID
							URLEncoder.encode(AppUtil.encryptWithKey(
									getSysUserID(), keyUrl.getKey())),
							URLEncoder.encode(AppUtil.encryptWithKey(
									StrPage, keyUrl.getKey())),
							// 请假单ID
							URLEncoder.encode(AppUtil.encryptWithKey(
									StrFormCode, keyUrl.getKey()))
					);
		}
	
		if (getNetworkstate()) {
			new LoadTraceTask().execute(url);
		} else {
			// 网络没连接
			new NetworkErrorDialog(this).show();
			// With no request started nothing else would reset the busy tags, so both buttons are
			// made clickable again here.
			leave_application_track_left.setTag(1);
			leave_application_track_right.setTag(1);
			refresh_leave_application_trace_progressbar.setVisibility(View.GONE);
		}
	}
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the activity is also dropped from the app's activity list used by
		// finishAllActivities.
		app.removeActivity(this);
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.leave_application_track_left:
			// getTag returns the boxed Integer set in initView, so equals(1) compares values;
			// setting both tags to 2 ignores further taps on either button until the request ends.
			if(leave_application_track_left.getTag().equals(1)){
				// Both buttons clear StrPage the same way, so the request differs from the first
				// load only through StrFormCode taken from the previous result.
				StrPage="";
				leave_application_track_left.setTag(2);
				leave_application_track_right.setTag(2);
				initData();
			}
			break;
		case R.id.leave_application_track_right:
			if(leave_application_track_right.getTag().equals(1)){
				StrPage="";
				leave_application_track_left.setTag(2);
				leave_application_track_right.setTag(2);
				initData();
			}
			break;
		case R.id.tv_leave_application_trace_detail:
			if(lDetail!=null&&lDetail.size()>0){
				// The whole detail list is added as the single element of a new list, so the
				// receiving screen gets a one-element list whose entry is lDetail.
				ArrayList arraryList_lDetail=new ArrayList();
				arraryList_lDetail.add(lDetail);
				Bundle lDetail_bundle=new Bundle();
				lDetail_bundle.putParcelableArrayList("arraryList_lDetail",  arraryList_lDetail);
				Intent lDetail_intent=new Intent();
				lDetail_intent.putExtra("lDetail_bundle", lDetail_bundle);
				lDetail_intent.setClass(this, AtyLeaveApplicationTraceDetail.class);
				startActivity(lDetail_intent);
		    	}else{
		    		ToastUtils.showToast(this, getResources().getString(R.string.server_error));
		    	}
			break;
	//悬浮菜单事件监听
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
	 * Loads and renders one trace; every ending (success, failure, timeout cancel) passes through
	 * showTrace or onFinish, which reset the busy tags.
	 */
	private class LoadTraceTask extends AsyncTask<String, Void, LeaveApplicationTrace> {

		TimeoutTimer timer;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 10 * 60 * 1000 = 600000 ms, so the request is abandoned after ten minutes; the
			// one-second interval only drives the log in onTick.
			timer = new TimeoutTimer(10 * 60 * 1000, 1 * 1000);
			timer.start();
			
			tv_overtime_working_show_nomessage.setVisibility(View.GONE);
			// The spinner is shown only before the first successful load; later loads keep the
			// existing trace visible.
			if(ll_detail_info.getVisibility()!=View.VISIBLE){
				refresh_leave_application_trace_progressbar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected LeaveApplicationTrace doInBackground(String... params) {
			return new ResultParser().getLeaveApplicationTrace(params[0]);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(LeaveApplicationTrace result) {
			super.onCancelled(result);
			// After a timeout cancel the result is usually null, so showTrace falls into its null
			// branch and shows the server error again.
			showTrace(result);
			leave_application_track_left.setTag(1);
			leave_application_track_right.setTag(1);
		}

		@Override
		protected void onPostExecute(LeaveApplicationTrace result) {
			showTrace(result);
		}

		protected void showTrace(LeaveApplicationTrace  result) {
			
			super.onPostExecute(result);
			timer.cancel();
			refresh_leave_application_trace_progressbar.setVisibility(View.GONE);
			if (result != null) {
				// IsOk must be a numeric string; a non-numeric value makes parseInt throw
				// NumberFormatException here.
				switch (Integer.parseInt(result.getIsOk())) {

				case 1: // 查詢成功  IsOk=1
					if(result.getNode()!=null&&result.getNode().size()>0){
						// lDetail is cleared when the new response has no details, so an older
						// list is never shown for a different form.
						if(result.getlDetail()!=null&&result.getlDetail().size()>0){
							lDetail = result.getlDetail();
						}else{
							lDetail = null;
						}
						
						// The first node supplies the form code and status for the header; its
						// form code is also kept for the next button request.
						tv_leave_application_trace_oddnums.setText(result.getNode().get(0).getFORM_CODE());
						StrFormCode=result.getNode().get(0).getFORM_CODE();
						
						tv_leave_application_trace_status.setText(result.getNode().get(0).getFORM_STATUS());
						LeaveTraceAdapter leaveAdapter = new LeaveTraceAdapter(AtyLeaveApplicationTrace.this, result.getNode(), R.layout.aty_leave_application_trace_item);
						lv_leave_application_process_workflow.setAdapter(leaveAdapter);
					
					     ll_leave_application_trace.setVisibility(View.VISIBLE);
					     ll_detail_info   .setVisibility(View.VISIBLE);
					}else{
						// When a trace is already displayed the old content stays and only a toast
						// is shown; otherwise the inline message replaces the empty screen.
						if(ll_detail_info.getVisibility()==View.VISIBLE){
							ToastUtils.showToast(AtyLeaveApplicationTrace.this, getResources().getString(R.string.server_error));
						}else{
						    //无相关数据
							//List为空，不显示无资料提示，提示异于伺服器错误
							tv_overtime_working_show_nomessage.setText(getResources().getString(R.string.server_error));
							tv_overtime_working_show_nomessage.setVisibility(View.VISIBLE);
						}
					 }
					
					break;
				case 2: // 暂无资料
					tv_overtime_working_show_nomessage.setVisibility(View.VISIBLE);
					tv_overtime_working_show_nomessage.setText(result.getMsg());
					break;

				case 5:   //其他機試登入

					 LogoutDialog logoutdialog = new LogoutDialog(AtyLeaveApplicationTrace.this, result.getMsg());
						logoutdialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								// Confirming closes every activity registered with App; cancel
								// leaves the screen as it is.
								app.finishAllActivities();
							}

							@Override
							public void onCancel() {

							}
						});
						logoutdialog.show();
					
					break;
				case 0: //IsOk=0
					ToastUtils.showToast(AtyLeaveApplicationTrace.this, result.getMsg());
					break;
				case 3:
					// Code 3 is reported with a fixed message saying this is already the last
					// resignation form.
					ToastUtils.showToast(AtyLeaveApplicationTrace.this, "已经是最后一张离职单");
					break;
				default:
					break;
				}
			} else {
				if(ll_detail_info.getVisibility()==View.VISIBLE){
					ToastUtils.showToast(AtyLeaveApplicationTrace.this, getResources().getString(R.string.server_error));
				}else{
				    //无相关数据
					//List为空，不显示无资料提示，提示异于伺服器错误
					tv_overtime_working_show_nomessage.setText(getResources().getString(R.string.server_error));
					tv_overtime_working_show_nomessage.setVisibility(View.VISIBLE);
				}
			}
			
			// Reached for every result, including unknown IsOk values, so the buttons are always
			// re-enabled after a response.
			leave_application_track_left.setTag(1);
			leave_application_track_right.setTag(1);
		
		}

		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() { 
				// Mirrors the null-result branch of showTrace: toast if a trace is shown, inline
				// error otherwise.
				if(ll_detail_info.getVisibility()==View.VISIBLE){
					ToastUtils.showToast(AtyLeaveApplicationTrace.this, getResources().getString(R.string.server_error));
				}else{
				    //无相关数据
					//List为空，不显示无资料提示，提示异于伺服器错误
					tv_overtime_working_show_nomessage.setText(getResources().getString(R.string.server_error));
					tv_overtime_working_show_nomessage.setVisibility(View.VISIBLE);
				}

				refresh_leave_application_trace_progressbar.setVisibility(View.GONE);

				leave_application_track_left.setTag(1);
				leave_application_track_right.setTag(1);
				
				// cancel(true) may interrupt the background parse; AsyncTask then calls
				// onCancelled instead of onPostExecute.
				LoadTraceTask.this.cancel(true); 
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : "+ millisUntilFinished/1000);

			}

		}

	}

	@Override
	public void onmygc() {
	}
	/*     点击事件  */
			@SuppressLint("NewApi")
			private void toClass() {
				// Without a successful LoadSuspendTask response isShow stays false and taps on the
				// floating views are ignored.
				if (isShow) {
					if (showType.equals("TabList")) {  //打开悬浮菜单界面
						if (list != null && list.size() > 0) {
							SuspendMenuPopup smp = new SuspendMenuPopup(AtyLeaveApplicationTrace.this);
							smp.bindProvider(new SuspendMenuPopup.MenuProvider() {

								@Override
								public List<SuspendMenuBean> getMenus() {

									return list;
								}

								@Override
								public void onMenuClick(int position) {
									
								}
							});
							

							// The popup anchors to the icon when it is visible, otherwise to the
							// text label; if neither is visible it is built but not shown.
							if (img_suspend.getVisibility() ==View.VISIBLE) {
								smp.showAsDropDown(findViewById(R.id.img_suspend), 0,
										0, Gravity.BOTTOM);
							} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
								smp.showAsDropDown(findViewById(R.id.tv_name_suspend), 0,
										0, Gravity.BOTTOM);
							}

						}
					} else if (showType.equals("ToInfo")) {  //点击后直接跳转界面
							// An empty link type opens the link URL in AtyWebView, passing the
							// bean's name as the menu title with flag 1.
							if (bean.getLinkType().equals("")) {
								// 网址
								Intent intent = new Intent(AtyLeaveApplicationTrace.this, AtyWebView.class);
								GridViewItemInfo temp = new GridViewItemInfo();
								temp.setFlag(1);
								temp.setMenuName(bean.getName());
								temp.setWebURL(bean.getLinkUrl());
								intent.putExtra("itemInfo", temp);
								startActivity(intent);
								
							} else if (bean.getLinkType().equals("")&& bean.getAndroidClassName() != null) {
								// 本地类
								Intent cintent = new Intent(AtyLeaveApplicationTrace.this,bean.getAndroidClassName());// 打开新类对应的activity
								GridViewItemInfo itemInfo = new GridViewItemInfo();
								itemInfo.setFlag(1);
								itemInfo.setMenuID(bean.getMenuId());
								cintent.putExtra("itemInfo", itemInfo);
								startActivity(cintent);
							}

						}
				}

			}
			
			
			/**
			 * AsyncTask任务-->判断悬浮标题是什么类型
			 */
			class LoadSuspendTask extends AsyncTask<String, Void, SuspendBean> {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected SuspendBean doInBackground(String... params) {

					SuspendBean bean = null;
					String url = params[0];
					
					// An empty URL yields null, which onPostExecute treats like a failed request.
					if (TextUtils.isEmpty(url)) {
						return null;
					} else {
						bean = new ResultParser().parseMoreList3(url);
					}
					return bean;
				}

				@Override
				protected void onCancelled(SuspendBean result) {
				}

				@Override
				protected void onPostExecute(SuspendBean s) {
					super.onPostExecute(s);
					// 如果执行请求成功
					if(s!=null&&TextUtils.equals(s.getIsOk(), "1")){
							bean = s;    //判断调那一个界面
							// 是否显示信息 代表要不要显示此功能
							if (bean.getIsShow().equals("")) {  
								// TabList opens the menu popup on click; ToInfo jumps straight to
								// a screen.
								showType = bean.getShowType();    //悬浮标题点击执行任务类型 TabList--列表左右推动界面    ToInfo---点击跳转执行
								isShow = true;
								// 判断悬浮类型 
								if (!TextUtils.isEmpty(bean.getIconName())) {
									img_suspend.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(bean.getIconName(), img_suspend,options);
									((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
								} else if (!TextUtils.isEmpty(bean.getName())) {
									tv_name_suspend.setVisibility(View.VISIBLE);
									tv_name_suspend.setText(bean.getName());
									((RelativeLayout.LayoutParams) tv_name_suspend
											.getLayoutParams()).rightMargin = 25;
								}
								if (bean.getList() != null && bean.getList().size() > 0) {
									list = bean.getList();  //保存悬浮标题
								}
							}
					}
					

				}

				@Override
				protected void onCancelled() {
					super.onCancelled();
				}
			}
			
			private void initDataMore() {

				try {
					
					String urlInfo = new UrlConfig().suspendMenuUrl;

					// Sends the encrypted IMEI, app version and user ID plus the encoded menu ID;
					// if itemInfo is null the resulting NullPointerException is caught below and
					// no floating menu is loaded.
					String suspendurl = String.format(urlInfo,URLEncoder.encode(AppUtil.getEncryptedImei(this)),URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
							URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
					
					// 執行獲取悬浮標題訊息
					if (getNetworkstate()) {

						new LoadSuspendTask().execute(suspendurl);
					} else {
						// 网络没连接
						new NetworkErrorDialog(this).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

}
