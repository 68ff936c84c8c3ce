/*
 * Static camera helpers: chooseSize picks a preview size from a supported-size list, and
 * hasPermissions checks that every requested runtime permission has been granted.
 */
package com.zentaria.iportal.tools.facecapture;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class CameraUtils {

    // Returns the exact size if present, otherwise the one with the closest aspect ratio
    public static Camera.Size chooseSize(boolean isPortrait,int _witdh,int _height,List<Camera.Size> sizeList){
        int width = _witdh;
        int height = _height;
        // In portrait the requested dimensions are swapped before comparing, so a 720x1280 request
        // looks for a 1280x720 entry.
        if (isPortrait) {
            int tmp = width;
            //noinspection SuspiciousNameCombination
            width = height;
            height = tmp;
        }
        for (Camera.Size size : sizeList) {
            if (size.width == width && size.height == height) {
                return size;
            }
        }
        // The fallback keeps the first size with the smallest aspect-ratio gap, since a tie does
        // not replace it; an empty list returns null.
        Camera.Size result = null;
        float minRatio = Float.MAX_VALUE;
        float currentRatio = (float) width / height;
        for (Camera.Size size : sizeList) {
            float ratio = (float) size.width / size.height;
            float gap = Math.abs(currentRatio - ratio);
            if (gap < minRatio) {
                minRatio = gap;
                result = size;
            }
        }
        return result;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is not granted; an empty array yields true.
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
