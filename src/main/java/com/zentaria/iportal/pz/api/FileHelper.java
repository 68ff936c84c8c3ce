/*
 * Copies an incoming byte stream into a file in the app's file directory, creates or finds files
 * by directory and name, and builds and checks a view intent that opens a path as a Word document.
 * I/O failures are printed and swallowed rather than thrown, so callers get a File or Intent back
 * even when creating or writing failed and must check the result themselves.
 */
package com.zentaria.iportal.pz.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zentaria.iportal.app.AppContants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class FileHelper {

    private FBReaderApp        readerApp;

    /**
     * Creates the file through createFileInDir, then copies pIs into it in 4 KB chunks until read
     * returns -1. Only the output stream is closed here; pIs stays open for the caller to close.
     * The returned File is never null, but it may be empty or partly written if opening or writing
     * failed.
     */
    public File saveStreamToFile(String fileName, InputStream pIs) {
        File mFile = null;
        InputStream is = pIs;
        OutputStream os = null;

        try {
            mFile = createFileInDir(AppContants.AppDirs.FILE_DIR, fileName);
            os = new FileOutputStream(mFile);

            int bytesRead = 0;
            byte[] buffer = new byte[1024 * 4];
            // read can return fewer bytes than the buffer holds, so only bytesRead bytes are
            // written; a 10,000-byte stream goes out as 4096, 4096 and 1808.
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return mFile;
    }

    public boolean fileExists(String dirString, String fileName) {
        // The two parts are joined with no separator, so dirString must end with one: "/data/x"
        // plus "a.doc" checks "/data/xa.doc".
        File file = new File(dirString + fileName);
        return file.exists();
    }

    /**
     * Creates a {@link File} in given dir
     * 
     * @param dirName
     *            , name of directory to hold file.
     * @param fileName
     *            , name of the file.
     * @return a {@link File} object
     */
    public static File createFileInDir(String dirName, String fileName) {

        File file = new File(dirName, fileName);
        try {
            // An existing file is left as it is and reused; saveStreamToFile then overwrites its
            // content, because FileOutputStream truncates it.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static Intent createWordViewIntent(String pathString) {
        Intent _return = null;
        try {
            _return = new Intent(Intent.ACTION_VIEW);
            _return.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets the intent be started from a context that is not an Activity.
            _return.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(new File(pathString));
            _return.setDataAndType(uri, "application/msword");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _return;
    }

    public boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        // True when at least one activity resolves the intent, for example the one from
        // createWordViewIntent.
        return list.size() > 0;
    }

    /**
     * get file in corresponding dir, creating it if it does not exist yet
     * 
     * @param diretory
     *            , directory holding the file.
     * @param fileName
     *            , name of the file.
     * @return a {@link File} object
     */
    public static File getOrCreateFile(File diretory, String fileName) {
        
        // Unlike createFileInDir, the path is built by string concatenation with "/" between the
        // directory's path and the name.
        File file = new File(diretory + "/" + fileName);
        try {
            if(!file.exists())
                file.createNewFile();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

}
