// Stand-in for the SeetaFace SDK (com.seeta.sdk, not served by any registry): only the members this app calls. No face engine: detection finds no faces.
package com.seeta.sdk;

public class FaceRecognizer {
    public FaceRecognizer(SeetaModelSetting setting) {
    }

    public int GetExtractFeatureSize() {
        return 1024;
    }

    /** No engine: extracts nothing and says so. */
    public boolean Extract(SeetaImageData image, SeetaPointF[] points, float[] features) {
        return false;
    }

    /** Cosine similarity of two feature vectors (0 when either is empty). */
    public float CalculateSimilarity(float[] a, float[] b) {
        if (a == null || b == null) {
            return 0f;
        }
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            dot += a[i] * b[i];
            na += a[i] * a[i];
            nb += b[i] * b[i];
        }
        return na == 0 || nb == 0 ? 0f : (float) (dot / Math.sqrt(na * nb));
    }
}
