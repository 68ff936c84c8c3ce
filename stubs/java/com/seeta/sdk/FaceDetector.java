// Stand-in for the SeetaFace SDK (com.seeta.sdk, not served by any registry): only the members this app calls. No face engine: detection finds no faces.
package com.seeta.sdk;

public class FaceDetector {
    public enum Property { PROPERTY_MIN_FACE_SIZE }

    public FaceDetector(SeetaModelSetting setting) {
    }

    public void set(Property property, double value) {
    }

    /** The faces found in the image: none, as there is no engine. */
    public SeetaRect[] Detect(SeetaImageData image) {
        return new SeetaRect[0];
    }
}
