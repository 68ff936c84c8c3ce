/*
 * Runs the phone-bill top-up screen. It takes an 11-digit number, typed with 3-4-4 spacing, read
 * from the device or picked from contacts, and fetches that number's region and top-up options.
 * Tapping an option creates an order, hands it to PaymentHelper, and reports the paid order back
 * through alipaySuccess. The shared choiceList and the string flag control how
 * RechargeChoiceAdapter draws the option grid: "1" is grey placeholders, "2" is clickable server
 * options and "3" is greyed server options. showFlowInfo and errorResult are the places that
 * change flag. Separate tasks fill the exchange-tile row and the promotion carousel; each request
 * task maps the server's isOk code to a result, a dialog or a toast.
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
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.RechargeBean;
import com.zentaria.iportal.bean.RechargeChangeBean;
import com.zentaria.iportal.bean.RechargeChangeListBean;
import com.zentaria.iportal.bean.RechargeChoiceBean;
import com.zentaria.iportal.bean.RechargeSaleBean;
import com.zentaria.iportal.bean.RechargeSaleListBean;
import com.zentaria.iportal.pay.PaymentHelper;
import com.zentaria.iportal.food.bean.Order;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Purpose: 话费充值
 */

public class AtyRechargePhone extends AtyBase implements OnClickListener
{
	/**
	 * Focus sink: dispatchTouchEvent moves focus here so the phone field loses focus and its focus
	 * listener validates the number.
	 */
	private RelativeLayout relative;
	private Button btn_back;
	private Button btn_people_list;
	private Button btn_recharge_list;
	private EditText edit_phone;
	private TextView title;
	private TextView tv_region;
	private TextView tv_second_title;
	private TextView tv_first_title;
	private ImageView img_show_g;
	/**
	 * Shared image options for the exchange icons, the carousel pages and the header image; an
	 * empty or failed URL shows life_default_bg.
	 */
	private DisplayImageOptions options;
	private MyGridView gridview_more;
	private MyGridView gridview_phone;
	/**
	 * Created by whichever of initView, errorResult or showFlowInfo runs first; after that,
	 * updates only call notifyDataSetChanged.
	 */
	private RechargeChoiceAdapter gridAdapter = null;
	/**
	 * The adapter holds this exact list object, so every update clears and refills it in place;
	 * assigning a new list to this field would leave the grid showing the old one.
	 */
	private List<RechargeChoiceBean> choiceList = new ArrayList<RechargeChoiceBean>();
	/**
	 * Eight placeholder amounts from initDefault, copied into choiceList whenever there are no
	 * server options to show.
	 */
	private List<RechargeChoiceBean> choiceListDefault = new ArrayList<RechargeChoiceBean>();
	private String flag = "1";// 1初始默认 2网络请求 3数据加载错误恢复默认
	/**
	 * Set true when showFlowInfo receives a non-empty option list and false when it receives an
	 * empty one; errorResult uses it to pick flag "3" (grey server options) over "1" (grey
	 * placeholders).
	 */
	private boolean serverDataOrNo = false;
	/**
	 * Request code for the contact picker; onActivityResult reads a contact only for this code
	 * together with RESULT_OK.
	 */
	public static final int SEND_SMS_TYPE = 0;
	private FrameLayout fl_banner;
	private LinearLayout ly_change_list;
	private RelativeLayout rl_change;
	private ViewFlow viewFlow;
	private CircleFlowIndicator viewflowindic;

	/**
	 * Builds the image options, then the views, then starts the exchange-list and sale requests;
	 * the results of those requests fill views that initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_recharge_phone);
		// Registers the activity with App; onBackPressed removes it again.
		app.addActivity(this);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		initView();
		initPic();
		initFlow();
	}

	/** 点击空白收键盘 **/
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean ret = false;
		// Only a press (ACTION_DOWN) decides whether the keyboard is hidden; moving focus to
		// relative makes edit_phone lose focus, which runs its length check and may start
		// initData.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev))
			{
				relative.setFocusable(true);
				relative.setFocusableInTouchMode(true);
				relative.requestFocus();
				// v is non-null here because isShouldHideInput returns true only for a non-null
				// EditText, so its window token can be used to hide the keyboard.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
				{
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			ret = super.dispatchTouchEvent(ev);
		}
		else
		{
			// Other events go to the window's view hierarchy first; the activity's default
			// dispatch runs only if nothing there consumes them.
			if (getWindow().superDispatchTouchEvent(ev))
			{
				return true;
			}
			else
			{
				ret = super.dispatchTouchEvent(ev);
			}
		}
		return ret;
	}

