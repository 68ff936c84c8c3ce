/*
 * Shows the signed-in user's subsidy breakdown for one year-month period and lets the user step
 * back and forward between periods. onCreate reads an optional "MONTH" extra, then initData works
 * out the period, builds an encrypted request URL and starts SalarySubsidyTask. The task shows a
 * cancelable progress dialog and a ten-minute CountDownTimer, fetches a SubsidyBean through
 * ResultParser off the main thread, and then showResult or dismissOnCancel hides the dialog and
 * unlocks the month buttons. newCalendar holds the period on display and is shared by onClick and
 * initData, while the button tags act as a lock so the month buttons start no new request while
 * one is in flight.
 */
package com.zentaria.iportal.pz.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.bean.DetailItem2;
import com.zentaria.iportal.pz.bean.SubsidyBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SalarySubsidy extends AtyBase implements View.OnClickListener {

	/**
	 * Created on the first non-empty result and reused afterwards, since it wraps subsidylist,
	 * which is refilled in place.
	 */
	private SalarySubsidyAdapter subsidyAdapter = null;

	private TextView title;
	private Button btn_back;
	private ListView listview;
	private TextView tv_show_month;
	private Button bt_up_month;
	private Button bt_next_month;
	private WatermarkView water_view1, water_view2;
	private TextView tv_show_msg;
	/**
	 * The one list the adapter reads from; showResult clears and refills it rather than replacing
	 * it.
	 */
	private List<DetailItem2> subsidylist = new ArrayList<DetailItem2>();
	/**
	 * Year-month text in "yyyyMM" form, shown in tv_show_month and sent, encrypted, with each
	 * request.
	 */
	private String month = "";
	/**
	 * Start of the period on display; the month buttons move it and initData formats month from it
	 * after the first load.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * Captured once at creation and never changed; bt_next_month compares against it to stop
	 * stepping forward.
	 */
	private Calendar nowCalendar = Calendar.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_subsidy);
		// FLAG_SECURE makes the system block screenshots and screen recording of this window.
		getWindow().addFlags(LayoutParams.FLAG_SECURE);
		app = App.getInstance();
		app.addActivity(this);
		month = getIntent().getStringExtra("MONTH");
		initView();
		initData();
	}

	private void initView() {

		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		listview = (ListView) findViewById(R.id.listview);
		tv_show_month = (TextView) findViewById(R.id.tv_show_month);
		bt_up_month = (Button) findViewById(R.id.bt_up_month);
		bt_next_month = (Button) findViewById(R.id.bt_next_month);
		water_view1 = (WatermarkView) findViewById(R.id.water_view1);
		water_view2 = (WatermarkView) findViewById(R.id.water_view2);
		tv_show_msg = (TextView) findViewById(R.id.tv_show_msg);

		title.setText("中港津贴");

		btn_back.setOnClickListener(this);
		bt_up_month.setOnClickListener(this);
		bt_next_month.setOnClickListener(this);
		// Tag 1 means the button may start a request and tag 2 means a request started from the
		// month buttons is still pending.
		bt_up_month.setTag(1);
		bt_next_month.setTag(1);
	}
	
	/**
	 * True only for the first initData call, which takes the period from the intent extra or the
	 * current time; later calls rebuild month from newCalendar.
	 */
	private boolean flag = true;
	private void initData() {

		// Every result view is hidden first, so the previous period's list or message is not shown
		// while the new one loads.
		listview.setVisibility(View.GONE);
		water_view1.setVisibility(View.GONE);
		water_view2.setVisibility(View.GONE);
		tv_show_msg.setVisibility(View.GONE);

		if(flag){
			flag = false;
			// Without an extra, month comes from newCalendar, which still holds the creation time;
			// with one, newCalendar is replaced by the parsed value so later steps start from the
			// requested period.
			if (TextUtils.isEmpty(month)) {
				month = DateUtils.formatMillisWithPattern(
						newCalendar.getTimeInMillis(), "yyyyMM");
			} else {
				Calendar calendar = DateUtils.parseYearMonth(month);
				newCalendar = calendar;
			}
		}else{
			month = DateUtils.formatMillisWithPattern(
					newCalendar.getTimeInMillis(), "yyyyMM");
		}

		tv_show_month.setText(month);

		// Both URL forms carry the encrypted, URL-encoded month and user id. Without keyUrl,
		// gaslUrl also gets the encrypted uid, the device IMEI and "Android"; with keyUrl,
		// encryptWithKey uses its key and the query is appended to its get URL.
		String url = null;
		if (keyUrl == null) {
			url = String.format(new ServiceUrls().gaslUrl,
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.uid(this))),
					AppUtil.getImei(this), "Android",
					URLEncoder.encode(AppUtil.encrypt(month)), URLEncoder
							.encode(AppUtil.encrypt(app.getUserId())));
		} else {
			url = keyUrl.getGetUrl()
					+ String.format(
							new ServiceUrls().accreditSubsidyAction,
							URLEncoder.encode(AppUtil.encryptWithKey(app.getUserId(), keyUrl.getKey())),
							URLEncoder.encode(AppUtil
									.encryptWithKey(month, keyUrl.getKey())));
		}

		if (getNetworkstate()) {
			new SalarySubsidyTask().execute(url);
		} else {
			// No task will run to unlock the buttons, so the tags are reset here before the
			// network error dialog shows.
			bt_up_month.setTag(1);
			bt_next_month.setTag(1);
			NetworkErrorDialog nd = new NetworkErrorDialog(SalarySubsidy.this);
			nd.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 101 reloads; showResult starts the password check with request code
		// 100, and because flag is already false the reload rebuilds month from newCalendar.
		if (101 == resultCode) {
			initData();
		}
	}

	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The activity is taken off the App's activity list after the default back handling runs.
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.bt_up_month:
			// Taps are ignored while a request started by either month button is still pending.
			if (bt_up_month.getTag().equals(1)) {
				newCalendar = DateUtils.previousPeriodStart(newCalendar);
				// Lock both buttons until showResult, or initData without a network, sets the
				// tags back to 1.
				bt_up_month.setTag(2);
				bt_next_month.setTag(2);
				initData();
			}
			break;
		case R.id.bt_next_month:
			if (bt_next_month.getTag().equals(1)) {
				// Stepping forward only happens while the shown period starts before the
				// creation-time instant in nowCalendar; otherwise a toast is shown and no request
				// starts.
				if (nowCalendar.getTimeInMillis() > newCalendar.getTimeInMillis()) {
					newCalendar = DateUtils.nextPeriodStart(newCalendar);
					bt_up_month.setTag(2);
					bt_next_month.setTag(2);
					initData();
				} else {
					ToastUtils.showToast(this, "您还查看不到下个月的信息");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Binds each DetailItem2 to a salary_subsidy_item row: id fills the title, remark the value
	 * and name the unit, while the item's value field picks the layout.
	 */
	protected class SalarySubsidyAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<DetailItem2> items;

		public SalarySubsidyAdapter(Context context, List<DetailItem2> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RelativeLayout layout = null;
			TextView title = null;
			TextView value = null;
			TextView unit = null;
			LinearLayout subLayout = null;
			TextView subTitle = null;
			TextView watermark1 = null;
			TextView watermark2 = null;
			TextView subValue = null;
			TextView subUnit = null;
			LinearLayout shortLine = null;
			View longLine = null;

			// A fresh row is inflated and its views are cached in a SubsidyViewHolder tag; a
			// recycled row reads the same views back from that tag.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.salary_subsidy_item,
						null);

				layout = (RelativeLayout) convertView.findViewById(R.id.ly_01);
				title = (TextView) convertView.findViewById(R.id.tv_title);
				value = (TextView) convertView.findViewById(R.id.tv_value);
				unit = (TextView) convertView.findViewById(R.id.tv_unit);
				subLayout = (LinearLayout) convertView
						.findViewById(R.id.ly_02);
				subTitle = (TextView) convertView
						.findViewById(R.id.tv_title_02);
				watermark1 = (TextView) convertView
						.findViewById(R.id.tv_water_mark1);
				watermark2 = (TextView) convertView
						.findViewById(R.id.tv_water_mark2);
				subValue = (TextView) convertView
						.findViewById(R.id.tv_value_02);
				subUnit = (TextView) convertView
						.findViewById(R.id.tv_unit_02);
				shortLine = (LinearLayout) convertView
						.findViewById(R.id.ly_short_line);
				longLine = convertView.findViewById(R.id.view_long_line);

				convertView.setTag(new SubsidyViewHolder(layout, title, value,
						unit, subLayout, subTitle, watermark1, watermark2,
						subValue, subUnit, shortLine, longLine));
			} else {
				SubsidyViewHolder holder = (SubsidyViewHolder) convertView
						.getTag();

				layout = holder.layout;
				title = holder.title;
				value = holder.value;
				unit = holder.unit;
				subLayout = holder.subLayout;
				subTitle = holder.subTitle;
				watermark1 = holder.watermark1;
				watermark2 = holder.watermark2;
				subValue = holder.subValue;
				subUnit = holder.subUnit;
				shortLine = holder.shortLine;
				longLine = holder.longLine;
			}

			DetailItem2 item = items.get(position);

			// Code "0" shows the main row with the short divider. Codes "1" and "2" show the main
			// row with the long divider. Code "3" shows the sub row with the long divider. Any
			// other value sets nothing, so a recycled row keeps what it showed before.
			if (TextUtils.equals(item.getValue(), "0")) {
				layout.setVisibility(View.VISIBLE);
				title.setText(item.getId());
				value.setText(item.getRemark());
				unit.setText(item.getName());

				subLayout.setVisibility(View.GONE);

				shortLine.setVisibility(View.VISIBLE);
				longLine.setVisibility(View.GONE);
			} else if (TextUtils.equals(item.getValue(), "1")) {
				layout.setVisibility(View.VISIBLE);
				title.setText(item.getId());
				value.setText(item.getRemark());
				unit.setText(item.getName());

				subLayout.setVisibility(View.GONE);

				shortLine.setVisibility(View.GONE);
				longLine.setVisibility(View.VISIBLE);
			} else if (TextUtils.equals(item.getValue(), "2")) {
				layout.setVisibility(View.VISIBLE);
				title.setText(item.getId());
				value.setText(item.getRemark());
				unit.setText(item.getName());

				subLayout.setVisibility(View.GONE);

				shortLine.setVisibility(View.GONE);
				longLine.setVisibility(View.VISIBLE);
			} else if (TextUtils.equals(item.getValue(), "3")) {
				layout.setVisibility(View.GONE);

				subLayout.setVisibility(View.VISIBLE);
				subTitle.setText(item.getId());
				subValue.setText(item.getRemark());
				subUnit.setText(item.getName());
				// Both watermark texts carry the user id and the user name, separated by a space.
				watermark1.setText(app.getUserId() + " "
						+ app.getUserName());
				watermark2.setText(app.getUserId() + " "
						+ app.getUserName());

				shortLine.setVisibility(View.GONE);
				longLine.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Holds the twelve views found in one inflated row so getView does not search the view
		 * tree again when the row is reused.
		 */
		class SubsidyViewHolder {

			RelativeLayout layout = null;
			TextView title = null;
			TextView value = null;
			TextView unit = null;
			LinearLayout subLayout = null;
			TextView subTitle = null;
			TextView watermark1 = null;
			TextView watermark2 = null;
			TextView subValue = null;
			TextView subUnit = null;
			LinearLayout shortLine = null;
			View longLine = null;

			public SubsidyViewHolder(RelativeLayout layout, TextView title,
					TextView value, TextView unit, LinearLayout subLayout,
					TextView subTitle, TextView watermark1, TextView watermark2,
					TextView subValue, TextView subUnit,
					LinearLayout shortLine, View longLine) {
				super();
				this.layout = layout;
				this.title = title;
				this.value = value;
				this.unit = unit;
				this.subLayout = subLayout;
				this.subTitle = subTitle;
				this.watermark1 = watermark1;
				this.watermark2 = watermark2;
				this.subValue = subValue;
				this.subUnit = subUnit;
				this.shortLine = shortLine;
				this.longLine = longLine;
			}

		}

	}

	/**
	 * Fetches one period's SubsidyBean in the background. Exactly one of onPostExecute or
	 * onCancelled(SubsidyBean) runs afterwards, and each of them stops the timer, closes the
	 * dialog and resets the button tags.
	 */
	class SalarySubsidyTask extends AsyncTask<String, Void, SubsidyBean> {

		ProgressDialog progressDialog;
		/**
		 * Started in onPreExecute; if it runs out, it cancels this task.
		 */
		SalarySubsidyTimer timer;

		@Override
		protected SubsidyBean doInBackground(String... urls) {
			return parseSubsidy(urls);
		}

		@Override
		protected void onCancelled(SubsidyBean subsidyBean) {
			dismissOnCancel(subsidyBean);
		}

		@Override
		protected void onPostExecute(SubsidyBean subsidyBean) {
			showResult(subsidyBean);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 600000 ms in total with a tick every 1000 ms, which gives 600 ticks over ten minutes
			// before onFinish cancels the task.
			timer = new SalarySubsidyTimer(600000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(SalarySubsidy.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Back dismisses only the dialog; no cancel listener is set, and the task keeps
			// running.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		/**
		 * A null or empty URL returns null without any request, and showResult then shows the
		 * server_error toast.
		 */
		protected SubsidyBean parseSubsidy(String... params) {
			String url = params[0];

			SubsidyBean subsidyBean = null;
			if (!TextUtils.isEmpty(url)) {
				ResultParser parser = new ResultParser();
				subsidyBean = parser.getAccreditSubsidy(url);
			}
			return subsidyBean;
		}

		protected void showResult(SubsidyBean subsidyBean) {
			// AsyncTask's own onPostExecute has an empty body, so this call changes nothing.
			super.onPostExecute(subsidyBean);

			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			// The tags are reset before any branch, including the redirect to the password check,
			// so the month buttons work again after every result.
			bt_up_month.setTag(1);
			bt_next_month.setTag(1);
			if (subsidyBean != null) {
				if (TextUtils.equals(subsidyBean.getIsOk(), "1")) {

					// When isOk is "1" and status is "0", CheckPwdLoginActivity is opened with
					// request code 100 and the current month. Returning with result code 101
					// reloads that month through onActivityResult.
					if (TextUtils.equals(subsidyBean.getStatus(), "0")) {
						Intent intent = new Intent(SalarySubsidy.this,
								CheckPwdLoginActivity.class);
						intent.putExtra("FLAG", "中港津贴领取确认单未确认");
						intent.putExtra("MONTH", month);
						intent.putExtra("AtyName", "SalarySubsidy");
						startActivityForResult(intent, 100);

					} else {

						if (subsidyBean.getList() != null
								&& subsidyBean.getList().size() > 0) {
							listview.setVisibility(View.VISIBLE);
							water_view1.setVisibility(View.VISIBLE);
							water_view2.setVisibility(View.VISIBLE);

							// The list is refilled in place because the adapter holds this same
							// list; notifyDataSetChanged then redraws the ListView.
							subsidylist.clear();
							subsidylist.addAll(subsidyBean.getList());

							if (subsidyAdapter == null) {
								subsidyAdapter = new SalarySubsidyAdapter(SalarySubsidy.this,
										subsidylist);
								listview.setAdapter(subsidyAdapter);
							} else {
								subsidyAdapter.notifyDataSetChanged();
							}
						} else {
							// A successful reply with a null or empty list shows the server's
							// message instead of the list.
							tv_show_msg.setVisibility(View.VISIBLE);
							tv_show_msg.setText(subsidyBean.getMsg());
						}

					}

				} else if (TextUtils.equals(subsidyBean.getIsOk(), "5")) {
					// When isOk is "5", a logout dialog shows the server message. Confirm finishes
					// every activity tracked by App, and cancel does nothing.
					final LogoutDialog dialog = new LogoutDialog(
							SalarySubsidy.this, subsidyBean.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					dialog.show();
				} else {
					// Any isOk value other than "1" or "5" only shows the server message as a
					// short toast.
					ToastUtils.showToast(SalarySubsidy.this,
							subsidyBean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(SalarySubsidy.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * The timer and the dialog are cleaned up here, and the button tags are set back to 1.
		 */
		protected void dismissOnCancel(SubsidyBean subsidyBean) {

			// Reached after the timer's onFinish cancels the task, when showResult will not run,
			// so the unlock has to happen here as well.
			timer.cancel();
			bt_up_month.setTag(1);
			bt_next_month.setTag(1);

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class SalarySubsidyTimer extends CountDownTimer {

			public SalarySubsidyTimer(long millisInFuture, long coundDownInterval) {
				super(millisInFuture, coundDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the whole seconds left; integer division turns 599500 ms into 599.
				Logger2.log(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the background thread, but AsyncTask then calls
				// onCancelled(SubsidyBean) instead of onPostExecute.
				SalarySubsidyTask.this.cancel(false);
			}

		}

	}

}
