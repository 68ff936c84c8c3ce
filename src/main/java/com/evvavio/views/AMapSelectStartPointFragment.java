/*
 * Lets the user pick a route start point by moving the map under a marker fixed at the screen
 * centre. Each time the camera stops, the centre is reverse-geocoded. On success, a POI search
 * runs within 1000 of that centre, and the list shows the address entry first, followed by the
 * POIs found. Picking a row moves the map there and sets skipCameraCallback, so that move does not
 * start a new search that would replace the list. Confirming a row makes it the start of MapApi's
 * route, keeps the current end, and sends a goBack command.
 */
package com.evvavio.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.locationmanager.DXIntegratedLocationManager;
import com.locationmanager.LocationData;
import com.evvavio.api.EvvaVio;
import com.evvavio.map.MapApi;
import com.evvavio.utlis.ActivityHelper;
import com.evvavio.utlis.TipUtils;
import com.evvavio.views.component.SearchResultAdapter;
import com.evvavio.views.component.SearchResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑起始点
 */
public class AMapSelectStartPointFragment extends AMapBaseFragment implements AdapterView.OnItemClickListener,
        GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, SearchResultListener {

    /**
     * Rows picked from the list are shown at this level minus one, that is 16.
     */
    int defaultZoom = 17;
    private Marker screenMarker;
    private LatLonPoint centerPoint;
    private GeocodeSearch geocodeSearch;
    /**
     * Set just before a move made in code and cleared in the next camera-finish callback, so only
     * moves made by the user trigger geocoding and the marker bounce.
     */
    private boolean skipCameraCallback;

    private ListView resultList;
    private PoiItem regeoPoi;
    private String keyword = "";
    private String category = "生活服务";
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    private List<PoiItem> resultItems;
    private SearchResultAdapter resultAdapter;
    private List<PoiItem> poiItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // GeocodeSearch 的构造可能抛出受检异常，原样向上抛出
        try {
            super.onCreate(savedInstanceState);
            geocodeSearch = new GeocodeSearch(this.getActivity());
            geocodeSearch.setOnGeocodeSearchListener(this);
            // resultItems must exist before showPoiList runs, which happens only after an
            // asynchronous search.
            resultItems = new ArrayList<PoiItem>();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void addBottomBar() {
        resultAdapter = new SearchResultAdapter(getActivity());
        resultAdapter.setListener(this);
        resultList = new ListView(getActivity());
        resultList.setAdapter(resultAdapter);
        resultList.setBackgroundColor(Color.WHITE);
        resultList.setOnItemClickListener(this);

        ListView bottomBar = resultList;
        RelativeLayout.LayoutParams bottomBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                dpToPx(200));
        bottomBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, bottomBarId);
        bottomBarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mapLayout.addView(bottomBar, bottomBarLayoutParams);
    }

    @Override
    protected void createContentView(Bundle saveInstanceState) {
        super.createContentView(saveInstanceState);

        // 地图移动结束后，反向解析中心点并跳动中心标记
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition arg0) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition pos) {
                // centerPoint is updated even when the callback is skipped, so a later search uses
                // the position the code moved to.
                if (!skipCameraCallback) {
                    reverseGeocode();
                    bounceScreenMarker();
                }
                centerPoint = new LatLonPoint(pos.target.latitude, pos.target.longitude);
                skipCameraCallback = false;
            }
        });

        // 地图加载完成后，在中心点添加坐标，在屏幕正中心不移动
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Without a last known location, the camera stays where it is and centerPoint
                // stays null, so reverseGeocode does nothing until the map is moved.
                LocationData curLoc = DXIntegratedLocationManager.getInstance().lastLocation;
                if (curLoc != null) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(curLoc.latitude, curLoc.longitude)));
                    centerPoint = new LatLonPoint(curLoc.latitude, curLoc.longitude);
                } else {
                    TipUtils.showTip(getActivity(), "定位失败");
                }
                // The marker is added after the camera move so that it takes the screen point of
                // the new centre.
                addCenterMarker(null);
            }
        });
    }

    private void addCenterMarker(LatLng latlonPoint) {
        // Pinning the marker to the pixel of the camera target keeps it at the screen centre while
        // the map moves beneath it. The parameter is not read.
        LatLng target = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(target);

        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(ActivityHelper.loadAssetIcon("start.png", 32, 32))
        );
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        screenMarker.setZIndex(1);
    }

    private static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: at density 3, 50 dp is 150.5 and becomes 150.
        return (int) (dp * scale + 0.5f);
    }

    public void reverseGeocode() {
        if (centerPoint != null) {
            // Looks up the address within 200 of the centre, using AMap coordinates; the result
            // arrives in onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    // 反向地理信息解析回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is AMap's success code. Any other code is shown in a toast.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The address entry's name joins province, city, district and township with no
                // separator, and it is used as both title and snippet.
                String poiName = result.getRegeocodeAddress().getProvince()
                        + result.getRegeocodeAddress().getCity()
                        + result.getRegeocodeAddress().getDistrict()
                        + result.getRegeocodeAddress().getTownship();
                regeoPoi = new PoiItem("regeo", centerPoint, poiName, poiName);
                // searchPois 可能抛出受检异常，原样向上抛出（同 onCreate）
                try {
                    searchPois();
                } catch (AMapException thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        } else {
            Toast.makeText(getActivity(), "error code is " + rCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
    }

    protected void searchPois() throws AMapException {
        // The keyword is empty, so results come only from the category. setCityLimit keeps them
        // inside the city, and each page has at most 20 items.
        poiQuery = new PoiSearch.Query(keyword,
                category, "");
        poiQuery.setCityLimit(true);
        poiQuery.setPageSize(20);
        if (centerPoint != null) {
            poiSearch = new PoiSearch(getActivity(), poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            // The bound's third argument asks AMap to sort the results by distance from the
            // centre.
            poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 1000,
                    true));
            // 设置搜索区域为以centerPoint为圆心，其周围1000米范围
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Each search makes a new query, so a reply to an older search fails this check
                // and is dropped. Failure codes other than 1000 are dropped silently.
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiItems = result.getPois();// 取得poiitem数据
                    if (poiItems != null && poiItems.size() > 0) {
                        showPoiList(poiItems);
                    } else {
                        Toast.makeText(getActivity(), "无搜索结果", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "无搜索结果", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showPoiList(List<PoiItem> poiItems) {
        // The list holds the address entry at position 0 and then up to 20 POIs. Start index 0
        // marks that address entry as selected.
        resultItems.clear();

        resultAdapter.setStartIndex(0);
        resultItems.add(regeoPoi);
        resultItems.addAll(poiItems);
        resultAdapter.setPoiItems(resultItems);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected does nothing.
        if (position == resultAdapter.getStartIndex())
            return;

        PoiItem item = (PoiItem) resultAdapter.getItem(position);
        LatLng ll = new LatLng(item.getLatLonPoint().getLatitude(),
                item.getLatLonPoint().getLongitude());
        skipCameraCallback = true;
        // The skip flag is set first, so this move does not rebuild the list that was just tapped.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, defaultZoom - 1));

        // 记录选中的索引，修改列表项颜色
        resultAdapter.setStartIndex(position);
        resultAdapter.notifyDataSetChanged();
    }

    // 确认POI选中
    @Override
    public void onPoiConfirmed(int index) {
        PoiItem item = (PoiItem) resultAdapter.getItem(index);
        LatLng ll = new LatLng(item.getLatLonPoint().getLatitude(),
                item.getLatLonPoint().getLongitude());
        // goBack is sent before the route is set. The chosen point becomes the start, typed
        // "outdoorpoi", while the end fields are copied back unchanged from MapApi.
        EvvaVio.getInstance().OnReceiveCommand(ActivityHelper.buildCommand("goBack"));
        MapApi mapApi = MapApi.getInstance();
        mapApi.setRoute(ll.longitude, ll.latitude,
                "", item.getTitle(),
                "outdoorpoi", mapApi.endLongitude,
                mapApi.endLatitude, mapApi.endFloorId, mapApi.endName, mapApi.endType);
    }

    // 突出显示POI
    @Override
    public void onPoiFocused(int index) {
        PoiItem item = (PoiItem) resultAdapter.getItem(index);
        LatLng ll = new LatLng(item.getLatLonPoint().getLatitude(),
                item.getLatLonPoint().getLongitude());
        // Same as a row tap, but it also bounces the marker, because the skipped camera callback
        // will not do so.
        skipCameraCallback = true;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, defaultZoom - 1));

        // 记录选中的索引，修改列表项颜色
        resultAdapter.setStartIndex(index);

        // 屏幕中心移动
        bounceScreenMarker();
        resultAdapter.notifyDataSetChanged();
    }

    public void bounceScreenMarker() {
        if (screenMarker != null) {
            LatLng oldLatLng = screenMarker.getPosition();
            Point p = aMap.getProjection().toScreenLocation(oldLatLng);
            // The animation target is 50 dp above the marker's current screen point, converted
            // back to map coordinates.
            p.y -= dp2px(this.getActivity(), 50);
            LatLng endLatLng = aMap.getProjection().fromScreenLocation(p);
            TranslateAnimation ta = new TranslateAnimation(endLatLng);
            ta.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 前半段为抛物线，后半段为1/4圆弧
                    if (input <= 0.5) {
                        // At input 0 the value is 0, at 0.5 it is 0.5 − 0 = 0.5, and at 1 it is
                        // 0.5 − √(0.5 · 0.5) = 0. The marker rises halfway to the target, about 25
                        // dp, then drops back to where it started within the 600 ms.
                        return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            ta.setDuration(600);
            screenMarker.setAnimation(ta);
            screenMarker.startAnimation();
        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