	/**
	 * Whether the focused view is an EditText and the touch lies outside it
	 */
	public boolean isShouldHideInput(View v, MotionEvent event)
	{
		// Compares the event's X/Y with the field's bounds from getLocationInWindow, using strict
		// comparisons, so a touch exactly on an edge counts as outside. Example: a 600x100 field
		// at left 40, top 200 gives false for (300, 250) and true for (300, 320). A null or
		// non-EditText focus always gives false.
		if (v != null && (v instanceof EditText))
		{
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up the views and sizes the header image and banner from App's index list. It then
	 * wires the click, text and focus listeners and fills the option grid, either by starting a
	 * lookup for the device's number or with placeholders.
	 */
	private void initView()
	{
		relative = (RelativeLayout) findViewById(R.id.relative);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_people_list = (Button) findViewById(R.id.btn_people_list);
		btn_recharge_list = (Button) findViewById(R.id.btn_recharge_list);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_region = (TextView) findViewById(R.id.tv_region);
		tv_first_title = (TextView) findViewById(R.id.tv_first_title);
		tv_second_title = (TextView) findViewById(R.id.tv_second_title);
		gridview_more = (MyGridView) findViewById(R.id.gridview_more);
		gridview_phone = (MyGridView) findViewById(R.id.gridview_phone);
		ly_change_list = (LinearLayout) findViewById(R.id.ly_change_list);
		rl_change = (RelativeLayout) findViewById(R.id.rl_change);
		img_show_g = (ImageView) findViewById(R.id.img_show_g);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) img_show_g.getLayoutParams();
		// The header height keeps an 89:561 ratio to the first index-list value; for example, 1080
		// gives 1080 / 561.0 * 89.0 ≈ 171.3, truncated to 171.
		lParams.height = (int) (app.getIndexList().get(0).intValue() / 561.0 * 89.0);
		fl_banner = (FrameLayout) findViewById(R.id.fl_banner);
		// Integer division happens before the multiply, so 1920 gives 1920 / 7 = 274, then 548,
		// instead of 548.57.
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				App.getInstance().getIndexList().get(1).intValue() / 7 * 2);
		fl_banner.setLayoutParams(params);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) viewFlow.getLayoutParams();
		// The ViewFlow inside the banner frame gets the same computed height as the frame.
		params1.height = App.getInstance().getIndexList().get(1).intValue() / 7 * 2;
		viewflowindic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		title.setText("充值中心");
		btn_back.setOnClickListener(this);
		rl_change.setOnClickListener(this);
		btn_people_list.setOnClickListener(this);
		btn_recharge_list.setOnClickListener(this);
		// The watcher reformats every edit and can start the lookup on its own once 11 digits are
		// present.
		edit_phone.addTextChangedListener(new PhoneNumberWatcher());
		edit_phone.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Gaining focus clears the region label; if clickable server options are showing,
				// errorResult greys them so no order can be placed while the number is being
				// edited.
				if (hasFocus)
				{
					tv_region.setText("");
					if (flag.equals("2"))
					{
						errorResult();
					}
				}
				else
				{
					// On losing focus the spaces are stripped and the length decides: 0 clears the
					// label, fewer than 11 shows the red prompt, exactly 11 starts initData; a
					// longer string matches no branch and changes nothing.
					if (edit_phone.getText().toString().replaceAll(" ", "").length() == 0)
					{
						tv_region.setText("");
					}
					else if (edit_phone.getText().toString().replaceAll(" ", "")
							.length() < 11)
					{
						tv_region.setText("请输入正确的手机号码");
						tv_region.setTextColor(getResources().getColor(R.color.red));
					}
					else if (edit_phone.getText().toString().replaceAll(" ", "")
							.length() == 11)
					{
						edit_phone.clearFocus();
						initData();
					}
				}
			}
		});
		// gridview
		List<RechargeChoiceBean> moreList = new ArrayList<RechargeChoiceBean>();
		// The second grid holds one fixed entry whose label is shown by RechargeMoreAdapter and
		// whose tap opens AtyRechargeFlow.
		RechargeChoiceBean recharge = new RechargeChoiceBean();
		recharge.setPrice("充流量");
		moreList.add(recharge);
		RechargeMoreAdapter moreAdapter = new RechargeMoreAdapter(this, moreList);
		gridview_more.setAdapter(moreAdapter);
		choiceListDefault = initDefault();
		// 初始默认给手机号码
		String phone = AppUtil.getPhoneNumber(this);
		// Setting the number runs PhoneNumberWatcher, so the field shows it in 3-4-4 form; phone
		// itself must be non-null for the equals check below.
		edit_phone.setText(phone);
		if (!phone.equals(""))
		{
			// 有默认手机号码
			initData();
		}
		else
		{
			// 没有
			serverDataOrNo = false;
			// Without a device number the grid shows the placeholders in state "1", which cannot
			// be tapped.
			flag = "1";
			choiceList.clear();
			choiceList.addAll(choiceListDefault);
			if (gridAdapter == null)
			{
				gridAdapter = new RechargeChoiceAdapter(this, choiceList);
				gridview_phone.setAdapter(gridAdapter);
			}
			else
			{
				gridAdapter.notifyDataSetChanged();
			}
		}
	}

	/** 网络初始化话费信息数据 **/
	private void initData()
	{
		// Reads the formatted field and removes the spaces, so "138 1234 5678" is sent as
		// 13812345678.
		String phone = edit_phone.getText().toString().replaceAll(" ", "");
		try
		{
			UrlConfig urlConfig = new UrlConfig();
			// The request is built from rechargeBillUrl with the encrypted IMEI, the user id, the
			// platform name and the number; every value except the IMEI goes through ParamEncoder
			// and is then URL-encoded.
			String url = String.format(urlConfig.rechargeBillUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(ParamEncoder.encode(phone)));
			// Without a network the error dialog is shown and the grid is left as it is.
			if (getNetworkstate())
			{
				new FlowInfoTask().execute(url);
			}
			else
			{
				new NetworkErrorDialog(this).show();
			}
		}
		catch (Exception e)
		{
			// An encoding failure is only printed; no request starts and the user sees nothing.
			e.printStackTrace();
		}
	}

	/** 支付宝支付成功后更新订单 **/
	private void alipaySuccess(String orderId)
	{
		// Reads the number from the field at call time, after payment, and sends it with the order
		// id to updateOrderUrl; RechargeSubmitTask handles the reply.
		String phone = edit_phone.getText().toString().replaceAll(" ", "");
		try
		{
			UrlConfig urlConfig = new UrlConfig();
			String url = String.format(urlConfig.updateOrderUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(ParamEncoder.encode(phone)),
					URLEncoder.encode(ParamEncoder.encode(orderId)));
			if (getNetworkstate())
			{
				new RechargeSubmitTask().execute(url);
			}
			else
			{
				new NetworkErrorDialog(this).show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 请求出错或者无网络,重置为默认状态 **/
	private void errorResult()
	{
		// Example: after a successful lookup (serverDataOrNo true, eight server options), focusing
		// the field sets flag "3", so the same prices stay visible but turn grey and cannot be
		// tapped.
		if (serverDataOrNo)
		{
			flag = "3";// 显示灰色，有中文说明
		}
		else
		{
			flag = "1";// 显示灰色，默认值
		}
		// An empty list means nothing has been shown yet, so the placeholders are loaded and flag
		// is forced back to "1" whatever serverDataOrNo says.
		if (choiceList.size() == 0)
		{
			flag = "1";
			choiceList.clear();
			choiceList.addAll(choiceListDefault);
		}
		if (gridAdapter == null)
		{
			gridAdapter = new RechargeChoiceAdapter(AtyRechargePhone.this, choiceList);
			gridview_phone.setAdapter(gridAdapter);
		}
		else
		{
			gridAdapter.notifyDataSetChanged();
		}
	}

	/** 默认状态内容 **/
	private List<RechargeChoiceBean> initDefault()
	{
		// Builds eight beans with only a price set (10元 up to 500元), which is the only field the
		// flag "1" branch of the adapter displays.
		List<RechargeChoiceBean> choiceList = new ArrayList<RechargeChoiceBean>();
		for (int i = 0; i < 8; i++)
		{
			RechargeChoiceBean recharge = new RechargeChoiceBean();
			if (i == 0)
			{
				recharge.setPrice("10元");
			}
			else if (i == 1)
			{
				recharge.setPrice("20元");
			}
			else if (i == 2)
			{
				recharge.setPrice("30元");
			}
			else if (i == 3)
			{
				recharge.setPrice("50元");
			}
			else if (i == 4)
			{
				recharge.setPrice("100元");
			}
			else if (i == 5)
			{
				recharge.setPrice("200元");
			}
			else if (i == 6)
			{
				recharge.setPrice("300元");
			}
			else
			{
				recharge.setPrice("500元");
			}
			choiceList.add(recharge);
		}
		return choiceList;
	}

	@Override
	public void onBackPressed()
	{
		// The superclass handles the back action first, then the activity is unregistered from
		// App; btn_back also comes through here.
		super.onBackPressed();
		app.removeActivity(this);
	}

	public void onClick(View v)
	{
		// AtyBase gets the first look at every click before the id switch runs.
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.btn_people_list:
				// ACTION_PICK on Contacts.CONTENT_URI returns a contact URI rather than a phone
				// row; onActivityResult turns it into a number with a second query.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(Contacts.CONTENT_URI);
				startActivityForResult(intent, SEND_SMS_TYPE);
				break;
			case R.id.btn_recharge_list:
				Intent intent3 = new Intent(AtyRechargePhone.this, AtyRechargeNote.class);// 跳转到对应的页面
				startActivity(intent3);
				break;
			case R.id.rl_change:
				Intent intent4 = new Intent(AtyRechargePhone.this, AtyRechargeConvert.class);
				AtyRechargePhone.this.startActivity(intent4);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK with SEND_SMS_TYPE reads a contact; every other combination falls through
		// to the superclass. If data or its URI is null, the method returns without calling the
		// superclass.
		String number = null;
		switch (resultCode)
		{
			case Activity.RESULT_OK:
				switch (requestCode)
				{
					case SEND_SMS_TYPE:
						if (data != null)
						{
							Uri contactData = data.getData();
							if (contactData != null)
							{
								Cursor c = getContentResolver().query(contactData, null, null, null, null);
								// Only the first row of the picked contact is read; the display
								// name is fetched but its value is not kept.
								if (c.moveToFirst())
								{
									c.getString(c.getColumnIndex(Phone.DISPLAY_NAME));
									String hasPhone = c.getString(c.getColumnIndex(Phone.HAS_PHONE_NUMBER));
									String contactId = c.getString(c.getColumnIndex(Phone._ID));
									// HAS_PHONE_NUMBER is compared as text: "1" counts as true,
									// anything else, such as "0", as false.
									boolean isHasPhone = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");
									if (isHasPhone)
									{
										// Queries every phone row for the contact id; the loop
										// overwrites number on each row, so the last row returned
										// wins, and setTitle is called for every row.
										Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contactId, null, null);
										while (phones.moveToNext())
										{
											number = phones.getString(phones.getColumnIndex(Phone.NUMBER));
											setTitle(number);
										}
										phones.close();
									}
								}
								if (number != null && number.length() > 0)
								{
									String newNumber = "";
									// Keeps only the digits: "+86 138-1234-5678" becomes
									// "8613812345678" (13 digits), and the branch for more than 11
									// keeps the last 11, "13812345678"; shorter results go in
									// unchanged and fail the 11-digit check on blur.
									for (int i = 0; i < number.length(); i++)
									{
										if (Character.isDigit(number.charAt(i)))
											newNumber += number.charAt(i);
									}
									// Emptying first makes the length change, so the watcher
									// always runs on the picked number.
									edit_phone.setText("");
									if (newNumber.length() < 11)
									{
										edit_phone.setText(newNumber);
									}
									else if (newNumber.length() > 11)
									{
										edit_phone.setText(newNumber.substring(newNumber.length() - 11));
									}
									else
									{
										edit_phone.setText(newNumber);
									}
								}
								// The break below leaves only the inner switch; control then
								// reaches the outer break and the superclass call.
								c.close();
								break;
							}
						}
						// 没有选中联系人时不再交给父类处理
						return;
					default:
						break;
				}
				break;
			case Activity.RESULT_CANCELED:
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 初始化兑现卡列表网络数据 **/
	private void initPic()
	{
		// Builds the exchange-list request from ddmExchangeUrl with the IMEI, platform, encrypted
		// app version, user id and a literal "1"; no progress dialog is shown, and the row fills
		// in when RechargeChangeTask succeeds.
		try
		{
			UrlConfig urlConfig = new UrlConfig();
			String url = String.format(urlConfig.ddmExchangeUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					"1");
			if (getNetworkstate())
			{
				new RechargeChangeTask().execute(url);
			}
			else
			{
				new NetworkErrorDialog(this).show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 兑换项点击,打开对应网页 **/
	private class ChangeItemClickListener implements OnClickListener
	{
		/**
		 * The bean is captured when its tile is built, so each tile opens its own page.
		 */
		private RechargeChangeListBean changeBean;

		public ChangeItemClickListener(RechargeChangeListBean changeBean)
		{
			super();
			this.changeBean = changeBean;
		}

		@Override
		public void onClick(View v)
		{
			// An empty connectUrl makes the tap do nothing. "CID=" is appended with no separator,
			// so connectUrl must already end in '?' or '&'.
			String connectUrl = changeBean.getConnectUrl();
			if (!TextUtils.isEmpty(connectUrl))
			{
				Intent intent = new Intent(AtyRechargePhone.this, AtyWebView.class);
				GridViewItemInfo item = new GridViewItemInfo();
				item.setFlag(1);
				item.setMenuName(changeBean.getTitle());
				try
				{
					item.setWebURL(connectUrl + "CID=" + URLEncoder.encode(ParamEncoder.encode(changeBean.getDdmId())) + "&UserNo=" + URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
				}
				catch (Exception e)
				{
					// If encoding throws, the web view still opens, but the item carries no web
					// URL.
					e.printStackTrace();
				}
				intent.putExtra("itemInfo", item);
				AtyRechargePhone.this.startActivity(intent);
			}
		}
	}

	/** 兑换列表 **/
	class RechargeChangeTask extends AsyncTask<String, Void, RechargeChangeBean>
	{
		/**
		 * Watchdog for this request, stopped in both the post-execute and cancel paths.
		 */
		ChangeCountdownTimer timer;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// 10 * 60 * 1000 = 600,000 ms, or ten minutes, ticking each second. When it runs out
			// it calls cancel(false), which does not interrupt doInBackground; it makes AsyncTask
			// deliver the eventual result to onCancelled(param) instead of onPostExecute, so a
			// late reply is dropped.
			timer = new ChangeCountdownTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected RechargeChangeBean doInBackground(String... arg)
		{
			// Runs on the worker thread; the parser is handed the whole URL, so no view is touched
			// here.
			return requestChangeInfo(arg);
		}

		@Override
		protected void onPostExecute(RechargeChangeBean param)
		{
			showChangeInfo(param);
		}

		@Override
		protected void onCancelled(RechargeChangeBean param)
		{
			// A cancelled task only stops its timer; any tiles already shown remain.
			handleChangeCancel(param);
		}

		protected RechargeChangeBean requestChangeInfo(String... arg)
		{
			RechargeChangeBean result = null;
			String url = arg[0];
			if (TextUtils.isEmpty(url))
				return result;
			ResultParser parser = new ResultParser();
			result = parser.parseDdmExchangeList(url);
			return result;
		}

		protected void showChangeInfo(RechargeChangeBean param)
		{
			// This calls AsyncTask's own empty onPostExecute, not this task's override, so it does
			// not recurse.
			super.onPostExecute(param);
			timer.cancel();
			if (param != null)
			{
				// isOk "1" is success. "5" opens a logout dialog whose confirm calls
				// App.finishAllActivities. "2" and every other code toast the server's message. A
				// null result gives the server_error toast.
				if (TextUtils.equals(param.getIsOk(), "1"))
				{
					// 成功处理
					if (param.getList() != null)
					{
						List<RechargeChangeListBean> list = param.getList();
						if (list != null && list.size() > 0)
						{
							// Tiles are replaced only when the list has entries; a missing or
							// empty list keeps the tiles already in the row.
							ly_change_list.removeAllViews();
							for (int i = 0; i < list.size(); i++)
							{
								View view = getItemView(list.get(i));
								ly_change_list.addView(view);
							}
						}
					}
				}
				else if (TextUtils.equals(param.getIsOk(), "5"))
				{
					LogoutDialog dialog = new LogoutDialog(AtyRechargePhone.this, param.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener()
					{

						@Override
						public void onConfirm()
						{
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel()
						{

						}
					});
					dialog.show();
				}
				else if (TextUtils.equals(param.getIsOk(), "2"))
				{
					ToastUtils.showToast(AtyRechargePhone.this, param.getMsg(), Toast.LENGTH_SHORT);
				}
				else
				{
					ToastUtils.showToast(AtyRechargePhone.this, param.getMsg(), Toast.LENGTH_SHORT);
				}
			}
			else
			{
				ToastUtils.showToast(AtyRechargePhone.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		protected void handleChangeCancel(RechargeChangeBean param)
		{
			// Only the timer needs stopping, because this task shows no dialog.
			timer.cancel();
		}

		/** 网络请求需要耗时操作,在指定时间里中止 **/
		class ChangeCountdownTimer extends CountDownTimer
		{

			public ChangeCountdownTimer(long millisInFuture, long countDownInterval)
			{
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished)
			{
				// Logs the seconds left, integer-divided, counting down from about 600.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish()
			{
				// Passing false lets the running request finish; the result then arrives in
				// onCancelled(param).
				RechargeChangeTask.this.cancel(false);
			}
		}
	}

	/**
	 * Inflates one exchange tile; its inner layout is a third of (first index value − 20) wide, so
	 * 1080 gives 1060 / 3 = 353 px after integer division. The label is "叮当币:" followed by the
	 * bean's value, and tapping the icon opens the tile's page.
	 */
	private View getItemView(RechargeChangeListBean bean)
	{
		View v = getLayoutInflater().inflate(R.layout.aty_recharge_phone_change, null);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(lp);
		LinearLayout ly = (LinearLayout) v.findViewById(R.id.ly_01);
		ImageView imgIcon = (ImageView) v.findViewById(R.id.img_icon);
		TextView tvDdm = (TextView) v.findViewById(R.id.tv_ddm);
		int width = (App.getInstance().getIndexList().get(0).intValue() - 20) / 3;
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		ly.setLayoutParams(lp1);
		ImageLoader.getInstance().displayImage(bean.getImg(), imgIcon, options);
		tvDdm.setText("叮当币:" + bean.getDdm());
		imgIcon.setOnClickListener(new ChangeItemClickListener(bean));
		return v;
	}

	private void initFlow()
	{
		CircleFlowIndicator flowIndica = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		FrameLayout.LayoutParams lIndicaParams = (FrameLayout.LayoutParams) flowIndica.getLayoutParams();
		flowIndica.setLayoutParams(lIndicaParams);

		// The carousel is configured before any data arrives: side buffer 3, the dot indicator,
		// 3000 ms between automatic moves and a starting selection of 1000; the pages appear only
		// when RechargeSaleTask sets an adapter.
		viewFlow.setmSideBuffer(3);
		viewFlow.setFlowIndicator(flowIndica);
		viewFlow.setTimeSpan(3000L);
		viewFlow.setSelection(1000);
		viewFlow.startAutoFlowTimer();

		try
		{
			UrlConfig urlConfig = new UrlConfig();
			// Builds the sale request from foxSaleUrl with the IMEI, platform, encrypted app
			// version and user id.
			String url = String.format(urlConfig.foxSaleUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode("Android")),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
			if (getNetworkstate())
			{
				new RechargeSaleTask().execute(url);
			}
			else
			{
				new NetworkErrorDialog(this).show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 抢购 **/
	class RechargeSaleTask extends AsyncTask<String, Void, RechargeSaleBean>
	{
		SaleCountdownTimer timer;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Same ten-minute watchdog as the exchange task; its finish only cancels.
			timer = new SaleCountdownTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected RechargeSaleBean doInBackground(String... arg)
		{
			return requestSaleInfo(arg);
		}

		@Override
		protected void onPostExecute(RechargeSaleBean param)
		{
			showSaleInfo(param);
		}

		@Override
		protected void onCancelled(RechargeSaleBean param)
		{
			handleSaleCancel(param);
		}

		protected RechargeSaleBean requestSaleInfo(String... arg)
		{
			RechargeSaleBean result = null;
			String url = arg[0];
			if (TextUtils.isEmpty(url))
				return result;
			ResultParser parser = new ResultParser();
			// Runs on the worker thread with the whole URL; a blank URL returns null, which shows
			// the server_error toast.
			result = parser.parseFoxSaleList(url);
			return result;
		}

		protected void showSaleInfo(RechargeSaleBean param)
		{
			super.onPostExecute(param);
			// Stops the watchdog so it stops logging and cannot cancel a task that has already
			// delivered.
			timer.cancel();
			if (param != null)
			{
				if (TextUtils.equals(param.getIsOk(), "1"))
				{
					// 成功处理
					if (!TextUtils.isEmpty(param.getImg()))
					{
						// The header image changes only when the reply carries an image URL, so an
						// empty value keeps whatever was shown before.
						ImageLoader.getInstance().displayImage(param.getImg(), img_show_g, options);
					}
					// The carousel gets an adapter only for a non-empty list; otherwise it stays
					// as initFlow left it.
					if (param.getList() != null)
					{
						List<RechargeSaleListBean> saleList = param.getList();
						if (saleList != null && saleList.size() > 0)
						{
							RechargeSaleAdapter adapter = new RechargeSaleAdapter(AtyRechargePhone.this, saleList);
							viewFlow.setAdapter(adapter);
						}
					}
				}
				else if (TextUtils.equals(param.getIsOk(), "5"))
				{
					LogoutDialog dialog = new LogoutDialog(AtyRechargePhone.this, param.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener()
					{

						@Override
						public void onConfirm()
						{
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel()
						{

						}
					});
					dialog.show();
				}
				else if (TextUtils.equals(param.getIsOk(), "2"))
				{
					ToastUtils.showToast(AtyRechargePhone.this, param.getMsg(), Toast.LENGTH_SHORT);
				}
				else
				{
					ToastUtils.showToast(AtyRechargePhone.this, param.getMsg(), Toast.LENGTH_SHORT);
				}
			}
			else
			{
				ToastUtils.showToast(AtyRechargePhone.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		protected void handleSaleCancel(RechargeSaleBean param)
		{
			timer.cancel();
		}

		/** 网络请求需要耗时操作,在指定时间里中止 **/
		class SaleCountdownTimer extends CountDownTimer
		{

			public SaleCountdownTimer(long millisInFuture, long countDownInterval)
			{
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished)
			{
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish()
			{
				RechargeSaleTask.this.cancel(false);
			}
		}
	}

	/**
	 * Supplies the carousel's pages; each page is one image that opens its bean's link in
	 * AtyWebView.
	 */
	protected class RechargeSaleAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<RechargeSaleListBean> saleList;
		private Context context;

		public RechargeSaleAdapter(Context context, List<RechargeSaleListBean> saleList)
		{
			this.context = context;
			this.saleList = saleList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return saleList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return saleList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			SaleViewHolder holder = null;
			ImageView imageView = null;
			// Standard holder reuse: a fresh page is inflated and tagged, while a recycled page
			// gives its ImageView back through the tag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.aty_recharge_change_sale, null);
				imageView = (ImageView) convertView.findViewById(R.id.img_icon);

				holder = new SaleViewHolder(imageView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (SaleViewHolder) convertView.getTag();
				imageView = holder.imageView;
			}
			RechargeSaleListBean bean = saleList.get(position);
			ImageLoader.getInstance().displayImage(bean.getImg(), imageView, options);
			// The listener is rebound on every bind, so a recycled page opens the bean now at its
			// position, not the one it was first built for.
			imageView.setOnClickListener(new SaleItemClickListener(bean));
			return convertView;

		}

		class SaleViewHolder
		{
			ImageView imageView = null;

			public SaleViewHolder(ImageView iv)
			{
				super();
				this.imageView = iv;
			}

		}

		private class SaleItemClickListener implements OnClickListener
		{

			private RechargeSaleListBean saleBean;

			public SaleItemClickListener(RechargeSaleListBean b)
			{
				super();
				this.saleBean = b;
			}

			@Override
			public void onClick(View v)
			{
				// Unlike the exchange tiles, the link is opened exactly as given, with no CID or
				// UserNo added.
				String url = saleBean.getConnectUrl();
				if (!TextUtils.isEmpty(url))
				{
					Intent intent = new Intent(AtyRechargePhone.this, AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(saleBean.getTitle());
					info.setWebURL(url);
					intent.putExtra("itemInfo", info);
					AtyRechargePhone.this.startActivity(intent);
				}
			}

		}

	}

	/**
	 * Backs the one-entry grid built in initView, showing each bean's price text as the label.
	 */
	protected class RechargeMoreAdapter extends BaseAdapter
	{
		private Context context;
		private List<RechargeChoiceBean> moreList;
		private LayoutInflater inflater;

		public RechargeMoreAdapter(Context context, List<RechargeChoiceBean> list)
		{
			super();
			this.context = context;
			this.moreList = list;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount()
		{
			return moreList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return moreList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MoreViewHolder holder = null;
			LinearLayout layout = null;
			TextView tvPrice = null;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.aty_recharge_phone_more_item, null);
				layout = (LinearLayout) convertView.findViewById(R.id.lout_flow);
				tvPrice = (TextView) convertView.findViewById(R.id.tv_flow);
				holder = new MoreViewHolder(layout, tvPrice);
				convertView.setTag(holder);
			}
			else
			{
				holder = (MoreViewHolder) convertView.getTag();
				layout = holder.layout;
				tvPrice = holder.priceText;
			}
			// The label comes from the bean's price field, which initView set to "充流量".
			tvPrice.setText(moreList.get(position).getPrice());
			// A new listener is attached on every bind, so recycled cells do not keep an old one.
			layout.setOnClickListener(new MoreItemClickListener(layout, tvPrice));
			return convertView;
		}

		class MoreViewHolder
		{
			LinearLayout layout = null;
			TextView priceText = null;

			public MoreViewHolder(LinearLayout layout, TextView priceText)
			{
				super();
				this.layout = layout;
				this.priceText = priceText;
			}
		}

		private class MoreItemClickListener implements OnClickListener
		{
			private LinearLayout layout;
			private TextView priceText;

			public MoreItemClickListener(LinearLayout layout, TextView priceText)
			{
				super();
				this.layout = layout;
				this.priceText = priceText;
			}

			public void onClick(View v)
			{
				Intent intent = new Intent(AtyRechargePhone.this, AtyRechargeFlow.class);
				// Passes the current number without spaces and whatever the region label shows at
				// that moment (the default-region text, the red prompt or an empty string) under
				// "PHONE" and "REGION"; the number is sent whether or not it has 11 digits.
				intent.putExtra("PHONE", edit_phone.getText().toString().replaceAll(" ", ""));
				intent.putExtra("REGION", tv_region.getText().toString());
				startActivity(intent);

			}

		}

	}

	/** 网络获取号码归属地及话费套餐信息 **/
	class FlowInfoTask extends AsyncTask<String, Void, RechargeBean>
	{
		/**
		 * Watchdog whose finish, unlike the other tasks' timers, also greys the grid.
		 */
		FlowCountdownTimer timer;
		/**
		 * Blocks the screen while the lookup runs; closed in showFlowInfo or handleFlowCancel,
		 * whichever runs.
		 */
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			timer = new FlowCountdownTimer(10 * 60 * 1000, 1000);
			timer.start();
			// The dialog is not cancelable, so back cannot close it while the request is still
			// pending.
			progressDialog = new ProgressDialog(AtyRechargePhone.this, 3);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected RechargeBean doInBackground(String... arg)
		{
			return requestFlowInfo(arg);
		}

		@Override
		protected void onPostExecute(RechargeBean param)
		{
			showFlowInfo(param);
		}

		@Override
		protected void onCancelled(RechargeBean param)
		{
			handleFlowCancel(param);
		}

		protected RechargeBean requestFlowInfo(String... arg)
		{
			RechargeBean result = null;
			String url = arg[0];
			if (TextUtils.isEmpty(url))
				return result;
			ResultParser parser = new ResultParser();
			// Runs on the worker thread; a blank URL returns null, which leads to errorResult and
			// the server_error toast.
			result = parser.parseRechargePhoneBill(url);
			return result;
		}

		protected void showFlowInfo(RechargeBean param)
		{
			super.onPostExecute(param);
			// The timer is stopped before the UI is updated, so it cannot grey a grid that is
			// about to show fresh data.
			timer.cancel();
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			if (param != null)
			{
				// On "1" the label shows "默认号码(" + region + ")" in grey, and both titles take the
				// server's text.
				if (TextUtils.equals(param.getIsOk(), "1"))
				{
					// 成功处理
					tv_region.setText("默认号码(" + param.getRegion() + ")");
					tv_region.setTextColor(getResources().getColor(R.color.bar_light_gray));
					tv_first_title.setText(param.getFirstTitle());
					tv_second_title.setText(param.getSecondTitle());
					// A non-empty option list turns the grid into state "2" with tappable cells;
					// an empty or missing list brings back the placeholders in state "1" and
					// clears serverDataOrNo.
					if (param.getChoiceList() != null && param.getChoiceList().size() != 0)
					{
						serverDataOrNo = true;
						flag = "2";// 显示可点击的服务器信息
						choiceList.clear();
						choiceList.addAll(param.getChoiceList());
						if (gridAdapter == null)
						{
							gridAdapter = new RechargeChoiceAdapter(AtyRechargePhone.this, choiceList);
							gridview_phone.setAdapter(gridAdapter);
						}
						else
						{
							gridAdapter.notifyDataSetChanged();
						}
					}
					else
					{
						serverDataOrNo = false;
						flag = "1";// 显示默认值
						choiceList.clear();
						choiceList.addAll(choiceListDefault);
						if (gridAdapter == null)
						{
							gridAdapter = new RechargeChoiceAdapter(AtyRechargePhone.this, choiceList);
							gridview_phone.setAdapter(gridAdapter);
						}
						else
						{
							gridAdapter.notifyDataSetChanged();
						}
					}
				}
				else if (TextUtils.equals(param.getIsOk(), "5"))
				{
					// Every failure path calls errorResult first, so the grid is greyed (state "3"
					// if an earlier lookup succeeded, else "1") before the message or dialog
					// appears.
					errorResult();
					LogoutDialog dialog = new LogoutDialog(AtyRechargePhone.this, param.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener()
					{
						@Override
						public void onConfirm()
						{
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel()
						{

						}
					});
					dialog.show();
				}
				else if (TextUtils.equals(param.getIsOk(), "2"))
				{
					errorResult();
					ToastUtils.showToast(AtyRechargePhone.this, param.getMsg(), Toast.LENGTH_SHORT);
				}
				else
				{
					errorResult();
					ToastUtils.showToast(AtyRechargePhone.this, param.getMsg(), Toast.LENGTH_SHORT);
				}
			}
			else
			{
				errorResult();
				ToastUtils.showToast(AtyRechargePhone.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		protected void handleFlowCancel(RechargeBean param)
		{
			timer.cancel();
			// The dialog stays up until the worker returns, because cancel(false) does not stop
			// the request.
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}

		/** 网络请求需要耗时操作,在指定时间里中止 **/
		class FlowCountdownTimer extends CountDownTimer
		{

			public FlowCountdownTimer(long millisInFuture, long countDownInterval)
			{
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished)
			{
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish()
			{
				// On timeout the grid is greyed at once, before the cancel; the dialog closes
				// later, when the worker returns into handleFlowCancel.
				errorResult();
				FlowInfoTask.this.cancel(false);
			}
		}
	}

	/** 支付成功后更新订单 **/
	class RechargeSubmitTask extends AsyncTask<String, Void, RechargeBean>
	{
		/**
		 * No watchdog here; the dialog stays until the update request returns.
		 */
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog(AtyRechargePhone.this, 3);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected RechargeBean doInBackground(String... arg)
		{
			return requestRecharge(arg);
		}

		@Override
		protected void onPostExecute(RechargeBean param)
		{
			showRechargeResult(param);
		}

		@Override
		protected void onCancelled(RechargeBean param)
		{
			handleRechargeCancel(param);
		}

		protected RechargeBean requestRecharge(String... arg)
		{
			RechargeBean result = null;
			String url = arg[0];
			if (TextUtils.isEmpty(url))
				return result;
			ResultParser parser = new ResultParser();
			// Runs on the worker thread; a blank URL returns null, which shows the server_error
			// toast.
			result = parser.parseUpdateRechargePhoneOrder(url);
			return result;
		}

		protected void showRechargeResult(RechargeBean param)
		{
			super.onPostExecute(param);
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			if (param != null)
			{
				// Only "1" counts as success; every other code, "5" included, just toasts the
				// server's message.
				if (TextUtils.equals(param.getIsOk(), "1"))
				{
					// 成功处理
					ToastUtils.showToast(AtyRechargePhone.this, "充值成功", Toast.LENGTH_SHORT);
				}
				else
				{
					ToastUtils.showToast(AtyRechargePhone.this, param.getMsg(), Toast.LENGTH_SHORT);
				}
			}
			else
			{
				ToastUtils.showToast(AtyRechargePhone.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		protected void handleRechargeCancel(RechargeBean param)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}

	}

	/** 话费套餐适配器 **/
	protected class RechargeChoiceAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		/**
		 * This is the activity's choiceList itself, so clearing and refilling that list followed
		 * by notifyDataSetChanged is enough to redraw the grid.
		 */
		private List<RechargeChoiceBean> choices;
		private Context context;

		public RechargeChoiceAdapter(Context context, List<RechargeChoiceBean> choices)
		{
			this.context = context;
			this.choices = choices;
			inflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			return choices.size();
		}

		public Object getItem(int position)
		{
			return choices.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The look of each cell comes from the activity's flag at bind time, not from the
			// item, so one notifyDataSetChanged after a flag change redraws every cell in the new
			// state.
			ChoiceViewHolder holder = null;
			RelativeLayout layout = null;
			TextView priceView = null;
			TextView costView = null;
			TextView defaultView = null;
			TextView favorableView = null;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.aty_recharge_phone_item, null);
				layout = (RelativeLayout) convertView.findViewById(R.id.lly1);
				priceView = (TextView) convertView.findViewById(R.id.tv_price);
                costView = (TextView) convertView.findViewById(R.id.tv_cost);
                defaultView = (TextView) convertView.findViewById(R.id.tv_default);
                favorableView = (TextView) convertView.findViewById(R.id.tv_favorable);
                holder = new ChoiceViewHolder(layout, priceView, costView, defaultView, favorableView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ChoiceViewHolder) convertView.getTag();
				layout = holder.layout;
				priceView = holder.priceView;
				costView = holder.costView;
				defaultView = holder.defaultView;
				favorableView = holder.favorableView;
			}
			RechargeChoiceBean rc = choices.get(position);
	        // The discount badge is reset on every bind: moved 15 px right and 15 px up, and
	        // hidden; only state "2" with non-empty text shows it.
	        favorableView.setTranslationX(15);
	        favorableView.setTranslationY(-15);
	        favorableView.setVisibility(View.GONE);

			// State "1": only the placeholder label is visible, in grey on the grey background,
			// with the click listener removed.
			if (flag.equals("1"))
			{
				defaultView.setVisibility(View.VISIBLE);
				priceView.setVisibility(View.GONE);
				costView.setVisibility(View.GONE);
				if (rc.getPrice() != null)
				{
					defaultView.setText(rc.getPrice());
				}
				defaultView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
				layout.setOnClickListener(null);
			}
			else if (flag.equals("2"))
			{
				// State "2": price and cost are visible with a state-list text color on the active
				// background, and the cell is tappable.
				defaultView.setVisibility(View.GONE);
				priceView.setVisibility(View.VISIBLE);
				costView.setVisibility(View.VISIBLE);
				if (rc.getPrice() != null)
				{
					priceView.setText(rc.getPrice());
				}
				if (rc.getCost() != null)
				{
                    costView.setText(rc.getCost());
				}
				if (rc.getFavorable() != null && !rc.getFavorable().equals(""))
				{
					favorableView.setText(rc.getFavorable());
                    favorableView.setVisibility(View.VISIBLE);
				}
				else
				{
					favorableView.setText("");
					favorableView.setVisibility(View.GONE);
				}
				priceView.setTextColor(getResources().getColorStateList(R.color.recharge_flow_tv));
                costView.setTextColor(getResources().getColorStateList(R.color.recharge_flow_tv));
				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_show));
				// The listener stores the position, not the bean; the bean is read from choices
				// when the tap happens.
				layout.setOnClickListener(new ChoiceItemClickListener(position, layout, priceView, costView));
			}
			else if (flag.equals("3"))
			{
				// State "3": the server's prices and costs stay visible but in grey, with no
				// listener and no badge.
				defaultView.setVisibility(View.GONE);
				priceView.setVisibility(View.VISIBLE);
				costView.setVisibility(View.VISIBLE);
				if (rc.getPrice() != null)
				{
					priceView.setText(rc.getPrice());
				}
				if (rc.getCost() != null)
				{
                    costView.setText(rc.getCost());
				}
				priceView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
                costView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
				layout.setOnClickListener(null);
			}
			return convertView;
		}

		/**
		 * Holds the five views of one cell so a recycled convertView skips the findViewById
		 * lookups.
		 */
		class ChoiceViewHolder
		{
			RelativeLayout layout = null;
			TextView priceView = null;
			TextView costView = null;
			TextView defaultView = null;
			TextView favorableView = null;

			public ChoiceViewHolder(RelativeLayout layout, TextView priceView, TextView costView, TextView defaultView, TextView favorable)
			{
				super();
				this.layout = layout;
				this.priceView = priceView;
				this.costView = costView;
				this.defaultView = defaultView;
				this.favorableView = favorable;
			}
		}

		/**
		 * Starts order creation for the tapped option; it is attached only to cells drawn in state
		 * "2".
		 */
		private class ChoiceItemClickListener implements OnClickListener
		{
			private int position;
			private RelativeLayout layout;
			private TextView priceView;
			private TextView costView;

			public ChoiceItemClickListener(int position, RelativeLayout layout, TextView priceView, TextView costView)
			{
				super();
				this.position = position;
				this.layout = layout;
				this.priceView = priceView;
				this.costView = costView;
			}

			public void onClick(View v)
			{
				// Reads the bean at tap time and the number from the field without spaces; both
				// go, with the IMEI, user id and platform, into insertOrderUrl.
				RechargeChoiceBean bean = choices.get(position);
				String phone = edit_phone.getText().toString().replaceAll(" ", "");
				try
				{
					UrlConfig urlConfig = new UrlConfig();
					String url = String.format(urlConfig.insertOrderUrl,
							URLEncoder.encode(AppUtil.getEncryptedImei(AtyRechargePhone.this)),
							URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
							URLEncoder.encode(ParamEncoder.encode("Android")),
							URLEncoder.encode(ParamEncoder.encode(phone)),
							URLEncoder.encode(ParamEncoder.encode(bean.getId())));
					if (getNetworkstate())
					{
						new OrderSubmitTask().execute(url);
					}
					else
					{
						new NetworkErrorDialog(AtyRechargePhone.this).show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}

		/** 充值生成订单数据 **/
		class OrderSubmitTask extends AsyncTask<String, Void, RechargeBean>
		{
			/**
			 * Watchdog for order creation; its finish only cancels, and handleOrderCancel closes
			 * the dialog.
			 */
			OrderCountdownTimer timer;
			ProgressDialog progressDialog;

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// Same ten-minute limit, 600,000 ms, with one-second ticks as the other tasks.
				timer = new OrderCountdownTimer(10 * 60 * 1000, 1000);
				timer.start();
				progressDialog = new ProgressDialog(AtyRechargePhone.this, 3);
				progressDialog.setMessage("正在加载，请稍候……");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			protected RechargeBean doInBackground(String... arg)
			{
				return requestOrder(arg);
			}

			@Override
			protected void onPostExecute(RechargeBean param)
			{
				showOrderResult(param);
			}

			@Override
			protected void onCancelled(RechargeBean param)
			{
				handleOrderCancel(param);
			}

			protected RechargeBean requestOrder(String... arg)
			{
				RechargeBean result = null;
				String url = arg[0];
				if (TextUtils.isEmpty(url))
					return result;
				ResultParser parser = new ResultParser();
				// Runs on the worker thread; a blank URL returns null, which shows the
				// server_error toast.
				result = parser.parseInsertRechargePhoneBill(url);
				return result;
			}

			protected void showOrderResult(final RechargeBean param)
			{
				super.onPostExecute(param);
				timer.cancel();
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				if (param != null)
				{
					// On "1" with a non-empty order id, the order (id, description, an empty
					// string and price) goes to PaymentHelper; "1" with an empty id shows nothing
					// at all.
					if (TextUtils.equals(param.getIsOk(), "1"))
					{
						// 跳转支付宝充值
						if (param.getOrderId() != null && !param.getOrderId().equals(""))
						{
							Order order = new Order(param.getOrderId(), param.getOrderDesc(), "", param.getOrderPrice());
							// context is the adapter's field, which is the activity passed in when
							// the adapter was created.
							PaymentHelper helper = new PaymentHelper(context, order, 2);
							helper.pay(new PaymentHelper.PaymentCallback()
							{
								@Override
								public void onResult(String orderId)
								{
									// The callback's own orderId argument is not used; the id from
									// the order reply is the one reported back.
									alipaySuccess(param.getOrderId());
								}
							});
						}
					}
					else if (TextUtils.equals(param.getIsOk(), "5"))
					{
						// The "5" and other codes are handled the same way as in the other tasks:
						// a logout dialog or a toast of the server's message.
						LogoutDialog dialog = new LogoutDialog(AtyRechargePhone.this, param.getMsg());
						dialog.setListener(new LogoutDialog.LogoutListener()
						{
							@Override
							public void onConfirm()
							{
								App.getInstance().finishAllActivities();
							}

							@Override
							public void onCancel()
							{

							}
						});
						dialog.show();
					}
					else if (TextUtils.equals(param.getIsOk(), "2"))
					{
						ToastUtils.showToast(AtyRechargePhone.this, param.getMsg(), Toast.LENGTH_SHORT);
					}
					else
					{
						ToastUtils.showToast(AtyRechargePhone.this, param.getMsg(), Toast.LENGTH_SHORT);
					}
				}
				else
				{
					ToastUtils.showToast(AtyRechargePhone.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}

			@Override
			protected void onCancelled()
			{
				super.onCancelled();
			}

			protected void handleOrderCancel(RechargeBean param)
			{
				timer.cancel();
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}

			/** 网络请求需要耗时操作,在指定时间里中止 **/
			class OrderCountdownTimer extends CountDownTimer
			{

				public OrderCountdownTimer(long millisInFuture, long countDownInterval)
				{
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onTick(long millisUntilFinished)
				{
					Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
				}

				@Override
				public void onFinish()
				{
					OrderSubmitTask.this.cancel(false);
				}
			}
		}
	}

	/**
	 * Formats edit_phone as 3-4-4 digit groups while typing; once 11 digits are present it hides
	 * the keyboard, clears focus and makes sure the lookup starts.
	 */
	class PhoneNumberWatcher implements TextWatcher
	{

		/**
		 * prevLength and spacesBefore are captured before each edit; needsFormat is decided during
		 * the edit; phoneComplete is set and cleared within afterTextChanged.
		 */
		private int prevLength = 0;
		private boolean needsFormat = true;
		private boolean phoneComplete = false;
		private int currentLength = 0;
		private int spacesBefore = 0;
		private int spacesAdded = 0;

		/**
		 * Method is called before the text has changed.
		 */
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			// Records the length and the number of spaces before the edit; the space count is
			// later used to shift the cursor past newly inserted spaces.
			prevLength = s.length();
			spacesBefore = 0;
			for (int i = 0; i < s.toString().length(); i++)
			{
				if (s.charAt(i) == ' ')
				{
					spacesBefore++;
				}
			}
		}

		/**
		 * Method is called while the text is actually changing.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Formatting is requested only when the length changed and exceeds 3. This is also
			// what ends the nested pass caused by setText below: that pass rebuilds the same text,
			// and the next setText leaves the length unchanged, so needsFormat stays false.
			if ((currentLength = s.length()) != prevLength && currentLength > 3)
			{
				needsFormat = true;
			}
			else
			{
				needsFormat = false;
			}
		}

		/**
		 * Method is called after the text has changed.
		 */
		public void afterTextChanged(Editable s)
		{
			if (needsFormat)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				int position = edit_phone.getSelectionEnd();
				// The cursor position is read before setText replaces the text; all spaces are
				// then stripped before regrouping.
				String text = s.toString().replaceAll(" ", "");
				// Over 11 digits only the last character is dropped, so typing a twelfth digit
				// leaves the first 11; exactly 11 also marks the number complete.
				if (text.length() > 11)
				{
					text = text.substring(0, text.length() - 1);
					phoneComplete = true;
				}
				else if (text.length() == 11)
				{
					phoneComplete = true;
				}
				StringBuffer sb = new StringBuffer(text);
				/*
				 * Insert spaces to group the number as 3-4-4 digits
				 */
				spacesAdded = 0;
				// count starts at 1, so i == 2 inserts at index 3 (after three digits) and i == 6
				// at index 8 (after seven digits plus the first space): "13812345678" becomes "138
				// 1234 5678" with spacesAdded 2.
				int i = 0;
				int count = 1;
				while (i < text.length())
				{
					if (i == 2 || i == 6)
					{
						sb.insert(i + count, " ");
						count++;
						spacesAdded++;
					}
					i++;
				}
				String newText = sb.toString();
				// A trailing space appears when the digits end at a group boundary; deleting from
				// "138 1" leaves "138 " (length 4), which is rebuilt as "138 " and trimmed to
				// "138".
				if (newText.endsWith(" "))
				{
					newText = newText.substring(0, newText.length() - 1);
				}
				edit_phone.setText(newText);
				// Example: typing the fourth digit into "138" gives "1381" with the cursor at 4;
				// one space is added and none existed before, so the cursor moves to 5, the end of
				// "138 1".
				if (spacesAdded > spacesBefore)
				{
					position = position + (spacesAdded - spacesBefore);
				}
				// A cursor past the end, or one short of it, snaps to the end; a negative value is
				// clamped to 0.
				if (position > newText.length() || (position + 1) == newText.length())
				{
					position = newText.length();
				}
				else if (position < 0)
				{
					position = 0;
				}
				edit_phone.setSelection(position);
				needsFormat = false;
				// phoneComplete is reset below, so the next edit starts fresh; the keyboard is
				// hidden before focus is dropped.
				if (phoneComplete)
				{
					imm.hideSoftInputFromWindow(edit_phone.getWindowToken(), 0);
					// Must be read before clearFocus; a focused field's clearFocus runs the focus
					// listener's blur branch, which sees 11 digits and calls initData.
					boolean hadFocus = edit_phone.hasFocus();
					edit_phone.clearFocus();
					phoneComplete = false;
					// With focus, the focus listener has already run the lookup.
					if (!hadFocus)
					{
						// The field had no focus, as when the number is set from code, so no blur
						// event will come and the lookup is started here.
						initData();
					}
				}
			}
		}
	}
}
