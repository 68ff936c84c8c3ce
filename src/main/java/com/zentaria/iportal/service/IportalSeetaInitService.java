/*
 * On a worker thread, prepares the app directory and the files a face-processing library reads
 * from it, then initializes that library and requests employee photos. The directory path is
 * stored in App.appKey, copyModelAssets copies five asset files that are not already there,
 * PresenterImpl.SeetaInit runs after the copy, and the first argument to
 * AtyMain.mobileCardGetEmpPhotos is true only when the stored headLivingOne value is empty.
 */
package com.zentaria.iportal.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.utils.FileUtils3;
import com.zentaria.iportal.utils.Logger2;
import com.cyvitor.silentliving.mvp.PresenterImpl;
import com.cyvitor.silentliving.utils.FileUtils;

import java.io.File;

public class IportalSeetaInitService extends IntentService {

    public IportalSeetaInitService() {
        super("IportalSeetaInitService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger2.log("IportalSeetaInitService onStartCommand");
        try {
            // Exceptions from this first step are swallowed, so initialization continues even if
            // clearing the directory fails.
            AtyMain.delete(FileUtils3.getAppDirectory(App.getInstance(), null).getAbsolutePath());
            App.appKey = FileUtils3.getAppDirectory(App.getInstance(), null).getAbsolutePath();
        } catch (Exception e) {

        }
        try {
            copyModelAssets();
            PresenterImpl.SeetaInit();
            // Any exception from copying, initialization or the photo request is printed, and the
            // remaining steps in this block are skipped.
            if ("".equals(AppPrefs.headLivingOne(this))) {
                AtyMain.mobileCardGetEmpPhotos(true, "", false);
            } else {
                AtyMain.mobileCardGetEmpPhotos(false, "", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the directory again and records its path, then copies each asset file only when a
     * file of that name is not present in it.
     */
    public void copyModelAssets() {
        AtyMain.delete(FileUtils3.getAppDirectory(this, null).getAbsolutePath());
        File modelDir = FileUtils3.getAppDirectory(this, null);
        String cacheDirPath = modelDir.getAbsolutePath();
        Log.d("cacheDir", "" + cacheDirPath);
        App.appKey = cacheDirPath;
        if (!FileUtils.isExists(cacheDirPath, "face_detector.csta"))
            FileUtils.copyFromAsset(this, "face_detector.csta", new File(modelDir + "/face_detector.csta"), false);
        if (!FileUtils.isExists(cacheDirPath, "face_landmarker_pts5.csta"))
            FileUtils.copyFromAsset(this, "face_landmarker_pts5.csta", new File(modelDir + "/face_landmarker_pts5.csta"), false);
        if (!FileUtils.isExists(cacheDirPath, "fas_first.csta"))
            FileUtils.copyFromAsset(this, "fas_first.csta", new File(modelDir + "/fas_first.csta"), false);
        if (!FileUtils.isExists(cacheDirPath, "fas_second.csta"))
            FileUtils.copyFromAsset(this, "fas_second.csta", new File(modelDir + "/fas_second.csta"), false);
        if (!FileUtils.isExists(cacheDirPath, "face_recognizer.csta"))
            FileUtils.copyFromAsset(this, "face_recognizer.csta", new File(modelDir + "/face_recognizer.csta"), false);

    }
}
