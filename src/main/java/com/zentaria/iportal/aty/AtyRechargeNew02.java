/*
 * Runs a top-up screen where one phone number drives two server-priced grids, one of call-credit
 * amounts and one of data packages, with a promotional banner above them. The number comes from
 * the device, from a contact picked in the address book, or from typing, which PhoneNumberWatcher
 * formats as 3-4-4. Once the number has 11 digits, initData and initDataForFlow start
 * PhoneQueryTask and FlowQueryTask. Their results refill the shared choiceList and flowList and
 * set the flag and flagForFlow states that the grid adapters read on every bind. Tapping an active
 * cell or package row starts an order task, and a successful order opens a web view at the URL the
 * server returns. Each request formats a UrlConfig template with arguments that are
 * ParamEncoder-encoded and then URL-encoded, and the query and order tasks read the reply's isOk
 * code the same way: 1 is success, 5 shows a logout dialog, and anything else shows a toast.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.PriceBean;
import com.zentaria.iportal.bean.RechargeBean;
import com.zentaria.iportal.bean.RechargeBean02;
import com.zentaria.iportal.bean.RechargeChoiceBean;
import com.zentaria.iportal.bean.RechargeFlowBean;
import com.zentaria.iportal.bean.RechargeSaleBean;
import com.zentaria.iportal.bean.RechargeSaleListBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The app field, getNetworkstate and the base onClick are inherited rather than declared here. The
 * activity itself is the click listener for the header, the tab and the shortcut views wired in
 * initView.
 */
public class AtyRechargeNew02 extends AtyBase implements OnClickListener {

