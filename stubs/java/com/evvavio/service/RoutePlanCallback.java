// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.service, vendor code no registry serves): the
// route planners' callback.
package com.evvavio.service;

import com.evvavio.overlay.DXNaviPath;

public interface RoutePlanCallback {
    void onRouteResult(DXNaviPath.DXRouteResult result);

    void onRouteFailed(String message);

    void onGpsStart();

    void onArriveDestination();
}
