/*
 * Lists the current user's repair records and lets the user cancel those still in a cancellable
 * state. initData builds a URL from the encrypted IMEI and the user account and runs a LoadTask,
 * whose successful result refills datas for RepairAdapter. Each row's cancel button calls
 * cancelExchange, which runs a CancelTask for that record's repair id. After a successful cancel,
 * CancelTask calls initData again, so the list is reloaded from the server. Each task shows a
 * progress dialog and runs a ten-minute timer that cancels it, and onDestroy closes any task still
 * unfinished.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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
import com.zentaria.iportal.life.bean.ShoeBoxItem;
import com.zentaria.iportal.life.bean.ShoeBoxResult;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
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

public class AtyShoeCaseRepairTrack extends AtyBase {
	
	private Context context;
	/**
	 * Created in initData and reused by cancelExchange, which therefore relies on initData having
	 * run first.
	 */
	private UrlConfig urlUtil;
	private TextView title;
	private Button btn_back;
	private LinearLayout ll_container;
	private ListView lv_shoecase_records;
	// 异步线程
	private LoadTask initTask;
	/**
	 * Holds only the most recently started cancel request, which onDestroy checks.
	 */
	private CancelTask cancelTask;
	// 单据事务数据的列表和适配器
	private List<ShoeBoxItem> datas = new ArrayList<ShoeBoxItem>(); 
	private RepairAdapter adapter;

	/**
	 * Order matters: initView sets context and the list view before initData uses them.
	 */
	@TargetApi(14)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_only_listview);
		initView();
		initData();
	}
	
	private void initView() {
		context = this;
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		lv_shoecase_records = (ListView) findViewById(R.id.lv_shoecase_records);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		// 把Listview的空数据提示文件加入到容器中
		TextView textView = new TextView(context);
		textView.setText("\u6682\u65e0\u6570\u636e");
		textView.setTextColor(getResources().getColor(R.color.support_word_color));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		// TableLayout.LayoutParams extends LinearLayout.LayoutParams, so it suits the LinearLayout
		// container; the topMargin of 50 is in pixels.
		LinearLayout.LayoutParams params = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 50;
		textView.setLayoutParams(params);
		ll_container.addView(textView);
		// Registered as the empty view, so the ListView shows this text whenever datas has no
		// rows, including while the first load is running.
		lv_shoecase_records.setEmptyView(textView);
		title.setText("\u8868\u5355\u8ffd\u8e2a");
		btn_back.setOnClickListener(this);
	}

	/**
	 * Also called by CancelTask after a successful cancel; each call starts a new LoadTask and
	 * creates and attaches a new RepairAdapter over the same datas list.
	 */
	private void initData() {
		urlUtil = new UrlConfig();
		String queryUrl = null;
		// The encrypted IMEI and the ParamEncoder-encoded account are URL-encoded before going
		// into repairTrackUrl; on any caught failure the trace is printed and queryUrl stays null.
		try {
			// 编码所需要的参数，得到请求的url地址
			queryUrl = String.format(urlUtil.repairTrackUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)), 
					URLEncoder.encode(ParamEncoder.encode(app.getUserAccount())));
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		// 判断网络是否可用，如果可用开始异步线程请求服务器，否则提示用户
		if (NetworkUtils.isNetworkAvailable(context)) {
			initTask = new LoadTask();
			initTask.execute(queryUrl);
		} else {
			NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(context);
			networkErrorDialog.show();
		}
		// Attached on the main thread before LoadTask can deliver anything, since onPostExecute
		// also runs on the main thread only after this returns.
		adapter = new RepairAdapter(context, datas);
		lv_shoecase_records.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 取消单据点击事件，当用户点击“取消”按钮的时候，把该条维修记录提交服务器取消
	 * @param position 维修记录在列表中的位置
	 */
	private void cancelExchange(int position) {
		
		// position comes from the clicked row's listener, so it indexes datas as it stood when
		// that row was last bound.
		String billNo = datas.get(position).getRepairId();
		String cancelUrl = null;
		// The IMEI, account and repair id are each encoded and URL-encoded into cancelRepairUrl;
		// on a caught failure cancelUrl stays null.
		try {
			cancelUrl = String.format(urlUtil.cancelRepairUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)), 
					URLEncoder.encode(ParamEncoder.encode(app.getUserAccount())),
					URLEncoder.encode(ParamEncoder.encode(billNo)));
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		// 判断网络是否可用，如果可用开始异步线程请求服务器
		if (NetworkUtils.isNetworkAvailable(context)) {
			cancelTask = new CancelTask();
			cancelTask.execute(cancelUrl);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unfinished tasks are cancelled so their results go to onCancelled instead of
		// onPostExecute, which would otherwise touch the list and show toasts after the activity
		// is gone. Their dialogs and timers are closed here, before the window goes away.
		if (initTask != null && !initTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			initTask.dialog.dismiss();
			initTask.timer.cancel();
			// cancel(true) also interrupts the worker thread if doInBackground is still blocked.
			initTask.cancel(true);
			initTask = null;
		}
		if (cancelTask != null && !cancelTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			cancelTask.dialog.dismiss();
			cancelTask.timer.cancel();
			cancelTask.cancel(true);
			cancelTask = null;
		}
		super.onDestroy();
	}


	/**
	 * Five text views plus the row's cancel button, cached as the row view's tag.
	 */
	static class RepairViewHolder {
		TextView boxNoView; // 货箱编码
		TextView boxAreaView; // 货箱区域/库区
		TextView repairTypeView; // 维修类型
		TextView handleStateView; // 处理状态
		TextView handleAdviceView; // 处理意见
		Button cancelButton; // 操作-取消按钮
	}

	/**
	 * 维修单据列表的适配器
	 */
	class RepairAdapter extends BaseAdapter {
		/**
		 * The same object as datas, so LoadTask's in-place refill shows through here.
		 */
		private List<ShoeBoxItem> items;
		private LayoutInflater inflater;

		public RepairAdapter(Context context, List<ShoeBoxItem> items) {
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			RepairViewHolder holder;
			// No row to recycle: one is inflated without attaching, since the ListView adds it
			// itself, and tagged with a new holder.
			if (convertView == null) {
				holder = new RepairViewHolder();
				// item 的布局文件
				convertView = inflater.inflate(R.layout.arealife_shoecase_repair_item, parent, false);
				holder.boxNoView = (TextView) convertView.findViewById(R.id.box_no);
				holder.boxAreaView = (TextView) convertView.findViewById(R.id.box_area);
				holder.repairTypeView = (TextView) convertView.findViewById(R.id.repair_type);
				holder.handleStateView  = (TextView) convertView.findViewById(R.id.handle_state);
				holder.handleAdviceView = (TextView) convertView.findViewById(R.id.handle_advice);
				holder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancel);
				convertView.setTag(holder);
			} else {
				holder = (RepairViewHolder) convertView.getTag();
			}
			// 列表对应数据的绑定
			ShoeBoxItem item = items.get(position);
			holder.boxNoView.setText(item.getShoecaseNo());
			holder.boxAreaView.setText(item.getBoxArea());
			holder.repairTypeView.setText(item.getRepairType());
			holder.handleStateView.setText(item.getRepairResult());
			holder.handleAdviceView.setText(item.getRemark());
			// A new listener is set on every bind, so a recycled button always carries the
			// position of the row it currently shows.
			holder.cancelButton.setOnClickListener(new CancelClickListener(position));
			String isCancelled = item.getStateCode();
			// 设置取消按钮是否显示(根据状态判断是否可以取消)
			if (isCancelled.equals("0") || "1".equals(isCancelled) || isCancelled.equals("2")) {
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.handleStateView.setTextColor(getResources().getColor(R.color.arealife_theme));
			} else {
				holder.cancelButton.setVisibility(View.GONE);
				holder.handleStateView.setTextColor(getResources().getColor(R.color.light_notes_color));
			}
			return convertView;
		}
	}

	/**
	 * Captures the row position at bind time and hands it to cancelExchange on click.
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

	/**
	 * 加载个人货箱维修事务的异步线程类，只做具体请求服务器前的准备工作
	 */
	class LoadTask extends AsyncTask<String, Void, ShoeBoxResult> {
		/**
		 * Set in onPreExecute; onDestroy dismisses and cancels them directly.
		 */
		ProgressDialog dialog = null;
		LoadTimer timer;

		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			// 10 * 60 * 1000 = 600000 ms timeout, ticking each 1000 ms.
			timer = new LoadTimer(10 * 60 * 1000, 1000);
			dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("\u67e5\u8be2\u4e2d...");
			dialog.show();
			timer.start();
		}

		/**
		 * Runs off the main thread; ResultParser.parseShoeBoxRepairsFormTrace is given the URL,
		 * and a null return is reported as a server error.
		 */
		@Override
		protected ShoeBoxResult doInBackground(String... params) {
			ShoeBoxResult result = null;
			ResultParser parser = new ResultParser();
			result = parser.parseShoeBoxRepairsFormTrace(params[0]);
			return result;
		}

		@Override
		protected void onPostExecute(ShoeBoxResult result) {
			// The dialog and timer are closed before the result is read, so both end whatever the
			// outcome.
			dialog.dismiss();
			timer.cancel();
			if (result != null) {
				// On "1" the list is cleared and refilled in place; other values show the server's
				// msg, and null shows server_error.
				if ("1".equals(result.getIsOk())) {
					datas.clear();
					datas.addAll(result.getItems());
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showToast(context, result.getMsg());
				}
			} else {
				ToastUtils.showToast(context, getResources().getString(R.string.server_error));
			}

		}

		@Override
		protected void onCancelled(ShoeBoxResult result) {
			// Reached after cancel from onDestroy or from LoadTimer.onFinish; the list keeps its
			// previous rows.
			timer.cancel();
			dialog.dismiss();
		}

		class LoadTimer extends CountDownTimer {
			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, e.g. 599000 ms gives 599.
				Logger2.logDebug(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// cancel(false) leaves doInBackground running; its result then goes to onCancelled
				// instead of onPostExecute.
				LoadTask.this.cancel(false);
			}

		}
	}

	/**
	 * 取消维修申请任务的异步线程，只做与服务器请求的准备工作，具体请求的工作由工具类完成
	 */
	class CancelTask extends AsyncTask<String, Void, CommonResult> {
		/**
		 * Set in onPreExecute and closed by onPostExecute, onCancelled or onDestroy.
		 */
		ProgressDialog dialog = null;
		CancelTimer timer = null;

		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			// The same 600000 ms timeout and 1000 ms tick as LoadTask.
			timer = new CancelTimer(10 * 60 * 1000, 1000);
			dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("\u5904\u7406\u4e2d,\u8bf7\u7a0d\u5019...");
			dialog.show();
			timer.start();
		}

		/**
		 * Passes the URL and the key "CancelShoeBoxRepairsResult" to ResultParser.getCommonResult;
		 * a null return is treated as a server error.
		 */
		@Override
		protected CommonResult doInBackground(String... params) {
			CommonResult result = null;
			ResultParser parser = new ResultParser();
			result = parser.getCommonResult(params[0], "CancelShoeBoxRepairsResult");
			return result;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			timer.cancel();
			dialog.dismiss();
			if (result != null) {
				// On success a toast is shown and initData runs again, which reloads the list, so
				// the record's new state code, and with it its button, is refreshed.
				if ("1".equals(result.getIsOk())) {
					ToastUtils.showToast(context, "\u53d6\u6d88\u6210\u529f");
					initData();
					
				} else {
					ToastUtils.showToast(context, result.getMsg());
				}
			} else {
				ToastUtils.showToast(context, getResources().getString(R.string.server_error));
			}

		}

		/**
		 * Reached after cancel from onDestroy or from CancelTimer.onFinish; no toast is shown and
		 * the list is not reloaded.
		 */
		@Override
		protected void onCancelled(CommonResult result) {
			dialog.dismiss();
			timer.cancel();
		}

		class CancelTimer extends CountDownTimer {
			public CancelTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left until the timeout.
				Logger2.logDebug(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// When the 600000 ms run out, the task is cancelled without interrupting the
				// request; only onCancelled follows.
				CancelTask.this.cancel(false);
			}

		}
	}

}