	private Button btn_back, btn_people_list;
	private TextView title;
	private ViewFlow viewFlow;
	private CircleFlowIndicator viewflowindic;
	private ImageView img_show_g;
	private RelativeLayout relative;
	private EditText edit_phone;
	private TextView tv_region, tv_phone, tv_flow;// 手机区域
	private LinearLayout ly_phone, ly_flow, ly_note, ly_query;
	private View view_phone, view_flow;
	private MyGridView gridview_phone, gridview_flow;
	private MyListView listview_phone;
	private FrameLayout fl_banner;
	/**
	 * Stays empty until a banner reply with a non-empty image sets it, and a tap on img_show_g
	 * does nothing while it is empty.
	 */
	private String img_show_g_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_recharge_new_02);
		app.addActivity(this);

		// These options are built before initView and initFlow run, so they already exist when the
		// banner image and the banner pages load. The default background is shown for an empty URI
		// and on failure. resetViewBeforeLoading stops a recycled banner cell from showing its
		// previous picture while the new one loads.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// initView must run first, because SaleBannerTask's result writes into viewFlow and
		// img_show_g, which initView looks up.
		initView();
		initFlow();
	}

	/**
	 * Hides the keyboard when a press lands outside the focused EditText. Presses go through
	 * normal dispatch after that check. Any other action is offered to the window first, and super
	 * runs only if the window did not consume it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean A = true;
		// Local copy of the value 0, which is the same as MotionEvent.ACTION_DOWN.
		final int ACTION_DOWN = 0;
		int action = ev.getAction();
		if (action == ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				// Moving focus to the root layout makes edit_phone lose focus. That fires its
				// focus listener, which starts both queries when the number has 11 digits.
				relative.setFocusable(true);
				relative.setFocusableInTouchMode(true);
				relative.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			A = super.dispatchTouchEvent(ev);
		} else if (!getWindow().superDispatchTouchEvent(ev)) {
			A = super.dispatchTouchEvent(ev);
		}
		return A;
	}

	/**
	 * Returns true only when v is an EditText and the touch falls outside its window rectangle.
	 * The comparisons are strict, so a touch exactly on an edge counts as outside. Example: a
	 * field at left 40, top 200, sized 600×100 spans x 40–640 and y 200–300, so a touch at (100,
	 * 350) returns true.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		boolean result = false;
		if (null != v && v instanceof EditText) {
			int[] leftTop = {0,0};
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (!(event.getX() > left && event.getX() < right 
					&& event.getY() > top && event.getY() < bottom)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		// Looks up every view, sizes the banner, fills the phone field and either queries the
		// server or shows the placeholder grids, then attaches the input listeners last.
		relative = (RelativeLayout) findViewById(R.id.relative);
		btn_people_list = (Button) findViewById(R.id.btn_people_list);
		img_show_g = (ImageView) findViewById(R.id.img_show_g);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		tv_region = (TextView) findViewById(R.id.tv_region);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_flow = (TextView) findViewById(R.id.tv_flow);
		ly_phone = (LinearLayout) findViewById(R.id.ly_phone);
		ly_flow = (LinearLayout) findViewById(R.id.ly_flow);
		view_phone = findViewById(R.id.view_phone);
		view_flow = findViewById(R.id.view_flow);
		gridview_phone = (MyGridView) findViewById(R.id.gridview_phone);
		gridview_flow = (MyGridView) findViewById(R.id.gridview_flow);
		listview_phone = (MyListView) findViewById(R.id.listview_phone);
		ly_note = (LinearLayout) findViewById(R.id.ly_note);
		ly_query = (LinearLayout) findViewById(R.id.ly_query);
		fl_banner = (FrameLayout) findViewById(R.id.fl_banner);
		// Banner height is two ninths of the second value in App's index list, with integer
		// division done first. Example: 1920 / 9 = 213, and 213 × 2 = 426.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				App.getInstance().getIndexList().get(1) / 9 * 2);
		fl_banner.setLayoutParams(layoutParams);

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		FrameLayout.LayoutParams layoutParams2 = 
				(FrameLayout.LayoutParams) viewFlow.getLayoutParams();
		// The height is written into the ViewFlow's existing params object, giving it the same
		// height as its frame.
		layoutParams2.height = App.getInstance().getIndexList().get(1) / 9 * 2;
		
		viewflowindic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

		title.setText("充值中心");

		// Built before the branch below, because that branch, errorResult and the query tasks all
		// copy from these default lists.
		choiceListDefault = initDefault();
		flowListDefault = initDefaultForFlow();
		
		// A non-empty device number triggers both queries at once. An empty one leaves both grids
		// on their placeholder cells until the user enters a number.
		String phoneNumber = AppUtil.getPhoneNumber(this);
		edit_phone.setText(phoneNumber);
		gridview_phone.setVisibility(View.VISIBLE);
		gridview_flow.setVisibility(View.GONE);
		listview_phone.setVisibility(View.GONE);
		if (!phoneNumber.equals("")) {
			initData();
			initDataForFlow();
		} else {
			// With no number, both grids start in state 1: placeholder amounts, greyed out and not
			// clickable.
			serverDataOrNo = false;
			flag = "1";
			choiceList.clear();
			choiceList.addAll(choiceListDefault);
			// Adapters are created once and bound to the shared list. Every later refresh clears
			// and refills that same list and calls notifyDataSetChanged.
			if (gridAdapter == null) {
				gridAdapter = new PhoneChoiceAdapter(AtyRechargeNew02.this, choiceList);
				gridview_phone.setAdapter(gridAdapter);
			} else {
				gridAdapter.notifyDataSetChanged();
			}
			
			serverDataOrNoForFlow = false;
			flagForFlow = "1";
			flowList.clear();
			flowList.addAll(flowListDefault);
			if (gridFlowAdapter == null) {
				gridFlowAdapter = new FlowGridAdapter(AtyRechargeNew02.this, flowList);
				gridview_flow.setAdapter(gridFlowAdapter);
			} else {
				gridFlowAdapter.notifyDataSetChanged();
			}
		}

		// The watcher is added after setText, so a number filled in from the device is not
		// reformatted here.
		edit_phone.addTextChangedListener(new PhoneNumberWatcher());
		edit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// When the field gains focus the region label is cleared. If the phone grid is
				// active, both grids are locked, because the number is about to change. Only flag
				// is checked, but both grids are locked.
				if (hasFocus) {
					tv_region.setText("");
					if (flag.equals("2")) {
						errorResult();
						errorResultForFlow();
					}
				} else {
					// On losing focus the formatting spaces are removed before the length check.
					// Example: "138 1234 5678" becomes 11 digits and starts both queries, while
					// "138 12" shows a red prompt instead.
					String telNumber = edit_phone.getText().toString().replaceAll(" ", "");
					if (telNumber.length() == 0) {
						tv_region.setText("");
					} else if (telNumber.length() < 11) {
						tv_region.setText("请输入正确的手机号码");
						tv_region.setTextColor(getResources().getColor(R.color.red));
					} else if (telNumber.length() == 11) {
						// Clears focus before querying so that the next tap into the field fires
						// onFocusChange with hasFocus true again.
						edit_phone.clearFocus();
						initData();
						initDataForFlow();
					}
				}
			}
		});

		btn_back.setOnClickListener(this);
		ly_phone.setOnClickListener(this);
		ly_flow.setOnClickListener(this);
		btn_people_list.setOnClickListener(this);
		ly_note.setOnClickListener(this);
		ly_query.setOnClickListener(this);
		img_show_g.setOnClickListener(this);
	}

	/**
	 * 手机充值数据
	 */
	private void initData() {
		// Sends the digits without spaces. The encrypted IMEI is only URL-encoded, while the other
		// three arguments also pass through ParamEncoder. The argument order must match the
		// placeholders in phoneQueryUrl.
		String phoneNumber = edit_phone.getText().toString().replaceAll(" ", "");
		try {
			UrlConfig urlConfig = new UrlConfig();
			String phoneQueryUrl = 
					String.format(urlConfig.phoneQueryUrl, 
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyRechargeNew02.this)),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(ParamEncoder.encode(phoneNumber)));
			// When offline, a NetworkErrorDialog is shown and no task starts, so the grids keep
			// their current state.
			boolean isConnect = getNetworkstate();
			if (isConnect) {
				PhoneQueryTask queryTask = new PhoneQueryTask();
				queryTask.execute(phoneQueryUrl);
			} else {
				NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(AtyRechargeNew02.this);
				networkErrorDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats alipayUrl from the user id, the trade fields passed in, the fixed "D" and "Android"
	 * arguments, and the product. It then hands the URL to AlipayTask.
	 */
	private void alipaySuccess(String TradeId, String CheckMark, String ProcessDate, String Produc) {
		try {
			UrlConfig urlConfig = new UrlConfig();
			String alipayUrl = 
					String.format(urlConfig.alipayUrl, 
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					URLEncoder.encode(ParamEncoder.encode(TradeId)),
					URLEncoder.encode(ParamEncoder.encode("D")),
					URLEncoder.encode(ParamEncoder.encode(CheckMark)),
					URLEncoder.encode(ParamEncoder.encode(ProcessDate)),
					URLEncoder.encode(ParamEncoder.encode(Produc)),
					URLEncoder.encode(ParamEncoder.encode("Android")));
			boolean isConnect = getNetworkstate();
			if (isConnect) {
				AlipayTask alipayTask = new AlipayTask();
				alipayTask.execute(alipayUrl);
			} else {
				NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(AtyRechargeNew02.this);
				networkErrorDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 流量充值数据
	 */
	private void initDataForFlow() {
		// Same argument order as initData, but it uses the flowQueryUrl template and starts
		// FlowQueryTask.
		String phoneNumber = edit_phone.getText().toString().replaceAll(" ", "");
		try {
			UrlConfig urlConfig = new UrlConfig();
			String phoneQueryUrl = 
					String.format(urlConfig.flowQueryUrl, 
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyRechargeNew02.this)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(ParamEncoder.encode(phoneNumber)));
			boolean isConnect = getNetworkstate();
			if (isConnect) {
				FlowQueryTask queryTask = new FlowQueryTask();
				queryTask.execute(phoneQueryUrl);
			} else {
				NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(AtyRechargeNew02.this);
				networkErrorDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same alipayUrl as alipaySuccess, but runs AlipayFlowTask with it.
	 */
	private void alipaySuccessForFlow(String TradeId, String CheckMark, String ProcessDate, String Produc) {
		String phoneNumber = edit_phone.getText().toString().replaceAll(" ", "");
		try {
			UrlConfig urlConfig = new UrlConfig();
			String alipayUrl = 
					String.format(urlConfig.alipayUrl, 
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					URLEncoder.encode(ParamEncoder.encode(TradeId)),
					URLEncoder.encode(ParamEncoder.encode("D")),
					URLEncoder.encode(ParamEncoder.encode(CheckMark)),
					URLEncoder.encode(ParamEncoder.encode(ProcessDate)),
					URLEncoder.encode(ParamEncoder.encode(Produc)),
					URLEncoder.encode(ParamEncoder.encode("Android")));
			boolean isConnect = getNetworkstate();
			if (isConnect) {
				AlipayFlowTask alipayFlowTask = new AlipayFlowTask();
				alipayFlowTask.execute(alipayUrl);
			} else {
				NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(AtyRechargeNew02.this);
				networkErrorDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The activity removes itself from the app's activity list after the default back handling
		// finishes it.
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the switch dispatches on the view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:// 返回按钮
			onBackPressed();
			break;
		case R.id.btn_people_list:// 通讯录
			// Opens the contact picker directly when READ_CONTACTS is granted. Otherwise it asks
			// with request code 55, and onRequestPermissionsResult opens the picker on a grant.
			boolean hasPermission3 = hasPermission(Manifest.permission.READ_CONTACTS);
			if (hasPermission3) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				// Request code 0 is the case onActivityResult reads the picked contact from.
				startActivityForResult(intent, 0);
			} else {
				requestPermission(55, Manifest.permission.READ_CONTACTS);
			}
			break;

		case R.id.img_show_g:
			// The banner image links out only after a banner reply has supplied its URL.
			if (!TextUtils.isEmpty(img_show_g_url)) {
				Intent intentCreditJump = new Intent(AtyRechargeNew02.this, 
						AtyWebView02.class);
				GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
				gridViewItemInfo.setFlag(1);
				gridViewItemInfo.setMenuName("公告");
				gridViewItemInfo.setWebURL(img_show_g_url);
				intentCreditJump.putExtra("itemInfo", gridViewItemInfo);
				startActivity(intentCreditJump);
			}
			break;
			
		case R.id.ly_phone:
			showPhone();
			break;
			
		case R.id.ly_flow:
			showFlow();
			break;
			
		case R.id.ly_note:
			Intent intentNote = new Intent(AtyRechargeNew02.this, 
					AtyRechargeNote02.class);
			startActivity(intentNote);
			break;
			
		case R.id.ly_query:
			Intent intentConvert = new Intent(AtyRechargeNew02.this, 
					AtyRechargeConvert.class);
			startActivity(intentConvert);
			break;

		default:
			break;
		}
	}

	/**
	 * 检查所需权限
	 */
	public boolean hasPermission(String... permissions) {
		// Returns false at the first permission that is not granted. With no arguments the loop
		// never runs and the result is true.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 请求所需的权限
	 */
	protected void requestPermission(int requestCode, String... permissions) {
		// The warning toast appears as soon as the request is made, not after the user answers.
		ActivityCompat.requestPermissions(this, permissions, requestCode);
		ToastUtils.show(this, "如果拒绝授权,会导致应用无法正常使用");
	}

	private void showPhone() {
		// Phone tab: shows only the amount grid, hides the package list, and moves the blue
		// underline and text colour to the phone tab.
		gridview_phone.setVisibility(View.VISIBLE);
		gridview_flow.setVisibility(View.GONE);
		listview_phone.setVisibility(View.GONE);
		view_phone.setBackgroundResource(R.color.recharge_blue);
		view_flow.setBackgroundResource(R.color.aty_life_bg);
		tv_phone.setTextColor(getResources().getColor(R.color.recharge_blue));
		tv_flow.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
	}

	private void showFlow() {
		// Flow tab: shows the flow grid and the package list below it. The list stays empty until
		// a flow cell is tapped.
		gridview_phone.setVisibility(View.GONE);
		gridview_flow.setVisibility(View.VISIBLE);
		listview_phone.setVisibility(View.VISIBLE);
		view_phone.setBackgroundResource(R.color.aty_life_bg);
		view_flow.setBackgroundResource(R.color.recharge_blue);
		tv_phone.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
		tv_flow.setTextColor(getResources().getColor(R.color.recharge_blue));
	}

	/**
	 * Phone grid state read by PhoneChoiceAdapter on each bind. "1" means placeholder cells,
	 * greyed and not clickable. "2" means server cells that can be ordered. "3" means server cells
	 * shown greyed and locked.
	 */
	private String flag = "1";
	/**
	 * The same list instance is handed to PhoneChoiceAdapter, so it must only be cleared and
	 * refilled, never replaced.
	 */
	private List<RechargeChoiceBean> choiceList = new ArrayList<RechargeChoiceBean>();
	/**
	 * Replaced in initView by the six placeholder amounts from initDefault.
	 */
	private List<RechargeChoiceBean> choiceListDefault = new ArrayList<RechargeChoiceBean>();
	private PhoneChoiceAdapter gridAdapter = null;
	/**
	 * True once a query returned a non-empty list. errorResult then locks those cells in state 3
	 * instead of going back to the placeholders.
	 */
	private boolean serverDataOrNo = false;

	/**
	 * Renders each cell of the phone amount grid from the shared list according to the activity's
	 * flag. Only in state 2 does it attach a listener that places an order.
	 */
	protected class PhoneChoiceAdapter extends BaseAdapter {
		private Context context;
		private List<RechargeChoiceBean> choiceList;
		private LayoutInflater inflater;

		public PhoneChoiceAdapter(Context context, 
				List<RechargeChoiceBean> choiceList) {
			this.context = context;
			this.choiceList = choiceList;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Counts the list passed in, which is the activity's choiceList, so refills show up
			// after notifyDataSetChanged.
			return choiceList.size();
		}

		@Override
		public Object getItem(int position) {
			return choiceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PhoneHolder holder = null;
			RelativeLayout layout = null;
			TextView priceView = null;
			TextView costView = null;
			TextView defaultView = null;
			TextView favorableView = null;

			// Standard holder reuse. A recycled cell keeps its views in the tag, so every branch
			// below must reset visibility, colours and listeners.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_recharge_phone_item, null);
				layout = (RelativeLayout) convertView.findViewById(R.id.lly1);// 背景
				priceView = (TextView) convertView.findViewById(R.id.tv_price);// 面值
				costView = (TextView) convertView.findViewById(R.id.tv_cost);// 价格
				defaultView = (TextView) convertView.findViewById(R.id.tv_default);// 默认值
				favorableView = (TextView) convertView.findViewById(R.id.tv_favorable);// 折扣
				holder = new PhoneHolder(layout, priceView, costView, defaultView, favorableView);
				convertView.setTag(holder);
			} else {
				holder = (PhoneHolder) convertView.getTag();
				layout = holder.layout;
				priceView = holder.priceView;
				costView = holder.costView;
				defaultView = holder.defaultView;
				favorableView = holder.favorableView;
			}
			final RechargeChoiceBean choiceBean = choiceList.get(position);
			// The discount badge is offset 15 px right and 15 px up and is hidden on each bind, so
			// a recycled cell never keeps the previous row's badge.
			favorableView.setTranslationX(15);
			favorableView.setTranslationY(-15);
			favorableView.setVisibility(View.GONE);
			// Placeholder state shows only the amount label on a grey background.
			if (flag.equals("1")) {
				defaultView.setVisibility(View.VISIBLE);
				priceView.setVisibility(View.GONE);
				costView.setVisibility(View.GONE);
				if (choiceBean.getPrice() != null) {
					defaultView.setText(choiceBean.getPrice());
				}
				defaultView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
				// Clearing the listener matters because the cell may be recycled from a row that
				// was clickable in state 2.
				layout.setOnClickListener(null);
			} else if (flag.equals("2")) {
				defaultView.setVisibility(View.GONE);
				priceView.setVisibility(View.VISIBLE);
				costView.setVisibility(View.VISIBLE);
				if (choiceBean.getPrice() != null) {
					priceView.setText(choiceBean.getPrice());
				}
				if (choiceBean.getCost() != null) {
					costView.setText(choiceBean.getCost());
				}
				if (choiceBean.getFavorable() != null && !choiceBean.getFavorable().equals("")) {
					favorableView.setText(choiceBean.getFavorable());
					favorableView.setVisibility(View.VISIBLE);
				} else {
					favorableView.setText("");
					favorableView.setVisibility(View.GONE);
				}
				priceView.setTextColor(getResources().getColorStateList(R.color.recharge_flow_tv));
				costView.setTextColor(getResources().getColorStateList(R.color.recharge_flow_tv));
				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_show));
				// A new listener is created on each bind, so it always carries the position
				// currently shown in this cell.
				layout.setOnClickListener(new PhoneClickListener(position, layout, priceView, costView));
			} else if (flag.equals("3")) {
				defaultView.setVisibility(View.GONE);
				priceView.setVisibility(View.VISIBLE);
				costView.setVisibility(View.VISIBLE);
				if (choiceBean.getPrice() != null) {
					priceView.setText(choiceBean.getPrice());
				}
				if (choiceBean.getCost() != null) {
					costView.setText(choiceBean.getCost());
				}
				priceView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
				costView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
				layout.setOnClickListener(null);
			}

			return convertView;
		}

		/**
		 * Holds one cell's views in its tag so findViewById runs only when the cell is inflated.
		 */
		class PhoneHolder {
			RelativeLayout layout = null;
			TextView priceView = null;
			TextView costView = null;
			TextView defaultView = null;
			TextView favorableView = null;

			public PhoneHolder(RelativeLayout layout, TextView priceView,
					TextView costView, TextView defaultView, TextView favorableView) {
				this.layout = layout;
				this.priceView = priceView;
				this.costView = costView;
				this.defaultView = defaultView;
				this.favorableView = favorableView;
			}
		}

		/**
		 * Orders the amount at a bound position. The layout and text views are stored, but only
		 * the position is used when a click happens.
		 */
		private class PhoneClickListener implements OnClickListener {
			private int position;
			private RelativeLayout layout;
			private TextView priceView;
			private TextView costView;

			public PhoneClickListener(int position, RelativeLayout layout, 
					TextView priceView, TextView costView) {
				this.position = position;
				this.layout = layout;
				this.priceView = priceView;
				this.costView = costView;
			}

			@Override
			public void onClick(View v) {
				// Reads the bean at click time from the shared list.
				RechargeChoiceBean choiceBean = choiceList.get(position);
				String phoneNumber = edit_phone.getText().toString().replaceAll(" ", "");
				try {
					UrlConfig urlConfig = new UrlConfig();
					// Argument order must match orderUrl. The cell's id and package id identify
					// the product, and "3" is the type argument used for phone orders.
					String orderUrl = 
							String.format(urlConfig.orderUrl, 
							URLEncoder.encode(AppUtil.getEncryptedImei(AtyRechargeNew02.this)),
							URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
							URLEncoder.encode(ParamEncoder.encode("Android")),
							URLEncoder.encode(ParamEncoder.encode(phoneNumber)),
							URLEncoder.encode(ParamEncoder.encode(choiceBean.getId())),
							URLEncoder.encode(ParamEncoder.encode("3")),
							URLEncoder.encode(ParamEncoder.encode(choiceBean.getPackageId())));
					boolean isConnect = getNetworkstate();
					if (isConnect) {
						PhoneOrderTask phoneOrderTask = new PhoneOrderTask();
						phoneOrderTask.execute(orderUrl);
					} else {
						NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(AtyRechargeNew02.this);
						networkErrorDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Submits a phone order while showing a non-cancelable progress dialog. A ten-minute timer
		 * cancels the task if it has not finished by then.
		 */
		class PhoneOrderTask extends AsyncTask<Object, Object, RechargeBean02> {
			TimeoutTimer timer;
			ProgressDialog loadingDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// 10 × 60 × 1000 = 600000 ms, which is ten minutes, with a tick every second.
				timer = new TimeoutTimer(10 * 60 * 1000, 1000);
				timer.start();
				loadingDialog = new ProgressDialog(AtyRechargeNew02.this, 3);
				loadingDialog.setMessage("正在加载，请稍候……");
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
			
			@Override
			protected RechargeBean02 doInBackground(Object... params) {
				// The single execute argument must be the order URL string. An empty string skips
				// the call and yields null, which is reported as a server error.
				String urlStr = (String) params[0];
				RechargeBean02 orderBean = null;
				if (!TextUtils.isEmpty(urlStr)) {
					orderBean = new ResultParser().parseInsertRechargePhoneOrFlowFare(urlStr);
				}
				return orderBean;
			}
			
			@Override
			protected void onPostExecute(RechargeBean02 orderBean) {
				// Runs only when the task was not cancelled. A timed-out task goes to onCancelled
				// instead.
				showOrderResult(orderBean);
			}
			
			@Override
			protected void onCancelled(RechargeBean02 orderBean) {
				dismissLoading(orderBean);
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
			
			/**
			 * Stops the timer and closes the dialog before acting on the reply, so neither
			 * outlives the result.
			 */
			protected void showOrderResult(RechargeBean02 orderBean) {
				super.onPostExecute(orderBean);
				timer.cancel();
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (orderBean != null) {
					if (TextUtils.equals(orderBean.getIsOk(), "1")) {
						// Success without an order id does nothing. With one, a web view opens at
						// the reply's next-action URL.
						if (orderBean.getOrderid() != null && !orderBean.getOrderid().equals("")) {
							Intent intentJump = new Intent(AtyRechargeNew02.this, AtyWebView.class);
							GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
							gridViewItemInfo.setFlag(33);
							gridViewItemInfo.setMenuName("爱口袋");
							gridViewItemInfo.setWebURL(orderBean.getNextAction());
							intentJump.putExtra("itemInfo", gridViewItemInfo);
							startActivity(intentJump);
						}
					} else if (TextUtils.equals(orderBean.getIsOk(), "5")) {
						// Code 5 shows the server message in a LogoutDialog. Confirming closes
						// every activity the app tracks, and cancelling leaves the screen as it
						// is.
						LogoutDialog logoutDialog = new LogoutDialog(AtyRechargeNew02.this, orderBean.getMsg());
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
					} else if (TextUtils.equals(orderBean.getIsOk(), "2")) {
						ToastUtils.show(AtyRechargeNew02.this, orderBean.getMsg(), Toast.LENGTH_SHORT);
					} else {
						ToastUtils.show(AtyRechargeNew02.this, orderBean.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtils.show(AtyRechargeNew02.this,
							getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}
			
			/**
			 * The reply argument is ignored. Only the timer and dialog are cleaned up.
			 */
			protected void dismissLoading(RechargeBean02 orderBean) {
				timer.cancel();
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
			
			/**
			 * A countdown that logs the seconds left on each tick and cancels the enclosing task
			 * when it runs out.
			 */
			class TimeoutTimer extends CountDownTimer {
				
				/**
				 * Instantiates a new timeout timer.
				 * @param millisInFuture
				 *            The number of millis in the future from the call
				 *            to {@link #start()} until the countdown is done and
				 *            {@link #onFinish()} is called.
				 * @param countDownInterval
				 *            The interval along the way to receive
				 *            {@link #onTick(long)} callbacks.
				 */
				public TimeoutTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}
				
				@Override
				public void onTick(long millisUntilFinished) {
					// The value logged is whole seconds left. Example: 599400 ms logs 599.
					Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
				}
				
				@Override
				public void onFinish() {
					// cancel(false) does not interrupt the download. When doInBackground returns,
					// AsyncTask calls onCancelled(result) instead of onPostExecute.
					PhoneOrderTask.this.cancel(false);
				}
			}
		}
	}

	/**
	 * Falls back after a failed query. Server cells become locked (state 3); otherwise the
	 * placeholders stay (state 1). An empty list is refilled with the placeholders and forced to
	 * state 1. Example: a first query that fails leaves serverDataOrNo false and the list empty,
	 * giving six grey placeholders.
	 */
	private void errorResult() {
		if (serverDataOrNo) {
			flag = "3";
		} else {
			flag = "1";
		}
		if (choiceList.size() == 0) {
			flag = "1";
			choiceList.clear();
			choiceList.addAll(choiceListDefault);
		}
		if (gridAdapter == null) {
			gridAdapter = new PhoneChoiceAdapter(AtyRechargeNew02.this, choiceList);
			gridview_phone.setAdapter(gridAdapter);
		} else {
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The loop runs for i from 0 to 5, so six placeholder cells are built. Each carries only its
	 * amount label, with no id or cost, which is why they are only ever shown in state 1.
	 */
	private List<RechargeChoiceBean> initDefault() {
		List<RechargeChoiceBean> choiceListDefault = new ArrayList<RechargeChoiceBean>();
		for (int i = 0; i < 6; i++) {
			RechargeChoiceBean choiceBean = new RechargeChoiceBean();
			if (i == 0) {
				choiceBean.setPrice("10元");
			} else if (i == 1) {
				choiceBean.setPrice("20元");
			} else if (i == 2) {
				choiceBean.setPrice("30元");
			} else if (i == 3) {
				choiceBean.setPrice("50元");
			} else if (i == 4) {
				choiceBean.setPrice("100元");
			} else if (i == 5) {
				choiceBean.setPrice("200元");
			} else if (i == 6) {
				choiceBean.setPrice("300元");
			} else {
				choiceBean.setPrice("500元");
			}
			choiceListDefault.add(choiceBean);
		}
		return choiceListDefault;
	}

	/**
	 * Fetches the amounts on offer for the entered number, then sets the region label and the
	 * phone grid state from the reply.
	 */
	class PhoneQueryTask extends AsyncTask<Object, Object, RechargeBean> {
		TimeoutTimer timer;
		ProgressDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			loadingDialog = new ProgressDialog(AtyRechargeNew02.this, 3);
			loadingDialog.setMessage("正在加载，请稍候……");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
		
		@Override
		protected RechargeBean doInBackground(Object... params) {
			String urlStr = (String) params[0];
			RechargeBean queryBean = null;
			if (!TextUtils.isEmpty(urlStr)) {
				// Passes the whole URL to ResultParser, which does the request and the parsing. A
				// null result means nothing usable came back.
				queryBean = new ResultParser().parseRechargePhoneBillList(urlStr);
	        }
			return queryBean;
		}
		
		@Override
		protected void onPostExecute(RechargeBean queryBean) {
			showPhoneResult(queryBean);
		}
		
		@Override
		protected void onCancelled(RechargeBean queryBean) {
			dismissLoading(queryBean);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * Stops the timer and closes the dialog first, then applies the reply to tv_region and the
		 * phone grid.
		 */
		protected void showPhoneResult(RechargeBean queryBean) {
			super.onPostExecute(queryBean);
			timer.cancel();
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (queryBean != null) {
				if (TextUtils.equals(queryBean.getIsOk(), "1")) {
					tv_region.setText(queryBean.getRegion());
					tv_region.setTextColor(getResources().getColor(R.color.bar_light_gray));
					
					// A non-empty list activates the grid in state 2 and records that server data
					// exists. An empty list goes back to the placeholders in state 1.
					if (queryBean.getChoiceList() != null && queryBean.getChoiceList().size() != 0) {
						serverDataOrNo = true;
						flag = "2";
						choiceList.clear();
						choiceList.addAll(queryBean.getChoiceList());
						if (gridAdapter == null) {
							gridAdapter = new PhoneChoiceAdapter(AtyRechargeNew02.this, choiceList);
							gridview_phone.setAdapter(gridAdapter);
						} else {
							gridAdapter.notifyDataSetChanged();
						}
					} else {
						serverDataOrNo = false;
						flag = "1";
						choiceList.clear();
						choiceList.addAll(choiceListDefault);
						if (gridAdapter == null) {
							gridAdapter = new PhoneChoiceAdapter(AtyRechargeNew02.this, choiceList);
							gridview_phone.setAdapter(gridAdapter);
						} else {
							gridAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(queryBean.getIsOk(), "5")) {
					errorResult();
					LogoutDialog logoutDialog = new LogoutDialog(AtyRechargeNew02.this, queryBean.getMsg());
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
				} else if (TextUtils.equals(queryBean.getIsOk(), "2")) {
					errorResult();
					ToastUtils.show(AtyRechargeNew02.this, queryBean.getMsg(), Toast.LENGTH_SHORT);
				} else {
					errorResult();
					ToastUtils.show(AtyRechargeNew02.this, queryBean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// A null reply also triggers the fallback, followed by the generic server error
				// text.
				errorResult();
				ToastUtils.show(AtyRechargeNew02.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		protected void dismissLoading(RechargeBean queryBean) {
			timer.cancel();
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
		
		class TimeoutTimer extends CountDownTimer {
			
			/**
			 * Instantiates a new timeout timer.
			 * @param millisInFuture
			 *            The number of millis in the future from the call
			 *            to {@link #start()} until the countdown is done and
			 *            {@link #onFinish()} is called.
			 * @param countDownInterval
			 *            The interval along the way to receive
			 *            {@link #onTick(long)} callbacks.
			 */
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
			}
			
			/**
			 * The fallback state is applied before the cancel, so a timed-out query leaves the
			 * grid locked or on placeholders and not on stale active cells.
			 */
			@Override
			public void onFinish() {
				errorResult();
				PhoneQueryTask.this.cancel(false);
			}
		}
	}

	/**
	 * Shared with PriceListAdapter. FlowClickListener refills it with the package list of the
	 * tapped flow cell.
	 */
	private List<PriceBean> priceList = new ArrayList<PriceBean>();
	
	/**
	 * Posts payment details and opens the returned URL on success. Unlike the query tasks it has
	 * no timeout timer, so its dialog closes only on a result or a cancel.
	 */
	class AlipayTask extends AsyncTask<Object, Object, RechargeBean> {
		ProgressDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new ProgressDialog(AtyRechargeNew02.this, 3);
			loadingDialog.setMessage("正在加载，请稍候……");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
		
		@Override
		protected RechargeBean doInBackground(Object... params) {
			String urlStr = (String) params[0];
			RechargeBean queryBean = null;
			if (!TextUtils.isEmpty(urlStr)) {
				queryBean = new ResultParser().parseInsertPayInfo(urlStr);
			}
			return queryBean;
		}
		
		@Override
		protected void onPostExecute(RechargeBean queryBean) {
			showAlipayResult(queryBean);
		}
		
		@Override
		protected void onCancelled(RechargeBean queryBean) {
			dismissLoading(queryBean);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * Only "1" opens the web view, at the reply's url. Every other code, 5 included, just
		 * shows the message as a toast.
		 */
		protected void showAlipayResult(RechargeBean queryBean) {
			super.onPostExecute(queryBean);
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (queryBean != null) {
				if (TextUtils.equals(queryBean.getIsOk(), "1")) {
					Intent intentJump = new Intent(AtyRechargeNew02.this, AtyWebView.class);
					GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
					gridViewItemInfo.setFlag(33);
					gridViewItemInfo.setMenuName("爱口袋");
					gridViewItemInfo.setWebURL(queryBean.getUrl());
					intentJump.putExtra("itemInfo", gridViewItemInfo);
					startActivity(intentJump);
				} else {
					ToastUtils.show(AtyRechargeNew02.this, queryBean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyRechargeNew02.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		protected void dismissLoading(RechargeBean queryBean) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Code 55 is the contact permission requested from the address-book button. A grant opens the
	 * picker with request code 0, just as a direct tap would.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, 
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 55:
			// The length check covers an interrupted request, which returns empty results and is
			// treated like a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent intent2 = new Intent();
				intent2.setAction(Intent.ACTION_PICK);
				intent2.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent2, 0);
			} else {
				ToastUtils.show(AtyRechargeNew02.this, 
						"您拒绝授权,会导致应用无法正常使用，可以在系统设置中重新开启权限");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		String phoneNo = null;
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (reqCode) {
			case 0:
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						// The first row of the returned contact URI supplies the name, the
						// has-phone flag and the id used for the phone lookup below.
						Cursor cursor = getContentResolver().query(uri, null, null, null, null);
						if (cursor.moveToFirst()) {
							String name = cursor.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
							String hasPhone = cursor
									.getString(cursor
											.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
							String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
							// The has-phone column is compared against "1". Any other value skips
							// the phone lookup, leaving phoneNo null so the field is not changed.
							if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true"
									: "false")) {
								// Selects every phone row whose contact id equals the picked
								// contact's id.
								Cursor phones = getContentResolver()
										.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
												null,
												ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id,
												null, null);
								// Each row overwrites phoneNo and the activity title, so a contact
								// with several numbers ends up with the last one returned.
								while (phones.moveToNext()) {
									phoneNo = phones
											.getString(
													phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									setTitle(phoneNo);
								}
								phones.close();
							}
						}
						cursor.close();
						if (phoneNo != null && phoneNo.length() > 0) {
							String tmp = "";
							// Keeps digits only. Example: "138-1234-5678" becomes "13812345678".
							for (int i = 0; i < phoneNo.length(); i++) {
								if (Character.isDigit(phoneNo.charAt(i))) {
									tmp += phoneNo.charAt(i);
								}
							}
							// Emptying first makes the length change, so the watcher always
							// runs on the picked number.
							edit_phone.setText("");
							// Shorter numbers are kept as they are. Longer ones keep their last 11
							// digits. Example: "0013812345678" (13 digits) becomes "13812345678".
							if (tmp.length() < 11) {
								edit_phone.setText(tmp);
							} else if (tmp.length() > 11) {
								edit_phone.setText(tmp
										.substring(tmp.length() - 11));
							} else {
								edit_phone.setText(tmp);
							}
						}
						// The base class is called here only when a URI was returned. Other result
						// and request codes reach it through the default branches.
						super.onActivityResult(reqCode, resultCode, data);
					}
				}
				break;
			default:
				super.onActivityResult(reqCode, resultCode, data);
				break;
			}
			break;
		default:
			super.onActivityResult(reqCode, resultCode, data);
			break;
		}
	}

	public static final int SEND_SMS_TYPE = 0;
	
	/**
	 * Formats the field as 3-4-4, limits it to 11 digits, and keeps the caret in place. When 11
	 * digits are reached it closes the keyboard and starts both queries.
	 */
	class PhoneNumberWatcher implements TextWatcher {
		private int lastLength = 0;
		private boolean editing = true;
		private boolean finishedInput = false;
		private int currentLength = 0;
		private int oldSpaces= 0;
		private int newSpaces= 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Records the length and the number of spaces before each change, so afterTextChanged
			// can tell how many spaces its own formatting added.
			lastLength = s.length();
			oldSpaces = 0;
			for (int i = 0; i < s.toString().length(); i++) {
				if (s.charAt(i) == ' ') {
					oldSpaces ++;
				}
			}
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Formatting runs only when the length changed and the new text is longer than 3
			// characters. A setText that leaves the length the same clears editing, and that is
			// what stops re-entry.
			currentLength = s.length();
			if (currentLength != lastLength && currentLength > 3) {
				editing = true;
			} else {
				editing = false;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (editing) {
				// The caret position is read before setText below moves it.
				int position = edit_phone.getSelectionEnd();
				String temp = s.toString().replaceAll(" ", "");
				String value = temp ;
				// A twelfth digit is dropped from the end. Example: "138123456789" becomes
				// "13812345678", and input counts as finished.
				if (value.length() > 11) {
					value = value.substring(0, value.length() - 1);
					finishedInput = true;
				} else if (value.length() == 11) {
					finishedInput = true;
				}
				StringBuffer tempBuffer = new StringBuffer(value);
				// 按 3-4-4 格式插入空格
				newSpaces = 0;
				// Inserts a space before the digits at index 2 and 6, shifting by the spaces
				// already added. Example: "13812345678" becomes "138 12345678" and then "138 1234
				// 5678", so newSpaces is 2.
				int index = 1;
				for (int i = 0; i <value.length(); i++) {
					if (i == 2 || i == 6) {
						tempBuffer.insert(i + index, " ");
						index++;
						newSpaces ++;
					}
				}
				String temp1 = tempBuffer.toString();
				// A space inserted after the last digit is removed. Example: "138" would become
				// "138 " and is trimmed back to "138".
				if (temp1.endsWith(" ")) {
					temp1 = temp1.substring(0, temp1.length() - 1);
				}
				// setText runs this watcher again inside this call. The nested pass reformats to
				// the same text, and the next pass sees an unchanged length and stops.
				edit_phone.setText(temp1);
				// Moves the caret right by the spaces this pass added. Example: typing the fourth
				// digit after "138" gives "138 1" with one new space, so the caret goes from 4 to
				// 5, which is the end.
				if (newSpaces > oldSpaces) {
					position = (newSpaces - oldSpaces) + position;
				}
				// A caret past the end, or one before the end, snaps to the end. A negative value
				// is clamped to 0.
				if (position > temp1.length() || position + 1 == temp1.length()) {
					position = temp1.length();
				} else if (position < 0) {	 
					position = 0;
				}
				edit_phone.setSelection(position);
				editing = false;
				// Reaching 11 digits hides the keyboard and drops focus.
				if (finishedInput) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit_phone.getWindowToken(), 0);
					boolean hadFocus = edit_phone.hasFocus();
					edit_phone.clearFocus();
					finishedInput = false;
					// With focus, the focus listener has already run both queries.
					if (!hadFocus) {
						initData();
						initDataForFlow();
					}
				}
			}
		}
	}

	/**
	 * Used by every ImageLoader call in the banner. It is assigned in onCreate before any task can
	 * post a result.
	 */
	private DisplayImageOptions options;// 显示图片设置

	/**
	 * 初始化广告条
	 */
	private void initFlow() {
		// Requests the banner with the encrypted IMEI, the platform, the encrypted app version and
		// the user id. The argument order must match saleBannerUrl.
		try {
			UrlConfig urlConfig = new UrlConfig();
			String saleBannerUrl = 
					String.format(urlConfig.saleBannerUrl, 
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyRechargeNew02.this)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
			boolean isConnect = getNetworkstate();
			if (isConnect) {
				SaleBannerTask saleBannerTask = new SaleBannerTask();
				saleBannerTask.execute(saleBannerUrl);
			} else {
				NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(AtyRechargeNew02.this);
				networkErrorDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the banner in the background with the same ten-minute cancel timer as the queries. It
	 * shows no progress dialog.
	 */
	class SaleBannerTask extends AsyncTask<String, Object, RechargeSaleBean> {
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}
		
		@Override
		protected RechargeSaleBean doInBackground(String... urls) {
			RechargeSaleBean saleBannerBean = null;
			String urlStr = urls[0];
			if (!TextUtils.isEmpty(urlStr)) {
				saleBannerBean = new ResultParser().parseFoxSaleList(urlStr);
	        }
			return saleBannerBean;
		}
		
		@Override
		protected void onPostExecute(RechargeSaleBean saleBannerBean) {
			showBanner(saleBannerBean);
		}
		
		@Override
		protected void onCancelled(RechargeSaleBean saleBannerBean) {
			cancelBanner(saleBannerBean);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * On success the single header image and its link URL are set first, then the paging
		 * banner is filled when the list is non-empty.
		 */
		protected void showBanner(RechargeSaleBean saleBannerBean) {
			super.onPostExecute(saleBannerBean);
			timer.cancel();
			if (saleBannerBean != null) {
				if (TextUtils.equals(saleBannerBean.getIsOk(), "1")) {
					// img_show_g_url changes only when an image is present, so a reply without an
					// image keeps the previous link.
					if (!TextUtils.isEmpty(saleBannerBean.getImg())) {
						ImageLoader.getInstance().displayImage(saleBannerBean.getImg(), 
								img_show_g, options);
						img_show_g_url = saleBannerBean.getUrl();
					}
					if (saleBannerBean.getList() != null && saleBannerBean.getList().size() > 0) {
						CircleFlowIndicator indicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
						indicator.setLayoutParams(layoutParams);
						viewFlow.setAdapter(new SaleBannerAdapter(AtyRechargeNew02.this, 
								saleBannerBean.getList()));
						// The side buffer is set to the list size, and the flow pages every 3000
						// ms.
						viewFlow.setmSideBuffer(saleBannerBean.getList().size());
						viewFlow.setFlowIndicator(indicator);
						viewFlow.setTimeSpan(3000);
						viewFlow.setSelection(3000);
						// Auto paging starts only when there are at least two pages.
						if (saleBannerBean.getList().size() > 1) {
							viewFlow.startAutoFlowTimer();
						}
					}
				} else if (TextUtils.equals(saleBannerBean.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyRechargeNew02.this, saleBannerBean.getMsg());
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
				} else if (TextUtils.equals(saleBannerBean.getIsOk(), "2")) {
					ToastUtils.show(AtyRechargeNew02.this, saleBannerBean.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyRechargeNew02.this, saleBannerBean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyRechargeNew02.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		/**
		 * A timed-out banner request only stops its timer and shows nothing.
		 */
		protected void cancelBanner(RechargeSaleBean saleBannerBean) {
			timer.cancel();
		}
		
		class TimeoutTimer extends CountDownTimer {
			
			/**
			 * Instantiates a new timeout timer.
			 * @param millisInFuture
			 *            The number of millis in the future from the call
			 *            to {@link #start()} until the countdown is done and
			 *            {@link #onFinish()} is called.
			 * @param countDownInterval
			 *            The interval along the way to receive
			 *            {@link #onTick(long)} callbacks.
			 */
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
			}
			
			@Override
			public void onFinish() {
				SaleBannerTask.this.cancel(false);
			}
		}
	}

	/**
	 * 广告条适配器
	 */
	protected class SaleBannerAdapter extends BaseAdapter {
		/**
		 * Supplies one page per banner entry. Each page shows the entry's image and links to its
		 * connect URL when tapped.
		 */
		private Context context;
		private List<RechargeSaleListBean> items;
		private LayoutInflater inflater;

		public SaleBannerAdapter(Context context, 
				List<RechargeSaleListBean> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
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
			BannerHolder holder = null;
			ImageView icon = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_recharge_change_sale, null);
				icon = (ImageView) convertView.findViewById(R.id.img_icon);
				holder = new BannerHolder(icon);
				convertView.setTag(holder);
			} else {
				holder = (BannerHolder) convertView.getTag();
				icon = holder.icon;
			}

			final RechargeSaleListBean bean = items.get(position);

			// Loads with the shared options, so a missing image or a failed load shows the default
			// background.
			ImageLoader.getInstance().displayImage(bean.getImg(), icon, options);
			// A new listener is attached on every bind, so a recycled page always links to the
			// entry it currently shows.
			icon.setOnClickListener(new BannerClickListener(bean));

			return convertView;
		}

		class BannerHolder {
			ImageView icon = null;

			public BannerHolder(ImageView icon) {
				this.icon = icon;
			}
		}

		/**
		 * Opens AtyWebView02 with the entry's title and URL. A tap is ignored when the entry has
		 * no connect URL.
		 */
		private class BannerClickListener implements OnClickListener {
			private RechargeSaleListBean bean;

			public BannerClickListener(RechargeSaleListBean bean) {
				this.bean = bean;
			}

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(bean.getConnectUrl())) {
					Intent intentJump = new Intent(AtyRechargeNew02.this, AtyWebView02.class);
					GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
					gridViewItemInfo.setFlag(1);
					gridViewItemInfo.setMenuName(bean.getTitle());
					gridViewItemInfo.setWebURL(bean.getConnectUrl());
					intentJump.putExtra("itemInfo", gridViewItemInfo);
					startActivity(intentJump);
				}
			}
		}
	}

	/**
	 * Flow grid state, with the same three values as flag: "1" placeholder, "2" active, "3"
	 * locked.
	 */
	private String flagForFlow = "1";
	/**
	 * True once a flow query returned a non-empty list. errorResultForFlow then locks those cells
	 * instead of returning to placeholders.
	 */
	private boolean serverDataOrNoForFlow = false;
	/**
	 * The same instance is passed to FlowGridAdapter, so it is only ever cleared and refilled in
	 * place.
	 */
	private List<RechargeFlowBean> flowList = new ArrayList<RechargeFlowBean>();
	private List<RechargeFlowBean> flowListDefault = new ArrayList<RechargeFlowBean>();
	private FlowGridAdapter gridFlowAdapter = null;

	/**
	 * Renders the flow grid from flowList according to flagForFlow. In the active state it
	 * highlights the tapped cell and shows the package rows for that cell.
	 */
	protected class FlowGridAdapter extends BaseAdapter {
		private Context context;
		private List<RechargeFlowBean> flowList;
		private LayoutInflater inflater;
		/**
		 * Index of the tapped cell. It only affects colours while isClickForFlow is true.
		 */
		private int selectedPosition = 0;

		public FlowGridAdapter(Context context, 
				List<RechargeFlowBean> flowList) {
			this.context = context;
			this.flowList = flowList;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return flowList.size();
		}

		@Override
		public Object getItem(int position) {
			return flowList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FlowHolder holder = null;
			RelativeLayout layout = null;
			TextView priceView = null;
			TextView costView = null;
			TextView defaultView = null;
			TextView favorableView = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_recharge_flow_item, null);
				layout = (RelativeLayout) convertView.findViewById(R.id.lly1);// 背景
				priceView = (TextView) convertView.findViewById(R.id.tv_price);// 面值
				costView = (TextView) convertView.findViewById(R.id.tv_cost);// 价格
				defaultView = (TextView) convertView.findViewById(R.id.tv_default);// 默认值
				favorableView = (TextView) convertView.findViewById(R.id.tv_favorable);// 折扣
				holder = new FlowHolder(layout, priceView, costView, defaultView, favorableView);
				convertView.setTag(holder);
			} else {
				holder = (FlowHolder) convertView.getTag();
				layout = holder.layout;
				priceView = holder.priceView;
				costView = holder.costView;
				defaultView = holder.defaultView;
				favorableView = holder.favorableView;
			}
			// Each server flow cell shows its size label and the cost and discount of the first
			// entry in its price list.
			final RechargeFlowBean bean = flowList.get(position);
			favorableView.setTranslationX(15);
			favorableView.setTranslationY(-15);
			favorableView.setVisibility(View.GONE);
			if (flagForFlow.equals("1")) {
				defaultView.setVisibility(View.VISIBLE);
				priceView.setVisibility(View.GONE);
				costView.setVisibility(View.GONE);
				if (bean.getPrice() != null) {
					defaultView.setText(bean.getPrice());
				}
				defaultView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
				layout.setOnClickListener(null);
			} else if (flagForFlow.equals("2")) {
				defaultView.setVisibility(View.GONE);
				priceView.setVisibility(View.VISIBLE);
				costView.setVisibility(View.VISIBLE);
				if (bean.getPrice() != null) {
					priceView.setText(bean.getPrice());
				}
				// The first entry of getPriceList() supplies the displayed cost and discount.
				if (bean.getPriceList().get(0).getCost() != null) {
					costView.setText(bean.getPriceList().get(0).getCost());
				}
				if (bean.getPriceList().get(0).getFavorable() != null && 
						!bean.getPriceList().get(0).getFavorable().equals("")) {
					favorableView.setText(bean.getPriceList().get(0).getFavorable());
					favorableView.setVisibility(View.VISIBLE);
				} else {
					favorableView.setText("");
					favorableView.setVisibility(View.GONE);
				}
				// Until a cell is tapped, every cell uses the normal blue style. After a tap only
				// selectedPosition gets the pressed style and white text.
				if (isClickForFlow) {
					if (position == selectedPosition) {
						priceView.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
						costView.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
						layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_bg_pressed));
					} else {
						priceView.setTextColor(getResources().getColor(R.color.recharge_blue));
						costView.setTextColor(getResources().getColor(R.color.recharge_blue));
						layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_bg));
					}
				} else {
					priceView.setTextColor(getResources().getColor(R.color.recharge_blue));
					costView.setTextColor(getResources().getColor(R.color.recharge_blue));
					layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_bg));
				}
				// Active cells always get a listener, whether or not one of them is highlighted.
				layout.setOnClickListener(new FlowClickListener(position, layout, priceView, costView));
			} else if (flagForFlow.equals("3")) {
				defaultView.setVisibility(View.GONE);
				priceView.setVisibility(View.VISIBLE);
				costView.setVisibility(View.VISIBLE);
				if (bean.getPrice() != null) {
					priceView.setText(bean.getPrice());
				}
				// Locked cells keep the first entry's cost visible but grey, and clickable rows
				// are removed.
				if (bean.getPriceList().get(0).getCost() != null) {
					costView.setText(bean.getPriceList().get(0).getCost());
				}
				priceView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
				costView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
				layout.setOnClickListener(null);
			}

			return convertView;
		}

		class FlowHolder {
			RelativeLayout layout = null;
			TextView priceView = null;
			TextView costView = null;
			TextView defaultView = null;
			TextView favorableView = null;

			public FlowHolder(RelativeLayout layout, TextView priceView,
					TextView costView, TextView defaultView, TextView favorableView) {
				this.layout = layout;
				this.priceView = priceView;
				this.costView = costView;
				this.defaultView = defaultView;
				this.favorableView = favorableView;
			}
		}

		/**
		 * Marks its cell as selected and shows that cell's package rows in the list below the
		 * grid.
		 */
		private class FlowClickListener implements OnClickListener {
			private int position;
			private RelativeLayout layout;
			private TextView priceView;
			private TextView costView;

			public FlowClickListener(int position, RelativeLayout layout, 
					TextView priceView, TextView costView) {
				this.position = position;
				this.layout = layout;
				this.priceView = priceView;
				this.costView = costView;
				
			}

			@Override
			public void onClick(View v) {
				// Setting the flag and index before notifyDataSetChanged lets the redraw highlight
				// only this cell.
				isClickForFlow = true;
				selectedPosition = position;
				FlowGridAdapter.this.notifyDataSetChanged();
				RechargeFlowBean bean = flowList.get(position);
				// A cell with a null or empty price list changes the highlight but leaves the rows
				// from the previously tapped cell in the list.
				if (bean.getPriceList() != null && bean.getPriceList().size() != 0) {
					priceList.clear();
					priceList.addAll(bean.getPriceList());
					if (flowAdapter == null) {
						flowAdapter = new PriceListAdapter(AtyRechargeNew02.this, priceList);
						listview_phone.setAdapter(flowAdapter);
					} else {
						flowAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Cleared by each successful flow query, so new data starts with no highlighted cell.
	 */
	private boolean isClickForFlow = false;
	/**
	 * Created on the first package tap and then reused for every refresh of priceList.
	 */
	private PriceListAdapter flowAdapter = null;

	/**
	 * Lists the packages of the tapped flow cell, showing cost, region and description. Each row
	 * has a button that places an order.
	 */
	protected class PriceListAdapter extends BaseAdapter {
		private Context context;
		private List<PriceBean> priceList;
		private LayoutInflater inflater;
		/**
		 * Set on each tap to the tapped package's cost with the 元 character removed. Example:
		 * "30元" becomes "30".
		 */
		private String selectedPosition;

		public PriceListAdapter(Context context, List<PriceBean> priceList) {
			this.context = context;
			this.priceList = priceList;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return priceList.size();
		}

		@Override
		public Object getItem(int position) {
			return priceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PriceHolder holder = null;
			TextView costView = null;
			TextView regionView = null;
			TextView ruleDescView = null;
			TextView goView = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_recharge_flow_listview, null);
				costView = (TextView) convertView.findViewById(R.id.tv_cost);// 金额
				regionView = (TextView) convertView.findViewById(R.id.tv_name);// 类型
				ruleDescView = (TextView) convertView.findViewById(R.id.tv_desc);// 描述
				goView = (TextView) convertView.findViewById(R.id.tv_go);// 去充值
				holder = new PriceHolder(costView, regionView, ruleDescView, goView);
				convertView.setTag(holder);
			} else {
				holder = (PriceHolder) convertView.getTag();
				costView = holder.costView;
				regionView = holder.regionView;
				ruleDescView = holder.ruleDescView;
				goView = holder.goView;
			}
			final PriceBean bean = priceList.get(position);
			costView.setText(bean.getCost());
			regionView.setText(bean.getRegion());
			ruleDescView.setText(bean.getRuleDesc());
			// A new listener is attached on each bind, so the button always orders the row shown
			// in this position.
			goView.setOnClickListener(new PriceClickListener(position, goView));

			return convertView;
		}

		/**
		 * 暂存器
		 */
		class PriceHolder {
			TextView costView = null;
			TextView regionView = null;
			TextView ruleDescView = null;
			TextView goView = null;

			public PriceHolder(TextView costView, TextView regionView,
					TextView ruleDescView, TextView goView) {
				this.costView = costView;
				this.regionView = regionView;
				this.ruleDescView = ruleDescView;
				this.goView = goView;
			}
		}

		/**
		 * 监听器
		 */
		private class PriceClickListener implements OnClickListener {
			private int position;
			private TextView goView;

			public PriceClickListener(int position, TextView goView) {
				this.goView = goView;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// Uses the same order URL as a phone top-up, but with the type argument "1"
				// instead of "3".
				// Packages follow the flow grid, so nothing is ordered while it is locked.
				if (!flagForFlow.equals("2")) {
					return;
				}
				PriceBean bean = priceList.get(position);
				// Reads the package at click time from the shared list.
				selectedPosition = bean.getCost().replaceAll("元", "");
				String phoneNumber = edit_phone.getText().toString().replaceAll(" ", "");
				try {
					UrlConfig urlConfig = new UrlConfig();
					// The package's id and package id identify the product. All other arguments
					// are the same as in a phone order.
					String orderUrl = 
							String.format(urlConfig.orderUrl, 
							URLEncoder.encode(AppUtil.getEncryptedImei(AtyRechargeNew02.this)),
							URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
							URLEncoder.encode(ParamEncoder.encode("Android")),
							URLEncoder.encode(ParamEncoder.encode(phoneNumber)),
							URLEncoder.encode(ParamEncoder.encode(bean.getId())),
							URLEncoder.encode(ParamEncoder.encode("1")),
							URLEncoder.encode(ParamEncoder.encode(bean.getPackageId())));
					boolean isConnect = getNetworkstate();
					if (isConnect) {
						PriceOrderTask priceOrderTask = new PriceOrderTask();
						priceOrderTask.execute(orderUrl);
					} else {
						NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(AtyRechargeNew02.this);
						networkErrorDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Same order handling as PhoneOrderTask: a ten-minute cancel timer, a non-cancelable
		 * dialog, and a web view on success when an order id is present.
		 */
		class PriceOrderTask extends AsyncTask<Object, Object, RechargeBean02> {
			TimeoutTimer timer;
			ProgressDialog loadingDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				timer = new TimeoutTimer(10 * 60 * 1000, 1000);
				timer.start();
				loadingDialog = new ProgressDialog(AtyRechargeNew02.this, 3);
				loadingDialog.setMessage("正在加载，请稍候……");
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
			
			@Override
			protected RechargeBean02 doInBackground(Object... params) {
				String urlStr = (String) params[0];
				RechargeBean02 orderBean = null;
				if (!TextUtils.isEmpty(urlStr)) {
					orderBean = new ResultParser().parseInsertRechargePhoneOrFlowFare(urlStr);
				}
				return orderBean;
			}
			
			@Override
			protected void onPostExecute(RechargeBean02 orderBean) {
				showOrderResult(orderBean);
			}
			
			@Override
			protected void onCancelled(RechargeBean02 orderBean) {
				dismissLoading(orderBean);
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
			
			protected void showOrderResult(RechargeBean02 orderBean) {
				super.onPostExecute(orderBean);
				timer.cancel();
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (orderBean != null) {
					if (TextUtils.equals(orderBean.getIsOk(), "1")) {
						if (orderBean.getOrderid() != null && !orderBean.getOrderid().equals("")) {
							Intent intentJump = new Intent(AtyRechargeNew02.this, AtyWebView.class);
							GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
							gridViewItemInfo.setFlag(33);
							gridViewItemInfo.setMenuName("爱口袋");
							gridViewItemInfo.setWebURL(orderBean.getNextAction());
							intentJump.putExtra("itemInfo", gridViewItemInfo);
							startActivity(intentJump);
						}
					} else if (TextUtils.equals(orderBean.getIsOk(), "5")) {
						LogoutDialog logoutDialog = new LogoutDialog(AtyRechargeNew02.this, orderBean.getMsg());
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
					} else if (TextUtils.equals(orderBean.getIsOk(), "2")) {
						ToastUtils.show(AtyRechargeNew02.this, orderBean.getMsg(), Toast.LENGTH_SHORT);
					} else {
						ToastUtils.show(AtyRechargeNew02.this, orderBean.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtils.show(AtyRechargeNew02.this,
							getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}
			
			protected void dismissLoading(RechargeBean02 orderBean) {
				timer.cancel();
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
			
			class TimeoutTimer extends CountDownTimer {
				
				/**
				 * Instantiates a new timeout timer.
				 * @param millisInFuture
				 *            The number of millis in the future from the call
				 *            to {@link #start()} until the countdown is done and
				 *            {@link #onFinish()} is called.
				 * @param countDownInterval
				 *            The interval along the way to receive
				 *            {@link #onTick(long)} callbacks.
				 */
				public TimeoutTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}
				
				@Override
				public void onTick(long millisUntilFinished) {
					Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
				}
				
				@Override
				public void onFinish() {
					PriceOrderTask.this.cancel(false);
				}
			}
		}
	}

	/**
	 * Flow equivalent of errorResult. Server packages become locked (state 3), otherwise
	 * placeholders stay (state 1), and an empty list is refilled with the six placeholders in
	 * state 1.
	 */
	private void errorResultForFlow() {
		if (serverDataOrNoForFlow) {
			flagForFlow = "3";
		} else {
			flagForFlow = "1";
		}
		if (flowList.size() == 0) {
			flagForFlow = "1";
			flowList.clear();
			flowList.addAll(flowListDefault);
		}
		if (gridFlowAdapter == null) {
			gridFlowAdapter = new FlowGridAdapter(AtyRechargeNew02.this, flowList);
			gridview_flow.setAdapter(gridFlowAdapter);
		} else {
			gridFlowAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Six placeholder sizes for i from 0 to 5, each with only a label. That is why they are shown
	 * only in state 1, where no price list is read.
	 */
	private List<RechargeFlowBean> initDefaultForFlow() {
		List<RechargeFlowBean> flowListDefault = new ArrayList<RechargeFlowBean>();
		for (int i = 0; i < 6; i++) {
			RechargeFlowBean flowBean = new RechargeFlowBean();
			if (i == 0) {
				flowBean.setPrice("30M");
			} else if (i == 1) {
				flowBean.setPrice("50M");
			} else if (i == 2) {
				flowBean.setPrice("100M");
			} else if (i == 3) {
				flowBean.setPrice("200M");
			} else if (i == 4) {
				flowBean.setPrice("300M");
			} else {
				flowBean.setPrice("1000M");
			}
			flowListDefault.add(flowBean);
		}
		return flowListDefault;
	}

	/**
	 * Fetches the data packages for the entered number, then sets the region label and the flow
	 * grid state from the reply.
	 */
	class FlowQueryTask extends AsyncTask<Object, Object, RechargeBean> {
		TimeoutTimer timer;
		ProgressDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			loadingDialog = new ProgressDialog(AtyRechargeNew02.this, 3);
			loadingDialog.setMessage("正在加载，请稍候……");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
		
		@Override
		protected RechargeBean doInBackground(Object... params) {
			String urlStr = (String) params[0];
			RechargeBean queryBean = null;
			if (!TextUtils.isEmpty(urlStr)) {
				// Uses a different parser from the phone query. The reply carries a phone
				// description and a flow list.
				queryBean = new ResultParser().parseRechargePhoneDataDetailed(urlStr);
	        }
			return queryBean;
		}
		
		@Override
		protected void onPostExecute(RechargeBean queryBean) {
			showFlowResult(queryBean);
		}
		
		@Override
		protected void onCancelled(RechargeBean queryBean) {
			dismissLoading(queryBean);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected void showFlowResult(RechargeBean queryBean) {
			super.onPostExecute(queryBean);
			timer.cancel();
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (queryBean != null) {
				if (TextUtils.equals(queryBean.getIsOk(), "1")) {
					// Both query tasks write tv_region, so whichever reply arrives last sets the
					// text shown.
					tv_region.setText(queryBean.getPhoneDesc());
					tv_region.setTextColor(getResources().getColor(R.color.bar_light_gray));
					
					if (queryBean.getFlowList() != null && queryBean.getFlowList().size() != 0) {
						// New data clears the earlier tap highlight before the grid is redrawn.
						isClickForFlow = false;
						serverDataOrNoForFlow = true;
						flagForFlow = "2";
						flowList.clear();
						flowList.addAll(queryBean.getFlowList());
						if (gridFlowAdapter == null) {
							gridFlowAdapter = new FlowGridAdapter(AtyRechargeNew02.this, flowList);
							gridview_flow.setAdapter(gridFlowAdapter);
						} else {
							gridFlowAdapter.notifyDataSetChanged();
						}
					} else {
						serverDataOrNoForFlow = false;
						flagForFlow = "1";
						flowList.clear();
						flowList.addAll(flowListDefault);
						if (gridFlowAdapter == null) {
							gridFlowAdapter = new FlowGridAdapter(AtyRechargeNew02.this, flowList);
							gridview_flow.setAdapter(gridFlowAdapter);
						} else {
							gridFlowAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(queryBean.getIsOk(), "5")) {
					errorResultForFlow();
					LogoutDialog logoutDialog = new LogoutDialog(AtyRechargeNew02.this, queryBean.getMsg());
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
				} else if (TextUtils.equals(queryBean.getIsOk(), "2")) {
					errorResultForFlow();
					ToastUtils.show(AtyRechargeNew02.this, queryBean.getMsg(), Toast.LENGTH_SHORT);
				} else {
					errorResultForFlow();
					ToastUtils.show(AtyRechargeNew02.this, queryBean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				errorResultForFlow();
				ToastUtils.show(AtyRechargeNew02.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		protected void dismissLoading(RechargeBean queryBean) {
			timer.cancel();
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
		
		class TimeoutTimer extends CountDownTimer {
			
			/**
			 * Instantiates a new timeout timer.
			 * @param millisInFuture
			 *            The number of millis in the future from the call
			 *            to {@link #start()} until the countdown is done and
			 *            {@link #onFinish()} is called.
			 * @param countDownInterval
			 *            The interval along the way to receive
			 *            {@link #onTick(long)} callbacks.
			 */
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
			}
			
			@Override
			public void onFinish() {
				// As in the phone query, the fallback state is applied before the cancel, so a
				// timed-out flow query cannot leave active cells on screen.
				errorResultForFlow();
				FlowQueryTask.this.cancel(false);
			}
		}
	}

	/**
	 * Flow counterpart of AlipayTask. It has the same reply handling and no timeout timer.
	 */
	class AlipayFlowTask extends AsyncTask<Object, Object, RechargeBean> {
		ProgressDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new ProgressDialog(AtyRechargeNew02.this, 3);
			loadingDialog.setMessage("正在加载，请稍候……");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
		
		@Override
		protected RechargeBean doInBackground(Object... params) {
			String urlStr = (String) params[0];
			RechargeBean queryBean = null;
			if (!TextUtils.isEmpty(urlStr)) {
				queryBean = new ResultParser().parseInsertPayInfo(urlStr);
			}
			return queryBean;
		}
		
		@Override
		protected void onPostExecute(RechargeBean queryBean) {
			showAlipayResult(queryBean);
		}
		
		@Override
		protected void onCancelled(RechargeBean queryBean) {
			dismissLoading(queryBean);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected void showAlipayResult(RechargeBean queryBean) {
			super.onPostExecute(queryBean);
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (queryBean != null) {
				if (TextUtils.equals(queryBean.getIsOk(), "1")) {
					Intent intentJump = new Intent(AtyRechargeNew02.this, AtyWebView.class);
					GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
					gridViewItemInfo.setFlag(33);
					gridViewItemInfo.setMenuName("爱口袋");
					gridViewItemInfo.setWebURL(queryBean.getUrl());
					intentJump.putExtra("itemInfo", gridViewItemInfo);
					startActivity(intentJump);
				} else {
					ToastUtils.show(AtyRechargeNew02.this, queryBean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyRechargeNew02.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		protected void dismissLoading(RechargeBean queryBean) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

}
