/*
 * Shows one month of a user's consumption records and moves between months. initData builds a
 * request URL from the encrypted user ID and a yyyyMM date. It parses the reply on a plain thread
 * and reports the outcome to handler as one of four message codes; handler then fills the list,
 * the total and the empty-state text. The month buttons are blocked through their clickable flag
 * and tag until handler resets them, so only one month load runs at a time from them. onCreate
 * also starts two AsyncTasks: one puts a tip text under the list, and one loads a title-bar widget
 * whose settings toClass later reads on click.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.ConsumerAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.Consumer;
import com.zentaria.iportal.bean.ConsumerList;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.ConfirmDialog2;
import com.zentaria.iportal.view.DatePickerDialogByYearMonth;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

/**
 *
 * 消费记录
 *
 */
public class AtyConsumer extends AtyBase implements View.OnClickListener {

	/**
	 * Message codes sent from the thread in initData to handler: 1 carries a list whose status is
	 * "1" or "2", 2 carries a list with any other status except "5", 3 means the parser returned
	 * null, and 4 means getNetworkstate reported no network.
	 */
	private static final int CONSUMER_SUCCESS = 1;

	private static final int CONSUMER_ERROR = 2;

	private static final int SERVER_ERROR = 3;

	private static final int INT_ERROR = 4;

	/** 标题 */
	private TextView title;

	/** 消费记录累计 */
	private TextView consumer_record;

	/** 日期 */
	private TextView consumer_now_time;

	/** list */
	private ListView consumer_listview;

	/** 标题上的控件 */
	private Button btn_back;

	/** 上一月按钮 */
	private Button consumer_btn_left;

	/** 下一月按钮 */
	private Button consumer_btn_right;

	/** 显示无条目文字 */
	private TextView consumer_show_julu;

	/** 加载数据的日期 */
	private Calendar newCalendar;

	/** 当前时间 */
	private Calendar nowCalendar;

	/** 返回list的解析器 */
	private ResultParser jsonAccount;

	/** 加载进度条 */
	private ProgressBar consumer_listview_progressbar;

	/** ConsumerList对象 */
	private ConsumerList consumerList;

	/** 传送数据的标识ID */
	private GridViewItemInfo itemInfo;

	/** 右上角问号跳转的网页信息 */
	private GridViewItemInfo gridViewItemInfo = null;

	/** 请求地址 */
	private String url;

	/** 右上角的问号图片 */
	private ImageView icon_question;

	/**
	 * Copy of the KEY_URL intent extra, or null when absent. onCreate moves it into keyUrl only if
	 * keyUrl is still null, and keyUrl then decides which URL form initData uses.
	 */
	private KeyUrl mkeyUrl;

	/**
	 * Display options for the suspend icon. They are built in onCreate before initDataMore starts
	 * SuspendBeanTask, so they exist by the time that task's onPostExecute passes them to
	 * ImageLoader.
	 */
	private DisplayImageOptions options;

