// Stand-in for the SeetaFace SDK (com.seeta.sdk, not served by any registry): only the members this app calls. No face engine: detection finds no faces.
package com.seeta.sdk;

public class FaceLandmarker {
    public FaceLandmarker(SeetaModelSetting setting) {
    }

    /** Fills points with the face's landmarks; with no engine they stay at the origin. */
    public void mark(SeetaImageData image, SeetaRect face, SeetaPointF[] points) {
        for (int i = 0; i < points.length; i++) {
            if (points[i] == null) {
                points[i] = new SeetaPointF();
            }
        }
    }
}
