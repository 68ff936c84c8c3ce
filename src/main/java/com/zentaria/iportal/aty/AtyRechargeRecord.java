/*
 * Lists the user's phone recharge bills grouped by month. onCreate builds the image display
 * options, registers the activity with app and starts RechargeRecordTask, which parses the list
 * from rechargeRecordUrl off the main thread. On success the month rows are copied into
 * recordList, the list shared with RecordListAdapter. Each month row holds a nested MyListView
 * bound to a fresh RecordItemAdapter, which draws every bill with its icon, cost, description and
 * status. The server's isOk code decides between showing rows, a logout dialog or a toast.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.RechargeBean;
import com.zentaria.iportal.bean.RechargeRecordItemBean;
import com.zentaria.iportal.bean.RechargeRecordListBean;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyRechargeRecord extends AtyBase implements View.OnClickListener {

	private TextView title;
	private Button btn_back;
	private ListView listview_record;

	private DisplayImageOptions options;
	/**
	 * This is the same list object the adapter holds, so results are copied in with clear and
	 * addAll. Assigning a new list here would leave the adapter drawing the old one.
	 */
	private List<RechargeRecordListBean> recordList = new ArrayList<RechargeRecordListBean>();
	/**
	 * Created on the first non-empty result and reused after that.
	 */
	private RecordListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_recharge_record);
		// Used by every bill row: an empty URI or a failed load shows banner_default, recycled
		// views are cleared before loading, images are cached on disk, scaled exactly to the view,
		// decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.banner_default)
				.showImageOnFail(R.drawable.banner_default).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// onBackPressed removes the activity from app again.
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		listview_record = (ListView) findViewById(R.id.listview_record);
		title.setText("手机充值账单");
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		try {
			// The template slots get the encrypted IMEI, the encoded user id and the encoded
			// string "Android", each URL-encoded. An exception while building the URL is printed
			// and nothing is requested.
			String infoUrl = String.format(new UrlConfig().rechargeRecordUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), URLEncoder.encode(ParamEncoder.encode("Android")));
			if (getNetworkstate()) {
				new RechargeRecordTask().execute(new String[] { infoUrl });
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class RechargeRecordTask extends AsyncTask<String, Void, RechargeBean> {

		ProgressDialog progressDialog;
		RecordTimeoutTimer timer;

		private class RecordTimeoutTimer extends CountDownTimer {

			public RecordTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// cancel(true) may interrupt the worker thread. The dialog is dismissed here too,
				// and onCancelled(result) checks isShowing first, so it skips a second dismiss.
				RechargeRecordTask.this.cancel(true);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms (ten minutes) timeout, logging one tick per second.
			timer = new RecordTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyRechargeRecord.this, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Not cancelable, so the dialog stays until the result arrives or the timeout fires.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected RechargeBean doInBackground(String... params) {
			String strUrl = params[0];
			if (TextUtils.isEmpty(strUrl))
				return null;
			ResultParser parser = new ResultParser();
			return parser.parseRechargePhoneList(strUrl);
		}

		@Override
		protected void onPostExecute(RechargeBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// A null or empty list leaves recordList and the adapter as they were, and no
					// message is shown.
					if (result.getRecordList() != null && result.getRecordList().size() != 0) {
						recordList.clear();
						recordList.addAll(result.getRecordList());
						// The first non-empty result creates and attaches the adapter; later
						// results only notify it.
						if (adapter == null) {
							adapter = new RecordListAdapter(AtyRechargeRecord.this, recordList);
							listview_record.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyRechargeRecord.this, result.getMsg());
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
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyRechargeRecord.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyRechargeRecord.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyRechargeRecord.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(RechargeBean result) {
			// Reached after a timeout cancel; stops the timer and closes the dialog if it is still
			// open.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * One row per month; getItemId returns the position.
	 */
	protected class RecordListAdapter extends BaseAdapter {
		private Context context;
		private List<RechargeRecordListBean> items;
		private LayoutInflater inflater;

		public RecordListAdapter(Context context, List<RechargeRecordListBean> items) {
			this.context = context;
			this.items = items;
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
			ListViewHolder holder = null;
			// A new row is inflated once, and its month label and nested list are cached in a
			// ListViewHolder on the tag. Recycled rows reuse that holder, so findViewById runs
			// once per row view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_recharge_record_list, null);
				TextView monthText = (TextView) convertView.findViewById(R.id.tv_add_month);
				MyListView listView = (MyListView) convertView.findViewById(R.id.my_listview);
				holder = new ListViewHolder(monthText, listView);
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}
			RechargeRecordListBean listItem = items.get(position);
			holder.monthText.setText(listItem.getAddMonth());
			// The nested list gets a new RecordItemAdapter on every bind, built on that month's
			// own record list. A month with a null or empty list gets no new adapter.
			if (listItem.getRecordList() != null && listItem.getRecordList().size() != 0) {
				holder.listView.setAdapter(new RecordItemAdapter(context, listItem.getRecordList()));
			}
			return convertView;
		}

		class ListViewHolder {
			TextView monthText = null;
			MyListView listView = null;

			public ListViewHolder(TextView monthText, MyListView listView) {
				this.monthText = monthText;
				this.listView = listView;
			}
		}
	}

	/**
	 * Draws the bills of one month; it reads options and resources from the enclosing activity.
	 */
	protected class RecordItemAdapter extends BaseAdapter {
		private Context context;
		private List<RechargeRecordItemBean> items;
		private LayoutInflater inflater;

		public RecordItemAdapter(Context context, List<RechargeRecordItemBean> items) {
			this.context = context;
			this.items = items;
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
			ItemViewHolder holder = null;
			// Same holder pattern as the month rows, caching the six views of a bill row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_recharge_record_item, null);
				TextView dayText = (TextView) convertView.findViewById(R.id.tv_add_day);
				TextView weeksText = (TextView) convertView.findViewById(R.id.tv_add_weeks);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.img_url);
				TextView costText = (TextView) convertView.findViewById(R.id.tv_pay_cost);
				TextView descText = (TextView) convertView.findViewById(R.id.tv_desc);
				TextView statusText = (TextView) convertView.findViewById(R.id.tv_status);
				holder = new ItemViewHolder(dayText, weeksText, imageView, costText, descText, statusText);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			RechargeRecordItemBean listItem = items.get(position);
			holder.dayText.setText(listItem.getAddDay());
			holder.weeksText.setText(listItem.getAddWeeks());
			// Loads the bill icon asynchronously through ImageLoader with the activity's options.
			ImageLoader.getInstance().displayImage(listItem.getImgUrl(), holder.imageView, options);
			holder.costText.setText(listItem.getPayCost());
			holder.descText.setText(listItem.getDesc());
			holder.statusText.setText(listItem.getStatus());
			// A status equal to 等待付款 uses the recharge_record colour. Every other status sets
			// black explicitly, because a recycled row would otherwise keep the highlight from an
			// earlier bill.
			if ("等待付款".equals(listItem.getStatus())) {
				holder.statusText.setTextColor(getResources().getColor(R.color.recharge_record));
			} else {
				holder.statusText.setTextColor(getResources().getColor(R.color.black));
			}
			return convertView;
		}

		class ItemViewHolder {
			TextView dayText = null;
			TextView weeksText = null;
			ImageView imageView = null;
			TextView costText = null;
			TextView descText = null;
			TextView statusText = null;

			public ItemViewHolder(TextView dayText, TextView weeksText, ImageView imageView, TextView costText,
					TextView descText, TextView statusText) {
				this.dayText = dayText;
				this.weeksText = weeksText;
				this.imageView = imageView;
				this.costText = costText;
				this.descText = descText;
				this.statusText = statusText;
			}
		}
	}

}
