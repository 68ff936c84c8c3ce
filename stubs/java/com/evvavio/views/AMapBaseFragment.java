// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.views, vendor code no registry serves): the base of
// the SDK's AMap pages, with the members the app's copy calls. The page is a title bar over an AMap map with a
// locate button, a mode button and a bottom bar; subclasses fill in the steps. A map-navigation stand-in: it shows
// the map and navigates nothing.
package com.evvavio.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.evvavio.api.EvvaVio;
import com.evvavio.map.MapApi;
import com.velsanix.map.fragment.DXBaseFragment;

public class AMapBaseFragment extends DXBaseFragment {
    /** Ids of the page's own views inside mapLayout. */
    protected int titleBarId = 0x0F020001;
    protected int bottomBarId = 0x0F020002;

    protected View rootView;
    protected RelativeLayout mapLayout;
    protected MapView mapView;
    protected AMap aMap;
    protected TextView titleView;
    protected Button locateButton;
    protected Button modeButton;

    private static final String[] MODE_NAMES = {"自由", "跟随", "朝向"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initExtras();
        createContentView(savedInstanceState);
        bindListeners();
        loadData(null);
        return rootView;
    }

    protected void initExtras() {
    }

    /** Builds mapLayout: the title bar, the map, the two map buttons and the bottom bar. */
    protected void createContentView(Bundle saveInstanceState) {
        mapLayout = new RelativeLayout(getActivity());

        titleView = new TextView(getActivity());
        titleView.setId(titleBarId);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(Color.parseColor("#249DDD"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(45));
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mapLayout.addView(titleView, titleParams);

        mapView = new MapView(getActivity());
        mapView.onCreate(saveInstanceState);
        aMap = mapView.getMap();
        RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mapParams.addRule(RelativeLayout.BELOW, titleBarId);
        mapLayout.addView(mapView, mapParams);

        locateButton = new Button(getActivity());
        locateButton.setText("定位");
        RelativeLayout.LayoutParams locateParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        locateParams.addRule(RelativeLayout.BELOW, titleBarId);
        locateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mapLayout.addView(locateButton, locateParams);

        modeButton = new Button(getActivity());
        modeButton.setText(MODE_NAMES[0]);
        RelativeLayout.LayoutParams modeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        modeParams.addRule(RelativeLayout.BELOW, titleBarId);
        modeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mapLayout.addView(modeButton, modeParams);

        showMapControls(false);
        addBottomBar();
        rootView = mapLayout;
    }

    /** Default bottom bar: a "back" bar. */
    protected void addBottomBar() {
        TextView bottomBar = new TextView(getActivity());
        bottomBar.setId(bottomBarId);
        bottomBar.setText("返回");
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setBackgroundColor(Color.WHITE);
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvvaVio.getInstance().goBack();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(45));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mapLayout.addView(bottomBar, params);
    }

    protected void bindListeners() {
    }

    /** Reads the page's arguments (null: the fragment's own). */
    public void loadData(Bundle args) {
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showMapControls(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (locateButton != null) {
            locateButton.setVisibility(visibility);
        }
        if (modeButton != null) {
            modeButton.setVisibility(visibility);
        }
    }

    /** The map's plain start state: no zoom buttons, no compass, no own-location layer. */
    protected void initMapState() {
        if (aMap != null) {
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setCompassEnabled(false);
            aMap.setMyLocationEnabled(false);
        }
    }

    /** 0 free, 1 follow, 2 heading-up: kept in MapApi and shown on the mode button. */
    public void setApproachMode(int mode) {
        MapApi.getInstance().setApproachMode(mode);
        if (modeButton != null && mode >= 0 && mode < MODE_NAMES.length) {
            modeButton.setText(MODE_NAMES[mode]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
