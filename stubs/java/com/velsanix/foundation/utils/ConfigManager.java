// Stand-in for the Velsanix map/navigation SDK (com.velsanix.foundation.utils, vendor code no registry serves):
// only the members the app's copy of the SDK calls. The vendor's remote SDK configuration has no server here: load
// marks the configuration loaded and answers at once; there is no building-list address.
package com.velsanix.foundation.utils;

import android.os.Handler;
import android.os.Looper;

public class ConfigManager {
    public interface LoadCallback {
        void onLoaded(boolean isSuccessful);
    }

    private static ConfigManager instance;
    private boolean loaded;
    private String configUrl = "";
    private String appKey = "";

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(String configUrl, String appKey, final LoadCallback callback) {
        this.configUrl = configUrl == null ? "" : configUrl;
        this.appKey = appKey == null ? "" : appKey;
        loaded = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoaded(true);
                }
            });
        }
    }

    /** Address of the building list; none is configured, so requests to it fail. */
    public String getBuildingListUrl() {
        return "";
    }
}
