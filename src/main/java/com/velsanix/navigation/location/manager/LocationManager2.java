/*
 * Drives one localization run around a single shared instance. init writes the "main" config
 * options into LocationEvaluator, starts the LocalizationHandler thread and the sensor hub, and
 * queues launch. startLocalization starts the evaluation service, the handler and the sensors,
 * then starts a ticker that asks the handler thread for a position update about three times a
 * second. Results come back through dispatchPosition, which posts them to the caller's handler
 * under a shared token. stopLocalization and release cancel posts carrying that token, so the
 * expected order is init, startLocalization, stopLocalization, release.
 */
package com.velsanix.navigation.location.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;

import com.velsanix.navigation.location.common.PositionListener;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.services.main.offline.LocalizationHandler;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluationService;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;
import com.velsanix.navigation.location.services.sensors.SensorHub;

import org.json.JSONObject;

/**
 * 负责管理定位流程
 */
public class LocationManager2 {
    public static final String TAG = "LocationManager";

    Context context;
    JSONObject config;
    boolean running = false;
    String bdid = "";
    PositionListener listener = null;
    Handler resultHandler = null;
    /**
     * Every result runnable is tagged with this token, so removeCallbacksAndMessages(resultToken)
     * clears only those runnables and leaves other work on the caller's handler alone.
     */
    private final Object resultToken = new Object();
    String route = new String("");

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the manager, so
     * the ticker runs on that thread.
     */
    Handler uiHandler = new Handler() {

    };

    /**
     * Reposts itself every 333 ms, about three ticks per second, until stopLocalization removes
     * it. Each tick queues MSG_LOCATION_UPDATE on the localization thread.
     */
    Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            LocalizationHandler.updateLocationPosition();
            uiHandler.postDelayed(this, 333);
        }
    };

    final float scale = 3.0f;

    private static LocationManager2 instance = null;

    /**
     * Created lazily on the first call. LocalizationHandler reaches the same instance through this
     * method when it dispatches results.
     */
    public static LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * The bdid option is read from the field here, so setBdid must be called before init to take
     * effect. Spaces in the device model become underscores, so "Phone X 2" becomes "Phone_X_2".
     */
    public int init(Context context, Handler handler, PositionListener listener) {
        this.context = context;
        String rootDir = Environment.getExternalStorageDirectory() + "/indoor_navi/";
        String resDir = rootDir + "map_data" + "/";
        String model = Build.MODEL.replace(" ", "_");

        // The options go into the "main" group, the same name onLaunch passes to
        // LocationEvaluator.launch.
        LocationEvaluator.createConfigOptions("main", null);
        LocationEvaluator.setConfigOptionsText("main", "rootDir", rootDir);
        LocationEvaluator.setConfigOptionsText("main", "resDir", resDir);
        LocationEvaluator.setConfigOptionsText("main", "bdid", getBdid());
        LocationEvaluator.setConfigOptionsText("main", "osName", "android");
        LocationEvaluator.setConfigOptionsText("main", "deviceName", model);

        // initialize blocks until the handler thread exists, then queues INITIALIZE. Because the
        // launch message below is queued later on the same thread, it is handled after
        // initialization has set the INITIALIZED state it requires.
        LocalizationHandler.initialize("");
        SensorHub.getInstance().init(context);

        this.listener = listener;
        this.resultHandler = handler;

        LocalizationHandler.launch();
        return 0;
    }

    public void onStatus(String status) {
    }

    /**
     * Returns without doing anything before init or after release. The listener is copied to a
     * local so the posted runnable keeps its target even if release clears the field first. A post
     * time of now runs the runnable as soon as the caller's looper reaches it.
     */
    public void dispatchPosition(final PositionResult result) {
        if (resultHandler == null || listener == null)
            return;
        final PositionListener target = listener;
        resultHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                target.onPosition(result);
                //更新定位的状态
                target.onLocationState(LocationEvaluator.getLocationState());
            }
        }, resultToken, SystemClock.uptimeMillis());
    }

    void startEvaluationService() {
        Intent intent_content = new Intent(context, LocationEvaluationService.class);
        context.startService(intent_content);
    }

    void stopEvaluationService() {
        Intent intent = new Intent(context, LocationEvaluationService.class);
        context.stopService(intent);
    }

    /**
     * The first ticker run happens 200 ms after start, and later runs follow every 333 ms.
     */
    public int startLocalization() {
        startEvaluationService();

        LocalizationHandler.start();
        SensorHub.getInstance().start();
        running = true;
        uiHandler.postDelayed(positionTicker, 200);
        return 0;
    }

    /**
     * Removing the token's callbacks and the ticker means no queued result or tick remains after
     * this returns.
     */
    public int stopLocalization() {
        SensorHub.getInstance().stop();
        stopEvaluationService();

        if (resultHandler != null) resultHandler.removeCallbacksAndMessages(resultToken);
        uiHandler.removeCallbacks(positionTicker);
        running = false;
        return 0;
    }

    public int relocate() {
        LocalizationHandler.relocation();
        return 0;
    }

    /**
     * The shutdown request takes effect on the handler thread only if its state is stopped.
     * Clearing handler, listener and context afterwards makes later dispatchPosition calls return
     * early.
     */
    public int release() {
        LocalizationHandler.shutdown();
        LocalizationHandler.destory();
        LocationEvaluator.destory();
        if (resultHandler != null) resultHandler.removeCallbacksAndMessages(resultToken);
        resultHandler = null;
        listener = null;
        context = null;
        return 0;
    }

    public void setBdid(String bdid) {
        this.bdid = bdid;
    }

    public String getBdid() {
        return bdid;
    }

    public boolean isRunning() {
        return running;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * Passes the route text directly to the evaluator.
     */
    public void startRouteMatch(String route) {
        LocationEvaluator.startRouteMatch(route);
    }

    public void stopRouteMatch() {
        LocationEvaluator.stopRouteMatch();
    }
}
