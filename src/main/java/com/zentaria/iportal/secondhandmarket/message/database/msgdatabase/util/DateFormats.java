package com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time format of the message database: yyyy-MM-dd HH:mm:ss, which also sorts as text.
 */
public final class DateFormats {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateFormats() {
    }

    public static String format(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(date);
    }
}
