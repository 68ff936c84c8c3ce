/*
 * Runs a mobile-data top-up screen. An 11-digit number comes from an intent extra, from typing, or
 * from a picked contact, and FlowLoadTask queries the data tiers for it. The tiers fill a grid,
 * and tapping a tier lists its price packages below. Tapping a package's go view makes
 * PriceRechargeTask create an order and start PaymentHelper, and the payment callback makes
 * RechargeTask report the paid order. Both adapters read the activity's shared flowList,
 * priceList, flagForFlow and isClickForFlow when they bind rows. Packages can be ordered only
 * after a query has set flagForFlow to "2".
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.PriceBean;
import com.zentaria.iportal.bean.RechargeBean;
import com.zentaria.iportal.bean.RechargeFlowBean;
import com.zentaria.iportal.food.bean.Order;
import com.zentaria.iportal.pay.PaymentHelper;
import com.zentaria.iportal.pay.PaymentHelper.PaymentCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LogoutDialog.LogoutListener;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 流量充值页面
 */
public class AtyRechargeFlow extends AtyBase implements OnClickListener{
	
	/**
	 * Scrolled to the bottom after a tier is tapped, so the package list below the grid comes into
	 * view.
	 */
	private ScrollView scroll_flow;
	/**
	 * Shows priceList through flowAdapter; it is emptied whenever the phone field gains focus.
	 */
	private MyListView listview_phone;
	/**
	 * Takes focus when the user touches outside the phone field, which pulls focus off edit_phone
	 * and runs its focus listener.
	 */
	private RelativeLayout relative_flow;
	private Button btn_back,btn_people_list,btn_recharge_list;
	private EditText edit_phone;
	private TextView title, tv_region;
	private MyGridView gridview_phone;
	
	/**
	 * Request code for the contact picker started in onClick; onActivityResult handles only this
	 * code.
	 */
	public static final int SEND_SMS_TYPE= 0;
	
	/**
	 * Both adapters are created on first use and then only refreshed with notifyDataSetChanged,
	 * because each holds the activity's list object rather than a copy.
	 */
	private FlowGridAdapter gridFlowAdapter = null;
	private FlowPriceAdapter flowAdapter = null;
	/**
	 * The one list the grid adapter holds; every update refills it in place with clear and addAll
	 * so the adapter sees the new rows.
	 */
	private List<RechargeFlowBean> flowList = new ArrayList<RechargeFlowBean>();
	/**
	 * Six placeholder tiers that carry only a label, built once in initView and copied into
	 * flowList whenever no server tiers are usable.
	 */
	private List<RechargeFlowBean> flowListDefault = new ArrayList<RechargeFlowBean>();
	/**
	 * Packages of the tapped tier, shown in listview_phone; replaced in place like flowList.
	 */
	private List<PriceBean> priceList = new ArrayList<PriceBean>();
	
	/**
	 * Read by FlowGridAdapter.getView on every bind and by PriceClickListener; only "2" makes
	 * tiers tappable and packages orderable.
	 */
	private String flagForFlow = "1"; //1 = 默认值/无数据， 2 = 服务器返回值， 3 = 选项禁止点击
	private boolean serverDataOrNoForFlow = false; //默认流量标记，false = 服务器默认值/无服务器数据， true = 服务器有数据
	/**
	 * Set to false each time a non-empty server list arrives, so no tier is highlighted until the
	 * user taps one.
	 */
	private boolean isClickForFlow = false; //true = 有点击
	/**
	 * Filled from intent extras in onCreate and written into the views by initView.
	 */
	private String phoneNum = "";
	private String region = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before initView because initView fills the field and region label
		// from them and may start the first query.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_recharge_flow);
		app.addActivity(this);
		
		phoneNum = getIntent().getStringExtra("PHONE"); //获取跳转该页面时传递过来的Intent参数
		region = getIntent().getStringExtra("REGION");
		
		initView();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN, focus moves from the phone field to the layout and the keyboard is
		// hidden when the touch lands outside the field; the event is then dispatched as usual.
		boolean flag = true;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				//让布局获取焦点
				relative_flow.setFocusable(true);
				relative_flow.setFocusableInTouchMode(true);
				relative_flow.requestFocus();
				
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (im != null) {
				// v is a non-null EditText here, because isShouldHideInput returns true only in
				// that case.
				im.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			}
			