	/**
	 * Created with the no-argument Handler constructor while the activity is built, so
	 * handleMessage runs on the UI thread. The loading thread in initData can therefore hand
	 * results here and let this code touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Re-enables both month buttons for every message code, including errors, so a failed
			// load never leaves navigation stuck. The tags are reset to 1 after the switch for the
			// same reason.
			consumer_btn_left.setClickable(true);
			consumer_btn_right.setClickable(true);
			switch (msg.what) {
			case CONSUMER_SUCCESS: {
				ConsumerList consumerList = (ConsumerList) msg.obj;

				List<Consumer> lists = consumerList.getConsumerList();

				String string = consumerList.getConsume_Tamount();

				// The question icon is shown after any success, even when the remark is empty.
				// gridViewItemInfo is only replaced when a remark exists, so a URL from an earlier
				// month stays linked if a later month has no remark.
				icon_question.setVisibility(View.VISIBLE);

				if (consumerList.getRemark() != null
						&& !consumerList.getRemark().equals("")) {
					gridViewItemInfo = new GridViewItemInfo();
					gridViewItemInfo.setFlag(1);
					gridViewItemInfo.setMenuName("爱口袋");
					gridViewItemInfo.setWebURL(consumerList.getRemark());
				}

				// A non-empty total gets the currency suffix: for example "128.50" becomes "128.50
				// 元". An empty total clears the field instead of showing a bare suffix.
				if (!string.equals("")) {
					consumer_record.setText(string + " 元");

				} else {
					consumer_record.setText("");
				}
				// An empty list hides the ListView and shows the server's message in
				// consumer_show_julu instead of an empty adapter.
				if (lists.size() != 0) {
					consumer_listview.setVisibility(View.VISIBLE);
					consumer_show_julu.setVisibility(View.GONE);
					consumer_listview.setAdapter(new ConsumerAdapter(
							getApplicationContext(), lists,
							R.layout.aty_consumer_item));
				} else {
					consumer_listview.setVisibility(View.GONE);
					consumer_show_julu.setText(consumerList.getMsg());
					consumer_show_julu.setVisibility(View.VISIBLE);
				}
				consumer_listview_progressbar.setVisibility(View.GONE);
			}
				break;
			case CONSUMER_ERROR: {// 没有可用数据:底层信息
				// Unlike the success case, the empty-state text is hidden here too, so the server
				// message appears only as a toast.
				ConsumerList consumerList = (ConsumerList) msg.obj;
				consumer_listview.setVisibility(View.GONE);
				consumer_show_julu.setVisibility(View.GONE);
				consumer_listview_progressbar.setVisibility(View.GONE);
				AppUtil.showToast(AtyConsumer.this, consumerList
						.getMsg());
			}
				break;
			case SERVER_ERROR:
				consumer_listview.setVisibility(View.GONE);
				consumer_show_julu.setVisibility(View.GONE);
				consumer_listview_progressbar.setVisibility(View.GONE);
				AppUtil.showToast(
						AtyConsumer.this.getApplicationContext(),
						getString(R.string.server_error));
				break;
			case INT_ERROR: {
				consumer_listview.setVisibility(View.GONE);
				consumer_show_julu.setVisibility(View.GONE);
				consumer_listview_progressbar.setVisibility(View.GONE);
				new NetworkErrorDialog(AtyConsumer.this).show();
			}
				break;

			}
			// Setting the tags back to 1 lets the click guards in onClick accept the next month
			// step. This runs after every case of the switch.
			consumer_btn_right.setTag(1);
			consumer_btn_left.setTag(1);
		}
	};

	/**
	 * isShow, showType, bean and list are filled by SuspendBeanTask.onPostExecute. toClass reads
	 * them, and it does nothing while isShow is still false.
	 */
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean bean = new SuspendBean();
	private List<SuspendMenuBean> list;
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	private TextView tv_tip;

