package com.zentaria.iportal.event;

/**
 * EventBus event that tells a screen to close or reload, e.g. "guanbi" (close), "refush"
 * (reload the list) or "pocket_load_finish". The text is readable under each name the
 * subscribers use: type, action, message and flag all hold the same string.
 */
public class CloseEvent {
    public final String type;
    public final String action;
    public final String message;
    public final String flag;

    public CloseEvent(String type) {
        this.type = type;
        this.action = type;
        this.message = type;
        this.flag = type;
    }

    /**
     * An event whose action carries a separate message, e.g. a download error with the
     * server's reason; subscribers show the message when it is not empty.
     */
    public CloseEvent(String action, String message) {
        this.type = action;
        this.action = action;
        this.message = message;
        this.flag = action;
    }
}
