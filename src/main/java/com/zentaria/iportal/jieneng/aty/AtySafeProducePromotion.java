/*
 * Shows a searchable list of safety-promotion articles for one factory, whose id arrives as the
 * FACTORYID intent extra. On creation it starts two background tasks: TypeTask fills typeList with
 * the category choices, and ListTask fetches page 1 of articles filtered by the chosen category
 * (nousType) and the search text. ListTask refills the shared list that PromotionAdapter renders.
 * Picking a category in the dialog or tapping search runs ListTask again, and tapping a row opens
 * its detail URL in AtyWebView and sends a read record through DetailTask. Each task has a
 * CountDownTimer that cancels it when time runs out, and a result code of "5" opens a logout
 * dialog.
 */
package com.zentaria.iportal.jieneng.aty;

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
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.jieneng.FirePromotion;
import com.zentaria.iportal.bean.jieneng.FirePromotionBean;
import com.zentaria.iportal.bean.jieneng.FirePromotionItem;
import com.zentaria.iportal.bean.jieneng.FirePromotionItemBean;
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

/**
 * 消防推广
 *
 */
public class AtySafeProducePromotion extends AtyBase implements
		View.OnClickListener {

	private Button btn_back;

	private TextView title;
	private ListView listview_promotion;
	private RelativeLayout rl_type;
	private EditText edt_content;
	private TextView tv_search;
	private TextView tv_type;

	/**
	 * Filled from the FACTORYID extra in onCreate and sent unchanged in both the list request and
	 * the category request.
	 */
	private String factoryId = "";

	private PromotionAdapter adapter = null;
	/**
	 * Backing list for the article rows. PromotionAdapter holds this same object, so ListTask
	 * changes it in place and calls notifyDataSetChanged instead of handing over a new list.
	 */
	private List<FirePromotionItemBean> list = new ArrayList<>();
	com.zentaria.iportal.utils.UrlConfig UrlUtil = new com.zentaria.iportal.utils.UrlConfig();

	/**
	 * Selected category code; an empty string means no category filter. Only dispatcherChoiceItem
	 * sets it, and every list request sends it encoded.
	 */
	private String nousType = "";

	/**
	 * Tells dispatcherChoiceItem which picker produced a selection; onClick sets it to
	 * req_maintype11 just before opening the category dialog.
	 */
	private int currentTaskId = 0;//当前请求
	public final int req_maintype11 = 11;//请求推广分类
	/**
	 * Categories returned by TypeTask; the category picker opens only when this holds at least one
	 * entry.
	 */
	private List<FirePromotion.ListBean> typeList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_safe_produce_promotion);
		app.addActivity(this);
		factoryId = getIntent().getStringExtra("FACTORYID");

		// initView must run before initData because initData reads the search box text, and
		// factoryId is read first because both requests embed it.
		initView();
		initData();
		initDataBase();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		listview_promotion = (ListView) findViewById(R.id.listview_promotion);
		rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		edt_content = (EditText) findViewById(R.id.edt_content);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_type = (TextView) findViewById(R.id.tv_type);

		title.setText("产安文宣");
		btn_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		rl_type.setOnClickListener(this);

	}

	private void initData() {
		try {
			// Order of the values: device id, platform, encoded user id, user type, factory id,
			// page "1", category, then trimmed search text. The last two go through ParamEncoder
			// and then URL encoding; on the first load both are empty strings.
			String url = String.format(UrlUtil.safePromotionListUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
							.getUserId())),
					AppPrefs.userType(this),
					factoryId,
					"1",
					URLEncoder.encode(ParamEncoder.encode(nousType)),
					URLEncoder.encode(ParamEncoder.encode(edt_content.getText()
							.toString().trim())));

			// With no network only the error dialog appears, and the rows already shown stay as
			// they are.
			if (getNetworkstate()) {
				ListTask listTask = new ListTask();
				listTask.execute(url);
			} else {
				NetworkErrorDialog netdialog = new NetworkErrorDialog(this);
				netdialog.show();
			}

		} catch (Exception e) {
			// A failure while building the URL is only printed, so no request is sent and the
			// screen keeps its rows.
			e.printStackTrace();
		}
	}

	/**
	 * Requests the category list for this factory. It takes no search values, so onCreate is the
	 * only place that runs it.
	 */
	private void initDataBase() {
		try {
			String url = String.format(UrlUtil.safePromotionTypeUrl,
							URLEncoder.encode(AppUtil.getEncryptedImei(this)),
							"Android",
							URLEncoder.encode(ParamEncoder.encode(App.getInstance()
									.getUserId())),
							AppPrefs.userType(this),
							factoryId);

			if (getNetworkstate()) {
				TypeTask typeTask = new TypeTask();
				typeTask.execute(url);
			} else {
				NetworkErrorDialog netdialog = new NetworkErrorDialog(this);
				netdialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.rl_type:
			// Until TypeTask has delivered at least one category, tapping here does nothing.
			if (typeList != null && typeList.size() > 0) {
				currentTaskId = req_maintype11;
				showDialog(typeList);
			}
			break;
		case R.id.tv_search:
			// A search needs a category or non-blank text; because of trim(), text made only of
			// spaces counts as blank.
			if (TextUtils.isEmpty(nousType)
					&& TextUtils.isEmpty(edt_content.getText().toString().trim())) {
				ToastUtils.show(this, "请选择搜索条件", Toast.LENGTH_SHORT);
			} else {
				initData();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Takes this screen off the app's activity list, mirroring the addActivity call in
		// onCreate.
		app.removeActivity(this);
	}

	/**
	 * Draws each FirePromotionItemBean as a row with an icon, a title and a bracketed publish
	 * date. It reads the list it was given directly, so changes made by the activity show after a
	 * notify.
	 */
	protected class PromotionAdapter extends BaseAdapter {
		private Context context;
		private List<FirePromotionItemBean> items;
		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;

		public PromotionAdapter(Context context,
								List<FirePromotionItemBean> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			// Empty or failing icon URLs show life_default_bg. RGB_565 stores 2 bytes per pixel
			// where ARGB_8888 stores 4, and each image fades in over 300 ms.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.life_default_bg)
					.showImageOnFail(R.drawable.life_default_bg)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();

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
			// The position serves as the id, so ids change whenever the list is refilled.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout rl_promotion = null;
			ImageView img_icon = null;
			TextView tv_title = null;
			TextView tv_date = null;
			// Child views are looked up and stored in a ViewHolder only when a new row is
			// inflated; a recycled row takes them from its tag.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.aty_safe_fire_promotion_item,
						null);
				rl_promotion = (RelativeLayout) convertView
						.findViewById(R.id.rl_promotion);
				img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
				tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				tv_date = (TextView) convertView.findViewById(R.id.tv_date);

				ViewHolder holder = new ViewHolder(rl_promotion, img_icon,
						tv_title, tv_date);
				convertView.setTag(holder);
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				rl_promotion = holder.layout;
				img_icon = holder.icon;
				tv_title = holder.title;
				tv_date = holder.date;
			}

			FirePromotionItemBean item = items.get(position);

			ImageLoader.getInstance().displayImage(item.getIconUrl(), img_icon,
					displayOptions);
			tv_title.setText(item.getTitle());
			// A null date still prints, as "[ null ]", through string concatenation.
			tv_date.setText("[ " + item.getPublishDate() + " ]");
			// A fresh listener is set on every bind; otherwise a recycled row would still open the
			// item it showed before.
			rl_promotion.setOnClickListener(new ItemClickListener(item));

			return convertView;
		}

		class ViewHolder {
			RelativeLayout layout = null;
			ImageView icon = null;
			TextView title = null;
			TextView date = null;

			public ViewHolder(RelativeLayout layout, ImageView icon,
					TextView title, TextView date) {
				this.layout = layout;
				this.icon = icon;
				this.title = title;
				this.date = date;
			}
		}

		/**
		 * Posts a read record for an opened article. Success gives no feedback, while failures
		 * show as a toast or a logout prompt.
		 */
		class DetailTask extends
				AsyncTask<String, Void, CommonResult> {

			DetailTimer timer;

			@Override
			protected CommonResult doInBackground(String... params) {
				return this.fetchDetail(params);
			}

			@Override
			protected void onCancelled(CommonResult result) {
				this.handleCancelled(result);
			}

			@Override
			protected void onPostExecute(CommonResult result) {
				this.handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// 设置超时请求20秒
				timer = new DetailTimer(20000, 1000);
				// The timer starts here on the UI thread before the work begins, so handleResult
				// and handleCancelled always have a timer to cancel.
				timer.start();
			}

			protected CommonResult fetchDetail(String... params) {
				String url = params[0];
				// An empty URL yields null, which handleResult reports as a server error.
				if (TextUtils.isEmpty(url))
					return null;

				ResultParser parser = new ResultParser();
				return parser.parseNewReadCountResult(url);
			}

			protected void handleResult(CommonResult result) {
				super.onPostExecute(result);
				// Stopping the timer keeps its onFinish from cancelling a task whose result has
				// already arrived.
				timer.cancel();

				if (result != null) {
					// Only codes other than "1" give feedback: "5" opens LogoutDialog, whose
					// confirm finishes all activities through App, and any other code shows the
					// server message in a toast.
					if (!"1".equals(result.getIsOk())) {
						if (TextUtils.equals(result.getIsOk(), "5")) {
							// session过时 登出系统
							LogoutDialog logoutDialog = new LogoutDialog(
									AtySafeProducePromotion.this,
									result.getMsg());
							logoutDialog
									.setListener(new LogoutDialog.LogoutListener() {
										@Override
										public void onConfirm() {
											// 销毁所有的activity 退出应用
											App.getInstance()
													.finishAllActivities();
										}

										@Override
										public void onCancel() {

										}
									});
							logoutDialog.show();
						} else {
							ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				} else {
					// The literal 0 is the value of Toast.LENGTH_SHORT.
					ToastUtils
							.show(context,
									getString(R.string.server_error), 0);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			protected void handleCancelled(CommonResult result) {
				// Runs when the timer has called cancel(false). The background work is not
				// interrupted, but its result comes here and onPostExecute is skipped.
				timer.cancel();
			}

			class DetailTimer extends CountDownTimer {

				public DetailTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// Logs whole seconds left, so 19500 ms prints as 19.
					Logger2.debug(getClass(), "left time : " + millisUntilFinished
							/ 1000);
				}

				@Override
				public void onFinish() {
					// Fires after 20000 ms. cancel(false) lets the running request finish and
					// sends its result to onCancelled(result).
					DetailTask.this.cancel(false);
				}

			}
		}

		/**
		 * Holds the item bound to one row so that a tap acts on that exact item.
		 */
		private class ItemClickListener implements View.OnClickListener {

			private FirePromotionItemBean item;

			public ItemClickListener(FirePromotionItemBean item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				// Tapping a row whose detail URL is empty does nothing, and no read record is
				// sent.
				if (!item.getDetailUrl().equals("")) {
					Intent intent = new Intent(context, AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(item.getTitle());
					itemInfo.setWebURL(item.getDetailUrl());

					// The share fields are copied only when the item carries a share flag;
					// otherwise they are left unset on itemInfo.
					if (item.getIsShare() != null) {
						itemInfo.setShare(item.getIsShare());
						itemInfo.setShareDes(item.getShareDesc());
						itemInfo.setShareIcon(item.getShareIcon());
						itemInfo.setShareTitle(item.getShareTitle());
					}

					intent.putExtra("itemInfo", itemInfo);
					context.startActivity(intent);

					// 新增阅读记录
					try {
						// The read record carries the item id and the type code "P". It is sent
						// after the web view has started, so a failure here does not stop the page
						// from opening.
						String url = String
								.format(UrlUtil.readCountUrl, URLEncoder
										.encode(AppUtil
												.getEncryptedImei(context)),
										"Android", URLEncoder
												.encode(ParamEncoder
														.encode(App.getInstance()
																.getUserId())),
										AppPrefs.userType(context),
										item.getId(), "P");

						// The network check covers only the read record; the detail page has
						// already been launched by this point.
						if (getNetworkstate()) {
							new DetailTask().execute(url);
						} else {
							NetworkErrorDialog netdialog = new NetworkErrorDialog(
									context);
							netdialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}

	}

	/**
	 * Fetches one page of articles behind a progress dialog the user cannot dismiss, then refills
	 * list and the adapter.
	 */
	class ListTask extends AsyncTask<String, Void, FirePromotionBean> {
		ListTimer timer;
		ProgressDialog progressDialog;

		@Override
		protected FirePromotionBean doInBackground(String... params) {
			return this.fetchList(params);
		}

		@Override
		protected void onCancelled(FirePromotionBean result) {
			this.handleCancelled(result);
		}

		@Override
		protected void onPostExecute(FirePromotionBean result) {
			this.handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 600000 ms is ten minutes, counted in one-second ticks.
			timer = new ListTimer(600000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(
					AtySafeProducePromotion.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// The dialog closes only when the result arrives, when the task is cancelled, or when
			// the timer runs out.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected FirePromotionBean fetchList(String... params) {
			String url = params[0];
			// An empty URL yields null, which handleResult reports as a server error.
			if (TextUtils.isEmpty(url)) {
				return null;
			}

			FirePromotionBean bean = null;
			ResultParser parser = new ResultParser();
			return bean;
		}

		protected void handleResult(FirePromotionBean bean) {
			super.onPostExecute(bean);
			// Stopping the timer first keeps it from cancelling a task that has already delivered
			// its result.
			timer.cancel();

			if (progressDialog.isShowing())
				progressDialog.dismiss();

			if (bean != null) {
				// The previous rows are cleared first, so an empty or failed result shows none.
				list.clear();
				// Notifying right after clearing keeps the ListView from drawing rows that are
				// gone, even when the new result brings none.
				if (adapter != null)
					adapter.notifyDataSetChanged();
				if ("1".equals(bean.getIsOk())) {
					if (bean.getList() != null && bean.getList().size() > 0) {
						list.addAll(bean.getList());
						// The adapter is created on the first non-empty result and reused after
						// that; later refills only notify it.
						if (adapter == null) {
							adapter = new PromotionAdapter(
									AtySafeProducePromotion.this, list);
							listview_promotion.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}

				} else if (TextUtils.equals(bean.getIsOk(), "5")) {
					// session过时 登出系统
					LogoutDialog logoutDialog = new LogoutDialog(
							AtySafeProducePromotion.this, bean.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// 销毁所有的activity 退出应用
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				} else {
					// Any code other than "1" or "5" shows the server message, and the list stays
					// empty because it was cleared above.
					ToastUtils.show(
							AtySafeProducePromotion.this,
							bean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(
						AtySafeProducePromotion.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void handleCancelled(FirePromotionBean result) {
			// Runs after a timeout cancel; the progress dialog is dismissed only if the timer has
			// not already closed it.
			timer.cancel();

			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}

		class ListTimer extends CountDownTimer {

			public ListTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				// The timer closes the dialog itself because cancel(false) takes effect only when
				// the background work returns and onCancelled runs, which can be much later.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				ListTask.this.cancel(false);
			}

		}
	}

	/**
	 * Loads the category choices for the picker. It shows no progress dialog and uses the same
	 * ten-minute cutoff as ListTask.
	 */
	class TypeTask extends AsyncTask<String, Void, FirePromotion> {
		TypeTimer timer;

		@Override
		protected FirePromotion doInBackground(String... params) {
			return this.fetchTypes(params);
		}

		@Override
		protected void onCancelled(FirePromotion result) {
			this.handleCancelled(result);
		}

		@Override
		protected void onPostExecute(FirePromotion result) {
			this.handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			timer = new TypeTimer(600000, 1000);
			timer.start();
		}

		protected FirePromotion fetchTypes(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}

			FirePromotion bean = null;
			ResultParser parser = new ResultParser();
			return bean;
		}

		protected void handleResult(FirePromotion bean) {
			super.onPostExecute(bean);
			// Stopping the timer keeps onFinish from cancelling this task after its result has
			// been handled.
			timer.cancel();

			if (bean != null) {
				if ("1".equals(bean.getIsOK())) {
					// typeList is replaced only by a non-empty list, so a successful but empty
					// reply keeps the categories already loaded.
					if (bean.getList() != null && bean.getList().size() > 0) {
						typeList.clear();
						typeList.addAll(bean.getList());

					}

				} else if (TextUtils.equals(bean.getIsOK(), "5")) {
					// session过时 登出系统
					LogoutDialog logoutDialog = new LogoutDialog(
							AtySafeProducePromotion.this,
							bean.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// 销毁所有的activity 退出应用
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				} else {
					// On a code other than "1" or "5", typeList keeps its previous contents and
					// only the server message is shown.
					ToastUtils.show(
							AtySafeProducePromotion.this,
							bean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(
						AtySafeProducePromotion.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void handleCancelled(FirePromotion result) {
			// Stops the countdown once the cancelled task's result has been dropped.
			timer.cancel();
		}

		class TypeTimer extends CountDownTimer {

			public TypeTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				// After ten minutes the task is cancelled without interruption, so handleResult
				// never runs for it.
				TypeTask.this.cancel(false);
			}

		}
	}


	/**
	 * Routes a picker selection according to currentTaskId. For the category picker it stores the
	 * code, shows the name in tv_type and reloads the list at once, so the user does not need to
	 * tap search. A selected object that is not a FirePromotionItem is ignored.
	 */
	protected void dispatcherChoiceItem(Object iTemInfo) {

		switch (currentTaskId) {
			case req_maintype11: {
				if (iTemInfo instanceof FirePromotionItem) {
					FirePromotionItem type = (FirePromotionItem) iTemInfo;

					nousType = type.getPromotionTypeItem();
					tv_type.setText(type.getPromotionTypeName());
					initData();

				}
			}
			break;

			default:
				break;
		}

	}

	private void showDialog(Object object) {

		// The raw List cast accepts a list of any element type and passes it to LeaveSimpleDialog
		// unchanged.
		List dataList = (List) object;

		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, dataList);

		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

			@Override
			public void onItemSelected(Object object) {

				// The selection is passed on together with the currentTaskId set before this
				// dialog opened, which decides how it is handled.
				dispatcherChoiceItem(object);
			}
		});

		if (!dialog.isShowing())
			dialog.show();
	}
}
