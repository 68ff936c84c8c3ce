// Stand-in for MobileIMSDK (net.openmob.mobileimsdk, not served by any registry): only the members this app uses.
// There is no IM server connection here.
package net.openmob.mobileimsdk.android.event;

public interface ChatBaseEvent {
    void onLoginMessage(int dwErrorCode);

    void onLinkCloseMessage(int dwErrorCode);
}
