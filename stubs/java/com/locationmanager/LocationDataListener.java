// Stand-in for the DX indoor location manager (com.locationmanager, a vendor SDK no registry serves): only the members this app uses.
package com.locationmanager;

/** How a location provider hands its fixes to the manager. */
public interface LocationDataListener {
    void onLocationData(LocationData data);
}
