// Stand-in for the iFlytek speech SDK (MSC, not served by any registry): only the members this app calls.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.InitListener;

public class RecognizerDialog extends Dialog {
    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
    }
}
