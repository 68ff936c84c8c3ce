// Stand-in for the SenseTime card OCR SDK (com.sensetime, a vendor SDK no registry serves): only the members this app uses.
// There is no recognition engine: the scan screens show the camera preview and the tips, but never detect a card.
package com.sensetime.service;

import android.content.Context;

public class STService {
    private static STService instance;

    private STService() {
    }

    public static synchronized STService getInstance(Context context) {
        if (instance == null) {
            instance = new STService();
        }
        return instance;
    }

    /** Activates the licence with the app id and secret; there is nothing to activate here. */
    public void activateInBackground(String appId, String appSecret) {
    }
}
