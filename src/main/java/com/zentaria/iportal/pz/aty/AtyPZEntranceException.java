/*
 * Shows a paged, year-by-year list of door-entry exception records and a configurable floating
 * shortcut button. onCreate starts two background requests: EntranceTask fetches one page of
 * records for showYear, and SuspendTask fetches the settings for the floating button. Pulling the
 * list, the year buttons and the header toggle all change the shared fields page, showYear, flag
 * and refreshOrMore, then call initData again. EntranceTask's result refills listData in place,
 * and EntranceAdapter renders it with a summary header at position 0 and one record per later row.
 */
package com.zentaria.iportal.pz.aty;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.ExceptionAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.EntranceException;
import com.zentaria.iportal.bean.EntranceExceptionList;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.pz.api.ServiceUrls;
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
@SuppressLint({ "NewApi", "InflateParams", "UseSparseArrays" }) public class AtyPZEntranceException extends AtyBase implements OnClickListener {
	private Button btn_back;
	private TextView title, exception_show_tx, exception_now_time;
	private Button exception_btn_left, exception_btn_right;
	private MyEntranceListView exception_listView;
	// currentYear is fixed in onCreate. showYear is the year being requested; it can go down
	// without limit but never goes above currentYear.
	private int currentYear, showYear;
	// Page number, starting at 1. onRefresh lowers it and onLoadMore raises it before a request;
	// onPostExecute and the timer undo that step when the request fails.
	private int page = 1;
	// Kept as the server's string, so the last-page test compares it with Integer.toString(page);
	// for example, page 3 matches "3".
	private String totalPage = "";
	private String totalRecord = "";
	// Shared with the adapter header: "1" shows the summary list expanded and "2" shows it
	// collapsed.
	private String flag = "1";
	// Every element is the same map, and each row's data sits under a key equal to its position.
	// See onPostExecute.
	private List<Map<Integer, Object>> listData = new ArrayList<Map<Integer, Object>>();
	private EntranceAdapter downAdapter = null;
	// "refresh", "more" or "". It tells onPostExecute and the timer which way page was stepped, so
	// a failed request can reverse the step.
	private String refreshOrMore = "";
	/**获取的监听信息*/
	private List<SuspendMenuBean> list;
	private GridViewItemInfo itemInfo;
	/**浮标菜单的按钮*/
	private ImageView img_suspend;
	/**浮标的文字*/
	private TextView tv_name_suspend;
	// isShow and showType are set only by a successful SuspendTask. Until then, toClass does
	// nothing.
	private boolean isShow = false;
	private String showType = "";
	// Starts empty and is replaced by the SuspendTask result. toClass reads its link type, URL and
	// class when showType is "ToInfo".
	private SuspendBean bean = new SuspendBean();
	private DisplayImageOptions options;   //只要适用于Image加载类，就可以了
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_pz_entrance_exception);
		app = App.getInstance();
		app.addActivity(this);
		// The device clock gives the starting year, so the first request is for the current year.
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		showYear = currentYear;
		initView();
		initData();
		//初始化浮标的数据
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		initOption();
		// Must run after itemInfo is read from the intent, because the floating-menu URL includes
		// itemInfo's menu ID.
		initDataMore();
	}
	
	private void initOption() {
		// Used only when loading the floating button icon: the default background covers an empty
		// or failed URI, images are cached on disk, and they fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.life_default_bg)
		.showImageOnFail(R.drawable.life_default_bg)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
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
		
		// Both gestures are routed to the listener below, which changes page and calls initData.
		exception_listView.setEnablePullRefresh(true);
		exception_listView.setEnableLoadMore(true);
		//下拉刷新、上拉加载
		exception_listView.setMyListViewListener(new MyEntranceListView.MyEntranceListener() {
			@Override
			public void onRefresh() {
				//拉到顶部就重新获取数据
				if (page == 1) {
					exception_listView.refreshComplete();
				} else {
					// Pulling down steps back one page instead of reloading the same one. For
					// example, on page 3 this requests page 2.
					page--;
					refreshOrMore = "refresh";
					initData();
				}
				// Any pull gesture collapses the summary header on the next render.
				flag = "2";
			}
			@Override
			public void onLoadMore() {
				refreshOrMore = "more";
				//不是最后一页就获取更多数据
				if (!Integer.toString(page).equals(totalPage)) {
					page++;
					initData();
				} else {
					exception_listView.loadMoreComplete();
				}
				flag = "2";
			}
		});
	}
	
	/**
	 * 获取已过门异常的信息
	 */
	private void initData() {
		// Hides any earlier server message before the new request, and shows the year being
		// fetched.
		exception_show_tx.setVisibility(View.GONE);
		exception_now_time.setText(Integer.toString(showYear));
		String key = app.getUserId();
		String entranceException = null;
		ServiceUrls serviceUrls = new ServiceUrls();
		// Without keyUrl, the full guard-exception URL gets encrypted user, year and page plus the
		// encrypted IMEI. With keyUrl, an action string is appended to keyUrl's base URL.
		if (keyUrl == null) {
			entranceException = String.format(
					serviceUrls.guardExceptionUrl,
					URLEncoder.encode(AppUtil.encrypt(key)),
					URLEncoder.encode(AppUtil.encrypt(Integer.toString(showYear))),
					URLEncoder.encode(AppUtil.encrypt(Integer.toString(page))),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} else {
			entranceException = keyUrl.getGetUrl()
					+ String.format(
							serviceUrls.guardExceptionAction,
							URLEncoder.encode(AppUtil.encryptWithKey(key,
									keyUrl.getKey())),
							URLEncoder.encode(AppUtil.encrypt(Integer.toString(
									showYear,
									keyUrl.getKey()))),
							URLEncoder.encode(AppUtil.encrypt(Integer.toString(
									page,
									keyUrl.getKey()))));
		}
		
		if (getNetworkstate()) { // 网络是否连接?
			new EntranceTask().execute(entranceException);
		} else {
			// Both indicators are cleared because it is not known which gesture started this call.
			exception_listView.loadMoreComplete();
			exception_listView.refreshComplete();
			new NetworkErrorDialog(this).show();
		}
	}
	
	// Fetches and parses one page off the UI thread. A modal progress dialog blocks input until
	// the result arrives or the timer ends the wait.
	class EntranceTask extends AsyncTask<String, String, EntranceException> {
		ProgressDialog progressDialog;
		LoadingTimer timer;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AtyPZEntranceException.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("加载中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			// 10 * 60 * 1000 gives a 600000 ms (ten minute) limit, ticking once per second.
			timer = new LoadingTimer(10 * 60 * 1000, 1000);
			timer.start();
		}
		
		@Override
		protected EntranceException doInBackground(String... param) {
			String entranceExceptionUrl = param[0];
			// An empty URL returns null, which onPostExecute treats as a server error.
			if (TextUtils.isEmpty(entranceExceptionUrl))
				return null;
			com.zentaria.iportal.pz.api.ResultParser parser = new com.zentaria.iportal.pz.api.ResultParser();
			return parser.parseGuardException(entranceExceptionUrl);
		}

		@Override
		protected void onPostExecute(EntranceException entranceException) {
			super.onPostExecute(entranceException);
			// The timer is stopped first, so its onFinish cannot fire after a result has been
			// handled.
			timer.cancel();
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			if (null != entranceException) {
				if (TextUtils.equals(entranceException.getIsOk(), "1")) {
					exception_listView.setVisibility(View.VISIBLE);
					// The list is cleared rather than replaced, so the adapter, which holds this
					// same list, sees the new page.
					listData.clear();
					// A single map receives key 0 for the summary list and keys 1..N for the
					// records. The same map is added once per row, so getView(p) reads
					// items.get(p).get(p). With 3 records, listData has 4 entries, and position 2
					// maps to record index 1.
					Map<Integer, Object> map = new HashMap<Integer, Object>();
					if (entranceException.getListItem() != null) {
						map.put(0, entranceException.getListItem());//添加累计笔数列表
					}
					listData.add(map);
					if (entranceException.getList() != null) {
						for (int i = 0; i < entranceException.getList().size(); i++) {//添加过门权限具体信息[i+1为map的键]
							map.put(i+1, entranceException.getList().get(i));
							listData.add(map);
						}
					}
					totalPage = entranceException.getTotalPages();
					totalRecord = entranceException.getTotalRecords();
					//downAdapter为空就构造适配器，非空就刷新适配器
					if (downAdapter == null) {
						// Built only after the first success. Later pages reuse it and just
						// notify, since listData keeps its identity.
						downAdapter = new EntranceAdapter(AtyPZEntranceException.this, listData, R.layout.aty_pz_entrance_exception_item);
						exception_listView.setAdapter(downAdapter);
					} else {
						downAdapter.notifyDataSetChanged();
					}
					//每次刷新都将位置重置到最上方
					exception_listView.smoothScrollToPosition(0);
					if (refreshOrMore.equals("refresh")) {
						exception_listView.refreshComplete();
					} else if (refreshOrMore.equals("more")) {
						exception_listView.loadMoreComplete();
					}
					// On the last page, the load-more indicator is cleared even when the request
					// came from a pull-down or a year change.
					if (Integer.toString(page).equals(totalPage)) {
						exception_listView.loadMoreComplete();
					}
				} else if (TextUtils.equals(entranceException.getIsOk(), "2")) {
					// Status "2" replaces the list with the server message.
					exception_listView.setVisibility(View.GONE);
					exception_show_tx.setVisibility(View.VISIBLE);
					exception_show_tx.setText(entranceException.getMsg());
					if (refreshOrMore.equals("refresh")) {
						// onRefresh stepped page down before the request; step it back up.
						page = page+1;
						exception_listView.refreshComplete();
					} else if (refreshOrMore.equals("more")) {
						// Reverses the increment from onLoadMore, so the next load-more asks for
						// the same page again.
						page = page-1;
						exception_listView.loadMoreComplete();
					}
					if (Integer.toString(page).equals(entranceException.getTotalPages())) {
						exception_listView.loadMoreComplete();
					}
				} else if (TextUtils.equals(entranceException.getIsOk(), "5")) {
					// Status "5" offers a fresh login. Confirming closes every activity registered
					// with App; cancelling only closes the dialog.
					LogoutDialog dialog = new LogoutDialog(AtyPZEntranceException.this, entranceException.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						/*重新登录*/
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}
						/*不重新登录*/
						@Override
						public void onCancel() {
							
						}
					});
					dialog.show();
				} else {
					// Any other status reverses the page step as in status "2", but keeps the
					// current list on screen and shows the message as a toast.
					if (refreshOrMore.equals("refresh")) {
						page = page+1;
						exception_listView.refreshComplete();
					} else if (refreshOrMore.equals("more")) {
						page = page-1;
						exception_listView.loadMoreComplete();
					}
					if (Integer.toString(page).equals(entranceException.getTotalPages())) {
						exception_listView.loadMoreComplete();
					}
					String msg = entranceException.getMsg();
					ToastUtils.show(AtyPZEntranceException.this, msg, Toast.LENGTH_SHORT);
				}
			} else {
				// A null result means the URL was empty or the parser returned nothing. The page
				// step is reversed and a generic server error is shown.
				String error = getString(R.string.server_error);
				exception_listView.refreshComplete();
				if (refreshOrMore.equals("refresh")) {
					page = page+1;
				} else if (refreshOrMore.equals("more")) {
					page = page-1;
					exception_listView.loadMoreComplete();
				}
				ToastUtils.show(AtyPZEntranceException.this, error, Toast.LENGTH_SHORT);
			}
		}
		
		@Override
		protected void onCancelled(EntranceException entranceException) {
			// Reached after the timer's cancel(false). AsyncTask then delivers the result here
			// instead of onPostExecute, so a late result is dropped and only the dialog and timer
			// are cleaned up.
			cancelLoading(entranceException);
		}
		
		protected void cancelLoading(EntranceException entranceException) {
			timer.cancel();
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * Gives up on a slow request: it ends the pull indicators, reverses a load-more step,
		 * shows the server error and cancels the task.
		 */
		class LoadingTimer extends CountDownTimer {
			
			public LoadingTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the remaining whole seconds, e.g. 599 on the first tick.
				Logger2.log(getClass(), "left time : "+millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				exception_listView.refreshComplete();
				// A load-more that timed out stops its indicator and steps page back.
				if (refreshOrMore.equals("more")) {
					page = page-1;
					exception_listView.loadMoreComplete();
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtils.show(AtyPZEntranceException.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
				// false lets doInBackground finish, but its result then goes to onCancelled
				// instead of onPostExecute.
				EntranceTask.this.cancel(false);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this activity from App's list after the default back handling.
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// onBackPressed already finishes the activity; finish is then called again directly.
			this.onBackPressed();
			finish();
			break;
		case R.id.exception_btn_left:
			// A year change starts again at page 1 with the header expanded, and clears
			// refreshOrMore so the result does not adjust page.
			page = 1;
			refreshOrMore = "";
			flag = "1";
			showYear--;
			initData();
			break;
		case R.id.exception_btn_right:
			page = 1;
			refreshOrMore = "";
			flag = "1";
			// Years after currentYear are refused with a toast. The page, refreshOrMore and flag
			// resets above have already run by then.
			if (showYear < currentYear) {
				showYear++;
				initData();
			}else {
				Toast.makeText(this, "还没有到时间哦~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_suspend :
			toClass() ;
			break ;
		case R.id.tv_name_suspend :
			toClass();
			break;
		}
	}
	
	/**
	 * 设置几种不同的点击操作
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		// Does nothing until SuspendTask has enabled the button. "TabList" opens a drop-down menu,
		// and "ToInfo" opens a single target.
		if (isShow) {
			if (showType.equals("TabList")) {
				if (list != null && list.size()>0) {
					SuspendMenuPopup popup = new SuspendMenuPopup(this);
					// The popup reads the stored menu list; taps on its entries have no handler
					// here.
					popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
						@Override
						public void onMenuClick(int position) {
						}
					});
					// Anchored under the icon view even when only the text label is visible.
					popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
				}	
			}else if (showType.equals("ToInfo")) {
				// Link type "W" opens the URL in the built-in web view. "N" starts the activity
				// class given in the settings, passing the menu ID.
				if (bean.getLinkType().equals("W")) {
					Intent intent=new  Intent(this, AtyWebView.class);
					GridViewItemInfo webItem = new GridViewItemInfo();
					webItem.setFlag(1);
					webItem.setMenuName(bean.getName());
					webItem.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", webItem);
					startActivity(intent);
				}else if (bean.getLinkType().equals("N") && bean.getAndroidClassName()!=null) {
					@SuppressWarnings("rawtypes")
					Class newclass = bean.getAndroidClassName();
					Intent intent=new Intent(this, newclass);
					GridViewItemInfo webItem = new GridViewItemInfo();
					webItem.setFlag(1);
					webItem.setMenuID(bean.getMenuId());
					intent.putExtra("itemInfo", webItem);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * 调取另一个接口获取监听设置
	 */
	private void initDataMore () {
		// The catch below covers errors while building the URL, including a null itemInfo when the
		// intent carried none. In that case no request is made.
		try {
			String suspendMenuUrl = "";
			UrlConfig urlConfig = new UrlConfig();
			String key2= App.getInstance().getUid();
			
			// The floating-menu query carries the encrypted IMEI, app version and uid, plus the
			// menu ID from itemInfo.
			suspendMenuUrl = String.format(
					urlConfig.urlFormat,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(key2)),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID()))
				);
			if (getNetworkstate()) {
				new SuspendTask().execute(suspendMenuUrl);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Loads the floating button settings. A result counts only when isOk is "1" and isShow is "Y";
	// anything else leaves the button hidden and toClass inactive.
	class SuspendTask extends AsyncTask<String, String, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected SuspendBean doInBackground(String... params) {
			String suspendMenu = params[0];
			if (TextUtils.isEmpty(suspendMenu))
				return null;
			ResultParser parser = new ResultParser();
			return parser.parseMoreList3(suspendMenu);
		}

		@Override
		protected void onPostExecute(SuspendBean someDic) {
			super.onPostExecute(someDic);
			if (null != someDic) {
				if (TextUtils.equals(someDic.getIsOk(), "1")) {
					// The bean is stored even when isShow is not "Y", but toClass ignores it while
					// isShow is false.
					bean = someDic;
					if (someDic.getIsShow().equals("Y")) {
						showType = someDic.getShowType();
						isShow = true;
						// An icon URL takes priority over the text label; only one of the two is
						// made visible. The right margin is set to 25 px on the view's existing
						// layout params.
						if (!TextUtils.isEmpty(someDic.getIconName())) {
							img_suspend.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(someDic.getIconName(), img_suspend, options);
							RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)img_suspend.getLayoutParams();
							params.rightMargin = 25; 
						}else if(!TextUtils.isEmpty(someDic.getName())) {
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(someDic.getName());
							RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)tv_name_suspend.getLayoutParams();
							params.rightMargin = 25;
						}
						// An empty or missing menu list keeps whatever list was stored before.
						if (someDic.getList() != null && someDic.getList().size()>0) {
							list = someDic.getList();
						}
					}
				}
			}
		}
		@Override
		protected void onCancelled(SuspendBean result) {
			onTaskCancelled(result);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		protected void onTaskCancelled(SuspendBean bean) {
			
		}
	}
	
	/**
	 * 做适配器
	 */
	@SuppressWarnings("unchecked")
	protected class EntranceAdapter extends BaseAdapter {
		private Context context;
		private int layoutRes;
		private List<Map<Integer, Object>> items;
		private LayoutInflater inflater;
		/**
		 * items is the activity's listData itself, not a copy, so the activity can clear and
		 * refill it and then call notifyDataSetChanged.
		 */
		public EntranceAdapter(Context ctx, List<Map<Integer, Object>> items, int rid) {
			context = ctx;
			this.items = items;
			layoutRes = rid;
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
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
			TextView dateView;
			TextView nameView;
			TextView floorView;
			View view = null;
			// Position 0 is the summary header. It is inflated fresh on each call, so its contents
			// always reflect the current flag, page and totals.
			if (position == 0) {
				view = inflater.inflate(R.layout.aty_pz_entrance_exception_up, null);
				RelativeLayout exception_relativelayout = (RelativeLayout) view.findViewById(R.id.exception_relativelayout);
				ImageView exception_img = (ImageView) view.findViewById(R.id.exception_img);
				LinearLayout exception_show_ly = (LinearLayout) view.findViewById(R.id.exception_show_ly);
				ListView exception_listview_total = (ListView) view.findViewById(R.id.exception_listview_total);
				TextView page = (TextView) view.findViewById(R.id.exception_page);
				TextView total_page = (TextView) view.findViewById(R.id.exception_total_page);
				TextView total_record = (TextView) view.findViewById(R.id.exception_total_record);
				//将存有过门数据listData的HashMap(所有listData的Adapter集合中的第一个元素)的键为0的内容取出
				@SuppressWarnings("rawtypes")
				List item = (List) items.get(0).get(0);
				//flag==1则箭头向上，显示列表
				if ("1".equals(flag)) {
					// The expand state comes from flag, so redrawing the header keeps the state
					// last chosen by a click or a paging gesture.
					exception_show_ly.setVisibility(View.VISIBLE);
					exception_img.setBackground(getResources().getDrawable(R.drawable.upwhite));
				} else {
					exception_img.setBackground(getResources().getDrawable(R.drawable.downwhite));
					exception_show_ly.setVisibility(View.GONE);
				}
				//当前页数、总页数、总记录数赋值
				page.setText(Integer.toString(AtyPZEntranceException.this.page));
				total_page.setText(totalPage);
				total_record.setText(totalRecord);
				// A nested ListView shows the cumulative count list taken from key 0 of the shared
				// map.
				ExceptionAdapter rowExAdapter = new ExceptionAdapter(context, item, R.layout.aty_pz_entrance_exception_total_item);
				exception_listview_total.setAdapter(rowExAdapter);
				
				//整个标题布局的监听器
				ItemClickListener itemListener = new ItemClickListener(exception_show_ly, exception_relativelayout, exception_img);
				// Clicking the header bar toggles flag and updates these views directly.
				exception_relativelayout.setOnClickListener(itemListener);
			} else {
				ViewHolder holder;
				if (null == view) {
					view = inflater.inflate(layoutRes, null);
					dateView = (TextView) view.findViewById(R.id.exception_item_effectivetime);
					nameView = (TextView) view.findViewById(R.id.exception_item_gateCentryname);
					floorView = (TextView) view.findViewById(R.id.exception_item_floor);
					holder = new ViewHolder(dateView, nameView, floorView);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
					dateView = holder.dateView;
					nameView = holder.nameView;
					floorView = holder.floorView;
				}
				// For position p ≥ 1, key p in the shared map holds record p − 1 of the current
				// page.
				@SuppressWarnings("deprecation")
				EntranceExceptionList item = (EntranceExceptionList) items.get(position).get(position);
				// Missing fields leave the inflated text as it was instead of writing null.
				if (item.getEffectiveTime() != null) {
					dateView.setText(item.getEffectiveTime());
				}
				if (item.getGateCentryName() != null) {
					nameView.setText(item.getGateCentryName());
				}
				if (item.getFloor() != null) {
					floorView.setText(item.getFloor());
				}
			}
			return view;
		}
		
		//监听器的内部类
		private class ItemClickListener implements OnClickListener {
			private LinearLayout item_layout;
			private RelativeLayout relativelayout;
			private ImageView item_img;
			
			/**
			 * Holds the views of one header instance, so a click changes exactly the header that
			 * was tapped.
			 */
			public ItemClickListener(LinearLayout item_layout, RelativeLayout relativelayout, ImageView item_img) {
				super();
				this.item_layout = item_layout;
				this.relativelayout = relativelayout;
				this.item_img = item_img;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.exception_relativelayout:
					// Flips flag between "1" (expanded, up arrow) and "2" (collapsed, down arrow).
					// The next getView of the header renders the same state.
					if ("1".equals(flag)) {
						flag = "2";
						item_img.setBackground(getResources().getDrawable(R.drawable.downwhite));
						item_layout.setVisibility(View.GONE);
					} else {
						flag = "1";//1向上，2向下
						item_layout.setVisibility(View.VISIBLE);
						item_img.setBackground(getResources().getDrawable(R.drawable.upwhite));
					}
					break;

				default:
					break;
				}
			}
		}
		/**
		 * Caches a record row's three text views in the row's tag.
		 */
		class ViewHolder {
			private TextView dateView;
			private TextView nameView;
			private TextView floorView;
			public ViewHolder(TextView dateView, TextView nameView, TextView floorView) {
				super();
				this.dateView = dateView;
				this.nameView = nameView;
				this.floorView = floorView;
			}
		}
	}
}
