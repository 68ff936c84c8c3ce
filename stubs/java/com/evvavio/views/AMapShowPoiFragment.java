// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.views, vendor code no registry serves): the
// page that shows one outdoor POI: the map page with the POI marked (arguments name, map_lng, map_lat).
package com.evvavio.views;

public class AMapShowPoiFragment extends AMapScanMapFragment {
}
