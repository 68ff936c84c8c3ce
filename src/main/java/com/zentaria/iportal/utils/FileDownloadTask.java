package com.zentaria.iportal.utils;

import android.os.AsyncTask;

import com.zentaria.iportal.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (e.g. a health-check report PDF) into the app's cache under the name the
 * caller gives, replacing an earlier copy: execute(url). The listener hears the start, the
 * progress (bytes read, total bytes or -1 when the server does not say) and, on the main thread,
 * the downloaded file. A failed download removes the partial file and reports nothing further.
 */
public class FileDownloadTask extends AsyncTask<String, Integer, File> {

    /** Hears a download's start, progress and end. */
    public interface DownloadListener2 {
        void onStart();

        void onProgress(Integer t0, Integer t1);

        void onDownloaded(File filePath);
    }

    private static final int BUFFER_SIZE = 8 * 1024;

    private final String fileName;
    private final DownloadListener2 listener;

    public FileDownloadTask(String fileName, DownloadListener2 listener) {
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected File doInBackground(String... urls) {
        if (urls == null || urls.length == 0 || urls[0] == null) {
            return null;
        }
        File target = new File(App.getAppContext().getCacheDir(), fileName);
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            int total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            int done = 0;
            while ((read = in.read(buffer)) != -1) {
                if (isCancelled()) {
                    target.delete();
                    return null;
                }
                out.write(buffer, 0, read);
                done += read;
                publishProgress(done, total);
            }
            out.flush();
            return target;
        } catch (IOException e) {
            Logger2.e("FileDownloadTask", "download failed: " + e);
            target.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null && values != null && values.length >= 2) {
            listener.onProgress(values[0], values[1]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null && listener != null) {
            listener.onDownloaded(file);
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
