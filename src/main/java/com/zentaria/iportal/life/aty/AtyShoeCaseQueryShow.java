/*
 * Shows the repair records matching the filters passed in the starting Intent. initData encodes
 * those filters into a query URL, and a QueryTask fetches and parses it off the main thread. On
 * success the task refills infoList in place, and RecordAdapter renders that list into the
 * ListView. infoList is the one list the adapter and the task share, so the task refreshes the
 * screen by changing it and calling notifyDataSetChanged. While the task runs, a progress dialog
 * is shown and a ten-minute QueryTimer cancels the task if it is still pending; onDestroy stops
 * all three.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class AtyShoeCaseQueryShow extends AtyBase {
	
	/**
	 * Holds this activity itself, set in initView; the adapter, dialogs and toasts all take it, so
	 * initView must run before initData.
	 */
	private Context context;
	// ui控件
	private TextView title;
	private Button btn_back;
	private ListView lv_shoecase_records;
	private LinearLayout ll_container;
	// AsyncTask异步线程
	private QueryTask queryTask;
	// 查询结果的数据的列表和适配器
	private RecordAdapter adapter;
	/**
	 * Backing list handed to RecordAdapter by reference; QueryTask clears and refills this same
	 * object rather than replacing it, so the adapter sees new rows after notifyDataSetChanged.
	 */
	private List<ShoeBoxItem> infoList = new ArrayList<ShoeBoxItem>();
	/**
	 * Order matters: initView sets context and the list view that initData needs for the adapter,
	 * the network check and the dialogs.
	 */
	@TargetApi(14)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_only_listview);// 该页面只有一个ListView控件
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
		// TableLayout.LayoutParams is a subclass of LinearLayout.LayoutParams, so it fits the
		// LinearLayout container; the topMargin of 50 is in pixels, not dp.
		LinearLayout.LayoutParams params = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 50;
		textView.setLayoutParams(params);
		ll_container.addView(textView);
		// The placeholder is added to the container and then registered as the empty view, so the
		// ListView shows it whenever infoList has no rows, including before the query returns.
		lv_shoecase_records.setEmptyView(textView);
		title.setText("\u7ef4\u4fee\u67e5\u8be2");
		// The activity itself is the click listener; onClick dispatches on the view id.
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		// 从上级页面中获取传递过来参数
		Intent intent = getIntent();
		String factoryId = intent.getStringExtra("factoryId"); // 工场id
		String repairType = intent.getStringExtra("repairTypeId"); // 维修类型
		String repairState = intent.getStringExtra("repairStateId"); // 维修状态
		String empNo = intent.getStringExtra("empNo"); // 工号
		String boxNo = intent.getStringExtra("shoecaseNo"); // 货箱编码
		String date_f = intent.getStringExtra("date_f"); // 起始时间
		String date_e = intent.getStringExtra("date_e"); // 结束时间
		// A missing repair type or state is turned into empty text so it is not formatted into the
		// URL as null.
		if (repairType == null) {
			repairType = "";
		}
		if (repairState == null) {
			repairState = "";
		}
		adapter = new RecordAdapter(context, infoList);
		String queryUrl = null;
		try {
			// The IMEI, employee number and box number are encoded and then URL-encoded before
			// insertion; factoryId, type, state and the dates go in as given, and the last
			// argument is an empty string.
			UrlConfig util = new UrlConfig();
			// 需要对地址进行的参数编码
			queryUrl = String.format(util.shoecaseQueryUrl, 
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					factoryId, 
					URLEncoder.encode(ParamEncoder.encode(empNo)),
					URLEncoder.encode(ParamEncoder.encode(boxNo)), 
					repairType, repairState, date_f, date_e, "");
		} catch (InvalidKeyException e) {
			// On any of these caught failures the stack trace is printed and execution continues
			// with queryUrl still null.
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
		// 判断网络是否可用，如果可用 开始异步线程请求服务器，否则提示用户
		if (NetworkUtils.isNetworkAvailable(context)) {
			queryTask = new QueryTask();
			queryTask.execute(queryUrl);
		} else {
			NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(context);
			networkErrorDialog.show();
		}
		adapter = new RecordAdapter(context, infoList);
		// Attached on the main thread while onCreate is still running; onPostExecute also runs on
		// the main thread, only after this returns, so the adapter is in place before any rows
		// arrive.
		lv_shoecase_records.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this listener; it behaves like the system back key.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stop the pending query, its timeout and its progress dialog along with the screen.
		if (queryTask != null) {
			// cancel(false) lets a running doInBackground finish but routes its result to
			// onCancelled instead of onPostExecute, so no toast or list update follows the
			// destroyed screen.
			queryTask.cancel(false);
			if (queryTask.timer != null) {
				queryTask.timer.cancel();
			}
			if (queryTask.dialog != null) {
				queryTask.dialog.dismiss();
			}
		}
		super.onDestroy();
	}

	/**
	 * Caches the nine TextViews of one row so a recycled row skips findViewById; it is stored as
	 * the row view's tag.
	 */
	static class RecordViewHolder {
		TextView empNoView; // 工号
		TextView empNameView; // 姓名
		TextView shoecaseNoView; // 货箱编码
		TextView repairTypeView; // 维修类型
		TextView repairDateView; // 维修日期
		TextView repairWaysView; // 维修方式
		TextView repairResultView; // 维修结果
		TextView confirmResultView; // 确认结果
		TextView remarkView; // 备注
	}

	/**
	 * 维修查询结果的适配器
	 */
	class RecordAdapter extends BaseAdapter {
		/**
		 * The same object as infoList, so changes made by QueryTask show through here.
		 */
		private List<ShoeBoxItem> items;
		private LayoutInflater inflater;

		public RecordAdapter(Context context, List<ShoeBoxItem> items) {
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
			// Row ids are just positions; rows carry no stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder;
			// A null convertView means there is no row to recycle: one is inflated with
			// attachToRoot false, because the ListView attaches it itself, and tagged with a new
			// holder.
			if (convertView == null) {
				holder = new RecordViewHolder();
				// 每个item的布局文件
				convertView = inflater.inflate(R.layout.arealife_shoecase_query_items, parent, false);
				holder.empNoView = (TextView) convertView.findViewById(R.id.emp_no);
				holder.empNameView = (TextView) convertView.findViewById(R.id.emp_name);
				holder.shoecaseNoView = (TextView) convertView.findViewById(R.id.shoecase_no);
				holder.repairTypeView = (TextView) convertView.findViewById(R.id.repair_type);
				holder.repairDateView = (TextView) convertView.findViewById(R.id.repair_date);
				holder.repairWaysView = (TextView) convertView.findViewById(R.id.repair_ways);
				holder.repairResultView = (TextView) convertView.findViewById(R.id.repair_result);
				holder.confirmResultView = (TextView) convertView.findViewById(R.id.confirm_result);
				holder.remarkView = (TextView) convertView.findViewById(R.id.remark);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}
			// Every field is set on each call, because a recycled row still shows the previous
			// item's text.
			ShoeBoxItem item = items.get(position);
			holder.empNoView.setText(item.getEmpNo());
			holder.empNameView.setText(item.getEmpName());
			holder.shoecaseNoView.setText(item.getShoecaseNo());
			holder.repairTypeView.setText(item.getRepairType());
			holder.repairDateView.setText(item.getRepairDate());
			holder.repairWaysView.setText(item.getRepairWays());
			holder.repairResultView.setText(item.getRepairResult());
			holder.confirmResultView.setText(item.getConfirmResult());
			holder.remarkView.setText(item.getRemark());
			return convertView;
		}
	}

	/**
	 * 查询任务的异步线程,只做准备工作，真正请求服务器的方法还是写在工具类里面
	 */
	class QueryTask extends AsyncTask<String, Void, ShoeBoxResult> {
		/**
		 * Both fields are set in onPreExecute on the main thread; onDestroy reads them to close
		 * them early.
		 */
		ProgressDialog dialog = null;
		QueryTimer timer;

		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			// Timeout of 10 * 60 * 1000 = 600000 ms, ticking every 1000 ms, so about 600 debug
			// ticks before onFinish cancels the task.
			timer = new QueryTimer(10 * 60 * 1000, 1000);
			dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("\u67e5\u8be2\u4e2d...");
			dialog.show();
			timer.start();
		}

		/**
		 * Runs off the main thread; ResultParser.parseShoeBoxInfo2 is given the URL, and a null
		 * return is reported below as a server error.
		 */
		@Override
		protected ShoeBoxResult doInBackground(String... params) {
			ShoeBoxResult result = null;
			ResultParser parser = new ResultParser();
			result = parser.parseShoeBoxInfo2(params[0]);
			return result;
		}

		@Override
		protected void onPostExecute(ShoeBoxResult result) {
			// The timer is stopped first so it cannot cancel a task that has already delivered its
			// result.
			timer.cancel();
			dialog.dismiss();
			if (result != null) {
				// An isOk of "1" means success; any other value shows the server's msg, and a null
				// result shows the generic server_error string.
				if ("1".equals(result.getIsOk())) {
					infoList.clear();
					infoList.addAll(result.getItems());
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showToast(context, result.getMsg());
				}
			} else {
				ToastUtils.showToast(context, getResources().getString(R.string.server_error));
			}

		}

		/**
		 * Reached after cancel from onDestroy or from the timer's onFinish; it only closes the
		 * timer and dialog and leaves the list as it was.
		 */
		@Override
		protected void onCancelled(ShoeBoxResult result) {
			timer.cancel();
			dialog.dismiss();
		}

		/**
		 * Callbacks run on the thread that created the timer, here the main thread; each tick logs
		 * the whole seconds left, e.g. 599000 ms gives 599.
		 */
		class QueryTimer extends CountDownTimer {
			public QueryTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logDebug(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the background work; it only makes onCancelled
				// run instead of onPostExecute when that work returns.
				QueryTask.this.cancel(false);
			}

		}
	}

}
