/*
 * Builds the food home screen: a rotating banner, a row of menu buttons, a module list and a
 * location spinner, each filled from the server. `loadData` starts two independent background
 * tasks, `HomeLoadTask` for the home content and `AreaLoadTask` for the area list, and they may
 * finish in either order. Each task starts a ten-minute countdown when it begins. If the countdown
 * runs out, the task is cancelled without interrupting it, and its result is still routed to the
 * same display method. Both display methods stop the countdown first and then do nothing if the
 * fragment is no longer attached. A status of "1" fills the views, "0" shows the server message,
 * and "5" offers a dialog that closes every activity.
 */
package com.zentaria.iportal.food.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportal.adapter.BannerAdapter2;
import com.zentaria.iportal.adapter.HomeListAdapter;
import com.zentaria.iportal.adapter.LeaveSimpleAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.food.bean.FoodHome;
import com.zentaria.iportal.food.bean.FoodHomeArea;
import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportal.food.bean.FoodModule;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class FrgFoodHome extends FrgBase implements View.OnClickListener {
	private View rootView;
	private Context context;

	private ViewFlow bannerFlow;
	private ListView mainList;
	private ProgressBar refreshProgress;
	private LinearLayout menuContainer;
	private Spinner locationSpinner;
	private Button backButton;
	private ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_food_home, container, false);
		initViews();
		// The views must be bound before loading, because the tasks' result handlers write into
		// these fields.
		loadData();
		return rootView;
	}
	
	private void initViews(){
		context = getActivity();
		
		menuContainer = (LinearLayout) rootView.findViewById(R.id.ll_food_home_menu);
		mainList = (ListView) rootView.findViewById(R.id.lv_food_home_main);
		// The list is kept from taking focus.
		mainList.setFocusable(false);
		bannerFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		refreshProgress = (ProgressBar) rootView.findViewById(R.id.refresh_food_home_progressbar);
		locationSpinner = (Spinner) rootView.findViewById(R.id.sp_location);
		backButton = (Button) rootView.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
	}

	public void loadData() {
		// The offline branch still starts both tasks, but with an empty URL, so the result
		// handlers decide what is shown.
		if (NetworkUtils.isNetworkAvailable(context)) {
			HomeLoadTask task = new HomeLoadTask();
			String url = UrlConfig.FOOD_URL + "Frame.svc/GI?s1=2&s2=CDTFRAME&s3=10FC39EE5&s4=1&s5=&s6=uSVzkTuwVgxgvMyGN6XO2Q%3d%3d&s7=ASmhONa8yLngaYet89VFLw%3d%3d&s8=6Pmn0GC92mI9GjCwcEWsGg%3d%3d";
			task.execute(new String[]{url});
			AreaLoadTask loadTask = new AreaLoadTask();
			url = UrlConfig.FOOD_URL + "Frame.svc/GR";
			loadTask.execute(new String[]{url});
		} else {
			HomeLoadTask task = new HomeLoadTask();
			String url = "";
			task.execute(new String[]{url});
			AreaLoadTask loadTask = new AreaLoadTask();
			loadTask.execute(new String[]{url});
		}
	}

	private View createMenuItem(FoodItem item){
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The item is inflated with no parent, so explicit wrap-content params are set before it
		// is added to the horizontal menu container.
		View view = inflater.inflate(R.layout.frg_food_home_menu_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		ImageView menuIcon = (ImageView) view.findViewById(R.id.iv_menu);
		TextView menuName = (TextView) view.findViewById(R.id.tv_menu_name);
		
		// The icon is loaded using the item's name value under the "/food/" folder, and the label
		// shows the item's price value.
		AppUtil.loadImage(item.getName(), menuIcon, getActivity(), "/food/");
		menuName.setText(item.getPrice());
		view.setOnClickListener(new MenuClickListener(item));
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each menu button gets its own listener. A click opens `AtyFoodGroupBuying` with an empty
	 * intent that carries no item data.
	 */
	private class MenuClickListener implements View.OnClickListener{
		private FoodItem menuItem;
		
		public MenuClickListener(FoodItem item){
			menuItem = item;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AtyFoodGroupBuying.class);
			startActivity(intent);
		}
	}
	
	class AreaLoadTask extends AsyncTask {
		AreaTimeout timeout;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchArea((String[]) params);
		}

		protected FoodHomeArea fetchArea(String... params) {
			String url = params[0];
			// Runs off the main thread and uses the `context` captured in `initViews` rather than
			// asking the fragment for its activity.
			FoodHomeArea homeArea = new ResultParser().loadFoodHomeArea(url, context); // 界面可能已离开，getActivity() 会是 null
			return homeArea;
		}

		@Override
		protected void onCancelled(Object result) {
			// A cancel issued by the timeout still delivers whatever `doInBackground` returned, so
			// a late result is displayed the same way as a normal one.
			handleCancelled((FoodHomeArea) result);
		}

		protected void handleCancelled(FoodHomeArea result) {
			showArea(result);
		}

		@Override
		protected void onPostExecute(Object result) {
			showArea((FoodHomeArea) result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, or ten minutes, ticking every 1000 ms.
			timeout = new AreaTimeout(10 * 60 * 1000, 1000);
			timeout.start();
		}

		protected void showArea(FoodHomeArea result) {
			super.onPostExecute(result);
			// The countdown is stopped before the attachment check, so it is cleared even when
			// nothing is displayed.
			timeout.cancel();
			if (!isAdded()) {
				return; // 界面已离开，不再显示
			}
			FoodHomeArea homeArea = result;
			if (homeArea != null) {
				// Any status other than "1", "0" or "5" leaves the spinner unchanged and shows
				// nothing.
				if (TextUtils.equals(homeArea.getIsOk(), "1")) {
					LeaveSimpleAdapter adapter = new LeaveSimpleAdapter(context,
							homeArea.getArea());
					locationSpinner.setAdapter(adapter);
				} else if (TextUtils.equals(homeArea.getIsOk(), "0")) {
					ToastUtils.showToast(context, homeArea.getMsg());
				} else if (TextUtils.equals(homeArea.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(context,
							homeArea.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				}
			} else {
				// A null result, from a parse failure or an offline load, shows the generic
				// server-error toast.
				ToastUtils.showToast(context, getString(R.string.server_error));
			}
		}

		class AreaTimeout extends CountDownTimer {
			public AreaTimeout(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// Passing false lets the background fetch run to completion; its result then
				// arrives through `onCancelled(Object)`.
				AreaLoadTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the whole seconds left, for example 599000 ms becomes 599.
				Logger2.debug(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}
		}
	}
	
	/**
	 * 加载主界面数据
	 */
	class HomeLoadTask extends AsyncTask {
		HomeTimeout timeout;

		@Override
		protected Object doInBackground(Object[] params) {
			// The home content follows the same lifecycle as `AreaLoadTask`: countdown, fetch, and
			// then `showHome` on either normal completion or cancellation.
			return fetchHome((String[]) params);
		}

		protected FoodHome fetchHome(String... params) {
			String url = params[0];
			FoodHome homeM = new ResultParser().loadFoodHome(url, context); // 界面可能已离开，getActivity() 会是 null
			return homeM;
		}

		@Override
		protected void onCancelled(Object result) {
			handleCancelled((FoodHome) result);
		}

		protected void handleCancelled(FoodHome result) {
			showHome(result);
		}

		@Override
		protected void onPostExecute(Object result) {
			showHome((FoodHome) result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timeout = new HomeTimeout(10 * 60 * 1000, 1000);
			timeout.start();
		}

		protected void showHome(FoodHome result) {
			super.onPostExecute(result);
			timeout.cancel();
			if (!isAdded()) {
				return; // 界面已离开，不再显示
			}
			final FoodHome homeM = result;
			if (homeM != null) {
				if (TextUtils.equals(homeM.getIsOk(), "1")) {
					// `showHome` already runs on the main thread, so `runOnUiThread` executes this
					// block immediately, before the progress bar is hidden.
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							List<FoodItem> banners = homeM.getBanners();
							List<FoodItem> menus = homeM.getMenus();
							List<FoodModule> modules = homeM.getModules();
							showBanners(banners);
							addMenus(menus);
							showModules(modules);
						}
					});
					refreshProgress.setVisibility(View.GONE);
				} else if (TextUtils.equals(homeM.getIsOk(), "0")) {
					refreshProgress.setVisibility(View.GONE);
					// On status "0", the banner gets an adapter with no items and a side buffer of
					// 3.
					bannerFlow.setAdapter(new BannerAdapter2(context, null));
					bannerFlow.setmSideBuffer(3);
					ToastUtils.showToast(context, homeM.getMsg());
				} else if (TextUtils.equals(homeM.getIsOk(), "5")) {
					refreshProgress.setVisibility(View.GONE);
					LogoutDialog logoutDialog = new LogoutDialog(context,
							homeM.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				}
				// The indicator setup runs for every non-null result, including the "0" and "5"
				// statuses. The flow advances every 3000 ms and starts at position 3000.
				CircleFlowIndicator indic = (CircleFlowIndicator) rootView
						.findViewById(R.id.viewflowindic);
				indic.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				bannerFlow.setFlowIndicator(indic);
				bannerFlow.setTimeSpan(3000);
				bannerFlow.setSelection(3000); // 设置初始位置
				bannerFlow.startAutoFlowTimer();
			} else {
				ToastUtils.showToast(context, getString(R.string.server_error));
			}
		}
		
		private void showModules(List<FoodModule> modules){
			mainList.setAdapter(new HomeListAdapter(context, modules, R.layout.frg_food_home_list_item));
		}
		
		private void addMenus(List<FoodItem> menus){
			// Existing buttons are removed first, so a repeated load does not append a duplicate
			// set.
			menuContainer.removeAllViews(); // 首页每次加载都会重新添加按钮
			if(menus != null && menus.size() != 0){
				for(int i = 0;i < menus.size();i ++){
					menuContainer.addView(createMenuItem(menus.get(i)));
				}
			}
		}
		
		private void showBanners(List<FoodItem> banners){
			// An empty or null banner list keeps whatever adapter the flow already has.
			if(banners == null || banners.size() == 0) return;
			BannerAdapter2 bannerAdapter2 = new BannerAdapter2(context,
					banners);
			bannerFlow.setAdapter(bannerAdapter2);
			// The side buffer matches the banner count; for example, four banners give a buffer of
			// 4.
			bannerFlow.setmSideBuffer(banners.size());
		}

		class HomeTimeout extends CountDownTimer {
			public HomeTimeout(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// Besides cancelling the task, this dismisses `progressDialog` if it is set and
				// showing.
				HomeLoadTask.this.cancel(false);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}
		}
	}

}
