/*
 * Shows a searchable list of promotion articles loaded from the server, with an optional type
 * filter. onCreate reads the factory, item and title extras, builds the views, then initDataBase
 * fills typeList once and initData fills list, which PromotionAdapter shares by reference. Picking
 * a type from the dialog sets nousType and reloads; the search button reloads using the type and
 * keyword. Tapping a row opens its detail URL in AtyWebView02 and starts RequestTask to report the
 * view, with a 20-second timer that cancels the task.
 */
package com.zentaria.iportal.jieneng.aty;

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

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.jieneng.FirePromotion;
import com.zentaria.iportal.bean.jieneng.SelectTypeBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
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
import java.util.WeakHashMap;

/**
 * 消防安全宣傳
 */
public class AtySafeEnvironmentPromotion extends AtyBase implements View.OnClickListener {
	private ListView listview_promotion;
	private Button btn_back;
	private TextView title;
	private String itemId, titleName, factoryId = "";
	private PromotionAdapter adapter = null;
	/**
	 * Same List instance the adapter reads, so clearing and refilling it plus notifyDataSetChanged
	 * updates the rows without a new adapter.
	 */
	private List<FirePromotion.ListBean> list = new ArrayList<>();
	UrlConfig UrlUtil = new UrlConfig();
	private TextView tv_search;
	private TextView tv_type;
	private EditText edt_content;
	private RelativeLayout rl_type;
	/**
	 * Empty means no type filter; sent as the "Type" parameter and set only by
	 * dispatcherChoiceItem.
	 */
	private String nousType = "";
	/**
	 * Records which selection dialog is open; dispatcherChoiceItem acts only when it equals
	 * req_maintype11.
	 */
	private int currentTaskId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_safe_environment_promotion);
		app.addActivity(this);
		factoryId = getIntent().getStringExtra("FACTORYID");
		itemId = getIntent().getStringExtra("itemId");
		titleName = getIntent().getStringExtra("TITLE_NAME");
		// initView must run first because initData reads edt_content, which is null until
		// findViewById assigns it.
		initView();
		initDataBase();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		listview_promotion = (ListView) findViewById(R.id.listview_promotion);
		rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		edt_content = (EditText) findViewById(R.id.edt_content);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_type = (TextView) findViewById(R.id.tv_type);
		title.setText(titleName);
		btn_back.setOnClickListener(AtySafeEnvironmentPromotion.this);
		tv_search.setOnClickListener(AtySafeEnvironmentPromotion.this);
		rl_type.setOnClickListener(AtySafeEnvironmentPromotion.this);
	}

	private void initData() {
		final UrlConfig urlConfig = new UrlConfig();
		final WeakHashMap<String, String> params = new WeakHashMap<>();
		params.put("Func", urlConfig.promotionListFunc);
		params.put("Factory", factoryId);
		params.put("GetType", itemId);
		params.put("Type", nousType);
		// Trimmed, so a keyword of only spaces is sent as an empty string.
		params.put("KeyWord", edt_content.getText().toString().trim());
		params.put("EmpNo", App.getInstance().getUserId());
		RestClient.builder()
				.params(params)
				.send(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						String jsonstr = AppUtil.getResultField(response);
						Logger2.info("PARAMS", params.toString());
						Logger2.info("URL=GetMenuList", jsonstr);

						FirePromotion msg = JSON.parseObject(AppUtil.getResultField(response),FirePromotion.class);
						// Rows are replaced when isOK is "1" and the list is non-empty; a
						// failed or empty search clears the previous rows.
						if (msg != null && "1".equals(msg.getIsOK()) && msg.getList() != null && msg.getList().size() > 0) {
							list.clear();
							list.addAll(msg.getList());
							// The adapter is created on the first non-empty result; later results
							// only notify it.
							if (adapter == null) {
								adapter = new PromotionAdapter(AtySafeEnvironmentPromotion.this, list);
								listview_promotion.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							// With no adapter yet, clearing is enough because nothing is bound to
							// the list.
							list.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						// On failure or error the toast is shown and the current rows stay as they
						// are.
						ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(mContext,msg);
					}
				})
				.build()
				.post();
	}

	private List<SelectTypeBean.ListBean> typeList = new ArrayList<>();
	private void initDataBase() {
		final UrlConfig urlConfig = new UrlConfig();
		final WeakHashMap<String, String> params = new WeakHashMap<>();
		params.put("Func", urlConfig.promotionTypeFunc);
		params.put("Factory", factoryId);
		params.put("GetType", itemId);
		params.put("EmpNo", App.getInstance().getUserId());
		RestClient.builder()
				.params(params)
				.send(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						String jsonstr = AppUtil.getResultField(response);
						Logger2.info("PARAMS", params.toString());
						Logger2.info("URL=GetMenuList", jsonstr);

						SelectTypeBean msg = JSON.parseObject(AppUtil.getResultField(response),SelectTypeBean.class);
						// typeList changes only on a non-empty successful reply, so if this fails
						// it stays empty and tapping rl_type does nothing.
						if (msg != null && "1".equals(msg.getIsOK()) && msg.getList() != null && msg.getList().size() > 0) {
							typeList.clear();
							msg.getList();
							typeList.addAll(msg.getList());
						}
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(mContext,msg);
					}
				})
				.build()
				.post();
	}

	/**
	 * 展示宣傳類型選擇框
	 *
	 * @param obj 類型列表
	 */
	private void showDialog(Object obj) {
		// Raw cast: the dialog receives whatever list is passed in, here typeList of
		// SelectTypeBean.ListBean.
		List list = (List) obj;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, list);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object object) {
				dispatcherChoiceItem(object);
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Any currentTaskId other than 11 is ignored, as is an object that is not a
	 * SelectTypeBean.ListBean.
	 */
	protected void dispatcherChoiceItem(Object obj) {
		switch (currentTaskId) {
			case req_maintype11:
				if (obj instanceof SelectTypeBean.ListBean) {
					SelectTypeBean.ListBean bean = (SelectTypeBean.ListBean) obj;
					// Concatenating with "" turns the type item into a string; for example, an
					// item of 3 becomes "3" and is sent as Type on the reload below.
					nousType = bean.getPromotionTypeItem() + "";
					tv_type.setText(bean.getPromotionTypeName());
					initData();
				}
				break;
		}
	}

	/**
	 * A final field initialised with a literal is a constant expression, which is what lets it
	 * serve as a case label above.
	 */
	public final int req_maintype11 = 11;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.rl_type:
				if (typeList != null && typeList.size() > 0) {
					currentTaskId = req_maintype11;
					showDialog(typeList);
				}
				break;
			case R.id.tv_search:
				// A search needs a chosen type or a non-empty trimmed keyword; otherwise a short
				// prompt is shown. The load from onCreate bypasses this check and runs with both
				// empty.
				if (!TextUtils.isEmpty(nousType) || !TextUtils.isEmpty(edt_content.getText().toString().trim())) {
					initData();
				} else {
					ToastUtils.showWithLength(AtySafeEnvironmentPromotion.this, "请选择搜索条件", Toast.LENGTH_SHORT);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pairs with app.addActivity in onCreate.
		app.removeActivity(this);
	}

	protected class PromotionAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * Holds the activity's list by reference, not a copy.
		 */
		private List<FirePromotion.ListBean> items;
		private DisplayImageOptions options;
		private Context context;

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

		public PromotionAdapter(Context context, List<FirePromotion.ListBean> items) {
			this.context = context;
			this.items = items;

			this.inflater = LayoutInflater.from(context);

			// Empty or failed URLs show life_default_bg. Images are cached on disk and decoded as
			// RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4. They fade in over
			// 300 ms.
			options = new DisplayImageOptions.Builder()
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
			// The position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			View rowView = view;
			ViewHolder holder = null;
			// A row layout is inflated only when no recycled view is given; its child views are
			// cached in a ViewHolder stored as the tag.
			if (rowView == null) {
				rowView = inflater.inflate(R.layout.aty_safe_fire_promotion_item, null);

				RelativeLayout layout = (RelativeLayout) rowView.findViewById(R.id.rl_promotion);
				ImageView icon = (ImageView) rowView.findViewById(R.id.img_icon);
				TextView title = (TextView) rowView.findViewById(R.id.tv_title);
				TextView date = (TextView) rowView.findViewById(R.id.tv_date);

				holder = new ViewHolder(layout, icon, title, date);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}

			FirePromotion.ListBean bean = items.get(position);
			ImageLoader.getInstance().displayImage(bean.getICON_URL(), holder.icon,
					options);
			holder.title.setText(bean.getTITLE());
			// Wraps the raw publish date in brackets, e.g. a value X shows as "[ X ]".
			holder.date.setText("[ " + bean.getPUBLISH_DATE() + " ]");
			// A fresh listener on every bind keeps a recycled row pointing at the bean now shown
			// in it.
			holder.layout.setOnClickListener(new ItemClickListener(bean));
			return rowView;
		}

		/**
		 * Takes one URL string, processes it off the UI thread and reports the CommonResult on the
		 * UI thread. The timer cancels it if it takes too long.
		 */
		class RequestTask extends AsyncTask<String, Integer, CommonResult> {

			class TimeoutTimer extends CountDownTimer {

				public TimeoutTimer(long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
				}

				@Override
				public void onFinish() {
					// cancel(false) does not interrupt doInBackground, but once it returns,
					// onCancelled(result) runs instead of onPostExecute.
					RequestTask.this.cancel(false);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// Logs whole seconds left, e.g. 19500 ms remaining logs 19.
					Logger2.debug(getClass(), "left time : "
							+ millisUntilFinished / 1000);
				}
			}

			private TimeoutTimer timer;

			@Override
			protected CommonResult doInBackground(String... params) {
				return fetchResult(params);
			}

			@Override
			protected void onCancelled(CommonResult commonResult) {
				handleCancelled(commonResult);
			}

			@Override
			protected void onPostExecute(CommonResult commonResult) {
				handleResult(commonResult);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Started on the UI thread before the background work: 20000 ms total, ticking
				// every 1000 ms.
				timer = new TimeoutTimer(20000, 1000);
				timer.start();
			}

			protected CommonResult fetchResult(String... params) {
				String value = params[0];
				// A null or empty URL yields null, which handleResult reports as a server error.
				if (TextUtils.isEmpty(value)) {
					return null;
				}

				ResultParser parser = new ResultParser();
				return parser.parseNewReadCountResult(value);
			}

			protected void handleResult(CommonResult result) {
				super.onPostExecute(result);
				// Stops the timeout so it cannot cancel a task that has already finished.
				timer.cancel();
				if (result != null) {
					// "1" means success and shows nothing. "5" opens a logout dialog whose confirm
					// finishes every activity the App tracks. Any other code toasts the server
					// message.
					if (!"1".equals(result.getIsOk())) {
						if (TextUtils.equals(result.getIsOk(), "5")) {
							final LogoutDialog dialog = new LogoutDialog(AtySafeEnvironmentPromotion.this, result.getMsg());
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
							ToastUtils.showWithLength(context, result.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				} else {
					ToastUtils.showWithLength(context, getString(R.string.server_error),
							Toast.LENGTH_SHORT);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			protected void handleCancelled(CommonResult result) {
				// The cancelled path must also stop the timer, just as handleResult does.
				timer.cancel();
			}

		}

		private class ItemClickListener implements View.OnClickListener {

			private FirePromotion.ListBean bean;

			public ItemClickListener(FirePromotion.ListBean bean) {
				this.bean = bean;
			}

			@Override
			public void onClick(View view) {
				// Only rows with a non-empty detail URL respond to taps.
				if (!bean.getDETAIL_URL().equals("")) {
					Intent intent = new Intent(context, AtyWebView02.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(bean.getTITLE());
					info.setWebURL(bean.getDETAIL_URL());
					// Share details are copied only when the isShare flag is present; otherwise
					// the GridViewItemInfo share fields keep their defaults.
					if (bean.getIsShare() != null) {
						info.setShare(bean.getIsShare());
						info.setShareDes(bean.getShareDesc());
						info.setShareIcon(bean.getShareIcon());
						info.setShareTitle(bean.getShareTitle());
					}
					intent.putExtra("itemInfo", info);
					context.startActivity(intent);
					// report the opened article to the server
					try {
						String encoder = AppUtil.getEncryptedImei(context);
						// The encrypted device id and the encoded account are URL-encoded so they
						// can go into the query string.
						String imei = URLEncoder.encode(encoder);
						String OS = "Android";
						String acc = App.getInstance().getUserId();
						String account = URLEncoder.encode(ParamEncoder
								.encode(acc));
						String usertype = AppPrefs.userType(context);
						int ArticleId = bean.getID();
						String nextType = "P";
						// The six values go into articleReviewUrl in this order: imei, OS,
						// account, usertype, ArticleId, nextType.
						String reviewurl = String.format(UrlUtil.articleReviewUrl, imei, OS,
								account, usertype, ArticleId, nextType);
						// With no network, a NetworkErrorDialog is shown and nothing is sent.
						if (getNetworkstate()) {
							new RequestTask().execute(reviewurl);
						} else {
							new NetworkErrorDialog(context).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}

	}

}
