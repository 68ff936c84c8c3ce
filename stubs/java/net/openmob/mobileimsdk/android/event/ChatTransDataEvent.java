// Stand-in for MobileIMSDK (net.openmob.mobileimsdk, not served by any registry): only the members this app uses.
// The connection to the server is ClientCoreSDK's (UDP, to ConfigEntity's address).
package net.openmob.mobileimsdk.android.event;

public interface ChatTransDataEvent {
    void onTransBuffer(String fingerPrintOfProtocal, String userid, String dataContent, int typeu);

    void onErrorResponse(int errorCode, String errorMsg);
}
