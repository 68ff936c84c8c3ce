// Stand-in for Apache Cordova as the app uses it (org.apache.cordova; the app uses a custom fork with CordovaFragment and
// CordovaContext, so the served framework does not fit): only the members this app uses.
package org.apache.cordova;

import android.app.Activity;

/** What a plugin sees of its host: the activity and (in this fork) the hosting CordovaFragment. */
public interface CordovaInterface {
    Activity getActivity();

    CordovaFragment getFragment();
}
