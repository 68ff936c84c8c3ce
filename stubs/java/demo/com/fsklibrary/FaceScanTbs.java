// Stand-in for the fsk face-scan / ID-card OCR library (demo.com.fsklibrary, a vendor module no registry serves): only the
// members this app calls. The app registers these objects as JavaScript interfaces of its web views; there is no
// scanning or OCR engine here, so they expose no calls to the page. (The library's R is made by aapt from the app's resources.)
package demo.com.fsklibrary;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public class FaceScanTbs {
    protected final Activity activity;
    protected final Class<?> nextActivity;

    public FaceScanTbs(Activity activity, WebView webView, String userId, String userName, Class<?> nextActivity) {
        this.activity = activity;
        this.nextActivity = nextActivity;
    }
}
