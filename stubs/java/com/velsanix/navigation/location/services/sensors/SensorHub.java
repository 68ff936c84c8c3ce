// Stand-in for the Velsanix map/navigation SDK (com.velsanix.navigation.location.services.sensors, vendor
// code no registry serves): only the members the app's copy of the SDK calls. A device SDK stand-in: it keeps the
// running state and feeds no sensor data to the engine.
package com.velsanix.navigation.location.services.sensors;

import android.content.Context;

public class SensorHub {
    private static SensorHub instance;
    private Context context;
    private boolean running;

    public static SensorHub getInstance() {
        if (instance == null) {
            instance = new SensorHub();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void start() {
        running = context != null;
    }

    public void stop() {
        running = false;
    }
}
