/*
 * Shows a server-fetched, paged list of entrance exceptions for one year at a time, plus an
 * optional floating shortcut button. onCreate sets the shown year to the calendar year, wires the
 * views, starts the first page load through initData and then requests the floating-button data
 * through initDataMore. initData builds an encrypted query for showYear and page and runs
 * EntranceLoadTask, which blocks input with a progress dialog under a ten-minute timeout, parses
 * the reply and rebuilds listData for ExceptionAdapter. The fields page, refreshOrMore, flag,
 * totalPage and showYear are shared between the click handlers, the list gestures, the task
 * callbacks and the adapter.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.EntranceException;
import com.zentaria.iportal.bean.EntranceExceptionList;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyEntranceListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 过门异常
 */
public class AtyEntranceException extends AtyBase implements View.OnClickListener {
	/**
	 * Title bar text, looked up through the skin library's id rather than this app's R.
	 */
	private TextView title;
	// 返回键
	private Button btn_back;
	// 下拉列表之后 差数据时 友好提示 文本
	private TextView exception_show_tx;
	// 当前请求年份
	private TextView exception_now_time;
	//左侧切换日期按钮
	private Button exception_btn_left;
	//右侧切换日期按钮
	private Button exception_btn_right;
	//listview上的悬浮按钮
	private TextView tv_name_suspend;
	/**
	 * Floating icon, made visible only when the floating-button reply carries an icon name;
	 * otherwise tv_name_suspend shows the reply's name as text.
	 */
	private ImageView img_suspend;
	private MyEntranceListView exception_listView;
	/**
	 * 1-based page index sent to the server; pull-refresh steps it down, load-more steps it up,
	 * and a failed or empty reply undoes that step.
	 */
	private int page = 1;
	/**
	 * Kept as the server's string and compared with Integer.toString(page), so page 3 against "3"
	 * marks the last page; it stays "" until the first successful reply.
	 */
	private String totalPage = "";
	private String totalRecord = "";
	/**
	 * "1" means the totals header is expanded and "2" collapsed; the adapter reads it whenever it
	 * draws position 0, so the state survives redraws.
	 */
	private String flag = "1";
	/**
	 * Each entry is a map keyed by list position: key 0 holds the totals list and key i+1 holds
	 * the i-th record.
	 */
	private List<Map<Integer, Object>> listData = new ArrayList<Map<Integer, Object>>();
	private ExceptionAdapter downAdapter = null;
	// 刷新或加载 更过 的标示
	private String refreshOrMore = "";

	private DisplayImageOptions options;
	/**
	 * Becomes true only after a floating-button reply with isOk "1" and isShow "Y"; until then
	 * toClass does nothing.
	 */
	private boolean isShow = false;
	// 显示悬浮框类型
	private String showType = "";
	// 目标跳转页面
	private SuspendBean bean = new SuspendBean();
	// 悬浮菜单数据
	private List<SuspendMenuBean> list;

