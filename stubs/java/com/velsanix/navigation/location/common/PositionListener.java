// Stand-in for the Velsanix map/navigation SDK (com.velsanix.navigation.location.common, vendor code no
// registry serves): only the members the app's copy of the SDK calls.
package com.velsanix.navigation.location.common;

public interface PositionListener {
    void onPosition(PositionResult result);

    void onLocationState(int state);
}
