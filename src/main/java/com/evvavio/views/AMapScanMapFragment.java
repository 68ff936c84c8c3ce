/*
 * Shows a map centred on a chosen place, with a destination marker, and lets the user move the
 * camera back to the destination. loadData places the marker, resets map state and sets the camera
 * according to cameraAttachMode: a saved "lookat" view, or one of two follow-my-location styles.
 * The locate button runs animateCameraTo, which queues tilt, move, zoom and bearing animations in
 * a CameraAnimationQueue. When that queue finishes, it writes the new view back into the "MapPage"
 * bundle as a "lookat" string and switches to mode 0. Map gestures and the mode button change the
 * approach mode held by MapApi.
 */
package com.evvavio.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.velsanix.foundation.utils.GeoDistanceUtil;
import com.velsanix.foundation.utils.NaviConfig;
import com.velsanix.map.interfaces.MapSettings;
import com.evvavio.api.EvvaVio;
import com.evvavio.map.MapApi;
import com.evvavio.utlis.ActivityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapScanMapFragment extends AMapBaseFragment {
    private String destName = "";
    private NaviConfig.Position destLocation = null;

    @Override
    protected void bindListeners() {
        super.bindListeners();

        showMapControls(true);

        // 定位到目的地
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the destination on every click, so a change in NaviConfig after
                // loadData is picked up. The camera goes to zoom 17 with bearing 0, animated.
                destLocation = NaviConfig.getInstance().destPosition;
                animateCameraTo(destLocation.longitude, destLocation.latitude, 17, 0.0, true);
            }
        });

        // 地图模式切换
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cycles the approach mode: 0 goes to 1, 1 goes to 2 and 2 goes back to 1. Any
                // other value is set again unchanged.
                int curMode = MapApi.getInstance().getApproachMode();
                int modeToSet = 1;
                switch (curMode) {
                    case 0:
                        modeToSet = 1;
                        break;
                    case 1:
                        modeToSet = 2;
                        break;
                    case 2:
                        modeToSet = 1;
                        break;
                    default:
                        modeToSet = curMode;
                        break;
                }
                setApproachMode(modeToSet);
            }
        });
    }

    @Override
    protected void addBottomBar() {
        TextView bottomBar = new TextView(getActivity());
        bottomBar.setId(bottomBarId);
        bottomBar.setText("请选择目的地");
        bottomBar.setBackgroundColor(Color.parseColor("#ffffff"));
        bottomBar.setTextColor(Color.parseColor("#249DDD"));
        bottomBar.setTextSize(18);
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回退
                EvvaVio.getInstance().goBack();
            }
        });
        // The bar is 45 dp high and spans the full width at the bottom of the map layout; tapping
        // it goes back.
        RelativeLayout.LayoutParams bottomBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(45));
        bottomBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, bottomBarId);
        bottomBarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mapLayout.addView(bottomBar, bottomBarLayoutParams);
    }

    @Override
    protected void createContentView(Bundle saveInstanceState) {
        super.createContentView(saveInstanceState);

        // 地图手势操作时切换到模式0
        aMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float x, float y) {
                // Taps, presses and releases switch the approach mode to 0, while scroll, fling
                // and map-stable events leave it unchanged. A drag still sends onDown and onUp,
                // though, so it also ends in mode 0.
                setApproachMode(0);
            }

            @Override
            public void onScroll(float x, float y) {
            }

            @Override
            public void onSingleTap(float x, float y) {
                setApproachMode(0);
            }

            @Override
            public void onUp(float x, float y) {
                setApproachMode(0);
            }

            @Override
            public void onMapStable() {
            }

            @Override
            public void onLongPress(float x, float y) {
                setApproachMode(0);
            }

            @Override
            public void onFling(float x, float y) {
            }

            @Override
            public void onDown(float x, float y) {
                setApproachMode(0);
            }
        });
    }

    /*
     * 装载bundle中的数据
     */
    @Override
    public void loadData(Bundle args) {
        if (args == null) {
            args = getArguments();
        }
        destLocation = NaviConfig.getInstance().destPosition;
        // The map_lat and map_lng arguments take priority; when either key is absent, that
        // coordinate falls back to the configured destination.
        LatLng latlng = new LatLng(args.getDouble("map_lat",
                destLocation.latitude), args.getDouble("map_lng", destLocation.longitude));
        destName = args.getString("name");
        setTitleText(destName);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latlng);
        markerOption.icon(ActivityHelper.loadAssetIcon("icon_dest.png", 35, 35));
        aMap.addMarker(markerOption);

        // An absent key reads as 0, which selects the saved-view branch below.
        int cameraAttachMode = args.getInt("cameraAttachMode");

        // The map state is reset before the camera is set, so the chosen view is applied last.
        initMapState();

        // 指定视角
        if (cameraAttachMode == 0) {
            String lookatStr = args.getString("lookat");
            if (lookatStr != null) {
                // Expects "longitude,latitude,zoom,bearing". The zoom must be a whole number, and
                // it is capped at 17: "121.5,31.2,18,90.0" moves to zoom 17 with bearing 90. With
                // no string, or fewer than four fields, the camera is left where it is.
                String[] params = lookatStr.split(",");
                if (params.length >= 4) {
                    double dur_longtitude = Double.parseDouble(params[0]);
                    double dur_latitude = Double.parseDouble(params[1]);
                    int zoomLevel = Integer.parseInt(params[2]);
                    double dur_bearing = Double.parseDouble(params[3]);

                    moveCameraTo(dur_longtitude, dur_latitude, Math.min(17, zoomLevel),
                            dur_bearing, false);
                }
            }
        }
        else if (cameraAttachMode == 1) {
            // Modes 1 and 2 differ only in the location type passed to the style, 2 or 3. Both
            // update every 2000 ms and draw a 54×54 car icon (18 × 3) with a translucent blue
            // accuracy circle (alpha 64).
            aMap.setMyLocationEnabled(true);
            //设置定位的类型
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(2000);
            myLocationStyle.myLocationType(2);
            //设置自定义小蓝点图标
            myLocationStyle.myLocationIcon(ActivityHelper.loadAssetIcon("default_navi_car_icon_3x.png",
                    (int) (18 * 3), (int) (18 * 3)));

            myLocationStyle.radiusFillColor(Color.argb(64, 128,
                    128, 255));   // 设置圆形的填充颜色

            aMap.setMyLocationStyle(myLocationStyle);
        }
        else if (cameraAttachMode == 2) {
            aMap.setMyLocationEnabled(true);
            //设置定位的类型
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(2000);
            myLocationStyle.myLocationType(3);
            //设置自定义小蓝点图标
            myLocationStyle.myLocationIcon(ActivityHelper.loadAssetIcon("default_navi_car_icon_3x.png",
                    (int) (18 * 3), (int) (18 * 3)));

            myLocationStyle.radiusFillColor(Color.argb(64, 128,
                    128, 255));  // 设置圆形的填充颜色

            aMap.setMyLocationStyle(myLocationStyle);
        }
    }

    /**
     * Longitude comes first in the parameter list but second in LatLng. The animate flag has no
     * effect here; each move is applied at once.
     */
    public void moveCameraTo(double longtitude, double latitude, int mapZoomLevel, double rotation, boolean animate) {
        LatLng targetLatLng = new LatLng(latitude, longtitude);
        // Applies the position, then the zoom, then the bearing as immediate moves.
        CameraUpdate zoomUpdate = CameraUpdateFactory.changeLatLng(targetLatLng);
        aMap.moveCamera(zoomUpdate);
        zoomUpdate = CameraUpdateFactory.zoomTo(mapZoomLevel);
        aMap.moveCamera(zoomUpdate);
        aMap.moveCamera(CameraUpdateFactory.changeBearing((float) rotation));
    }

    interface AnimationListener {
        void onFinish2();

        void onCancel2();
    }

    // 简易动画队列，只支持一些简单的地图动画，用于动画连播
    class CameraAnimationQueue implements AMap.CancelableCallback {
        public List<CameraStep> steps = new ArrayList<CameraStep>();
        public AMap map = null;
        public int index = -1;
        private AnimationListener listener = null;

        public CameraAnimationQueue(AMap map) {
            this.map = map;
        }

        public void setListener(AnimationListener listener) {
            this.listener = listener;
        }

        public void addStep(CameraStep step) {
            this.steps.add(step);
        }

        public void clear() {
            this.steps.clear();
        }

        public void start() {
            if (this.steps.size() > 0) {
                index = 0;
                CameraStep step = this.steps.get(index);
                map.animateCamera(step.update, step.duration, this);
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancel2();
            }
        }

        @Override
        public void onFinish() {
            // Advances to the next step. After the last one, index equals the size and the
            // listener's onFinish2 runs once.
            index++;
            if (index < this.steps.size()) {
                CameraStep step = this.steps.get(index);
                map.animateCamera(step.update, step.duration, this);
            } else if (listener != null) {
                listener.onFinish2();
            }
        }
    }

    // 相机移动步骤
    class CameraStep {
        public CameraUpdate update;
        public int duration;
        public AMap.CancelableCallback callback;

        public CameraStep(CameraUpdate update, int duration, AMap.CancelableCallback callback) {
            this.update = update;
            this.duration = duration;
            this.callback = callback;
        }
    }

    public void animateCameraTo(double longtitude, double latitude, int mapZoomLevel, double rotation, boolean animate) {
        LatLng targetLatLng = new LatLng(latitude, longtitude);
        // The current camera is read before any change, so every check below compares against the
        // starting view.
        CameraPosition curPos = aMap.getCameraPosition();
        if (!animate) {
            // The immediate path applies position and zoom only; rotation goes only into the saved
            // string.
            CameraUpdate zoomUpdate = CameraUpdateFactory.changeLatLng(targetLatLng);
            aMap.moveCamera(zoomUpdate);
            zoomUpdate = CameraUpdateFactory.zoomTo(mapZoomLevel);
            aMap.moveCamera(zoomUpdate);
            // 保存视角状态，固定使用'.'作为小数点，便于按','拆分解析
            String lookatStrName = String.format(Locale.US, "%f,%f,%d,%f", longtitude, latitude, mapZoomLevel + 1, rotation);
            Bundle b = MapSettings.getInstance().getPageBundle("MapPage");
            b.putString("lookat", lookatStrName);
            // Unlike the animated path, this one does not set cameraAttachMode in the bundle.
            EvvaVio.getInstance().ForceLocationTypeChanged(true, b);
        } else {
            // Each call replaces the field with a new queue, so onDestroy clears only the most
            // recent one.
            cameraAnimator = new CameraAnimationQueue(aMap);

            // step1. 恢复俯仰角
            CameraStep step = new CameraStep(CameraUpdateFactory.changeTilt(0), 300, null);
            cameraAnimator.addStep(step);

            // step 2. 移动视角
            if (GeoDistanceUtil.distance(curPos.target.longitude, curPos.target.latitude,
                    longtitude, latitude) > 10) {
                step = new CameraStep(CameraUpdateFactory.changeLatLng(targetLatLng), 300, null);
                cameraAnimator.addStep(step);
            }


            // step3. 调整级别
            if (Math.abs(curPos.zoom - mapZoomLevel) > 0.1) {
                step = new CameraStep(CameraUpdateFactory.zoomTo(mapZoomLevel), 500, null);
                cameraAnimator.addStep(step);

            }

            // step4. 移动方向
            double offset = 0;
            // offset is the share of a half-turn needed to reach north by the shorter way. Bearing
            // 90 gives 0.5 and a 500 ms turn; bearing 270 gives (360 − 270) / 180 = 0.5 as well;
            // bearing 180 gives 1000 ms. The animation always turns to bearing 0, whatever
            // rotation was passed.
            if (curPos.bearing <= 180)
                offset = curPos.bearing / 180.0;
            else
                offset = (360.f - curPos.bearing) / 180.0;
            if (offset > 0.01) {
                CameraUpdate update = CameraUpdateFactory.changeBearing(0);
                step = new CameraStep(update, (int) (offset * 1000), null);
                cameraAnimator.addStep(step);
            }

            // step5. 动画结束后保存视角
            final String lookatStrNameFinal = String.format(Locale.US, "%f,%f,%d,%f", longtitude, latitude, mapZoomLevel + 1, rotation);
            cameraAnimator.setListener(new AnimationListener() {
                @Override
                public void onFinish2() {
                    // 切换到指定视角模式
                    Bundle b = MapSettings.getInstance().getPageBundle("MapPage");
                    b.putString("lookat", lookatStrNameFinal);
                    // After the animation, the view is stored as a fixed view (mode 0), so
                    // reloading the page restores the same camera through the lookat branch of
                    // loadData.
                    b.putInt("cameraAttachMode", 0);
                    EvvaVio.getInstance().ForceLocationTypeChanged(true, b);
                }

                @Override
                public void onCancel2() {
                }
            });

            cameraAnimator.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraAnimator != null) {
            // Emptying the steps means a later finish callback starts no further animation.
            cameraAnimator.clear();
        }
    }

    private CameraAnimationQueue cameraAnimator = null;

    int defaultZoom = 17;

}
