/*
 * Shows one order's details, fetched from the server by the order number passed in the launching
 * intent. initData builds the request URL from the device IMEI, user id and order number, each
 * encrypted and URL-encoded, then runs OrderDetailsTask in the background behind a progress
 * dialog. A ten-minute countdown started with the task cancels it, and both the normal and
 * cancelled completion paths end in showOrder. showOrder stops the timer and dialog, then branches
 * on the status code: it fills the text views and the change-log list, shows a toast, or offers a
 * logout dialog. The submit button only checks the shown fields.
 */
package com.zentaria.iportal.food.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.food.bean.Order;
import com.zentaria.iportal.food.bean.OrderChange;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

/**
 * 订单详情界面
 *
 */
public class AtyOrderDetails extends AtyBase implements View.OnClickListener{
	/**
	 * Intent extra key for the order number; initView reads it from getExtras() without a null
	 * check, so the launching intent must carry extras.
	 */
	public static final String ORDER_NO = "order_no";
	/** 返回  */
	private Button btn_back;
	/** 提交  */
	private Button btn_submit;
	/** 标题*/
	private TextView title;
	/** 钱数 */
	private TextView tv_money;
	/** 时间 */
	private TextView tv_date;
	/** 办事主题 */
	private TextView et_problem_theme;
	/** 如何帮我 */
	private TextView et_problem_detail;
	/** 电话 */
	private TextView tv_phone;
	/** 支付宝号 */
	private TextView tv_alipayno;
	/** 订单编号 */
	private TextView tv_orderno;
	/**
	 * Change-log list, given an OrderLogAdapter only once a loaded order has at least one change
	 * record.
	 */
	private ListView lv_order_log;
	/** 声明一个日期*/
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * Order number from the intent; initData encrypts and encodes it into the details URL.
	 */
	private String orderNo = "";
	/**
	 * This and the following string fields hold trimmed view text captured by sumit before
	 * validation.
	 */
	private String str_et_problem_theme;
	private String str_et_problem_detail;
	private String str_tv_date;
	private String str_tv_time;
	private String str_tv_money;
	/**
	 * Supplies orderDetailsUrl, a format string filled with the encoded IMEI, user id and order
	 * id, in that order.
	 */
	UrlConfig urlUtil = new UrlConfig();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up any views.
		setContentView(R.layout.aty_order_details);
		app=App.getInstance();
		// Registering with App lets finishAllActivities close this screen on logout; onBackPressed
		// removes it again.
		app.addActivity(this);
		initView();
		// initData runs after initView because it needs orderNo and the looked-up views.
		initData();
	}
	private void initView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_money = (TextView)findViewById(R.id.tv_money);
		tv_date = (TextView)findViewById(R.id.tv_date);
		et_problem_theme = (TextView)findViewById(R.id.et_problem_theme);
		et_problem_detail = (TextView)findViewById(R.id.et_problem_detail);
		tv_date= (TextView)findViewById(R.id.tv_date);
		tv_phone= (TextView)findViewById(R.id.tv_phone);
		tv_alipayno= (TextView)findViewById(R.id.tv_alipayno);
		tv_orderno= (TextView)findViewById(R.id.tv_orderno);
		lv_order_log = (ListView)findViewById(R.id.lv_order_log );
		final Bundle extras = getIntent().getExtras();
		orderNo = extras.getString(ORDER_NO);//获取intent里面的bundle 对象
		tv_date .setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}
	private void initData() {
		title.setText("订单详情");
		// Stops the log list from taking focus.
		lv_order_log.setFocusable(false);
		// Each value is encrypted by AppUtil and then URL-encoded so it can be placed into the
		// query string.
		final String encryImei = URLEncoder.encode(AppUtil.getEncryptedImei(this));
		final String userID = URLEncoder.encode(AppUtil.encrypt(app.getUserId()));
		final String orderID= URLEncoder.encode(AppUtil.encrypt(orderNo));

		final String url = String.format(urlUtil.orderDetailsUrl,encryImei,userID,orderID);
		// Without a network only an error dialog is shown and no request is made, so the fields
		// stay empty.
		if(getNetworkstate()){
			new OrderDetailsTask().execute(url);
		}else {
			NetworkErrorDialog dialog = new NetworkErrorDialog(this);
			dialog.show();
		}

	}

	/**
	 * Each row shows one OrderChange's time and description. Row 0 shows the start marker and is
	 * drawn in the highlight colour; other rows show the centre marker in their default colours.
	 */
	class OrderLogAdapter extends BaseAdapter {
		/**
		 * Caches a row's subviews in the row's tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView timeView;
			TextView contentView;
			FrameLayout centerLayout;
			FrameLayout startLayout;

			public FrameLayout getStartLayout() {
				return startLayout;
			}

			public void setStartLayout(FrameLayout startLayout) {
				this.startLayout = startLayout;
			}

			public FrameLayout getCenterLayout() {
				return centerLayout;
			}

			public void setCenterLayout(FrameLayout centerLayout) {
				this.centerLayout = centerLayout;
			}

			public ViewHolder(final TextView timeView, final TextView contentView, final FrameLayout layout, final FrameLayout startLayout) {
				setTimeView(timeView);
				setContentView3(contentView);
				setCenterLayout(layout);
				setStartLayout(startLayout);
			}
			public TextView getTimeView() {
				return timeView;
			}

			public void setTimeView(final TextView timeView) {
				this.timeView = timeView;
			}

			public TextView getContentView() {
				return contentView;
			}

			public void setContentView3(final TextView contentView) {
				this.contentView = contentView;
			}
		}

		private Context context;
		private int layoutId;
		private LayoutInflater inflater;
		private List<OrderChange> orderChanges;

		public OrderLogAdapter(final Context context, final int layoutId, final List<OrderChange> orderChanges) {
			this.context = context;
			this.orderChanges = orderChanges;
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return orderChanges.size();
		}

		@Override
		public Object getItem(final int position) {
			return orderChanges.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			TextView timeView;
			TextView contentView;
			FrameLayout centerLayout;
			FrameLayout startLayout;
			// New rows save each TextView's default ColorStateList in that view's own tag, and the
			// holder goes in the row's tag.
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, null);
				timeView = (TextView) convertView.findViewById(R.id.tv_time);
				contentView = (TextView) convertView.findViewById(R.id.tv_content);
				centerLayout = (FrameLayout) convertView.findViewById(R.id.fl_center);
				startLayout = (FrameLayout) convertView.findViewById(R.id.fl_start);
				timeView.setTag(timeView.getTextColors());
				contentView.setTag(contentView.getTextColors());
				convertView.setTag(new ViewHolder(timeView, contentView, centerLayout, startLayout));
			} else {
				final ViewHolder holder = (ViewHolder) convertView.getTag();
				timeView = holder.getTimeView();
				contentView = holder.getContentView();
				centerLayout = holder.getCenterLayout();
				startLayout = holder.getStartLayout();
			}
			timeView.setText(orderChanges.get(position).getTime());
			contentView.setText(orderChanges.get(position).getDescn());
			// Because rows are recycled, both branches must set marker visibility and colours. For
			// example, a row first drawn at position 0 and reused at position 5 takes the else
			// branch and gets its saved default colours back.
			if (position == 0) {
				centerLayout.setVisibility(View.GONE);
				startLayout.setVisibility(View.VISIBLE);
				timeView.setTextColor(getResources().getColor(R.color.personal_tailor));
				contentView.setTextColor(getResources().getColor(R.color.personal_tailor));
			} else {
				centerLayout.setVisibility(View.VISIBLE);
				startLayout.setVisibility(View.GONE);
				timeView.setTextColor((ColorStateList) timeView.getTag());
				contentView.setTextColor((ColorStateList) contentView.getTag());
			}
			return convertView;
		}
	}
	/**
	 * Fetches and parses the order on a background thread; params[0] is the request URL.
	 */
	class OrderDetailsTask extends AsyncTask<String, Integer, Order> {
		TimeoutTimer timer;
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms is ten minutes, ticking every 1000 ms; when it runs out, onFinish cancels
			// the task.
			timer = new TimeoutTimer(600000L, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyOrderDetails.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("加载中...");
			// Cancelling the dialog only hides it; the task keeps running.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
		@Override
		protected Order doInBackground(final String... params) {
			return fetchOrder(params);
		}
		/**
		 * An empty URL yields null, which showOrder reports as a server error; otherwise
		 * ResultParser requests and parses the order.
		 */
		protected Order fetchOrder(final String... params) {
			final String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			final Order order = new ResultParser().getOrder(url);
			return order;
		}
		@Override
		protected void onCancelled(final Order result) {
			handleCancelledOrder(result);
		}
		protected void handleCancelledOrder(final Order result) {
			showOrder(result);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onPostExecute(final Order result) {
			showOrder(result);
		}
		/**
		 * Both completion paths end here, and the timer and dialog are stopped first so neither
		 * outlives the task. Status "1" fills the views, "0" toasts the server message, and "5"
		 * shows a logout dialog whose confirm closes every registered activity. Other codes change
		 * nothing else, and a null order gives the server-error toast.
		 */
		protected void showOrder(final Order order) {
			super.onPostExecute(order);
			timer.cancel();
			progressDialog.dismiss();
			if (order != null) {
				if (TextUtils.equals(order.getIsOk(), "1")) {
					et_problem_theme.setText(order.getTheme());
					et_problem_detail.setText(order.getContent());
					tv_date.setText(order.getTime());
					tv_money.setText(order.getCost());
					tv_phone.setText(order.getPhone());
					tv_orderno.setText("订单编号："+order.getOrderNO());
					tv_alipayno.setText("支付宝交易号："+order.getAliPayNo());
					tv_phone.setText(order.getPhone());
					// With no change records the list is left without an adapter.
					if (order.getOrderChanges() != null && order.getOrderChanges().size() > 0) {
						lv_order_log.setAdapter(new OrderLogAdapter(AtyOrderDetails.this, R.layout.aty_order_log_item,
																	order.getOrderChanges()));
					}
				} else if (TextUtils.equals(order.getIsOk(), "0")) {
					ToastUtils.show(AtyOrderDetails.this, order.getMsg());
				} else if (TextUtils.equals(order.getIsOk(), "5")) {
					final LogoutDialog dialog = new LogoutDialog(AtyOrderDetails.this, order.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						@Override
						public void onCancel() {}
					});
					dialog.show();
				}
			} else {
				ToastUtils.show(AtyOrderDetails.this, getString(R.string.server_error));
			}
		}
		/** 超时后取消加载任务 */
		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(final long millisInFuture, final long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onFinish() {
				// Passing false lets the running fetch finish rather than interrupting it.
				OrderDetailsTask.this.cancel(false);
			}
			@Override
			public void onTick(final long millisUntilFinished) {
				// Logs the whole seconds left; for example, 59500 ms prints 59.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Routing the button through onBackPressed also unregisters the activity from App.
			onBackPressed();
			break;
		case R.id.btn_submit:
			sumit();
			break;
		default:
			break;
		}
		
	} 
	/**
	 * 校验数据
	 */
	private void sumit(){
		str_et_problem_theme = et_problem_theme.getText().toString().trim();
		str_et_problem_detail = et_problem_detail.getText().toString().trim();
		str_tv_date = tv_date.getText().toString().trim();
		str_tv_money = tv_money.getText().toString().trim();

		// The checks run in order and only the first failure shows a toast.
		if (TextUtils.isEmpty(str_et_problem_theme)) {
			ToastUtils.show(this, "办事主题不能为空");
		} else if (TextUtils.isEmpty(str_et_problem_detail)) {
			ToastUtils.show(this, "办事内容不能为空");
		}else if (TextUtils.isEmpty(str_tv_money)) {
			ToastUtils.show(this, "服务费不能");
		}else {
			// Text that is not a plain integer, such as 12.5, makes Integer.valueOf throw
			// NumberFormatException.
			final Integer money = Integer.valueOf(str_tv_money);
			// A fee of 0 or less gets one message and exactly 1 gets another; 2 or more passes
			// without any toast.
			if(money <= 0){
				ToastUtils.show(this, "服务费是正整数");
			}else if(money <= 1){
				ToastUtils.show(this, "服务费太少了");
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters from App so it is no longer closed by finishAllActivities.
		app.removeActivity(this);
	}
}
