/*
 * Shows a tabbed, pager-based screen of payment lists: two FrgPendingPayment pages created with
 * "1" and "2", plus a FrgUndone page unless the user type is "67114", and a popup panel that sorts
 * or range-filters the second list. onCreate must run initView before initData, because initData
 * wires the adapter and page listener onto views looked up there. The sort index and four scope
 * strings are the only filter state that outlives the popup. Each popup opening rebuilds its views
 * from that state, and each apply, reset or sort writes it back and calls mFrg2. Applying a range
 * clears the sort and choosing a sort clears the range, so at most one kind of filter is active at
 * a time.
 */
package com.zentaria.iportal.laborsupplies.aty;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.laborsupplies.frg.FrgPendingPayment;
import com.zentaria.iportal.laborsupplies.frg.FrgUndone;
import com.zentaria.iportal.laborsupplies.view.NoScrollViewPager;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.util.DateFormats;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the header and tip views registered in initView; inner listener
 * classes handle the popup's own views.
 */
public class AtyManufacturerIllegalPayment extends AtyBase implements View.OnClickListener{

	/**
	 * Both list pages share one fragment class and differ only by the "1"/"2" argument; mFrg2 is
	 * the only page the filter popup sorts or filters.
	 */
	private FrgPendingPayment mFrg1;
	private FrgPendingPayment mFrg2;
	/**
	 * Only created when the user type is not "67114"; in that case the pager has two pages, so
	 * position 2 is never selected while this is null.
	 */
	private FrgUndone mFrg3;

	private Button btn_back;
	private TabLayout tabLayout;
	private NoScrollViewPager viewPager;
	private TextView title;
	private TextView tv_filter;
	private ImageView img_suspend;
	private LinearLayout ll_filter;
	private ImageView iv_ic_filter;
	private LinearLayout ll_content_filter;
	private LinearLayout ll_tip;
	private TextView tv_tip;
	private TextView tv_tip_close;

	/**
	 * -1 means no sort chosen; 0 to 3 match the rows ll_sort_01 to ll_sort_04 and the list order
	 * built in setPopSort.
	 */
	private int mIndexSort = -1;
	/**
	 * Set by setDataAgain and cleared by the tip's close button; while true, page changes show the
	 * tip on page 0 and hide it elsewhere.
	 */
	private boolean isShowTip = false;
	/**
	 * Last applied range values, exactly as the user entered them or as the date picker formatted
	 * them; an empty string means unset, and these are both restored into a new popup and tested
	 * to colour the filter button.
	 */
	private String mStartMoneyScope = "";
	private String mEndMoneyScope = "";
	private String mStartDateScope = "";
	private String mEndDateScope = "";

