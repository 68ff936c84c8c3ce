/*
 * Shows a shoebox service screen with a grid of service entries and a picker that leads from an
 * area to a floor to a floor map image in a WebView. onCreate reads the title, factory id and
 * key/URL settings from the intent or from the base class, then initView wires the views and
 * initData builds two request URLs and starts MenuTask and MapTask together. MenuTask fills the
 * grid, whose cells open a web page or a named activity, while MapTask stores the area list.
 * Picking an area fills floorList, picking a floor sets map_url, and the search icon loads that
 * URL, so the three steps must happen in that order.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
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

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.life.bean.DormMenuBean;
import com.zentaria.iportal.life.bean.DormMenuItem;
import com.zentaria.iportal.life.bean.AreaResponse;
import com.zentaria.iportal.life.bean.FloorInfo;
import com.zentaria.iportal.life.bean.ItemGroup;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AtyAreaLifeShoeboxService extends AtyBase {
	private String factoryId;
	private Context context;

	private Button btn_back;
	private TextView title;
	private TextView fac_area, fac_floor;
	private ImageView id_search;
	private WebView webview;
	private WebSettings setting;
	/**
	 * URL of the chosen floor's map; it is null until a floor is picked and is reset to null
	 * whenever a new area is picked.
	 */
	private String map_url = null;
	private List<DormMenuItem> boxMenus;  // 大菜单
	private MenuItemAdapter menuItemAdapter;
	private MyGridView gridViewMenu;
	/**
	 * Set only by MapTask when the response code is "1", so it is null until then and stays null
	 * on failure or offline; the area dialog then receives null.
	 */
	private List<ItemGroup> areaList;
	/**
	 * Sub-items of the chosen area; null until the first area is picked.
	 */
	private List<FloorInfo> floorList;
	private KeyUrl mkeyUrl;
	private MenuTask getMenuTask;
	private MapTask getMapTask;
	private UrlConfig urlUtil;
	private String userType;
	/**
	 * Empty by default, which makes initView fall back to the default title.
	 */
	private String funText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_shoebox_service);


		// keyUrl is not declared here, so it comes from AtyBase. It is replaced by the intent
		// extra only when it is still null, so a value already set in the base class wins over
		// KEY_URL.
		if (getIntent().getSerializableExtra("KEY_URL") != null) {
			mkeyUrl = (KeyUrl) getIntent().getSerializableExtra("KEY_URL");
		} else {
			mkeyUrl = null;
		}
		if (keyUrl == null) {
			keyUrl = mkeyUrl;
		}
		// Title source order is the FunText extra, then the menu name of the inherited itemInfo;
		// if neither is present funText stays empty.
		if (getIntent().getStringExtra("FunText") != null) {
			funText = getIntent().getStringExtra("FunText");
		} else if(itemInfo!=null && !TextUtils.isEmpty(itemInfo.getMenuName())){
			funText = itemInfo.getMenuName();
		}
		// Factory id comes from the extra, else from keyUrl; when both are missing it stays null
		// and is still passed to ParamEncoder in initData.
		if (getIntent().getStringExtra("factoryId") != null) {
			factoryId = getIntent().getStringExtra("factoryId");
		} else if(keyUrl!=null && keyUrl.getFactoryId()!=null){
			factoryId = keyUrl.getFactoryId();
		}


		// initView must run first because it assigns context, which initData, both tasks and the
		// adapter use.
		initView();
		initData();
	}

	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	@SuppressWarnings("deprecation")
	private void initView() {
		// Field shared by initData, the tasks, dialogs and click listeners; it is null before this
		// line.
		context = this;
		title = (TextView) findViewById(skin.support.R.id.title);
		if (TextUtils.isEmpty(funText))
			title.setText("鞋柜服务");
		else
			title.setText(funText);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		gridViewMenu = (MyGridView) findViewById(R.id.gridview_menu);
		fac_area = (TextView) findViewById(R.id.fac_area);
		fac_floor = (TextView) findViewById(R.id.fac_floor);
		id_search = (ImageView) findViewById(R.id.id_search);
		webview = (WebView) findViewById(R.id.webview);

		// A plain WebViewClient keeps page loads inside this WebView.
		webview.setWebViewClient(new WebViewClient());
		setting = webview.getSettings();
		webview.setWebChromeClient(new ProgressChromeClient());
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);// 显示放大缩小
		// 设置缩放工具是否显示
		setting.setDisplayZoomControls(false);
		// 设置布局
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setSupportZoom(true); // 支持缩放
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);	
		// No caching here, together with clearCache in searchFloorMap, means each map image is
		// fetched again from the network.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Drops these named JavaScript interfaces from the WebView, since JavaScript is enabled
		// above.
		webview.removeJavascriptInterface("searchBoxJavaBridge_");
		webview.removeJavascriptInterface("accessibility");
		webview.removeJavascriptInterface("accessibilityTraversal");
		
		fac_area.setOnClickListener(this);
		fac_floor.setOnClickListener(this);
		id_search.setOnClickListener(this);
	}

	private void initData() {
		urlUtil = new UrlConfig();
		userType = AppPrefs.userType(context);
		String getMenuUrl = null;
		String getMapUrl = null;
		try {
			// With a keyUrl get URL, only the user id and factory id are appended, each encoded
			// with keyUrl's key. Otherwise the full shoeboxMenuUrl gets device id, OS type, user
			// id, user type, factory id and user id again. The map URL always uses the second
			// form.
			if (keyUrl != null && !TextUtils.isEmpty((keyUrl.getGetUrl()))) {
				getMenuUrl = keyUrl.getGetUrl() + String.format(urlUtil.shoeboxMenuParams,
						URLEncoder.encode(ParamEncoder.encode(app.getUserId(), keyUrl.getKey())), 
						URLEncoder.encode(ParamEncoder.encode(factoryId, keyUrl.getKey())));
			}else{
				getMenuUrl = String.format(urlUtil.shoeboxMenuUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
						URLEncoder.encode(ParamEncoder.encode(AppUtil.getOsType())),
						URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
						URLEncoder.encode(ParamEncoder.encode(userType)), 
						URLEncoder.encode(ParamEncoder.encode(factoryId)), 
						URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
			}
			getMapUrl = String.format(urlUtil.shoeboxMapUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(ParamEncoder.encode(AppUtil.getOsType())),
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
					URLEncoder.encode(ParamEncoder.encode(userType)), 
					URLEncoder.encode(ParamEncoder.encode(factoryId)), 
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		// Both requests start together and their results arrive independently, so the grid and
		// areaList can be filled in either order.
		if (NetworkUtils.isNetworkAvailable(context)) {
			getMenuTask = new MenuTask();
			getMenuTask.execute(getMenuUrl);
			getMapTask = new MapTask();
			getMapTask.execute(getMapUrl);
		} else {
			// Offline, neither task runs: the grid stays empty and areaList stays null.
			new NetworkErrorDialog(context).show();
		}
	}

	class MenuTask extends AsyncTask<String, Integer, DormMenuBean> {

		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, so ten minutes ticking once per second. On finish,
			// cancel(false) does not interrupt the request, but AsyncTask then calls
			// onCancelled(result) instead of onPostExecute.
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected DormMenuBean doInBackground(String... params) {
			return requestMenu(params);
		}

		@Override
		// 当任务被取消时回调
		protected void onCancelled(DormMenuBean t) {
			// On cancellation only the timer is stopped; no message is shown and the grid stays
			// empty.
			cancelTimer(t);
		}

		@Override
		protected void onPostExecute(DormMenuBean result) {
			handleMenuResult(result);
		}

		protected DormMenuBean requestMenu(String... params) {
			ResultParser parser = new ResultParser();
			DormMenuBean list = parser.parseDormMenuList(params[0]);
			return list;
		}

		protected void handleMenuResult(DormMenuBean menuList) {
			timer.cancel();
			if (menuList != null) {
				// Code "1" means success; any other code shows the server's message and leaves the
				// grid untouched.
				if ("1".equals(menuList.getCode())) {
					boxMenus = menuList.getList();
					if (boxMenus != null
							&& boxMenus.size() > 0) {
						// Columns are min(size, 3): 2 items give 2 columns and 5 items give 3. A
						// null or empty list keeps the layout's column count, and the adapter
						// still shows zero cells.
						if (boxMenus.size() >= 3) {
							gridViewMenu.setNumColumns(3);
						} else {
							gridViewMenu.setNumColumns(boxMenus.size());
						}
					}

					menuItemAdapter = new MenuItemAdapter(context, boxMenus);
					gridViewMenu.setAdapter(menuItemAdapter);
				} else {
					ToastUtils.showToast(context, menuList.getMessage());
				}
			} else {
				// A null bean, for example when the parser got a null URL, shows the generic
				// server error.
				ToastUtils.showToast(context,
						getResources().getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void cancelTimer(DormMenuBean t) {
			timer.cancel();
		}

		/**
		 * Cancels the enclosing MenuTask if it is still running when the countdown ends.
		 */
		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// 如果计时结束后任务仍然在运行则取消任务
				MenuTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, e.g. 599 after the first one-second tick.
				Logger2.debug(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}
		}
	}


	/**
	 * Unlike MenuTask it has no timeout, and it only stores the area list for the picker.
	 */
	class MapTask extends AsyncTask<String, Integer, AreaResponse> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected AreaResponse doInBackground(String... params) {
			return requestMap(params);
		}

		@Override
		protected void onPostExecute(AreaResponse result) {
			handleMapResult(result);
		}

		protected AreaResponse requestMap(String... params) {
			ResultParser parser = new ResultParser();
			AreaResponse areaResponse = parser.parseShoeMapList(params[0]);
			return areaResponse;
		}

		protected void handleMapResult(AreaResponse areaResponse) {
			if (areaResponse != null) {
				// A code other than "1" is silent and areaList keeps its previous value.
				if ("1".equals(areaResponse.getCode())) {
					areaList = areaResponse.getList();

				}
			} else {
				ToastUtils.showToast(context,
						getResources().getString(R.string.server_error));
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.fac_area:
				// Area and floor dialogs get whatever list is loaded at tap time, which may be
				// null.
				showChoiceDialog(R.id.fac_area, areaList);
				break;
			case R.id.fac_floor:
				showChoiceDialog(R.id.fac_floor, floorList);
				break;
			case R.id.id_search:
				// Passes the current map_url; searchFloorMap validates the labels before using it.
				searchFloorMap(map_url);
				break;
		}
	}

	/**
	 * The same listener serves both views and branches on the captured viewId. The list is cast
	 * unchecked, so its elements must be ItemGroup for the area view and FloorInfo for the floor
	 * view.
	 */
	private void showChoiceDialog(final int viewId, Object list) {
		final List<Object> selectList = (List<Object>) list;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, selectList);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object o) {
				handleSelection(o);
			}

			private void handleSelection(Object o) {
				switch (viewId) {
					case R.id.fac_area:
						ItemGroup itemGroup = (ItemGroup) o;
						fac_area.setText(itemGroup.getName());
						// Picking an area replaces floorList and clears the floor label and
						// map_url, so a floor of the new area must be picked again.
						floorList = itemGroup.getSubItems();
						fac_floor.setText("楼层");
						map_url = null;
						break;
					case R.id.fac_floor:
						// Only the floor label and map_url change; the chosen area and floorList
						// stay as they are.
						FloorInfo floorInfo = (FloorInfo) o;
						fac_floor.setText(floorInfo.getName());
						map_url = floorInfo.getMapUrl();
						break;
				}
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Checks run in order: area label, floor label, then the URL. Labels still equal to the
	 * placeholders "区域" or "楼层" count as unchosen, so after picking a new area, whose handler
	 * resets the floor label, search stops at the floor check.
	 */
	private void searchFloorMap(String url) {
		if (TextUtils.isEmpty(fac_area.getText().toString().trim())
				|| TextUtils.equals(fac_area.getText().toString().trim(), "区域")) {
			ToastUtils.showToast(context, "请选择区域!");
			return;
		}

		if (TextUtils.isEmpty(fac_floor.getText().toString().trim())
				|| TextUtils.equals(fac_floor.getText().toString().trim(), "楼层")) {
			ToastUtils.showToast(context, "请选择楼层!");
			return;
		}

		if (TextUtils.isEmpty(url)) {
			ToastUtils.showToast(context, "找不到图片链接");
			return;
		}

		// History and cache are cleared so an earlier map is not shown or navigated back to.
		if (webview != null) {
			webview.clearHistory();
			webview.clearCache(true);
		}

		// the server-supplied URL is escaped before it is placed into the attribute
		String body = "<html><body><div style=\"width:100%;height:50%;margin-Top:3%;\"><img src=\"" + TextUtils.htmlEncode(url) + "\"/>" +
						"</div></body></html>";
		// The HTML is loaded directly with no base URL; the image is its only remote resource and
		// sits in a div half the body's height with a 3% top margin.
		webview.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
	}

	/**
	 * One grid cell per DormMenuItem. Empty or failing image URLs show the zwtb drawable, and
	 * loaded images are cached on disk, decoded as RGB_565 and faded in over 300 ms.
	 */
	class MenuItemAdapter extends BaseAdapter {
		private List<DormMenuItem> items;
		private Context context;
		private LayoutInflater inflater;
		private DisplayImageOptions imageOptions;

		public MenuItemAdapter(Context context, List<DormMenuItem> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			imageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.zwtb)
					.showImageOnFail(R.drawable.zwtb).resetViewBeforeLoading(true)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid can be given the adapter before any items
			// exist.
			return items == null ? 0 : items.size();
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
			MenuViewHolder viewHolder = null;
			// Recycled cells reuse the holder stored as the view tag; only a fresh cell inflates
			// its layout.
			if (convertView == null) {
				viewHolder = new MenuViewHolder();
				convertView = inflater.inflate(
						R.layout.frg_safe_produce_child, parent, false);
				viewHolder.container = (LinearLayout) convertView
						.findViewById(R.id.ly_togo);
				viewHolder.iconView = (ImageView) convertView
						.findViewById(R.id.img_icon);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MenuViewHolder) convertView.getTag();
			}
			final DormMenuItem item = items.get(position);
			ImageLoader.getInstance().displayImage(item.getImageUrl(),
					viewHolder.iconView, imageOptions);
			viewHolder.nameView.setText(item.getTitle());
			viewHolder.nameView.setTextColor(context.getResources().getColor(
					R.color.heart_help_title_tx));
			// A new listener is set on every bind, so a recycled cell always opens the item now at
			// its position.
			viewHolder.container.setOnClickListener(new MenuItemClickListener(
					item));
			return convertView;
		}
	}

	/**
	 * Type "1" opens the web screen with a GridViewItemInfo of flag 1, title and URL, but only
	 * when the URL is non-empty. Type "2" opens the activity named by className with the title and
	 * URL as extras. Any other type does nothing.
	 */
	class MenuItemClickListener implements View.OnClickListener {
		private DormMenuItem item;

		public MenuItemClickListener(DormMenuItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			if (item.getType().equals("1")) {// Webview
				if (!item.getUrl().equals("")) {
					Intent intent = new Intent(context,
							AtyWebViewTBS.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(item.getTitle());
					itemInfo.setWebURL(item.getUrl());
		    		intent.putExtra("itemInfo", itemInfo);
					context.startActivity(intent);
				}
			} else if (item.getType().equals("2")) {// Activity
				if (item.getClassName() != null) {
					Intent intent;
					// The activity class is looked up by the name the server sent; if it is not
					// found, the error is printed and nothing starts.
					try {
						intent = new Intent(context,
								Class.forName(item.getClassName()));
						intent.putExtra("title", item.getTitle());
						intent.putExtra("PUBLIC_PARAM", item.getUrl());
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						return;
					}
					context.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Caches the cell's container, icon and name views so getView does not look them up again on
	 * reuse.
	 */
	static class MenuViewHolder {
		LinearLayout container;
		ImageView iconView;
		TextView nameView;
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

}
