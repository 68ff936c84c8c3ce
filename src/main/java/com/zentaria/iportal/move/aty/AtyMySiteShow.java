/*
 * Shows the device position on an AMap map and lets the user drag a marker to another point,
 * printing its longitude, latitude and a reverse-geocoded address. onCreate binds the views,
 * prepares the map and starts a high-accuracy location client that reports every second. The first
 * successful fix fills the text views, zooms to it and calls initTab, which adds the draggable
 * marker and creates the GeocodeSearch; later fixes only refresh mLatLng. Dragging the marker or
 * tapping relocation sends reverse-geocode queries whose answers reach onRegeocodeSearched.
 */
package com.zentaria.iportal.move.aty;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportalandroidspeed.R;

public class AtyMySiteShow extends AtyBase implements GeocodeSearch.OnGeocodeSearchListener  {
    private TextView title;

    private Button btn_back;
    private Context mContext;
    /**
     * Gets onCreate(savedInstanceState) before getMap is called, and the lifecycle overrides below
     * forward resume, pause, state saving and destroy to it.
     */
    private MapView mMapView = null;
    AMap aMap = null;
    TextView mTvLongitude;
    TextView mTvLatitude;
    TextView mTvAddress;   //当期地址
    /**
     * Stays null until the first successful fix makes initTab add it, which is why the relocation
     * handler checks it.
     */
    Marker marker;  //可移动图标
    /**
     * Created in initTab, so it exists only after the first successful fix; drag and relocation
     * queries both go through it.
     */
    GeocodeSearch geocoderSearch;  //搜索对象
    /**
     * Cleared after the first successful fix so the marker and camera setup run once, however many
     * fixes follow.
     */
    private boolean isFirst = true;
    /**
     * Latest successful fix, overwritten on every successful callback even after isFirst is
     * cleared; relocation jumps back to it.
     */
    private LatLng mLatLng;
    private LinearLayout mLlRelocation;   //重新定位

    //定位声明
    public AMapLocationClient mLocationClient = null;
    /**
     * Only a result with error code 0 is used; other results are logged with their code and
     * message, and a null result is ignored.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    mLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    // Only the first fix writes the text views, so later fixes do not overwrite
                    // coordinates shown after a drag.
                    if (isFirst) {

                        mTvLongitude.setText("经度：  " + amapLocation.getLongitude());
                        mTvLatitude.setText("纬度：  " + amapLocation.getLatitude());
                        // Appending "" makes a String, so a null address would show as the text
                        // null.
                        mTvAddress.setText(amapLocation.getAddress() + "");
                        isFirst = false;

                        LatLng latLonPoint = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLonPoint, 15));
                        // Adds the marker at this fix and creates the geocoder; the isFirst guard
                        // keeps a second marker from being added.
                        initTab(amapLocation.getLatitude(), amapLocation.getLongitude());

                    }
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());

                }
            }
        }
    };


    //声明mListener对象，定位监听器
    LocationSource.OnLocationChangedListener mListener;


    //声明mLocationClient对象
    AMapLocationClient mlocationClient;

    //声明mLocationOption对象，定位参数
    public AMapLocationClientOption mLocationOption = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_site_show);
        app = App.getInstance();
        app.addActivity(this);
        mContext = this;
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        mTvLongitude = (TextView) findViewById(R.id.tv_longitude);
        mTvLatitude = (TextView) findViewById(R.id.tv_latitude);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mLlRelocation = (LinearLayout) findViewById(R.id.ll_relocation);

        title.setText("我的位置");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mLlRelocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 尚未定位成功时无可回到的位置
                if (mLatLng == null || marker == null) {
                    return;
                }
                // Moves camera and marker to the latest fix, which can differ from the first one
                // because mLatLng keeps updating.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15));
                marker.setPosition(mLatLng);
                mTvLongitude.setText("经度：  " + mLatLng.longitude);
                mTvLatitude.setText("纬度：  " + mLatLng.latitude);

                LatLonPoint latLonPoint = new LatLonPoint(mLatLng.latitude, mLatLng.longitude);
                // Asks for the address within a radius of 200 around the point, given in the map's
                // own coordinate system; the answer arrives later in onRegeocodeSearched, so the
                // old address stays shown until then.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);

            }
        });


        mMapView = (MapView) findViewById(R.id.map);
        // Must run before getMap so the map view is restored from savedInstanceState.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // If any step throws, the trace is printed and no fixes arrive, so mLatLng and marker stay
        // null and relocation taps do nothing.
        try {
            //初始化定位
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One fix every 1000 ms keeps mLatLng following the device while the screen is open.
            mLocationOption.setInterval(1000);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置是否允许模拟位置
            mLocationOption.setMockEnable(true);
            //设置定位请求超时时间
            mLocationOption.setHttpTimeOut(20000);
            //关闭缓存机制
            mLocationOption.setLocationCacheEnable(false);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs once from the first successful fix: adds a draggable marker at lat/log, installs the
     * drag listener and creates the GeocodeSearch with this activity as its result listener.
     */
    private void initTab(double lat,double log) {// 地图界面初始化

        LatLng latLng = new LatLng(lat, log);
        marker = aMap.addMarker(new MarkerOptions().position(latLng).draggable(true));
        AMap.OnMarkerDragListener listener = new AMap.OnMarkerDragListener() {
            //当marker开始被拖动时回调此方法
            @Override
            public void onMarkerDragStart(Marker dragMarker) {

            }

            //在marker拖动完成后回调此方法
            @Override
            public void onMarkerDragEnd(Marker marker) {

            }

            //Marker 拖拽标记时持续触发，随位置更新经纬度并逆地理编码
            @Override
            public void onMarkerDrag(Marker drgMarker) {
                // Fires repeatedly while dragging, so each movement updates the coordinates and
                // sends its own query; the address shows whichever answer arrives last.
                mTvLongitude.setText("经度：  " + drgMarker.getPosition().longitude);
                mTvLatitude.setText("纬度：  " + drgMarker.getPosition().latitude);

                LatLonPoint latLonPoint = new LatLonPoint(drgMarker.getPosition().latitude, drgMarker.getPosition().longitude);
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        };
        aMap.setOnMarkerDragListener(listener);// 设置marker可拖拽事件监听器
        try {
            // In its own try, so a failure here only prints the trace; the marker and drag
            // listener above are already in place.
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener( this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Null when its construction threw in onCreate.
        if (mLocationClient != null){
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Receives answers to both drag and relocation queries; the result code i is not examined,
     * only the null checks below.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // 查询失败时结果可能为空
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }

        mTvAddress.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress() + "");
    }

    /**
     * Only reverse queries are sent, so this required callback is left empty.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
