// Stand-in for the Velsanix map/navigation SDK (com.velsanix.foundation.utils, vendor code no registry serves):
// only the members the app's copy of the SDK calls. A GET on a worker thread; the reply reaches the handler as a
// message with what = NaviConfig2.codeNone and the body under "result" ("error" when the request failed).
package com.velsanix.foundation.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class HttpUtils {
    public static void get(final String url, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                String body = RequestHelper.requestSync(url);
                Message msg = handler.obtainMessage(NaviConfig2.codeNone);
                Bundle data = new Bundle();
                data.putString("result", body == null ? "error" : body);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }.start();
    }
}
