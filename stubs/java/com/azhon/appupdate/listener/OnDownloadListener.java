// Stand-in for AppUpdate 2.x (com.azhon:appupdate, not served by Maven Central; its 4.x AndroidX
// successor has another API): only the members this app calls.
package com.azhon.appupdate.listener;

import java.io.File;

/**
 * Told on the main thread how a DownloadManager download goes.
 */
public interface OnDownloadListener {

    void start();

    /**
     * @param max      the apk's size in bytes (-1 while the server gives none)
     * @param progress the bytes received so far
     */
    void downloading(int max, int progress);

    void done(File apk);

    void error(Exception e);
}
