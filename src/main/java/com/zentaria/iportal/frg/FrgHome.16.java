package com.zentaria.iportal.frg;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.PopupWindowCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import com.zentaria.iportal.adapter.CalendarDayAdapter;
import com.zentaria.iportal.adapter.PersonMsgAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.GetMyCalendarBean;
import com.zentaria.iportal.bean.GetMyCalendarBean.ListBeanX;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.tools.AppLauncher;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.MyScrollView03.OnScrollStateListener;
import com.zentaria.iportal.view.MyScrollView03.ScrollListener;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.view.ShadowLayout;
import com.zentaria.iportal.view.CalendarPopup;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader.CurrentPercent;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

// This file shows part of the class FrgHome, the home screen fragment. This part covers the
// calendar and week paging, the banner holders and pager, the JS bridge entry points that
// dispatch page actions, and the bitmap loading task. The listed members are used here and
// declared in other parts of the class:
//   private void shareMiniProgram(String, String, String, Bitmap, String, String)
//   private void submitMenu(String, Button)
//   private void handleH5Query(String, String)
//   private void handleMiniProgramCall(String, String)
//   private void handleViewCall(String, String)
//   private void reportNativeLog(String, String)
public class FrgHome extends FrgBase implements
		OnClickListener,IntentNavigator, MessageReceiver,ScrollListener,OnScrollStateListener,JsBridge,ChromeClientCallbacks,CurrentPercent {
	Unbinder unbinder;
	RoundRectLayout roundRectLayout;
	private class ItemClickListener implements OnClickListener {
		public ItemClickListener(String string, Button btn) {
			itemId = string;
			button = btn;
		}

		String itemId;
		Button button;

		@Override
		public void onClick(View v) {
			if (App.getInstance().getUserId().isEmpty()) {
				OfflineDBHelper offline = new OfflineDBHelper(context);
				GridViewItemInfo itemInfo = offline.getMenuItemById(itemId);
				gridView.clickStartAty(itemInfo, context, 0);
			} else {
				submitMenu(itemId, button);
			}
		}
	}
    class BitmapLoadTask extends AsyncTask {
        String[] urls;

        @Override
        protected void onPostExecute(Object result) {
            onBitmapLoaded((Bitmap) result);
        }
        @Override
        protected Object doInBackground(Object[] params) {
            return this.loadBitmap((String[]) params);
        }
        protected Bitmap loadBitmap(String... urls) {
            this.urls = urls;
			String url = urls[3];
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
			} catch (Exception e) {
				e.printStackTrace();
			}

            return bitmap;
        }
        protected void onBitmapLoaded(Bitmap bitmap) {
            if (bitmap != null) {
                shareMiniProgram(urls[0], urls[1], urls[2], bitmap, urls[4], urls[5]);
            }
        }
    }

    /**
	 * Pager adapter over a fixed list of views.
	 */
	public class BannerPagerAdapter extends PagerAdapter {
		public BannerPagerAdapter(List<View> views) {
			this.views = views;
		}

		private List<View> views;

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (container == null)return;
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
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	private static class BannerDetailHolder implements ItemViewBinder<BannerDetail> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			View bannerItem = LayoutInflater.from(context).inflate(
					R.layout.banner_item, null);
			imageView = bannerItem
					.findViewById(R.id.banner_image);
			return bannerItem;
		}

		@Override
		public void bindView(Context context, int position, BannerDetail entity) {
			ImageLoader2.getInstance().loadImage(context, entity.getPicUrl(), imageView);
		}
	}

	public static class ResourceBannerHolder implements
			ItemViewBinder<Integer> {
		private ImageView imageView;
		@Override
		public View createView(Context context) {
			View bannerItem = LayoutInflater.from(context).inflate(
					R.layout.banner_item, null);
			imageView = (ImageView) bannerItem
					.findViewById(R.id.banner_image);
			return bannerItem;
		}

		@Override
		public void bindView(Context context, int position, Integer entity) {
			imageView.setImageResource(entity);
		}
	}

	public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";

	Context context;

	private MyScrollView03 scrollView;
	private LinearLayout containerLayout;
	private AtyGridView gridView;


	private int calendarIndex = 0;
	private boolean autoRefresh = true;
	private String selectedDate = "";
	public String currentDateColor;
	public String currentMonth= DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
	private CalendarDayAdapter adapters[] = null;
	private void bindCalendar2(View layout, final GetMyCalendarBean resultBean) {
		calendarPage = layout;
		final List<List<ListBeanX>> weeks = new ArrayList<List<ListBeanX>>();
		List<ListBeanX> week = new ArrayList<GetMyCalendarBean.ListBeanX>();
		for (int index = 0; index < resultBean.getList().size(); index++) {
			week.add(resultBean.getList().get(index));
			if (week.size() == 7) {
				weeks.add(week);
				week = new ArrayList<GetMyCalendarBean.ListBeanX>();
			}
		}
		int selectWeekIndex = 0, selectDayIndex = 0;
		for (int index = 0; index < weeks.size(); index++) {
			for (int index1 = 0; index1 < weeks.get(index).size(); index1++) {
				if (resultBean.getDefaultDate().equals(weeks.get(index).get(index1).getWorkDate())) {
					selectWeekIndex = index;
					selectDayIndex = index1;
					weeks.get(index).get(index1).setFlag(true);
					selectedDate = weeks.get(index).get(index1).getWorkDate();
				}
			}
		}

		dateGrid = layout.findViewById(R.id.gv_date);
		choiceAdapter = new PersonMsgAdapter(context,weeks.get(selectWeekIndex).get(selectDayIndex).getList());

		choiceAdapter.setListener(new PersonMsgAdapter.OnMenuClickListener() {
			@Override
			public void onMenuClick(GridViewItemInfo itemInfo, int position) {
				App.getInstance().setOwnerId(((HomeFirstItem) layout.getTag()).getSectionId());
				lastClickedView = layout;
				gridView.inig(itemInfo, context, position,selectedDate);
			}
		});

		if (weeks.get(selectWeekIndex).get(selectDayIndex).getList().size()<=4){
			dateGrid.setNumColumns(weeks.get(selectWeekIndex).get(selectDayIndex).getList().size());
		}else {
			dateGrid.setNumColumns(4);
		}
		dateGrid.setAdapter(choiceAdapter);
		ImageView ivPre = layout.findViewById(R.id.iv_previous);
		ImageView ivNext = layout.findViewById(R.id.iv_next);
		final ViewPager pager = layout.findViewById(R.id.viewpager_date);

		List<View> views = new ArrayList<View>();
		adapters = new CalendarDayAdapter[weeks.size()];
		for (int index = 0; index < weeks.size(); index++) {
			MyGridView gridView = (MyGridView) LayoutInflater.from(context)
					.inflate(R.layout.gridview, pager, false);
			gridView.setNumColumns(7);
			adapters[index] = new CalendarDayAdapter(context, index,weeks.get(index),new CalendarDayAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int week, int day) {
					if (weeks.get(week).get(day).getList().size()<=4){
						dateGrid.setNumColumns(weeks.get(week).get(day).getList().size());
					}else {
						dateGrid.setNumColumns(4);
					}
                    choiceAdapter.setData(weeks.get(week).get(day).getList());
                    choiceAdapter.notifyDataSetChanged();
                    for (int index = 0; index < weeks.size(); index++) {
                        for (int index1 = 0; index1 < weeks.get(index).size(); index1++) {
                            weeks.get(index).get(index1).setFlag(false);
                        }
                    }
                    weeks.get(week).get(day).setFlag(true);
                    for (int index = 0; index < adapters.length; index++) {
                        adapters[index].setItems(weeks.get(index));
                        adapters[index].notifyDataSetChanged();
                    }
                    selectedDate = weeks.get(week).get(day).getWorkDate();
                }
            });
			gridView.setAdapter(adapters[index]);
			views.add(gridView);
		}

		pager.setAdapter(new BannerPagerAdapter(views));
		pager.setCurrentItem(selectWeekIndex);

		ivPre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int nowIndex = pager.getCurrentItem();
				if (nowIndex > 0) {
					nowIndex = nowIndex - 1;
					pager.setCurrentItem(nowIndex);
				}
			}
		});
		ivPre.setVisibility(View.INVISIBLE);
		ivNext.setImageResource(R.drawable.arrow_orange_down);
		ivNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final CalendarPopup popup = new CalendarPopup(
						FrgHome.this.getActivity(), weeks, dateGrid,
						choiceAdapter, pager, FrgHome.this, adapters,currentDateColor,currentMonth);
				popup.setClippingEnabled(false);
				popup.getContentView().measure(0, 0);
				int[] location = new int[2];
				((ShadowLayout) layout.findViewById(R.id.sl)).getLocationOnScreen(location);
				if (popup.getContentView().getMeasuredHeight() + 200 + location[1] - DensityUtils.getScreenHeight(getActivity()) > 0){
					scrollView.smoothScrollBy(0,location[1]+popup.getContentView().getMeasuredHeight()+200-DensityUtils.getScreenHeight(getActivity()));
					// wait until the scroll position stops changing, then show the popup
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean safe = true;
							int nowTop=0;
							do{
								try {
									int nextTop = scrollView.getScrollY();
									if (nowTop == nextTop){
										safe = false;
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												PopupWindowCompat.showAsDropDown(popup,dateGrid,0,ShadowLayout.h,Gravity.BOTTOM);
											}
										});
									}
									Thread.sleep(20);
									nowTop = nextTop;
								} catch (InterruptedException e) {
									e.printStackTrace();
									break;
								}
							}while (safe);
						}
					}).start();
				}else {
					PopupWindowCompat.showAsDropDown(popup,dateGrid,0,ShadowLayout.h,Gravity.BOTTOM);
				}
			}
		});
	}
	public PersonMsgAdapter choiceAdapter;
	public MyGridView dateGrid;
	private View lastClickedView;

	public View calendarPage;

	public void setSelectedDate(String date) {
		selectedDate = date;
	}

	public void bindWeekPages(List<List<ListBeanX>> weeks, String workDate) {
		int selectWeekIndex = 0, selectDayIndex = 0;

		dateGrid = calendarPage.findViewById(R.id.gv_date);

		choiceAdapter = new PersonMsgAdapter(context,weeks.get(selectWeekIndex).get(selectDayIndex).getList());
		choiceAdapter.setListener(new PersonMsgAdapter.OnMenuClickListener() {
			@Override
			public void onMenuClick(GridViewItemInfo itemInfo, int position) {
				App.getInstance().setOwnerId(((HomeFirstItem) FrgHome.this.calendarPage.getTag()).getSectionId());
				lastClickedView = FrgHome.this.calendarPage;
				gridView.inig(itemInfo, context, position,selectedDate);
			}
		});
		if (weeks.get(selectWeekIndex).get(selectDayIndex).getList().size()<=4){
			dateGrid.setNumColumns(weeks.get(selectWeekIndex).get(selectDayIndex).getList().size());
		}else {
			dateGrid.setNumColumns(4);
		}
		dateGrid.setAdapter(choiceAdapter);
		ImageView ivPre = calendarPage.findViewById(R.id.iv_previous);
		ImageView ivNext = calendarPage.findViewById(R.id.iv_next);
		final ViewPager pager = calendarPage.findViewById(R.id.viewpager_date);
		List<View> views = new ArrayList<View>();
		adapters = new CalendarDayAdapter[weeks.size()];
		for (int index = 0; index < weeks.size(); index++) {
			MyGridView gridView = (MyGridView) LayoutInflater.from(context)
					.inflate(R.layout.gridview, pager, false);
			gridView.setNumColumns(7);
			adapters[index] = new CalendarDayAdapter(context, index,weeks.get(index),new CalendarDayAdapter.ItemClickListener() {
				@Override
				public void onItemClick(int week, int day) {
					if (weeks.get(week).get(day).getList().size()<=4){
						dateGrid.setNumColumns(weeks.get(week).get(day).getList().size());
					}else {
						dateGrid.setNumColumns(4);
					}
					choiceAdapter.setData(weeks.get(week).get(day).getList());
					choiceAdapter.notifyDataSetChanged();
					for (int index = 0; index < weeks.size(); index++) {
						for (int index1 = 0; index1 < weeks.get(index).size(); index1++) {
							weeks.get(index).get(index1).setFlag(false);
						}
					}
					weeks.get(week).get(day).setFlag(true);

					for (int index = 0; index < adapters.length; index++) {
						adapters[index].setItems(weeks.get(index));
						adapters[index].notifyDataSetChanged();
					}
					selectedDate = weeks.get(week).get(day).getWorkDate();
				}
			});
			gridView.setAdapter(adapters[index]);
			views.add(gridView);
		}
		pager.setAdapter(new BannerPagerAdapter(views));
		pager.setCurrentItem(selectWeekIndex);
		int index = 0;
		for (int x = 0; x < weeks.size(); x ++){
			for (int j = 0; j < weeks.get(x).size(); j++){
				if (weeks.get(x).get(j).isFlag()){
					index = x;
				}
			}
		}
		pager.setCurrentItem(index);
		ivPre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int nowIndex = pager.getCurrentItem();
				if (nowIndex > 0) {
					nowIndex = nowIndex - 1;
					pager.setCurrentItem(nowIndex);
				}
			}

		});
		ivPre.setVisibility(View.INVISIBLE);
		ivNext.setImageResource(R.drawable.arrow_orange_down);
		ivNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final CalendarPopup popup = new CalendarPopup(
						FrgHome.this.getActivity(), weeks, dateGrid, choiceAdapter,pager, FrgHome.this,adapters,currentDateColor,currentMonth );
				popup.setClippingEnabled(false);
				popup.getContentView().measure(0, 0);
				//获取控件在屏幕中的位置
				int[] location = new int[2];
				((ShadowLayout) calendarPage.findViewById(R.id.sl)).getLocationOnScreen(location);
				if (popup.getContentView().getMeasuredHeight() + 200 + location[1] - DensityUtils.getScreenHeight(getActivity()) > 0){
					scrollView.smoothScrollBy(0,location[1]+popup.getContentView().getMeasuredHeight()+200-DensityUtils.getScreenHeight(getActivity()));
					// wait until the scroll position stops changing, then show the popup
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean safe = true;
							int nowTop=0;
							do{
								try {
									int nextTop = scrollView.getScrollY();
									if (nowTop == nextTop){
										safe = false;
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												PopupWindowCompat.showAsDropDown(popup,dateGrid,0,ShadowLayout.h,Gravity.BOTTOM);
											}
										});
									}
									Thread.sleep(20);
									nowTop = nextTop;
								} catch (InterruptedException e) {
									e.printStackTrace();
									break;
								}
							}while (safe);
						}
					}).start();
				}else {
					PopupWindowCompat.showAsDropDown(popup,dateGrid,0,ShadowLayout.h,Gravity.BOTTOM);
				}
			}
		});
	}

	private void jumpPage(String id, String result) {
		switch (id) {
			case "iPortalApp":
				try {
					JSONObject jsonObject = new JSONObject(result);
					String pageId = "";
					String pageTitle = "";

					if (jsonObject.has("id")) {
						pageId = jsonObject.getString("id");
					}
					if (jsonObject.has("value")) {
						pageTitle = jsonObject.getString("value");
					}
					AppLauncher.launch(context, pageId, pageTitle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case "byId":
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("id") && !TextUtils.isEmpty(jsonObject.getString("id"))) {
						String id1 = jsonObject.getString("id");
						String data = "";

						if (jsonObject.has("flag")) {
							reportNativeLog(jsonObject.getString("flag"), id1);
						}
						if (jsonObject.has("value")) {
							data = jsonObject.getString("value");
						}
						OfflineDBHelper offline = new OfflineDBHelper(context);
						GridViewItemInfo itemInfo = offline.getMenuItemById(id1);
						gridView.clickStartAty(itemInfo, context, 0, data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case "byClass":
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("androidClass") && !TextUtils.isEmpty(jsonObject.getString("androidClass"))) {
						Intent intent = new Intent(context, AppUtil.loadClass(jsonObject.getString("androidClass")));
						if (jsonObject.has("value")) {
							intent.putExtra("VALUE", jsonObject.getString("value"));
						}
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case "byWebUrl":
				try {
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(result);
					GridViewItemInfo module = new GridViewItemInfo();
					if (jsonObject.has("isNavigation") && !TextUtils.isEmpty(jsonObject.getString("isNavigation"))) {
						Intent intent = new Intent(context, AtyWebViewTBS.class);
						if (jsonObject.has("url")) {
							module.setWebURL(jsonObject.getString("url"));
						}
						if (jsonObject.has("isNavigation")) {
							intent.putExtra("isNavigation", jsonObject.getString("isNavigation"));
						}
						if (jsonObject.has("title")) {
							intent.putExtra("title", jsonObject.getString("title"));
						}
						module.setFlag(1);
						intent.putExtra("itemInfo", module);
						startActivity(intent);
					} else {
						ToastUtils.showMessage(context, "isNavigation关键参数为空");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@JavascriptInterface
	public void h5Call(String result) {
		if (TextUtils.isEmpty(result)) {
			ToastUtils.showToast(context, "请求数据为空");
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.has("type") || TextUtils.isEmpty(jsonObject.getString("type")) || !jsonObject.has("funcName") || TextUtils.isEmpty(jsonObject.getString("funcName"))) {
				return;
			}
			String types = jsonObject.getString("type");
			String funcName = jsonObject.getString("funcName");
			String parm = "";
			if (jsonObject.has("parm")) {
				parm = jsonObject.getString("parm");
			}
			switch (types) {
				case "jumpPage":
					jumpPage(funcName, parm);
					break;
				case "getMsg":
					handleH5Query(funcName, parm);
					break;
				case "thirdFuc":
					handleMiniProgramCall(funcName, parm);
					break;
				case "control":
					handleViewCall(funcName, parm);
					break;
			}
		} catch (JSONException e) {
			ToastUtils.showToast(context, "数据解析异常");
		}
	}
}
