// Stand-in for AppUpdate 2.x (com.azhon:appupdate, not served by Maven Central; its 4.x AndroidX
// successor has another API): only the members this app calls.
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnDownloadListener;

/**
 * Options of a DownloadManager download. This stand-in shows no notification, toast or install
 * page itself, whatever the flags say; it keeps them and tells the listener.
 */
public class UpdateConfiguration {

    private boolean enableLog = true;
    private boolean jumpInstallPage = true;
    private boolean showNotification = true;
    private boolean showBgdToast = true;
    private boolean forcedUpgrade = false;
    private OnDownloadListener onDownloadListener;

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        this.showBgdToast = showBgdToast;
        return this;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public UpdateConfiguration setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        return this;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public OnDownloadListener getOnDownloadListener() {
        return onDownloadListener;
    }
}
