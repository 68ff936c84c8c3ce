/*
 * Shows an area map page and a grid of sites for the ID and FACTORYID passed in the launching
 * intent. onCreate binds the views, then initData formats a request string and runs DetailTask,
 * which parses it into a LifeHomeDetail off the UI thread while a non-cancelable progress dialog
 * and a ten-minute timer run. showDetail branches on the result's isOk code; on "1" it draws the
 * map image in the WebView, sizes an underline to the title text and fills a grid whose tiles open
 * AtyAreaLifeHomeNewSmoll. Tapping the WebView toggles ly_01, and the activity registers itself
 * with app on creation and removes itself on back.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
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

public class AtyAreaLifeHomeNewBig extends AtyBase implements View.OnClickListener{

	private Button btn_back;
	private MyWebView webview_life;
	private LinearLayout ly_01;
	private ImageView img_show;
	private View view_01;
	private TextView title;
	private TextView tv_big;
	private MyGridView gridview_big;

	private WebSettings setting;
	/**
	 * Both fields stay empty strings until onCreate copies the intent extras, and item clicks
	 * forward them to the next screen.
	 */
	private String id = "";
	private String factoryId = "";
	
	UrlConfig UrlUtil = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_home_new_big);
		// Registers with the app's activity list; onBackPressed removes it again, and a confirmed
		// LogoutDialog finishes all listed activities.
		app.addActivity(this);
		id = getIntent().getStringExtra("ID");
		factoryId = getIntent().getStringExtra("FACTORYID");
		initView();
		initData();
	}

	@SuppressLint("NewApi") private void initView() {
		
		ly_01 = (LinearLayout) findViewById(R.id.ly_01);
		img_show = (ImageView) findViewById(R.id.img_show);
		view_01 = findViewById(R.id.view_01);
		
		webview_life = (MyWebView) findViewById(R.id.webview_life);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_big = (TextView) findViewById(R.id.tv_big);
		gridview_big = (MyGridView) findViewById(R.id.gridview_big);
		
		// The hint image shows only while the lifeNew preference is set; tapping it clears the
		// preference, so later visits hide it from the start.
		if (AppPrefs.lifeNew(this)) {
			img_show.setVisibility(View.VISIBLE);
		}else {
			img_show.setVisibility(View.GONE);
		}
		
		title.setText("园区生活");
		btn_back.setOnClickListener(this);
		img_show.setOnClickListener(this);
		//设置tag标签
		webview_life.setTag(1);
		webview_life.setWebViewClient(new WebViewClient());
		setting = webview_life.getSettings();
		webview_life.setWebChromeClient(new ProgressChromeClient());
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//设置布局
		setting.setSupportZoom(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Drops these named script interfaces so the page's JavaScript cannot reach them.
		webview_life.removeJavascriptInterface("searchBoxJavaBridge_");
		webview_life.removeJavascriptInterface("accessibility");
		webview_life.removeJavascriptInterface("accessibilityTraversal");
		
		webview_life.setOnTouchScreenListener(new MyWebView.TouchScreenListener() {

			@Override
			public void onTouchStart() {

			}

			@Override
			public void onTap() {
				// getTag returns the boxed Integer set earlier, so equals(1) matches an Integer 1.
				if (webview_life.getTag().equals(1)) {
					webview_life.setTag(2);
					ly_01.setVisibility(View.GONE);
				}else {
					webview_life.setTag(1);
					ly_01.setVisibility(View.VISIBLE);
				}
				
			}
		});
	}

	private void initData() {
		try {
			// Fills six placeholders in order: URL-encoded encrypted IMEI, the literal "Android",
			// URL-encoded encoded user id, user type, factoryId and id.
			String url2 = String.format(UrlUtil.areaHomeUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(this),
					factoryId, id);
			// Without a network the task never starts and only the error dialog appears; any
			// exception while building the string is printed and the screen stays empty.
			if (getNetworkstate()) {
				new DetailTask().execute(url2);
			} else {
				new NetworkErrorDialog(this).show();
			}

		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
			case R.id.img_show:
				// Clearing the preference stops initView from showing the hint on later visits.
				AppPrefs.setLifeNew(this, false);
				img_show.setVisibility(View.GONE);
				break;
		default:
			break;
		}
	}
	
	/**
	 * The string given to execute reaches fetchDetail on a background thread; the result reaches
	 * showDetail, or cancelLoading if the timer cancels the task first.
	 */
	class DetailTask extends AsyncTask<String, Void, LifeHomeDetail> {
		ProgressDialog progressDialog;
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 1000 * 60 * 10 = 600000 ms, so the timer ticks once a second for ten minutes before
			// cancelling the task.
			timer = new TimeoutTimer(1000 * 60 * 10, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyAreaLifeHomeNewBig.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected LifeHomeDetail doInBackground(String... params) {
			return fetchDetail(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(LifeHomeDetail result) {
			cancelLoading(result);
		}

		@Override
		protected void onPostExecute(LifeHomeDetail result) {			
			showDetail(result);
		}

		protected LifeHomeDetail fetchDetail(String[] params) {
			String jsonStr = params[0];
			// An empty argument yields null, which showDetail reports as a server error.
			if (TextUtils.isEmpty(jsonStr))
				return null;
			ResultParser parser = new ResultParser();
			LifeHomeDetail ld = parser.getAreaDetail(jsonStr);
			return ld;
		}

		protected void showDetail(LifeHomeDetail ld) {
			super.onPostExecute(ld);
			// The timer must stop here, or its onFinish could still cancel the finished task ten
			// minutes later.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (ld != null) {
				// "1" renders the page, "5" offers a forced logout, "2" does nothing, and any
				// other code toasts the server's message.
				if (TextUtils.equals(ld.getIsOk(), "1")) {
					
					if (webview_life != null) {
						webview_life.clearHistory();

					    webview_life.clearCache(true);
					}
					String mapUrl = ld.getAreaMapUrl();
					// The map URL is HTML-escaped before going into the src attribute; a null URL
					// becomes the literal text "null".
					String data = "<html><body><div>"
							+"<img style=\"width:100%;height:50%;margin-Top:25%;\" src=\""+
							(mapUrl == null ? "null" : TextUtils.htmlEncode(mapUrl))
							+"\"/>" +
							"</div></body></html>";
					webview_life.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
					
					tv_big.setText(ld.getAreaMapName());
					tv_big.setTextSize(14);
					// UNSPECIFIED specs let the TextView report its natural width, unconstrained
					// by its parent.
					int w = View.MeasureSpec.makeMeasureSpec(0,
					        View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,
					        View.MeasureSpec.UNSPECIFIED);
					tv_big.measure(w, h);
					int width =tv_big.getMeasuredWidth();
					// The underline view is 10 px wider than the text and 2 px tall; a name
					// measuring 120 px gives a 130 by 2 px line.
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width+10, 2);
					view_01.setLayoutParams(para);
					
					// The grid and its adapter are set only when the list has items, so an empty
					// list leaves the grid empty.
					if (ld.getList() != null && ld.getList().size() > 0) {
						// An empty or "null" column count falls back to 3 columns; otherwise the
						// number is parsed, so "4" gives 4 columns.
						gridview_big.setNumColumns(ld.getAreaShowNum().equals("") || ld.getAreaShowNum().equals("null") ? 3 : Integer.parseInt(ld.getAreaShowNum()));
						gridview_big.setAdapter(new LifeHomeAdapter(AtyAreaLifeHomeNewBig.this, ld.getList()));
					}
				} else if(TextUtils.equals(ld.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyAreaLifeHomeNewBig.this, ld.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming closes every activity registered with the app, this one
							// included.
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
							
						}
					});
					dialog.show();
				} else if (TextUtils.equals(ld.getIsOk(), "2")){
				
				} else {
					ToastUtils.show(AtyAreaLifeHomeNewBig.this, ld.getMsg(), Toast.LENGTH_SHORT);
				}				
			} else {
				ToastUtils.show(AtyAreaLifeHomeNewBig.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void cancelLoading(LifeHomeDetail result) {
			// Runs instead of showDetail once the task was cancelled, so only the timer and dialog
			// are cleaned up and no result is shown.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the background work; when it ends,
				// onCancelled(result) runs instead of onPostExecute.
				DetailTask.this.cancel(false);
			}
		}

	}
	
	public class ProgressChromeClient extends WebChromeClient {		
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	
	}
	
	/**
	 * Binds each AreaItem to one grid tile with its image, name and a click that opens that site.
	 */
	protected class LifeHomeAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<AreaItem> items;
		private Context context;
		private DisplayImageOptions imageOptions;

		public LifeHomeAdapter(Context context, List<AreaItem> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			// Failed loads fall back to the default background, images are cached on disk, decoded
			// as RGB_565 and faded in over 300 ms.
			imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
					.showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		class ViewHolder {
			LinearLayout layout = null;
			ImageView icon = null;
			TextView name = null;

			public ViewHolder(LinearLayout layout, ImageView icon, TextView name) {
				this.layout = layout;
				this.icon = icon;
				this.name = name;
			}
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
			ViewHolder holder = null;
			// Inflates and caches the child views only for a new row; a recycled row reuses the
			// ViewHolder stored in its tag.
			if (convertView == null) {
				LinearLayout layout = null;
				ImageView icon = null;
				TextView name = null;
				convertView = inflater.inflate(R.layout.frg_area_life_home_new_big_item, null);
				icon = (ImageView) convertView.findViewById(R.id.img_icon);
				name = (TextView) convertView.findViewById(R.id.tv_name);
				layout = (LinearLayout) convertView.findViewById(R.id.ly_big);
				holder = new ViewHolder(layout, icon, name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AreaItem item = items.get(position);
			// An empty image URL shows the default image, so a recycled row drops its old picture.
			// The options also use the default image when loading fails.
			ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.icon, imageOptions);
			holder.name.setText(item.getName());
			// A new listener is set on each bind, so a recycled row opens the item now shown
			// rather than its earlier one.
			holder.layout.setOnClickListener(new ItemClickListener(item));
			return convertView;
		}

		private class ItemClickListener implements View.OnClickListener {

			private AreaItem item;

			public ItemClickListener(AreaItem item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				// Passes on this screen's ID and FACTORYID together with the tapped item's SITEID.
				Intent toMapA = new Intent(context, AtyAreaLifeHomeNewSmoll.class);
				toMapA.putExtra("ID", id);
				toMapA.putExtra("FACTORYID", factoryId);
				toMapA.putExtra("SITEID", item.getSiteId());
				context.startActivity(toMapA);
			}
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this activity from the list it joined in onCreate; the back button in onClick
		// takes the same path.
		app.removeActivity(this);
	}
	
}
