// Stand-in for the Velsanix map/navigation SDK (com.velsanix.navigation.location.services.main.offline,
// vendor code no registry serves): only the members the app's copy of the SDK calls. The service that runs while
// localization runs; it passes on valid engine results (the engine stand-in gives none).
package com.velsanix.navigation.location.services.main.offline;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.manager.LocationManager2;

public class LocationEvaluationService extends Service {
    public static void postLocalizationResult() {
        PositionResult result = LocationEvaluator.getLocalizationResult(0);
        if (result != null && result.valid) {
            LocationManager2.getInstance().dispatchPosition(result);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
