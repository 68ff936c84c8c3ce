// Stand-in for the Velsanix map/navigation SDK (com.velsanix.map.interfaces, vendor code no registry serves):
// only the members the app's copy of the SDK calls. Route steps name their mode by ordinal; Value() is the code
// sent to the route server.
package com.velsanix.map.interfaces;

public enum TripModeType {
    TripModeTypeDrive, TripModeTypeWalk, TripModeTypeTaxi;

    public int Value() {
        return ordinal();
    }
}