	/**
	 * fragments and titles are parallel lists indexed by page position, and the adapter reads
	 * both, so they must stay the same length and order.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private List<String> titles = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_manufacturer_illegal_payment);
		initView();
		initData();
	}

	private void initView() {

		ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip_close = (TextView) findViewById(R.id.tv_tip_close);
		ll_content_filter = (LinearLayout) findViewById(R.id.ll_content_filter);
		iv_ic_filter = (ImageView) findViewById(R.id.iv_ic_filter);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
		btn_back = (Button) findViewById(R.id.btn_back);
		// The title view id comes from the skin library's R class, not the app's R.
		title = (TextView) findViewById(skin.support.R.id.title);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
		viewPager = (NoScrollViewPager) findViewById(R.id.vp_content);

		SpannableString msp = new SpannableString("温馨提示：状态存在延迟，请稍后至已完成列表查看");
		// Bolds the first four characters of the tip text; the span end index 4 is exclusive.
		msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_tip.setText(msp);

		// The back button is hidden, and the close image takes its place as the way out, handled
		// by finish() in onClick.
		btn_back.setVisibility(View.INVISIBLE);
		img_suspend.setImageDrawable(getResources().getDrawable(R.drawable.second_hand_button_close));
		img_suspend.setVisibility(View.VISIBLE);

		ll_filter.setOnClickListener(this);
		ll_content_filter.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		tv_tip_close.setOnClickListener(this);
	}

	public void setPagetittle(String name) {
		title.setText(name);
	}

	private void initData() {

		// Both list fragments receive this activity and the menu ID from itemInfo, so they share
		// the same menu context and differ only by list type.
		mFrg1 = new FrgPendingPayment(this, "1", itemInfo.getMenuID());
		mFrg2 = new FrgPendingPayment(this, "2", itemInfo.getMenuID());

		fragments.add(mFrg1);
		fragments.add(mFrg2);
		// The same user-type test runs three times here and once more below; for "67114" the pages
		// are two with the "待付款" title first, otherwise three with "待收款" first and "未完成" last.
		if (!"67114".equals(AppPrefs.userType(this))) {
			mFrg3 = new FrgUndone(this);
			fragments.add(mFrg3);
		}

		if ("67114".equals(AppPrefs.userType(this))) {
			titles.add("待付款");
		} else {
			titles.add("待收款");
		}
		titles.add("已完成");
		if (!"67114".equals(AppPrefs.userType(this))) {
			titles.add("未完成");
		}

		// The adapter hands back the already built fragment instances instead of creating new
		// ones, so page count is fragments.size(), giving 2 or 3.
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int i) {
				return fragments.get(i);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				super.destroyItem(container, position, object);
			}

			@Nullable
			@Override
			public CharSequence getPageTitle(int position) {
				return titles.get(position);
			}
		});


		// Only onPageSelected does work; the other two callbacks are required by the interface.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageSelected(int position) {

				// The filter entry appears only on page 1 because every sort and filter acts on
				// mFrg2.
				ll_filter.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
				// Without an earlier setDataAgain call, page changes leave the tip's visibility
				// untouched.
				if (isShowTip) {
					ll_tip.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
				}
				// Each selection reloads the page just shown, so switching tabs always fetches
				// current data.
				if (position == 0) {
					mFrg1.refresh();
				} else if (1 == position) {
					mFrg2.refresh();
				} else if (2 == position) {
					mFrg3.reload();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Tabs are built from the adapter's getPageTitle, so titles must be filled before this
		// call.
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setScroll(true);

		// For user type "67114" the page is forced to 1; since the page listener is already
		// attached, this selection runs onPageSelected(1), which shows the filter entry and
		// refreshes mFrg2.
		if ("67114".equals(AppPrefs.userType(this))) {

			viewPager.setCurrentItem(1);
			viewPager.setScroll(false);
			// The TabLayout's first child is the strip holding one view per tab; making each one
			// unclickable, together with disabling swipe, keeps the user on page 1.
			LinearLayout typeLayout = (LinearLayout) tabLayout.getChildAt(0);
			for (int i = 0; i<typeLayout.getChildCount(); i++) {
				View child = typeLayout.getChildAt(i);
				if (null != child) child.setClickable(false);
			}
			// Unselected tabs get #E0E0E0 text and the selected tab the theme colour, so the
			// locked tab reads as disabled.
			tabLayout.setTabTextColors(Color.parseColor("#E0E0E0"), getResources().getColor(R.color.theme));
		}
	}

	/**
	 *
	 * 改变筛选按钮样式
	 */
	private void setFilterUI(boolean isGreen) {
		iv_ic_filter.setBackgroundResource(isGreen ? R.drawable.ic_filter_green : R.drawable.ic_filter_gray);
		tv_filter.setTextColor(isGreen ? getResources().getColor(R.color.theme) : Color.parseColor("#666666"));
	}

	/**
	 * 设置Edittext和Button的背景(文字)
	 *
	 * @param onlyBg 是否只设置背景
	 */
	private void setScopeViewsContent(TextView view, String scope, boolean onlyBg) {
		if (!onlyBg) view.setText(scope);
		view.setBackgroundResource(!"".equals(scope) ? R.drawable.shape_bg_filter_green : R.drawable.shape_bg_filter);
	}

