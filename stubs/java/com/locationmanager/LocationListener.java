// Stand-in for the DX indoor location manager (com.locationmanager, a vendor SDK no registry serves): only the members this app uses.
package com.locationmanager;

import android.os.Bundle;

public interface LocationListener {
    void onStatusChanged(String provider, int status, Bundle extras);

    void onProviderEnabled(String provider);

    void onProviderDisabled(String provider);

    void onLocationChanged(LocationData data);

    void onLocationStopped();

    void onLocationTypeChanged(int beforeState, int state);
}
