/*
 * Callback reporting a download task's bytes received against its total.
 */
package com.zentaria.iportal.download.callback;

import com.zentaria.iportal.download.DownloadTask;

public interface DownloadProgressListener {

    void onProgress(DownloadTask task, long downloaded, long total);

}
