/*
 * Puts one marker on an AMap map at a place taken from the activity's intent data, and moves the
 * camera to it. onCreate binds the views and creates the MapView. showPlace then calls parse for
 * the coordinates and label for the title. If parse returns null, only a toast is shown. The map
 * view's resume, pause, save and destroy steps are forwarded from the matching activity callbacks.
 * Back, by button or key, sets RESULT_OK and removes the activity from the App list.
 */
package com.zentaria.iportal.map.aty;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

/**
 * Shows on the map the place that another app asked to view (AtyMain passes on the ACTION_VIEW
 * intent it was started with). The place is read from a "geo:lat,lng?q=label" address or from the
 * query parameters lat/lng (or latitude/longitude) and name of any other address.
 */
public class AtyMapZZ extends AtyBase implements View.OnClickListener {

    /**
     * Zoom level passed to newLatLngZoom when the camera centres on the place.
     */
    private static final float ZOOM = 15f;

    private Button btn_back;
    private TextView title;
    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_map_zz);
        app = App.getInstance();
        app.addActivity(this);

        btn_back = (Button) findViewById(R.id.btn_back);
        // This title id comes from the skin library's R class, not the app's own R.
        title = (TextView) findViewById(skin.support.R.id.title);
        mapView = (MapView) findViewById(R.id.map);
        btn_back.setOnClickListener(this);
        // Default title, kept when the address carries no label or cannot be parsed.
        title.setText("位置");

        // The map view must be created with the saved state before getMap is called and before any
        // marker is added.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // getData may be null; parse then returns null and only the toast appears.
        showPlace(getIntent().getData());
    }

    private void showPlace(Uri uri) {
        double[] latLng = parse(uri);
        if (latLng == null) {
            ToastUtils.show(this, "无法识别的位置");
            return;
        }
        // label is reached only after parse succeeded, so uri is not null here.
        String label = label(uri);
        if (!TextUtils.isEmpty(label)) {
            title.setText(label);
        }
        LatLng point = new LatLng(latLng[0], latLng[1]);
        aMap.addMarker(new MarkerOptions().position(point));
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, ZOOM));
    }

    /** {latitude, longitude}, or null when the address names no valid place. */
    static double[] parse(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            String lat;
            String lng;
            if ("geo".equals(uri.getScheme())) {
                // geo:lat,lng or geo:lat,lng?q=...
                String ssp = uri.getSchemeSpecificPart();
                // Only the text before '?' is split, so "geo:31.2,121.5?q=Shop" gives parts "31.2"
                // and "121.5" and the query never reaches the longitude.
                int q = ssp.indexOf('?');
                String[] parts = (q >= 0 ? ssp.substring(0, q) : ssp).split(",");
                lat = parts[0];
                lng = parts[1];
            } else {
                // lat wins over latitude and lng over longitude; a missing pair leaves null, and
                // the trim below then throws and is caught.
                lat = uri.getQueryParameter("lat") != null ? uri.getQueryParameter("lat") : uri.getQueryParameter("latitude");
                lng = uri.getQueryParameter("lng") != null ? uri.getQueryParameter("lng") : uri.getQueryParameter("longitude");
            }
            double la = Double.parseDouble(lat.trim());
            double lo = Double.parseDouble(lng.trim());
            // Bounds are inclusive, so 90 and -180 are accepted while 90.5 returns null.
            if (la < -90 || la > 90 || lo < -180 || lo > 180) {
                return null;
            }
            return new double[]{la, lo};
        } catch (Exception e) {
            return null;
        }
    }

    private static String label(Uri uri) {
        try {
            if ("geo".equals(uri.getScheme())) {
                String ssp = uri.getSchemeSpecificPart();
                // Takes everything after the first "q=" anywhere in the scheme-specific part and
                // runs it through Uri.decode; without "q=" the label is empty.
                int q = ssp.indexOf("q=");
                return q >= 0 ? Uri.decode(ssp.substring(q + 2)) : "";
            }
            return uri.getQueryParameter("name") == null ? "" : uri.getQueryParameter("name");
        } catch (Exception e) {
            // Any failure yields an empty label, which leaves the default title in place.
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so it is delivered
        // with it.
        setResult(RESULT_OK);
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }
}
