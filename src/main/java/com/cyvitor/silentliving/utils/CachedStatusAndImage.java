package com.cyvitor.silentliving.utils;

import android.graphics.Bitmap;

import com.seeta.sdk.FaceAntiSpoofing;

/**
 * State shared between the camera, the presenter and the screen during one liveness check: the
 * last anti-spoofing status, the frame it was decided on, and how many face frames were skipped.
 */
public class CachedStatusAndImage {
    /** True when the preview comes from the front camera (frames are mirrored). */
    public static boolean frontCamera = true;
    public static int currentFrameNum = 0;
    public static FaceAntiSpoofing.Status status = null;
    public static Bitmap detectedBitmap = null;

    public static void ResetStatus() {
        currentFrameNum = 0;
        status = null;
    }
}
