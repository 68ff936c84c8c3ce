// Stand-in for the CMBC secure keyboard SDK (cn.com.cmbc_keyboardjar, a vendor jar no registry serves): only the
// members this app calls. There is no secure keyboard here: the page's own inputs are used as they are.
package cn.com.cmbc_keyboardjar.util;

import android.app.Activity;
import android.webkit.WebView;

public class KeyBoardInit {
    private static final KeyBoardInit INSTANCE = new KeyBoardInit();

    private KeyBoardInit() {
    }

    public static KeyBoardInit getInstance() {
        return INSTANCE;
    }

    /** Would attach the secure keyboard to the page's password fields; nothing to attach here. */
    public void initThirtyPartMethord(Activity activity, WebView webView) {
    }
}
