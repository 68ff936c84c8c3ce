// Stand-in for the ICBC ID-card OCR component (com.icbc.ifop, a vendor library no registry serves):
// only the members this app calls. The page's native calls (the OCR scans) are not offered: the
// proxy only carries the indicator messages.
package com.icbc.ifop.idcard.ocr.component.webview;

import android.app.Activity;
import android.os.Handler;

public class ExtendNativeWebViewProxy {

    /** JavaScript function that receives a scanned bank card. */
    public static final String OCR_BANK_CODE_CALLBACK = "ocrBankCodeCallback";

    public enum HandleType {
        SHOW_INDICATOR, HIDE_INDICATOR
    }

    public ExtendNativeWebViewProxy(Activity activity, CustomWebView webView, Handler handler) {
    }
}
