/*
 * Shows one factory-area detail page: a header, a map image in a zoomable WebView, a caption with
 * an underline sized to the caption text, and a grid of area tiles. onCreate reads the ID,
 * FACTORYID and SITEID extras, then initView sets up the views and initData builds a request URL
 * and starts LoadDetailTask. That task shows a modal progress dialog and a timeout timer, gets a
 * LifeHomeDetail from ResultParser in the background, and then either fills the page through
 * showDetail or, if the timer cancels it, just closes the dialog. LifeAreaAdapter draws the grid
 * tiles using Universal Image Loader.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.life.bean.AreaItem;
import com.zentaria.iportal.life.bean.LifeHomeDetail;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyWebView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyAreaLifeHomeNewSmoll_S extends AtyBase implements View.OnClickListener{

	private Button btn_back;
	private TextView title;
	/**
	 * Empty defaults only hold until onCreate, where getStringExtra replaces them and gives null
	 * for any extra the intent lacks.
	 */
	private String id = "";
	private String factoryId = "";
	private String siteId = "";
	private WebSettings setting;
	private MyWebView webview_life;
	private LinearLayout ly_01;
	private View view_01;
	private TextView tv_smoll;
	private MyGridView gridview_smoll;

	ApiEndpoints UrlUtil = new ApiEndpoints();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_home_new_smoll_s);
		app.addActivity(this);

		id = getIntent().getStringExtra("ID");
		factoryId = getIntent().getStringExtra("FACTORYID");
		siteId = getIntent().getStringExtra("SITEID");
		initView();
		initData();
	}
	@SuppressLint("NewApi")
	private void initView() {
		ly_01 = (LinearLayout) findViewById(R.id.ly_01);
		view_01 = findViewById(R.id.view_01);
		webview_life = (MyWebView) findViewById(R.id.webview_life);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_smoll = (TextView) findViewById(R.id.tv_smoll);
		gridview_smoll = (MyGridView) findViewById(R.id.gridview_smoll);
		title.setText("厂区风貌");
		btn_back.setOnClickListener(this);
		// The tag tracks whether the header is shown: 1 means ly_01 is visible, 2 means it is
		// hidden; onTap flips between the two.
		webview_life.setTag(1);
		webview_life.setWebViewClient(new WebViewClient());
		setting = webview_life.getSettings();
		webview_life.setWebChromeClient(new ProgressChromeClient());
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setSupportZoom(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Pages are never served from the WebView cache; showDetail also clears the cache before
		// each load.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// These named objects are removed from the page's JavaScript scope before any content is
		// loaded, since JavaScript is enabled above.
		webview_life.removeJavascriptInterface("searchBoxJavaBridge_");
		webview_life.removeJavascriptInterface("accessibility");
		webview_life.removeJavascriptInterface("accessibilityTraversal");
		webview_life.setOnTouchScreenListener(new MyWebView.TouchScreenListener() {
			@Override
			public void onTouchStart() {
			}
			@Override
			public void onTap() {
				// toggle the header bar on each tap
				if(webview_life.getTag().equals(1)){
					webview_life.setTag(2);
					ly_01.setVisibility(View.GONE);
				}else{
					webview_life.setTag(1);
					ly_01.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	private void initData() {
		// Tiles are display-only; the grid takes no clicks.
		gridview_smoll.setClickable(false);
		try {
			// The seven arguments must match the placeholder order of UrlUtil.ez: the URL-encoded
			// encrypted device IMEI, the literal platform "Android", the encoded and then
			// URL-encoded user id, the user type, then factoryId, id and siteId.
			String url = String.format(UrlUtil.ez, URLEncoder.encode(
					AppUtil.getEncryptedImei(this)), "Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
							.getUserId())), AppPrefs.userType(this), factoryId, id, siteId);
			// Without a network connection no task starts and only the error dialog appears, so
			// the page stays empty.
			if (getNetworkstate()) {
				new LoadDetailTask().execute(new String[] { url });
			} else {
				new NetworkErrorDialog(this).show();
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
		}
	}
	@Override
	public void onBackPressed() {
		// The super call runs first, so the activity is already finishing when it is removed from
		// the app's list.
		super.onBackPressed();
		app.removeActivity(this);
	}


	/**
	 * Raw AsyncTask; its single parameter is the formatted URL and its result is a LifeHomeDetail
	 * or null.
	 */
	class LoadDetailTask extends AsyncTask {
		ProgressDialog progressDialog;
		LoadTimeoutTimer timer;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchDetail((String[]) params);
		}

		@Override
		protected void onCancelled(Object o) {
			cancelLoading((LifeHomeDetail) o);
		}

		@Override
		protected void onPostExecute(Object o) {
			showDetail((LifeHomeDetail) o);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Ten-minute limit (600 × 1000 ms), ticking once per second only for logging; onFinish
			// cancels the task.
			timer = new LoadTimeoutTimer(600 * 1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(
					AtyAreaLifeHomeNewSmoll_S.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Non-cancelable, so the user cannot leave the dialog until showDetail or
			// cancelLoading dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Hands the URL string from initData to ResultParser.getSiteDetail; an empty string skips
		 * the parser and yields null, which showDetail reports as a server error.
		 */
		protected LifeHomeDetail fetchDetail(String... params) {
			String jsonString = params[0];
			if (TextUtils.isEmpty(jsonString)) {
				return null;
			}

			ResultParser parser = new ResultParser();
			LifeHomeDetail newListCategory = parser.getSiteDetail(jsonString);
			return newListCategory;
		}

		protected void showDetail(LifeHomeDetail detail) {
			// Called from onPostExecute on the UI thread, so the timer must be stopped here or it
			// would later cancel a task that has already finished.
			super.onPostExecute(detail);

			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (detail != null) {
				// isOk "1" fills the page, "5" offers a dialog that closes every activity, "2"
				// does nothing, and any other value shows the server's message as a toast.
				if (TextUtils.equals(detail.getIsOk(), "1")) {
					if (webview_life != null) {
						webview_life.clearHistory();
						webview_life.clearCache(true);
					}
					// The map URL is HTML-escaped before it goes into the img src attribute, and
					// the image spans the full width of the page.
					String str = "<html><body><div><img " + "style=\"width:100%;height:50%;margin-Top:25%;\" " + "src=\""
							+ TextUtils.htmlEncode(String.valueOf(detail.getAreaMapUrl()))
							+ "\"/></div></body></html>";
					webview_life.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
					tv_smoll.setText(detail.getAreaMapName());
					tv_smoll.setTextSize(14);
					// Measuring with UNSPECIFIED specs gives the caption's natural width; for
					// example, a caption 120 px wide gives an underline 130 px wide and 2 px high.
					int w = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					tv_smoll.measure(w, h);
					int width = tv_smoll.getMeasuredWidth();
					android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							width + 10, 2);
					view_01.setLayoutParams(params);
					if (detail.getList() != null
							&& detail.getList().size() > 0) {
						// Defaults to 3 columns; an areaShowNum of "" or "null" keeps 3, while "4"
						// gives 4 columns.
						int num = 3;
						if (!detail.getAreaShowNum().equals("")
								&& !detail.getAreaShowNum().equals("null")) {
							num = Integer.parseInt(detail.getAreaShowNum());
						}
						gridview_smoll.setNumColumns(num);
						gridview_smoll
								.setAdapter(new LifeAreaAdapter(
										AtyAreaLifeHomeNewSmoll_S.this,
										detail.getList()));
					}
				} else if (TextUtils.equals(detail.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyAreaLifeHomeNewSmoll_S.this, detail.getMsg());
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
				} else if (TextUtils.equals(detail.getIsOk(), "2")) {

				} else {
					ToastUtils.show(
							AtyAreaLifeHomeNewSmoll_S.this,
							detail.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAreaLifeHomeNewSmoll_S.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Runs through onCancelled(Object) once doInBackground returns after the timer's
		 * cancel(false); it only closes the dialog and never fills the page.
		 */
		protected void cancelLoading(LifeHomeDetail detail) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		class LoadTimeoutTimer extends CountDownTimer {
			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the background work; it only makes AsyncTask
				// call onCancelled instead of onPostExecute.
				LoadDetailTask.this.cancel(false);
			}
		}
	}

	/**
	 * Turns the AreaItem list into tiles: one image and one name per item, with the count and
	 * order taken from the list as given.
	 */
	protected class LifeAreaAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<AreaItem> items;
		private DisplayImageOptions displayOptions;
		private Context context;

		public LifeAreaAdapter(Context context, List<AreaItem> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			// Empty or failed image URLs fall back to life_default_bg; recycled views are reset
			// before loading, images are cached on disk and decoded as RGB_565, and each image
			// fades in over 300 ms.
			this.displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.life_default_bg)
					.showImageOnFail(R.drawable.life_default_bg)
					.resetViewBeforeLoading(true)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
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
			// The position is the id, because items carry no id of their own.
			return position;
		}

		class ViewHolder {
			ImageView icon = null;
			TextView label = null;

			public ViewHolder(ImageView icon, TextView label) {
				this.icon = icon;
				this.label = label;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			TextView textView;
			// A new row caches its two child views in a ViewHolder on its tag; a recycled row
			// reads them back from the tag instead of calling findViewById again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_area_life_home_new_smoll_item, null);
				imageView = (ImageView) convertView.findViewById(R.id.img_icon);
				textView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(new ViewHolder(imageView, textView));
			} else {
				ViewHolder viewHolder = (ViewHolder) convertView.getTag();
				imageView = viewHolder.icon;
				textView = viewHolder.label;
			}

			AreaItem item = items.get(position);
			ImageLoader.getInstance().displayImage(item.getImageUrl(), imageView,
					displayOptions);
			textView.setText(item.getName());
			return convertView;
		}
	}

	/**
	 * Only forwards progress to the default handling and adds nothing else.
	 */
	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

}
