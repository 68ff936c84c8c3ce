// Stand-in for the Velsanix map/navigation SDK (com.velsanix.foundation.utils, vendor code no registry serves):
// only the members the app's copy of the SDK calls. Holds one building's navigation settings, read from the
// building's io_navi.json: locationEnabled, locationSettings, routeUrl, destPosition {longitude, latitude} and
// floors [{floorId, floorCode}].
package com.velsanix.foundation.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class NaviConfig {
    public static class Position {
        public double longitude;
        public double latitude;
    }

    public static class FloorInfo {
        public String floorId;
        public int floorCode;
    }

    private static NaviConfig instance;

    public boolean locationEnabled;
    public JSONObject locationSettings;
    public String routeUrl = "";
    public Position destPosition = new Position();
    public Map<String, FloorInfo> floorMap = new HashMap<String, FloorInfo>();

    public static NaviConfig getInstance() {
        if (instance == null) {
            instance = new NaviConfig();
        }
        return instance;
    }

    public void reset() {
        locationEnabled = false;
        locationSettings = null;
        routeUrl = "";
        destPosition = new Position();
        floorMap.clear();
    }

    public void load(String path) throws JSONException, IOException {
        InputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        JSONObject obj = new JSONObject(out.toString("UTF-8"));
        locationEnabled = obj.optBoolean("locationEnabled", false);
        locationSettings = obj.optJSONObject("locationSettings");
        routeUrl = obj.optString("routeUrl", "");
        JSONObject dest = obj.optJSONObject("destPosition");
        if (dest != null) {
            destPosition.longitude = dest.optDouble("longitude", 0);
            destPosition.latitude = dest.optDouble("latitude", 0);
        }
        floorMap.clear();
        JSONArray floors = obj.optJSONArray("floors");
        if (floors != null) {
            for (int i = 0; i < floors.length(); i++) {
                JSONObject f = floors.getJSONObject(i);
                FloorInfo info = new FloorInfo();
                info.floorId = f.optString("floorId", "");
                info.floorCode = f.optInt("floorCode", 0);
                floorMap.put(String.valueOf(info.floorCode), info);
            }
        }
    }
}
