/*
 * Shows a user's health-check results for one calendar year and lets them step between years, plus
 * an optional floating menu set up by a second request. onCreate wires the views, then initData
 * starts a HealthInfoTask for showYear, and initDataMore starts a SuspendMenuTask built from the
 * "itemInfo" intent extra. A health result is drawn by showResult after a normal finish, or by
 * showCancelledResult after the ten-minute timeout cancels the task. Both fill the three shared
 * lists behind their adapters and reset the year buttons' tags to 1. toClass acts on the
 * suspend-icon clicks, using isShow, showType, bean and list as SuspendMenuTask leaves them.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HealthInfo;
import com.zentaria.iportal.bean.HealthInfoItem;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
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
import java.util.Calendar;
import java.util.List;

/**
 * 类说明 ：个人体检信息查询页
 */
public class AtyHealthQuery extends AtyBase implements OnClickListener{

	/**
	 * Visible while a health request runs; initData shows it and both result handlers, or the
	 * no-network branch, hide it.
	 */
	private ProgressBar refresh_health_progressbar;
	private ListView health_listView,health_one_listView,health_two_listView;
	/**
	 * The three lists are handed once to their adapters, so each is cleared and refilled in place
	 * rather than replaced.
	 */
	private List<HealthInfoItem> listThree=new ArrayList<HealthInfoItem>();
	private List<HealthInfoItem> listOne=new ArrayList<HealthInfoItem>();
	private List<HealthInfoItem> listTwo=new ArrayList<HealthInfoItem>();
	private LinearLayout health_llout_one,ll_one,ll_two;
	private TextView tv_show_date;
	private Button bt_up_year_health,bt_next_year_health,btn_back;
	private AtyHealthQuery.TwoItemAdapter adapterTwo=null;
	private AtyHealthQuery.OneItemAdapter adapterOne=null;
	private AtyHealthQuery.ThreeItemAdapter adapterThree=null;
	private RelativeLayout health_rlout_one,health_rlout_two;
	private ImageView health_imgOne,health_imgTwo;
	private TextView health_tv_one,health_tv_two,health_tv_three,tv_no_message,tv_show_message;
	/**
	 * currentYear is fixed when the page is created and caps how far the next-year button can go;
	 * showYear is the year being requested and shown.
	 */
	private int currentYear,showYear;
	private LinearLayout ll_have_message;
	private GridViewItemInfo itemInfo;
	private TextView title;
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	/**
	 * isShow, showType and bean stay at these defaults until SuspendMenuTask stores a result with
	 * isOk "1", so toClass does nothing before that.
	 */
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean bean = new SuspendBean();
	private DisplayImageOptions options;
	/**
	 * Holds the latest health request only; onCancelled and onDestroy compare against or clear it
	 * to tell the current task from an older one.
	 */
	private HealthInfoTask healthInfoTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_health_query);
		// app is not declared in this class; registering the activity lets removeActivity and
		// finishAllActivities act on it later.
		app=App.getInstance();
		app.addActivity(this);
		// Both years start as the device's current year, so the first request is for this year and
		// the next-year button is blocked at once.
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		showYear = currentYear;
		initView();
		initData();
		// itemInfo must be read before initDataMore, which needs its menu id to build the menu
		// URL.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// Image options for the floating icon only: the default background on an empty URI or a
		// failed load, a disk cache, RGB_565 and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}



	/**
	 * 控件初始化
	 */
	private void initView() {
		// The two suspend views get click listeners now but only become visible once showSuspend
		// receives an icon or a name.
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		// The title view is looked up with the skin.support library's resource id, not the app's
		// R.
		title=(TextView) findViewById(skin.support.R.id.title);
		tv_show_message=(TextView) findViewById(R.id.tv_show_message);
		tv_no_message=(TextView) findViewById(R.id.tv_no_message);
		health_llout_one=(LinearLayout) findViewById(R.id.health_llout_one);
		ll_one=(LinearLayout) findViewById(R.id.ll_one);
		ll_two=(LinearLayout) findViewById(R.id.ll_two);
		health_rlout_one=(RelativeLayout) findViewById(R.id.health_rlout_one);
		health_rlout_two=(RelativeLayout) findViewById(R.id.health_rlout_two);
		health_imgOne=(ImageView) findViewById(R.id.health_imgOne);
		health_imgTwo=(ImageView) findViewById(R.id.health_imgTwo);
		health_one_listView=(ListView) findViewById(R.id.health_one_listView);
		health_two_listView=(ListView) findViewById(R.id.health_two_listView);
		health_listView=(ListView) findViewById(R.id.health_listView);
		tv_show_date=(TextView) findViewById(R.id.tv_show_date);
		health_tv_one=(TextView) findViewById(R.id.health_tv_one);
		health_tv_two=(TextView) findViewById(R.id.health_tv_two);
		health_tv_three=(TextView) findViewById(R.id.health_tv_three);
		bt_up_year_health=(Button) findViewById(R.id.bt_up_year_health);
		bt_next_year_health=(Button) findViewById(R.id.bt_next_year_health);
		btn_back=(Button) findViewById(R.id.btn_back);
		ll_have_message=(LinearLayout) findViewById(R.id.ll_have_message);
		refresh_health_progressbar=(ProgressBar) findViewById(R.id.refresh_health_progressbar);
		title.setText("体检信息");
		
		//事件注册
		bt_up_year_health.setOnClickListener(this);
		bt_next_year_health.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		health_rlout_one.setOnClickListener(this);
		health_rlout_two.setOnClickListener(this);
		
		//设置按钮锁
		bt_up_year_health.setTag(1);
		bt_next_year_health.setTag(1);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// The year label changes before any data arrives, so a new year is shown even while its
		// request is still loading or has failed.
		tv_show_date.setText(Integer.toString(showYear));
		// Every result area is hidden first, so the previous year's sections do not stay on screen
		// while the new request runs.
		ll_have_message.setVisibility(View.GONE);
		tv_no_message.setVisibility(View.GONE);
		tv_show_message.setVisibility(View.GONE);
		ll_one.setVisibility(View.GONE);
		ll_two.setVisibility(View.GONE);
		health_one_listView.setVisibility(View.GONE);
		health_two_listView.setVisibility(View.GONE);
		health_listView.setVisibility(View.GONE);
		refresh_health_progressbar.setVisibility(View.VISIBLE);
		try {
			String userId = app.getUserId();
			String encodeUserId = ParamEncoder.encode(userId);
			String encrypt = AppUtil.getEncryptedImei(this);
			// The format fills the health URL with the encoded user id, the year, the fixed string
			// "1" and the encrypted IMEI, in that order; both encoded values are URL-escaped
			// again.
			String url=String.format(new ApiEndpoints().healthQueryUrl, URLEncoder.encode(encodeUserId), Integer.toString(showYear), "1", URLEncoder.encode(encrypt));
			// Without a network no task starts, so the progress bar and the button tags must be
			// reset here, or both year buttons would stay locked.
			if(getNetworkstate()) {
				// Replacing healthInfoTask makes any older task no longer current, so its
				// cancelled result is dropped by the check in onCancelled.
				healthInfoTask = new HealthInfoTask();
				healthInfoTask.execute(url);
			}else{
				new NetworkErrorDialog(AtyHealthQuery.this).show();
				refresh_health_progressbar.setVisibility(View.GONE);
				bt_up_year_health.setTag(1);
				bt_next_year_health.setTag(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回键响应
	 */
	@Override
	public void onBackPressed() {
		// The base class finishes the activity, and the app's activity list then drops this page.
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The field is cleared before cancel(true), so when onCancelled(result) runs, the task
		// finds it is no longer current and draws nothing on a destroyed page. The timer is
		// stopped so its onFinish cannot fire after destroy.
		if (healthInfoTask != null) {
			HealthInfoTask task = healthInfoTask;
			healthInfoTask = null;
			if (task.timeoutTimer != null) {
				task.timeoutTimer.cancel();
			}
			task.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the icon and the name view lead to toClass, because showSuspend shows only one of
		// them.
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		case R.id.btn_back:
			// Routed through onBackPressed so the page is also taken off the app's activity list.
			onBackPressed();
			break;
		case R.id.bt_up_year_health:
			// Button tags act as one shared lock for both year buttons. 1 means a new request may
			// start and 2 means one is in flight. Both tags always change together, and they
			// return to 1 in showResult, showCancelledResult, the timeout's onFinish and initData
			// when there is no network. Tags are
			// boxed Integers, so equals(1) matches only an Integer, not the string "1".
			if(bt_up_year_health.getTag().equals(1)){
				// No lower limit is checked: each press while unlocked moves back one year and
				// starts a new request for it.
				showYear -= 1;
				bt_up_year_health.setTag(2);
				bt_next_year_health.setTag(2);
				initData();
			}
			break;
		case R.id.bt_next_year_health:
			if(bt_next_year_health.getTag().equals(1)){
				// Moving forward is allowed only below currentYear; when showYear equals
				// currentYear the toast is shown and nothing is requested.
				if(showYear<currentYear){
					showYear += 1;
					bt_up_year_health.setTag(2);
					bt_next_year_health.setTag(2);
					initData();
				}else{
					ToastUtils.showToast(AtyHealthQuery.this, "您还查看不到以后的信息!");
				}
			}
			break;
		case R.id.health_rlout_one:
			// Toggles the first section and swaps the arrow drawable to match; this only changes
			// visibility and starts no request.
			if(health_llout_one.getVisibility()==View.VISIBLE){
				health_imgOne.setBackgroundResource(R.drawable.downwhite);
				health_llout_one.setVisibility(View.GONE);
			}else{
				health_imgOne.setBackgroundResource(R.drawable.upwhite);
				health_llout_one.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.health_rlout_two:
			// Collapses or expands the third list; a later result that has list-three items makes
			// it visible again.
			if(health_listView.getVisibility()==View.VISIBLE){
				health_imgTwo.setBackgroundResource(R.drawable.downwhite);
				health_listView.setVisibility(View.GONE);
			}else{
				health_imgTwo.setBackgroundResource(R.drawable.upwhite);
				health_listView.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}



	@SuppressLint("NewApi")
	private void toClass() {

		// Nothing happens until showSuspend has set isShow; showType then picks between a popup
		// menu and a direct jump.
		if (isShow) {
			if (showType.equals("TabList")) {
				// The popup needs a non-empty list, which showSuspend keeps only when the server
				// sent menu entries.
				if (list != null && list.size() > 0) {
					SuspendMenuPopup popup = new SuspendMenuPopup(this);
					popup.bindProvider(new SuspendMenuPopup.MenuProvider() {

						@Override
						public void onMenuClick(int position) {
						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					// The popup is anchored to the suspend image if it is visible, otherwise to
					// the name text; with neither visible no popup is shown.
					if (img_suspend.getVisibility() == View.VISIBLE) {
						popup.showAsDropDown(
								findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						popup.showAsDropDown(findViewById(R.id.tv_name_suspend),
								0, 0, Gravity.BOTTOM);
					}

				}

			} else if (showType.equals("ToInfo")) {

				// Link type "W" opens the bean's URL in AtyWebView under the bean's name, "N"
				// opens the class the bean names with its menu id, and any other type does
				// nothing.
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo item = new GridViewItemInfo();
					item.setFlag(1);
					item.setMenuName(bean.getName());
					item.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", item);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")) {
					// A null class name skips the jump, because an Intent cannot be built for it.
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(this,
								bean.getAndroidClassName());
						GridViewItemInfo item = new GridViewItemInfo();
						item.setFlag(1);
						item.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", item);
						startActivity(intent);
					}

				}
			}
		}

	}

	/**
	 * 获取体检信息
	 */
	class HealthInfoTask extends AsyncTask<String, Void, HealthInfo>{
		/**
		 * Created in onPreExecute on the UI thread, so it exists before any result or cancel
		 * callback reads it.
		 */
		TimeoutTimer timeoutTimer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 // 600000 ms is a ten-minute limit with a one-second tick, so onTick first logs 599
			 // and onFinish fires after ten minutes.
			 timeoutTimer = new TimeoutTimer(600000, 1000);
		     timeoutTimer.start();
		}

		@Override
		protected HealthInfo doInBackground(String... params) {
			// Runs off the UI thread; the parser does the network call and parsing, and the result
			// goes to onPostExecute or onCancelled(result).
			return fetchHealthInfo(params);
		}

		@Override
		protected void onPostExecute(HealthInfo result) {
			showResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(HealthInfo result) {
			// Only the task still stored in healthInfoTask may draw a cancelled result; one
			// replaced by a newer year or cleared in onDestroy is ignored.
			if (healthInfoTask == this) {
				showCancelledResult(result);
			}
		}

		protected HealthInfo fetchHealthInfo(String... params) {
			String url = params[0];
			// An empty URL returns null without a request, which the result handlers show as the
			// server-error toast.
			if (TextUtils.isEmpty(url))
				return null;
			ResultParser parser = new ResultParser();
			HealthInfo info = parser.getHealthInfo(url);
			return info;
		}
		
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request. When it returns, AsyncTask
				// calls onCancelled(result) instead of onPostExecute, so the response is still
				// shown through showCancelledResult unless a newer request has started since.
				// The tags are released here, so another year
				// can be requested while the old request is still pending.
				HealthInfoTask.this.cancel(false);
				bt_up_year_health.setTag(1);
				bt_next_year_health.setTag(1);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the whole seconds left, e.g. 5400 ms remaining is logged as 5.
				Logger2.log(this.getClass(),
						"left time : " + (millisUntilFinished / 1000));
			}
		}

		/**
		 * isOk "1" fills the summary texts and lists, "0" and "2" show the server message, and "5"
		 * opens a logout dialog. A null result shows the server-error toast. The progress bar and
		 * the timer are stopped first so neither runs past a finished request.
		 */
		protected void showResult(HealthInfo result) {
			super.onPostExecute(result);
			refresh_health_progressbar.setVisibility(View.GONE);
			timeoutTimer.cancel();
			if(result!=null){
				// TextUtils.equals tolerates a null isOk; such a result matches no branch and only
				// the tags are reset.
				if(TextUtils.equals(result.getIsOk(), "1")){
					ll_have_message.setVisibility(View.VISIBLE);
					// Null summary fields keep whatever text the views already held from an
					// earlier result.
					if(result.getPhysicalRes()!=null){
						health_tv_one.setText(result.getPhysicalRes());
					}
					if(result.getPhysicalType()!=null){
						health_tv_two.setText(result.getPhysicalType());
					}
					if(result.getDocAdvices()!=null){
						health_tv_three.setText(result.getDocAdvices());
					}
					// With both abnormal-item lists empty, only the fixed tv_show_message text is
					// shown and both sections are hidden.
					if(result.getListOne().size()==0&&result.getListTwo().size()==0){
						tv_show_message.setVisibility(View.VISIBLE);
						tv_show_message.setText("无异常信息");
						ll_one.setVisibility(View.GONE);
						ll_two.setVisibility(View.GONE);
						health_one_listView.setVisibility(View.GONE);
						health_two_listView.setVisibility(View.GONE);
					}else{
						if(result.getListOne().size()!=0){
							// The adapter keeps this same list, so it is cleared and refilled,
							// then the adapter is either created once or told the data changed.
							listOne.clear();
							List<HealthInfoItem> listOneTemp=result.getListOne();
							for(HealthInfoItem info:listOneTemp){
								listOne.add(info);
							}
							ll_one.setVisibility(View.VISIBLE);
							health_one_listView.setVisibility(View.VISIBLE);
							if(adapterOne==null){
								adapterOne=new OneItemAdapter(AtyHealthQuery.this,listOne);
								health_one_listView.setAdapter(adapterOne);
							}else{
								adapterOne.notifyDataSetChanged();
							}
						}else{
							ll_one.setVisibility(View.GONE);
							health_one_listView.setVisibility(View.GONE);
						}
						if(result.getListTwo().size()!=0){
							listTwo.clear();
							List<HealthInfoItem> listTwoTemp=result.getListTwo();
							for(HealthInfoItem info:listTwoTemp){
								listTwo.add(info);
							}
							ll_two.setVisibility(View.VISIBLE);
							health_two_listView.setVisibility(View.VISIBLE);
							if(adapterTwo==null){
								adapterTwo=new TwoItemAdapter(AtyHealthQuery.this,listTwo);
								health_two_listView.setAdapter(adapterTwo);
							}else{
								adapterTwo.notifyDataSetChanged();
							}
						}else{
							ll_two.setVisibility(View.GONE);
							health_two_listView.setVisibility(View.GONE);
						}
					}

					// List three is handled apart from lists one and two, so it can show even when
					// there are no abnormal items.
					if(result.getListThree().size()!=0){
						listThree.clear();
						List<HealthInfoItem> listThreeTemp=result.getListThree();
						for(HealthInfoItem info:listThreeTemp){
							listThree.add(info);
						}
						health_listView.setVisibility(View.VISIBLE);
						if(adapterThree==null){
							adapterThree=new ThreeItemAdapter(AtyHealthQuery.this,listThree);
							health_listView.setAdapter(adapterThree);
						}else{
							adapterThree.notifyDataSetChanged();
						}
					}else{
						health_listView.setVisibility(View.GONE);
					}

				}else if(TextUtils.equals(result.getIsOk(), "0")){
					tv_no_message.setVisibility(View.VISIBLE);
					tv_no_message.setText(result.getMsg());
				}else if(TextUtils.equals(result.getIsOk(), "2")){
					tv_no_message.setVisibility(View.VISIBLE);
					tv_no_message.setText(result.getMsg());
				}else if(TextUtils.equals(result.getIsOk(), "5")){
					// Confirming the dialog closes every activity the app has registered;
					// cancelling leaves the page as it is.
					LogoutDialog logoutDialog = new LogoutDialog(AtyHealthQuery.this, result.getMsg());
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
			}else{
				ToastUtils.showToastWithDuration(AtyHealthQuery.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
			// The tags are reset after every outcome, so the year buttons unlock whatever the
			// server answered.
			bt_up_year_health.setTag(1);
			bt_next_year_health.setTag(1);
		}

		/**
		 * Runs when the timeout cancelled the task but its request still returned. It handles
		 * null, "1", "0" and "2" like showResult; any other code leaves the result views hidden
		 * and only resets the tags.
		 */
		protected void showCancelledResult(HealthInfo result) {
			refresh_health_progressbar.setVisibility(View.GONE);
			// The timer has already finished in the timeout path, so cancelling it here changes
			// nothing there.
			timeoutTimer.cancel();
			if(result!=null){
				if(TextUtils.equals(result.getIsOk(), "1")){
					ll_have_message.setVisibility(View.VISIBLE);
					if(result.getPhysicalRes()!=null){
						health_tv_one.setText(result.getPhysicalRes());
					}
					if(result.getPhysicalType()!=null){
						health_tv_two.setText(result.getPhysicalType());
					}
					if(result.getDocAdvices()!=null){
						health_tv_three.setText(result.getDocAdvices());
					}
					// Same rule as in showResult: with no abnormal items in either list, only the
					// fixed message is shown.
					if(result.getListOne().size()==0&&result.getListTwo().size()==0){
						tv_show_message.setVisibility(View.VISIBLE);
						tv_show_message.setText("无异常信息");
						ll_one.setVisibility(View.GONE);
						ll_two.setVisibility(View.GONE);
						health_one_listView.setVisibility(View.GONE);
						health_two_listView.setVisibility(View.GONE);
					}else{
						if(result.getListOne().size()!=0){
							// Refilled in place for the same reason as in showResult: the adapter
							// holds this list object.
							listOne.clear();
							List<HealthInfoItem> listOneTemp=result.getListOne();
							for(HealthInfoItem info:listOneTemp){
								listOne.add(info);
							}
							ll_one.setVisibility(View.VISIBLE);
							health_one_listView.setVisibility(View.VISIBLE);
							if(adapterOne==null){
								adapterOne=new OneItemAdapter(AtyHealthQuery.this,listOne);
								health_one_listView.setAdapter(adapterOne);
							}else{
								adapterOne.notifyDataSetChanged();
							}
						}else{
							ll_one.setVisibility(View.GONE);
							health_one_listView.setVisibility(View.GONE);
						}
						if(result.getListTwo().size()!=0){
							listTwo.clear();
							List<HealthInfoItem> listTwoTemp=result.getListTwo();
							for(HealthInfoItem info:listTwoTemp){
								listTwo.add(info);
							}
							ll_two.setVisibility(View.VISIBLE);
							health_two_listView.setVisibility(View.VISIBLE);
							if(adapterTwo==null){
								adapterTwo=new TwoItemAdapter(AtyHealthQuery.this,listTwo);
								health_two_listView.setAdapter(adapterTwo);
							}else{
								adapterTwo.notifyDataSetChanged();
							}
						}else{
							ll_two.setVisibility(View.GONE);
							health_two_listView.setVisibility(View.GONE);
						}
					}

					// List three is again independent of the abnormal-item branch above.
					if(result.getListThree().size()!=0){
						listThree.clear();
						List<HealthInfoItem> listThreeTemp=result.getListThree();
						for(HealthInfoItem info:listThreeTemp){
							listThree.add(info);
						}
						health_listView.setVisibility(View.VISIBLE);
						if(adapterThree==null){
							adapterThree=new ThreeItemAdapter(AtyHealthQuery.this,listThree);
							health_listView.setAdapter(adapterThree);
						}else{
							adapterThree.notifyDataSetChanged();
						}
					}else{
						health_listView.setVisibility(View.GONE);
					}

				}else if(TextUtils.equals(result.getIsOk(), "0")){
					tv_no_message.setVisibility(View.VISIBLE);
					tv_no_message.setText(result.getMsg());
				}else if(TextUtils.equals(result.getIsOk(), "2")){
					tv_no_message.setVisibility(View.VISIBLE);
					tv_no_message.setText(result.getMsg());
				}
			}else{
				ToastUtils.showToastWithDuration(AtyHealthQuery.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
			// The timeout already reset the tags; setting them again here keeps the buttons
			// unlocked after a late reply.
			bt_up_year_health.setTag(1);
			bt_next_year_health.setTag(1);
		}
		
	}

	/*** 异常指标一（adapter） */
	protected class OneItemAdapter extends BaseAdapter{     
		private LayoutInflater inflater;
		private Context context;
		private List<HealthInfoItem> items;   
		/**
		 * Keeps a reference to the activity's list rather than a copy, so refills in the result
		 * handlers show up after notifyDataSetChanged. Rows are inflated from the activity, not
		 * from ctx.
		 */
		public OneItemAdapter(Context ctx,List<HealthInfoItem> items) {     
			this.context = ctx;     
			this.items = items;  
			inflater = LayoutInflater.from(AtyHealthQuery.this);
		}     

		/**
		 * The row count follows the shared list, so it changes as soon as the activity clears or
		 * refills it.
		 */
		public int getCount() {  
			return items.size();     
		}     

		public Object getItem(int position) {     
			return items.get(position);     
		}     

		public long getItemId(int position) {     
			return position;     
		}     

		/**
		 * New rows store a ViewHolder in their tag, and recycled rows reuse it to skip
		 * findViewById; each row shows the item name and its value.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {     
			TextView tvLeft = null;
			TextView tvRight = null;

			if(convertView==null){
				convertView = inflater.inflate(R.layout.aty_health_query_one_item, null);
				tvLeft = (TextView) convertView.findViewById(R.id.health_item_one_tv_left);
				tvRight = (TextView) convertView.findViewById(R.id.health_item_one_tv_right);
				convertView.setTag(new ViewHolder(tvLeft, tvRight));
			}else{
				ViewHolder holder = (ViewHolder) convertView.getTag();
				tvLeft = holder.left;
				tvRight = holder.right;
			}

			HealthInfoItem info = items.get(position);

			// A null field clears that column, so a recycled row does not keep its earlier text.
			if(info.getItem() != null){
				tvLeft.setText(info.getItem());
			}else{
				tvLeft.setText("");
			}

			if(info.getValue() != null){
				tvRight.setText(info.getValue());
			}else{
				tvRight.setText("");
			}
			return convertView;
		} 
		class ViewHolder {
			TextView left = null;
			TextView right = null;
			public ViewHolder( TextView tvLeft, TextView tvRight) {
				this.left = tvLeft;
				this.right = tvRight;
			}
		}
	}

	/*** 异常指标二（adapter） */
	protected class TwoItemAdapter extends BaseAdapter{     
		private LayoutInflater inflater;
		private Context context;
		private List<HealthInfoItem> items;   
		/**
		 * Same sharing as OneItemAdapter: the list passed in is the activity's listTwo, changed in
		 * place.
		 */
		public TwoItemAdapter(Context ctx,List<HealthInfoItem> items) {     
			this.context = ctx;     
			this.items = items;  
			inflater = LayoutInflater.from(AtyHealthQuery.this);
		}     

		public int getCount() {  
			return items.size();     
		}     

		public Object getItem(int position) {     
			return items.get(position);     
		}     

		public long getItemId(int position) {     
			return position;     
		}     

		/**
		 * Each row has three columns: item name, value and limits. Each null field is blanked so a
		 * recycled row keeps no older text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {     
			TextView tvLeft = null;
			TextView tvCenter = null;
			TextView tvRight = null;

			if(convertView==null){
				convertView = inflater.inflate(R.layout.aty_health_query_two_item, null);
				tvLeft = (TextView) convertView.findViewById(R.id.health_item_two_tv_left);
				tvCenter = (TextView) convertView.findViewById(R.id.health_item_two_tv_center);
				tvRight = (TextView) convertView.findViewById(R.id.health_item_two_tv_right);
				convertView.setTag(new ViewHolder(tvLeft, tvCenter, tvRight));
			}else{
				ViewHolder holder = (ViewHolder) convertView.getTag();
				tvLeft = holder.left;
				tvCenter = holder.center;
				tvRight = holder.right;
			}

			HealthInfoItem info = items.get(position);

			if(info.getItem() != null){
				tvLeft.setText(info.getItem());
			}else{
				tvLeft.setText("");
			}

			if(info.getValue() != null){
				tvCenter.setText(info.getValue());
			}else{
				tvCenter.setText("");
			}

			if(info.getLimits() != null){
				tvRight.setText(info.getLimits());
			}else{
				tvRight.setText("");
			}
			return convertView;
		} 
		class ViewHolder {
			TextView left = null;
			TextView center = null;
			TextView right = null;
			public ViewHolder( TextView tvLeft, TextView tvCenter, TextView tvRight) {
				this.left = tvLeft;
				this.center = tvCenter;
				this.right = tvRight;
			}
		}
	}

	/*** 列表三（adapter） */
	protected class ThreeItemAdapter extends BaseAdapter{     
		private LayoutInflater inflater;
		private Context context;
		private List<HealthInfoItem> items;   
		/**
		 * Same sharing as the other adapters, here over the activity's listThree.
		 */
		public ThreeItemAdapter(Context ctx,List<HealthInfoItem> items) {     
			this.context = ctx;     
			this.items = items;  
			inflater = LayoutInflater.from(AtyHealthQuery.this);
		}     

		public int getCount() {  
			return items.size();     
		}     

		public Object getItem(int position) {     
			return items.get(position);     
		}     

		public long getItemId(int position) {     
			return position;     
		}     

		/**
		 * Works like OneItemAdapter's getView but uses the list-three row layout and its own view
		 * ids.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {     
			TextView tvLeft = null;
			TextView tvRight = null;

			if(convertView==null){
				convertView = inflater.inflate(R.layout.aty_health_query_three_item, null);
				tvLeft = (TextView) convertView.findViewById(R.id.health_item_three_tv_left);
				tvRight = (TextView) convertView.findViewById(R.id.health_item_three_tv_right);
				convertView.setTag(new ViewHolder(tvLeft, tvRight));
			}else{
				ViewHolder holder = (ViewHolder) convertView.getTag();
				tvLeft = holder.left;
				tvRight = holder.right;
			}

			HealthInfoItem info = items.get(position);

			if(info.getItem() != null){
				tvLeft.setText(info.getItem());
			}else{
				tvLeft.setText("");
			}

			if(info.getValue() != null){
				tvRight.setText(info.getValue());
			}else{
				tvRight.setText("");
			}
			return convertView;
		} 
		class ViewHolder {
			TextView left = null;
			TextView right = null;
			public ViewHolder( TextView tvLeft, TextView tvRight) {
				this.left = tvLeft;
				this.right = tvRight;
			}
		}
	}


	/**
	 * 获取悬浮菜单配置
	 */
	private void initDataMore() {
		// The menu URL takes the encrypted IMEI, the encrypted app version, the encrypted uid and
		// the encoded menu id, each URL-escaped. If the itemInfo extra is missing, getMenuID
		// throws, the catch prints it and no menu request starts.
		try {
			String encrypt = AppUtil.getEncryptedImei(this);
			String version = AppUtil.getEncryptedAppVersionNumber(this);
			String encodeUid= AppUtil.encrypt(App.getUid());
			String  encodeMenuId= ParamEncoder.encode(itemInfo.getMenuID());
			String url = String.format(new ApiEndpoints().healthDetailUrl,
					URLEncoder.encode(encrypt), URLEncoder.encode(version),
					URLEncoder.encode(encodeUid), URLEncoder.encode(encodeMenuId));
			// The no-network dialog can appear twice on one page open, once from initData and once
			// here.
			if (getNetworkstate()) {
				new SuspendMenuTask().execute(url);
			} else {
				new NetworkErrorDialog(AtyHealthQuery.this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stays null until a menu result with a non-empty list arrives; toClass checks for null and
	 * empty before using it.
	 */
	private List<SuspendMenuBean> list;

	/**
	 * Fetches the floating-menu setup once per page open; unlike HealthInfoTask it has no timeout,
	 * and a cancelled run draws nothing.
	 */
	class SuspendMenuTask extends AsyncTask<String, Void, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return fetchSuspendBean(params);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			showSuspend(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			onCancelledResult(result);
		}

		protected SuspendBean fetchSuspendBean(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url))
				return null;
			ResultParser parser = new ResultParser();
			// Runs off the UI thread; an empty URL returns null before this point, and showSuspend
			// then does nothing.
			SuspendBean result = parser.parseMoreList3(url);
			return result;
		}

		/**
		 * Only a result with isOk "1" is kept in bean. isShow "Y" then enables toClass and shows
		 * the icon when it has one, or else the name text. A result without either still sets
		 * isShow, but no view is shown to click.
		 */
		protected void showSuspend(SuspendBean result) {
			super.onPostExecute(result);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					bean = result;
					if (result.getIsShow().equals("Y")) {
						showType = result.getShowType();
						isShow = true;
						if (!TextUtils.isEmpty(result.getIconName())) {
							img_suspend.setVisibility(View.VISIBLE);
							ImageLoader.getInstance()
									.displayImage(result.getIconName(),
											img_suspend, options);
							// The right margin is changed in place on the existing layout params,
							// and only for the view being shown.
							RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) img_suspend
									.getLayoutParams();
							para.rightMargin = 25;
						} else if (!TextUtils.isEmpty(result.getName())) {
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(result.getName());
							RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) tv_name_suspend
									.getLayoutParams();
							para.rightMargin = 25;
						}
						// An empty or missing menu list leaves list as it was, so a TabList
						// showType then opens no popup.
						if (result.getList() != null
								&& result.getList().size() > 0) {
							list = result.getList();
						}
					}
				}
			}
		}

		protected void onCancelledResult(SuspendBean result) {
		}

	}
	
}
