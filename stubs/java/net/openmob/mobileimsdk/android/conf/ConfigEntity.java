// Stand-in for MobileIMSDK (net.openmob.mobileimsdk, not served by any registry): only the members this app uses.
// There is no IM server connection here.
package net.openmob.mobileimsdk.android.conf;

public class ConfigEntity {
    public static String serverIP = "";
    public static int serverUDPPort;

    private ConfigEntity() {
    }
}
