// Stand-in for AppUpdate 2.x (com.azhon:appupdate, not served by Maven Central; its 4.x AndroidX
// successor has another API): only the members this app calls.
// download() really fetches the apk URL with HttpURLConnection into the download path, reporting
// to the configuration's listener on the main thread; it starts no installer.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    private static final String TAG = "AppUpdate.DownloadManager";

    private static DownloadManager manager;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String apkName = "";
    private String apkUrl = "";
    private String downloadPath;
    /**
     * Kept but never read, because nothing here builds a notification; the library uses this icon
     * for its download notification.
     */
    private int smallIcon = -1;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private volatile Thread worker;
    private volatile boolean cancelled;

    private DownloadManager() {
    }

    /**
     * The manager made by getInstance(Context).
     *
     * @throws IllegalStateException before getInstance(Context) was called, or after release()
     */
    public static DownloadManager getInstance() {
        if (manager == null) {
            throw new IllegalStateException("call DownloadManager.getInstance(Context) first");
        }
        return manager;
    }

    public static DownloadManager getInstance(Context context) {
        if (manager == null) {
            manager = new DownloadManager();
        }
        manager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return manager;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /**
     * Default: the app's external cache directory.
     */
    public DownloadManager setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration != null ? configuration : new UpdateConfiguration();
        return this;
    }

    /**
     * Starts fetching apkUrl into downloadPath/apkName on a worker thread, unless a download runs
     * already. An empty URL or name is reported as an error.
     */
    public synchronized void download() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        final OnDownloadListener listener = configuration.getOnDownloadListener();
        if (apkUrl == null || apkUrl.isEmpty() || apkName == null || apkName.isEmpty()) {
            post(listener, new IllegalArgumentException("apkUrl and apkName must be set"));
            return;
        }
        String dir = downloadPath;
        if (dir == null || dir.isEmpty()) {
            File cache = context != null ? context.getExternalCacheDir() : null;
            if (cache == null && context != null) {
                cache = context.getCacheDir();
            }
            dir = cache != null ? cache.getAbsolutePath() : ".";
        }
        final File target = new File(dir, apkName);
        final String url = apkUrl;
        cancelled = false;
        // A plain worker thread takes the place of the library's download service. Progress
        // therefore reaches only the configuration's listener, and nothing is shown in a
        // notification.
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, target, listener);
            }
        }, "appupdate-download");
        worker.start();
    }

    /**
     * Stops a running download and removes its partial file; the listener hears nothing more.
     */
    public void cancel() {
        cancelled = true;
        Thread running = worker;
        if (running != null) {
            running.interrupt();
        }
    }

    /**
     * Stops any download and forgets this manager; getInstance(Context) makes a new one.
     */
    public void release() {
        cancel();
        synchronized (DownloadManager.class) {
            if (manager == this) {
                manager = null;
            }
        }
        context = null;
    }

    private void fetch(String url, File target, final OnDownloadListener listener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !cancelled) {
                    listener.start();
                }
            }
        });
        File parent = target.getParentFile();
        File part = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final int max = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int total = 0;
            int lastReported = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled) {
                    break;
                }
                out.write(buffer, 0, read);
                total += read;
                // About one report per percent (or per 64 KB when the size is unknown).
                int step = max > 0 ? Math.max(max / 100, 1) : 65536;
                if (lastReported < 0 || total - lastReported >= step || total == max) {
                    lastReported = total;
                    final int progress = total;
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null && !cancelled) {
                                listener.downloading(max, progress);
                            }
                        }
                    });
                }
            }
            out.close();
            out = null;
            if (cancelled) {
                part.delete();
                return;
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot move the download to " + target);
            }
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && !cancelled) {
                        listener.done(target);
                    }
                }
            });
        } catch (final Exception e) {
            part.delete();
            if (configuration.isEnableLog()) {
                Log.e(TAG, "download failed: " + e);
            }
            if (!cancelled) {
                post(listener, e);
            }
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(final OnDownloadListener listener, final Exception e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.error(e);
                }
            }
        });
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
