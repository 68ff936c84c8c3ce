// Stand-in for the ID-card OCR SDK (com.msd.ocr.idcard, an obfuscated vendor recognition library no registry serves):
// only the member this app calls. It lets the code run and recognizes nothing: a(...) starts no scan screen, so the
// caller's onActivityResult never receives the request code with an "OCRResult" extra; the number is typed instead.
// The decompiled name: a(activity, showTitle, requestCode, options) = start the scan for a result.
package com.msd.ocr.idcard;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class a_2 {
    public static void a(Activity activity, boolean flag, int requestCode, Bundle options) {
        Log.w("IdCardOCR", "ID-card recognition is not available in this build; request " + requestCode + " gets no result");
    }
}
