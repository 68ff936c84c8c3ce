package com.zentaria.iportal.app;

import android.content.Context;

/**
 * Reads values of the signed-in user kept in the app's system preferences (the same file as
 * AppPrefs) that the reading pages send to the server.
 */
public class AppPreferences {

    /** Key of the user's department number in the system preferences. */
    public static final String KEY_DEPT_NO = "DEPT_NO";

    /**
     * The department number of the signed-in user, or "" while none is stored.
     */
    public static String getDeptNo(Context context) {
        return AppPrefs.getString2(context, KEY_DEPT_NO);
    }
}
