// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.views, vendor code no registry serves): the
// Bus navigation page. A map-navigation stand-in: it is the drive navigation page (the engine stand-in navigates
// nothing in any mode).
package com.evvavio.views;

public class AMapBusNaviFragment extends AMapDriveNaviFragment {
}
