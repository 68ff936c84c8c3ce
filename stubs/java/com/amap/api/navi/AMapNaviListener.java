// Stand-in for the AMap navigation SDK (com.amap.api.navi; served only bundled with its own copy of the map SDK): only the members this app uses.
package com.amap.api.navi;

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

/**
 * Declares the navigation callbacks that the app's listeners implement. In these stubs the only
 * one ever called is onCalculateRouteFailure, which AMapNavi posts with NO_ROUTE for every route
 * request.
 */
public interface AMapNaviListener {
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onStartNavi(int type);

    void onTrafficStatusUpdate();

    void onLocationChange(AMapNaviLocation location);

    void onGetNavigationText(int type);

    void onGetNavigationTextString(String text);

    void onGetNavigationTextWithType(int type, String text);

    void onEndEmulatorNavi();

    void onArriveDestination();

    void onCalculateRouteSuccess(int[] ids);

    void onCalculateRouteFailure(int errorCode);

    void onReCalculateRouteForYaw();

    void onReCalculateRouteForTrafficJam();

    void onArrivedWayPoint(int index);

    void onGpsOpenStatus(boolean enabled);

    void onGpsStart();

    void onNaviInfoUpdate(NaviInfo info);

    void updateNaviInfo(AMapNaviInfo info);

    void updateCameraInfo(AMapNaviCameraInfo[] infos);

    void onServiceAreaUpdate(AMapServiceAreaInfo[] infos);

    void showCross(AMapNaviCross cross);

    void showLaneInfo(AMapLaneInfo[] infos, byte[] backgroundInfo, byte[] recommendedInfo);

    void onTrafficFacilityInfo(AMapNaviTrafficFacilityInfo info);

    void onTrafficFacilityInfos(AMapNaviTrafficFacilityInfo[] infos);

    void onTrafficFacilityInfoLegacy(TrafficFacilityInfo info);

    void notifyParallelRoad(int type);

    void updateAimlessModeStatistics(AimLessModeStat stat);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info);

    void onPlayRing();
}
