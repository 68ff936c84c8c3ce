package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.c_2;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtySpeak;
import com.zentaria.iportal.aty.pocketManager.PaixuDrawlayoutDialogFragment;
import com.zentaria.iportal.aty.pocketManager.PocketLovelyActivity;
import com.zentaria.iportal.aty.pocketManager.PocketManagerTwoWebActivity;
import com.zentaria.iportal.aty.pocketManager.PocketTitlePaixuActivity2;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetMyCalendarBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.bean.SpeakBean;
import com.zentaria.iportal.bean.ViewBean;
import com.zentaria.iportal.config.PocketManagerController;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.event.CountHolder;
import com.zentaria.iportal.event.MessageGroup;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ViewListSPUtils;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, MessageReceiver
	, MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener, JsBridge, ChromeClientCallbacks
		, PtrClassicDefaultHeader.CurrentPercent {

	Context context;
	private LinearLayout layoutContainer;

	private MyScrollView03 scrollView;
	private ImageView ivXingqiIcon;
	private ImageView calendarIcon;

	private ImageView ivSpeakIcon;//语音助手
	private SpeakBean speakBean;

	private PocketManagerController appEventHelper;
	private int screenTopOffset;

	public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";
	private RefreshShowHomeReceiver refreshReceiver;

	Unbinder unbinder;
	RoundRectLayout roundRectLayout;
	List<RecyclerView> recyclerViews;

	public HomeFirstItem firstItem2;

	private boolean hasAdded = false; // 菜单是否已添加成功

	private int selectedIndex;

	List<ViewBean> viewBeans = new ArrayList<>();
	private int scrollY = 1;
	private BroadcastReceiver receiver = null;

	/* 日期类型字体颜色 */
	public static String dateTypeColor = "#b3b3b3";

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img_title_paixu1:
				// selectedType "1", "2" or "3" picks the page to open; any other value does
				// nothing.
				if ("1".equals(PocketManagerController.selectedType)) {
					Intent intent = new Intent(context, PocketTitlePaixuActivity2.class);
					intent.putParcelableArrayListExtra("titleList", (ArrayList<? extends Parcelable>) appEventHelper.tabItems);
					context.startActivity(intent);
				} else if ("2".equals(PocketManagerController.selectedType)) {
					PaixuDrawlayoutDialogFragment.newInstance(appEventHelper.currentTab).show(getFragmentManager(), this.getClass().getSimpleName());
				} else if ("3".equals(PocketManagerController.selectedType)) {
					Intent intent = new Intent(context, PocketManagerTwoWebActivity.class);
					intent.putExtra("url", PocketManagerController.moreUrl);
					intent.putExtra("FullsrcBtn", PocketManagerController.fullsrcBtn);
					intent.putExtra("ScreenShotBtn", PocketManagerController.screenshotBtn);
					intent.putExtra("MailBtn", PocketManagerController.mailBtn);
					context.startActivity(intent);
				}
				break;
			case R.id.img_speack_icon: // 语音助手
				Intent intent = new Intent(context, AtySpeak.class);
				intent.putExtra("SPEAK", speakBean);
				startActivity(intent);
				break;
			case R.id.img_collect1:
				startActivity(new Intent(getContext(), PocketLovelyActivity.class));
				break;
			default:
				// Any view id not listed here throws.
				throw new IllegalStateException("Unexpected value: " + v.getId());
		}
	}

	/**
	 * createView overwrites imageView, so bindView fills the view created last; one holder should
	 * serve one view.
	 */
	private static class BannerDetailHolder implements ItemViewBinder<BannerDetail> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			// 获取 item 布局文件
			final View view = LayoutInflater.from(context)
				.inflate(R.layout.banner_item, null);

			//获取 image 视图
			imageView = (ImageView) view.findViewById(R.id.banner_image);

			return view;
		}

		@Override
		public void bindView(Context context, int position, BannerDetail bannerDetail) {
			//为 image 设置图片资源
			ImageLoader2.getInstance().display(context,bannerDetail.getPicUrl(),imageView);
		}
	}

	/* 点击订阅菜单 */
	private class ItemClickListener implements View.OnClickListener {

		String itemId;
		Button button;

		public ItemClickListener(String itemId, Button button) {
			this.itemId = itemId;
			this.button = button;
		}

		@Override
		public void onClick(View v) {
			// With an empty user id the item is opened from the offline database instead of being
			// subscribed.
			if (App.getInstance().getUserId().isEmpty()) {
				OfflineDBHelper database = new OfflineDBHelper(context);
				GridViewItemInfo gridViewItemInfo = database.getMenuItemById(itemId);
				gridView.clickStartAty(gridViewItemInfo, context, 0);
			} else {
				submitMenu(itemId, button);
			}
		}
	}

	public class BannerPagerAdapter extends PagerAdapter {

		private List<View> views;

		public BannerPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (container != null)
				container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));

			return views.get(position);
		}

		@Override
		public int getCount() {
			return views == null ? 0 : views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the page view itself.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged rebuild every page.
			return PagerAdapter.POSITION_NONE;
		}
	}

	public static class ResourceBannerHolder implements ItemViewBinder<Integer> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			// 获取 item 布局文件
			final View view = LayoutInflater.from(context)
				.inflate(R.layout.banner_item, null);

			//获取 image 视图
			imageView = (ImageView) view.findViewById(R.id.banner_image);

			return view;
		}

		@Override
		public void bindView(Context context, int position, Integer resourceId) {
			//为 image 设置图片资源
			imageView.setImageResource(resourceId);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onScrollChanged(int x, int y) {
	}

	@Override
	public void getCurrentPercent(float percent) {
		// Pull progress below 0.1 is reported as position 0, otherwise as -1.
		if (percent < 0.1)
			onScrollChanged(0, 0);
		else
			onScrollChanged(0, -1);
	}

	/* 订阅菜单 */
	private void submitMenu(final String menuId, final Button button) {
		// The arguments fill the placeholders of submitMenuUrl in this order; all except the OS
		// type are encrypted, and all are URL-encoded.
		RestClient.builder()
			.setUrl(String.format((new UrlConfig().submitMenuUrl),
				URLEncoder.encode(AppUtil.getEncryptedImei(context)),
				URLEncoder.encode(AppUtil.getOsType()),
				URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(context)),
				URLEncoder.encode(AppUtil.encrypt(AppPrefs.uid(context))),
				URLEncoder.encode(AppUtil.encrypt(menuId))))
			.setSuccessCallback(new StringCallback() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String submitMyMenu2 = jsonObject.getString("SubmitMyMenu2Result");
						CommonResult commonResult = JSON.parseObject(submitMyMenu2, CommonResult.class);

						// Only on "1" is the button disabled and labelled, the local menu order
						// updated and hasAdded set; errors and failures leave the button
						// clickable.
						if (commonResult.getIsOk().equals("1")) {
							button.setClickable(false);
							button.setSelected(false);
							button.setText("已添加");

							OfflineDBHelper database = new OfflineDBHelper(context);
							database.setMenuLastOrder(menuId);
							hasAdded = true; // 标记已经添加成功
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).setErrorCallback(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
			}
		}).setFailureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
			}
		}).builder().get();
	}



	@Override
	public void onDestroy() {
		Logger2.debug("homeWorkPlace frghome", "onDestroy");

		c_2.a(this).c();

		// Receivers are unregistered only if they were registered.
		if (refreshReceiver != null) {
			getContext().unregisterReceiver(refreshReceiver);
		}

		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}

		EventBus.getDefault().c(this);
		super.onDestroy();
	}

	/**
	 * 监听ScrollView的纵坐标Y值变化
	 *
	 * @param scrollView
	 */
	private void bindScrollListener(final ScrollView scrollView) {
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				scrollY = scrollView.getScrollY();

				Rect rect = new Rect();
				for (int i = 0; i < viewBeans.size(); i++) {
					ViewBean viewBean = viewBeans.get(i);
					boolean localVisibleRect = viewBean.getView().getLocalVisibleRect(rect);
					if (localVisibleRect) {
						// 可见
						// 由不可见变为可见时，记录进入时间并设置为可见
						if (isMostlyVisible(viewBean.getView()) && !viewBean.isShow()) {
							viewBean.setShow(true);
							viewBean.setInTime(System.currentTimeMillis());
							viewBean.setDismiss(false);
						}
						// On the change from shown to hidden the visible time is closed off in
						// whole seconds.
						if (!(isMostlyVisible(viewBean.getView())) && viewBean.isShow()) {
							viewBean.setShow(false);
							viewBean.setOutTime(System.currentTimeMillis());
							viewBean.setShowTime((viewBean.getOutTime() - viewBean.getInTime()) / 1000);
							viewBean.setDismiss(true);
						}
					}
				}
			}
		});


		// 监听控件的触摸事件
		scrollView.setOnTouchListener(new OnTouchListener() {
			// After the finger lifts, the scroll position is polled every 5 ms and polling goes on
			// only while it still changes; two equal readings stop it.
			private int lastY = 0;
			// Any value works as long as the send and the check in handleMessage use the same one.
			private int touchEventId = -9983761;
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == touchEventId) {
						int scrollY = scrollView.getScrollY();
						// 位置仍在变化时继续跟踪
						if (lastY != scrollY) {
							lastY = scrollY;
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scrollView), 5);
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 手指抬起时开始跟踪滚动位置
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scrollView), 5);
				}
				return false;
			}
		});

		// Posted so the scroll to the saved position runs after layout.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				// 滚回之前的位置
				scrollView.scrollTo(0, scrollY);
			}
		});
	}

	private boolean isMostlyVisible(View view) {
		// visible
		Rect rect = new Rect();
		boolean localVisibleRect = view.getLocalVisibleRect(rect);
		return !(localVisibleRect) || rect.height() > (view.getMeasuredHeight() / 2) || !(localVisibleRect);
	}

	/**
	 * 上传首页浏览记录
	 */
	private void uploadViewLog(String jsonArrayStr) {
		// Uploads only when the menu code for HomePageLog contains "1".
		if (!AppPrefs.menuCode(AppContants.MenuKey.HomePageLog.toString()).contains("1")) {
			return;
		}

		RestClient.builder()
			.setUrl(UrlConfig.homePageLogUrl)
			.addParam("AccountId", App.getUid())
			.addParam("Func", "SvcLog-InsHomePageLog")
			.setBody(jsonArrayStr)
			.setSuccessCallback(new StringCallback() {
				@Override
				public void onSuccess(String response) {
					if (response != null && !response.equals("")) {
						// Any non-empty response clears the upload flag before the result is
						// parsed.
						AppPrefs.setMenuBoolean(AppContants.MenuKey.HomePageLog.toString(), false);
						try {
							String resultField = AppUtil.getResultField(response);

							JSONObject jsonObject = new JSONObject(resultField);
							String isOK = jsonObject.getString("IsOK");
							String msg = jsonObject.getString("Msg");
							if (isOK != null && isOK.equals("1")) {
								// The stored list is cleared whether IsOK is "1" or not; it is
								// kept only when parsing fails or the request errors, so the next
								// onStop sends it again.
								ViewListSPUtils.getInstance(context).remove("viewlist");
							} else {
								Logger2.error(msg);
								ViewListSPUtils.getInstance(context).remove("viewlist");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).setErrorCallback(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				Logger2.error(context.getResources().getString(R.string.server_error));
			}
		}).setFailureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
				Logger2.error(context.getResources().getString(R.string.server_error));
			}
		}).builder().post();
	}

	@Override
	public void onStop() {
		super.onStop();
		// onPause runs before onStop, so entries saved there are already in the stored list when
		// this upload reads it.
		uploadSavedViewLog();
	}

	@Override
	public void onPause() {
		super.onPause();
		//界面退出时记录数据
		saveViewList();
	}

	private void uploadSavedViewLog() {
		String viewlist = ViewListSPUtils.getInstance(context).getString("viewlist");
		if (!(viewlist != null && !viewlist.equals(""))) {
			return;
		}
		// The stored list always starts with a comma, so it is dropped before wrapping in
		// brackets, e.g. ",{a},{b}" becomes "[{a},{b}]".
		uploadViewLog("[" + viewlist.substring(1) + "]");
	}

	/**
	 * 界面退出时记录数据
	 */
	public void saveViewList() {
		// First pass stamps an out time on every bean still shown; show time is whole seconds,
		// e.g. in 1000 ms and out 3500 ms gives 2.
		List<ViewBean> viewBeanList = new ArrayList<>();
		for (int i = 0; i < viewBeans.size(); i++) {
			ViewBean viewBean = viewBeans.get(i);
			if (viewBean.isShow()) {
				viewBean.setOutTime(System.currentTimeMillis());
				viewBean.setShowTime((viewBean.getOutTime() - viewBean.getInTime()) / 1000);
			}
		}
		for (int i = 0; i < viewBeans.size(); i++) {
			ViewBean viewBean = viewBeans.get(i);
			if (viewBean.isShow()) {
				// Beans shown for under one second have a show time of 0 and are not saved, but
				// every shown bean is reset either way.
				if (viewBean.getShowTime() != 0) {
					viewBeanList.add(viewBean);
				}
				viewBean.setDefault();
			}
		}
		if (viewBeanList.size() != 0) {
			// 保存返回首页时的数据
			StringBuffer sb = new StringBuffer();

			// 拼接字符串
			for (int i = 0; i < viewBeanList.size(); i++) {
				if (viewBeanList.get(i).getString() != null && !viewBeanList.get(i).getString().equals("")) {
					sb.append("," + viewBeanList.get(i).getString());
				}
			}

			String viewlist = ViewListSPUtils.getInstance(context).getString("viewlist");
			if (viewlist != null && !viewlist.equals("")) {
				// Both the stored list and sb begin with a comma, so the one on sb is cut to join
				// with a single comma, e.g. ",{a}" plus ",{b}" becomes ",{a},{b}".
				ViewListSPUtils.getInstance(context).putString("viewlist", viewlist + "," + sb.toString().substring(1));
			} else {
				// Stored with its leading comma; uploadSavedViewLog strips it when sending.
				ViewListSPUtils.getInstance(context).putString("viewlist", sb.toString());
			}


		}
	}

	/**
	 * 当前还在就更新进入时间
	 */
	public void refreshInTime() {
		for (int i = 0; i < viewBeans.size(); i++) {
			ViewBean viewBean = viewBeans.get(i);
			if (viewBean.isShow()) {
				viewBean.setInTime(System.currentTimeMillis());
			}
		}
	}

	/**
	 * 异步获取网络图片
	 */
	class BitmapLoadTask extends AsyncTask {

		String[] urls;

		@Override
		protected Object doInBackground(Object[] objects) {
			return loadBitmap((String[]) objects);
		}

		@Override
		protected void onPostExecute(Object object) {
			onBitmapLoaded((Bitmap) object);
		}

		protected Bitmap loadBitmap(String... urls) {
			Bitmap map = null;

			// Kept so onPostExecute can read the other entries; index 3 is the icon URL and
			// indexes 0 to 2, 4 and 5 are passed on, so at least six are needed.
			this.urls = urls;
			String iconUrl = urls[3];
			try {
				URL url = new URL(iconUrl);
				InputStream is = url.openStream();
				map = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return map;
		}

		protected void onBitmapLoaded(Bitmap bitmap) {
			// If the bitmap could not be loaded, nothing is shared.
			if (bitmap != null) {
				String s = urls[0];
				String s1 = urls[1];
				String s2 = urls[2];
				shareMiniProgram(s, s1, s2, bitmap, urls[4], urls[5]);
			}
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	//获取语音助手权限
	private void loadSpeakPermission() {
		RestClient.builder()
			.addParam("Func", "AppVoiceAssistantManage-GetVoiceLimit")
			.addParam("EmpNo", AppPrefs.userId(context))
			.setSuccessCallback(new StringCallback() {
				@Override
				public void onSuccess(String response) {

					speakBean = JSON.parseObject(AppUtil.getResultField(response), SpeakBean.class);
					// The icon is shown only when IsOk and HasPermission are both "1"; IsOk "0"
					// shows the message and hides it, and any other value leaves it unchanged.
					if (TextUtils.equals(speakBean.getIsOk(), "1")) {
						if (TextUtils.equals(speakBean.getHasPermission(), "1")) {
							ivSpeakIcon.setVisibility(View.VISIBLE);
						} else {
							ivSpeakIcon.setVisibility(View.GONE);
						}
					} else if (TextUtils.equals(speakBean.getIsOk(), "0")) {
						ToastUtils.show(context, speakBean.getMsg());
						ivSpeakIcon.setVisibility(View.GONE);
					}

				}
			}).setErrorCallback(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				// An error hides the icon, while a failure leaves its state as it was.
				ivSpeakIcon.setVisibility(View.GONE);
			}
		}).setFailureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
			}
		}).builder().post();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	public void flingTo(int position) {
		// The offset is measured once and cached; a value of 0 means not yet measured. E.g.
		// position 800 with offset 200 scrolls by 600.
		if (screenTopOffset == 0) {
			int[] points = new int[2];
			scrollView.getLocationOnScreen(points);
			screenTopOffset = points[1];
		}
		int offset = position - screenTopOffset;

		scrollView.fling(offset);
		scrollView.smoothScrollBy(0, offset);
	}

	@Subscribe
	public void onTitleListEvent(MessageGroup eventType) {
		if (eventType != null) {
			List<PocketManagerMessageBean.ListBeanX> bottomListBeans = eventType.messages;
			// A null or empty list is ignored and the current tabs stay.
			if (!CollectionUtils.isNullOrEmpty(bottomListBeans)) {
				// The list is refilled in place so holders of the tabItems reference see the new
				// tabs.
				appEventHelper.tabItems.clear();
				appEventHelper.tabItems.addAll(bottomListBeans);
				appEventHelper.showTabs(appEventHelper.tabItems, "");
				appEventHelper.viewPager.setCurrentItem(appEventHelper.currentTab);
			}
		}
	}

	@Subscribe
	public void onTitlePageEvent(CountHolder countHolder) {
		if (countHolder != null) {
			appEventHelper.currentTab = countHolder.count;
			appEventHelper.viewPager.scrollToPage(appEventHelper.currentTab);
			appEventHelper.viewPager.setCurrentItem(appEventHelper.currentTab);
		}
	}

	public String currentDateColor;
	public String currentMonth = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
	public Calendar calendar = Calendar.getInstance();

	public void loadCalendar(final View calendar, HomeFirstItem item, String month) {
		// Calendar and currentMonth are always reset to now, whatever month is requested.
		this.calendar.setTimeInMillis(System.currentTimeMillis());
		this.currentMonth = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");

		KeyUrl keyUrl = null;
		if (!TextUtils.isEmpty(item.getPicUrl())) {
			List<KeyUrl> _keyUrl = JSON.parseArray(item.getPicUrl(), KeyUrl.class);
			// Only the first entry of the picUrl array is used as the request URL and result type.
			keyUrl = _keyUrl.get(0);
		}
		final KeyUrl finalKeyUrl = keyUrl;

		WeakHashMap<String, Object> request = new WeakHashMap<>();
		String empNo = App.getInstance().getUserId();
		request.put("EmpNo", empNo);
		request.put("Month", month);
		// Falls back to the default function when the name is null, empty or the literal "NULL".
		if (item.getFuncName() != null && !"".equals(item.getFuncName()) && !"NULL".equals(item.getFuncName())) {
			request.put("Func", item.getFuncName());
		} else {
			request.put("Func", "AppHomePage-GetMyCalendar");
		}
		RestClient.builder()
			.setUrl(keyUrl)
			.setParams(request)
			.setSuccessCallback(new StringCallback() {
				@Override
				public void onSuccess(String response) {
					// Type 0 is used when no key URL was given.
					int type = 0;
					if (finalKeyUrl != null) {
						type = finalKeyUrl.getKey();
					}
					String s1 = AppUtil.getResultFieldWithType(response, type);
					GetMyCalendarBean getMyCalendarBean = JSON.parseObject(s1, GetMyCalendarBean.class);
					if (getMyCalendarBean != null) {
						if ("1".equals(getMyCalendarBean.getIsOK())) {

							// A successful result is cached as raw text and its flag cleared
							// before the calendar is bound.
							AppPrefs.setMenuValue(AppContants.MenuKey.WorkCalander.toString(), s1);
							AppPrefs.setMenuBoolean(AppContants.MenuKey.WorkCalander.toString(), false);

							currentDateColor = getMyCalendarBean.getDatetypeColor();
							// The static color is shared by every instance and updated on each
							// successful load.
							dateTypeColor = getMyCalendarBean.getDatetypeColor();
							bindCalendar2(calendar, getMyCalendarBean);
						} else {
							ToastUtils.show(context, getMyCalendarBean.getMsg());
						}
					}
				}
			}).setFailureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
			}
		}).setErrorCallback(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
			}
		}).builder().post();
	}

	private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;

		public SpaceItemDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// 除第一项外左侧留出间距
			if (parent.getChildPosition(view) != 0) {
				outRect.left = spacing;
			}
		}
	}

}
