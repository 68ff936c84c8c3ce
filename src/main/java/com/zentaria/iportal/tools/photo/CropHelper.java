/*
 * Builds a timestamped JPEG path in the crop_image subdirectory and returns it as a Uri for crop
 * output, and starts image choice by showing the bottom picker dialog.
 */
package com.zentaria.iportal.tools.photo;

import android.net.Uri;

import com.zentaria.iportal.aty.AtyPermissionCheck;
import com.zentaria.iportal.utils.FileUtils3;

import java.io.File;

public class CropHelper {

    public static Uri getCropOutputUri() {

        String filename = FileUtils3.buildTimestampName("IMG", "jpg");
        File outputFile = FileUtils3.getFileInSubDir("crop_image", filename);

        return Uri.parse(outputFile.getPath());
    }

    public static void startCrop(AtyPermissionCheck activity) {
        new PhotoPickerDialog(activity).showDialog();
    }


}
