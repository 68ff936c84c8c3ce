package com.zentaria.iportal.download;

import android.content.Context;

import com.zentaria.iportal.download.callback.DownloadResultListener;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads one after another on a background thread, e.g. the audio of a blessing card:
 * download(id, name, url, listener). Each url is saved in the app's cache folder "download" under
 * the MD5 of the url, so the same url lands in the same file and a new download replaces it.
 */
public class Downloader {

    private static Downloader instance;

    private final File dir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Downloader(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "download");
    }

    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader(context);
        }
        return instance;
    }

    /**
     * Queues the download of url; the listener hears the file or the failure on the main thread.
     * id and name label the task for the listener.
     */
    public DownloadTask download(int id, String name, String url, DownloadResultListener listener) {
        DownloadTask task = new DownloadTask(id, name, url, new File(dir, fileNameOf(url)), listener);
        executor.execute(task);
        return task;
    }

    private static String fileNameOf(String url) {
        String extension = "";
        String path = url == null ? "" : url.replaceAll("[?#].*$", "");
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 6) {
            extension = path.substring(dot);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes());
            return String.format("%032x", new BigInteger(1, digest)) + extension;
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(String.valueOf(url).hashCode()) + extension;
        }
    }
}
