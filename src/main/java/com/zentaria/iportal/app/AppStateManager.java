package com.zentaria.iportal.app;

/**
 * Tells whether this process was started through the normal entry (the launch page, the login
 * page or the scanner). When Android recreates the process straight into another screen, the
 * state is still -1 and AtyBase restarts the app from its launch page.
 */
public class AppStateManager {

    /** The process was started directly into an inner screen. */
    public static final int STATE_KILLED = -1;

    private static final AppStateManager INSTANCE = new AppStateManager();

    private int appStatus = STATE_KILLED;

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setState(int state) {
        this.appStatus = state;
    }

    public void setPageMode(int state) {
        setState(state);
    }
}
