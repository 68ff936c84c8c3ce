/*
 * Shows a user's recharge history grouped by month. loadRecords builds a request string from the
 * encrypted device id and the encoded user id, then starts QueryTask, whose background step hands
 * that string to ResultParser. On the UI thread, showResult either refills the shared records list
 * and attaches MonthAdapter to the list view, or shows a logout dialog or toast depending on the
 * isOk code. Each month row embeds a MyListView driven by its own ItemAdapter, and the row header
 * shows a total that totalRecharge computes from the same records list. A ten-minute
 * CountDownTimer cancels the task if it has not finished, so the progress dialog is dismissed on
 * either path.
 */
package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.RechargeBean;
import com.zentaria.iportal.bean.RechargeRecordItemBean;
import com.zentaria.iportal.bean.RechargeRecordListBean;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FrgRechargeNoteLeftNew extends FrgBase {

	/**
	 * These view and context fields are set in onCreateView, and loadRecords and QueryTask both
	 * read context and listView, so neither may run before the view has been created.
	 */
	private View rootView;
	private ListView listView;
	private Context context;
	/**
	 * Created on the first successful result and kept after that, so later results only call
	 * notifyDataSetChanged.
	 */
	private MonthAdapter adapter = null;
	/**
	 * This same list object is handed to MonthAdapter, so it must be refilled in place with clear
	 * and addAll rather than replaced, or the adapter would keep showing the old list.
	 */
	private List<RechargeRecordListBean> records = new ArrayList<RechargeRecordListBean>();
	private UrlConfig urlConfig = new UrlConfig();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_recharge_left, container, false);
		context = getActivity();
		initViews();
		return rootView;
	}
	
	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.listview_left);
	}
	
	/**
	 * The user id and platform name go through ParamEncoder first, then every parameter is
	 * URL-encoded; the format string decides their order. When the device is offline no task
	 * starts and a NetworkErrorDialog appears instead, and any exception while building the
	 * request is only printed, so the user sees nothing.
	 */
	public void loadRecords() {
		try {
			String path = String.format(urlConfig.rechargeRecordListUrl,
										URLEncoder.encode(AppUtil.getEncryptedImei(context)),
										URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
										URLEncoder.encode(ParamEncoder.encode("Android")));
			if (NetworkUtils.isConnected(getActivity())) {
				new QueryTask().execute(path);
			} else {
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sums payCost over the month's entries whose status is "4", using BigDecimal so decimal
	 * amounts add without rounding error. For example, "10.50" (status 4), "20" (status 4) and "5"
	 * (other status) give "30.50", and a null or empty list gives "0". Every entry needs a
	 * non-null status, and every counted entry needs a payCost that BigDecimal can parse.
	 */
	private String totalRecharge(int position) {
		BigDecimal result = new BigDecimal("0");// 动态的接收金额大小不定
		if (records.get(position).getRecordList() != null && records.get(position).getRecordList().size() > 0) {
			for (int i = 0; i < records.get(position).getRecordList().size(); i++) {
				if (records.get(position).getRecordList().get(i).getStatus().equals("4")) {
					BigDecimal temp = new BigDecimal(records.get(position).getRecordList().get(i).getPayCost());
					result = result.add(temp);
				}
			}
		}
		return result.toString();
	}
	
	/**
	 * One row per month; row views are reused through MonthHolder tags, and each bind builds a
	 * fresh ItemAdapter for the nested list.
	 */
	protected class MonthAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;
		private List<RechargeRecordListBean> months = null;

		public MonthAdapter(Context context, List<RechargeRecordListBean> months) {
			this.context = context;
			this.months = months;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.months.size();
		}

		@Override
		public Object getItem(int position) {
			return this.months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView monthView = null;
			TextView totalView = null;
			MyListView itemList = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_recharge_note_left, null);
				monthView = (TextView) convertView.findViewById(R.id.tv_month);
				totalView = (TextView) convertView.findViewById(R.id.tv_num);
				itemList = (MyListView) convertView.findViewById(R.id.listview_item);
				MonthHolder holder = new MonthHolder(monthView, totalView, itemList);
				convertView.setTag(holder);
			} else {
				MonthHolder holder = (MonthHolder) convertView.getTag();
				monthView = holder.monthView;
				totalView = holder.totalView;
				itemList = holder.itemList;
			}
			RechargeRecordListBean month = this.months.get(position);
			monthView.setText(month.getAddMonth());
			totalView.setText("充值总额: "+totalRecharge(position));//动态统计总额
			if (month.getRecordList() != null && month.getRecordList().size() > 0) {
				ItemAdapter adapter = new ItemAdapter(context, month.getRecordList());
				itemList.setAdapter(adapter);
			} else {
				// Clearing the adapter stops a recycled row from still showing another month's
				// entries.
				itemList.setAdapter(null);
			}
			return convertView;
		}
		
		class MonthHolder {
			TextView monthView = null;
			TextView totalView = null;
			MyListView itemList = null;
			
			public MonthHolder(TextView monthView, TextView totalView, MyListView itemList) {
				this.monthView = monthView;
				this.totalView = totalView;
				this.itemList = itemList;
			}
		}
		
	}
	
	/**
	 * Binds one recharge entry per row, filling only the description, amount and week label.
	 */
	protected class ItemAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;
		private List<RechargeRecordItemBean> items = null;

		public ItemAdapter(Context context, List<RechargeRecordItemBean> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView nameView = null; //名称
			TextView numView = null;//金额
			TextView dateView = null;//日期
			TextView statusView = null;//状态
			ImageView qrView = null;//二维码
			RelativeLayout rowLayout = null;
			
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.frg_recharge_note_left_item, null);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				numView = (TextView) convertView.findViewById(R.id.tv_num);
				dateView = (TextView) convertView.findViewById(R.id.tv_date);
				statusView = (TextView) convertView.findViewById(R.id.tv_status);
				qrView = (ImageView) convertView.findViewById(R.id.img_qrcode);
				rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_01);
				ItemHolder holder = new ItemHolder(nameView, numView, dateView, statusView, qrView, rowLayout);
				convertView.setTag(holder);
			} else {
				ItemHolder holder = (ItemHolder) convertView.getTag();
				nameView = holder.nameView;
				numView = holder.numView;
				dateView = holder.dateView;
				statusView = holder.statusView;
				qrView = holder.qrView;
				rowLayout = holder.rowLayout;
			}
			
			RechargeRecordItemBean item = this.items.get(position);
			nameView.setText(item.getDesc());
			numView.setText(item.getPayCost());
			dateView.setText(item.getAddWeeks());
			return convertView;
		}
		
		class ItemHolder {
			TextView nameView = null; //名称
			TextView numView = null;//金额
			TextView dateView = null;//日期
			TextView statusView = null;//状态
			ImageView qrView = null;//二维码
			RelativeLayout rowLayout = null;
			
			public ItemHolder(TextView nameView, TextView numView, TextView dateView, TextView statusView, ImageView qrView, RelativeLayout rowLayout) {
				this.nameView = nameView;
				this.numView = numView;
				this.dateView = dateView;
				this.statusView = statusView;
				this.qrView = qrView;
				this.rowLayout = rowLayout;
			}
		}
	}
	
	class QueryTask extends AsyncTask<String, Integer, RechargeBean> {
		
		TimeoutTimer timer;
		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms is ten minutes, with a tick every second; on expiry the timer cancels this
			// task, so completion goes to onCancelled instead of onPostExecute.
			timer = new TimeoutTimer(600000, 1000);
			timer.start();
			dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("正在加载，请稍候……");
			// Cancelable lets the user close the dialog with back, but no cancel listener is set,
			// so the task keeps running.
			dialog.setCancelable(true);
			dialog.show();
		}
		
		@Override
		protected RechargeBean doInBackground(String... params) {
			return fetchRecharge(params);
		}
		
		@Override
		protected void onPostExecute(RechargeBean result) {
			showResult(result);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onCancelled(RechargeBean result) {
			onCancelResult(result);
		}
		
		/**
		 * Runs on the worker thread. A non-empty argument is passed straight to
		 * parseRechargeRecordList and its result returned; an empty or null argument yields null,
		 * which showResult reports as a server error.
		 */
		protected RechargeBean fetchRecharge(String... params) {
			RechargeBean response = null;
			String responseData = params[0];
			if (!TextUtils.isEmpty(responseData)) {
				ResultParser parser = new ResultParser();
				response = parser.parseRechargeRecordList(responseData);
			}
			return response;
		}
		
		/**
		 * Always stops the timer and closes the progress dialog first. isOk "1" with a non-empty
		 * list replaces records, while "1" with an empty list leaves the current rows untouched.
		 * "5" offers a logout dialog whose confirm calls App.finishAllActivities, and any other
		 * code toasts the server message.
		 */
		protected void showResult(RechargeBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getRecordList() != null && result.getRecordList().size()!=0) {
						records.clear();
						records.addAll(result.getRecordList());
						if (adapter == null) {
							adapter = new MonthAdapter(context, records);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog lDialog = new LogoutDialog(context, result.getMsg());
					lDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						@Override
						public void onCancel() {}
					});
					lDialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		/**
		 * Cancellation path: only tears down the timer and dialog, leaving records and the list as
		 * they were.
		 */
		protected void onCancelResult(RechargeBean result) {
			timer.cancel();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the remaining whole seconds, for example 59500 ms logs 59.
				Logger2.d(getClass(), "left time : " + millisUntilFinished/1000);
			}

			@Override
			public void onFinish() {
				// Passing false lets the running background work finish; the task is only marked
				// cancelled, so onPostExecute is skipped.
				QueryTask.this.cancel(false);
			}
			
		}
		
	}

	
}
