// Stand-in for EasyProtector (com.lahm.library, not served by any registry): only the members this app calls.
// Plain checks on the device's own state.
package com.lahm.library;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Debug;

public class SecurityCheckUtil {

    private static final SecurityCheckUtil INSTANCE = new SecurityCheckUtil();

    private SecurityCheckUtil() {
    }

    public static SecurityCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * True while the device is plugged into USB (the sticky battery broadcast says so).
     */
    public boolean checkIsUsbCharging(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        return battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /**
     * True while a Java debugger is attached to this process.
     */
    public boolean checkIsDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }
}
