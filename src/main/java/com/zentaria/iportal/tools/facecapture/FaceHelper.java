package com.zentaria.iportal.tools.facecapture;

import android.graphics.Bitmap;
import android.media.FaceDetector;

/**
 * Checks camera frames for a face with the platform's {@link FaceDetector}.
 */
public class FaceHelper {

    /** Faces looked for in one frame; one is enough. */
    private static final int MAX_FACES = 1;

    private FaceHelper() {
    }

    /**
     * Returns the number of faces found in the frame (at least 1); throws IllegalStateException
     * when the frame holds none, and IllegalArgumentException for a missing or empty frame.
     */
    public static int detectFace(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 2 || bitmap.getHeight() < 1) {
            throw new IllegalArgumentException("no frame");
        }
        // FaceDetector needs an RGB_565 bitmap of even width.
        int width = bitmap.getWidth() & ~1;
        Bitmap frame = bitmap;
        if (bitmap.getConfig() != Bitmap.Config.RGB_565 || width != bitmap.getWidth()) {
            frame = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.RGB_565);
            new android.graphics.Canvas(frame).drawBitmap(bitmap, 0, 0, null);
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        int found = new FaceDetector(width, frame.getHeight(), MAX_FACES).findFaces(frame, faces);
        if (frame != bitmap) {
            frame.recycle();
        }
        if (found <= 0) {
            throw new IllegalStateException("no face in frame");
        }
        return found;
    }
}
