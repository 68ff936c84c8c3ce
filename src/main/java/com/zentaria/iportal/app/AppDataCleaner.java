package com.zentaria.iportal.app;

import android.content.Context;

/**
 * Removes the signed-in user's data: the system preferences (user id, uid, name, login flag,
 * token, stored user details ...), the menu cache, and what the application object holds in
 * memory for the user. Settings that must outlive a logout (server address, permission states,
 * NO_CLEAN_SP) are kept, as AppPrefs.clearAllPrefs keeps them.
 */
public class AppDataCleaner {

    private final Context context;
    private final App app;

    public AppDataCleaner(Context context, App app) {
        this.context = context;
        this.app = app;
    }

    public void clearAllData() {
        AppPrefs.clearAllPrefs(context);
        if (app != null) {
            app.setUserInfo(null);
            app.setBookAgendas(null);
            app.setOwnerId("");
            app.setOwnerName("");
            app.imLoggedIn = false;
        }
    }
}