	/**
	 *
	 * 显示筛选框
	 */
	private void showPopWindow() {
		setFilterUI(true);
		View parentView = LayoutInflater.from(this).inflate(R.layout.pop_filter, null, false);
		LinearLayout ll_sort = (LinearLayout) parentView.findViewById(R.id.ll_sort);
		LinearLayout ll_scope = (LinearLayout) parentView.findViewById(R.id.ll_scope);
		LinearLayout ll_sort_content = (LinearLayout) parentView.findViewById(R.id.ll_sort_content);
		LinearLayout ll_scope_content = (LinearLayout) parentView.findViewById(R.id.ll_content_scope);
		TextView tv_sort = (TextView) parentView.findViewById(R.id.tv_sort);
		TextView tv_scope = (TextView) parentView.findViewById(R.id.tv_scope);
		ImageView iv_sort_arrow = (ImageView) parentView.findViewById(R.id.iv_sort_arrow);
		ImageView iv_scope_arrow = (ImageView) parentView.findViewById(R.id.iv_scope_arrow);
		TextView tv_date_start = (TextView) parentView.findViewById(R.id.tv_date_start);
		TextView tv_date_end = (TextView) parentView.findViewById(R.id.tv_date_end);
		View emptyView = parentView.findViewById(R.id.view_empty);
		EditText et_start_money = (EditText) parentView.findViewById(R.id.et_start_money);
		EditText et_end_money = (EditText) parentView.findViewById(R.id.et_end_money);
		Button btnReset = (Button) parentView.findViewById(R.id.btn_reset);
		Button btnFinish = (Button) parentView.findViewById(R.id.btn_finish);

		//是否显示筛选项内容
		if (-1 != mIndexSort) {
			ll_sort_content.setVisibility(View.VISIBLE);
			tv_sort.setTextColor(getResources().getColor(R.color.theme));
			iv_sort_arrow.setBackgroundResource(R.drawable.ic_sort_green);
		}

		if (!"".equals(mStartMoneyScope) || !"".equals(mEndMoneyScope) || !"".equals(mStartDateScope) || !"".equals(mEndDateScope)) {
			ll_scope_content.setVisibility(View.VISIBLE);
			tv_scope.setTextColor(getResources().getColor(R.color.theme));
			iv_scope_arrow.setBackgroundResource(R.drawable.ic_sort_green);
		}

		// Restoring the texts before the watchers are attached below means the restore itself does
		// not trigger them.
		setScopeViewsContent(et_start_money, mStartMoneyScope, false);
		setScopeViewsContent(et_end_money, mEndMoneyScope, false);
		setScopeViewsContent(tv_date_start, mStartDateScope, false);
		setScopeViewsContent(tv_date_end, mEndDateScope, false);

		// Focusable is true so the money EditTexts in the popup can take keyboard input.
		final PopupWindow popWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// On any dismissal the button colour is recomputed from the applied state, so closing
		// without applying reverts to gray unless a filter was already active.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//设置筛选按钮样式
				if (-1 == mIndexSort && "".equals(mStartMoneyScope) && "".equals(mEndMoneyScope) && "".equals(mStartDateScope) && "".equals(mEndDateScope)) {
					setFilterUI(false);
				} else {
					setFilterUI(true);
				}
			}
		});
		// A non-null, fully transparent background lets outside touches and the back key dismiss
		// the window on older Android versions without visibly changing it.
		popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 判断当前系统版本
		if (Build.VERSION.SDK_INT < 24) {
			popWindow.showAsDropDown(findViewById(R.id.ll_filter));
		} else {
			Rect rect = new Rect();
			findViewById(R.id.ll_filter).getGlobalVisibleRect(rect);
			int h = findViewById(R.id.ll_filter).getResources().getDisplayMetrics().heightPixels - rect.bottom;
			popWindow.setHeight(h);
			popWindow.showAtLocation(findViewById(R.id.ll_filter), Gravity.BOTTOM, 0, 0);
		}

		//设置PopWindow里的内容
		setPopSort(parentView, popWindow);

		// One listener class serves five views, told apart by the action string, and each instance
		// keeps the panel root to look up sibling views on click.
		ll_sort.setOnClickListener(new FilterClickListener(parentView, "sort", popWindow));
		ll_scope.setOnClickListener(new FilterClickListener(parentView, "scope", popWindow));
		tv_date_start.setOnClickListener(new FilterClickListener(parentView, "startTime", popWindow));
		tv_date_end.setOnClickListener(new FilterClickListener(parentView, "endTime", popWindow));
		emptyView.setOnClickListener(new FilterClickListener(parentView, "empty", popWindow));

		// The watchers only recolour the field while typing; the value is saved to
		// mStartMoneyScope or mEndMoneyScope only when Finish succeeds.
		et_start_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				setScopeViewsContent(et_start_money, s.toString(), true);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_end_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				setScopeViewsContent(et_end_money, s.toString(), true);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Reset clears the fields, all saved filter and sort state, and sends an all-empty filter
		// to mFrg2 before closing; any exception here is swallowed and the popup stays open.
		btnReset.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				try {
					tv_date_start.setText("");
					tv_date_end.setText("");
					et_start_money.setText("");
					et_end_money.setText("");
					tv_date_start.setBackgroundResource(R.drawable.shape_bg_filter);
					tv_date_end.setBackgroundResource(R.drawable.shape_bg_filter);
					et_start_money.setBackgroundResource(R.drawable.shape_bg_filter);
					et_end_money.setBackgroundResource(R.drawable.shape_bg_filter);
					mStartMoneyScope = "";
					mEndMoneyScope = "";
					mStartDateScope = "";
					mEndDateScope = "";
					mIndexSort = -1;
					mFrg2.filterBriefs("", "", "", "");
					popWindow.dismiss();
				} catch (Exception e) {

				}
			}
		});

		// Finish validates before saving anything: an inverted pair keeps the popup open with a
		// toast, e.g. start money "100" and end "50" fails because 100 > 50.
		btnFinish.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				String startTime = tv_date_start.getText().toString().trim();
				String endTime = tv_date_end.getText().toString().trim();
				String startMoney = et_start_money.getText().toString().trim();
				String endMoney = et_end_money.getText().toString().trim();
				// A non-numeric amount such as "abc" or an unparseable date throws inside the try
				// and ends in the format-error toast with nothing applied.
				try {
					//判断时间和金额范围
					if (!"".equals(startTime) && !"".equals(endTime) && DateFormats.parseDate(startTime).compareTo(DateFormats.parseDate(endTime)) > 0) {
						Toast.makeText(AtyManufacturerIllegalPayment.this, "时间范围错误！", Toast.LENGTH_SHORT).show();
					} else if (!"".equals(startMoney) && !"".equals(endMoney) && Double.parseDouble(startMoney) > Double.parseDouble(endMoney)) {
						Toast.makeText(AtyManufacturerIllegalPayment.this, "金额范围错误！", Toast.LENGTH_SHORT).show();
					} else {

						mFrg2.filterBriefs(startMoney, endMoney, startTime, endTime);
						mStartMoneyScope = startMoney;
						mEndMoneyScope = endMoney;
						mStartDateScope = startTime;
						mEndDateScope = endTime;
						// Applying a range drops any active sort, mirroring how SortClickListener
						// clears the range.
						mIndexSort = -1;
						popWindow.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(AtyManufacturerIllegalPayment.this, "输入格式错误！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Shows the delay tip if the first page is selected and refreshes both payment lists.
	 * isShowTip keeps the tip tied to the first page on later page changes.
	 */
	public void setDataAgain() {
		isShowTip = true;
		ll_tip.setVisibility(viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
		mFrg1.refresh();
		mFrg2.refresh();
	}

	/**
	 * 筛选项监听
	 *
	 */
	class FilterClickListener implements View.OnClickListener {

		View view;
		String action;
		PopupWindow popupWindow;

		public FilterClickListener(View view, String action, PopupWindow popupWindow) {
			this.view = view;
			this.action = action;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onClick(View v) {

			LinearLayout ll_sort_content = (LinearLayout) view.findViewById(R.id.ll_sort_content);
			LinearLayout ll_scope_content = (LinearLayout) view.findViewById(R.id.ll_content_scope);
			TextView tv_sort = (TextView) view.findViewById(R.id.tv_sort);
			ImageView iv_sort_arrow = (ImageView) view.findViewById(R.id.iv_sort_arrow);
			TextView tv_scope = (TextView) view.findViewById(R.id.tv_scope);
			ImageView iv_scope_arrow = (ImageView) view.findViewById(R.id.iv_scope_arrow);
			TextView tv_date_start = (TextView) view.findViewById(R.id.tv_date_start);
			TextView tv_date_end = (TextView) view.findViewById(R.id.tv_date_end);

			// Sort and scope pass the same two sections in opposite order, so opening one always
			// collapses the other.
			if ("sort".equals(action)) {
				//点击【排序】
				setSwitchoverUI(ll_scope_content, ll_sort_content, tv_sort, tv_scope, iv_sort_arrow, iv_scope_arrow);
			} else if ("scope".equals(action)) {
				//点击【范围】
				setSwitchoverUI(ll_sort_content, ll_scope_content, tv_scope, tv_sort, iv_scope_arrow, iv_sort_arrow);
			} else if ("startTime".equals(action)) {
				//选择开始日期
				selectDate(tv_date_start);
			} else if ("endTime".equals(action)) {
				//选择结束日期
				selectDate(tv_date_end);
			} else if ("empty".equals(action)) {
				//点击空白处
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * 排序点击监听
	 *
	 */
	class SortClickListener implements View.OnClickListener {

		List<TextView> sortTexts;
		List<ImageView> sortIcons;
		PopupWindow popupWindow;

		public SortClickListener(List<TextView> sortTexts, List<ImageView> sortIcons, PopupWindow popupWindow) {
			this.sortTexts = sortTexts;
			this.sortIcons = sortIcons;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onClick(View v) {

			// Maps the clicked row id to index 0 to 3; any other id leaves mIndexSort unchanged.
			switch (v.getId()) {
				case R.id.ll_sort_01:
					//排序条件1
					mIndexSort = 0;
					break;
				case R.id.ll_sort_02:
					//排序条件2
					mIndexSort = 1;
					break;
				case R.id.ll_sort_03:
					//排序条件3
					mIndexSort = 2;
					break;
				case R.id.ll_sort_04:
					//排序条件4
					mIndexSort = 3;
					break;
				default:
					break;
			}
			// A sort replaces any range filter, so the saved scopes are emptied and the button and
			// next popup show only the sort.
			mFrg2.sortBriefs(mIndexSort);
			mStartMoneyScope = "";
			mEndMoneyScope = "";
			mStartDateScope = "";
			mEndDateScope = "";
			// Highlights only the chosen row's text and shows only its icon.
			for (int i = 0; i < sortTexts.size(); i++) {
				sortTexts.get(i).setTextColor(i == mIndexSort ? getResources().getColor(R.color.theme) : Color.parseColor("#666666"));
				sortIcons.get(i).setVisibility(i == mIndexSort ? View.VISIBLE : View.GONE);
			}

			//延迟关闭筛选框
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							popupWindow.dismiss();
						}
					});
				}
			}, 150);
		}
	}


	/**
	 * 设置筛选框4个排序选项的默认选择
	 */
	private void setPopSort(View view, PopupWindow popWindow) {

		List<TextView> sortTexts = new ArrayList<>();
		sortTexts.add((TextView) view.findViewById(R.id.tv_sort_01));
		sortTexts.add((TextView) view.findViewById(R.id.tv_sort_02));
		sortTexts.add((TextView) view.findViewById(R.id.tv_sort_03));
		sortTexts.add((TextView) view.findViewById(R.id.tv_sort_04));

		List<ImageView> sortIcons = new ArrayList<>();
		sortIcons.add((ImageView) view.findViewById(R.id.iv_sort_01));
		sortIcons.add((ImageView) view.findViewById(R.id.iv_sort_02));
		sortIcons.add((ImageView) view.findViewById(R.id.iv_sort_03));
		sortIcons.add((ImageView) view.findViewById(R.id.iv_sort_04));

		//设置默认选择
		if (-1 != mIndexSort) {
			for (int i=0; i<sortTexts.size(); i++) {
				sortTexts.get(i).setTextColor(i == mIndexSort ? getResources().getColor(R.color.theme) : Color.parseColor("#666666"));
				sortIcons.get(i).setVisibility(i == mIndexSort ? View.VISIBLE : View.GONE);
			}
		}

		view.findViewById(R.id.ll_sort_01).setOnClickListener(new SortClickListener(sortTexts, sortIcons, popWindow));
		view.findViewById(R.id.ll_sort_02).setOnClickListener(new SortClickListener(sortTexts, sortIcons, popWindow));
		view.findViewById(R.id.ll_sort_03).setOnClickListener(new SortClickListener(sortTexts, sortIcons, popWindow));
		view.findViewById(R.id.ll_sort_04).setOnClickListener(new SortClickListener(sortTexts, sortIcons, popWindow));
	}


	/**
	 * 排序-->（范围）的切换
	 *
	 */
	private void setSwitchoverUI(LinearLayout first, LinearLayout second, TextView tv_1, TextView tv_2, ImageView iv_1, ImageView iv_2) {

		first.setVisibility(View.GONE);
		second.setVisibility(second.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

		tv_1.setTextColor(second.getVisibility() == View.VISIBLE ? getResources().getColor(R.color.theme) : Color.parseColor("#666666"));
		iv_1.setBackgroundResource(second.getVisibility() == View.VISIBLE ? R.drawable.ic_sort_green : R.drawable.ic_sort_gray);

		tv_2.setTextColor(Color.parseColor("#666666"));
		iv_2.setBackgroundResource(R.drawable.ic_sort_gray);
	}

	/**
	 * 选择日期
	 *
	 */
	private void selectDate(final TextView dateView) {

		DatePickerDialog mDialog = new DatePickerDialog(this);
		mDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
			@Override
			public void onDateSelected(int year, int month, int day) {
				//回调
				String date = Integer.toString(year)+"-"+Integer.toString(month)+"-"+Integer.toString(day);
				setScopeViewsContent(dateView, date, false);
			}
		});
		mDialog.show();
	}

	/**
	 * Only ll_content_filter opens the popup; the close image finishes the activity, and closing
	 * the tip also clears isShowTip so later page changes keep it hidden.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_content_filter:
				showPopWindow();
				break;
			case R.id.btn_back:
			case R.id.img_suspend:
				finish();
				break;
			case R.id.tv_tip_close:
				isShowTip = false;
				ll_tip.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
}
