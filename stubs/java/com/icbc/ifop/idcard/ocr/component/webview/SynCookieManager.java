// Stand-in for the ICBC ID-card OCR component (com.icbc.ifop, a vendor library no registry serves):
// only the member this app overrides: copies the app's cookies for a URL into the web view.
package com.icbc.ifop.idcard.ocr.component.webview;

import android.content.Context;

public abstract class SynCookieManager {

    protected abstract void synCookies(Context context, String url);
}
