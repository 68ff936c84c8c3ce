package com.zentaria.iportal.download;

import android.os.Handler;
import android.os.Looper;

import com.zentaria.iportal.download.callback.DownloadProgressListener;
import com.zentaria.iportal.download.callback.DownloadResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download run by {@link Downloader}: fetches url into file on a worker thread. The result
 * listener hears, on the main thread, the finished file or a failure (an error code and a
 * message); the progress listener, when set, hears the bytes read so far and the total (-1 when
 * the server does not say). A failed download removes the partial file.
 */
public class DownloadTask implements Runnable {

    /** The server answered with a status other than 200 OK. */
    public static final int ERROR_HTTP = 1;
    /** The connection or the file failed while copying. */
    public static final int ERROR_IO = 2;

    private static final int BUFFER_SIZE = 8 * 1024;

    private final int id;
    private final String name;
    private final String url;
    private final File file;
    private final DownloadResultListener resultListener;
    private DownloadProgressListener progressListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public DownloadTask(int id, String name, String url, File file, DownloadResultListener resultListener) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.file = file;
        this.resultListener = resultListener;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public void setProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** Stops the copy at the next buffer; a cancelled task reports nothing further. */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(ERROR_HTTP, "HTTP " + code);
                return;
            }
            long total = connection.getContentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled) {
                    out.close();
                    out = null;
                    file.delete();
                    return;
                }
                out.write(buffer, 0, read);
                done += read;
                if (progressListener != null) {
                    progressListener.onProgress(this, done, total);
                }
            }
            out.flush();
            out.close();
            out = null;
            finish();
        } catch (IOException e) {
            fail(ERROR_IO, String.valueOf(e.getMessage()));
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish() {
        if (resultListener == null || cancelled) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resultListener.onFinished(DownloadTask.this, file);
            }
        });
    }

    private void fail(final int errCode, final String errMsg) {
        file.delete();
        if (resultListener == null || cancelled) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resultListener.onFailed(DownloadTask.this, errCode, errMsg);
            }
        });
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
