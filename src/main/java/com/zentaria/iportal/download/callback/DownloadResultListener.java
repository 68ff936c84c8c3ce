/*
 * Callback reporting how a download task ended: the file, or an error code and message.
 */
package com.zentaria.iportal.download.callback;

import com.zentaria.iportal.download.DownloadTask;

import java.io.File;

public interface DownloadResultListener {

    void onFinished(DownloadTask task, File file);

    void onFailed(DownloadTask task, int errCode, String errMsg);

}
