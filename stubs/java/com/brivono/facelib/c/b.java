// Stand-in for the face-liveness SDK's factory (com.brivono.facelib.c.b, obfuscated name in a vendor jar no registry
// serves): gives the detector stand-in, which detects no face.
package com.brivono.facelib.c;

import android.content.Context;

public class b {
    public static a_2 a(Context context) {
        return new a_2();
    }
}
