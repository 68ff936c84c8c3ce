// Stand-in for the Velsanix map/navigation SDK (com.velsanix.app, vendor code no registry serves): only the
// members the app's copy of the SDK calls. Keeps the host activity's application context for the SDK's providers.
package com.velsanix.app;

import android.app.Activity;
import android.content.Context;

public class ActivityInitializer {
    private static Context context;

    public static void init(Activity activity) {
        context = activity == null ? null : activity.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
