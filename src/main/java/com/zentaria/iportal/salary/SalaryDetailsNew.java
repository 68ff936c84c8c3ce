/*
 * Shows a salary breakdown screen: a horizontal strip of pay-period tabs read from the launching
 * Intent, and below it a list of salary items for the selected period, with optional watermark
 * text and tappable rows that open sub-item dialogs. onCreate binds views, builds the tab strip,
 * shows the period chosen by the "mouth" extra, sets FLAG_SECURE on the window, and starts a
 * background request for a floating ad. Tapping a tab either shows that period directly or, when
 * its confirm flag is non-empty, opens SalaryPwdLoginActivity; onActivityResult then steps the
 * month index by one and shows that period. The list's scroll listener shifts two watermark
 * overlays so they move with the list content.
 */
package com.zentaria.iportal.salary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SalaryIdpbgDetailsInfo;
import com.zentaria.iportal.bean.SalaryIdpbgDetailsInfoChild;
import com.zentaria.iportal.bean.SalaryIdpbgDetailsMonth;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.DialogOnlyShowContentNew;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SalaryDetailsNew extends AtyBase {
	@BindView(R.id.btn_back)
	Button btn_back;
	@BindView(skin.support.R.id.title)
	TextView title;

	@BindView(R.id.tv_tips)
	TextView tv_tips;

	@BindView(R.id.ly_01)
	LinearLayout ly_01;

	@BindView(R.id.water_view1)
	WatermarkView water_view1;

	@BindView(R.id.water_view2)
	WatermarkView water_view2;

	@BindView(R.id.mRecyclerView)
	RecyclerView mRecyclerView;

	@BindView(R.id.tv_show_msg)
	TextView tv_show_msg;

	@BindView(R.id.listview)
	ListView listview;

	/**
	 * Index into list of the period being shown; taken from the "mouth" extra, stepped by one in
	 * onActivityResult, and read as month - 1 or month + 1 when opening the password screen.
	 */
	private int month = 0;

	private ImageView img_close, img_pic;
	private RelativeLayout rl_close;
	private DisplayImageOptions options;
	private MonthAdapter mAdapter;
	private SalaryIdpbgDetailsMonth salaryIdpbgDetailsMonth;
	/**
	 * Starts empty so initView can build the adapter; showDefault then replaces it with the list
	 * from the Intent bundle and passes it to the adapter with setNewData.
	 */
	private List<SalaryIdpbgDetailsMonth> list = new ArrayList<>();
	/**
	 * Number of periods received; zero means there is nothing to show and only a toast is given.
	 */
	private int length = 0;
	private String msgTip;
	private Context context;
	private GridViewItemInfo itemInfo;
	/**
	 * Starts as a fresh instance so an rl_close tap before the ad arrives calls getaDUrl on a
	 * non-null object; FetchAdTask replaces it only when the response's isOk is "1".
	 */
	private SuspendBean bean = new SuspendBean();
	/**
	 * Filled from the "tips" extra; a non-empty value is shown once in a SalaryTipsDialog.
	 */
	private String mTips = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_idpbg_info_new2);
		ButterKnife.bind(this);

		context = this;
		app = App.getInstance();
		app.addActivity(this);
		initView();
		// Must run after initView, because showDefault calls setNewData on the mAdapter that
		// initView creates.
		showDefault();

		// FLAG_SECURE makes the system treat the window as secure, blocking screenshots and
		// display on non-secure screens while salary data is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		// 获取数据
		itemInfo = (GridViewItemInfo) this.getIntent().getSerializableExtra("itemInfo");
		// 设置图片参数
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		// options is built above before the ad task starts, since showAd passes it to ImageLoader
		// when the task completes.
		initDataMore();
	}

	private void initView() {
		title.setText("");
		img_close = (ImageView) findViewById(R.id.img_close);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		rl_close = (RelativeLayout) findViewById(R.id.rl_close);
		rl_close.setOnClickListener(this);
		img_close.setOnClickListener(this);

		mTips = getIntent().getStringExtra("tips");

		if (mTips != null && !"".equals(mTips)) {
			new SalaryTipsDialog(mContext, mTips).show();
		}

		mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context, LinearLayoutManager.HORIZONTAL, false));
		mAdapter = new MonthAdapter(R.layout.item_type_salary, list);
		mRecyclerView.setAdapter(mAdapter);
		// Marks only the tapped tab as selected and redraws the strip. Example: tapping position 2
		// of 4 sets click true on index 2 and false on 0, 1 and 3. An empty Is_Confirm shows that
		// period at once; any other value opens the password screen through goToManualSignNext,
		// which works from the month field rather than from position.
		mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				for (int i = 0; i < list.size(); i++) {
					if (i == position) {
						list.get(i).setClick(true);
					} else {
						list.get(i).setClick(false);
					}
				}
				mAdapter.notifyDataSetChanged();
				if (list.get(position).getIs_Confirm().equals("")) {
					initData(list.get(position));
				} else {
					goToManualSignNext();
				}
			}
		});
	}

	/**
	 * The bundle "salary_bundle" carries the period list as element 0 of its "salary_list"
	 * parcelable array list, which is cast back to a list of periods.
	 */
	private void showDefault() {
		Bundle bundle = getIntent().getBundleExtra("salary_bundle");
		msgTip = bundle.getString("");
		int mouth = getIntent().getExtras().getInt("mouth");
		month = mouth;
		// 接收月份列表
		list = (List<SalaryIdpbgDetailsMonth>) bundle.getParcelableArrayList("salary_list").get(0);

		// Only index 0 is marked selected, whatever month is. Example: with mouth = 2 the first
		// tab is highlighted while the details shown are those of index 2.
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				list.get(i).setClick(true);
			}
		}
		mAdapter.setNewData(list);
		mAdapter.notifyDataSetChanged();

		length = list.size();
		// month must lie within 0 to length - 1 here; an empty list skips the details entirely and
		// only shows the toast.
		if (length != 0) {
			salaryIdpbgDetailsMonth = list.get(month);
			initData(salaryIdpbgDetailsMonth);
		} else {
			ToastUtils.show(context, "您在A事业群还未领到薪资");
		}
	}

	/**
	 * Sets the period's description text and gives the ListView a new DetailsAdapter over that
	 * period's items. A new scroll listener is installed on each call, so the row-height cache
	 * starts empty for each period shown.
	 */
	private void initData(SalaryIdpbgDetailsMonth salaryIdpbgDetailsMonth) {
		tv_tips.setText(salaryIdpbgDetailsMonth.getSalaryDesc());
		salaryIdpbgDetailsMonth.getSalaryStage();

		DetailsAdapter detailsAdapter = new DetailsAdapter(context, salaryIdpbgDetailsMonth.getItem_List());
		listview.setAdapter(detailsAdapter);
		// ListView reports no absolute scroll offset, so the listener records the height and top
		// of each row while it is the first visible one and adds them up to estimate how far the
		// content has moved.
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			private SparseArray heights = new SparseArray(0);
			private int firstVisible = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				firstVisible = firstVisibleItem;
				View v = view.getChildAt(0);
				if (v != null) {
					// The entry for this row is reused if it exists, then updated with the row's
					// current height and top, so a row whose height changes keeps its latest
					// value.
					ItemHeight item = (ItemHeight) heights.get(firstVisibleItem);
					if (item == null) {
						item = new ItemHeight();
					}
					item.height = v.getHeight();
					item.top = v.getTop();
					heights.append(firstVisibleItem, item);

					int scrollTop = computeScrollOffset();
					// Negative translation moves both watermark overlays up by the same distance
					// as the list content, so they stay in step with the rows.
					water_view1.setTranslationY(-scrollTop);
					water_view2.setTranslationY(-scrollTop);
				}
			}

			// Sum of the recorded heights of all rows before firstVisible, minus the top of the
			// first visible row, which is zero or negative once it is partly scrolled off.
			// Example: rows 0 and 1 recorded at 100 and 120 px, row 2 first visible with top -30:
			// 220 - (-30) = 250. Rows never recorded as first visible add nothing.
			private int computeScrollOffset() {
				int height = 0;
				for (int i = 0; i < firstVisible; i++) {
					ItemHeight item = (ItemHeight) heights.get(i);
					if (item != null) {
						height += item.height;
					}
				}
				ItemHeight itemFV = (ItemHeight) heights.get(firstVisible);
				if (itemFV == null) {
					itemFV = new ItemHeight();
				}
				return height - itemFV.top;
			}

			// 记录Item的高度和偏移量
			class ItemHeight {
				int height = 0;
				int top = 0;
			}
		});
	}

	/**
	 * The back button leaves the screen; img_close hides the ad container; tapping the container
	 * opens AtyWebView02 with the ad's name and URL, but only when the ad URL is non-empty.
	 */
	@Override
	@OnClick({R.id.btn_back, R.id.rl_close, R.id.img_close})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				finish();
				break;
			case R.id.img_close:
				rl_close.setVisibility(View.GONE);
				break;
			case R.id.rl_close:
				if (!TextUtils.isEmpty(bean.getaDUrl())) {
					Intent intent = new Intent(this, AtyWebView02.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(bean.getName());
					info.setWebURL(bean.getaDUrl());
					intent.putExtra("itemInfo", info);
					startActivity(intent);
				}
				break;
		}
	}

	/**
	 * Opens the password screen for the period after month, with request code 10; a successful
	 * result makes onActivityResult move month forward by one.
	 */
	private void goToManualSign() {
		String salroid = list.get(month + 1).getSalaryStage();
		Intent intent = new Intent(context, SalaryPwdLoginActivity.class);
		intent.putExtra("FLAG", "");
		intent.putExtra("", salroid);
		startActivityForResult(intent, 10);
	}

	/**
	 * Opens the password screen for the period before month, with request code 12; a successful
	 * result makes onActivityResult move month back by one.
	 */
	private void goToManualSignNext() {
		String salroid = list.get(month - 1).getSalaryStage();
		Intent intent = new Intent(context, SalaryPwdLoginActivity.class);
		intent.putExtra("FLAG", "");
		intent.putExtra("", salroid);
		startActivityForResult(intent, 12);
	}

	/**
	 * Only resultCode 11 is handled. An isOk of "1" steps month, clears that period's confirm flag
	 * so later taps show it directly, and shows it; "0" toasts the returned message; other values
	 * change nothing. Example: month 3 and request 12 succeeding gives month 2, list[2] Is_Confirm
	 * set to "" and its details shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 10:
				if (resultCode == 11) {
					CommonResult cr = (CommonResult) data.getSerializableExtra("CommonResult");
					if (cr.getIsOk().equals("1")) {
						month++;
						list.get(month).setIs_Confirm("");
						initData(list.get(month));
					} else if (cr.getIsOk().equals("0")) {
						ToastUtils.show(SalaryDetailsNew.this, cr.getMsg());
					}

				}
				break;
			case 12:
				if (resultCode == 11) {
					CommonResult cr = (CommonResult) data.getSerializableExtra("CommonResult");
					if (cr.getIsOk().equals("1")) {
						month--;
						list.get(month).setIs_Confirm("");
						initData(list.get(month));
					} else if (cr.getIsOk().equals("0")) {
						ToastUtils.show(SalaryDetailsNew.this, cr.getMsg());
					}
				}
				break;
		}
	}

	/**
	 * Fills the placeholders of suspendAdUrl with URL-encoded values from AppUtil's encrypted
	 * IMEI, app version and uid helpers plus a ParamEncoder value, then fetches the ad only when
	 * online. Otherwise it shows a network error dialog; any exception is printed and the ad
	 * container is left as it was.
	 */
	private void initDataMore() {
		try {
			String urlString = new UrlConfig().suspendAdUrl;
			urlString = String.format(urlString, new Object[]{URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)), URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())), URLEncoder.encode(ParamEncoder.encode(""))});
			if (getNetworkstate()) {
				new FetchAdTask().execute(new String[]{urlString});
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders each tab as its salary stage text, with theme colour and background when selected
	 * and white text on a grey background otherwise.
	 */
	private class MonthAdapter extends QuickAdapter<SalaryIdpbgDetailsMonth> {

		public MonthAdapter(int layoutResId, List<SalaryIdpbgDetailsMonth> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, SalaryIdpbgDetailsMonth item) {
			bindMonth(helper, item);
		}

		protected void bindMonth(BaseViewHolder holder, SalaryIdpbgDetailsMonth item) {
			final TextView tv_month = holder.getView(R.id.tv_type_name);
			tv_month.setText(item.getSalaryStage());
			if (item.isClick()) {
				tv_month.setTextColor(mContext.getResources().getColor(R.color.theme));
				tv_month.setBackgroundResource(R.drawable.theme_bg_5);
			} else {
				tv_month.setTextColor(mContext.getResources().getColor(demo.com.fsklibrary.R.color.white));
				tv_month.setBackgroundResource(R.drawable.gray_button_background);
			}
		}
	}

	/**
	 * Loads the floating ad: parsing runs on a worker thread in doInBackground, and the result is
	 * applied on the UI thread through onPostExecute and showAd.
	 */
	class FetchAdTask extends AsyncTask<String, Integer, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			return fetchAd(params);
		}

		/**
		 * An empty URL returns null without a request; showAd ignores a null result.
		 */
		protected SuspendBean fetchAd(String... params) {
			String urlStr = params[0];
			SuspendBean bean = null;
			if (TextUtils.isEmpty(urlStr))
				return null;

			ResultParser parser = new ResultParser();
			bean = parser.parseMoreList3(urlStr);

			return bean;
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			showAd(result);
		}

		/**
		 * Only a result whose isOk is "1" replaces the activity's bean; a non-empty image URL then
		 * shows the container and loads the image into img_pic with the shared options, while an
		 * empty one hides it.
		 */
		protected void showAd(SuspendBean bean) {
			super.onPostExecute(bean);
			if (bean != null) {
				String isOK = bean.getIsOk();
				if (TextUtils.equals(isOK, "1")) {
					SalaryDetailsNew.this.bean = bean;
					if (!TextUtils.isEmpty(SalaryDetailsNew.this.bean.getaDImg())) {
						rl_close.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(SalaryDetailsNew.this.bean.getaDImg(), img_pic, options);
					} else {
						rl_close.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			handleCancelled(result);
		}

		/**
		 * Cancellation does nothing beyond the AsyncTask default; the ad container stays as it
		 * was.
		 */
		protected void handleCancelled(SuspendBean result){}
	}

	/**
	 * Backs the salary item list; a null item list yields zero rows.
	 */
	private class DetailsAdapter extends BaseAdapter {
		private final List<SalaryIdpbgDetailsInfo> items;
		private final Context context;

		public DetailsAdapter(Context context, List<SalaryIdpbgDetailsInfo> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each row layout holds two forms: ly_01 for regular items and ly_02 for important ones,
		 * and isImportant picks which is visible. Because convertView is recycled, each branch
		 * resets colour, paint flags and click listener. An isImportant value other than "0" or
		 * "1" runs neither branch, so the row keeps whatever was bound before.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.salary_idpbg_info_item_new, null);
			}
			RelativeLayout rl = ViewCache.findViewCached(convertView, R.id.ly_01);
			TextView tv_title = ViewCache.findViewCached(convertView, R.id.tv_title);
			TextView tv_value = ViewCache.findViewCached(convertView, R.id.tv_value);
			FrameLayout fl_water_mark1 = ViewCache.findViewCached(convertView, R.id.fl_water_mark1);
			TextView tv_water_mark1 = ViewCache.findViewCached(convertView, R.id.tv_water_mark1);
			TextView tv_water_mark2 = ViewCache.findViewCached(convertView, R.id.tv_water_mark2);

			LinearLayout ly = ViewCache.findViewCached(convertView, R.id.ly_02);
			TextView item_name = ViewCache.findViewCached(convertView, R.id.item_name);
			FrameLayout fl_water_mark2 = ViewCache.findViewCached(convertView, R.id.fl_water_mark2);
			TextView tv_water_mark3 = ViewCache.findViewCached(convertView, R.id.tv_water_mark3);
			TextView tv_water_mark4 = ViewCache.findViewCached(convertView, R.id.tv_water_mark4);

			TextView item_value = ViewCache.findViewCached(convertView, R.id.item_value);
			View view_long_line = ViewCache.findViewCached(convertView, R.id.view_long_line);

			final SalaryIdpbgDetailsInfo info = items.get(position);
			if (info.getIsImportant().equals("0")) {      // 普通项处理
				rl.setVisibility(View.VISIBLE);
				ly.setVisibility(View.GONE);
				tv_title.setText(info.getItemName());
				tv_value.setText(info.getItemValue());
				// The watermark text is the user id, a space, then the user name, set on both
				// watermark labels.
				if (info.getNeedWaterMark().equals("1")) {    // 需要水印
					fl_water_mark1.setVisibility(View.VISIBLE);
					tv_water_mark1.setText(App.getInstance().getUserId() + " " + App.getInstance().getUserName());
					tv_water_mark2.setText(App.getInstance().getUserId() + " " + App.getInstance().getUserName());
				} else if (info.getNeedWaterMark().equals("0")) {   // 不需要水印
					fl_water_mark1.setVisibility(View.GONE);
				}

				// With no children the value is drawn black, all paint flags are cleared to remove
				// any underline, and an empty listener replaces one a recycled row may still hold
				// from bindChildList.
				if (info.getSalaryDetailsInfoChildList() == null || info.getSalaryDetailsInfoChildList().size() == 0) {
					tv_value.setTextColor(getResources().getColor(R.color.black));
					tv_value.getPaint().setFlags(0);
					tv_value.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
				} else {
					bindChildList(tv_value, info.getSalaryDetailsInfoChildList());
				}
			} else if (info.getIsImportant().equals("1")) {    // 重要项处理
				rl.setVisibility(View.GONE);
				ly.setVisibility(View.VISIBLE);
				item_name.setText(info.getItemName());
				item_value.setText(info.getItemValue());
				// Important rows do not toggle their watermark container; they blank its text when
				// no watermark is needed.
				if (info.getNeedWaterMark().equals("1")) {
					tv_water_mark3.setText(App.getInstance().getUserId() + " " + App.getInstance().getUserName());
					tv_water_mark4.setText(App.getInstance().getUserId() + " " + App.getInstance().getUserName());
				} else if (info.getNeedWaterMark().equals("0")) {
					tv_water_mark3.setText("");
					tv_water_mark4.setText("");
				}

				if (info.getSalaryDetailsInfoChildList() == null || info.getSalaryDetailsInfoChildList().size() == 0) {
					item_value.setTextColor(getResources().getColor(R.color.black));
					item_value.getPaint().setFlags(0);
					item_value.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
				} else {
					bindChildList(item_value, info.getSalaryDetailsInfoChildList());
				}
			}
			return convertView;
		}

		/**
		 * Styles the value as a link with theme colour and underline; tapping it opens
		 * DialogOnlyShowContentNew with the item's children, unless the list is null.
		 */
		private void bindChildList(TextView tv, List<SalaryIdpbgDetailsInfoChild> items) {
			final List<SalaryIdpbgDetailsInfoChild> children = items;
			tv.setTextColor(getResources().getColor(R.color.theme));
			tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (children != null) {
						new DialogOnlyShowContentNew(context, (List) children).show();
					}
				}
			});
		}
	}
}
