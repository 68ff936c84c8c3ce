// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.overlay, vendor code no registry serves): reads a route
// server reply into the route model. Reply: {"paths":[{"distance":n,"duration":n,"steps":[{"type":n,
// "start":{"lon":x,"lat":y,"floorId":s},"end":{...}}]}]}; type is a TripModeType ordinal (0 drive, 1 walk, 2 taxi,
// others indoor). Missing parts read as empty.
package com.evvavio.overlay;

import com.amap.api.services.core.LatLonPoint;
import com.velsanix.map.interfaces.TripModeType;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteJsonParser {
    public static DXNaviPath.DXRouteResult parse(JSONObject reply) {
        DXNaviPath.DXRouteResult result = new DXNaviPath.DXRouteResult();
        JSONArray paths = reply == null ? null : reply.optJSONArray("paths");
        if (paths == null) {
            return result;
        }
        for (int i = 0; i < paths.length(); i++) {
            JSONObject p = paths.optJSONObject(i);
            if (p == null) {
                continue;
            }
            DXNaviPath.DXRoutePath path = new DXNaviPath.DXRoutePath();
            path.mDistance = p.optInt("distance");
            path.mDuration = p.optInt("duration");
            JSONArray steps = p.optJSONArray("steps");
            for (int j = 0; steps != null && j < steps.length(); j++) {
                JSONObject s = steps.optJSONObject(j);
                if (s != null) {
                    path.mSteps.add(parseStep(s));
                }
            }
            result.mPaths.add(path);
        }
        return result;
    }

    private static DXNaviPath.DXRouteStep parseStep(JSONObject s) {
        int type = s.optInt("type", -1);
        DXNaviPath.DXRouteStep step;
        if (type == TripModeType.TripModeTypeDrive.ordinal()) {
            step = new DXNaviPath.DXRouteDriveStep();
        } else if (type == TripModeType.TripModeTypeWalk.ordinal()) {
            step = new DXNaviPath.DXRouteWalkStep();
        } else if (type == TripModeType.TripModeTypeTaxi.ordinal()) {
            step = new DXNaviPath.DXRouteTaxiStep();
        } else {
            step = new DXNaviPath.DXRouteStep();
        }
        step.mRouteType = type;
        step.mStartPoint = parsePoint(s.optJSONObject("start"));
        step.mEndPoint = parsePoint(s.optJSONObject("end"));
        return step;
    }

    private static DXNaviPath.DXRoutePoint parsePoint(JSONObject o) {
        DXNaviPath.DXRoutePoint point = new DXNaviPath.DXRoutePoint();
        if (o != null) {
            point.mPosition = new LatLonPoint(o.optDouble("lat", 0), o.optDouble("lon", 0));
            point.mFloorId = o.optString("floorId", "");
        }
        return point;
    }
}
