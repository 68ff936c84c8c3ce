/*
 * Drives a mobile-data recharge screen hosted inside AtyRecharge: the user types or picks an
 * 11-digit number, the server returns the data packages for it, and tapping a package and then a
 * price places an order, pays through PaymentHelper and reports the order back. Alongside that, it
 * loads an exchange list and a rotating banner, each through its own AsyncTask. The fields
 * flowList, priceList, flowMode, flowFromServer and flowSelected are shared by the tasks, the
 * listeners and the two adapters. The adapters hold the same list objects, so lists are refilled
 * in place and the adapters are then notified. flowMode "1" shows greyed default sizes, "2" shows
 * clickable server packages, and "3" shows the server packages greyed.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportal.pay.PaymentHelper;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.PriceBean;
import com.zentaria.iportal.bean.RechargeBean;
import com.zentaria.iportal.bean.RechargeChangeBean;
import com.zentaria.iportal.bean.RechargeChangeListBean;
import com.zentaria.iportal.bean.RechargeFlowBean;
import com.zentaria.iportal.bean.RechargeSaleBean;
import com.zentaria.iportal.bean.RechargeSaleListBean;
import com.zentaria.iportal.food.bean.Order;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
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

public class AtyRechargeFlowForFrg extends FrgBase {
	/**
	 * Request code passed to startActivityForResult for the contact picker and matched again in
	 * onActivityResult.
	 */
	public static final int REQUEST_PICK_CONTACT = 0x0000;

	private View rootView;
	private Context context;
	private App app;

	private ViewFlow viewFlow;
	private CircleFlowIndicator flowIndicator;
	private MyListView phoneListView;
	private Button peopleListButton;
	private EditText phoneEdit;
	private TextView regionText;
	private MyGridView flowGridView;
	private ImageView headerImage;
	private View lineView;
	private RelativeLayout flowLayout;
	private RelativeLayout changeLayout;
	private FrameLayout bannerLayout;
	private ScrollView flowScroll;

	/**
	 * Display options shared by the header image, the exchange-item icons and the banner images;
	 * they are built in onCreateView before any task can deliver an image URL.
	 */
	private DisplayImageOptions imageOptions;

	/**
	 * Row that holds the exchange items built by createChangeItemView; ChangeListTask refills it.
	 */
	private LinearLayout changeListLayout;

	/**
	 * Each adapter is created lazily on the first fill and afterwards only notified, because it
	 * holds a reference to flowList or priceList rather than a copy.
	 */
	private FlowAdapter flowAdapter = null;
	private PriceAdapter priceAdapter = null;

	/**
	 * Backing list of flowAdapter, holding either the server packages or the six defaults; every
	 * update clears and refills this same object so the adapter keeps seeing it.
	 */
	private List<RechargeFlowBean> flowList = new ArrayList<RechargeFlowBean>();
	/**
	 * Label-only entries from buildDefaultFlows, copied into flowList whenever no server packages
	 * are shown.
	 */
	private List<RechargeFlowBean> defaultFlowList = new ArrayList<RechargeFlowBean>();
	/**
	 * Backing list of priceAdapter: the prices of the tapped package, emptied whenever the phone
	 * field gains focus.
	 */
	private List<PriceBean> priceList = new ArrayList<PriceBean>();

	/**
	 * Grid state read by FlowAdapter.getView and PriceClickListener: "1" shows greyed defaults,
	 * "2" clickable server packages and "3" greyed server packages. Only "2" lets a price be
	 * ordered.
	 */
	private String flowMode = "1";
	/**
	 * True after the last successful query returned packages; showFlowList uses it to pick "3"
	 * over "1".
	 */
	private boolean flowFromServer = false;
	/**
	 * Whether a grid cell has been tapped since the packages were last loaded; FlowAdapter
	 * highlights selectedPosition only while this is true.
	 */
	private boolean flowSelected = false;

	/**
	 * Applied to the views in initViews; a value of exactly 11 characters makes the screen query
	 * packages at once.
	 */
	private String initialPhone = "";
	private String initialRegion = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Order matters here: initViews must run before loadData, because loadBanners configures
		// the viewFlow field that initViews looks up.
		rootView = inflater.inflate(R.layout.aty_recharge_flow_for_frg,
				container, false);
		context = getActivity();
		app = App.getInstance();

		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		initViews();
		loadData();
		return rootView;
	}

	/**
	 * Starts the exchange-list and banner requests; both complete asynchronously and neither
	 * depends on the phone number.
	 */
	private void loadData() {
		loadChangeList();
		loadBanners();
	}

	@Override
	public void onAttach(Activity activity) {

		// The host must be AtyRecharge, or the cast below fails. The listener reads context and
		// flowLayout only when it runs, and both are set later, in onCreateView.
		AtyRecharge.KeyboardHideListener onHideListener = new AtyRecharge.KeyboardHideListener() {

			@Override
			public boolean shouldHideKeyboard(MotionEvent ev) {
				Activity activity = (Activity) context;
				View view = activity.getCurrentFocus();
				if (isOutsideEditText(view, ev)) {
					// Moving focus to flowLayout takes it away from phoneEdit, which fires the
					// focus listener set in initViews, so tapping outside the field also validates
					// the number or starts the query.
					flowLayout.setFocusable(true);
					flowLayout.setFocusableInTouchMode(true);
					flowLayout.requestFocus();
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}
				// Returns false every time, whether or not the keyboard was hidden.
				return false;
			}
		};
		((AtyRecharge) getActivity()).setOnHideKeyboardListener(onHideListener);
		super.onAttach(activity);
	}

	/**
	 * Returns true only when view is an EditText and the touch falls outside its bounds in window
	 * coordinates; a null or non-EditText view gives false, which also keeps the caller away from
	 * a null view. Edges count as outside because the tests are strict. Example: a field at left
	 * 100, top 200, 300 wide and 50 high gives false for a touch at (150, 220) and true for (50,
	 * 220) or (150, 250).
	 */
	public boolean isOutsideEditText(View view, MotionEvent ev) {
		boolean isOutside = false;

		if (view != null && (view instanceof EditText)) {
			int[] loc = { 0, 0 };
			view.getLocationInWindow(loc);
			int left = loc[0];
			int top = loc[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();

			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom)
				isOutside = false;
			else
				isOutside = true;
		}
		return isOutside;
	}

	private void initViews() {
		flowScroll = (ScrollView) rootView.findViewById(R.id.scroll_flow);
		phoneListView = (MyListView) rootView
				.findViewById(R.id.listview_phone);
		flowLayout = (RelativeLayout) rootView.findViewById(R.id.relative_flow);
		peopleListButton = (Button) rootView.findViewById(R.id.btn_people_list);
		phoneEdit = (EditText) rootView.findViewById(R.id.edit_phone);
		regionText = (TextView) rootView.findViewById(R.id.tv_region);
		flowGridView = (MyGridView) rootView
				.findViewById(R.id.gridview_phone);
		lineView = rootView.findViewById(R.id.view_line);
		changeListLayout = (LinearLayout) rootView
				.findViewById(R.id.ly_change_list);
		changeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_change);
		
		headerImage = (ImageView) rootView.findViewById(R.id.img_show_g);
		LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
		// Header height scales the first value of the app's index list by 89/561 and truncates, so
		// 1080 gives 1080 / 561.0 * 89.0 = 171.3, stored as 171. The existing params object is
		// edited in place rather than set again.
		headerParams.height = (int) (app.getIndexList().get(0)/561.0*89.0);
		
		bannerLayout = (FrameLayout) rootView.findViewById(R.id.fl_banner);
		// Banner height is a quarter of the second index-list value under integer division, so
		// both 1920 and 1923 give 480; the ViewFlow below gets the same height.
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, App.getInstance().getIndexList().get(1)/4*1);
		bannerLayout.setLayoutParams(params3);
		
		viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) viewFlow
				.getLayoutParams();
		param.height = App.getInstance().getIndexList().get(1)/4*1;

		flowIndicator = (CircleFlowIndicator) rootView
				.findViewById(R.id.viewflowindic);

		// Both views route to this fragment's onClick, where only btn_people_list has a case, so a
		// click on changeLayout reaches only super.onClick.
		changeLayout.setOnClickListener(this);
		peopleListButton.setOnClickListener(this);

		phoneEdit.addTextChangedListener(new PhoneTextWatcher());

		// Gaining focus clears the region hint, locks the grid through showFlowList if it was in
		// mode "2", and empties the price list, so nothing can be ordered while the number is
		// being edited. Losing focus checks the length without spaces: 0 clears the hint, 1 to 10
		// shows a red error, exactly 11 starts the query, and anything longer does nothing here.
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 获取焦点
					// 清空regionText的text
					regionText.setText("");
					// 选择是否显示默认的流量
					if (flowMode.equals("2"))
						showFlowList();
					// 清空价格列表
					priceList.clear();
					// The price adapter may be created here before any package is tapped, so the
					// list view is bound to priceList even while it is empty.
					if (priceAdapter == null) {
						priceAdapter = new PriceAdapter(context,
								priceList);
						phoneListView.setAdapter(priceAdapter);
					} else {
						priceAdapter.notifyDataSetChanged();
					}
				} else {
					// 失去焦点
					String phoneNum = phoneEdit.getText().toString()
							.replaceAll(" ", "");
					if (phoneNum.length() == 0) {
						regionText.setText("");
					} else if (phoneNum.length() < 11) {
						regionText.setText("请输入正确的手机号码");
						regionText.setTextColor(getResources().getColor(
								R.color.red));
					} else if (phoneNum.length() == 11) {
						phoneEdit.clearFocus();
						requestPhoneFlows();
					}
				}
			}
		});

		// Built before the initial fill below, which copies it into flowList.
		defaultFlowList = buildDefaultFlows();

		// Setting initialPhone passes through PhoneTextWatcher. With exactly 11 characters the
		// packages are queried at once; otherwise the grid starts with the six defaults in mode
		// "1" and flowFromServer false.
		regionText.setText(initialRegion);
		phoneEdit.setText(initialPhone);
		if (initialPhone.length() == 11) {
			requestPhoneFlows();
		} else {
			flowFromServer = false;
			flowMode = "1";
			flowList.clear();
			flowList.addAll(defaultFlowList);
			if (flowAdapter == null) {
				flowAdapter = new FlowAdapter(context,
						flowList);
				flowGridView.setAdapter(flowAdapter);
			} else {
				flowAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads the number without spaces and sends it with the encrypted IMEI, the user id and the
	 * platform name, each run through ParamEncoder and then URLEncoder, in the order
	 * rechargePhoneUrl's format expects. With no network an error dialog is shown and no task
	 * starts. Any exception while building the URL is printed and the query is skipped.
	 * PhoneQueryTask.applyPhoneInfo handles the reply.
	 */
	private void requestPhoneFlows() {
		String phoneNum = phoneEdit.getText().toString().replaceAll(" ", "");

		try {
			ApiEndpoints api = new ApiEndpoints();
			String requestUrl = String.format(api.rechargePhoneUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(ParamEncoder.encode(phoneNum)));

			if (NetworkUtils.isNetworkAvailable(context)) {
				PhoneQueryTask task = new PhoneQueryTask();
				task.execute(new String[] { requestUrl });
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(context);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports a paid order to the server; the payment callback in PayTask calls it with the order
	 * id the server issued. URL building and the network check match requestPhoneFlows, with the
	 * order id added as the last format argument; the reply is only shown as a toast.
	 */
	private void submitRecharge(String orderId) {
		String phoneNum = phoneEdit.getText().toString().replaceAll(" ", "");

		try {
			ApiEndpoints api = new ApiEndpoints();
			String requestUrl = String.format(api.updateRechargeOrderUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(ParamEncoder.encode(phoneNum)),
					URLEncoder.encode(ParamEncoder.encode(orderId)));

			if (NetworkUtils.isNetworkAvailable(context)) {
				RechargeSubmitTask task = new RechargeSubmitTask();
				task.execute(new String[] { requestUrl });
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(context);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Locks the grid after the number is edited or a query fails: mode "3" keeps server packages
	 * visible but greyed and unclickable, and mode "1" shows the defaults. An empty flowList falls
	 * back to the defaults in mode "1" even when flowFromServer is true. Example: after a query
	 * leaves four server packages in mode "2", focusing the phone field sets mode "3" and redraws
	 * the same four cells grey.
	 */
	private void showFlowList() {
		flowMode = flowFromServer ? "3" : "1";

		if (flowList.size() == 0) {
			flowMode = "1";
			flowList.clear();
			flowList.addAll(defaultFlowList);
		}
		if (flowAdapter == null) {
			flowAdapter = new FlowAdapter(context, flowList);
			flowGridView.setAdapter(flowAdapter);
		} else {
			flowAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Six entries carrying only a size label, from 30M up to 1000M, and no price list; in mode "1"
	 * only that label is drawn and the cells take no clicks.
	 */
	private List<RechargeFlowBean> buildDefaultFlows() {
		List<RechargeFlowBean> flowBeans = new ArrayList<RechargeFlowBean>();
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
			flowBeans.add(flowBean);
		}
		return flowBeans;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_people_list:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_CONTACT);
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful pick is processed, and other result or request codes fall through to
		// super. A null intent or a null data URI returns early without calling super.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {

			case REQUEST_PICK_CONTACT:
				if (data != null) {
					Uri contactData = data.getData();
					if (contactData == null) {
						return;
					}
					// The picked contact's row supplies HAS_PHONE_NUMBER and _ID, and the phone
					// table is then searched by that contact id.
					Cursor cursor = getActivity().getContentResolver().query(
							contactData, null, null, null, null);
					String phoneNum = null;
					if (cursor.moveToFirst()) {
						cursor.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						String hasPhone = cursor
								.getString(cursor
										.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
						String contactId = cursor.getString(cursor
								.getColumnIndex(ContactsContract.Contacts._ID));

						// HAS_PHONE_NUMBER is compared as the string "1". Any other value skips
						// the phone lookup and leaves phoneNum null, so nothing is written to the
						// field.
						if (Boolean
								.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true"
										: "false")) {
							Cursor phones = getActivity()
									.getContentResolver()
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ "=?", new String[] { contactId },
											null);
							// Each row overwrites phoneNum, so the contact's last listed number
							// wins.
							while (phones.moveToNext()) {
								phoneNum = phones
										.getString(phones
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							}
							phones.close();
						}
					}
					cursor.close();

					// Keeps only digits and, if more than 11 remain, the last 11, which drops a
					// country prefix: "+86 123-4567-8901" gives 8612345678901 and then
					// 12345678901. Eleven or fewer digits are set as they are.
					if (phoneNum != null && phoneNum.length() > 0) {
						String newPhoneNum = "";
						for (int i = 0; i < phoneNum.length(); i++) {
							if (Character.isDigit(phoneNum.charAt(i)))
								newPhoneNum += phoneNum.charAt(i);
						}
						// Emptying first makes the length change, so the watcher always runs on
						// the picked number.
						phoneEdit.setText("");
						if (newPhoneNum.length() < 11) {
							phoneEdit.setText(newPhoneNum);
						} else if (newPhoneNum.length() > 11) {
							phoneEdit
									.setText(newPhoneNum.substring(newPhoneNum
											.length() - 11));
						} else {
							phoneEdit.setText(newPhoneNum);
						}

					}
				} else {
					return;
				}
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fetches the exchange list. IMEI, platform, app version name (URL-encoded only), user id and
	 * a literal "1" fill ddmExchangeListUrl in that order, and ChangeListTask.applyChangeData
	 * draws the result.
	 */
	private void loadChangeList() {

		try {

			ApiEndpoints api = new ApiEndpoints();
			String requestUrl = String.format(api.ddmExchangeListUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(AppUtil.getAppVersionName(context)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					"1");

			if (NetworkUtils.isNetworkAvailable(context)) {
				ChangeListTask task = new ChangeListTask();
				task.execute(new String[] { requestUrl });
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(context);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one exchange item whose width is a third of the first index-list value minus 20,
	 * truncated, so 1080 gives 1060 / 3 = 353. The icon loads through imageOptions and opens the
	 * item's page on click.
	 */
	private View createChangeItemView(RechargeChangeListBean changeBean) {
		View view01 = getActivity().getLayoutInflater().inflate(
				R.layout.aty_recharge_phone_change, null);
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view01.setLayoutParams(params0);
		LinearLayout ly01 = (LinearLayout) view01.findViewById(R.id.ly_01);
		ImageView img_icon = (ImageView) view01.findViewById(R.id.img_icon);
		TextView tv_ddm = (TextView) view01.findViewById(R.id.tv_ddm);

		int ly01Width = (App.getInstance().getIndexList().get(0)-20)/3;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				ly01Width, LinearLayout.LayoutParams.WRAP_CONTENT);
		ly01.setLayoutParams(params1);

		ImageLoader.getInstance().displayImage(changeBean.getImg(), img_icon,
				imageOptions);
		tv_ddm.setText("叮当币:" + changeBean.getDdm());

		img_icon.setOnClickListener(new ChangeClickListener(changeBean));

		return view01;
	}

	/**
	 * Sets up the banner ViewFlow and its indicator before requesting the sale list. The auto-flow
	 * timer starts now, but SaleBannerTask attaches the adapter only once items arrive.
	 */
	private void loadBanners() {

		CircleFlowIndicator indic = (CircleFlowIndicator) rootView
				.findViewById(R.id.viewflowindic);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indic
				.getLayoutParams();
		indic.setLayoutParams(params);

		viewFlow.setmSideBuffer(3);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(3000);
		viewFlow.setSelection(1000);
		viewFlow.startAutoFlowTimer();

		try {

			ApiEndpoints api = new ApiEndpoints();
			String requestUrl = String.format(api.foxSaleListUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(AppUtil.getAppVersionName(context)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));

			if (NetworkUtils.isNetworkAvailable(context)) {
				SaleBannerTask task = new SaleBannerTask();
				task.execute(new String[] { requestUrl });
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(context);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries the packages for the typed number behind a non-cancelable progress dialog and a
	 * timeout timer. Because the timeout calls cancel(false), doInBackground is not interrupted:
	 * the dialog stays up until the background call returns, and AsyncTask then routes the result
	 * to onCancelled(result) instead of onPostExecute.
	 */
	class PhoneQueryTask extends AsyncTask<Object, Void, RechargeBean> {

		ProgressDialog pd;
		PhoneTimeoutTimer timer;

		@Override
		protected RechargeBean doInBackground(Object... params) {
			String requestUrl = (String) params[0];
			// The URL is the single execute argument; an empty one yields null, which the result
			// handler treats as a server error.
			if (TextUtils.isEmpty(requestUrl)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			RechargeBean result = parser.parseRechargePhoneData(requestUrl);

			return result;
		}

		@Override
		protected void onCancelled(RechargeBean result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(RechargeBean result) {
			applyPhoneInfo(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			timer = new PhoneTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();

			pd = new ProgressDialog(context,
					ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage("正在加载，请稍候……");
			pd.setCancelable(false);
			pd.show();
		}

		/**
		 * Runs on the UI thread with the parsed reply. For isOk "1" it fills the region hint and
		 * then either loads the server packages in mode "2" or, when the reply has none, the
		 * defaults in mode "1". "5" offers a logout dialog whose confirm finishes every activity
		 * through App. "2", any other code and a null reply lock the grid through showFlowList and
		 * show a toast.
		 */
		protected void applyPhoneInfo(RechargeBean result) {
			super.onPostExecute(result);
			// The timer is cancelled first so that its onFinish cannot later lock a grid this
			// reply has just filled.
			timer.cancel();

			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					regionText.setText("默认号码(" + result.getPhoneDesc() + ")");
					regionText.setTextColor(getResources().getColor(
							R.color.bar_light_gray));
					// 若有对应的流量，则显示流量，没有则显示默认的流量
					if (result.getFlowList() != null
							&& result.getFlowList().size() != 0) {
						// A fresh list clears any earlier selection, so no cell is highlighted
						// until one is tapped.
						flowSelected = false;
						flowFromServer = true;
						flowMode = "2";
						flowList.clear();
						flowList.addAll(result.getFlowList());
						if (flowAdapter == null) {
							flowAdapter = new FlowAdapter(
									context, flowList);
							flowGridView.setAdapter(flowAdapter);
						} else {
							flowAdapter.notifyDataSetChanged();
						}
					} else {
						flowFromServer = false;
						flowMode = "1";
						flowList.clear();
						flowList.addAll(defaultFlowList);
						if (flowAdapter == null) {
							flowAdapter = new FlowAdapter(
									context, flowList);
							flowGridView.setAdapter(flowAdapter);
						} else {
							flowAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// 重置流量列表
					showFlowList();
					LogoutDialog logoutDialog = new LogoutDialog(
							context, result.getMsg());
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
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					// 重置流量列表
					showFlowList();
					ToastUtils.showToast(context,
							result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					// 重置流量列表
					showFlowList();
					ToastUtils.showToast(context,
							result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// 重置流量列表
				showFlowList();
				ToastUtils.showToast(context, getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Reached after the timeout's cancel(false), once doInBackground returns. The reply is
		 * dropped and only the timer and the dialog are cleaned up.
		 */
		protected void handleCancel(RechargeBean result) {
			timer.cancel();
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}

		/**
		 * Timeout of 10 * 60 * 1000 = 600000 ms, ticking every 1000 ms. Each tick only logs the
		 * whole seconds left, so 599500 ms logs 599. onFinish locks the grid and cancels the task.
		 */
		class PhoneTimeoutTimer extends CountDownTimer {

			public PhoneTimeoutTimer(final long millisInFuture,
					final long countdownInterval) {
				super(millisInFuture, countdownInterval);
			}

			@Override
			public void onTick(long leftTimeInMilliseconds) {
				Logger2.log(getClass(), "left time : "
						+ leftTimeInMilliseconds / 1000);

			}

			@Override
			public void onFinish() {
				// 重置流量列表
				showFlowList();
				PhoneQueryTask.this.cancel(false);
			}
		}
	}

	/**
	 * Sends the paid order to the server behind a progress dialog. Unlike the other tasks it has
	 * no timeout timer, and it shows the reply's message whatever isOk holds, or the server-error
	 * string on null.
	 */
	class RechargeSubmitTask extends AsyncTask<Object, Void, RechargeBean> {

		ProgressDialog pd;

		@Override
		protected RechargeBean doInBackground(Object... params) {
			String requestUrl = (String) params[0];
			if (TextUtils.isEmpty(requestUrl)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			RechargeBean result = parser
					.parseUpdateRechargeDataOrder(requestUrl);

			return result;
		}

		@Override
		protected void onCancelled(RechargeBean result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(RechargeBean result) {
			applyRechargeResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(context,
					ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage("正在加载，请稍候……");
			pd.setCancelable(false);
			pd.show();
		}

		protected void applyRechargeResult(RechargeBean result) {
			super.onPostExecute(result);

			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (result != null) {
				ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
			} else {
				ToastUtils.showToast(context, getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void handleCancel(RechargeBean result) {
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}
	}

	/**
	 * Loads the header image and banner items without a dialog, under the same ten-minute timeout
	 * as the phone query. On isOk "1", the header image loads only for a non-empty URL and a
	 * SaleBannerAdapter is attached only for a non-empty list, so an empty list leaves the
	 * ViewFlow without an adapter. "5" offers logout, and other codes toast the message.
	 */
	class SaleBannerTask extends AsyncTask<Object, Void, RechargeSaleBean> {

		SaleTimeoutTimer timer;

		@Override
		protected RechargeSaleBean doInBackground(Object... params) {
			String requestUrl = (String) params[0];
			if (TextUtils.isEmpty(requestUrl)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			RechargeSaleBean result = parser
					.parseFoxSaleList(requestUrl);

			return result;
		}

		@Override
		protected void onCancelled(RechargeSaleBean result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(RechargeSaleBean result) {
			applySaleData(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			timer = new SaleTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		protected void applySaleData(RechargeSaleBean result) {
			super.onPostExecute(result);
			timer.cancel();

			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {

					if (!TextUtils.isEmpty(result.getImg())) {
						ImageLoader.getInstance().displayImage(
								result.getImg(), headerImage, imageOptions);
					}


					if (result.getList() != null && result.getList().size() > 0) {
						viewFlow.setAdapter(new SaleBannerAdapter(context,
								result.getList()));
					}

				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							context, result.getMsg());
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
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.showToast(context, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else {
					ToastUtils.showToast(context, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(context, getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void handleCancel(RechargeSaleBean result) {
			timer.cancel();
		}

		class SaleTimeoutTimer extends CountDownTimer {

			public SaleTimeoutTimer(final long millisInFuture,
					final long countdownInterval) {
				super(millisInFuture, countdownInterval);
			}

			@Override
			public void onTick(long leftTimeInMilliseconds) {
				Logger2.log(getClass(), "left time : "
						+ leftTimeInMilliseconds / 1000);
			}

			@Override
			public void onFinish() {
				SaleBannerTask.this.cancel(false);
			}
		}
	}

	/**
	 * Opens an exchange item's page in AtyWebView. The CID and UserNo parameters are appended
	 * directly after connectUrl, so that URL must already end where a query parameter may begin.
	 * If encoding throws, the trace is printed and the web view still opens with no URL set. Items
	 * with an empty connectUrl do nothing.
	 */
	private class ChangeClickListener implements View.OnClickListener {

		private RechargeChangeListBean changeBean;

		public ChangeClickListener(RechargeChangeListBean changeBean) {
			this.changeBean = changeBean;
		}

		@Override
		public void onClick(View v) {

			if (!TextUtils.isEmpty(changeBean.getConnectUrl())) {
				Intent intent = new Intent(context,
						AtyWebView.class);

				GridViewItemInfo itemInfo = new GridViewItemInfo();
				itemInfo.setFlag(1);
				itemInfo.setMenuName(changeBean.getTitle());

				try {
					itemInfo.setWebURL(changeBean.getConnectUrl() + "CID="
							+ URLEncoder.encode(ParamEncoder.encode(changeBean.getDdmId()))
							+ "&UserNo="
							+ URLEncoder.encode(ParamEncoder.encode(App
									.getInstance().getUserId())));
				} catch (Exception e) {
					e.printStackTrace();
				}

				intent.putExtra("itemInfo", itemInfo);

				startActivity(intent);
			}
		}
	}

	/**
	 * Fetches the exchange items under the ten-minute timeout. On isOk "1" with a non-empty list,
	 * the old items are removed and at most the first three are added; an empty or missing list
	 * keeps what was shown. Other codes follow the same logout and toast handling as
	 * SaleBannerTask.
	 */
	class ChangeListTask extends AsyncTask<Object, Void, RechargeChangeBean> {

		ChangeTimeoutTimer timer;

		@Override
		protected RechargeChangeBean doInBackground(Object... params) {
			String requestUrl = (String) params[0];
			if (TextUtils.isEmpty(requestUrl)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			RechargeChangeBean result = parser
					.parseDdmExchangeList(requestUrl);

			return result;
		}

		@Override
		protected void onCancelled(RechargeChangeBean result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(RechargeChangeBean result) {
			applyChangeData(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			timer = new ChangeTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		protected void applyChangeData(RechargeChangeBean result) {
			super.onPostExecute(result);
			timer.cancel();

			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getList() != null && result.getList().size() > 0) {
						changeListLayout.removeAllViews();
						for (int i = 0; i < result.getList().size(); i++) {
							// 当服务端的条数大于3时，只显示3条
							if (i <= 2) {
								View changeView = createChangeItemView(result
										.getList().get(i));
								changeListLayout.addView(changeView);
							}
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							context, result.getMsg());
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
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.showToast(context, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else {
					ToastUtils.showToast(context, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(context, getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void handleCancel(RechargeChangeBean result) {
			timer.cancel();
		}

		class ChangeTimeoutTimer extends CountDownTimer {

			public ChangeTimeoutTimer(final long millisInFuture,
					final long countdownInterval) {
				super(millisInFuture, countdownInterval);
			}

			@Override
			public void onTick(long leftTimeInMilliseconds) {
				Logger2.log(getClass(), "left time : "
						+ leftTimeInMilliseconds / 1000);
			}

			@Override
			public void onFinish() {
				ChangeListTask.this.cancel(false);
			}
		}
	}

	/**
	 * Feeds the banner ViewFlow from the sale list given at construction. Rows reuse a holder with
	 * their ImageView, and each bind sets a fresh SaleClickListener, so a recycled view opens the
	 * page of the item it now shows.
	 */
	protected class SaleBannerAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<RechargeSaleListBean> saleList;

		public SaleBannerAdapter(final Context context,
				List<RechargeSaleListBean> saleList) {
			this.context = context;
			this.saleList = saleList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return saleList.size();
		}

		@Override
		public Object getItem(int position) {
			return saleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SaleViewHolder viewHolder;
			ImageView img_icon;

			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.aty_recharge_change_sale, null);
				img_icon = (ImageView) convertView.findViewById(R.id.img_icon);

				viewHolder = new SaleViewHolder(img_icon);
				convertView.setTag(viewHolder);
			} else {

				viewHolder = (SaleViewHolder) convertView.getTag();
				img_icon = viewHolder.imageView;
			}

			final RechargeSaleListBean saleBean = saleList.get(position);
			ImageLoader.getInstance().displayImage(saleBean.getImg(), img_icon,
					imageOptions);
			img_icon.setOnClickListener(new SaleClickListener(saleBean));
			return convertView;
		}

		class SaleViewHolder {
			ImageView imageView = null;

			public SaleViewHolder(ImageView imageView) {
				this.imageView = imageView;
			}
		}

		/**
		 * Opens the banner's connectUrl unchanged in AtyWebView, titled with the item's title; an
		 * empty URL makes the tap do nothing.
		 */
		private class SaleClickListener implements View.OnClickListener {

			private RechargeSaleListBean saleBean;

			public SaleClickListener(RechargeSaleListBean saleBean) {
				this.saleBean = saleBean;
			}

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(saleBean.getConnectUrl())) {
					Intent intent = new Intent(context,
							AtyWebView.class);

					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(saleBean.getTitle());
					itemInfo.setWebURL(saleBean.getConnectUrl());

					intent.putExtra("itemInfo", itemInfo);

					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Lists the prices of the tapped package from the fragment's priceList, which it holds by
	 * reference. Tapping a row's go view orders that price through PayTask.
	 */
	protected class PriceAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<PriceBean> prices;
		private String selectedCost;

		public PriceAdapter(final Context context, List<PriceBean> prices) {
			this.context = context;
			this.prices = prices;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return prices.size();
		}

		@Override
		public Object getItem(int position) {
			return prices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PriceViewHolder viewHolder;
			TextView costView;
			TextView nameView;
			TextView descView;
			TextView goView;

			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.aty_recharge_flow_listview, null);
				costView = (TextView) convertView.findViewById(R.id.tv_cost);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				descView = (TextView) convertView.findViewById(R.id.tv_desc);
				goView = (TextView) convertView.findViewById(R.id.tv_go);

				viewHolder = new PriceViewHolder(costView, nameView, descView,
						goView);
				convertView.setTag(viewHolder);
			} else {

				viewHolder = (PriceViewHolder) convertView.getTag();
				costView = viewHolder.costView;
				nameView = viewHolder.nameView;
				descView = viewHolder.descView;
				goView = viewHolder.goView;
			}

			final PriceBean priceBean = prices.get(position);
			costView.setText(priceBean.getCost());
			nameView.setText(priceBean.getRegion());
			descView.setText(priceBean.getRuleDesc());

			// 设置点击事件
			goView.setOnClickListener(new PriceClickListener(position, goView));
			return convertView;
		}

		private class PriceClickListener implements View.OnClickListener {

			private TextView goView;
			private int position;

			public PriceClickListener(int position, TextView goView) {
				this.goView = goView;
				this.position = position;
			}

			@Override
			public void onClick(View view) {
				// Packages follow the flow grid, so nothing is ordered while it is locked.
				if (!flowMode.equals("2")) {
					return;
				}
				// The price is read from prices by the stored position at tap time, so it reflects
				// the list as it stands then.
				final PriceBean priceBean = prices.get(position);
				selectedCost = priceBean.getCost().replaceAll("元", "");
				String phoneNum = phoneEdit.getText().toString()
						.replaceAll(" ", "");

				try {
					// insertRechargePhoneUrl takes IMEI, user id, platform, number and the price's
					// id, in that order; PayTask handles the reply.
					ApiEndpoints api = new ApiEndpoints();
					String requestUrl = String
							.format(api.insertRechargePhoneUrl,
									URLEncoder.encode(AppUtil.getEncryptedImei(context)),
									URLEncoder.encode(ParamEncoder.encode(App
											.getInstance().getUserId())),
									URLEncoder.encode(ParamEncoder
											.encode("Android")),
									URLEncoder.encode(ParamEncoder
											.encode(phoneNum)),
									URLEncoder.encode(ParamEncoder
											.encode(priceBean.getId())));

					if (NetworkUtils.isNetworkAvailable(context)) {
						PayTask task = new PayTask();
						task.execute(new String[] { requestUrl });
					} else {
						NetworkErrorDialog dialog = new NetworkErrorDialog(context);
						dialog.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Creates the order for the chosen price behind a non-cancelable dialog and a ten-minute
		 * timeout, then pays for it.
		 */
		class PayTask extends AsyncTask<Object, Void, RechargeBean> {

			ProgressDialog pd;
			PayTimeoutTimer timer;

			@Override
			protected RechargeBean doInBackground(Object... params) {
				String requestUrl = (String) params[0];
				if (TextUtils.isEmpty(requestUrl)) {
					return null;
				}
				ResultParser parser = new ResultParser();
				RechargeBean result = parser
						.parseInsertRechargePhoneData(requestUrl);

				return result;
			}

			@Override
			protected void onCancelled(RechargeBean result) {
				handleCancel(result);
			}

			@Override
			protected void onPostExecute(RechargeBean result) {
				applyOrderResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				timer = new PayTimeoutTimer(10 * 60 * 1000, 1000);
				timer.start();

				pd = new ProgressDialog(context,
						ProgressDialog.THEME_HOLO_LIGHT);
				pd.setMessage("正在加载，请稍候……");
				pd.setCancelable(false);
				pd.show();
			}

			/**
			 * On isOk "1" with a non-empty order id, an Order is built from the reply's id,
			 * description and price and handed to PaymentHelper with the argument 2. The callback
			 * submits the order through submitRecharge without inspecting resultInfo. A "1" reply
			 * with no order id only dismisses the dialog. "5" offers logout; other codes and null
			 * show a toast.
			 */
			protected void applyOrderResult(final RechargeBean bean) {
				super.onPostExecute(bean);
				timer.cancel();

				if (pd.isShowing()) {
					pd.dismiss();
				}
				if (bean != null) {
					if (TextUtils.equals(bean.getIsOk(), "1")) {
						if (bean.getOrderId() != null
								&& !bean.getOrderId().equals("")) {

							Order order = new Order(bean.getOrderId(),
									bean.getOrderDesc(), "", bean.getOrderPrice());

							PaymentHelper mAlipayHelper = new PaymentHelper(
									context, order, 2);
							mAlipayHelper.pay(new PaymentHelper.PaymentCallback() {
								@Override
								public void onResult(String resultInfo) {
									// 支付回调后，提交充值订单
									submitRecharge(bean.getOrderId());
								}
							});
						}
					} else if (TextUtils.equals(bean.getIsOk(), "5")) {
						LogoutDialog logoutDialog = new LogoutDialog(
								context, bean.getMsg());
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
					} else if (TextUtils.equals(bean.getIsOk(), "2")) {
						ToastUtils.showToast(context,
								bean.getMsg(), Toast.LENGTH_SHORT);
					} else {
						ToastUtils.showToast(context,
								bean.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtils.showToast(context,
							getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			/**
			 * Reached after the timeout's cancel(false) once the order call returns, so no payment
			 * starts for that reply.
			 */
			protected void handleCancel(RechargeBean result) {
				timer.cancel();
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}

			class PayTimeoutTimer extends CountDownTimer {

				public PayTimeoutTimer(final long millisInFuture,
						final long countdownInterval) {
					super(millisInFuture, countdownInterval);
				}

				@Override
				public void onTick(long leftTimeInMilliseconds) {
					Logger2.log(getClass(), "left time : "
							+ leftTimeInMilliseconds / 1000);
				}

				@Override
				public void onFinish() {
					PayTask.this.cancel(false);
				}
			}
		}

		class PriceViewHolder {
			TextView costView = null;
			TextView nameView = null;
			TextView descView = null;
			TextView goView = null;

			public PriceViewHolder(TextView costView, TextView nameView,
					TextView descView, TextView goView) {
				this.costView = costView;
				this.nameView = nameView;
				this.descView = descView;
				this.goView = goView;
			}
		}
	}

	/**
	 * Draws flowList in the grid according to flowMode. selectedPosition starts at 0 but is
	 * highlighted only while flowSelected is true.
	 */
	protected class FlowAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<RechargeFlowBean> flows;
		private int selectedPosition = 0;

		public FlowAdapter(final Context context, List<RechargeFlowBean> flows) {
			this.context = context;
			this.flows = flows;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return flows.size();
		}

		@Override
		public Object getItem(int position) {
			return flows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FlowViewHolder viewHolder;
			RelativeLayout container;
			TextView priceView;
			TextView costView;
			TextView defaultView;
			TextView favorableView;

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.aty_recharge_flow_item,
						null);
				container = (RelativeLayout) convertView.findViewById(R.id.lly1);
				priceView = (TextView) convertView.findViewById(R.id.tv_price);
				costView = (TextView) convertView.findViewById(R.id.tv_cost);
				defaultView = (TextView) convertView
						.findViewById(R.id.tv_default);
				favorableView = (TextView) convertView
						.findViewById(R.id.tv_favorable);

				viewHolder = new FlowViewHolder(container, priceView, costView,
						defaultView, favorableView);
				convertView.setTag(viewHolder);
			} else {

				viewHolder = (FlowViewHolder) convertView.getTag();
				container = viewHolder.container;
				priceView = viewHolder.priceView;
				costView = viewHolder.costView;
				defaultView = viewHolder.defaultView;
				favorableView = viewHolder.favorableView;
			}

			final RechargeFlowBean flow = flows.get(position);
			// The favorable badge is offset 15 px right and up and hidden on every bind, because a
			// recycled cell may still show another package's badge; only mode "2" can show it
			// again.
			favorableView.setTranslationX(15);
			favorableView.setTranslationY(-15);
			favorableView.setVisibility(View.GONE);

			// Mode "1" shows only the size label, greyed, and removes the click listener, so
			// default cells cannot be chosen.
			if (flowMode.equals("1")) {
				defaultView.setVisibility(View.VISIBLE);
				priceView.setVisibility(View.GONE);
				costView.setVisibility(View.GONE);
				if (flow.getPrice() != null) {
					defaultView.setText(flow.getPrice());
				}
				defaultView.setTextColor(getResources().getColor(
						R.color.recharge_gray_bg));
				container.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.aty_recharge_gray_bg));
				container.setOnClickListener(null);
			} else if (flowMode.equals("2")) {
				// Mode "2" shows the size plus the cost of the first price entry, and that entry
				// also supplies the badge text. The tapped cell is drawn pressed with white text.
				defaultView.setVisibility(View.GONE);
				priceView.setVisibility(View.VISIBLE);
				costView.setVisibility(View.VISIBLE);
				if (flow.getPrice() != null) {
					priceView.setText(flow.getPrice());
				}
				if (flow.getPriceList() != null && !flow.getPriceList().isEmpty()
						&& flow.getPriceList().get(0).getCost() != null) {
					costView.setText(flow.getPriceList().get(0).getCost());
				}

				// 设置优惠栏
				if (flow.getPriceList() != null && !flow.getPriceList().isEmpty()
						&& flow.getPriceList().get(0).getFavorable() != null
						&& !flow.getPriceList().get(0).getFavorable()
								.equals("")) {
					favorableView.setText(flow.getPriceList().get(0)
							.getFavorable());
					favorableView.setVisibility(View.VISIBLE);
				} else {
					favorableView.setText("");
					favorableView.setVisibility(View.GONE);
				}

				if (flowSelected) {
					if (position == selectedPosition) {
						priceView.setTextColor(getResources().getColor(
								demo.com.fsklibrary.R.color.white));
						costView.setTextColor(getResources().getColor(
								demo.com.fsklibrary.R.color.white));
						container.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.aty_recharge_bg_pressed));
					} else {
						priceView.setTextColor(getResources().getColor(
								R.color.recharge_blue));
						costView.setTextColor(getResources().getColor(
								R.color.recharge_blue));
						container.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.aty_recharge_bg));
					}
				} else {
					priceView.setTextColor(getResources().getColor(
							R.color.recharge_blue));
					costView.setTextColor(getResources().getColor(
							R.color.recharge_blue));
					container.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.aty_recharge_bg));
				}

				// 设置对应的处理
				container.setOnClickListener(new FlowClickListener(position,
						container, priceView, costView));
			} else if (flowMode.equals("3")) {
				// Mode "3" shows the same texts as mode "2", greyed and without a listener; the
				// badge stays hidden from the reset above.
				defaultView.setVisibility(View.GONE);
				priceView.setVisibility(View.VISIBLE);
				costView.setVisibility(View.VISIBLE);
				if (flow.getPrice() != null) {
					priceView.setText(flow.getPrice());
				}
				if (flow.getPriceList() != null && !flow.getPriceList().isEmpty()
						&& flow.getPriceList().get(0).getCost() != null) {
					costView.setText(flow.getPriceList().get(0).getCost());
				}
				priceView.setTextColor(getResources().getColor(
						R.color.recharge_gray_bg));
				costView.setTextColor(getResources().getColor(
						R.color.recharge_gray_bg));
				container.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.aty_recharge_gray_bg));
				container.setOnClickListener(null);
			}

			return convertView;
		}

		class FlowViewHolder {
			RelativeLayout container = null;
			TextView priceView = null;
			TextView costView = null;
			TextView defaultView = null;
			TextView favorableView = null;

			public FlowViewHolder(RelativeLayout container, TextView priceView,
					TextView costView, TextView defaultView,
					TextView favorableView) {
				this.container = container;
				this.priceView = priceView;
				this.costView = costView;
				this.defaultView = defaultView;
				this.favorableView = favorableView;
			}
		}

		/**
		 * Selecting a cell records it, redraws the grid to move the highlight and then shows that
		 * package's prices. The highlight moves even when the package has no price entries, and in
		 * that case the price list keeps its previous rows.
		 */
		private class FlowClickListener implements View.OnClickListener {

			private int position;
			private RelativeLayout container;
			private TextView priceView;
			private TextView costView;

			public FlowClickListener(int position, RelativeLayout container,
					TextView priceView, TextView costView) {
				this.position = position;
				this.container = container;
				this.priceView = priceView;
				this.costView = costView;
			}

			@Override
			public void onClick(View view) {
				flowSelected = true;
				selectedPosition = position;
				notifyDataSetChanged();
				final RechargeFlowBean flow = flows.get(position);
				if (flow.getPriceList() == null
						|| flow.getPriceList().size() == 0) {
					return;
				}
				priceList.clear();
				priceList.addAll(flow.getPriceList());
				if (priceAdapter == null) {
					priceAdapter = new PriceAdapter(context,
							priceList);
					phoneListView.setAdapter(priceAdapter);
				} else {
					priceAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Formats the phone field as 3-4-4 digit groups while typing and hides the keyboard once 11
	 * digits are present. beforeTextChanged records the old length and space count, onTextChanged
	 * decides whether to format, and afterTextChanged rewrites the text and places the cursor.
	 */
	class PhoneTextWatcher implements TextWatcher {
		private int lastLength = 0;
		private boolean needFormat = true;
		private boolean phoneComplete = false;
		private int currentLength = 0;
		private int spaceCount = 0;
		private int insertedSpaces = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			lastLength = s.length();

			spaceCount = 0;
			for (int i = 0; i < s.toString().length(); i++) {
				if (s.charAt(i) == ' ')
					spaceCount++;
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			currentLength = s.length();
			// Formatting runs only when the length changed and exceeds 3, so a first group of up
			// to three digits is left alone and a same-length replacement is skipped.
			if (currentLength != lastLength && currentLength > 3) {
				needFormat = true;
			} else {
				needFormat = false;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (needFormat) {
				int index = phoneEdit.getSelectionEnd();
				String newPhone = s.toString().replaceAll(" ", "");
				// Spaces are stripped first. Twelve digits lose their last one, which brings typed
				// input back to 11, and both the 12- and 11-digit cases mark the number complete.
				if (newPhone.length() > 11) {
					newPhone = newPhone.substring(0, newPhone.length() - 1);
					phoneComplete = true;
				} else if (newPhone.length() == 11) {
					phoneComplete = true;
				}

				// A space goes after the digits at index 2 and 6, shifted by those already
				// inserted: "13812345678" becomes "138 1234 5678" and "1381" becomes "138 1". A
				// trailing space, as produced for "138", is trimmed.
				StringBuffer buffer = new StringBuffer(newPhone);
				insertedSpaces = 0;
				int offset = 1;
				for (int i = 0; i < newPhone.length(); i++) {
					if (i == 2 || i == 6) {
						buffer.insert(i + offset, " ");
						offset++;
						insertedSpaces++;
					}
				}
				String formattedText = buffer.toString();
				if (formattedText.endsWith(" ")) {
					formattedText = formattedText.substring(0,
							formattedText.length() - 1);
				}
				// setText re-enters this watcher. The nested pass reformats the already formatted
				// text to the same string, and nesting stops once a setText leaves the length
				// unchanged.
				phoneEdit.setText(formattedText);

				// The cursor moves right by the spaces added in this pass, snaps to the end when
				// it is one short of it, and is clamped to the text. Example: typing a fourth
				// digit after "138" gives selection 4, no old spaces and one inserted space, so
				// index 5, the end of "138 1".
				if (insertedSpaces > spaceCount) {
					index += insertedSpaces - spaceCount;
				}
				if (index <= formattedText.length()) {
					if (index + 1 == formattedText.length())
						index = formattedText.length();
				} else {
					index = formattedText.length();
				}
				if (index < 0)
					index = 0;

				phoneEdit.setSelection(index);
				needFormat = false;

				// 当手机号码为11位时，自动收起软键盘
				if (phoneComplete) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
					// When the field is focused, clearFocus fires the focus listener, which
					// queries for the 11-digit number. When it was not focused, as after a contact
					// pick, no listener fires, so the query starts here instead; either way one
					// query runs.
					boolean hadFocus = phoneEdit.hasFocus();
					phoneEdit.clearFocus();
					phoneComplete = false;
					if (!hadFocus) {
						requestPhoneFlows();
					}
				}
			}
		}
	}
}
