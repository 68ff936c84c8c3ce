package com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.util;

/**
 * String checks of the message layer.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and text of only white space.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
