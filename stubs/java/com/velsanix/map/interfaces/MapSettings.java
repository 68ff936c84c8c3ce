// Stand-in for the Velsanix map/navigation SDK (com.velsanix.map.interfaces, vendor code no registry serves):
// only the members the app's copy of the SDK calls. The SDK's settings, and the bundles the pages keep.
package com.velsanix.map.interfaces;

import android.os.Bundle;

import com.velsanix.foundation.utils.NaviConfig2;

import java.util.HashMap;
import java.util.Map;

public class MapSettings {
    public static boolean isCrypt = false;
    /** The page that shows the indoor map pages, and the main page. */
    public static String pageUrl = NaviConfig2.indexPageUrl;
    public static String mainPageUrl = NaviConfig2.indexPageUrl;

    private static MapSettings instance;
    private final Map<String, Bundle> pageBundles = new HashMap<String, Bundle>();
    private boolean locationEnabled;
    private String buildingId = "";
    private Boolean simulate = Boolean.FALSE;
    private String token = "";
    private Boolean autoNavigation = Boolean.FALSE;
    private Boolean wbrs = Boolean.FALSE;
    private int logLevel;
    private String userId = "";
    private String configUrl = "";
    private String appKey = "";

    public static MapSettings getInstance() {
        if (instance == null) {
            instance = new MapSettings();
        }
        return instance;
    }

    /** The page's bundle, made empty on first use; changes to it are kept. */
    public Bundle getPageBundle(String page) {
        Bundle b = pageBundles.get(page);
        if (b == null) {
            b = new Bundle();
            pageBundles.put(page, b);
        }
        return b;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setSimulate(Boolean simulate) {
        this.simulate = simulate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAutoNavigation(Boolean autoNavigation) {
        this.autoNavigation = autoNavigation;
    }

    public void setWbrs(Boolean wbrs) {
        this.wbrs = wbrs;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
