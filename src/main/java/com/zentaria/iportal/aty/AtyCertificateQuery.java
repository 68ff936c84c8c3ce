/*
 * Shows the signed-in user's certificate list and an optional floating shortcut, using two
 * independent background requests started from onCreate. CertificateLoadTask builds a query URL,
 * fetches and parses the result off the UI thread, then fills the list or shows a message, toast
 * or logout dialog according to the returned status code. A countdown timer cancels that task
 * after ten minutes, and cancellation goes through the same display routine as success.
 * SuspendLoadTask fetches the shortcut configuration into the shared fields bean, showType, isShow
 * and list. toClass reads those fields when the shortcut icon or label is tapped.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CertificateInfo;
import com.zentaria.iportal.bean.CertificateInfoResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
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
import java.util.HashMap;
import java.util.List;

public class AtyCertificateQuery extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private TextView title;
	private CertificateInfoResult certificateInfoResult;
	private ResultParser jsonAccount;
	private ListView li_certificate_list;
	private ProgressBar certificate_progressbar;
	private TextView check_textview;
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	/**
	 * Stays false until applySuspend receives an "1" status with show flag "Y", so toClass does
	 * nothing before that.
	 */
	private boolean isShow = false;
	private List<SuspendMenuBean> list ;
	private String showType = "";
	/**
	 * Starts empty and is replaced only by a successful shortcut response; toClass reads its link
	 * type only after isShow is true, which happens only after this replacement.
	 */
	private SuspendBean bean = new SuspendBean();
	private GridViewItemInfo itemInfo;
	private DisplayImageOptions options;
	private String url;
	ArrayList<HashMap<String, Object>> mData;
	CertificateLoadTask getCergificateInfo ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_certificate_query);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		// itemInfo and options are set after initData but before initDataMore, which reads
		// itemInfo.getMenuID() and whose result handler passes options to the image loader; moving
		// initDataMore earlier would use them while still null.
		initData();
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	private void initData() {
		check_textview.setVisibility(View.GONE);
		getCergificateInfo = new CertificateLoadTask();
		try {
			// The user id goes through ParamEncoder and then URLEncoder, so it is encoded twice
			// before it is put into the format string.
			String userId = ParamEncoder.encode(getSysUserID());
			url = String.format(
					new UrlConfig().certificateQueryUrl,
					URLEncoder.encode(userId),
					"1",
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} catch (Exception e) {
			e.printStackTrace();
			certificate_progressbar.setVisibility(View.GONE);
			return;
		}
		// When offline, the task is created but never executed, and only the error dialog appears.
		if (getNetworkstate()) {
			getCergificateInfo.execute(url);
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	private class CertificateLoadTask extends
			AsyncTask<String, Void, CertificateInfoResult> {
		
			/**
			 * Created in onPreExecute and cancelled in showCertificates, so showCertificates
			 * relies on onPreExecute having run first.
			 */
			ProgressCountdownTimer timer;

		@Override
		protected CertificateInfoResult doInBackground(String... urls) {
			return fetchCertificates(urls);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(CertificateInfoResult result) {
			onCertificatesCancelled(result);
		}

		@Override
		protected void onPostExecute(CertificateInfoResult result) {
			showCertificates(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			li_certificate_list.setVisibility(View.GONE);
			certificate_progressbar.setVisibility(View.VISIBLE);
			// cancel the request after ten minutes, ticking once a second
			timer = new ProgressCountdownTimer(600000L, 1000L);
			timer.start();

		}

		protected CertificateInfoResult fetchCertificates(String... urls) {
			jsonAccount = new ResultParser();
			// Stores the parsed result in the activity fields as well as returning it.
			certificateInfoResult = jsonAccount.getCertificateInfo(urls[0]);
			return certificateInfoResult;
		}

		/**
		 * Handles both normal completion and cancellation; a null result, for example after a
		 * timeout, shows the server-error toast.
		 */
		protected void showCertificates(CertificateInfoResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				// Status "1" with items fills the list, "1" with none or "2" shows the message
				// text, "0" toasts it and "5" asks to log out; any other code changes nothing, so
				// the spinner stays visible.
				if (result.getIsOk().equals("1")) {
					mData = new ArrayList<HashMap<String, Object>>();
					List<CertificateInfo> list = result
							.getCertificateInfoList();
					if (list != null && list.size() > 0) {
						int size = list.size();
						// Each CertificateInfo becomes one map whose six keys match the six view
						// ids in the adapter below, in the same order.
						for (int i = 0; i < size; i++) {
							HashMap<String, Object> item = new HashMap<String, Object>();
							item.put("Certificate_Name",
									result.getCertificateInfoList().get(i)
											.getCertificateName());
							item.put("TakeEffect_Time",
									result.getCertificateInfoList().get(i)
											.getTakeEffectTime());
							item.put("LoseEffect_Time",
									result.getCertificateInfoList().get(i)
											.getLoseEffectTime());
							item.put("Certificate_State",
									result.getCertificateInfoList().get(i)
											.getCertificateState());
							item.put("workSiteName", result
									.getCertificateInfoList().get(i)
									.getWorkSiteName());
							item.put("workSiteFlag", result
									.getCertificateInfoList().get(i)
									.getWorkSiteFlag());
							mData.add(item);
						}
						SimpleAdapter adapter = new SimpleAdapter(
								AtyCertificateQuery.this,
								mData,
								R.layout.aty_certificate_query_item,
								new String[] { "Certificate_Name",
										"TakeEffect_Time", "LoseEffect_Time",
										"Certificate_State", "workSiteName",
										"workSiteFlag" },
								new int[] { R.id.tv_certificate_name,
										R.id.tv_take_effect_time,
										R.id.tv_lose_efficacy_time,
										R.id.tv_certificate_state,
										R.id.tv_work_site_name,
										R.id.tv_work_site_flag });
						li_certificate_list.setAdapter(adapter);
						certificate_progressbar.setVisibility(View.GONE);
						li_certificate_list.setVisibility(View.VISIBLE);
					} else {
						certificate_progressbar.setVisibility(View.GONE);
						check_textview.setVisibility(View.VISIBLE);
						check_textview.setText(result.getMsg());
						li_certificate_list.setVisibility(View.GONE);
					}
				} else if (result.getIsOk().equals("0")) {
					certificate_progressbar.setVisibility(View.GONE);
					li_certificate_list.setVisibility(View.GONE);
					ToastUtils.showToast(AtyCertificateQuery.this,
							result.getMsg(), Toast.LENGTH_SHORT);
				} else if (result.getIsOk().equals("2")) {
					certificate_progressbar.setVisibility(View.GONE);
					check_textview.setVisibility(View.VISIBLE);
					check_textview.setText(result.getMsg());
					li_certificate_list.setVisibility(View.GONE);
				} else if (result.getIsOk().equals("5")) {
					certificate_progressbar.setVisibility(View.GONE);
					LogoutDialog lg = new LogoutDialog(AtyCertificateQuery.this, result.getMsg());
					lg.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming closes every activity the App instance tracks, not just
							// this one.
							app.finishAllActivities();
						}
						@Override
						public void onCancel() {}
					});
					lg.show();
				}
			} else {
				certificate_progressbar.setVisibility(View.GONE);
				ToastUtils.showToast(AtyCertificateQuery.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
				li_certificate_list.setVisibility(View.GONE);
			}
		}

		@SuppressLint("NewApi")
		protected void onCertificatesCancelled(CertificateInfoResult result) {
			super.onCancelled(result);
			// Routes the cancelled result through the same display path as success, which also
			// stops the timer and hides the spinner.
			showCertificates(result);
		}

		class ProgressCountdownTimer extends CountDownTimer {
			public ProgressCountdownTimer(long millisInFuture,
					long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				// Passing false does not interrupt a running request; AsyncTask then calls
				// onCancelled instead of onPostExecute once doInBackground returns.
				CertificateLoadTask.this.cancel(false);
			}
		}

	}
	
	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		// The title is a fixed string, not taken from itemInfo.
		title.setText("证照查询");
		check_textview = (TextView) findViewById(R.id.check_textview);
		li_certificate_list = (ListView) findViewById(R.id.li_certificate_list);
		certificate_progressbar = (ProgressBar) findViewById(R.id.certificate_progressbar);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removed from App's activity list after finishing, so finishAllActivities later skips it.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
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

	@Override
	public void onmygc() {

	}

	@SuppressLint("NewApi")
	private void toClass() {
		// "TabList" opens a drop-down of the fetched menus, and "ToInfo" opens a page from bean's
		// link type: "W" opens a web view with the link URL and "N" opens the named activity class
		// with the menu id.
		if (isShow) {
			if (showType.equals("TabList")) {
				if (list != null && list.size() > 0) {
					SuspendMenuPopup menuPopup = new SuspendMenuPopup(this); 
					menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider(){
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}

						@Override
						public void onMenuClick(int index) {
						}
						
					});
					// The popup is anchored to whichever shortcut view applySuspend made visible,
					// and the icon is checked before the label.
					if (img_suspend.getVisibility() == View.VISIBLE) {
						menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						menuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}
				}
			} else if (showType.equals("ToInfo")) {
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(AtyCertificateQuery.this,
							AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName() != null) {
						// If the class name is null, nothing is started.
						Intent intent = new Intent(AtyCertificateQuery.this, bean.getAndroidClassName());
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", itemInfo);
						startActivity(intent);
					}
				}
			} 
		}
	}
	
	private void initDataMore() {
		try {
			String suspendMenuUrl = new UrlConfig().suspendMenuUrl;
			String suspenUrl = String.format(
					suspendMenuUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encryptSimple(App.getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			if(getNetworkstate()){
				new SuspendLoadTask().execute(suspenUrl);
			}else{
				new NetworkErrorDialog(this).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class SuspendLoadTask extends AsyncTask<String, Void, SuspendBean>{
		
		@Override
		protected SuspendBean doInBackground(String... urls) {
			return fetchSuspend(urls);
		}	
		
		@Override
		protected void onCancelled(SuspendBean suspend){
			onSuspendCancelled(suspend);
		}
		
		@Override
		protected void onPostExecute(SuspendBean suspend){
			applySuspend(suspend);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected SuspendBean fetchSuspend(String... urls) {
			String jsonSuspend = urls[0];
			SuspendBean suspend = null;
			// An empty URL skips parsing and returns null, which applySuspend ignores.
			if (!TextUtils.isEmpty(jsonSuspend)) {
				suspend = new ResultParser().parseMoreList3(jsonSuspend);
			}
			return suspend;
		}
		
		protected void applySuspend(SuspendBean suspend) {
			super.onPostExecute(suspend);
			if (suspend != null) {
				if (TextUtils.equals(suspend.getIsOk(), "1")) {
					bean = suspend;
					// Only reached for status "1", and bean has already been replaced even if the
					// show flag is not "Y".
					if(suspend.getIsShow().equals("Y")) {
						showType = suspend.getShowType();
						isShow = true;
						// An icon URL takes precedence over a text name; if both are empty,
						// neither view is shown, but isShow is still true.
						if (!TextUtils.isEmpty(suspend.getIconName())) {
							img_suspend.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(suspend.getIconName(), img_suspend, options); 
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
							// The layout params object is changed in place without a new layout
							// request, so the margin applies on the view's next layout pass.
							params.rightMargin = 25;
						} else if (!TextUtils.isEmpty(suspend.getName())) {
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(suspend.getName());
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
							params.rightMargin = 25;
						}
						// An empty or null menu list leaves the earlier value of list, which is
						// null on the first load.
						if (suspend.getList() != null && suspend.getList().size() > 0) {
							list = suspend.getList();
						}
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected void onSuspendCancelled(SuspendBean suspend) {
		}
	}
	
}
