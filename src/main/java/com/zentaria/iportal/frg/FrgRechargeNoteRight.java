/*
 * Shows the coin-exchange history grouped by month, using the same request, task and adapter
 * pattern as the recharge list. queryNote builds a request string and starts QueryTask, whose
 * result refills the shared notes list behind MonthAdapter. Each month header shows the sum of its
 * entries' ddm values from totalCoin, and each month embeds an ItemAdapter list. Entries in the
 * pending state get red status text, a generated QR code image and a click listener. Clicking
 * toggles that entry's QR image, hides the others in the same month and rebinds every month
 * through the outer adapter; a ten-minute timer cancels the task if no result arrives.
 */
package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.RechargeNoteInfoBean;
import com.zentaria.iportal.bean.RechargeNoteRight;
import com.zentaria.iportal.bean.RechargeNoteRightBean;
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
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 兑换叮当币记录.
 */

public class FrgRechargeNoteRight extends FrgBase {
    /**
     * This static file path is set in initViews. Every pending row renders its QR code into this
     * single file and reads it straight back, so each image is decoded right after its own write.
     */
    private static String qrPath = null;
	private View rootView = null;
	private ListView listView = null;
	private Context context = null;
	private MonthAdapter adapter = null;
	/**
	 * Overwritten each time a month row binds, so it only refers to the most recently bound
	 * month's adapter.
	 */
	private ItemAdapter itemAdapter = null;
	/**
	 * Shared with MonthAdapter, so it must be refilled in place for notifyDataSetChanged to see
	 * the new data.
	 */
	private List<RechargeNoteRight> notes = new ArrayList<RechargeNoteRight>();
	private UrlConfig urlConfig = new UrlConfig();
	private boolean firstLoad = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_recharge_right, container, false);
		context = getActivity();
		initViews();
		return rootView;
	}
	
	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.listview_right);
		qrPath = AppContants.AppDirs.getRechargeQrCodePath();
	}
	
	/**
	 * The parameters are the encrypted IMEI, the literal platform name (not URL-encoded here,
	 * unlike the rest), the encrypted app version and the ParamEncoder-encoded user id, in the
	 * format string's order. When offline a NetworkErrorDialog appears instead, and exceptions are
	 * only printed.
	 */
	public void queryNote() {
		try {
			String path = String.format(urlConfig.ddmExchangeHistoryUrl,
										URLEncoder.encode(AppUtil.getEncryptedImei(context)),
										"Android",
										URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(context)),
										URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
			if (NetworkUtils.isConnected(getActivity())) {
				new QueryTask().execute(path);
			} else {
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			e.printStackTrace();;
		}
	}
	
	/**
	 * Adds every entry's ddm as an int with no state filter, so "10", "25" and "5" give "40", and
	 * a null or empty list gives "0". A ddm that is not an integer throws NumberFormatException,
	 * and int addition wraps on overflow.
	 */
	private String totalCoin(int position) {
		int coin = 0;
		if (notes.get(position).getListRight() != null && notes.get(position).getListRight().size() > 0) {
			for (int i = 0; i < notes.get(position).getListRight().size(); i++) {
				coin += Integer.parseInt(notes.get(position).getListRight().get(i).getDdm());
			}
		} 
		return Integer.toString(coin);
	}
	
	protected class MonthAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;
		private List<RechargeNoteRight> notes = null;

		public MonthAdapter(Context context, List<RechargeNoteRight> notes) {
			this.context = context;
			this.notes = notes;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.notes.size();
		}

		@Override
		public Object getItem(int position) {
			return this.notes.get(position);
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
				convertView = inflater.inflate(R.layout.frg_recharge_note_right, null);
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
			RechargeNoteRight note = this.notes.get(position);
			monthView.setText(note.getAddMonth());
			// The total reads the fragment's notes by position, which matches this adapter only
			// because both hold the same list.
			totalView.setText("兑换叮当币: "+totalCoin(position));
			if (note.getListRight() != null && note.getListRight().size() > 0) {
				// A new ItemAdapter is built on every bind, but the show flags live on the beans,
				// so a toggled QR state survives this rebuild.
				itemAdapter = new ItemAdapter(context, note.getListRight());
				itemList.setAdapter(itemAdapter);
			} else {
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
	 * Binds one exchange entry per row; for pending entries it also builds the QR code and the
	 * click handling.
	 */
	protected class ItemAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;
		private List<RechargeNoteRightBean> items = null;

		public ItemAdapter(Context context, List<RechargeNoteRightBean> items) {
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
			TextView nameView = null;//名称
			TextView numView = null;//数量
			TextView dateView = null;//日期
			TextView statusView = null;//状态
			ImageView qrView = null;//二维码
			RelativeLayout rowLayout = null;
			
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.frg_recharge_note_right_item, null);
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
			
			final RechargeNoteRightBean item = this.items.get(position);
			nameView.setText(item.getTitle());
			numView.setText(item.getDdm());
			dateView.setText(item.getTime());
			statusView.setText(item.getState());
			// Visibility follows the bean's show flag, which ItemClickListener sets, rather than
			// whatever a recycled view showed before.
			if (item.isShow()) {
				qrView.setVisibility(View.VISIBLE);
			} else {
				qrView.setVisibility(View.GONE);
			}
			//只有状态是待领取的才生成二维码图片
			if (!item.getState().equals("待领取")) {
				// Entries that are not pending get grey status text, no QR image is generated and
				// no listener is attached here.
				statusView.setTextColor(Color.parseColor("#666666"));
			} else {
				// The listener captures this row's position in the current items list along with
				// its own row and image views.
				rowLayout.setOnClickListener(new ItemClickListener(position, rowLayout, qrView));
				statusView.setTextColor(Color.parseColor("#F90000"));
				if (firstLoad) {
				}
				try {
				// The payload is "iportal:" followed by the ParamEncoder-encoded code, drawn at
				// 400 by 400 into qrPath. The bitmap is set only when createQrCodeFile returns
				// true; an exception is printed and the image is left as it was.
				if (QrCodeEncoder.createQrCodeFile("iportal:" + ParamEncoder.encode(item.getCode()),400,400,null,qrPath)) {
					qrView.setImageBitmap(BitmapFactory.decodeFile(qrPath));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			return convertView;
		}
		
		class ItemHolder {
			TextView nameView = null;
			TextView numView = null;
			TextView dateView = null;
			TextView statusView = null;
			ImageView qrView = null;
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
	
		/**
		 * Keeps at most one QR image open per month list.
		 */
		private class ItemClickListener implements View.OnClickListener {
			private int position = 0;
			private RelativeLayout rowLayout = null;
			private ImageView qrView = null;
			
			public ItemClickListener(int position, RelativeLayout rowLayout, ImageView qrView) {
				this.position = position;
				this.rowLayout = rowLayout;
				this.qrView = qrView;
			}

			@Override
			public void onClick(View v) {
				// Flips the clicked entry's flag and clears every other entry's. For example,
				// tapping position 1 while position 0 is open closes 0 and opens 1, and tapping an
				// entry that is already open closes it.
				for (int i = 0; i < items.size(); i++) {
					if (position == i) {
						if (items.get(i).isShow()) {
							items.get(i).setShow(false);
						} else {
							items.get(i).setShow(true);
						}
					} else {
						items.get(i).setShow(false);
					}
				}
				firstLoad = false;
				// Notifies the outer month adapter rather than this one, so every month row
				// rebinds and rebuilds its ItemAdapter from the updated flags.
				adapter.notifyDataSetChanged();
			}
			
		}

	}
	
	class QueryTask extends AsyncTask<String, Integer, RechargeNoteInfoBean> {

		TimeoutTimer timer;
		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Ten minutes with one-second ticks; expiry cancels the task, so onCancelled closes
			// the dialog instead of showResult.
			timer = new TimeoutTimer(600000, 1000);
			timer.start();
			dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("正在加载，请稍候……");
			dialog.setCancelable(true);
			dialog.show();
		}
		
		@Override
		protected RechargeNoteInfoBean doInBackground(String... params) {
			return fetchNote(params);
		}
		
		@Override
		protected void onPostExecute(RechargeNoteInfoBean result) {
			showResult(result);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onCancelled(RechargeNoteInfoBean result) {
			onCancelResult(result);
		}
		
		/**
		 * Worker-thread step: a non-empty argument goes to parseDdmExchangeHistory, while an empty
		 * or null one returns null, which showResult reports as a server error.
		 */
		protected RechargeNoteInfoBean fetchNote(String... params) {
			RechargeNoteInfoBean response = null;
			String responseData = params[0];
			if (!TextUtils.isEmpty(responseData)) {
				ResultParser parser = new ResultParser();
				response = parser.parseDdmExchangeHistory(responseData);
			}
			return response;
		}
		
		/**
		 * The timer and dialog are closed first, then isOk decides. "1" with entries refills notes
		 * and creates or refreshes MonthAdapter, "1" with none keeps what is shown, "5" opens a
		 * logout dialog that calls finishAllActivities on confirm, and any other code toasts the
		 * message.
		 */
		protected void showResult(RechargeNoteInfoBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					
					if (result.getList() != null && result.getList().size() > 0) {
						notes.clear();
						notes.addAll(result.getList());
						if (adapter == null) {
							adapter = new MonthAdapter(context, notes);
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
		 * Only closes the timer and dialog; notes and the list stay as they were.
		 */
		protected void onCancelResult(RechargeNoteInfoBean result) {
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
				// Logs the whole seconds left, for example 120400 ms logs 120.
				Logger2.d(getClass(), "left time : " + millisUntilFinished/1000);
			}

			@Override
			public void onFinish() {
				// Passing false leaves the worker thread uninterrupted; the task is only flagged
				// cancelled, so showResult never runs for it.
				QueryTask.this.cancel(false);
			}
			
		}
		
	}
	
}
