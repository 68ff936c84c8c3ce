/*
 * Shows one shuttle bus's details, its stops as a horizontal strip, and, when the server enables
 * GPS, the bus position on an AMap map with its distance and estimated minutes from the device.
 * onCreate builds the map and starts device location, then WalkDetailTask loads the detail. When
 * the detail result has OpenGPSFlag "Y", the page reverse-geocodes the bus position and starts
 * GpsTimeoutTimer, which calls initDataGPS every 120 seconds. Both location callbacks and both
 * reverse-geocode callbacks write the shared coordinate fields and then call setAddress, so the
 * distance text uses whichever positions arrived last. stopLocating must run on exit so the
 * repeating timer and the location client stop.
 */
package com.zentaria.iportal.life.aty;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.life.bean.GpsInfo;
import com.zentaria.iportal.life.bean.LifeWalkDetailBean;
import com.zentaria.iportal.life.bean.RoutePoint;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 福利中心-班车详情页面
 * 
 */
public class AtyAreaLifeWalkDetail extends AtyBase implements View.OnClickListener,
		AMapLocationListener {
	private TextView title;
	private Button btn_back;
	private TextView tv_line, tv_state, tv_carno, tv_week, tv_timespan;
	private TextView tv_driver, tv_dritel, tv_station;
	private LinearLayout ly_walk_detail;
	private HorizontalScrollView HorizontalScrollView01;

	private TextView tv_show_map, tv_address_detail, tv_b_or_s;
	private LinearLayout ly_21, ly_22, ly_23;
	private RelativeLayout rl_20,rl_yorno_show;
	/**
	 * strCarId comes from the launching intent and goes into the detail URL. strCarNo stays empty
	 * until the detail result sets it, so a GPS request made before then sends an empty car
	 * number.
	 */
	private String strCarId = "",strCarNo="";
	private String addressName = "";
	/**
	 * Both are created in init and cleared by stopLocating, which sets the client to null so it is
	 * not released twice.
	 */
	public AMapLocationClientOption mLocationOption = null;
	public AMapLocationClient mlocationClient = null;
	/**
	 * The device's own position, updated by onLocationChanged. setAddress treats 0.0 as "not known
	 * yet".
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	/**
	 * The bus position parsed from the server's GPS data. As with the device position, 0.0 makes
	 * setAddress omit the distance.
	 */
	private double destLatitude = 0.0;
	private double destLongitude = 0.0;
	/**
	 * Holds the text from the GPS info's getAddress(). setAddress parses it as a float speed, and
	 * an empty or zero value drops the minutes estimate.
	 */
	private String speed = "";
	private Polyline polyline;

	/**
	 * Supplies the format templates carDetailUrl and carGpsUrl, filled with String.format in
	 * initData and initDataGPS.
	 */
	UrlConfig UrlUtil = new UrlConfig();
	private MapView mapView;
	private AMap aMap;
	private UiSettings mUiSettings;
	private GeocodeSearch geocoderSearch;
	private String factoryId = "";
	/**
	 * The repeating refresh timer. It is replaced by a new instance on every cycle, so this field
	 * always points at the running one, which stopLocating cancels.
	 */
	private GpsTimeoutTimer connectTimeOutGPS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_walk_detail);
		app.addActivity(this);
		strCarId = getIntent().getStringExtra("STRCARID");
		factoryId = getIntent().getStringExtra("factoryId");

		mapView = (MapView) findViewById(R.id.mapView);
		// MapView needs its own onCreate before init calls getMap. The later lifecycle overrides
		// forward resume, pause, save and destroy in the same way.
		mapView.onCreate(savedInstanceState);
		// The initial map height is a quarter of the value at index 1 of App's index list. The
		// large/small toggle in onClick switches between this height and that value minus 140.
		FrameLayout.LayoutParams linearParams1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, App.getInstance().getIndexList()
						.get(1) / 4);
		mapView.setLayoutParams(linearParams1);
		init();
		initView();
		initData();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Configures the map only once. The null check keeps a second call from replacing aMap and
		// its UI settings.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);
			mUiSettings.setAllGesturesEnabled(true);
			mUiSettings.setScaleControlsEnabled(true);
		}

		// Starts high-accuracy location with a 10000 ms interval, so onLocationChanged runs about
		// every 10 seconds. A failure here is only printed, and the page then works without a
		// device position.
		try {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位间隔
			mLocationOption.setInterval(10000);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 启动定位

			mlocationClient.startLocation();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A fix with a nonzero error code is ignored, so the previous coordinates remain. Each
		// good fix recomputes the distance text through setAddress.
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				amapLocation.getLocationType();// 获取当前定位结果来源
				latitude = amapLocation.getLatitude();
				longitude = amapLocation.getLongitude();
				amapLocation.getAccuracy();// 获取精度信息
				setAddress();
			}
		}
	}

	

	private void initView() {
		tv_show_map = (TextView) findViewById(R.id.tv_show_map);
		tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_line = (TextView) findViewById(R.id.tv_line);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_carno = (TextView) findViewById(R.id.tv_carno);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_timespan = (TextView) findViewById(R.id.tv_timespan);
		tv_driver = (TextView) findViewById(R.id.tv_driver);
		tv_dritel = (TextView) findViewById(R.id.tv_dritel);
		tv_station = (TextView) findViewById(R.id.tv_station);
		ly_walk_detail = (LinearLayout) findViewById(R.id.ly_walk_detail);

		rl_yorno_show = (RelativeLayout) findViewById(R.id.rl_yorno_show);
		tv_b_or_s = (TextView) findViewById(R.id.tv_b_or_s);
		ly_21 = (LinearLayout) findViewById(R.id.ly_21);
		ly_22 = (LinearLayout) findViewById(R.id.ly_22);
		ly_23 = (LinearLayout) findViewById(R.id.ly_23);
		rl_20 = (RelativeLayout) findViewById(R.id.rl_20);
		HorizontalScrollView01 = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView01);

		title.setText("福利班车");
		// The tags store toggle state as Integer 0 or 1. A tag of 0 means the map is hidden or
		// small, and onClick compares them with equals(0).
		tv_show_map.setTag(0);
		btn_back.setOnClickListener(this);
		tv_state.setOnClickListener(this);
		tv_show_map.setOnClickListener(this);
		tv_b_or_s.setOnClickListener(this);
		tv_b_or_s.setTag(0);
	}

	/**
	 * 获取班车详情数据
	 */
	private void initData() {
		try {
			// The placeholders are filled in this order: the URL-encoded encrypted IMEI, the
			// literal platform name, the encoded user id, the user type, and the car id.
			String url = String.format(UrlUtil.carDetailUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
							.getUserId())), AppPrefs.userType(this), strCarId);
			// With no network, a dialog is shown instead and no request is sent.
			if (getNetworkstate()) {
				new WalkDetailTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取gps数据
	 */
	private void initDataGPS() {
		try {
			// Same leading parameters as the detail URL, followed by the encoded car number from
			// the detail result and the encoded factoryId from the intent.
			String url = String.format(UrlUtil.carGpsUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
							.getUserId())), AppPrefs.userType(this),URLEncoder.encode(ParamEncoder.encode(strCarNo)),URLEncoder.encode(ParamEncoder.encode(factoryId)));
			if (getNetworkstate()) {
				new GpsDataTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the bus detail off the main thread. The result is applied in showWalkDetail on the
	 * main thread.
	 */
	class WalkDetailTask extends AsyncTask<String, Integer, LifeWalkDetailBean> {
		DetailTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A 10-minute watchdog that ticks every second. If it finishes first, it cancels the
			// task, so onCancelled(result) runs instead of onPostExecute and the page stays empty.
			timer = new DetailTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected LifeWalkDetailBean doInBackground(String... params) {
			return fetchWalkDetail(params);
		}

		@Override
		protected void onPostExecute(LifeWalkDetailBean result) {

			showWalkDetail(result);
		}

		@Override
		protected void onCancelled(LifeWalkDetailBean result) {
			cancelTimer(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * An empty URL returns null, which showWalkDetail reports as a server error.
		 */
		protected LifeWalkDetailBean fetchWalkDetail(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			return new ResultParser().getCarDetail(url);
		}

		protected void showWalkDetail(LifeWalkDetailBean result) {
			super.onPostExecute(result);

			// Stops the watchdog so it cannot cancel a task that has already finished.
			timer.cancel();

			if (null != result) {

				// isOk "1" fills the page. "5" shows a LogoutDialog whose confirm closes every
				// activity. Any other value shows the server message as a toast.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					strCarNo = result.getCarNo();
					tv_line.setText(result.getClassLine());
					tv_carno.setText(result.getCarNo());
					tv_week.setText(result.getWeek());
					tv_timespan.setText(result.getTimeSpan());
					tv_driver.setText(result.getDriver());
					tv_dritel.setText(result.getDriTel());
					tv_station.setText(result.getStartStation() + " - " + result.getEndStation());
					// A stop view is added for each route point, and its index and the list size
					// decide its styling in getItemView. A null list leaves the strip empty.
					if (null != result.getList()) {
						for (int i = 0; i < result.getList().size(); i++) {
							ly_walk_detail.addView(getItemView(result.getList()
									.get(i), i, result.getList().size()));
						}
					}
					// The periodic refresh starts only when GPS is enabled. Otherwise the state
					// button, map, map-size toggle and map panel are hidden, and tv_show_map can
					// still make the map visible again.
					if ("Y".equals(result.getOpenGPSFlag())) {
						connectTimeOutGPS = new GpsTimeoutTimer(120 * 1000,
								1000);
						connectTimeOutGPS.start();
						// Empty coordinates or the literal string "null" leave the map untouched
						// and show a placeholder message instead.
						if (!TextUtils.isEmpty(result.getGps().getLatitude())
								&& !TextUtils.isEmpty(result.getGps()
										.getLongitude())
								&& !"null".equals(result.getGps().getLatitude())
								&& !"null".equals(result.getGps().getLongitude())) {
							try {
								geocoderSearch = new GeocodeSearch(AtyAreaLifeWalkDetail.this);

								

								// A non-numeric coordinate throws here, and the catch only prints
								// it, so no marker appears.
								destLatitude = Double.parseDouble(result
										.getGps().getLatitude());
								destLongitude = Double.parseDouble(result
										.getGps().getLongitude());
								speed = result.getGps().getAddress();
								RegeocodeQuery query = new RegeocodeQuery(
										new LatLonPoint(destLatitude,
												destLongitude), 200,
										GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
								geocoderSearch
										.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

											@Override
											public void onRegeocodeSearched(
													RegeocodeResult result,
													int rCode) {
												// Only rCode 1000 with a non-null formatted address
												// is handled. The address text, marker and camera
												// are then set from destLatitude/destLongitude.
												if (rCode == 1000) {
													if (result != null
															&& result
																	.getRegeocodeAddress() != null
															&& result
																	.getRegeocodeAddress()
																	.getFormatAddress() != null) {
														LatLng latLng = new LatLng(
																destLatitude,
																destLongitude);
														addressName = result
																.getRegeocodeAddress()
																.getFormatAddress()
																+ "附近";
														setAddress();
														MarkerOptions markerOption = new MarkerOptions();
														markerOption
																.position(latLng);
														// The marker is added without clearing the map
														// first, which is fine because this is the first
														// load. Later refreshes clear the map in
														// showGpsResult.
														aMap.addMarker(
																markerOption)
																.showInfoWindow();
														aMap.moveCamera(CameraUpdateFactory
																.changeLatLng(latLng));
														aMap.moveCamera(CameraUpdateFactory
																.zoomTo(15));
													}
												}
											}

											@Override
											public void onGeocodeSearched(
													GeocodeResult result,
													int rCode) {
											}
										});
								geocoderSearch
										.getFromLocationAsyn(query);
							} catch (Exception e) {
								
								e.printStackTrace();
							}
						} else {
							tv_address_detail.setText("暂时获取不到班车位置");
						}

					} else {
						tv_state.setVisibility(View.GONE);
						rl_yorno_show.setVisibility(View.GONE);
						mapView.setVisibility(View.GONE);
						tv_b_or_s.setVisibility(View.GONE);
						
					}
					
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyAreaLifeWalkDetail.this, result.getMsg());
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
					ToastUtils.show(AtyAreaLifeWalkDetail.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}

			} else {
				ToastUtils.show(AtyAreaLifeWalkDetail.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * On cancellation only the watchdog is stopped. No views are updated.
		 */
		protected void cancelTimer(LifeWalkDetailBean result) {
			timer.cancel();
		}

		class DetailTimer extends CountDownTimer {
			public DetailTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt a request that is already running. It only
				// ensures that its result goes to onCancelled.
				WalkDetailTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}
		}
	}
	/**
	 * Refreshes the bus position when the state button is tapped or the refresh timer fires. It
	 * shows a non-cancelable progress dialog for the whole request.
	 */
	class GpsDataTask extends AsyncTask<String, Integer, GpsInfo> {
		LoadingTimer timer;
		ProgressDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			timer = new LoadingTimer(10 * 60 * 1000, 1000);
			timer.start();

			// setCancelable(false) means the dialog can close only through showGpsResult,
			// dismissLoading or the LoadingTimer.
			loadingDialog = new ProgressDialog(AtyAreaLifeWalkDetail.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			loadingDialog.setMessage("正在加载，请稍候……");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}

		@Override
		protected GpsInfo doInBackground(String... params) {
			return fetchGpsData(params);
		}

		@Override
		protected void onPostExecute(GpsInfo result) {
			showGpsResult(result);
		}

		@Override
		protected void onCancelled(GpsInfo result) {
			dismissLoading(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected GpsInfo fetchGpsData(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			return new ResultParser().getCarGps(url);
		}

		protected void showGpsResult(GpsInfo result) {
			super.onPostExecute(result);

			// The timer is cancelled and the dialog dismissed before the result is checked, so
			// both end even on a null or bad result.
			timer.cancel();

			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			if (null != result) {
				if (!TextUtils.isEmpty(result.getLatitude())
						&& !TextUtils.isEmpty(result.getLongitude())
						&& !"null".equals(result.getLatitude())
						&& !"null"
								.equals(result.getLongitude())) {
					// Removes the previous marker before the new reverse-geocode result adds one,
					// so only the latest bus position is shown.
					aMap.clear();
					try {
						geocoderSearch = new GeocodeSearch(
								AtyAreaLifeWalkDetail.this);
						destLatitude = Double.parseDouble(result.getLatitude());
						destLongitude = Double.parseDouble(result.getLongitude());
						// As in showWalkDetail, the getAddress() text is kept as the speed that
						// setAddress parses.
						speed = result.getAddress();
						RegeocodeQuery query = new RegeocodeQuery(
								new LatLonPoint(destLatitude, destLongitude), 200,
								GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
						geocoderSearch.getFromLocationAsyn(query);
						geocoderSearch
								.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

									@Override
									public void onRegeocodeSearched(
											RegeocodeResult result, int rCode) {

										if (rCode == 1000) {
											if (result != null
													&& result.getRegeocodeAddress() != null
													&& result.getRegeocodeAddress()
															.getFormatAddress() != null) {
												LatLng latLng = new LatLng(
														destLatitude,
														destLongitude);
												addressName = result
														.getRegeocodeAddress()
														.getFormatAddress()
														+ "附近";
												setAddress();
												MarkerOptions markerOption = new MarkerOptions();
												markerOption
														.position(latLng);
												aMap.addMarker(markerOption)
														.showInfoWindow();
												aMap.moveCamera(CameraUpdateFactory
														.changeLatLng(latLng));
												aMap.moveCamera(CameraUpdateFactory
														.zoomTo(15));
												
											}
										}
									}

									@Override
									public void onGeocodeSearched(
											GeocodeResult result, int rCode) {

									}
								});
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				} else {
					tv_address_detail.setText("暂时获取不到班车位置");
				}

			} else {
				ToastUtils.show(AtyAreaLifeWalkDetail.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Mirrors the cleanup in showGpsResult for the cancelled path.
		 */
		protected void dismissLoading(GpsInfo result) {
			timer.cancel();

			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		class LoadingTimer extends CountDownTimer {

			public LoadingTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// When the 10-minute limit expires, the dialog is closed first, so the page does
				// not stay blocked while the task is cancelled.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				GpsDataTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

		}
	}
	/**
	 * 自定义动态View
	 */
	private View getItemView(RoutePoint bean, int i, int size) {
		// Builds one stop cell. The left and right connector colours form a continuous line, with
		// a white outer edge on the first and last stops. For example, with size 3, index 0 has a
		// white left edge, index 2 has a white right edge, and index 1 is coloured on both sides.
		View walk_item = getLayoutInflater().inflate(
				R.layout.frg_area_life_walk_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		walk_item.setLayoutParams(params);
		TextView tv_time = (TextView) walk_item
				.findViewById(R.id.tv_time_walk_item);

		ImageView img = (ImageView) walk_item
				.findViewById(R.id.img_walk_item);
		ImageView img_left = (ImageView) walk_item
				.findViewById(R.id.img_left_walk);
		ImageView img_right = (ImageView) walk_item
				.findViewById(R.id.img_right_walk);

		TextView tv_address = (TextView) walk_item
				.findViewById(R.id.tv_address_walk_item);
		tv_time.setText(bean.getStopTime());
		tv_address.setText(bean.getStopName());
		// A single-stop list (size 1) takes only this branch, so it gets the first-stop icon and a
		// coloured right connector.
		if (i == 0) {
			img_left.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
			img_right.setBackgroundColor(getResources().getColor(R.color.aty_life_walk_detail));
			img.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.walk_detail));
			tv_address.setTextColor(getResources().getColor(R.color.my_idea_text_color));
		} else if (i == size - 1) {
			img_left.setBackgroundColor(getResources().getColor(R.color.aty_life_walk_detail));
			img_right.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
			img.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.walk_gray));
			tv_address.setTextColor(getResources().getColor(R.color.my_idea_text_color));
		} else {
			// Middle stops keep the layout's default text colour. Only the first and last stops
			// get my_idea_text_color.
			img_left.setBackgroundColor(getResources().getColor(R.color.aty_life_walk_detail));
			img_right.setBackgroundColor(getResources().getColor(R.color.aty_life_walk_detail));
			img.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.walk_gray));
		}

		return walk_item;
	}

	/**
	 * 显示班车地址，以及与当前位置的距离和预计到达时间
	 */
	private void setAddress() {
		// Without all four coordinates, only addressName is shown, which is empty until a
		// reverse-geocode succeeds.
		String dis_speed = "";
		if (latitude != 0.0 && longitude != 0.0 && destLatitude != 0.0
				&& destLongitude != 0.0) {
			// The straight-line distance in metres is divided by 1000, giving kilometres.
			Float distance = AMapUtils.calculateLineDistance(new LatLng(
					latitude, longitude), new LatLng(destLatitude,
					destLongitude)) / 1000;
			String dis = "";
			// A zero speed is skipped so the division below cannot produce infinity.
			if (speed != null && !speed.equals("")&&Float.parseFloat(speed)!=0) {
				// Minutes are distance divided by speed times 60, truncated at the decimal point.
				// For example, 3.0 km at speed "30" gives 6.0, which is shown as 6 minutes.
				Float spee = Float.parseFloat(speed);
				dis = String.valueOf(distance / spee * 60);
				dis = ",约"+dis.substring(0, dis.lastIndexOf("."))+"分钟";
			}
			// One decimal place is kept by truncation, not rounding. For example, 2.456 km becomes
			// "2.4".
			String dis_s=Float.toString(distance);
			dis_speed = "(距离我"+dis_s.substring(0, dis_s.lastIndexOf(".")+2) + "km远" + dis + ")";
		}
		tv_address_detail.setText(addressName
				+ dis_speed);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 当前UI销毁的时候，将地图生命周期结束掉
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopLocating();
		mapView.onDestroy();
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops the refresh timer and location client as soon as the user leaves. onDestroy calls
		// stopLocating again, and its null check on the client makes the repeat harmless.
		stopLocating();
		app.removeActivity(this);
	}

	/**
	 * Cancels the refresh timer, which would otherwise keep restarting itself and sending GPS
	 * requests after leaving, and stops and releases the location client if still held.
	 */
	private void stopLocating() {
		// Cancelling this timer breaks the refresh cycle, because only onFinish starts the next
		// timer.
		if(connectTimeOutGPS!=null)
		{
			connectTimeOutGPS.cancel();
		}
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
			mlocationClient = null;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			onBackPressed();
			break;
		case R.id.tv_show_map:
			// Showing the map also shows the size toggle, and hiding it hides both. The text
			// switches between the show-map and hide labels.
			if (tv_show_map.getTag().equals(0)) {
				tv_show_map.setTag(1);
				tv_show_map.setText("隐藏");
				mapView.setVisibility(View.VISIBLE);
				tv_b_or_s.setVisibility(View.VISIBLE);
				
			} else {
				tv_show_map.setTag(0);
				tv_show_map.setText("切换至地图");
				mapView.setVisibility(View.GONE);
				tv_b_or_s.setVisibility(View.GONE);
				
			}
			break;
		case R.id.tv_state:
			// Tapping the state button fetches the bus position immediately, separately from the
			// 120-second cycle.
			initDataGPS();
			break;
		case R.id.tv_b_or_s:

			// The large mode hides every detail panel and the stop strip so the map can use the
			// remaining height. The small mode restores them and the quarter height set in
			// onCreate.
			if (tv_b_or_s.getTag().equals(0)) {
				tv_b_or_s.setTag(1);
				tv_b_or_s.setText("切换至小图");
				rl_yorno_show.setVisibility(View.GONE);
				ly_21.setVisibility(View.GONE);
				ly_22.setVisibility(View.GONE);
				ly_23.setVisibility(View.GONE);
				rl_20.setVisibility(View.GONE);
				HorizontalScrollView01.setVisibility(View.GONE);
				FrameLayout.LayoutParams linearParams1 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						App.getInstance().getIndexList().get(1) - 140);
				mapView.setLayoutParams(linearParams1);

			} else {
				tv_b_or_s.setTag(0);
				tv_b_or_s.setText("切换至大图");
				rl_yorno_show.setVisibility(View.VISIBLE);
				ly_21.setVisibility(View.VISIBLE);
				ly_22.setVisibility(View.VISIBLE);
				ly_23.setVisibility(View.VISIBLE);
				rl_20.setVisibility(View.VISIBLE);
				HorizontalScrollView01.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams linearParams1 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						App.getInstance().getIndexList().get(1) / 4);
				mapView.setLayoutParams(linearParams1);

			}
			break;
		default:
			break;
		}
	}
	/**
	 * 定时刷新班车GPS位置
	 */
	class GpsTimeoutTimer extends CountDownTimer {

		/**
		 * Used with 120000 ms and a 1000 ms tick. Only onFinish does real work, and onTick just
		 * logs the seconds left.
		 */
		public GpsTimeoutTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Requests a fresh position, then replaces itself with a new 120-second timer, so
			// refreshes repeat every two minutes until stopLocating cancels the current instance.
			initDataGPS();
			connectTimeOutGPS.cancel();
			connectTimeOutGPS = new GpsTimeoutTimer(120 * 1000, 1000);
			connectTimeOutGPS.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Logger2.debug(this.getClass(), "left time : " + millisUntilFinished
					/ 1000);
		}
	}
}
