/*
 * Shows the signed-in user's clothing-change requests for one factory and runs a scan-to-confirm
 * flow on them. onCreate reads the factory id, fills the header and calls initData, whose
 * LoadListTask loads rows into the shared `list` that ClothesAdapter draws. Tapping an unconfirmed
 * row's status shows a QR code for that row only and stores its id in the field `id`. ConfirmTask
 * then polls every two seconds through the timer held in `connectTimeOut`, until the server
 * reports the row confirmed or the user taps again. A result delivered to onActivityResult fills
 * `pwd`, which SubmitTask sends along with factoryId and id; on success the list is reloaded.
 */
package com.zentaria.iportal.life.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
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
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.life.bean.ClothChangeItem;
import com.zentaria.iportal.life.bean.LifeClothesChangeMsg;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyAreaLifeClothesChangeMsg extends AtyBase implements View.OnClickListener {
	/**
	 * Checked as both the request code and the result code in onActivityResult, so a submission is
	 * sent only when both equal 1.
	 */
	private static final int RESULT_CLOTH = 1;
	private Button btn_back;
	private TextView title;
	private TextView tv_no;
	private TextView tv_name;
	private ListView listview_change;
	/**
	 * getStringExtra returns null when the "FACTORYID" extra is absent, which replaces this empty
	 * default before any URL is built.
	 */
	private String factoryId = "";
	/**
	 * Static, so one QR image path is shared by every instance and every row; each row that shows
	 * a QR code rewrites this same file.
	 */
	private static String filePath;
	private ClothesAdapter adapter = null;
	/**
	 * The adapter is given this same list object, so clearing and refilling it and then calling
	 * notifyDataSetChanged updates the rows without building a new adapter.
	 */
	private List<ClothChangeItem> list = new ArrayList<ClothChangeItem>();
	/**
	 * Filled only from onActivityResult and passed through ParamEncoder before initDataSubmit puts
	 * it in the submit URL.
	 */
	private String pwd = "";
	/**
	 * Id of the row last tapped to show its QR code; read by submitConfirm, initDataSubmit, the QR
	 * content and ConfirmTask.handleResult.
	 */
	private String id = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aty_area_life_clothes_change_msg);
		app.addActivity(this);

		// Must be read before initData, because the list URL is built from it.
		factoryId = getIntent().getStringExtra("FACTORYID");

		// initView runs first because handleResult later sets the adapter on listview_change.
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_name = (TextView) findViewById(R.id.tv_name);
		listview_change = (ListView) findViewById(R.id.listview_change);

		title.setText("");
		tv_no.setText(getSysUserID());
		tv_name.setText(app.getUserName());

		// Must be set before getView draws a QR code, which can only happen after the list has
		// loaded.
		filePath = AppContants.AppDirs.getLifeQrCodePath();

		btn_back.setOnClickListener(this);
	}

	private void initData() {
		try {
			// Fills the list template in order: encrypted IMEI, the platform "Android", encoded
			// user id, user type, factory id. This order must match the template's placeholders.
			// Single-argument URLEncoder.encode uses the platform default charset.
			String filledUrl = String.format(UrlUtil.clothesChangeListUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(this),
					factoryId);

			// When offline, only the error dialog appears and the current rows stay as they are.
			if (getNetworkstate()) {
				new LoadListTask().execute(filledUrl);
			} else {
				new NetworkErrorDialog(this).show();
			}

		} catch (Exception e) {
			// Any exception while building the URL is only printed, and no request is sent.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case AtyAreaLifeClothesChangeMsg.RESULT_CLOTH: {
			switch (resultCode) {
			case RESULT_CLOTH: {
				// data must be non-null here, since getExtras is called on it without a check.
				Bundle bundle = data.getExtras();
				pwd = bundle.getString("");
				initDataSubmit();
				break;
			}
			default:
				break;
			}
			break;
		}

		default:
			break;
		}
	}

	private void initDataSubmit() {
		try {
			// Uses the same three common parameters as the list request, then factoryId, the
			// selected row id and the encoded pwd.
			String filledUrl = String.format(UrlUtil.clothesChangeSubmitUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(this), factoryId, id, URLEncoder.encode(ParamEncoder.encode(pwd)));

			if (getNetworkstate()) {
				new SubmitTask().execute(filledUrl);
			} else {
				new NetworkErrorDialog(this).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Stops the confirm polling chain so it does not keep sending requests after the screen is
		// left.
		if (connectTimeOut != null)
			connectTimeOut.cancel();
		app.removeActivity(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * Fetches the change list off the UI thread and applies it in onPostExecute, with a timer that
	 * cancels the task if it runs too long.
	 */
	class LoadListTask extends AsyncTask<String, Integer, LifeClothesChangeMsg> {
		LoadTimer timer;

		@Override
		protected LifeClothesChangeMsg doInBackground(String... params) {
			return requestList(params);
		}

		@Override
		protected void onCancelled(LifeClothesChangeMsg result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(LifeClothesChangeMsg result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600 * 1000 = 600000 ms, that is 10 minutes with a one-second tick. cancel(false) in
			// onFinish does not interrupt the request, but it routes completion to onCancelled
			// instead of onPostExecute, so a late answer is dropped.
			timer = new LoadTimer(600 * 1000, 1000);
			timer.start();
		}

		protected LifeClothesChangeMsg requestList(String... params) {
			String url = params[0];
			// A missing URL yields null, which handleResult reports as a server error.
			if (TextUtils.isEmpty(url))
				return null;
			ResultParser parser = new ResultParser();
			return parser.parseClothChangeList(url);
		}

		/**
		 * isOk "1" replaces the rows, "5" offers a logout dialog whose confirm finishes every
		 * activity, any other value shows the server's message, and a null result shows the
		 * server_error string.
		 */
		protected void handleResult(LifeClothesChangeMsg result) {
			super.onPostExecute(result);
			timer.cancel();

			if (null != result) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// A null or empty list keeps the previous rows instead of clearing them.
					if (result.getList() != null && result.getList().size() > 0) {
						list.clear();
						list.addAll(result.getList());
						// The adapter is created on the first non-empty result; later results
						// reuse it through the shared list.
						if (adapter == null) {
							adapter = new ClothesAdapter(AtyAreaLifeClothesChangeMsg.this, list);
							listview_change.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyAreaLifeClothesChangeMsg.this, result.getMsg());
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
					ToastUtils.show(AtyAreaLifeClothesChangeMsg.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAreaLifeClothesChangeMsg.this, getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void handleCancel(LifeClothesChangeMsg result) {
			// Only stops the timer; the rows are left unchanged.
			timer.cancel();
		}

		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, for example 599000 ms gives 599.
				Logger2.debug(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				LoadListTask.this.cancel(false);
			}
		}
	}

	/**
	 * Draws each request row and owns the confirm polling; `items` and the outer `list` are the
	 * same object, so updates through either one affect the same rows.
	 */
	protected class ClothesAdapter extends BaseAdapter {

		private Context context;
		private List<ClothChangeItem> items;
		private LayoutInflater inflater;

		public ClothesAdapter(Context context, List<ClothChangeItem> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView tv_apply_date = null;
			TextView tv_change_type = null;
			TextView tv_change_goods = null;
			TextView tv_apply_status = null;
			TextView tv_confirm = null;
			ImageView img_qrcode = null;

			// A new row view is inflated only when there is none to recycle, and its views are
			// cached in a ViewHolder tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_area_life_clothes_change_msg_item, null);
				tv_apply_date = (TextView) convertView.findViewById(R.id.tv_apply_date);
				tv_change_type = (TextView) convertView.findViewById(R.id.tv_change_type);
				tv_change_goods = (TextView) convertView.findViewById(R.id.tv_change_goods);
				tv_apply_status = (TextView) convertView.findViewById(R.id.tv_apply_status);
				tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
				img_qrcode = (ImageView) convertView.findViewById(R.id.img_qrcode);

				convertView.setTag(new ViewHolder(tv_apply_date, tv_change_type, tv_change_goods, tv_apply_status,
						tv_confirm, img_qrcode));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				tv_apply_date = holder.applyDateView;
				tv_change_type = holder.changeTypeView;
				tv_change_goods = holder.changeGoodsView;
				tv_apply_status = holder.applyStatusView;
				tv_confirm = holder.confirmView;
				img_qrcode = holder.qrCodeView;
			}

			ClothChangeItem item = items.get(position);
			tv_apply_date.setText(item.getApplyDate());
			tv_change_type.setText(item.getChangeType());
			tv_change_goods.setText(item.getChangeGoods());
			tv_confirm.setText(item.getConfirmText());
			tv_apply_status.setText(item.getApplyStatus());
			// Only a confirmFlag of "0" gets the active background and a click listener; any other
			// value gets the gray background.
			if (item.getConfirmFlag().equals("0")) {
				tv_apply_status.setBackgroundResource(R.drawable.submit_btn_click);
				tv_apply_status.setOnClickListener(new ItemClickListener(position, img_qrcode));
			} else {
				tv_apply_status.setBackgroundResource(R.color.micro_bg_gray);
			}

			// A showQrCode of "0" hides the image; any other value shows it and regenerates the
			// code.
			if (item.getShowQrCode().equals("0")) {
				img_qrcode.setVisibility(View.GONE);
			} else {
				img_qrcode.setVisibility(View.VISIBLE);
				try {
					// the QR image is written to filePath and then loaded from there
					boolean result = QrCodeEncoder.createQrCodeFile("iportal:" + ParamEncoder.encode("" + id + ""),
							500, 500, null, filePath);
					// The bitmap is set only when file creation reports success; otherwise the
					// ImageView keeps what it showed before.
					if (result) {
						img_qrcode.setImageBitmap(BitmapFactory.decodeFile(filePath));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView applyDateView = null;
			TextView changeTypeView = null;
			TextView changeGoodsView = null;
			TextView applyStatusView = null;
			TextView confirmView = null;
			ImageView qrCodeView = null;

			public ViewHolder(TextView applyDateView, TextView changeTypeView, TextView changeGoodsView,
					TextView applyStatusView, TextView confirmView, ImageView qrCodeView) {
				this.applyDateView = applyDateView;
				this.changeTypeView = changeTypeView;
				this.changeGoodsView = changeGoodsView;
				this.applyStatusView = applyStatusView;
				this.confirmView = confirmView;
				this.qrCodeView = qrCodeView;
			}

		}

		/**
		 * Captures the row position and that row's QR view at bind time, so a click acts on the
		 * row as it was drawn.
		 */
		private class ItemClickListener implements View.OnClickListener {

			private int position;
			private ImageView qrCodeView;

			public ItemClickListener(int position, ImageView qrCodeView) {
				this.position = position;
				this.qrCodeView = qrCodeView;
			}

			@Override
			public void onClick(View v) {
				ClothChangeItem item = items.get(position);

				// A second tap on the row with the visible code hides every code and stops
				// polling; otherwise this row becomes the only one marked to show its code.
				if (qrCodeView.getVisibility() == View.VISIBLE) {

					for (int i = 0; i < list.size(); i++) {
						list.get(i).setShowQrCode("0");
					}

					if (connectTimeOut != null)
						connectTimeOut.cancel();

					adapter.notifyDataSetChanged();

				} else {
					// Recorded before submitConfirm and before the redraw, because both read the
					// field `id`.
					id = item.getId();

					for (int i = 0; i < list.size(); i++) {
						if (i == position) {
							list.get(i).setShowQrCode("1");
						} else {
							list.get(i).setShowQrCode("0");
						}
					}

					// The old timer is cancelled before a new one starts, so only one polling
					// chain runs. Tapping at t=0 sends requests at 0 s, about 2 s, about 4 s, and
					// so on.
					if (connectTimeOut != null)
						connectTimeOut.cancel();

					submitConfirm();

					connectTimeOut = new ConfirmTimeoutTimer(2000, 1000);
					connectTimeOut.start();

					adapter.notifyDataSetChanged();
				}
			}
		}

		/**
		 * Builds the confirm URL from the common parameters plus the selected `id`; when offline,
		 * the dialog is shown but the timer still restarts.
		 */
		private void submitConfirm() {
			try {
				String filledUrl = String.format(UrlUtil.clothesChangeConfirmUrl,
						URLEncoder.encode(AppUtil.getEncryptedImei(AtyAreaLifeClothesChangeMsg.this)), "Android",
						URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs
								.userType(AtyAreaLifeClothesChangeMsg.this), id);

				if (getNetworkstate()) {
					new ConfirmTask().execute(filledUrl);
				} else {
					new NetworkErrorDialog(AtyAreaLifeClothesChangeMsg.this).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Asks for the selected row's confirm status; it has no timer of its own, and cancelling
		 * it does nothing.
		 */
		class ConfirmTask extends AsyncTask<String, Integer, LifeClothesChangeMsg> {

			@Override
			protected LifeClothesChangeMsg doInBackground(String... params) {
				return requestConfirm(params);
			}

			@Override
			protected void onCancelled(LifeClothesChangeMsg result) {
				handleCancel(result);
			}

			@Override
			protected void onPostExecute(LifeClothesChangeMsg result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected LifeClothesChangeMsg requestConfirm(String... params) {
				String url = params[0];
				if (TextUtils.isEmpty(url))
					return null;
				ResultParser parser = new ResultParser();
				// the scan's state (ConfirmStatus, which handleResult reads), not the password
				// confirmation's answer
				return parser.parseClothChangeStatus(url);
			}

			/**
			 * Only isOk "1" with ConfirmStatus "1" ends polling; any other status leaves the timer
			 * running, so the next tick asks again.
			 */
			protected void handleResult(LifeClothesChangeMsg result) {
				super.onPostExecute(result);
				if (null != result) {
					if (TextUtils.equals(result.getIsOk(), "1")) {
						if (result.getConfirmStatus().equals("1")) {
							if (connectTimeOut != null)
								connectTimeOut.cancel();

							for (int i = 0; i < list.size(); i++) {
								// Only the row whose id matches is marked confirmed, but every row
								// has its QR code hidden.
								if (list.get(i).getId().equals(id))
									list.get(i).setConfirmFlag("1");
								list.get(i).setShowQrCode("0");
							}

							adapter.notifyDataSetChanged();
						}
					} else if (TextUtils.equals(result.getIsOk(), "5")) {
						LogoutDialog dialog = new LogoutDialog(AtyAreaLifeClothesChangeMsg.this, result.getMsg());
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
						ToastUtils.show(AtyAreaLifeClothesChangeMsg.this, result.getMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtils.show(AtyAreaLifeClothesChangeMsg.this, getString(R.string.server_error),
							Toast.LENGTH_SHORT);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			protected void handleCancel(LifeClothesChangeMsg result) {

			}
		}

		// polls the confirmation status again every two seconds until it is confirmed or cancelled
		class ConfirmTimeoutTimer extends CountDownTimer {

			public ConfirmTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// Each tick sends a request without waiting for the last one, so with a slow
				// server several ConfirmTasks can be running at once.
				submitConfirm();

				// Cancelling the timer that has just finished does nothing; the field is then
				// pointed at a fresh two-second timer, which continues the chain.
				connectTimeOut.cancel();
				connectTimeOut = new ConfirmTimeoutTimer(1000 * 2, 1000);
				connectTimeOut.start();
			}
		}

	}

	/**
	 * Shared by the click handler, ConfirmTask, the timer itself and onBackPressed, so any of them
	 * can stop the current chain.
	 */
	private ClothesAdapter.ConfirmTimeoutTimer connectTimeOut;
	/**
	 * Instance that holds the URL templates used by the string formatting.
	 */
	UrlConfig UrlUtil = new UrlConfig();

	/**
	 * Sends the password submission with the same 10-minute cancel timer as LoadListTask; on
	 * success it calls initData, so the rows are refreshed from the server.
	 */
	class SubmitTask extends AsyncTask<String, Integer, LifeClothesChangeMsg> {
		SubmitTimer timer;

		@Override
		protected LifeClothesChangeMsg doInBackground(String... params) {
			return requestSubmit(params);
		}

		@Override
		protected void onCancelled(LifeClothesChangeMsg result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(LifeClothesChangeMsg result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new SubmitTimer(600 * 1000, 1000);
			timer.start();
		}

		protected LifeClothesChangeMsg requestSubmit(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url))
				return null;
			ResultParser parser = new ResultParser();
			// Parsed with parseConfirmClothChange, unlike the list and status requests.
			return parser.parseConfirmClothChange(url);
		}

		protected void handleResult(LifeClothesChangeMsg result) {
			super.onPostExecute(result);
			// Stopped first, so the 10-minute limit cannot cancel a task that has already
			// finished.
			timer.cancel();

			if (null != result) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					initData();
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyAreaLifeClothesChangeMsg.this, result.getMsg());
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
					ToastUtils.show(AtyAreaLifeClothesChangeMsg.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAreaLifeClothesChangeMsg.this, getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void handleCancel(LifeClothesChangeMsg result) {
			timer.cancel();
		}

		/**
		 * When its 10 minutes run out it cancels SubmitTask without interrupting it, which sends a
		 * late result to handleCancel instead of handleResult.
		 */
		class SubmitTimer extends CountDownTimer {

			public SubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				SubmitTask.this.cancel(false);
			}
		}
	}
}
