// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.utlis, vendor code no registry serves): converts
// between the AMap search and navigation coordinate types.
package com.evvavio.utlis;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;

public class LatLonConverter {
    public static NaviLatLng toNaviLatLng(LatLonPoint point) {
        return point == null ? null : new NaviLatLng(point.getLatitude(), point.getLongitude());
    }
}
