// Stand-in for the Velsanix map/navigation SDK (com.velsanix.foundation.utils, vendor code no registry serves):
// only the members the app's copy of the SDK calls.
package com.velsanix.foundation.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** The current time in the given pattern. */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
