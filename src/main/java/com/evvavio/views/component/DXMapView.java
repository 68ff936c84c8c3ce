/*
 * Hosts an AMap TextureMapView that init creates and configures, then drives its lifecycle from
 * this view's own window callbacks: visibility changes resume or pause the map and detaching
 * destroys it. init must run before getOutdoorMap returns a map; until then it returns null and
 * both callbacks do nothing.
 */
package com.evvavio.views.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.MyLocationStyle;
import com.evvavio.utlis.ActivityHelper;

public class DXMapView extends RelativeLayout {
    private TextureMapView mapView;
    private AMap aMap;

    public DXMapView(Context context) {
        super(context);
    }

    public AMap getOutdoorMap() {
        return aMap;
    }

    public void init(Bundle bundle, int baseId) {

        mapView = new TextureMapView(this.getContext());

        mapView.setId(baseId);
        // onCreate receives the saved-state bundle before getMap is read, as the AMap view
        // lifecycle expects.
        mapView.onCreate(bundle);

        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMyLocationEnabled(true);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(2000);
            myLocationStyle.myLocationType(5);
            myLocationStyle.myLocationIcon(ActivityHelper.loadBitmapDescriptor("default_navi_car_icon_3x.png",54,54));
            // Alpha 64 out of 255 makes the accuracy circle about 25% opaque.
            myLocationStyle.radiusFillColor(Color.argb(64, 128, 128, 255));
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.showBuildings(false);
            aMap.setMyLocationEnabled(true);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setLogoBottomMargin(-50);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(true);
        }


        // -1 is MATCH_PARENT for both width and height, so the map fills this layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);

        this.addView(mapView, layoutParams);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window events can arrive before init has built the map, hence the guard.
        if (mapView == null) {
            return;
        }
        if (visibility == VISIBLE) {
            mapView.onResume();
        } else {
            mapView.onPause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

}