	@TargetApi(14)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_consumer_jilu);
		app = App.getInstance();
		app.addActivity(this);
		newCalendar = Calendar.getInstance();
		nowCalendar = Calendar.getInstance();
		// getSerializableExtra is read twice, and the cast happens only when the first read is
		// non-null.
		this.mkeyUrl = getIntent().getSerializableExtra("KEY_URL") == null ? null : (KeyUrl) getIntent().getSerializableExtra("KEY_URL");
		if (keyUrl == null) {
			keyUrl = mkeyUrl;
		}
		// initView must run before initData, because initData writes to the progress bar and date
		// label it looks up.
		initView();
		initData();
		initResult();
		// itemInfo is read after initData and initResult because neither uses it. initDataMore
		// needs it for the menu ID, so it is called last.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		this.initDataMore();
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		consumer_listview = (ListView) findViewById(R.id.consumer_listview);
		consumer_record = (TextView) findViewById(R.id.consumer_record);
		consumer_now_time = (TextView) findViewById(R.id.consumer_now_time);
		consumer_show_julu = (TextView) findViewById(R.id.consumer_show_julu);
		consumer_listview_progressbar = (ProgressBar) findViewById(R.id.consumer_listview_progressbar);
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		consumer_btn_left = (Button) findViewById(R.id.consumer_btn_left);
		consumer_btn_right = (Button) findViewById(R.id.consumer_btn_right);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		title.setText("消费记录");
		btn_back.setOnClickListener(this);
		consumer_btn_left.setOnClickListener(this);
		consumer_btn_right.setOnClickListener(this);
		consumer_now_time.setOnClickListener(this);
		consumer_btn_left.setTag(1);// 1 可以点击，2不可以点击
		consumer_btn_right.setTag(1);
		addRightTopMenu();
	}

	/**
	 * Adds a 50×50 question icon to the right of the title bar with a fixed ID of 10000, which
	 * onClick matches by value. The icon stays GONE until handler receives its first successful
	 * load.
	 */
	private void addRightTopMenu() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_bar);
		icon_question = new ImageView(this);
		icon_question.setClickable(true);
		icon_question.setId(10000);
		icon_question.setBackgroundResource(R.drawable.icon_question_black);
		icon_question.setPadding(10, 10, 10, 10);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				50, 50);
		params.rightMargin = 15;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		icon_question.setLayoutParams(params);
		layout.addView(icon_question); // 向标题布局添加按钮
		icon_question.setVisibility(View.GONE);
		icon_question.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_suspend:// 挂件
				toClass();
				break;
			case 10000: // 右上角新增
				// Opens the web page only when a remark URL has been captured. Otherwise a tap on
				// the visible icon does nothing.
				if (gridViewItemInfo != null
						&& !TextUtils.isEmpty(gridViewItemInfo.getWebURL())) {
					Intent consumer_intent = new Intent(
							AtyConsumer.this, AtyWebView.class);
					consumer_intent.putExtra("itemInfo", gridViewItemInfo);
					startActivity(consumer_intent);
				}
				break;
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.consumer_btn_left:
				// A tag of 2 means a load started from the buttons is still running. The click is
				// then ignored, so there are never two requests racing to fill the same list.
				if (consumer_btn_left.getTag().equals(1)) {
					consumer_listview.setVisibility(View.GONE);
					// DateUtils gives the new period start from the current newCalendar.
					// newCalendar is replaced before initData, because initData reads it to build
					// both the label and the request date.
					newCalendar = DateUtils
							.previousPeriodStart(newCalendar);
					consumer_btn_left.setClickable(false);
					consumer_btn_right.setClickable(false);
					initData();
					consumer_btn_left.setTag(2);
					consumer_btn_right.setTag(2);
				}
				break;
			case R.id.consumer_btn_right:
				if (consumer_btn_right.getTag().equals(1)) {
					// Moves forward only while the loaded month is before the month the screen
					// opened in, so it never steps past the current period.
					if (DateUtils.monthsBetween(newCalendar, nowCalendar) > 0) {
						consumer_listview.setVisibility(View.GONE);
						newCalendar = DateUtils.nextPeriodStart(newCalendar);
						consumer_btn_left.setClickable(false);
						consumer_btn_right.setClickable(false);
						initData();
						consumer_btn_left.setTag(2);
						consumer_btn_right.setTag(2);
					} else {
						ToastUtils.show(this, "您还查看不到以后的资讯");
					}
				}
				break;
			case R.id.consumer_now_time: // 选择日期
				// Builds the date as year, month and day joined by slashes and parses it back into
				// newCalendar. It then reloads directly, without changing the button tags or
				// clickable flags.
				DatePickerDialogByYearMonth datePickerDialog = new DatePickerDialogByYearMonth(
						this);
				datePickerDialog
						.setOnDateSelectedListener(new DatePickerDialogByYearMonth.DateSelectedListener() {
							@Override
							public void onDateSelected(int year, int month,
									int day) {
								String date = Integer.toString(year) + "/"
										+ Integer.toString(month) + "/"
										+ Integer.toString(day);
								newCalendar = DateUtils.parseSlashDate(date);
								consumer_listview.setVisibility(View.GONE);
								initData();
							}
						});
				datePickerDialog.show();
				break;
			case R.id.tv_name_suspend:// 挂件
				toClass();
				break;
			default:
				break;
		}
	}
	@Override
	public void onBackPressed() {
		// Calls the superclass first and then removes the activity from App's tracked list. The
		// back button and the ConfirmDialog2 path both go through here.
		super.onBackPressed();
		app.removeActivity(this);
	}
	/**
	 * Reloads the list for newCalendar. The "yyyyMM" string serves both as the visible label and
	 * as the date parameter, so the label always matches the month that was requested.
	 */
	private void initData() {// 根据日期加载数据
		consumer_listview_progressbar.setVisibility(View.VISIBLE);
		String SysUserID = getSysUserID();
		String date = DateUtils.formatMillisWithPattern(
				newCalendar.getTimeInMillis(), "yyyyMM");
		consumer_now_time.setText(date);

		// Without a keyUrl, the fixed consumerUrl template is used with encrypt and the encrypted
		// IMEI. With a keyUrl, its own base URL is joined with consumerKeyUrl, and both values are
		// encrypted with its key. Each value is URL-encoded after encryption so the encrypted text
		// survives the query string.
		if (keyUrl == null) {
			url = String.format(new ApiEndpoints().consumerUrl,
                    URLEncoder.encode(AppUtil.encrypt(SysUserID)),
                    URLEncoder.encode(AppUtil.encrypt(date)), "1",URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} else {
			url = keyUrl.getGetUrl()
					+ String.format(new ApiEndpoints().consumerKeyUrl,
                    URLEncoder.encode(AppUtil.encryptWithKey(SysUserID, keyUrl.getKey())),
                    URLEncoder.encode(AppUtil.encryptWithKey(date, keyUrl.getKey())));
		}
		// The parse call runs on a new thread, so the network call stays off the UI thread. The
		// result is stored in the consumerList field because the runnable posted for status "5"
		// reads it later.
		new Thread(new Runnable() {
			@Override
			public void run() {
				jsonAccount = new ResultParser();
				if (getNetworkstate()) {
					consumerList = jsonAccount
							.parseConsumer(url);
					if (consumerList != null) {
						// Statuses "1" and "2" both count as success. The handler then decides
						// between the list and the empty-state text by the list size.
						if (consumerList.getIsOk().equals("1")
								|| consumerList.getIsOk().equals("2")) {
							handler.sendMessage(handler.obtainMessage(
									CONSUMER_SUCCESS, consumerList));
						}else if(consumerList.getIsOk().equals("5")){
							// Status "5" bypasses handleMessage and posts a runnable that hides
							// the progress bar and shows LogoutDialog. Because handleMessage does
							// not run, the month buttons keep the clickable state and tags they
							// had when the load began.
							handler.post(new Runnable() {
								@Override
								public void run() {
									consumer_listview_progressbar.setVisibility(View.GONE);
									LogoutDialog logoutDialog = new LogoutDialog(AtyConsumer.this,consumerList.getMsg());
									logoutDialog.setListener(new LogoutDialog.LogoutListener() {
								
										@Override
										public void onConfirm() {
											// Confirming logout closes every activity tracked by
											// App. Cancel leaves this screen open as it is.
											app.finishAllActivities();
										}
								
										@Override
										public void onCancel() {
									
										}
									});
									logoutDialog.show();
								}
							});
						} else {
							handler.sendMessage(handler.obtainMessage(
									CONSUMER_ERROR, consumerList));
						}
					} else {
						handler.sendMessage(handler
								.obtainMessage(SERVER_ERROR));
					}
				} else {
					handler.sendMessage(handler.obtainMessage(INT_ERROR));
				}
			}
		}).start();
	}

	@Override
	public void onmygc() {
	}
	@SuppressLint("NewApi")
	private void toClass() {
		if(isShow){
			if(showType.equals("TabList")){
				if(list!=null && list.size()>0){
					SuspendMenuPopup popup = new SuspendMenuPopup(this);
					popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public void onMenuClick(int id) {
						}
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					// The popup is anchored below whichever widget view SuspendBeanTask made
					// visible, and the image is tried first. When neither view is visible, nothing
					// is shown.
					if(img_suspend.getVisibility() == View.VISIBLE){
						popup.showAsDropDown(findViewById(R.id.img_suspend),0,0,Gravity.BOTTOM);
					}else if(tv_name_suspend.getVisibility() == View.VISIBLE){
						popup.showAsDropDown(findViewById(R.id.tv_name_suspend),0,0,Gravity.BOTTOM);

					}
				}
			}else if(showType.equals("ToInfo")){
				if(bean.getLinkType().equals("W")){
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
					gridViewItemInfo.setFlag(1);
					gridViewItemInfo.setMenuName(bean.getName());
					gridViewItemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", gridViewItemInfo);
					startActivity(intent);
				}else if(bean.getLinkType().equals("N")){
					// A null class name skips the launch, because the Intent needs a target class.
					if(bean.getAndroidClassName()!= null){
						Intent intent = new Intent(this, bean.getAndroidClassName());
						GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
						gridViewItemInfo.setFlag(1);
						gridViewItemInfo.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", gridViewItemInfo);
						startActivity(intent);
					}
				}
			}
		}
	}
	/**
	 * Starts loading the widget settings. The URL includes itemInfo's menu ID, so any exception
	 * while building it, for example with no itemInfo extra, is caught and printed. In that case
	 * the widget stays hidden and isShow stays false.
	 */
	private void initDataMore() {
		try {
			String url;
			url = String.format(new ApiEndpoints().suspendUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),URLEncoder.encode(AppUtil.encrypt(App.getUid())),URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			// 联网下载数据并显示
			if (getNetworkstate()) {
				SuspendBeanTask consumer = new SuspendBeanTask();
				consumer.execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the tip text for the user. With no network a NetworkErrorDialog is shown, just as
	 * in initDataMore, so opening the screen offline can show more than one such dialog.
	 */
	private void initResult() {
		try {
			String url;
			url = String.format(new ApiEndpoints().tipUrl,
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())), URLEncoder
							.encode(AppUtil.getEncryptedImei(this)));
			// 联网下载数据并显示
			if (getNetworkstate()) {
				CommonResultTask consumer = new CommonResultTask();
				consumer.execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches and applies the tip result. A CountDownTimer cancels the task if it is still running
	 * after a limit, and the cancel callbacks stop that timer.
	 */
	class CommonResultTask  extends AsyncTask<String, Object, CommonResult> {
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 1000*60*10 is 600000 ms, a ten-minute limit, with a tick every 1000 ms. Each tick
			// logs the remaining whole seconds.
			timer = new TimeoutTimer(1000*60*10, 1000);
			timer.start();
		}

		@Override
		protected CommonResult doInBackground(String... result) {
			CommonResult consume = null;
			String re = result[0];
			// An empty URL skips parsing and returns null, which onPostExecute reports as a server
			// error toast.
			if (!TextUtils.isEmpty(re)) {
				consume = new ResultParser().parseWarmTipResult(re);
			}
			return consume;
		}


		@Override
		protected void onPostExecute(CommonResult consume) {
			super.onPostExecute(consume);
			timer.cancel();
			if (consume != null) {
				// Status "1" sets the tip text, "5" shows the logout dialog, and "0" asks for
				// confirmation before leaving. Any other status, including a null status, shows
				// the message as a short toast.
				if (TextUtils.equals(consume.getIsOk(),"1")) {
					tv_tip.setText(consume.getMsg());
				} else if (TextUtils.equals(consume.getIsOk(),"5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyConsumer.this, consume.getMsg());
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
				} else if(TextUtils.equals(consume.getIsOk(),"0")){
					ConfirmDialog2 confirmDialog = new ConfirmDialog2(AtyConsumer.this,consume.getMsg());
					confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
						@Override
						public void onResult(boolean isOk) {
							if (isOk) {
								// Sets result code 10030 for the calling activity before leaving
								// through onBackPressed, which also removes this screen from App's
								// list.
								setResult(10030);
								onBackPressed();
							}
						}
					});

					confirmDialog.show();
				} else {
					ToastUtils.showWithDuration(AtyConsumer.this,consume.getMsg(),Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showWithDuration(AtyConsumer.this,getString(R.string.server_error),Toast.LENGTH_SHORT);
			}
		}

		/**
		 * When the task is cancelled, onPostExecute is not called, so this is where the timer is
		 * stopped instead.
		 */
		@Override
		protected void onCancelled(CommonResult result) {
			handleCancel(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Used as a timeout guard. onFinish calls cancel(false), which flags the task as cancelled
		 * without interrupting its background thread, so onCancelled runs instead of
		 * onPostExecute.
		 */
		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(this.getClass(),"left time : "+millisUntilFinished/1000);
			}

			@Override
			public void onFinish() {
				CommonResultTask.this.cancel(false);
			}
		}

		protected void handleCancel(CommonResult result){
			timer.cancel();
		}
	};

	/**
	 * Loads the title-bar widget settings. It has no timeout timer, and a null result or any
	 * status other than "1" leaves the widget hidden.
	 */
	class SuspendBeanTask extends AsyncTask<String, Object, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			SuspendBean suspendBean = null;
			String result = params[0];
			if (!TextUtils.isEmpty(result))
				suspendBean = new ResultParser().parseMoreList3(result);
			return suspendBean;
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			// bean is replaced only on status "1". isShow and showType are set only when getIsShow
			// is "Y", so toClass stays inactive otherwise.
			if (result != null && TextUtils.equals(result.getIsOk(),"1")) {
				bean = result;
				if(result.getIsShow().equals("Y")){
					showType = result.getShowType();
					isShow = true;
					// The icon takes priority over the text name. Only one of the two views is
					// made visible, and each gets a right margin of 90.
					if(!TextUtils.isEmpty(result.getIconName())){
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)img_suspend.getLayoutParams();
						layoutParams.rightMargin = 90;
					}else if(!TextUtils.isEmpty(result.getName())){
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tv_name_suspend.getLayoutParams();
						layoutParams.rightMargin = 90;
					}
					// The menu list is replaced only when it is non-empty. An empty or null list
					// leaves the field as it was, and toClass then shows no popup.
					if(result.getList()!=null && result.getList().size()>0){
						list = result.getList();
					}
				}
			}
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			handleCancel(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Nothing to release on cancel, since this task starts no timer.
		 */
		protected void handleCancel(SuspendBean result){
		}
	};
}
