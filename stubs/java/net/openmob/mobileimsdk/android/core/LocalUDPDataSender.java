// Stand-in for MobileIMSDK (net.openmob.mobileimsdk, not served by any registry): only the members this app calls.
// There is no IM server connection here, so nothing can be sent: sendLogin and sendLoginout answer NOT_CONNECTED (non-zero).
package net.openmob.mobileimsdk.android.core;

import android.content.Context;

public class LocalUDPDataSender {
    /** The result code when no connection to the IM server exists. */
    public static final int NOT_CONNECTED = 1;

    private static LocalUDPDataSender instance;

    private LocalUDPDataSender() {
    }

    public static synchronized LocalUDPDataSender getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUDPDataSender();
        }
        return instance;
    }

    /** Sends the login packet; 0 means sent (the answer would come through ChatBaseEvent.onLoginMessage). */
    public int sendLogin(String userId, String token) {
        return NOT_CONNECTED;
    }

    /** Sends the logout packet; 0 means sent. */
    public int sendLoginout() {
        return NOT_CONNECTED;
    }
}
