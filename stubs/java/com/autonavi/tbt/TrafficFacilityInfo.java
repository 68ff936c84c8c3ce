// Stand-in for the old AMap navigation TBT classes (com.autonavi.tbt, not served by any registry): only what this app
// uses. The app receives it in a listener callback and reads nothing from it.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
