// Stand-in for the Velsanix map/navigation SDK (com.velsanix.navigation.plugins.location, vendor code no
// registry serves): the result codes the location plugin sends to the map pages.
package com.velsanix.navigation.plugins.location;

public class Code {
    public static final String SUCCESS = "0";
    public static final String sendOk = "0";
    public static final String sendFail = "1";
}
