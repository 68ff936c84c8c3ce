// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.map, vendor code no registry serves): only the members
// the app's copy of the SDK calls. A map-navigation stand-in: it keeps the route's start and end and the page states,
// and opens the SDK's AMap pages through MapPageController; it has no location or indoor-map engine, so locating,
// sharing and indoor pages do nothing.
package com.evvavio.map;

import android.os.Bundle;

import com.locationmanager.LocationData;
import com.velsanix.map.interfaces.MapPageController;

import java.util.ArrayList;
import java.util.List;

public class MapApi {
    private static MapApi instance;

    public String buildingId = "";

    public double shareX;
    public double shareY;
    public String shareFloor = "";
    public String shareName = "";

    public double startX;
    public double startY;
    public String startFloor = "";
    public String startName = "";
    public String startType = "";

    public double endX;
    public double endY;
    public double endLongitude;
    public double endLatitude;
    public String endFloor = "";
    public String endFloorId = "";
    public String endId = "";
    public String endName = "";
    public String endType = "";

    private int locationType;
    private int approachMode;
    private final List<MapState> states = new ArrayList<MapState>();

    public static MapApi getInstance() {
        if (instance == null) {
            instance = new MapApi();
        }
        return instance;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setLocationType(int type) {
        locationType = type;
    }

    public int getApproachMode() {
        return approachMode;
    }

    public void setApproachMode(int mode) {
        approachMode = mode;
    }

    public void pushState(MapState state) {
        states.add(state);
    }

    public MapState getCurrentState() {
        return states.isEmpty() ? null : states.get(states.size() - 1);
    }

    public void openMap() {
        Bundle b = new Bundle();
        b.putString("name", endName);
        MapPageController.getInstance().sendCommand("amap", b);
    }

    public void showMainPage(String content) {
        states.clear();
        states.add(new MainState());
    }

    public void showOutdoorMap(double x, double y, int floorId, int cameraAttachMode, String name, boolean animate) {
        Bundle b = new Bundle();
        b.putDouble("map_lng", x);
        b.putDouble("map_lat", y);
        b.putInt("cameraAttachMode", cameraAttachMode);
        b.putString("name", name);
        MapPageController.getInstance().sendCommand("amap", b);
    }

    public void showOutdoorPoi(String id, String name, double longitude, double latitude) {
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("name", name);
        b.putDouble("map_lng", longitude);
        b.putDouble("map_lat", latitude);
        MapPageController.getInstance().sendCommand("amapPoi", b);
    }

    /** Indoor POIs are shown by the indoor map, which this stand-in lacks. */
    public void showPoiById(String id) {
    }

    public void showPoiAt(String name, double longitude, double latitude, String floorId) {
        showOutdoorPoi("", name, longitude, latitude);
    }

    public void inputStartPosition() {
        MapPageController.getInstance().sendCommand("startEditPage", new Bundle());
    }

    public void setRoute(double startLon, double startLat, String startFloor, String startName, String startType,
                         double endLon, double endLat, String endFloorId, String endName, String endType) {
        this.startX = startLon;
        this.startY = startLat;
        this.startFloor = startFloor;
        this.startName = startName;
        this.startType = startType;
        setEnd(endName, endLon, endLat, endFloorId, endId, endType);
    }

    private void setEnd(String name, double lon, double lat, String floorId, String id, String type) {
        endName = name;
        endX = lon;
        endY = lat;
        endLongitude = lon;
        endLatitude = lat;
        endFloor = floorId;
        endFloorId = floorId;
        endId = id;
        endType = type;
    }

    public void showRoute(String name, double lon, double lat, String floorId, String id, String type) {
        setEnd(name, lon, lat, floorId, id, type);
        MapPageController.getInstance().sendCommand("routeSelectPage", new Bundle());
    }

    /** Without a location engine there is no current position: the same as showRoute. */
    public void showRouteWithLocation(String name, double lon, double lat, String floorId, String id, String type) {
        showRoute(name, lon, lat, floorId, id, type);
    }

    public void startNavigation() {
        Bundle b = new Bundle();
        b.putString("routeState", "3");
        MapPageController.getInstance().sendCommand("amapDriveNavi", b);
    }

    public void startSimulation() {
        Bundle b = new Bundle();
        b.putString("routeState", "3");
        MapPageController.getInstance().sendCommand("amapDriveSimulate", b);
    }

    public void startNavigationById(String id) {
        endId = id;
        startNavigation();
    }

    public void startNavigationAt(double lon, double lat, String floorId, String type) {
        setEnd(endName, lon, lat, floorId, endId, type);
        startNavigation();
    }

    public int goBack(boolean triggerManually) {
        return MapPageController.getInstance().goBack(triggerManually);
    }

    public void exit() {
        states.clear();
    }

    public void routeFinished() {
    }

    public void locate() {
    }

    public void locateOutdoor() {
    }

    public void sharePosition() {
    }

    public void forceLocationTypeChanged(boolean isIn, Bundle params) {
    }

    public void handlePositionChanged(LocationData data) {
    }

    public void handleLocationTypeChanged(int beforeState, int state) {
        locationType = state;
    }
}
