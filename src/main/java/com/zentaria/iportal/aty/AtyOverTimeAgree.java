/*
 * Shows the user's overtime-consent records for one year at a time, plus a floating menu button
 * whose look and target come from the server. Each resume reads the current year, binds the views,
 * then starts an OverTimeAgreeTask for that year and a SuspendBeanTask for the menu, each only
 * when the network is up. The year buttons change showYear and call initData again. Their view
 * tags act as a busy flag that the task, its countdown timer and initData clear again. The
 * overTimeTask field marks the newest year request, and callbacks from any other task leave the
 * views alone.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.OverTimeConfirmAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.OTConfirmStatus;
import com.zentaria.iportal.bean.OverTimeAgreeBean;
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
import java.util.Calendar;
import java.util.List;

public class AtyOverTimeAgree extends AtyBase implements OnClickListener {
	private GridViewItemInfo itemInfo;
	private Button btn_back,overtime_btn_left,overtime_btn_right;
	private ImageView img_suspend;
	/**
	 * Set true only after a menu config with isShow "Y" arrives; until then toClass does nothing.
	 */
	private boolean isShow = false;
	private DisplayImageOptions options;
	private TextView tv_name_suspend;
	private SuspendBean bean = new SuspendBean();
	/**
	 * Menu items for the "TabList" popup; replaced only when the server sends a non-empty list, so
	 * an earlier list otherwise stays.
	 */
	private List<SuspendMenuBean> list;
	private String showType = "";
	private TextView title,overtime_show_tx,overtime_now_time;
	private ListView overtime_listView;
	private ProgressBar overtime_listview_progressbar;
	/**
	 * The year being requested; the right button never moves it past currentYear, while the left
	 * button has no lower limit.
	 */
	private int showYear;
	private int currentYear;
	/**
	 * Newest year request, or null after an offline attempt; tasks compare themselves with this
	 * field to tell whether they are stale.
	 */
	private OverTimeAgreeTask overTimeTask;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_overtime_agree);
		app = App.getInstance();
		app.addActivity(this);
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// Used only for the floating menu icon: empty or failed URIs fall back to a default
		// drawable, images are cached on disk and fade in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate means every return to the screen rebinds the views
		// and queries again.
		load();
	}

	private void load() {
		// Every resume resets the shown year to the current one and requests it again.
		currentYear=Calendar.getInstance().get(Calendar.YEAR);
		showYear = currentYear;
		// initView must run first because initData and the task read the view fields it fills.
		this.initView();
		this.initData();
		this.initDataMore();
	}

	private void initData() {
		// Both result views are hidden while loading; the task later reveals one of them.
		overtime_listView.setVisibility(View.GONE);
		overtime_show_tx.setVisibility(View.GONE);
		overtime_now_time.setText(Integer.toString(showYear));
		try {
			String userId = app.getUserId();
			UrlConfig url = new UrlConfig();
			
			// The user ID and year pass through ParamEncoder and then URL encoding before filling
			// the template's five placeholders in order.
			String param = String.format(url.overTimeAgreeUrl, 
					URLEncoder.encode(ParamEncoder.encode(userId)),
					URLEncoder.encode(ParamEncoder.encode(Integer.toString(showYear))),
					"A",
					"1",
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			if (getNetworkstate()){
				overTimeTask = new OverTimeAgreeTask();
				overTimeTask.execute(param);
			}else{
				// Clearing the field makes any earlier task count as stale, so its late result
				// cannot overwrite the views.
				overTimeTask = null;
				overtime_btn_left.setTag(1);
				overtime_btn_right.setTag(1);
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void initView() {
		tv_name_suspend = (TextView)this.findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView)this.findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button)this.findViewById(R.id.btn_back);
		overtime_btn_left = (Button)this.findViewById(R.id.overtime_btn_left);
		overtime_btn_right = (Button)this.findViewById(R.id.overtime_btn_right);
		title = (TextView) this.findViewById(skin.support.R.id.title);
		overtime_show_tx = (TextView) this.findViewById(R.id.overtime_show_tx);
		overtime_now_time = (TextView) this.findViewById(R.id.overtime_now_time);
		overtime_listView = (ListView) this.findViewById(R.id.overtime_listView);
		overtime_listview_progressbar = (ProgressBar)this.findViewById(R.id.overtime_listview_progressbar);
		title.setText("加班同意书");
		btn_back.setOnClickListener(this);
		overtime_btn_left.setOnClickListener(this);
		overtime_btn_right.setOnClickListener(this);
		// A tag of 1 means the year buttons are free. A click sets both tags to 2, and the task
		// sets them back to 1 when it finishes, is cancelled, or its timer runs out; initData
		// without a network sets them back at once.
		overtime_btn_left.setTag(1);
		overtime_btn_right.setTag(1);
		overtime_listview_progressbar.setVisibility(View.GONE);
	}
	
	
	/**
	 * Removes this screen from the app's activity list after the default back handling.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			this.finish();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.overtime_btn_left:
			// Compares the tag with a boxed Integer 1; while a load holds the tag at 2, further
			// clicks on either button are ignored.
			if (overtime_btn_left.getTag().equals(1)) {
				showYear--;
				overtime_btn_left.setTag(2);
				overtime_btn_right.setTag(2);
				this.initData();
			}
			break;
		case R.id.overtime_btn_right:
			if (overtime_btn_right.getTag().equals(1)) {
				// When showYear already equals currentYear, this click only shows a toast and
				// leaves showYear and both tags unchanged.
				if (showYear >= currentYear) {
					Toast.makeText(this, "还没有到时间哦~", Toast.LENGTH_SHORT).show();
					break;
				}
				showYear++;
				overtime_btn_left.setTag(2);
				overtime_btn_right.setTag(2);
				this.initData();
			}
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			if (showType.equals("TabList")) {
				if(list != null && list.size() > 0){
					SuspendMenuPopup sp = new SuspendMenuPopup(this);
					sp.bindProvider(new SuspendMenuPopup.MenuProvider() {
						
						@Override
						public void onMenuClick(int i) {
							
						}
						
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					if(img_suspend.getVisibility() == View.VISIBLE){
						sp.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					}else if(tv_name_suspend.getVisibility() == View.VISIBLE){
						sp.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}
					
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
	
	/**
	 * Requests the floating-menu config for this screen's menu ID, so the intent must carry an
	 * "itemInfo" extra.
	 */
	private void initDataMore() {
		
		try {
			UrlConfig url = new UrlConfig();
			String param = String.format(url.suspendMenuUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getAppVersionName(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));

			// 是否有网络
			if (getNetworkstate()) {
				SuspendBeanTask st = new SuspendBeanTask();
				st.execute(param);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Parses the menu config on a background thread and applies it to the views on the UI thread.
	 */
	class SuspendBeanTask extends AsyncTask<String, Integer, SuspendBean> {

		@Override
		protected SuspendBean doInBackground(String... params) {
			return fetchSuspendBean(params);
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			handleCancelled(result);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			applySuspendBean(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected SuspendBean fetchSuspendBean(String... params) {
			String url = params[0];
			SuspendBean bean = null;
			// An empty URL yields null, which applySuspendBean ignores.
			if (!TextUtils.isEmpty(url)) {
				ResultParser parser = new ResultParser();
				bean = parser.parseMoreList3(url);
			}
			return bean;
		}

		protected void applySuspendBean(SuspendBean result) {
			super.onPostExecute(result);
			
			// Only isOk "1" is accepted; any other result leaves the menu hidden and isShow false.
			if (null != result && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if(result.getIsShow().equals("Y")){
					showType = result.getShowType();
					isShow = true;
					// An icon takes priority; the text label appears only when there is no icon
					// name and the name is non-empty.
					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
						// Sets a 25-pixel right margin on the view's existing layout params
						// object.
						lParams.rightMargin = 25;
					} else {
						if(!TextUtils.isEmpty(result.getName())){
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(result.getName());
							RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
							lParams.rightMargin = 25;
						}
					}
					
					if(result.getList() != null && result.getList().size() > 0){
						list = result.getList();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void handleCancelled(SuspendBean result) {

		}

	}
	
	/**
	 * Runs one year request. onPreExecute starts a ten-minute timer. If the timer finishes first
	 * it cancels the task, so the result goes to handleCancelled instead of applyOverTimeAgree.
	 */
	class OverTimeAgreeTask extends AsyncTask<String, Integer, OverTimeAgreeBean> {
		CountdownTimer timer;

		@Override
		protected OverTimeAgreeBean doInBackground(String... params) {
			return fetchOverTimeAgree(params);
		}

		@Override
		protected void onCancelled(OverTimeAgreeBean result) {
			handleCancelled(result);
		}

		@Override
		protected void onPostExecute(OverTimeAgreeBean result) {
			applyOverTimeAgree(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10*60*1000 = 600000 ms in total, ticking every 1000 ms; the ticks only log the
			// seconds left.
			timer = new CountdownTimer(10*60*1000, 1000);
			timer.start();
			overtime_listview_progressbar.setVisibility(View.VISIBLE);
		}

		protected OverTimeAgreeBean fetchOverTimeAgree(String... params) {
			String url = params[0];
			OverTimeAgreeBean bean = null;
			if (!TextUtils.isEmpty(url)) {
				ResultParser parser = new ResultParser();
				bean = parser.parseOverTimeStatus(url);
			}
			return bean;
		}

		protected void applyOverTimeAgree(OverTimeAgreeBean result) {
			super.onPostExecute(result);
			// The timer is stopped before the staleness check, so stale tasks also stop theirs and
			// cannot later cancel anything.
			timer.cancel();
			// A task that is no longer overTimeTask drops its result and leaves the views alone.
			if (this != overTimeTask) {
				return;
			}
			overtime_listview_progressbar.setVisibility(View.GONE);
			if (null != result) {
				// isOk "1" shows the records, "5" shows a logout dialog whose confirm finishes all
				// activities, and any other code shows the server's message in a toast.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					overtime_listView.setVisibility(View.VISIBLE);
					List<OTConfirmStatus> list = result.getOtconfirmStatus();
					// A null or empty list shows the server's message in place of the list.
					if(list != null && list.size() > 0){
						OverTimeConfirmAdapter adapter = new OverTimeConfirmAdapter(getApplicationContext(), list,R.layout.aty_overtime_agree_item);
						overtime_listView.setAdapter(adapter);
					}else{
						overtime_show_tx.setVisibility(View.VISIBLE);
						overtime_listView.setVisibility(View.GONE);
						overtime_show_tx.setText(result.getMsg());
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyOverTimeAgree.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							AtyOverTimeAgree.this.app.finishAllActivities();
						}
						
						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else {
					ToastUtils.show(AtyOverTimeAgree.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
				// Every non-null outcome frees the year buttons; the null branch below frees them
				// too and adds a server-error toast.
				overtime_btn_right.setTag(1);
				overtime_btn_left.setTag(1);
			} else {
				overtime_btn_right.setTag(1);
				overtime_btn_left.setTag(1);
				ToastUtils.show(AtyOverTimeAgree.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Runs after a cancel, with the result that doInBackground still returned. Unlike
		 * applyOverTimeAgree, it handles status "5" with a plain toast, and it binds an empty list
		 * to the adapter rather than showing the message.
		 */
		protected void handleCancelled(OverTimeAgreeBean result) {
			if (this != overTimeTask) {
				return;
			}
			overtime_listview_progressbar.setVisibility(View.GONE);
			// The list is made visible before the result is checked; the branches below may hide
			// it again.
			overtime_listView.setVisibility(View.VISIBLE);
			if (null != result) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					List<OTConfirmStatus> list = result.getOtconfirmStatus();
					if(list != null){
						OverTimeConfirmAdapter adapter = new OverTimeConfirmAdapter(getApplicationContext(), list,R.layout.aty_overtime_agree_item);
						overtime_listView.setAdapter(adapter);
					}else{
						overtime_show_tx.setVisibility(View.VISIBLE);
						overtime_listView.setVisibility(View.GONE);
						overtime_show_tx.setText(result.getMsg());
					}
				} else{
					ToastUtils.show(AtyOverTimeAgree.this, result.getMsg(), Toast.LENGTH_SHORT);
				} 
			} else {
				ToastUtils.show(AtyOverTimeAgree.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
			overtime_btn_right.setTag(1);
			overtime_btn_left.setTag(1);
		}

		class CountdownTimer extends CountDownTimer {

			public CountdownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Frees the buttons only when this task is still the newest one, so a stale timer
				// cannot unlock a newer request.
				if (OverTimeAgreeTask.this == overTimeTask) {
					overtime_btn_right.setTag(1);
					overtime_btn_left.setTag(1);
				}
				// cancel(false) does not interrupt the running request; once it returns, AsyncTask
				// delivers the result to onCancelled(result) instead of onPostExecute.
				OverTimeAgreeTask.this.cancel(false);
			}

		}

	}

}
