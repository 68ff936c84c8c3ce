// Stand-in for MobileIMSDK (net.openmob.mobileimsdk, not served by any registry): only the members this app uses.
// The connection to the server is ClientCoreSDK's (UDP, to ConfigEntity's address).
package net.openmob.mobileimsdk.android.conf;

public class ConfigEntity {
    public static String serverIP = "";
    public static int serverUDPPort;

    private ConfigEntity() {
    }
}
