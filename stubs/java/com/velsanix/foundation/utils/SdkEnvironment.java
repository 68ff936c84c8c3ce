// Stand-in for the Velsanix map/navigation SDK (com.velsanix.foundation.utils, vendor code no registry serves):
// only the members the app's copy of the SDK calls. The vendor's activation has no counterpart here: activate only
// marks the environment active.
package com.velsanix.foundation.utils;

import android.content.Context;

public class SdkEnvironment {
    private static SdkEnvironment instance;
    private Context context;
    private boolean active;

    public static SdkEnvironment getInstance() {
        if (instance == null) {
            instance = new SdkEnvironment();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void activate() {
        active = context != null;
    }
}
