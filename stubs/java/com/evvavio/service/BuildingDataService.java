// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.service, vendor code no registry serves): only
// the members the app's copy of the SDK calls. A map-navigation stand-in: there is no navigation engine, so a
// started navigation never ends and never arrives; the callback is kept until stopNavi.
package com.evvavio.service;

import android.content.Context;

public class BuildingDataService {
    public interface RouteCallback {
        void onNaviEnded();

        void onArrived();
    }

    private static BuildingDataService instance;
    private Context context;
    private RouteCallback routeCallback;
    private int naviMode;
    private int emulatorSpeed;
    private boolean paused;

    public static BuildingDataService getInstance() {
        if (instance == null) {
            instance = new BuildingDataService();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** mode 1: real navigation, 2: simulated. */
    public void startNavi(int mode, RouteCallback callback) {
        naviMode = mode;
        routeCallback = callback;
        paused = false;
    }

    public void stopNavi() {
        routeCallback = null;
        naviMode = 0;
    }

    public void pauseNavi() {
        paused = true;
    }

    public void resumeNavi() {
        paused = false;
    }

    public void setEmulatorSpeed(int speed) {
        emulatorSpeed = speed;
    }
}
