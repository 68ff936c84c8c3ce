// Stand-in for the face-liveness SDK's detector (com.brivono.facelib.c.a_2, obfuscated names in a vendor jar no
// registry serves): only what companybank.MainActivity calls. A recognition SDK stand-in: it detects no face and
// answers every request at once with a failure status and no images.
package com.brivono.facelib.c;

import android.content.Context;

public class a_2 {
    /** Status passed to the callback when no face was detected. */
    public static final int STATUS_NO_FACE = -1;

    /** Detection result callback: a(statusCode, result), statusCode 0 on success. */
    public interface a_3<T> {
        void a(int statusCode, T result);
    }

    /** One detected face image. */
    public static class b {
        /** The image bytes (JPEG). */
        public byte[] a;
    }

    /** Starts a liveness detection of the given motion ("BLINK", ...). */
    public void a(Context context, String motion, a_3<b[]> callback) {
        if (callback != null) {
            callback.a(STATUS_NO_FACE, new b[0]);
        }
    }
}
