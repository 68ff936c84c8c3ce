package com.zentaria.iportal.app;

import android.content.Intent;

/**
 * Implemented by the home tabs (FrgHome, FrgAllFunctions, FrgMine), which AtyMain keeps in
 * AtyMain.iMessageReceiveCallbacks and hands the broadcasts it receives on to.
 */
public interface IntentNavigator {

    void navigate(Intent intent);

    /**
     * The network state changed; the flag is true when the network is available.
     */
    void navigateWithOption(Intent intent, boolean networkState);

    /**
     * A refresh broadcast (menu or icons) arrived; the intent carries its action.
     */
    void startWithoutHistory(Intent intent);
}