			flag = super.dispatchTouchEvent(ev);
		} else {
			// Other actions go to the window first, and the activity's own dispatch runs only when
			// the window does not consume the event.
			flag = getWindow().superDispatchTouchEvent(ev) ||
					super.dispatchTouchEvent(ev);
			//必不可少，否则所有的组件都不会有TouchEvent了
		}
		return flag;
	}
	
	/**
	 * 点击位置在输入框之外时返回true，用于隐藏键盘
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
        // The touch coordinates are compared with the field's bounds in window coordinates, with
        // strict comparisons, so a touch exactly on an edge counts as outside. For a field at left
        // 40, top 200, size 600 by 100, a touch at (100, 250) keeps the keyboard and one at (100,
        // 310) hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // No focused view, or a focused view that is not an EditText, never hides the keyboard.
        return false;
    }
	
	/**
	 * 设置控件与布局
	 */
	private void initView() {
		scroll_flow = (ScrollView) findViewById(R.id.scroll_flow);
		listview_phone = (MyListView) findViewById(R.id.listview_phone);
		relative_flow = (RelativeLayout) findViewById(R.id.relative_flow);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_people_list = (Button) findViewById(R.id.btn_people_list);
		btn_recharge_list = (Button) findViewById(R.id.btn_recharge_list);
		edit_phone = (EditText)findViewById(R.id.edit_phone);
		// The title view id comes from the skin library's R class, not the app's own R.
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_region = (TextView) findViewById(R.id.tv_region);
		gridview_phone = (MyGridView) findViewById(R.id.gridview_phone);
		
		title.setText("充值中心");
		btn_back.setOnClickListener(this);
		btn_people_list.setOnClickListener(this);
		btn_recharge_list.setOnClickListener(this);
		
		// The watcher reformats digits into groups of 3, 4 and 4 and, once 11 digits are in, drops
		// focus so a query follows.
		edit_phone.addTextChangedListener(new PhoneTextWatcher());
		edit_phone.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While the number is being edited, tiers loaded for the old number are greyed out
				// through errorResultForFlow, and its packages are cleared, so nothing for the
				// previous number can be ordered.
				if (hasFocus) {
					tv_region.setText("");
					if (flagForFlow.equals("2")) {
						errorResultForFlow();
					}
					//清空流量价格列表
					priceList.clear();
					if (flowAdapter == null) {
						flowAdapter = new FlowPriceAdapter(AtyRechargeFlow.this, priceList);
						listview_phone.setAdapter(flowAdapter);
					} else {
						flowAdapter.notifyDataSetChanged();
					}
				} else {
					// On losing focus, spaces are stripped and the length is checked: empty clears
					// the label, fewer than 11 shows a red hint, and exactly 11 starts the query.
					// Longer input takes no branch.
					String str = edit_phone.getText().toString().replaceAll(" ", "");
					if (str.length() == 0) {
						tv_region.setText("");
					} else if (str.length() < 11) {
						tv_region.setText("请输入正确的手机号码");
						tv_region.setTextColor(getResources().getColor(R.color.red));
					} else if (str.length() == 11) {
						edit_phone.clearFocus();
						initDataForFlow();
					}
				}
			}
		});
		
		// The placeholders must exist before the first fill below and before any later
		// errorResultForFlow call.
		flowListDefault = initDefaultForFlow();
		
		tv_region.setText(region);
		edit_phone.setText(phoneNum);
		// A full 11-digit number from the caller queries at once; anything shorter shows the six
		// placeholders in state "1".
		if (phoneNum.length() == 11) {
			initDataForFlow();
		} else {
			serverDataOrNoForFlow = false; //默认流量标记，false = 服务器默认值/无服务器数据， true = 服务器有数据
			flagForFlow = "1";
			flowList.clear();
			flowList.addAll(flowListDefault);
			if (gridFlowAdapter == null) {
				gridFlowAdapter = new FlowGridAdapter(this, flowList);
				gridview_phone.setAdapter(gridFlowAdapter);
			} else {
				gridFlowAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Formats the phone field as the user types. afterTextChanged calls setText, which re-enters
	 * the watcher, and the recursion ends on the pass where the length does not change, because
	 * onTextChanged then turns formatting off.
	 */
	class PhoneTextWatcher implements TextWatcher {
		
		/**
		 * lastLength and existingSpaces are captured before each edit and compared with the new
		 * text afterwards to decide whether to format and how far to move the cursor.
		 */
		private int lastLength = 0;                   	//改变之前的长度
		private boolean shouldFormat = true;             //是否应该格式化
		private boolean completed = false;				 //是否输入完成
		private int currentLength = 0;                   //改变之后的长度
		private int existingSpaces;                      //原来的空格数量
		private int insertedSpaces;                      //插入的空格数量
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Counts the spaces already present, so that only newly inserted spaces shift the
			// cursor later.
			this.lastLength = s.length();
			this.existingSpaces = 0;
			
			for (int i = 0; i < s.toString().length(); i++) {
				if (s.charAt(i) == ' ') {
					existingSpaces++;
				}
			}
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			this.currentLength = s.length();

            // Formats only when the length changed and the text is longer than three characters;
            // typing the fourth digit of "1381" turns it into "138 1".
            if ((this.currentLength != this.lastLength) && (this.currentLength > 3)) {
                this.shouldFormat = true;
            } else {
                this.shouldFormat = false;
            }
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (this.shouldFormat) {
				int selectionIndex = edit_phone.getSelectionEnd();
				// Digits are counted without the spaces. With more than 11, the last digit is
				// dropped, so typing a twelfth digit leaves the first eleven.
				String phoneNumber = s.toString().replaceAll(" ", "");
				if (phoneNumber.length() > 11) {
					phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);
					this.completed = true;
				} else if (phoneNumber.length() == 11) {
					this.completed = true;
				}
				StringBuffer phone = new StringBuffer(phoneNumber); 
				this.insertedSpaces = 0;
				// myPosition counts the spaces already inserted and shifts each insert index. For
				// "13812345678" a space goes in at 3, giving "138 12345678", then at 8, giving
				// "138 1234 5678".
				int myPosition = 1;
				for (int i = 0; i < phoneNumber.length(); i++) {
					if ((i == 2) || (i == 6)) {
						phone.insert(i + myPosition, " ");
						myPosition++;
						this.insertedSpaces++;
					}
				}
				String newStr = phone.toString();
				// A group that has just filled, such as seven digits giving "138 1234 ", would
				// leave a trailing space, so it is cut off.
				if (newStr.endsWith(" ")) {
					newStr = newStr.substring(0, newStr.length() -1);
				}
				edit_phone.setText(newStr);
				// The cursor moves right by the number of new spaces. Typing the fourth digit
				// after "138" has its end at 4, one space is inserted and none existed, so the
				// cursor lands at 5, the end of "138 1".
				if (this.insertedSpaces > this.existingSpaces) {
					selectionIndex = selectionIndex + (this.insertedSpaces - this.existingSpaces);
                }
				
                // A cursor past the end, or one place before it, is moved to the end; a negative
                // one is moved to 0.
                if ((selectionIndex > newStr.length()) || (selectionIndex + 1 == newStr.length())) {
                    selectionIndex = newStr.length();
                } else if (selectionIndex < 0) {
                    selectionIndex = 0;
                }
                
                edit_phone.setSelection(selectionIndex);
                this.shouldFormat = false;
                
                if (this.completed) {
                	//隐藏输入法并释放焦点
    				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    				manager.hideSoftInputFromWindow(edit_phone.getWindowToken(), 0);
    				// If the field had focus, clearing it fires the focus listener, which starts
    				// the query for the 11 digits; otherwise the query is started directly here,
    				// so each completion queries once.
    				boolean hadFocus = edit_phone.hasFocus();
    				edit_phone.clearFocus();
    				this.completed = false;
                	//发送网络请求，更新流量数据
                	if (!hadFocus) {
                		initDataForFlow();
                	}
                }
			}
		}
	}
	
	/**
	 * 查询流量数据
	 */
	private void initDataForFlow() {
		// Reads the number without spaces. Each parameter (encrypted IMEI, user id, device type,
		// number) is encoded by ParamEncoder, then URL-encoded, then placed into the flowQueryUrl
		// format in that order.
		String str = edit_phone.getText().toString().replaceAll(" ", "");
		try {
			UrlConfig config = new UrlConfig();
			String baseUrl = config.flowQueryUrl;
			String imei = URLEncoder.encode(AppUtil.getEncryptedImei(this));
			String user_id = URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId()));
			String equip_id = URLEncoder.encode(ParamEncoder.encode("Android"));
			String mobile = URLEncoder.encode(ParamEncoder.encode(str));
			String url = String.format(baseUrl, imei, user_id, equip_id, mobile);
			
			// With no network a dialog is shown and no task starts. Exceptions while building the
			// URL are only printed, so the user sees nothing.
			boolean bTrue = getNetworkstate();
			if(bTrue){				
				new FlowLoadTask().execute(url);
			}else{
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 支付成功后提交订单结果
	 */
	private void alipaySuccessForFlow(String tradeOrderId) {
		// Called from the payment callback. It reads the number from the field at call time and
		// adds the paid order id as the fifth format argument of flowRechargeUrl.
		String str = edit_phone.getText().toString().replaceAll(" ", "");
		try {
			UrlConfig config = new UrlConfig();
			String baseUrl = config.flowRechargeUrl;
			String imei = URLEncoder.encode(AppUtil.getEncryptedImei(this));
			String user_id = URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId()));
			String equip_id = URLEncoder.encode(ParamEncoder.encode("Android"));
			String mobile = URLEncoder.encode(ParamEncoder.encode(str));
			String orderId = URLEncoder.encode(ParamEncoder.encode(tradeOrderId));
			String url = String.format(baseUrl, imei, user_id, equip_id, mobile, orderId);
			
			boolean bTrue = getNetworkstate();
			if(bTrue){				
				new RechargeTask().execute(url);
			}else{
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求失败时，恢复流量档位列表的状态
	 */
	private void errorResultForFlow() {
		// Used after a failed or timed-out query, on a non-success status, and when the field
		// gains focus. Tiers that came from the server stay visible but locked as "3"; otherwise
		// the grid shows the defaults as "1".
		if (serverDataOrNoForFlow) { //服务器有数据
			flagForFlow = "3"; //3 = 选项禁止点击
		} else {
			flagForFlow = "1"; //默认值/无数据
		}
		// An empty list is always replaced by the placeholders, whatever the flag was before.
		if (flowList.size() == 0) {
			flagForFlow = "1"; //默认值/无数据
			flowList.clear();
			flowList.addAll(flowListDefault);
		}
		if (gridFlowAdapter == null) {
			gridFlowAdapter = new FlowGridAdapter(AtyRechargeFlow.this, flowList);
			gridview_phone.setAdapter(gridFlowAdapter);
		} else {
			gridFlowAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 默认List集合
	 */
	private List<RechargeFlowBean> initDefaultForFlow() {
		// Builds the six placeholder labels from 30M to 1000M. Only the label is set, which is all
		// that state "1" rendering reads.
		List<RechargeFlowBean> tempList = new ArrayList<RechargeFlowBean>();
		for (int i = 0; i < 6; i ++) {
			RechargeFlowBean info = new RechargeFlowBean();
			if (i == 0) {
				info.setPrice("30M");
			} else if (i == 1) {
				info.setPrice("50M");
			} else if (i == 2) {
				info.setPrice("100M");
			} else if (i == 3) {
				info.setPrice("200M");
			} else if (i == 4) {
				info.setPrice("300M");
			} else {
				info.setPrice("1000M");
			}
			
			tempList.add(info);
		}
		return tempList;
	}
	
	@Override
	public void onBackPressed() {
		// The activity is unregistered from the app's list after the default back handling.
		super.onBackPressed();
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		// The base class click handling runs before the id switch.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;

			case R.id.btn_people_list:
				// Opens the contacts picker; the picked contact comes back to onActivityResult
				// under SEND_SMS_TYPE.
				Intent i = new Intent();
				i.setAction(Intent.ACTION_PICK);
				i.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(i, SEND_SMS_TYPE);
				break;
				
			case R.id.btn_recharge_list:
				startActivity(new Intent(AtyRechargeFlow.this, AtyRechargeRecord.class));
				break;

			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only RESULT_OK with SEND_SMS_TYPE is handled here; every other combination falls through
		// to the final super call.
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					case SEND_SMS_TYPE:
						if (data != null) {
							Uri uri = data.getData();
							if (uri != null) {
								Cursor c = null;
								c = getContentResolver().query(uri, null, null, null, null);
								String phone = null;
								if (c.moveToFirst()) {
									c.getString(c.getColumnIndex(Phone.DISPLAY_NAME));
									// HAS_PHONE_NUMBER equal to "1" means the contact has phone
									// rows, which are then read by contact id.
									String hasPhone = c.getString(c.getColumnIndex(Phone.HAS_PHONE_NUMBER));
									String contactId = c.getString(c.getColumnIndex(Contacts._ID));  
									boolean isHas = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");
									if (isHas) {
										Cursor pCur = 
												getContentResolver().query(
														Phone.CONTENT_URI, 
														null, 
														Phone.CONTACT_ID + "=" + contactId, 
														null, 
														null);
										// Each row overwrites phone, so the last number returned
										// for the contact is the one used.
										while (pCur.moveToNext()) {
											phone = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));
											setTitle(phone);
										}
										pCur.close();
									}
								}
								c.close();
								if ((phone != null) && (phone.length() > 0)) {
									String tempNumStr = "";
									// Non-digits are stripped and, when more than 11 digits
									// remain, only the last 11 are kept; "+86 138-1234-5678"
									// becomes "8613812345678" and then "13812345678".
									for (int i = 0; i < phone.length(); i++) {
										if (Character.isDigit(phone.charAt(i))) {
											tempNumStr += phone.charAt(i);
										}
									}
									// Emptying first makes the length change, so the watcher
									// always runs on the picked number.
									edit_phone.setText("");
									if (tempNumStr.length() < 11) {
										// Setting the text runs the watcher, which formats the
										// number and, at 11 digits, starts the query.
										edit_phone.setText(tempNumStr);
									} else if (tempNumStr.length() > 11) {
										//最后的11位手机号
										edit_phone.setText(tempNumStr.substring(tempNumStr.length() - 11));
									} else {
										edit_phone.setText(tempNumStr);
									}
								}
								super.onActivityResult(requestCode, resultCode, data);
							}
						}
						// For this request code the method returns here, so the super call at the
						// end is not reached.
						return;
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Queries the tiers off the UI thread while a non-cancellable progress dialog is shown. A
	 * timeout timer guards the request and is cancelled when a result arrives.
	 */
	class FlowLoadTask extends AsyncTask<String, Void, RechargeBean> {
		FlowTimeoutTimer timer;
		ProgressDialog progressDialog;

		class FlowTimeoutTimer extends CountDownTimer {
			public FlowTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// On timeout the grid is restored and the task is cancelled, so AsyncTask delivers
				// its eventual result to onCancelled, which only closes the dialog, instead of
				// onPostExecute.
				errorResultForFlow();
				FlowLoadTask.this.cancel(false);
			}
		}
		
		@Override
		protected RechargeBean doInBackground(String... params) {
			return requestFlowData(params);
		}

		@Override
		protected void onPostExecute(RechargeBean result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 × 60000 = 600000 ms, or ten minutes, ticking every 1000 ms; each tick logs the
			// seconds left.
			timer = new FlowTimeoutTimer(10 * 60000l, 1000l);
			timer.start();
			progressDialog = new ProgressDialog(AtyRechargeFlow.this,3);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onCancelled(RechargeBean result) {
			handleCancel(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected RechargeBean requestFlowData(String... params) {
			String url = params[0];
			RechargeBean result = null;
			if (TextUtils.isEmpty(url))
				return result;
			// ResultParser fetches the URL and parses the response on this background thread; null
			// means the fetch or the parse gave nothing.
			result = new ResultParser().parseRechargePhoneData(url);
			return result;
		}

		protected void handleResult(RechargeBean result) {
			super.onPostExecute(result);
			// The timer is stopped first so its onFinish cannot reset the grid after a result has
			// been handled.
			timer.cancel();
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			
			if (result != null) {
				// On success the region label shows the number's description. A non-empty tier
				// list puts the grid in state "2" with no highlight; an empty one falls back to
				// the placeholders.
				if (TextUtils.equals(result.getIsOk(), "1")) {//成功
					tv_region.setText("默认号码(" + result.getPhoneDesc() + ")");
					tv_region.setTextColor(getResources().getColor(R.color.bar_light_gray));
					if ((result.getFlowList() != null) && (result.getFlowList().size() != 0)) {
						isClickForFlow = false;
						serverDataOrNoForFlow = true; //默认流量标记，false = 服务器默认值/无服务器数据， true = 服务器有数据
						flagForFlow = "2";
						flowList.clear();
						flowList.addAll(result.getFlowList());
						if (gridFlowAdapter == null) {
							gridFlowAdapter = new FlowGridAdapter(AtyRechargeFlow.this, flowList);
							gridview_phone.setAdapter(gridFlowAdapter);
						} else {
							gridFlowAdapter.notifyDataSetChanged();
						}
					} else {
						serverDataOrNoForFlow = false; //默认流量标记，false = 服务器默认值/无服务器数据， true = 服务器有数据
						flagForFlow = "1";
						flowList.clear();
						flowList.addAll(flowListDefault);
						if (gridFlowAdapter == null) {
							gridFlowAdapter = new FlowGridAdapter(AtyRechargeFlow.this, flowList);
							gridview_phone.setAdapter(gridFlowAdapter);
						} else {
							gridFlowAdapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					//登录用户信息过期
					errorResultForFlow();
					// Confirming the dialog closes every activity registered with the app;
					// cancelling leaves the page as it is.
					LogoutDialog logoutDialog = new LogoutDialog(AtyRechargeFlow.this, result.getMsg());
					logoutDialog.setListener(new LogoutListener() {
						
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
					errorResultForFlow();
					ToastUtils.show(AtyRechargeFlow.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					errorResultForFlow();
					ToastUtils.show(AtyRechargeFlow.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// A null result gets the generic server-error toast after the grid is restored.
				errorResultForFlow();
				ToastUtils.show(AtyRechargeFlow.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void handleCancel(RechargeBean result) {
			timer.cancel();
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
	
	/**
	 * Reports a paid order to the server. It has no timeout timer and shows the server's message
	 * whatever the status.
	 */
	class RechargeTask extends AsyncTask<String, Void, RechargeBean> {
		ProgressDialog progressDialog;

		@Override
		protected RechargeBean doInBackground(String... params) {
			return requestRecharge(params);
		}

		@Override
		protected void onPostExecute(RechargeBean result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AtyRechargeFlow.this,3);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onCancelled(RechargeBean result) {
			handleCancel(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected RechargeBean requestRecharge(String... params) {
			String url = params[0];
			RechargeBean result = null;
			if (TextUtils.isEmpty(url))
				return result;
			// Parses the order-update response on the background thread.
			result = new ResultParser().parseUpdateRechargeDataOrder(url);
			return result;
		}

		protected void handleResult(RechargeBean result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			
			if (result != null) {
				// The message is shown without checking the status code.
				ToastUtils.show(AtyRechargeFlow.this, result.getMsg(), Toast.LENGTH_SHORT);
			} else {
				ToastUtils.show(AtyRechargeFlow.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void handleCancel(RechargeBean result) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
	
	/**
	 * GridView整数档位适配器
	 */
	protected class FlowGridAdapter extends BaseAdapter {
		/**
		 * Holds the activity's flowList itself, not a copy.
		 */
		private List<RechargeFlowBean> items;
		private LayoutInflater inflater;
		private Context context;
		/**
		 * The tapped tier; it starts at 0 and is used only while isClickForFlow is true.
		 */
		private int selectedPosition = 0;
		
		public FlowGridAdapter(Context context, List<RechargeFlowBean> list) {
			this.context = context;
			this.items = list;
			inflater = LayoutInflater.from(context);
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
		
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are inflated once and then reused through the holder stored in the tag, so
			// each bind must reset every view it may have changed before.
			RelativeLayout layout;
			TextView priceView, costView, defaultView, favorableView;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_recharge_flow_item, null);
				layout = (RelativeLayout) convertView.findViewById(R.id.lly1);
				priceView = (TextView) convertView.findViewById(R.id.tv_price);
				costView = (TextView) convertView.findViewById(R.id.tv_cost);
				defaultView = (TextView) convertView.findViewById(R.id.tv_default);
				favorableView = (TextView) convertView.findViewById(R.id.tv_favorable);
				GridViewHolder holder = new GridViewHolder(layout, priceView, costView, defaultView, favorableView);
				convertView.setTag(holder);
			} else {
				GridViewHolder holder = (GridViewHolder) convertView.getTag();
				layout = holder.layout;
				priceView = holder.priceView;
				costView = holder.costView;
				defaultView = holder.defaultView;
				favorableView = holder.favorableView;
			}
			
			RechargeFlowBean info = items.get(position);
			
			//角标位置偏移
			favorableView.setTranslationX(15);
			favorableView.setTranslationY(-15);
			
			// Hidden first so a recycled cell does not keep a badge from another tier.
			favorableView.setVisibility(View.GONE);
			// State "1" shows only the grey tier label and removes any click listener left from an
			// earlier bind.
			if (flagForFlow.equals("1")) { //默认值
				defaultView.setVisibility(View.VISIBLE);
				priceView.setVisibility(View.GONE);
				costView.setVisibility(View.GONE);
				if (info.getPrice() != null) {
					defaultView.setText(info.getPrice()); //流量档次
				}
				defaultView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
				layout.setOnClickListener(null);
				
			} else if (flagForFlow.equals("2")) { //服务器返回值
				defaultView.setVisibility(View.GONE);
				priceView.setVisibility(View.VISIBLE);
				costView.setVisibility(View.VISIBLE);
				if (info.getPrice() != null) {
					priceView.setText(info.getPrice()); //流量档次
				}
				// States "2" and "3" read the first package of each tier for the cost and badge,
				// so each server tier is expected to carry at least one package.
				if (info.getPriceList().get(0).getCost() != null) {
					costView.setText(info.getPriceList().get(0).getCost()); //流量档位对应的第一个价格档次
				}
				if ((info.getPriceList().get(0).getFavorable() != null) && (!info.getPriceList().get(0).getFavorable().equals(""))) {
					favorableView.setText(info.getPriceList().get(0).getFavorable()); //优惠信息
					favorableView.setVisibility(View.VISIBLE);
				} else {
					favorableView.setText("");
					favorableView.setVisibility(View.GONE);
				}
				
				// Only the tapped cell is drawn white on the pressed background; all others use
				// the normal blue style.
				if (isClickForFlow) { //点击事件
					if (position == selectedPosition) { //选中点击的档位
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
				// A new listener is attached on every bind so it captures this cell's current
				// position.
				layout.setOnClickListener(new GridClickListener(position, layout, priceView, costView));
			} else if (flagForFlow.equals("3")) { //选项禁止点击
				// State "3" shows the same text as "2", greyed out, with no badge and no click
				// listener.
				defaultView.setVisibility(View.GONE);
				priceView.setVisibility(View.VISIBLE);
				costView.setVisibility(View.VISIBLE);
				if (info.getPrice() != null) {
					priceView.setText(info.getPrice()); //流量档次
				}
				if (info.getPriceList().get(0).getCost() != null) {
					costView.setText(info.getPriceList().get(0).getCost()); //流量档位对应的第一个价格档次
				}
				priceView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
				costView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
				layout.setOnClickListener(null);
			}
			
			return convertView;
		}
		
		/**
	     * GridView的控件初始化类，避免每次都要findviewbyid()
	     */
		class GridViewHolder {
			RelativeLayout layout = null;
			TextView priceView = null;	//档次价格名称
			TextView costView = null;	//档次价格
			TextView defaultView = null;//默认名称
			TextView favorableView = null;//优惠名称
			
			public GridViewHolder(RelativeLayout layout, TextView priceView, TextView costView, TextView defaultView, TextView favorableView) {
				this.layout = layout;
				this.priceView = priceView;
				this.costView = costView;
				this.defaultView = defaultView;
				this.favorableView = favorableView;
			}
		}
		
		/**
		 * GridView点击事件
		 */
		private class GridClickListener implements OnClickListener {
			private RelativeLayout layout;
			private TextView priceView, costView;
			private int position;
			
			public GridClickListener(int position, RelativeLayout layout, TextView priceView, TextView costView) {
				this.position = position;
				this.layout = layout;
				this.priceView = priceView;
				this.costView = costView;
			}
			
			@Override
			public void onClick(View v) {
				// The position is stored and the grid is redrawn so the highlight moves to this
				// cell. The tier's packages then replace priceList; a tier without packages leaves
				// the previous list in place.
				isClickForFlow = true;
				selectedPosition = position;
				FlowGridAdapter.this.notifyDataSetChanged();
				RechargeFlowBean info = items.get(position);
				if ((info.getPriceList() != null) && (info.getPriceList().size() != 0)) {
					priceList.clear();
					priceList.addAll(info.getPriceList());
					if (flowAdapter == null) {
						flowAdapter = new FlowPriceAdapter(AtyRechargeFlow.this, priceList);
						listview_phone.setAdapter(flowAdapter);
					} else {
						flowAdapter.notifyDataSetChanged();
					}
				}
				
				scroll_flow.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}
	}
	
	/**
	 * 价格档次适配器
	 */
	protected class FlowPriceAdapter extends BaseAdapter {
		/**
		 * Holds the activity's priceList itself, so tier taps and focus changes refresh this list
		 * in place.
		 */
		private List<PriceBean> prices;
		private LayoutInflater inflater;
		private Context context;
		private String selectedCost;
		
		public FlowPriceAdapter(Context context, List<PriceBean> list) {
			this.context = context;
			this.prices = list;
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
			TextView costView, nameView, descView, goView;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_recharge_flow_listview, null);
				costView = (TextView) convertView.findViewById(R.id.tv_cost);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				descView = (TextView) convertView.findViewById(R.id.tv_desc);
				goView = (TextView) convertView.findViewById(R.id.tv_go);
				PriceViewHolder holder = new PriceViewHolder(costView, nameView, descView, goView);
				convertView.setTag(holder);
			} else {
				PriceViewHolder holder = (PriceViewHolder) convertView.getTag();
				costView = holder.costView;
				nameView = holder.nameView;
				descView = holder.descView;
				goView = holder.goView;
			}
			
			// Each row shows the package's cost, name and description; a new listener is attached
			// per bind to capture the position.
			PriceBean info = prices.get(position);
			costView.setText(info.getCost());	//价格
			nameView.setText(info.getRegion());	//档次价格名称
			descView.setText(info.getRuleDesc());//描述
			goView.setOnClickListener(new PriceClickListener(position, goView));//充值事件
			
			return convertView;
		}
		
		/**
	     * ListView的控件初始化类，避免每次都要findviewbyid()
	     */
		class PriceViewHolder {
			TextView costView = null;	//价格
			TextView nameView = null;	//档次价格名称
			TextView descView = null;	//描述
			TextView goView = null;		//充值事件
			
			public PriceViewHolder(TextView costView, TextView nameView, TextView descView, TextView goView) {
				this.costView = costView;
				this.nameView = nameView;
				this.descView = descView;
				this.goView = goView;
			}
		}
		
		/**
		 * 价格档次点击事件
		 */
		private class PriceClickListener implements OnClickListener {
			private TextView priceView;
			private int position;
			
			public PriceClickListener(int position, TextView priceView) {
				this.priceView = priceView;
				this.position = position;
			}
			
			@Override
			public void onClick(View v) {
				// Packages follow the flow grid, so nothing is ordered while it is locked.
				if (!flagForFlow.equals("2")) {
					return;
				}
				PriceBean info = prices.get(position);
				// The currency suffix is removed from the displayed cost.
				selectedCost = info.getCost().replaceAll("元", "");
				
				// Builds the order URL from the same encoded parameters as the tier query plus the
				// package id, in that order, into priceRechargeUrl.
				String str = edit_phone.getText().toString().replaceAll(" ", "");
				try {
					UrlConfig config = new UrlConfig();
					String baseUrl = config.priceRechargeUrl;
					String imei = URLEncoder.encode(AppUtil.getEncryptedImei(AtyRechargeFlow.this));
					String user_id = URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId()));
					String equip_id = URLEncoder.encode(ParamEncoder.encode("Android"));
					String mobile = URLEncoder.encode(ParamEncoder.encode(str));
					String priceId = URLEncoder.encode(ParamEncoder.encode(info.getId()));
					String url = String.format(baseUrl, imei, user_id, equip_id, mobile, priceId);
					
					boolean bTrue = getNetworkstate();
					if(bTrue){				
						new PriceRechargeTask().execute(url);
					}else{
						new NetworkErrorDialog(AtyRechargeFlow.this).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Creates an order for the chosen package off the UI thread, with the same ten-minute
		 * timer and dialog as FlowLoadTask. On timeout it only cancels the task and leaves the
		 * grid as it is.
		 */
		class PriceRechargeTask extends AsyncTask<String, Void, RechargeBean> {
			PriceTimeoutTimer timer;
			ProgressDialog progressDialog;

			class PriceTimeoutTimer extends CountDownTimer {
				public PriceTimeoutTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					Logger2.log(getClass(),"left time : " + millisUntilFinished / 1000);
				}

				@Override
				public void onFinish() {
					PriceRechargeTask.this.cancel(false);
				}
			}
			
			@Override
			protected RechargeBean doInBackground(String... params) {
				return requestPriceRecharge(params);
			}

			@Override
			protected void onPostExecute(RechargeBean result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				timer = new PriceTimeoutTimer(10 * 60000l, 1000l);
				timer.start();
				progressDialog = new ProgressDialog(AtyRechargeFlow.this,3);
				progressDialog.setMessage("正在加载，请稍候……");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			protected void onCancelled(RechargeBean result) {
				handleCancel(result);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			protected RechargeBean requestPriceRecharge(String... params) {
				String url = params[0];
				RechargeBean result = null;
				if (TextUtils.isEmpty(url))
					return result;
				result = new ResultParser().parseInsertRechargePhoneData(url);
				return result;
			}

			protected void handleResult(final RechargeBean result) {
				super.onPostExecute(result);
				// Stops the timer before handling so a late onFinish cannot cancel a task that has
				// already finished.
				timer.cancel();
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				
				if (result != null) {
					if (TextUtils.equals(result.getIsOk(), "1")) {
						// A success without an order id does nothing visible. With one, an Order
						// is built from the id, description, an empty third field and the price,
						// and handed to PaymentHelper with the adapter's context.
						if ((result.getOrderId() != null) && (!result.getOrderId().equals(""))) {
							final Order order = new Order(result.getOrderId(),	//订单ID
													result.getOrderDesc(), 		//订单描述
													"",
													result.getOrderPrice());	//订单价格
							
							PaymentHelper helper = new PaymentHelper(context, order, 2);
				            helper.pay(new PaymentCallback() {
				            	
								@Override
								public void onResult(String subject) {
									// The payment callback passes the order id from this result to
									// alipaySuccessForFlow, which reports it through RechargeTask.
									alipaySuccessForFlow(result.getOrderId());
								}

							});
						}
					} else if (TextUtils.equals(result.getIsOk(), "5")) {
						//信息过期
						LogoutDialog logoutDialog = new LogoutDialog(AtyRechargeFlow.this, result.getMsg());
						logoutDialog.setListener(new LogoutListener() {
							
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
						// Status "2" and any other status both show the server's message.
						ToastUtils.show(AtyRechargeFlow.this, result.getMsg(), Toast.LENGTH_SHORT);
					} else {
						ToastUtils.show(AtyRechargeFlow.this, result.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtils.show(AtyRechargeFlow.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}

			protected void handleCancel(RechargeBean result) {
				// Runs when the timeout cancels the task; it only closes the dialog, and the late
				// result is dropped.
				timer.cancel();
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}
		}
	}

}
