/*
 * Shows a points-exchange screen. On creation it starts two background requests: one for the list
 * of exchangeable items, which fills a grid, and one for the user's points, which are shown in
 * tv_count. Each request runs in its own AsyncTask. onPreExecute raises a progress dialog and a
 * ten-minute CountDownTimer, and onPostExecute takes them down again, or onCancelled does once the
 * timer has cancelled the task. Results branch on their isOk code: "1" fills the screen, "5"
 * offers a logout dialog, and any other code toasts the server message. Tapping a grid item opens
 * its connect URL in AtyWebView, and the list button opens AtyRechargeNote02.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.RechargeChangeBean;
import com.zentaria.iportal.bean.RechargeChangeListBean;
import com.zentaria.iportal.bean.RechargeNoteInfoBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyRechargeConvert extends AtyBase implements View.OnClickListener {

	private Button btn_back, btn_recharge_list;
	private TextView title, tv_count;
	private GridView gridview_convert;

	/**
	 * Image settings shared by every grid cell. The default background is shown for a missing URL
	 * or a failed load, and the view is cleared before each load so a recycled cell does not keep
	 * the previous item's picture. Images are cached on disk, decoded as RGB_565 and faded in over
	 * 300 ms.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_recharge_convert);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		// Views are looked up before the requests start because both tasks' completion handlers
		// write into gridview_convert and tv_count.
		initView();
		initData();
		initDataTop();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_recharge_list = (Button) findViewById(R.id.btn_recharge_list);
		title = (TextView) findViewById(skin.support.R.id.title);
		gridview_convert = (GridView) findViewById(R.id.gridview_convert);
		tv_count = (TextView) findViewById(R.id.tv_count);
		title.setText("积分兑换专区");
		btn_back.setOnClickListener(this);
		btn_recharge_list.setOnClickListener(this);
	}
	
	
	private void initDataTop() {
		try {
			// topInfoUrl is filled in order with the URL-encoded encrypted IMEI, the plain
			// platform name, the encoded encrypted app version and the encoded ParamEncoder form
			// of the user id. Any exception here is only printed, so neither the request nor the
			// error dialog appears.
			String uri = String.format(new UrlConfig().topInfoUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android", URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
			// Offline, no task is created, so there is no progress dialog and no timer, only the
			// network error dialog.
			boolean isNetworkAvailable = getNetworkstate();
			if (isNetworkAvailable) {
				new NoteInfoTask().execute(uri);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		try {
			// Unlike the top-info URL, infoUrl also gets the platform name passed through
			// ParamEncoder, plus a fixed fifth argument "1" after the user id.
			String uri = String.format(new UrlConfig().infoUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(ParamEncoder.encode("Android")), URLEncoder
					.encode(AppUtil.getEncryptedAppVersionNumber(this)), URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), "1");
			boolean isNetworkAvailable = getNetworkstate();
			if (isNetworkAvailable) {
				new ConvertInfoTask().execute(uri);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After the default back handling, the activity is also passed to app.removeActivity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent i;
		switch (v.getId()) {
			case R.id.btn_back: {
				// Goes through onBackPressed rather than finishing directly, so the back button
				// also reaches app.removeActivity.
				onBackPressed();
			}
				break;
			case R.id.btn_recharge_list: {
				i = new Intent(AtyRechargeConvert.this, AtyRechargeNote02.class);
				startActivity(i);
			}
				break;
		}
	}

	class ConvertInfoTask extends AsyncTask<String, Void, RechargeChangeBean> {

		ProgressDialog dialog;
		ConvertLoadingTimer timer;

		@Override
		protected RechargeChangeBean doInBackground(String... params) {
			return requestConvertInfo(params);
		}

		@Override
		protected void onPostExecute(RechargeChangeBean result) {
			showConvertInfo(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Counts down 600 × 1000 ms = 600 s (ten minutes) and ticks every 1000 ms; reaching
			// zero cancels this task.
			timer = new ConvertLoadingTimer(600 * 1000, 1000);
			timer.start();
			dialog = new ProgressDialog(AtyRechargeConvert.this, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("正在加载，请稍候……");
			// With no cancel listener set, dismissing the dialog with back only hides it; the
			// request keeps running.
			dialog.setCancelable(true);
			dialog.show();
		}

		protected RechargeChangeBean requestConvertInfo(String... params) {
			// Only the first URL is used; an empty one yields null, which showConvertInfo reports
			// with the server error toast.
			String uri = params[0];
			if (TextUtils.isEmpty(uri)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			return parser.parseDdmExchangeList(uri);
		}

		protected void showConvertInfo(RechargeChangeBean result) {
			super.onPostExecute(result);
			// The timer is stopped first so it cannot cancel a task that has already delivered its
			// result.
			timer.cancel();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// A null or empty list leaves the grid as it was, with no message.
					if (result.getList() != null && result.getList().size() > 0) {
						gridview_convert.setAdapter(new ConvertAdapter(AtyRechargeConvert.this, result.getList()));
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyRechargeConvert.this, result.getMsg());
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
					ToastUtils.show(AtyRechargeConvert.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyRechargeConvert.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyRechargeConvert.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(RechargeChangeBean result) {
			dismissLoading(result);
		}

		protected void dismissLoading(RechargeChangeBean result) {
			timer.cancel();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		// Cancels the task once the countdown runs out.
		class ConvertLoadingTimer extends CountDownTimer {

			public ConvertLoadingTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the remaining whole seconds; for example, 599500 ms left prints 599.
				Logger2.debug(this.getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request: the work still finishes,
				// but its result then goes to onCancelled, so a late response is never shown.
				ConvertInfoTask.this.cancel(false);
			}
		}
	}

	/**
	 * Follows the same dialog and timer lifecycle as ConvertInfoTask, but fetches the points info
	 * and writes only the points value into tv_count.
	 */
	class NoteInfoTask extends AsyncTask<String, Void, RechargeNoteInfoBean> {

		ProgressDialog dialog;
		NoteLoadingTimer timer;
		@Override
		protected RechargeNoteInfoBean doInBackground(String... params) {
			return requestNoteInfo(params);
		}

		@Override
		protected void onPostExecute(RechargeNoteInfoBean result) {
			showNoteInfo(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new NoteLoadingTimer(600 * 1000, 1000);
			timer.start();
			dialog = new ProgressDialog(AtyRechargeConvert.this, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("正在加载，请稍候……");
			dialog.setCancelable(true);
			dialog.show();
		}

		protected RechargeNoteInfoBean requestNoteInfo(String... params) {
			String uri = params[0];
			if (TextUtils.isEmpty(uri)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			return parser.parseDdmInfo(uri);
		}

		protected void showNoteInfo(RechargeNoteInfoBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					tv_count.setText("我的积分   " + result.getDdm());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyRechargeConvert.this, result.getMsg());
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
					ToastUtils.show(AtyRechargeConvert.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyRechargeConvert.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyRechargeConvert.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(RechargeNoteInfoBean result) {
			dismissLoading(result);
		}

		protected void dismissLoading(RechargeNoteInfoBean result) {
			timer.cancel();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		
		// Cancels the task once the countdown runs out.
		class NoteLoadingTimer extends CountDownTimer {

			public NoteLoadingTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				NoteInfoTask.this.cancel(false);
			}
		}
	}

	/**
	 * Adapter over the item list from a successful response; positions map one to one onto list
	 * indices, and the position itself serves as the item id.
	 */
	protected class ConvertAdapter extends BaseAdapter {

		private Context context;
		private List<RechargeChangeListBean> items;
		private LayoutInflater inflater;

		public ConvertAdapter(Context context, List<RechargeChangeListBean> items) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A cell is inflated, with its ImageView cached in a ConvertViewHolder tag, only when
			// convertView is null; a recycled cell takes the cached ImageView from its tag
			// instead.
			ImageView iv = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_recharge_convert_item_new, null);
				iv = (ImageView) convertView.findViewById(R.id.img_icon);
				ConvertViewHolder cvh = new ConvertViewHolder(iv);
				convertView.setTag(cvh);
			} else {
				ConvertViewHolder cvh = (ConvertViewHolder) convertView.getTag();
				iv = cvh.icon;
			}
			
			RechargeChangeListBean bean = items.get(position);
			ImageLoader.getInstance().displayImage(bean.getImg(), iv, options);
			// A new listener is set on every bind, so a recycled cell opens the item now at its
			// position, not the one it showed before.
			iv.setOnClickListener(new ConvertItemClickListener(bean));
			return convertView;
		}

		class ConvertViewHolder {
			ImageView icon = null;

			public ConvertViewHolder(ImageView iv) {
				this.icon = iv;
			}
		}
		
		/**
		 * Opens the item's connectUrl in AtyWebView, passing flag 1 and the title in the
		 * "itemInfo" extra; items with an empty connectUrl ignore taps.
		 */
		private class ConvertItemClickListener implements View.OnClickListener{

			private RechargeChangeListBean bean;
			
			public ConvertItemClickListener(RechargeChangeListBean bean){
				this.bean = bean;
			}
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(bean.getConnectUrl())){
					Intent i = new Intent(AtyRechargeConvert.this,AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(bean.getTitle());
					try {
						// CID and UserNo are appended directly to connectUrl with no separator
						// added, so a connectUrl ending in "?" becomes "<connectUrl>CID=<encoded
						// id>&UserNo=<encoded user>". If encoding throws, the web URL is left
						// unset but the activity is still started.
						info.setWebURL(bean.getConnectUrl()+"CID="+URLEncoder.encode(ParamEncoder.encode(bean.getDdmId()))+"&UserNo="+URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
					} catch (Exception e) {
						e.printStackTrace();
					}
					i.putExtra("itemInfo", info);
					startActivity(i);
				}
			}
			
		}
	}

}
