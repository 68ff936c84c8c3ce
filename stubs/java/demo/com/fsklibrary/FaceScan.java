// Stand-in for the fsk face-scan / ID-card OCR library (demo.com.fsklibrary, a vendor module no registry serves): only the
// members this app calls. The app registers these objects as JavaScript interfaces of its web views; there is no
// scanning or OCR engine here, so they expose no calls to the page. (The library's R is made by aapt from the app's resources.)
package demo.com.fsklibrary;

import android.app.Activity;
import android.webkit.WebView;

public class FaceScan {
    /** The name the object is registered under in the page. */
    public static final String scanfaceAction = "FaceScan";

    protected final Activity activity;
    protected final Class<?> nextActivity;

    public FaceScan(Activity activity, WebView webView, String userId, String userName, Class<?> nextActivity) {
        this.activity = activity;
        this.nextActivity = nextActivity;
    }
}
