// Stand-in for EasyProtector (com.lahm.library, not served by any registry): only the members this app calls.
package com.lahm.library;

/**
 * Told when a multi-open (app cloning) check finds the app running inside another app.
 */
public interface VirtualCheckCallback {
    void findSuspect();
}
