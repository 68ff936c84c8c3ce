// Stand-in for Apache Cordova as the app uses it (org.apache.cordova; the app uses a custom fork with CordovaFragment and
// CordovaContext, so the served framework does not fit): only the members this app uses.
package org.apache.cordova;

/** The web view the plugins answer to. */
public interface CordovaWebView {
    void sendPluginResult(PluginResult result, String callbackId);
}
