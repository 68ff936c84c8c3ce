// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.views, vendor code no registry serves): the
// Bus simulated navigation page. A map-navigation stand-in: it is the drive simulation page (the engine stand-in
// navigates nothing in any mode).
package com.evvavio.views;

public class AMapBusSimulateFragment extends AMapDriveSimulateFragment {
}
