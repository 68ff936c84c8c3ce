/*
 * Lists the user's exchange records and lets pending ones be cancelled. On create,
 * QueryExchangeTask fetches the records into the datas list that ExchangeAdapter draws from. Rows
 * with status "0" get a cancel button whose listener passes the row position to cancelExchange,
 * which sends a CancelExchangeTask; a successful cancel reruns initData to fetch the list again.
 * Each task shows a progress dialog and a ten-minute countdown that cancels the task if it is
 * still running, and onDestroy tears down whichever task has not finished.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.life.bean.BoxLocation;
import com.zentaria.iportal.life.bean.ExchangeListResult;
import com.zentaria.iportal.life.bean.ExchangeRecord;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AtyShoeCaseExchangeTrack extends AtyBase {
	
	private Context context;
	private LinearLayout ll_container;
	private TextView title;
	private Button btn_back;
	private ListView lv_shoecase_records;
	/**
	 * Shared with the adapter by reference: the query task clears and refills this same list, then
	 * notifies the adapter, so the list object itself must not be replaced.
	 */
	private List<ExchangeRecord> datas = new ArrayList<ExchangeRecord>();
	private ExchangeAdapter adapter;
	private ApiEndpoints urlUtil;
	/**
	 * The task fields are read only by onDestroy, which uses them to stop a request that is still
	 * running.
	 */
	private QueryExchangeTask initTask;
	private CancelExchangeTask cancelTask;

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_only_listview);
		// initView has to run first, because it sets context, which initData and both tasks use.
		initView();
		initData();
	}

	private void initView() {
		context = this;
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		lv_shoecase_records = (ListView) findViewById(R.id.lv_shoecase_records);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		/* 设置空数据布局 */
		TextView tv_empty = new TextView(context);
		// An empty view built in code and added to the container. The list shows it whenever the
		// adapter has no rows, which is the case before the first query returns and after an empty
		// result; topMargin 50 is in pixels, not dp.
		tv_empty.setText("暂无数据");
		tv_empty.setTextColor(getResources().getColor(R.color.support_word_color));
		tv_empty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tv_empty.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params_empty = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params_empty.topMargin = 50;
		tv_empty.setLayoutParams(params_empty);
		ll_container.addView(tv_empty);
		lv_shoecase_records.setEmptyView(tv_empty);
		
		title.setText("表单追踪");
		// Handled by onClick below, which only recognises the back button.
		btn_back.setOnClickListener(this);
		adapter = new ExchangeAdapter(context, datas);
		lv_shoecase_records.setAdapter(adapter);
	}
	
	private void initData() {
		urlUtil = new ApiEndpoints();
		String url = null;
		try {
			// The IMEI and the user id are both encrypted and then URL-encoded before they fill
			// the template.
			url = String.format(urlUtil.shoeBoxExchangeTrackUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(ParamEncoder.encrypt(app.getUserId()))
					);
		} catch (InvalidKeyException | UnsupportedEncodingException
				| NoSuchAlgorithmException | NoSuchPaddingException
				| InvalidAlgorithmParameterException | IllegalBlockSizeException
				| BadPaddingException e) {
			e.printStackTrace();
		}
		// When offline, a network error dialog appears and the list keeps its current rows.
		if (NetworkUtils.isNetworkAvailable(context)) {
			// initTask is replaced on every call, including the reload after a successful cancel,
			// so onDestroy only ever sees the latest query.
			initTask = new QueryExchangeTask();
			initTask.execute(url);
		} else {
			new NetworkErrorDialog(context).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		}
	}
	
	private void cancelExchange(int position) {
		// Maps the row position back to its record's id through datas, the same list the adapter
		// draws from.
		String recordId = datas.get(position).getId();
		String url = null;
		try {
			// The record id is encrypted like the user id, giving three encoded parameters for the
			// cancel endpoint.
			url = String.format(urlUtil.cancelShoeBoxExchangeUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(ParamEncoder.encrypt(app.getUserId())),
					URLEncoder.encode(ParamEncoder.encrypt(recordId))
					);
		} catch (InvalidKeyException | UnsupportedEncodingException
				| NoSuchAlgorithmException | NoSuchPaddingException
				| InvalidAlgorithmParameterException | IllegalBlockSizeException
				| BadPaddingException e) {
			e.printStackTrace();
		}
		// Unlike initData, no dialog appears when offline; the tap simply does nothing.
		if (NetworkUtils.isNetworkAvailable(context)) {
			cancelTask = new CancelExchangeTask();
			cancelTask.execute(url);
		}
	}
	
	/**
	 * Holds a row's views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ExchangeItemViewHolder {
		TextView handleState;
		TextView originalBoxNo;
		TextView originalBoxArea;
		TextView originalBoxLoc;
		TextView newBoxNo;
		TextView newBoxArea;
		TextView newBoxLoc;
		TextView handleAdvice;
		Button   cancelButton;
		
	}
	
	class ExchangeAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private List<ExchangeRecord> items;
		
		public ExchangeAdapter(Context context, List<ExchangeRecord> items) {
			super();
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, which lets the empty view show.
			return items == null ? 0 : items.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ExchangeItemViewHolder holder;
			// Inflating with the parent and false takes the parent's layout params without
			// attaching the row, because ListView adds the row itself.
			if (convertView == null) {
				holder = new ExchangeItemViewHolder();
				convertView = inflater.inflate(R.layout.arealife_shoecase_exchange_item, parent, false);
				holder.handleState = (TextView) convertView.findViewById(R.id.handle_state);
				holder.originalBoxNo = (TextView) convertView.findViewById(R.id.original_box_no);
				holder.originalBoxArea = (TextView) convertView.findViewById(R.id.original_box_area);
				holder.originalBoxLoc = (TextView) convertView.findViewById(R.id.original_box_loc);
				holder.newBoxNo = (TextView) convertView.findViewById(R.id.new_box_no);
				holder.newBoxArea = (TextView) convertView.findViewById(R.id.new_box_area);
				holder.newBoxLoc = (TextView) convertView.findViewById(R.id.new_box_loc);
				holder.handleAdvice = (TextView) convertView.findViewById(R.id.handle_advice);
				holder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancel);
				convertView.setTag(holder);
			} else {
				holder = (ExchangeItemViewHolder) convertView.getTag();
			}
			ExchangeRecord record = items.get(position);
			BoxLocation boxLocOriginal = record.getOriginalBox();
			BoxLocation boxLocNew = record.getNewBox();
			holder.handleState.setText(record.getStatusText());
			holder.originalBoxNo.setText(boxLocOriginal.getBoxNo());
			holder.originalBoxArea.setText(boxLocOriginal.getArea());
			holder.originalBoxLoc.setText(boxLocOriginal.getLocation());
			holder.newBoxNo.setText(boxLocNew.getBoxNo());
			holder.newBoxArea.setText(boxLocNew.getArea());
			holder.newBoxLoc.setText(boxLocNew.getLocation());
			holder.handleAdvice.setText(record.getHandleAdvice());
			
			// 0：未处理
			if (record.getStatus().equals("0")) {
				// Both branches set both the button visibility and the text color, because a
				// recycled row would otherwise keep whatever the previous record left. Status "0"
				// shows the button in the theme color, and every other status hides it and turns
				// the state text gray.
				holder.cancelButton.setVisibility(View.VISIBLE); //未处理的(可进行取消操作)
				holder.handleState.setTextColor(getResources().getColor(R.color.theme));
			} else {
				holder.cancelButton.setVisibility(View.GONE); // 已处理过的
				holder.handleState.setTextColor(getResources().getColor(R.color.gray));
			}
			
			// A fresh listener is set on every bind, so a recycled row's button carries its
			// current position and not the one it was first drawn for.
			holder.cancelButton.setOnClickListener(new CancelClickListener(position));
			return convertView;
		}
		
	}
	
	/**
	 * Fetches the exchange list on a worker thread. The dialog and countdown opened in
	 * onPreExecute are closed on every way out: a result, a cancellation or onDestroy.
	 */
	class QueryExchangeTask extends AsyncTask<String, Void, ExchangeListResult> {

		ProgressDialog progressDialog = null;
		QueryCountDownTimer timer;

		class QueryCountDownTimer extends CountDownTimer {
			public QueryCountDownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished/1000);
			}
			
			@Override
			public void onFinish() {
				QueryExchangeTask.this.cancel(false);
			}
		}
		
		@Override
		protected ExchangeListResult doInBackground(String... params) {
			return queryExchange(params);
		}
		
		@Override
		@SuppressLint("InlinedApi")
		protected void onPreExecute() {
			// 10*60*1000 = 600000 ms, or ten minutes, with a tick each second. When it runs out
			// the task is cancelled without interruption, and onCancelled closes the dialog.
			timer = new QueryCountDownTimer(10*60*1000, 1000);
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("查询中...");
			progressDialog.show();
			timer.start();
		}
		
		@Override
		protected void onPostExecute(ExchangeListResult result) {
			showQueryResult(result);
		}
		
		/**
		 * execute runs onPreExecute on the calling thread before it returns, so timer and dialog
		 * are already set by the time onDestroy can call this. The result argument is not used.
		 */
		protected void dismissOnCancel(ExchangeListResult result) {
			timer.cancel();
			progressDialog.dismiss();
		}
		
		@Override
		protected void onCancelled(ExchangeListResult result) {
			dismissOnCancel(result);
		}
		
		protected ExchangeListResult queryExchange(String...params) {
			String url = params[0];
			ResultParser parser = new ResultParser();
			return parser.parseRelocationFormTrace(url);
		}
		
		protected void showQueryResult(ExchangeListResult result) {
			progressDialog.dismiss();
			timer.cancel();
			if (result != null) {
				if ("1".equals(result.getIsOk())) {  // 成功
					// On success the shared list is replaced as a whole rather than merged, and
					// then the adapter redraws. Any other isOk shows the server's message and
					// keeps the old rows.
					AtyShoeCaseExchangeTrack.this.datas.clear();
					AtyShoeCaseExchangeTrack.this.datas.addAll(result.getList());
					AtyShoeCaseExchangeTrack.this.adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showToast(context, result.getMsg());
				}
			} else {
				ToastUtils.showToast(context, getResources().getString(R.string.server_error));
			}
		}
	}
	
	/**
	 * Sends one cancel request, with its own dialog and countdown set up the same way as in
	 * QueryExchangeTask.
	 */
	class CancelExchangeTask extends AsyncTask<String, Void, CommonResult> {

		ProgressDialog progressDialog = null;
		CancelCountDownTimer timer = null;

		class CancelCountDownTimer extends CountDownTimer {
			public CancelCountDownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished/1000);
			}
			
			@Override
			public void onFinish() {
				CancelExchangeTask.this.cancel(false);
			}
		}
		
		@Override
		protected CommonResult doInBackground(String... params) {
			return requestCancel(params);
		}
		
		@Override
		@SuppressLint("InlinedApi")
		protected void onPreExecute() {
			timer = new CancelCountDownTimer(10*60*1000, 1000);
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("处理中,请稍候...");
			progressDialog.show();
			timer.start();
		}
		
		@Override
		protected void onPostExecute(CommonResult result) {
			showCancelResult(result);
		}
		
		protected void dismissOnCancel(CommonResult result) {
			progressDialog.dismiss();
			timer.cancel();
		}
		
		@Override
		protected void onCancelled(CommonResult result) {
			dismissOnCancel(result);
		}
		
		protected CommonResult requestCancel(String...params) {
			String url = params[0];
			ResultParser parser = new ResultParser();
			// The second argument names the result element that the shared parser reads for this
			// call.
			return parser.getCommonResult(url, "CancelShoeBoxApplyForRelocationResult");
		}
		
		protected void showCancelResult(CommonResult result) {
			timer.cancel();
			progressDialog.dismiss();
			if (result != null) {
				// On success the list is queried again, so the cancelled record shows its new
				// status and loses its button.
				if ("1".equals(result.getIsOk())) {  // 服务器返回成功
					ToastUtils.showToast(context, "取消成功");
					initData();
				} else {
					ToastUtils.showToast(context,result.getMsg());
				}
			} else {
				ToastUtils.showToast(context, getResources().getString(R.string.server_error));
			}
		}
	}
	
	/**
	 * Keeps the row position fixed at bind time, so each button cancels the record of the row it
	 * was last bound to.
	 */
	class CancelClickListener implements View.OnClickListener {
		int position;
		public CancelClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			cancelExchange(position);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// cancel(true) interrupts the worker thread, so onCancelled runs instead of onPostExecute
		// updating a destroyed screen. The dialog and countdown are closed here before destroy.
		if (initTask != null && (!initTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
			initTask.cancel(true);
			initTask.dismissOnCancel(null);
			initTask = null;
		}
		// cancelTask is overwritten on each tap, so only the most recent cancel request is torn
		// down here.
		if (cancelTask != null && (!cancelTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
			cancelTask.cancel(true);
			cancelTask.dismissOnCancel(null);
			cancelTask = null;
		}
		super.onDestroy();
	}
}
