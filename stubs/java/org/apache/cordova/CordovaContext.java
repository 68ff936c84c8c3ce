// Stand-in for Apache Cordova as the app uses it (org.apache.cordova; the app uses a custom fork with CordovaFragment and
// CordovaContext, so the served framework does not fit): only the members this app uses.
package org.apache.cordova;

import android.content.Context;
import android.content.ContextWrapper;

/** The context the fork's pages are built in: the controller's context, wrapped. */
public class CordovaContext extends ContextWrapper {
    public CordovaContext(Context base) {
        super(base);
    }
}
