// Stand-in for the ICBC ID-card OCR component (com.icbc.ifop, a vendor library no registry serves):
// only the members this app calls.
package com.icbc.ifop.idcard.ocr.component.webview;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebChromeClient;

public class ExtendWebChromeClient extends WebChromeClient {

    private Handler handler;

    public ExtendWebChromeClient(Activity activity, ExtendNativeWebViewProxy proxy) {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
