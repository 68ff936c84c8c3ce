// Stand-in for the AMap navigation SDK (com.amap.api.navi; served only bundled with its own copy of the map SDK): only the members this app uses.
// The app receives it in a listener callback and reads nothing from it.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
