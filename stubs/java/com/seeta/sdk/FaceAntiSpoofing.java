// Stand-in for the SeetaFace SDK (com.seeta.sdk, not served by any registry): only the members this app calls. No face engine: detection finds no faces.
package com.seeta.sdk;

public class FaceAntiSpoofing {
    public enum Status { REAL, SPOOF, FUZZY, DETECTING }

    public FaceAntiSpoofing(SeetaModelSetting setting) {
    }

    public void SetThreshold(float clarity, float reality) {
    }

    public void SetVideoFrameCount(int count) {
    }

    public void ResetVideo() {
    }

    /** No engine: the check never completes. */
    public Status PredictVideo(SeetaImageData image, SeetaRect face, SeetaPointF[] points) {
        return Status.DETECTING;
    }
}