	/**
	 * Captured once in onCreate and used as the upper bound for the right arrow; showYear is the
	 * year actually requested.
	 */
	private int currentYear;
	private int showYear;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_entrance_exception);
		app = App.getInstance();
		app.addActivity(this);
		// Both start at the calendar year, so the first request is for this year and the right
		// arrow is refused until the user steps back.
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		showYear = currentYear;
		initView();
		initData();

        // Image fallbacks and decoding settings used only when SuspendLoadTask loads the floating
        // icon; built before initDataMore starts that task.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.life_default_bg) // resource or drawable
                .showImageOnFail(R.drawable.life_default_bg) // resource or drawable
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)) // 淡入
                .build();
		initDataMore();
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		title = (TextView) findViewById(skin.support.R.id.title);
		exception_show_tx = (TextView) findViewById(R.id.exception_show_tx);
		exception_now_time = (TextView) findViewById(R.id.exception_now_time);
		btn_back = (Button) findViewById(R.id.btn_back);
		exception_btn_left = (Button) findViewById(R.id.exception_btn_left);
		exception_btn_right = (Button) findViewById(R.id.exception_btn_right);

		exception_listView = (MyEntranceListView) findViewById(R.id.exception_listView);
		
		title.setText("过门异常");
		btn_back.setOnClickListener(this);
		exception_btn_left.setOnClickListener(this);
		exception_btn_right.setOnClickListener(this);
		exception_listView.setEnablePullRefresh(true);
		exception_listView.setEnableLoadMore(true);
		exception_listView.setMyListViewListener(new MyEntranceListView.MyEntranceListener() {


			@Override
			public void onRefresh() {
				// Pull-down moves to the previous page rather than reloading: page 3 requests page
				// 2, while on page 1 there is nothing earlier, so the spinner is just closed.
				if (page == 1) {
					exception_listView.refreshComplete();
				} else {
					page -= 1;
					refreshOrMore = "refresh";
					initData();
				}
				// Any pull gesture collapses the totals header, even when no request is made.
				flag = "2";
			}

			@Override
			public void onLoadMore() {
				refreshOrMore = "more";
				// Load-more stops once page equals totalPage, e.g. page 2 with "2" only closes the
				// footer, otherwise page 3 is requested.
				if (Integer.toString(page).equals(totalPage)) {
					exception_listView.loadMoreComplete();

				} else {
					page += 1;
					initData();
				}
				flag = "2";
			}
		});
	}

	private void initData() {
		// Arrows are disabled so the year cannot change mid-request; onPostExecute or the offline
		// branch below re-enables them.
		exception_btn_left.setClickable(false);
		exception_btn_right.setClickable(false);
		exception_show_tx.setVisibility(View.GONE);
		exception_now_time.setText(Integer.toString(showYear));

		String userId = app.getUserId();
    	// Placeholders are filled in order with the encrypted, URL-encoded user id, year and page,
    	// a literal "1", and the encrypted IMEI.
    	String url = String.format(new UrlConfig().entranceExceptionUrl, URLEncoder.encode(AppUtil.encrypt(userId)),
    			URLEncoder.encode(AppUtil.encrypt(Integer.toString(showYear))), URLEncoder.encode(AppUtil.encrypt(Integer.toString(page))), "1", URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		// Offline, no task runs, so the buttons and both spinners must be released here or the
		// list would stay locked.
		if (getNetworkstate()) {
			new EntranceLoadTask().execute(url);
		} else {
			exception_btn_left.setClickable(true);
			exception_btn_right.setClickable(true);
			exception_listView.loadMoreComplete();
			exception_listView.refreshComplete();
			new NetworkErrorDialog(this).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			finish();
			break;
		case R.id.exception_btn_left:
			// A year switch restarts at page 1 and clears refreshOrMore so the reply neither
			// closes a spinner nor rolls page back; the header is re-expanded.
			page = 1;
			refreshOrMore = "";
			flag = "1";
			// No lower bound is applied to the year going back.
			showYear -- ;
			initData();
			break;
		case R.id.exception_btn_right:
			page = 1;
			refreshOrMore = "";
			flag = "1";
			// Forward only while the shown year is behind currentYear; at currentYear page and
			// flag are still reset but no request is made, only the toast.
			if(showYear < currentYear){
				showYear ++ ;
				initData();
			}else{
				Toast.makeText(this, "还没有到时间哦~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_suspend:

			// Icon and text open the same target, since only one of them is ever made visible.
			toClass();

			break;
		case R.id.tv_name_suspend:

			toClass();

			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据悬浮框数据跳转到指定的界面
	 */
	@SuppressLint("NewApi")
	private void toClass() {

		// With TabList, a popup of the stored menus is anchored under whichever floating view is
		// visible, the icon checked first; nothing appears when the menu list is null or empty.
		if (isShow) {
			if (showType.equals("TabList")) {
				if (list != null && list.size() > 0) {
					SuspendMenuPopup menuPopup = new SuspendMenuPopup(this);
					menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public void onMenuClick(int position) {

						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					if (img_suspend.getVisibility() == View.VISIBLE) {
						menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						menuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}


				}
			} else if (showType.equals("ToInfo")) {
				// "W" opens AtyWebView with the bean's name and link URL; "N" opens the bean's
				// native class, if set, passing its menu id; flag 1 is set in both cases.
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(AtyEntranceException.this, AtyWebView.class);
					GridViewItemInfo item = new GridViewItemInfo();
					item.setFlag(1);
					item.setMenuName(bean.getName());// 获取 链接url 配置的菜单名
					item.setWebURL(bean.getLinkUrl());

					intent.putExtra("itemInfo", item);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")) {
					// 目标class存在 才执行跳转
					if (bean.getAndroidClassName() != null) {
						// 获取 客户端 手机平台 对应那个class
						Intent intent = new Intent(AtyEntranceException.this, bean.getAndroidClassName());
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
	 * 请求悬浮框数据
	 */
	private void initDataMore() {

		// Query carries encrypted IMEI, app version, uid and the menu id of itemInfo, each
		// URL-encoded.
		String suBtn = new UrlConfig().suspendMenuUrl;

		String urlSuspend = String.format(suBtn, URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)), URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())), URLEncoder.encode(AppUtil.encrypt(itemInfo.getMenuID())));
		if (getNetworkstate()) {
			new SuspendLoadTask().execute(urlSuspend);
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	/**
	 * 悬浮按钮
	 */
	class SuspendLoadTask extends AsyncTask<String, Integer, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			// The request URL is handed to the parser, which returns the parsed bean; an empty URL
			// gives null, which onPostExecute ignores.
			String result = params[0];
			if (TextUtils.isEmpty(result))
				return null;
			ResultParser parser = new ResultParser();
			return parser.parseMoreList3(result);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) { // 请求成功
				// The bean is kept on any isOk "1" reply, but while isShow stays false toClass
				// ignores it.
				bean = result;
				if (result.getIsShow().equals("Y")) {// 菜单 是否显示 此字段自行决定展现 悬浮框 或 悬浮按钮
					showType = result.getShowType();
					isShow = true;

					// The icon wins over the text, so at most one floating view becomes visible;
					// its right margin is set to 25 on its existing layout params.
					if (!TextUtils.isEmpty(result.getIconName())) {

						img_suspend.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
						params1.rightMargin = 25;

					} else if (!TextUtils.isEmpty(result.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());

						RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
						params2.rightMargin = 25;
					}

					// The menu list is only replaced by a non-empty one, otherwise the earlier
					// value, initially null, stays.
					if (result.getList() != null && result.getList().size() > 0) {
						list = result.getList();
					}
				}
			}
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			cancelSuspendLoad(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void cancelSuspendLoad(SuspendBean result) {

		}
	}

	class EntranceLoadTask extends AsyncTask<String, Integer, EntranceException> {
		/**
		 * Each task owns its own dialog and timer, created in onPreExecute and released in
		 * onPostExecute or dismissLoading.
		 */
		ProgressDialog progressDialog;
		RefreshCountDownTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Not cancelable, so the screen stays blocked until a reply arrives or the timer
			// fires.
			progressDialog = new ProgressDialog(AtyEntranceException.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("加载中...");
			progressDialog.setCancelable(false);
			progressDialog.show();

			// Runs 600 s with a tick every second; if it ends first, onFinish cancels the task so
			// onCancelled runs in place of onPostExecute.
			timer = new RefreshCountDownTimer(600 * 1000, 1000);
			timer.start();
		}

		@Override
		protected EntranceException doInBackground(String... params) {

			String result = params[0];
			if (TextUtils.isEmpty(result))
				return null;
			ResultParser parser = new ResultParser();
			return parser.parseEntranceException(result);
		}

		@Override
		protected void onPostExecute(EntranceException result) {
			super.onPostExecute(result);

			// Stopped first so the timeout cannot fire after the reply has been handled.
			timer.cancel();

			exception_btn_left.setClickable(true);
			exception_btn_right.setClickable(true);

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					exception_listView.setVisibility(View.VISIBLE);
					// The same map instance is added once for the header and once per record, so
					// every entry is that one map; with 2 records listData has 3 entries and the
					// map keys 0, 1 and 2.
					listData.clear();
					Map<Integer, Object> map = new HashMap<Integer, Object>();
					if (result.getListItem() != null) {
						map.put(0, result.getListItem());
					}
					listData.add(map);
					if (result.getList() != null) {
						for (int i = 0; i < result.getList().size(); i++) {
							map.put(i + 1, result.getList().get(i));
							listData.add(map);
						}
					}
					// Stored on the activity because the header row reads them when it is drawn.
					totalPage = result.getTotalPages();
					totalRecord = result.getTotalRecords();
					// The adapter is created once over listData; later loads refill that same list
					// and only notify.
					if (downAdapter == null) {
						downAdapter = new ExceptionAdapter(AtyEntranceException.this, listData, R.layout.aty_entrance_exception_item);
						exception_listView.setAdapter(downAdapter);
					} else {
						downAdapter.notifyDataSetChanged();
					}
					// Only one page is shown at a time, so each load returns to the top.
					exception_listView.smoothScrollToPosition(0);
					if (refreshOrMore.equals("refresh")) {
						exception_listView.refreshComplete();
					} else if (refreshOrMore.equals("more")) {
						exception_listView.loadMoreComplete();
					}
					// 已经是最后一页了 不允许 加载更多了
					if (Integer.toString(page).equals(result.getTotalPages())) {
						exception_listView.loadMoreComplete();
					}

				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					// isOk "2": the list is hidden and the server message shown; the page step is
					// undone, e.g. load-more from page 2 asked for 3 and goes back to 2.
					exception_listView.setVisibility(View.GONE);
					exception_show_tx.setVisibility(View.VISIBLE);
					exception_show_tx.setText(result.getMsg());
					if (refreshOrMore.equals("refresh")) {
						page += 1;
						exception_listView.refreshComplete();
					} else if (refreshOrMore.equals("more")) {
						page -= 1;
						exception_listView.loadMoreComplete();
					}
					// 已经是最后一页了 不允许 加载更多了
					if (Integer.toString(page).equals(result.getTotalPages())) {
						exception_listView.loadMoreComplete();
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// isOk "5": confirming the dialog finishes every activity tracked by the app;
					// cancel does nothing.
					LogoutDialog dialog = new LogoutDialog(AtyEntranceException.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
					dialog.show();

				} else {
					// Any other code undoes the page step the same way and toasts the server
					// message.
					if (refreshOrMore.equals("refresh")) {
						page += 1;
						exception_listView.refreshComplete();
					} else if (refreshOrMore.equals("more")) {
						page -= 1;
						exception_listView.loadMoreComplete();
					}
					// 已经是最后一页了 不允许 加载更多了
					if (Integer.toString(page).equals(result.getTotalPages())) {
						exception_listView.loadMoreComplete();
					}
					ToastUtils.showToast(AtyEntranceException.this, result.getMsg(), Toast.LENGTH_SHORT);
				}

			} else {
				// A null parse result always closes the refresh spinner, closes the footer only
				// for "more", rolls page back and shows the generic server error.
				exception_listView.refreshComplete();
				if (refreshOrMore.equals("refresh")) {
					page += 1;
				} else if (refreshOrMore.equals("more")) {
					page -= 1;
					exception_listView.loadMoreComplete();
				}
				ToastUtils.showToast(AtyEntranceException.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled(EntranceException result) {
			// Reached after the timeout cancel; only the timer and dialog are released, leaving
			// list data and page as they were.
			dismissLoading(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void dismissLoading(EntranceException result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class RefreshCountDownTimer extends CountDownTimer {

			public RefreshCountDownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the remaining seconds on each one-second tick.
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Timeout path: releases the spinner and dialog itself, then cancel(false) lets
				// doInBackground finish but routes its result to onCancelled.
				exception_listView.refreshComplete();
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtils.showToast(AtyEntranceException.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
				EntranceLoadTask.this.cancel(false);
			}

		}
	
	}

	protected class ExceptionAdapter extends BaseAdapter {
		private Context context;
		private List<Map<Integer, Object>> items;
		private LayoutInflater inflater;
		private int itemLayoutId;

		public ExceptionAdapter(Context context, List<Map<Integer, Object>> items, int itemLayoutId) {
			this.context = context;
			this.items = items;
			this.itemLayoutId = itemLayoutId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// One header row plus one row per record on the current page.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// No convertView reuse: every call inflates a fresh view, and position 0 uses the
			// separate header layout.
			if (position == 0) {
				view = inflater.inflate(R.layout.aty_entrance_exception_up, null);
				RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.exception_relativelayout);
				ImageView arrowImage = (ImageView) view.findViewById(R.id.exception_img);
				LinearLayout expandLayout = (LinearLayout) view.findViewById(R.id.exception_show_ly);
				ListView totalListView = (ListView) view.findViewById(R.id.exception_listview_total);
				TextView exceptionPage = (TextView) view.findViewById(R.id.exception_page);
				TextView exceptionTotalPage = (TextView) view.findViewById(R.id.exception_total_page);
				TextView exceptionTotalRecord = (TextView) view.findViewById(R.id.exception_total_record);
				Object obj = items.get(0).get(0);
				// Totals list from key 0, shown through the adapter class of the same simple name
				// in the adapter package, hence the full name.
				List total = (List) obj;
				if (flag.equals("1")) {
					expandLayout.setVisibility(LinearLayout.VISIBLE);
					arrowImage.setBackgroundResource(R.drawable.upwhite);
				} else {
					arrowImage.setBackgroundResource(R.drawable.downwhite);
					expandLayout.setVisibility(LinearLayout.GONE);
				}
				// Page and totals are read from the activity fields at draw time, so each notify
				// shows the latest reply.
				exceptionPage.setText(Integer.toString(page));
				exceptionTotalPage.setText(totalPage);
				exceptionTotalRecord.setText(totalRecord);
				com.zentaria.iportal.adapter.ExceptionAdapter totalAdapter = new com.zentaria.iportal.adapter.ExceptionAdapter(context, total, R.layout.aty_entrance_exception_total_item);
				totalListView.setAdapter(totalAdapter);
				// Each newly inflated header gets its own listener bound to its own views.
				headerLayout.setOnClickListener(new HeaderClickListener(expandLayout, headerLayout, arrowImage));
			} else {
				view = inflater.inflate(itemLayoutId, null);
				TextView exceptionItemEffectivetime = (TextView) view.findViewById(R.id.exception_item_effectivetime);
				TextView exceptionItemGateCentryName = (TextView) view.findViewById(R.id.exception_item_gateCentryname);
				TextView exceptionItemFloor = (TextView) view.findViewById(R.id.exception_item_floor);
				view.setTag(new ItemViewHolder(exceptionItemEffectivetime, exceptionItemGateCentryName, exceptionItemFloor));
				// Looks up key position in the entry at position; since all entries share one map
				// this yields record position minus 1, and null fields leave the layout's default
				// text.
				EntranceExceptionList listItem = (EntranceExceptionList) items.get(position).get(position);
				if (listItem.getEffectiveTime() != null) {
					exceptionItemEffectivetime.setText(listItem.getEffectiveTime());
				}
				if (listItem.getGateCentryName() != null) {
					exceptionItemGateCentryName.setText(listItem.getGateCentryName());
				}
				if (listItem.getFloor() != null) {
					exceptionItemFloor.setText(listItem.getFloor());
				}
			}
			return view;
		}

		/**
		 * Toggles the activity-level flag along with the views, so a later redraw of the header
		 * keeps the chosen state.
		 */
		private class HeaderClickListener implements View.OnClickListener {
			private LinearLayout expandLayout;
			private RelativeLayout headerLayout;
			private ImageView arrowImage;

			public HeaderClickListener(LinearLayout expandLayout, RelativeLayout headerLayout, ImageView arrowImage) {
				this.expandLayout = expandLayout;
				this.headerLayout = headerLayout;
				this.arrowImage = arrowImage;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.exception_relativelayout:
					if (flag.equals("1")) {
						flag = "2";
						arrowImage.setBackgroundResource(R.drawable.downwhite);
						expandLayout.setVisibility(LinearLayout.GONE);
					} else {
						flag = "1";
						expandLayout.setVisibility(LinearLayout.VISIBLE);
						arrowImage.setBackgroundResource(R.drawable.upwhite);
					}
					break;
				}
			}
		}

		/**
		 * Stored as the row view's tag; the constructor takes time, gate name and floor in the
		 * order getView passes them.
		 */
		private class ItemViewHolder {
			private TextView gateNameView;
			private TextView timeView;
			private TextView floorView;

			public ItemViewHolder(TextView timeView, TextView gateNameView, TextView floorView) {
				this.timeView = timeView;
				this.gateNameView = gateNameView;
				this.floorView = floorView;
			}
		}
	}

}
