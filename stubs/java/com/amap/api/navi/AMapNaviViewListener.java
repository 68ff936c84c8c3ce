// Stand-in for the AMap navigation SDK (com.amap.api.navi; served only bundled with its own copy of the map SDK): only the members this app uses.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    void onNaviViewLoaded();
}
