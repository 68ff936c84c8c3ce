// Stand-in for the DX indoor location manager (com.locationmanager, a vendor SDK no registry serves): only the members this app uses.
// Runs the added location providers and passes every fix to the listener, keeping the latest one in
// currentLocation / lastLocation. There is no indoor positioning engine here: fixes come only from the providers.
package com.locationmanager;

import com.engine.provider.BaseLocationProvider;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DXIntegratedLocationManager implements LocationDataListener {
    private static final DXIntegratedLocationManager INSTANCE = new DXIntegratedLocationManager();

    public volatile LocationData currentLocation;
    public volatile LocationData lastLocation;
    /** The building's location settings, from its map configuration. */
    public JSONObject locationSettings;

    private final List<BaseLocationProvider> providers = new ArrayList<BaseLocationProvider>();
    private final List<BaseLocationProvider> initialized = new ArrayList<BaseLocationProvider>();
    private LocationListener listener;
    private Object mapController;
    private String buildingId;
    private boolean locating;

    private DXIntegratedLocationManager() {
    }

    public static DXIntegratedLocationManager getInstance() {
        return INSTANCE;
    }

    public void initialize() {
    }

    public void setMapController(Object controller) {
        mapController = controller;
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public synchronized void clearProviders() {
        for (BaseLocationProvider p : providers) {
            if (p.isStarted()) {
                p.stop();
            }
        }
        providers.clear();
        initialized.clear();
    }

    public synchronized void addProvider(BaseLocationProvider provider) {
        providers.add(provider);
        if (locating) {
            startProvider(provider);
        }
    }

    private void startProvider(BaseLocationProvider p) {
        if (!initialized.contains(p)) {
            p.initialize(this);
            initialized.add(p);
        }
        p.start();
    }

    public synchronized void start() {
        locating = true;
        for (BaseLocationProvider p : providers) {
            startProvider(p);
        }
    }

    public synchronized void stop() {
        boolean was = locating;
        locating = false;
        for (BaseLocationProvider p : providers) {
            if (p.isStarted()) {
                p.stop();
            }
        }
        if (was && listener != null) {
            listener.onLocationStopped();
        }
    }

    public boolean isLocating() {
        return locating;
    }

    @Override
    public void onLocationData(LocationData data) {
        if (data == null || !locating) {
            return;
        }
        LocationData before = currentLocation;
        currentLocation = data;
        lastLocation = data;
        LocationListener l = listener;
        if (l != null) {
            if (before != null && before.locationType != data.locationType) {
                l.onLocationTypeChanged(before.locationType, data.locationType);
            }
            l.onLocationChanged(data);
        }
    }
}
