/*
 * Shows a list of promotion entries loaded from the server for one factory, with a type picker and
 * a keyword search that both narrow the list. onCreate wires the views and then starts two
 * independent background loads: one fills the shown list and one fills typeList, the options for
 * the type picker. Choosing a type stores its key in nousType and reloads the list. The search
 * button reloads with the current type and keyword, since initData reads both each time it runs.
 * The activity and its adapter share the same list object, so a reload only refills it and asks
 * the adapter to redraw. Tapping a row with a web address opens it in a web view and sends a read
 * record in the background.
 */
package com.zentaria.iportal.safe.aty;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.safe.bean.FirePromotion;
import com.zentaria.iportal.safe.bean.FirePromotionBean;
import com.zentaria.iportal.safe.bean.FirePromotionDetail;
import com.zentaria.iportal.safe.bean.FirePromotionItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

//环保文宣
public class AtySafeEnvironmentPromotion extends AtyBase implements
		View.OnClickListener {

	private Button btn_back;

	private ListView listview_promotion;
	
	private TextView title;
	/**
	 * Set in onCreate from the "FACTORYID" intent extra and passed as-is in every list and type
	 * request.
	 */
	private String factoryId = "";
	private EditText edt_content;

	private TextView tv_search;
	
	private PromotionAdapter adapter = null;
	/**
	 * This same object is handed to PromotionAdapter, so the activity must refill it in place
	 * rather than replace it, or the adapter would keep drawing the old rows.
	 */
	private List<FirePromotionDetail> list = new ArrayList<FirePromotionDetail>();
	UrlConfig UrlUtil = new UrlConfig();

	// 种类
	private RelativeLayout rl_type;

	private TextView tv_type;
	/**
	 * Empty means no type chosen. It is sent encoded with each list request and is set only by
	 * dispatcherChoiceItem.
	 */
	private String nousType = "";

	/**
	 * Starts at 0, which matches no case in dispatcherChoiceItem. It is set to req_maintype11 just
	 * before the type dialog opens, so the selection is routed to the type field.
	 */
	private int currentTaskId = 0;

	// 提报种类
	private List<FirePromotionItem> typeList = new ArrayList<FirePromotionItem>();
	public final int req_maintype11 = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_safe_environment_promotion);
		// Paired with removeActivity in onBackPressed.
		app.addActivity(this);
		factoryId = getIntent().getStringExtra("FACTORYID");
		initView();
		// initView must run before initData, because initData reads edt_content's text and would
		// fail on a null view.
		initData();
		initDataBase();
	}

	/**
	 * 在这个方法中为控件进行赋值
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);

		title = (TextView) findViewById(skin.support.R.id.title);

		listview_promotion = (ListView) findViewById(R.id.listview_promotion);
		rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		edt_content = (EditText) findViewById(R.id.edt_content);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_type = (TextView) findViewById(R.id.tv_type);
		title.setText("环保文宣");

		btn_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		rl_type.setOnClickListener(this);

	}
	
	private void initData() {
		try {
			// The values follow the placeholder order of environmentPromotionListUrl: encrypted
			// IMEI, platform, user id, user type, factory id, a fixed "1", type and trimmed
			// keyword. Free text goes through ParamEncoder and then URLEncoder so it fits in a
			// query string.
			Object[] params = new Object[] {
					URLEncoder.encode(AppUtil.getEncryptedImei(AtySafeEnvironmentPromotion.this)), "Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(AtySafeEnvironmentPromotion.this),
					factoryId,
					"1",
					URLEncoder.encode(ParamEncoder.encode(nousType)),
					URLEncoder.encode(ParamEncoder.encode(edt_content.getText().toString().trim()))
			};
			String urlString = String.format(
					UrlUtil.environmentPromotionListUrl,
					params);
			// When offline, no request is made and the rows already shown stay as they are.
			if (getNetworkstate()) {
				new LoadListTask().execute(urlString);
			} else {
				new NetworkErrorDialog(AtySafeEnvironmentPromotion.this).show();
			}

		} catch (Exception e) {
			// Any exception while building the URL is only printed, so nothing loads and no
			// message is shown.
			e.printStackTrace();
		}
	}

	private void initDataBase() {
		try {
			// Same first five values as the list request, with no type or keyword, since this only
			// fetches the options for the type picker.
			Object[] params = new Object[] {
					URLEncoder.encode(AppUtil.getEncryptedImei(AtySafeEnvironmentPromotion.this)), "Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(AtySafeEnvironmentPromotion.this),
					factoryId
			};
			String urlString = String.format(
					UrlUtil.environmentPromotionTypeUrl,
					params);
			if (getNetworkstate()) {
				new LoadTypesTask().execute(urlString);
			} else {
				new NetworkErrorDialog(AtySafeEnvironmentPromotion.this).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs one list request off the main thread behind a blocking progress dialog, with a
	 * countdown that gives up on the request if it runs too long.
	 */
	class LoadListTask extends AsyncTask<String, Void, FirePromotionBean> {
		ProgressDialog progressDialog;

		LoadListTask.LoadListTimer timer;

		@Override
		protected FirePromotionBean doInBackground(String... params) {
			return fetchList(params);
		}

		@Override
		protected void onCancelled(FirePromotionBean result) {
			cancelList(result);
		}

		@Override
		protected void onPostExecute(FirePromotionBean result) {
			handleList(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, so the task is cancelled after ten minutes. Ticks every
			// 1000 ms only log the seconds left.
			timer = new LoadListTask.LoadListTimer(10 * 60 * 1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(AtySafeEnvironmentPromotion.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Not cancelable, so only handleList, cancelList or the timer's onFinish can close it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected FirePromotionBean fetchList(String... params) {
			String url = params[0];
			// An empty URL yields null, which handleList reports as a server error.
			if (TextUtils.isEmpty(url))
				return null;

			return new ResultParser().parseProEnvironment(url);
		}

		protected void handleList(FirePromotionBean result) {
			super.onPostExecute(result);

			// Stopped first so the timer cannot later cancel a task that has already finished.
			timer.cancel();

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result != null) {
				// The rows already shown are cleared first, so a failed reply or one with no rows
				// shows none.
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// "1" is success, "5" shows the logout dialog, and any other code shows the
				// server's message as a toast.
				if ("1".equals(result.getIsOk())) {
					if (result.getList() != null && result.getList().size() > 0
							) {
						// The adapter keeps a reference to this same list. Refilling it, then
						// calling notifyDataSetChanged, is enough to redraw. The adapter itself
						// is created on the first non-empty reply.
						list.addAll(result.getList());
						if (adapter == null) {
							adapter = new PromotionAdapter(
									AtySafeEnvironmentPromotion.this, list);
							listview_promotion.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) { // 账号在其他设备登录
					LogoutDialog logoutDialog = new LogoutDialog(
							AtySafeEnvironmentPromotion.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming finishes every activity registered with the app, this one
							// included.
							App.getInstance().finishAllActivities();

						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				} else {
					ToastUtils.showToast(AtySafeEnvironmentPromotion.this,
							result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtySafeEnvironmentPromotion.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Runs instead of handleList once the task has been cancelled. The result is dropped and
		 * the list keeps its previous rows.
		 */
		protected void cancelList(FirePromotionBean result) {
			timer.cancel();

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class LoadListTimer extends CountDownTimer {

			public LoadListTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// cancel(false) does not interrupt the running request. When doInBackground
				// returns, AsyncTask calls onCancelled(result) instead of onPostExecute.
				LoadListTask.this.cancel(false);
			}
		}
	}

	/**
	 * Loads the type options in the same way as LoadListTask, but with no progress dialog, so the
	 * screen stays usable while it runs.
	 */
	class LoadTypesTask extends AsyncTask<String, Void, FirePromotion> {


		LoadTypesTask.LoadTypesTimer timer;

		@Override
		protected FirePromotion doInBackground(String... params) {
			return fetchTypes(params);
		}

		@Override
		protected void onCancelled(FirePromotion result) {
			cancelTypes(result);
		}

		@Override
		protected void onPostExecute(FirePromotion result) {
			handleTypes(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new LoadTypesTask.LoadTypesTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		protected FirePromotion fetchTypes(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url))
				return null;

			return new ResultParser().parseProEnvironmentType(url);
		}

		protected void handleTypes(FirePromotion result) {
			super.onPostExecute(result);

			timer.cancel();

			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					if (result.getList() != null && result.getList().size() > 0
							) {
						// Replaced only on a successful, non-empty reply. Otherwise the earlier
						// options are kept, and an empty typeList makes the type area ignore taps.
						typeList.clear();
						typeList.addAll(result.getList());
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) { // 账号在其他设备登录
					LogoutDialog logoutDialog = new LogoutDialog(
							AtySafeEnvironmentPromotion.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();

						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				} else {
					ToastUtils.showToast(AtySafeEnvironmentPromotion.this,
							result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtySafeEnvironmentPromotion.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void cancelTypes(FirePromotion result) {
			timer.cancel();
		}

		class LoadTypesTimer extends CountDownTimer {

			public LoadTypesTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// As with the list task, onCancelled(result) then runs in place of handleTypes,
				// and that only stops the timer.
				LoadTypesTask.this.cancel(false);
			}
		}
	}

	/**
	 * Binds each FirePromotionDetail to a row with an image, a title and a date, and gives each
	 * row a click handler for its item.
	 */
	protected class PromotionAdapter extends BaseAdapter {
		private Context context;
		private List<FirePromotionDetail> list;
		private LayoutInflater inflater;

		// 图片显示参数
		private DisplayImageOptions displayOptions;

		public PromotionAdapter(Context context,
				List<FirePromotionDetail> list) {
			this.context = context;
			this.list = list;
			// The image options built next show life_default_bg when the URL is empty or loading
			// fails. They reset the view before each load so a recycled row never shows the
			// previous row's picture, cache on disk, and fade in over 300 ms. RGB_565 uses 2 bytes
			// per pixel instead of 4.
			inflater = LayoutInflater.from(context);
			// 设置图片显示参数
			displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.life_default_bg)
					.showImageOnFail(R.drawable.life_default_bg)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RelativeLayout layout = null;
			ImageView icon = null;
			TextView titleView = null;
			TextView dateView = null;

			// A new row is inflated and its child views are stored in a ViewHolder tag once. A
			// recycled row takes them back from the tag instead of searching again.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_safe_fire_promotion_item, null);
				layout = (RelativeLayout) convertView
						.findViewById(R.id.rl_promotion);
				icon = (ImageView) convertView.findViewById(R.id.img_icon);
				titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				dateView = (TextView) convertView
						.findViewById(R.id.tv_date);
				convertView.setTag(new ViewHolder(layout, icon, titleView,
						dateView));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				layout = holder.layout;
				icon = holder.icon;
				titleView = holder.titleView;
				dateView = holder.dateView;
			}

			final FirePromotionDetail item = list.get(position);

			ImageLoader.getInstance()
					.displayImage(item.getImageUrl(), icon, displayOptions);
			titleView.setText(item.getTitle());
			// A date value D is shown as "[ D ]".
			dateView.setText("[ " + item.getDate() + " ]");

			// A new listener is set on every bind, so a recycled row's click always uses the item
			// it currently shows.
			layout.setOnClickListener(new ItemClickListener(item));

			return convertView;
		}

		class ViewHolder {
			RelativeLayout layout = null;
			ImageView icon = null;
			TextView titleView = null;
			TextView dateView = null;

			public ViewHolder(RelativeLayout layout, ImageView icon,
					TextView titleView, TextView dateView) {
				this.layout = layout;
				this.icon = icon;
				this.titleView = titleView;
				this.dateView = dateView;
			}
		}

		private class ItemClickListener implements View.OnClickListener {
			private FirePromotionDetail item;

			public ItemClickListener(FirePromotionDetail item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				// Rows whose web URL is empty do nothing when tapped.
				if (!item.getWebUrl().equals("")) {
					final Intent intent = new Intent(context,
							AtyWebView02.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(item.getTitle());
					itemInfo.setWebURL(item.getWebUrl());

					// The share fields are copied only when the item has a share value, so the web
					// view gets them as a set or not at all.
					if (item.getShare() != null) {
						itemInfo.setShare(item.getShare());
						itemInfo.setShareDes(item.getShareDes());
						itemInfo.setShareIcon(item.getShareIcon());
						itemInfo.setShareTitle(item.getShareTitle());

					}

					intent.putExtra("itemInfo", itemInfo);
					context.startActivity(intent);
					/* 异步 记录阅读量 */
					try {
						// The parameters are encrypted IMEI, platform, encoded user id, user type,
						// the item id and a fixed "P". The web view has already been started, so a
						// failure here never blocks navigation.
						String url = String.format(UrlUtil.promotionReadRecordUrl,
								URLEncoder
										.encode(AppUtil
												.getEncryptedImei(context)),
								"Android",
								URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
								AppPrefs.userType(context), item.getId(), "P");
						if (getNetworkstate()) {
							new ClickRecordTask().execute(new String[] { url });
						} else {
							new NetworkErrorDialog(context).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}

		/**
		 * 异步记录文宣查看；
		 *
		 */
		class ClickRecordTask extends AsyncTask<String, Void, CommonResult> {

			/**
			 * Counts down 20 * 1000 = 20000 ms and then cancels the record request the same way
			 * the list timer does.
			 */
			ClickRecordTask.ClickRecordTimer timer;

			@Override
			protected CommonResult doInBackground(String... params) {
				return fetchResult(params);
			}

			@Override
			protected void onCancelled(CommonResult result) {
				cancelRequest(result);
			}

			@Override
			protected void onPostExecute(CommonResult result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				timer = new ClickRecordTask.ClickRecordTimer(20 * 1000, 1000);
				timer.start();
			}

			protected CommonResult fetchResult(String... params) {
				String url = params[0];
				if (TextUtils.isEmpty(url))
					return null;

				ResultParser parser = new ResultParser();
				return parser.parseNewReadCountResult(url);
			}

			protected void handleResult(CommonResult result) {
				super.onPostExecute(result);

				timer.cancel();

				if (result != null) {
					// Success is silent, since the read count is only bookkeeping.
					if ("1".equals(result.getIsOk()))
						return;
					if (TextUtils.equals(result.getIsOk(), "5")) { // 账号在其他设备登录
						LogoutDialog logoutDialog = new LogoutDialog(
								AtySafeEnvironmentPromotion.this,
								result.getMsg());
						logoutDialog.setListener(new LogoutDialog.LogoutListener() {

							@Override
							public void onConfirm() {
								App.getInstance().finishAllActivities();

							}

							@Override
							public void onCancel() {

							}
						});
						logoutDialog.show();
					} else {
						// The adapter's context is used, which here is this activity.
						ToastUtils.showToast(context, result.getMsg(),
								Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtils.showToast(context,
							getString(R.string.server_error),
							Toast.LENGTH_SHORT);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			protected void cancelRequest(CommonResult result) {
				// Only stops the timer. A cancelled record request shows no message.
				timer.cancel();
			}

			class ClickRecordTimer extends CountDownTimer {

				public ClickRecordTimer(long millisInFuture,
										long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					Logger2.log(getClass(),
							"left time : " + millisUntilFinished / 1000);
				}

				@Override
				public void onFinish() {
					ClickRecordTask.this.cancel(false);
				}
			}
		}
	}

	private void showDialog(Object obj) {
		// Unchecked cast: obj must be a List of FirePromotionItem, and the only caller passes
		// typeList.
		List<FirePromotionItem> selList = (List<FirePromotionItem>) obj;
		LeaveSimpleDialog leaveSelectDialog = new LeaveSimpleDialog(
				AtySafeEnvironmentPromotion.this, selList);

		leaveSelectDialog
				.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

					@Override
					public void onItemSelected(Object obj) {
						dispatcherChoiceItem(obj);
					}
				});
		if (!leaveSelectDialog.isShowing()) {
			leaveSelectDialog.show();
		}
	}

	/**
	 * 设置选择的选项
	 */
	protected void dispatcherChoiceItem(Object obj) {
		// Only req_maintype11 is handled. With any other id, including the initial 0, the
		// selection is ignored.
		switch (currentTaskId) {
		case req_maintype11:
			if (obj instanceof FirePromotionItem) {
				FirePromotionItem item = (FirePromotionItem) obj;
				// The request uses the item's type key, while the label shows its display name.
				// The list reloads at once, with whatever keyword is in the box.
				nousType = item.getPromotionTypeItem();
				tv_type.setText(item.getPromotionTypeName());
				initData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// AtyBase gets the click first, then the switch below handles this screen's views.
		super.onClick(view);
		switch (view.getId()) {
		// 返回按钮
		case R.id.btn_back:
			// 销毁当前活动
			onBackPressed();
			break;

		case R.id.rl_type:// 点击区域
			// Until LoadTypesTask has stored options, tapping the type area does nothing.
			if (typeList != null && typeList.size() > 0) {
				currentTaskId = req_maintype11;
				showDialog(typeList);
			}
			break;
		case R.id.tv_search:
			// The keyword is trimmed, so input of only spaces with no type chosen counts as no
			// condition and shows a toast instead of searching.
			if (TextUtils.isEmpty(nousType)
					&& TextUtils.isEmpty(edt_content.getText().toString()
							.trim())) { // 如果 没点击一个，也没输入内容
				ToastUtils
						.showToast(AtySafeEnvironmentPromotion.this, "请选择搜索条件",
								Toast.LENGTH_SHORT);
			} else {
				initData();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the base class has handled back, undoing the addActivity call made in
		// onCreate.
		app.removeActivity(this);
	}
}
