// Stand-in for the AMap navigation SDK (com.amap.api.navi; served only bundled with its own copy of the map SDK): only the members this app uses.
package com.amap.api.navi.model;

/** A calculated route: its length in metres and time in seconds. */
public class AMapNaviPath {
    private int allLength;
    private int allTime;

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }
}
