/*
 * Shows the resignation handover screen: a background task fetches the handover record, then fills
 * in the date, type, confirmation status, a description page in the WebView and a list of item
 * links. A second background task, started from onCreate after the intent's itemInfo is read,
 * fetches an optional floating menu entry and stores it in shared fields (bean, list, showType,
 * isShow). Tapping the menu's icon or name later reads those fields in toClass to show a popup or
 * open another screen. The activity registers itself with App on create and removes itself on
 * back.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.ResignationHandover;
import com.zentaria.iportal.bean.ResignationHandoverItem;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyResignationHandover extends AtyBase implements OnClickListener {
	private WebView webView;
	private Context context = this;
	private Button btn_back;
	private TextView title;
	private TextView tv_type;
	private TextView tv_date;
	private TextView tv_confirm;
	private MyListView lv_detail;
	/**
	 * Created in HandoverLoadTask.onPreExecute and dismissed in showHandover, so it is null until
	 * the first load starts.
	 */
	private ProgressDialog dialog;

	private TextView tv_name_suspend;
	private ImageView img_suspend;

	/**
	 * Stays false until applySuspendBean gets an OK response with isShow "Y"; until then toClass
	 * does nothing.
	 */
	private boolean isShow = false;
	/**
	 * Only assigned when the response's list is non-empty, so it can stay null.
	 */
	private List<SuspendMenuBean> list;
	private String showType = "";
	private DisplayImageOptions options;
	/**
	 * Starts as an empty bean and is replaced only by a successful suspend response.
	 */
	private SuspendBean bean = new SuspendBean();
	/**
	 * Read in onCreate before initDataMore, which needs its menu ID to build the suspend URL.
	 */
	private GridViewItemInfo itemInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_resignation_handover);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();

		// Must be set before initDataMore below; if the extra is missing, the call on itemInfo
		// throws inside initDataMore's try, the trace is printed and no suspend request is sent.
		itemInfo = (GridViewItemInfo) this.getIntent().getSerializableExtra("itemInfo");
		// Image options for the suspend icon: the default background shows for an empty or failed
		// URI, images are cached on disk, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	private void initView() {
		tv_name_suspend = (TextView) this.findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) this.findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		title = (TextView) this.findViewById(skin.support.R.id.title);
		tv_type = (TextView) this.findViewById(R.id.tv_type);
		tv_date = (TextView) this.findViewById(R.id.tv_date);
		tv_confirm = (TextView) this.findViewById(R.id.tv_confirm);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		webView = (WebView) this.findViewById(R.id.webView);
		// These named JavaScript interfaces are removed from the WebView before showHandover loads
		// any URL into it.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		lv_detail = (MyListView) this.findViewById(R.id.lv_detail);

		btn_back.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}



	/**
	 * Sets the fixed title, then loads the handover only when getNetworkstate reports a
	 * connection; otherwise only the network error dialog appears.
	 */
	private void initData() {
		title.setText("离职交接办理");
		if (getNetworkstate()) {
			new HandoverLoadTask().execute();
		} else {
			new NetworkErrorDialog(context).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The icon and the text label both route to toClass, so either anchor opens the same menu
		// or link.
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.tv_confirm:
			startActivity(new Intent(context, AtyResignationAttendanceInfo.class));
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Super runs first, then the activity is taken out of the App registry it joined in
		// onCreate.
		super.onBackPressed();
		app.removeActivity(this);
	}

	/**
	 * Loads the handover record off the main thread and renders it on the main thread;
	 * cancellation renders through the same path so the progress dialog is still dismissed.
	 */
	protected class HandoverLoadTask extends AsyncTask<Void, Void, ResignationHandover> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("加载中……");
			dialog.show();
		}

		@Override
		protected ResignationHandover doInBackground(Void... params) {
			ApiEndpoints apiEndpoints = new ApiEndpoints();
			// The endpoint template is filled with the encrypted device ID and the encrypted user
			// ID, each URL-encoded with the single-argument form, which uses the platform default
			// charset.
			String url = String.format(apiEndpoints.handoverInfoUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(AppUtil.encrypt(getSysUserID())));
			ResignationHandover Handover = new ResultParser().parseDimissionConnectInfo(url);
			return Handover;
		}

		@Override
		protected void onPostExecute(ResignationHandover Handover) {
			showHandover(Handover);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(ResignationHandover Handover) {
			super.onCancelled(Handover);
			showHandover(Handover);
		}

		/**
		 * isOK "1" fills the views, "5" offers a logout dialog whose confirm finishes every
		 * registered activity, any other code toasts the server message, and a null result shows
		 * the generic server error.
		 */
		protected void showHandover(ResignationHandover Handover) {
			dialog.dismiss();
			if (Handover != null) {
				if (Handover.getIsOK().equals("1")) {
					tv_date.setText(Handover.getDimissionDate());
					tv_type.setText(Handover.getDimissionType());
					// Status "0" shows red pending text, "1" shows black confirmed text, and any
					// other value clears the label back to black.
					if (Handover.getAttendConfirmStatus().equals("0")) {
						tv_confirm.setText("待确认");
						tv_confirm.setTextColor(getResources().getColor(R.color.red));
					} else if (Handover.getAttendConfirmStatus().equals("1")) {
						tv_confirm.setText("已确认");
						tv_confirm.setTextColor(getResources().getColor(R.color.black));
					} else {
						tv_confirm.setText("");
						tv_confirm.setTextColor(getResources().getColor(R.color.black));
					}
					if (Handover.getDimissionDescURL() != null) {
						webView.loadUrl(Handover.getDimissionDescURL());
					}
					// An empty or null item list leaves the list without an adapter.
					if (Handover.getItemDescList() != null && Handover.getItemDescList().size() > 0) {
						lv_detail.setAdapter(new ResignationHandoverAdapter(context, Handover.getItemDescList()));
					}
				} else if (Handover.getIsOK().equals("5")) {
					LogoutDialog ld = new LogoutDialog(context, Handover.getMsg());
					ld.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					ld.show();
				} else {
					AppUtil.showToast(context, Handover.getMsg());
				}
			} else {
				ToastUtils.show(context, R.string.server_error);
			}

		}

		/**
		 * On finish it cancels the enclosing task, which routes the partial result through
		 * onCancelled and showHandover.
		 */
		class LogCountDownTimer extends CountDownTimer {
			public LogCountDownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				HandoverLoadTask.this.cancel(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left using integer division, so 4500 ms logs as 4.
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}
		}
	}

	/**
	 * Backs the handover item list; each row shows an item name and opens that item's URL when its
	 * layout is tapped.
	 */
	public class ResignationHandoverAdapter extends BaseAdapter {

		private List<ResignationHandoverItem> items;
		private Context context;
		private LayoutInflater inflater;

		public ResignationHandoverAdapter(Context context, List<ResignationHandoverItem> items) {
			this.context = context;
			this.items = items;
			inflater = (LayoutInflater) this.context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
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
			TextView textView = null;
			RelativeLayout layout = null;
			// A new row is inflated once and its views are cached in an ItemViewHolder tag;
			// recycled rows read the views back from that tag instead of searching again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_resignation_handover_item, null);
				textView = (TextView) convertView.findViewById(R.id.tv_name);
				layout = (RelativeLayout) convertView.findViewById(R.id.rl_go_webview);
				convertView.setTag(new ItemViewHolder(textView, layout));
			} else {
				ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
				textView = holder.textView;
				layout = holder.layout;
			}
			ResignationHandoverItem item = items.get(position);
			textView.setText(item.getItemName());
			// The listener is replaced on every bind so a recycled row opens its current item, not
			// the one it showed before.
			layout.setOnClickListener(new ItemClickListener(item));
			return convertView;
		}

		private class ItemClickListener implements OnClickListener {

			ResignationHandoverItem item;

			public ItemClickListener(ResignationHandoverItem item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				// Flag 1 with the item's URL and name is passed under the "itemInfo" key, the same
				// key this activity reads its own extra from.
				GridViewItemInfo info = new GridViewItemInfo();
				info.setFlag(1);
				Intent intent = new Intent(context, AtyWebView02.class);
				info.setWebURL(item.getItemURL());
				info.setMenuName(item.getItemName());
				intent.putExtra("itemInfo", info);
				context.startActivity(intent);

			}

		}

		private class ItemViewHolder {
			TextView textView = null;
			RelativeLayout layout = null;

			public ItemViewHolder(TextView textView, RelativeLayout layout) {
				this.textView = textView;
				this.layout = layout;
			}
		}

	}

	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			if (showType.equals("TabList")) {
				if (list != null && list.size() > 0) {
					SuspendMenuPopup popup_Menu = new SuspendMenuPopup(this);
					popup_Menu.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}

						@Override
						public void onMenuClick(int clickIndex) {

						}
					});

					// The icon is checked first because it takes precedence when shown.
					if (img_suspend.getVisibility() == View.VISIBLE) {
						popup_Menu.showAsDropDown(this.findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						popup_Menu.showAsDropDown(this.findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}
				}
			} else if (showType.equals("ToInfo")) {
				// Link type "W" opens the link URL in AtyWebView; "N" starts the class named by
				// the response, carrying only its menu ID.
				if (bean.getLinkType().equals("W")) {
					Intent it = new Intent(this, AtyWebView.class);
					GridViewItemInfo gvii = new GridViewItemInfo();
					gvii.setFlag(1);
					gvii.setMenuName(bean.getName());
					gvii.setWebURL(bean.getLinkUrl());
					it.putExtra("itemInfo", gvii);
					startActivity(it);
				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName() != null) {
						Intent it = new Intent(this, bean.getAndroidClassName());
						GridViewItemInfo gvii = new GridViewItemInfo();
						gvii.setFlag(1);
						gvii.setMenuID(bean.getMenuId());
						it.putExtra("itemInfo", gvii);
						startActivity(it);
					}
				}
			}
		}
	}

	/**
	 * Builds the suspend menu URL from the encrypted device ID, app version, user ID and encoded
	 * menu ID; any exception while building it is printed and no request is sent.
	 */
	private void initDataMore() {
		String url = "";
		try {
			url = String.format((new ApiEndpoints()).suspendMenuUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			if (getNetworkstate()) {
				new SuspendLoadTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class SuspendLoadTask extends AsyncTask<String, Void, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... urls) {
			return parseSuspendBean(urls);
		}

		@Override
		protected void onPostExecute(SuspendBean bean) {
			applySuspendBean(bean);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(SuspendBean bean) {
			onSuspendBeanCancelled(bean);
		}

		/**
		 * An empty URL returns null, which applySuspendBean ignores.
		 */
		protected SuspendBean parseSuspendBean(String... urls) {
			String url = urls[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			SuspendBean bean = new ResultParser().parseMoreList3(url);
			return bean;
		}

		protected void applySuspendBean(SuspendBean bean) {
			super.onPostExecute(bean);
			// Only isOk "1" updates the screen; a null bean or any other code leaves the defaults,
			// so toClass stays inactive.
			if (bean != null && TextUtils.equals(bean.getIsOk(), "1")) {
				AtyResignationHandover.this.bean = bean;
				if (bean.getIsShow().equals("Y")) {
					showType = bean.getShowType();
					isShow = true;
					// The icon is preferred; the text name is shown only when there is no icon
					// name, so this code makes at most one of the two visible.
					if (!TextUtils.isEmpty(bean.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						// After loading the icon, its right margin is set to 25 pixels through the
						// RelativeLayout params; the text label gets the same margin in the other
						// branch.
						ImageLoader.getInstance().displayImage(bean.getIconName(), img_suspend, options);
						((LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
					} else if (!TextUtils.isEmpty(bean.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(bean.getName());
						((LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin = 25;
					}
					// An empty list keeps the previous value, which for a first load is null.
					if (bean.getList() != null && bean.getList().size() > 0) {
						list = bean.getList();
					}
				}
			}
		}

		/**
		 * Cancelled suspend loads are ignored, so the suspend views keep their initial state.
		 */
		protected void onSuspendBeanCancelled(SuspendBean bean) {

		}

	}

}
