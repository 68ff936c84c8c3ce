// Stand-in for the Ixnelin ID-card scanner (com.ixnelin.idcardlib, a vendor library no registry
// serves): the scan screen this app starts. There is no recognition engine, so it returns at once
// with no result (RESULT_CANCELED).
package com.ixnelin.idcardlib.ui;

import android.app.Activity;
import android.os.Bundle;

public class IDCActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
