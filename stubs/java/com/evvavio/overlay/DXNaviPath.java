// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.overlay, vendor code no registry serves): the route
// model the app's copy of the SDK reads - a result holds paths, a path holds steps, a step has a mode (a
// TripModeType ordinal) and start and end points. Outdoor steps carry the AMap engine's path.
package com.evvavio.overlay;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DXNaviPath {
    public static class DXRoutePoint {
        public LatLonPoint mPosition;
        public String mFloorId = "";
    }

    public static class DXRouteStep implements Cloneable {
        public int mRouteType;
        public DXRoutePoint mStartPoint = new DXRoutePoint();
        public DXRoutePoint mEndPoint = new DXRoutePoint();

        @Override
        public DXRouteStep clone() {
            try {
                return (DXRouteStep) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static class DXRouteDriveStep extends DXRouteStep {
        public AMapNaviPath naviPath;
        public int id;
    }

    public static class DXRouteWalkStep extends DXRouteStep {
        public AMapNaviPath naviPath;
        public int id;
    }

    public static class DXRouteTaxiStep extends DXRouteStep {
        public AMapNaviPath naviPath;
        public int id;
    }

    public static class DXRoutePath {
        public List<DXRouteStep> mSteps = new ArrayList<DXRouteStep>();
        public DXRouteStep mOutdoorStep;
        public int mDistance;
        public int mDuration;

        public List<DXRouteStep> getSteps() {
            return mSteps;
        }
    }

    public static class DXRouteResult {
        public List<DXRoutePath> mPaths = new ArrayList<DXRoutePath>();

        public List<DXRoutePath> getPaths() {
            return mPaths;
        }
    }
}
