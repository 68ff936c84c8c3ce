// Stand-in for the Velsanix map/navigation SDK (com.velsanix.navigation.location.services.main.offline,
// vendor code no registry serves): the native indoor-localization engine's entry points the app's copy of the SDK
// calls. A device SDK stand-in: there is no engine, so it takes the sensor data and locates nothing - every result
// is invalid and the state is STATE_NO_LOCATION.
package com.velsanix.navigation.location.services.main.offline;

import com.velsanix.navigation.location.common.PositionResult;

import java.util.HashMap;
import java.util.Map;

public class LocationEvaluator {
    /** Location state: no position. */
    public static final int STATE_NO_LOCATION = 0;

    private static final Map<String, Map<String, String>> configOptions = new HashMap<String, Map<String, String>>();

    public static void createConfigOptions(String name, String base) {
        configOptions.put(name, new HashMap<String, String>());
    }

    public static void setConfigOptionsText(String name, String key, String value) {
        Map<String, String> options = configOptions.get(name);
        if (options != null) {
            options.put(key, value);
        }
    }

    public static void initialize(LocalizationHandler handler, String configPath) {
    }

    public static void launch(String name) {
    }

    public static void start() {
    }

    public static void stop() {
    }

    public static void relocation() {
    }

    public static void shutdown() {
    }

    public static void destory() {
    }

    public static void putSensorData(int type, int count, byte[] data) {
    }

    public static void putBeaconScan(int count, byte[] data) {
    }

    /** -1: no new position. */
    public static int updatePositionResult() {
        return -1;
    }

    public static PositionResult getLocalizationResult(int index) {
        return new PositionResult();
    }

    public static int getLocationState() {
        return STATE_NO_LOCATION;
    }

    public static void startRouteMatch(String route) {
    }

    public static void stopRouteMatch() {
    }
}
