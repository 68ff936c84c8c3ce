// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.utlis, vendor code no registry serves): only the members
// the app's copy of the SDK calls. Keeps the host activity for the SDK, and listens to the AMap navigation engine
// alongside NaviController; it acts on no engine event.
package com.evvavio.utlis;

import android.app.Activity;
import android.content.Context;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public class ContextManager implements AMapNaviListener {
    private static ContextManager instance;
    private Context context;

    public static ContextManager getInstance() {
        if (instance == null) {
            instance = new ContextManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        context = activity;
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type) {
    }

    @Override
    public void onGetNavigationTextString(String text) {
    }

    @Override
    public void onGetNavigationTextWithType(int type, String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int index) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onGpsStart() {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo info) {
    }

    @Override
    public void updateNaviInfo(AMapNaviInfo info) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] infos, byte[] backgroundInfo, byte[] recommendedInfo) {
    }

    @Override
    public void onTrafficFacilityInfo(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void onTrafficFacilityInfos(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void onTrafficFacilityInfoLegacy(TrafficFacilityInfo info) {
    }

    @Override
    public void notifyParallelRoad(int type) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing() {
    }
}
