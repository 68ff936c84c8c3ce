/*
 * Returns a non-null device identifier with one fallback step; no state is kept.
 */
package companybank.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class DeviceUtils {
    /**
     * 设备硬件序列号；取不到时用 ANDROID_ID
     */
    @SuppressWarnings("deprecation")
    public static String getHardwareSn(Context context) {
        String sn = Build.SERIAL;
        // Build.UNKNOWN means the serial is withheld, so it falls back just as an empty one does.
        if (TextUtils.isEmpty(sn) || Build.UNKNOWN.equals(sn)) {
            sn = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return sn == null ? "" : sn;
    }
}
