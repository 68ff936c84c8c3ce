/*
 * Shows one area's map image and a grid of its items, loaded from the server for the ID, FACTORYID
 * and SITEID extras the starting intent passes in. onCreate reads those extras, initView sets up
 * the web view and its tap-to-toggle header, and initData builds the query and starts
 * LoadDetailTask when a network is available. The task shows a modal progress dialog and starts a
 * ten-minute timer that cancels it, fetches the detail through ResultParser off the UI thread, and
 * then either renders the map, the name underline and the LifeItemAdapter grid or reacts to the
 * returned status code.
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
import android.view.View.OnClickListener;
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
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyWebView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyAreaLifeHomeNewSmoll extends AtyBase implements OnClickListener {
	/**
	 * These start empty but onCreate overwrites them with the intent extras, which are null when
	 * an extra is absent.
	 */
	private String id = "";
	private String factoryId = "";
	private String siteId = "";
	private LinearLayout ly_01;
	private Button btn_back;
	private TextView title;
	private WebSettings setting;
	/**
	 * Its tag holds 1 while the header ly_01 is shown and 2 while it is hidden.
	 */
	private MyWebView webview_life;
	private TextView tv_smoll;
	private MyGridView gridview_smoll;
	private  View view_01;
	UrlConfig UrlUtil = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_home_new_smoll);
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
		title.setText("园区生活"); 
		btn_back.setOnClickListener(this);
		// The initial tag of 1 matches the header being visible, which onTap relies on to decide
		// the first toggle hides it.
		webview_life.setTag(1);
		webview_life.setWebViewClient(new WebViewClient());
		setting = webview_life.getSettings();
		webview_life.setWebChromeClient(new ProgressWebChromeClient());
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//取消webview缩放时的重新排列
		setting.setSupportZoom(true);  
        setting.setUseWideViewPort(true); //设置webview推荐使用的窗口
        setting.setLoadWithOverviewMode(true);//设置webview加载的页面的模式,自适应屏幕
        setting.setSupportMultipleWindows(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Removes these named JavaScript interfaces from a web view that has JavaScript enabled
		// above.
		webview_life.removeJavascriptInterface("searchBoxJavaBridge_");
		webview_life.removeJavascriptInterface("accessibility");
		webview_life.removeJavascriptInterface("accessibilityTraversal");

		// a tap on the web view toggles the header area
		webview_life.setOnTouchScreenListener(new MyWebView.TouchScreenListener() {
			@Override
			public void onTap() {
				// The tag is a boxed Integer, so equals(1) compares it against an autoboxed 1
				// rather than by reference.
				if (webview_life.getTag().equals(1)) {
					webview_life.setTag(2);
					ly_01.setVisibility(View.GONE);
				} else {
					webview_life.setTag(1);
					ly_01.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onTouchStart() {
			}
		});

	}

	private void initData() {
		gridview_smoll.setClickable(false);
		try {
			// Arguments must follow the placeholder order of areaLifeHomeUrl, which holds the five
			// values the homes send, then the area's id and the site's. Only the IMEI and the
			// encoded user id are URL-encoded; factoryId, id and siteId go in as received.
			String param = String.format(UrlUtil.areaLifeHomeUrl + "&Id=%s&SiteId=%s",
					URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(this), factoryId, id, siteId);
			// When getNetworkstate reports false no request is made and only the error dialog
			// appears.
			if (getNetworkstate()) {
				new LoadDetailTask().execute(param);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}

		} catch (Exception e) {
			// Any failure while encoding or formatting the query is only printed, leaving the
			// screen empty with no dialog.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the base back handling so the app's activity list no longer holds this
		// screen.
		app.removeActivity(this);
	}

	class LoadDetailTask extends AsyncTask<String, Object, LifeHomeDetail> {
		ProgressDialog progressDialog;
		LoadTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 1000 * 60 * 10 is 600,000 ms, ten minutes, ticking once per second; if it runs out,
			// onFinish cancels this task.
			timer = new LoadTimer(1000 * 60 * 10, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyAreaLifeHomeNewSmoll.this, 3);
			progressDialog.setMessage("正在加载，请稍候……");
			// Not cancelable, so the user cannot dismiss the dialog while the request is in
			// flight; it closes only in showDetail or cancelLoading.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected LifeHomeDetail doInBackground(String... params) {
			// Runs on a background thread; the parsed result is handed to onPostExecute on the UI
			// thread.
			return fetchDetail(params);
		}

		protected LifeHomeDetail fetchDetail(String... params) {
			String param = params[0];
			// An empty query yields null, which showDetail reports with the server_error toast.
			if (TextUtils.isEmpty(param)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			return parser.getSiteDetail(param);
		}

		@Override
		protected void onPostExecute(LifeHomeDetail detail) {
			showDetail(detail);
		}

		protected void showDetail(LifeHomeDetail detail) {
			super.onPostExecute(detail);
			// Stopping the timer here keeps its onFinish from cancelling a task that has already
			// delivered its result.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (detail != null) {
				// Status "1" renders the page, "5" offers a logout dialog, "2" shows nothing, and
				// any other value toasts the server's message.
				if (TextUtils.equals(detail.getIsOk(), "1")) {
					if (webview_life != null) {
						webview_life.clearHistory();
						webview_life.clearCache(true);
					}
					// The URL is HTML-escaped so quotes in it cannot end the src attribute; the
					// image spans the full width, half the height, with a 25% top margin.
					String html = "<html><body>" 
										+ "<div><img style=\"width:100%;height:50%;margin-Top:25%;\" src=\""+TextUtils.htmlEncode(detail.getAreaMapUrl()) + "\"" + "/></div>"
								+ "</body></html>";
					webview_life.loadDataWithBaseURL(null,html , "text/html", "UTF-8",null);
					tv_smoll.setText(detail.getAreaMapName());
					tv_smoll.setTextSize(14);
					   // Measuring with an UNSPECIFIED spec gives the name's natural text width;
					   // for example, 120 px of text makes view_01 a 130 by 2 px line under it.
					   int w = View.MeasureSpec.makeMeasureSpec(0,
							   View.MeasureSpec.UNSPECIFIED);
					   tv_smoll.measure(w, 0);
					   int width =tv_smoll.getMeasuredWidth();
					  
					   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width + 10,
								2);
					view_01.setLayoutParams(params);
					
					// With a null or empty list the grid keeps no adapter and stays blank.
					if (detail.getList() != null && detail.getList().size() > 0) {
						// An empty or "null" show count gives 3 columns, otherwise the text is
						// parsed, so "4" gives 4; non-numeric text makes parseInt throw.
						gridview_smoll.setNumColumns((detail.getAreaShowNum().equals("") || detail.getAreaShowNum().equals("null") ) ? 3 : Integer.parseInt(detail.getAreaShowNum()));
						gridview_smoll.setAdapter(new LifeItemAdapter(AtyAreaLifeHomeNewSmoll.this, detail.getList()));
					}

				} else if (TextUtils.equals(detail.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyAreaLifeHomeNewSmoll.this, detail.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming closes every activity the app tracks.
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else if (TextUtils.equals(detail.getIsOk(), "2")) {
					// no message for this state
				} else {
					ToastUtils.show(AtyAreaLifeHomeNewSmoll.this, detail.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAreaLifeHomeNewSmoll.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@Override
		protected void onCancelled(LifeHomeDetail detail) {
			cancelLoading(detail);
		}

		/**
		 * Reached after the timer's cancel, when onPostExecute is skipped; it stops the timer and
		 * closes the dialog so the screen is not left blocked.
		 */
		protected void cancelLoading(LifeHomeDetail detail) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		// cancels the task when loading takes too long
		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request; once it returns, AsyncTask
				// calls onCancelled instead of onPostExecute, so the result is dropped.
				LoadDetailTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the whole seconds left before the timeout.
				Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
			}
		}
	}

	/**
	 * Only forwards progress to the default handling; no progress is shown.
	 */
	public class ProgressWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

	}

	

	/**
	 * Feeds the grid one cell per AreaItem, each an icon loaded by URL above its name.
	 */
	protected class LifeItemAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<AreaItem> items;
		private DisplayImageOptions displayOptions;

		public LifeItemAdapter(Context context, List<AreaItem> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(this.context);
			// Empty or failed URLs show life_default_bg, resetting before each load keeps a
			// recycled cell from briefly showing its previous image, and images are cached on
			// disk, decoded as RGB_565 and faded in over 300 ms.
			displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
					.showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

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
			// Items have no own id, so the position serves as one.
			return position;
		}

		@Override
		public View getView(int pos, View contentView, ViewGroup p) {

			ImageView icon;
			TextView name;

			// New cells get a ViewHolder in their tag so recycled cells skip the findViewById
			// lookups.
			if (contentView == null) {
				// Inflated without a parent, so the item layout's root layout parameters are not
				// applied from a parent.
				contentView = inflater.inflate(R.layout.frg_area_life_home_new_smoll_item, null);
				icon = (ImageView) contentView.findViewById(R.id.img_icon);
				name = (TextView) contentView.findViewById(R.id.tv_name);
				contentView.setTag(new ViewHolder(icon, name));
			} else {
				ViewHolder holder = (ViewHolder) contentView.getTag();
				icon = holder.icon;
				name = holder.name;
			}

			final AreaItem item = items.get(pos);
			ImageLoader.getInstance().displayImage(item.getImageUrl(), icon, displayOptions);
			name.setText(item.getName());
			return contentView;
		}

		/**
		 * Caches one cell's icon and name views for reuse when the grid recycles it.
		 */
		class ViewHolder {
			public ViewHolder(ImageView icon, TextView name) {
				this.icon = icon;
				this.name = name;
			}

			ImageView icon = null;
			TextView name = null;
		}
	}
}
