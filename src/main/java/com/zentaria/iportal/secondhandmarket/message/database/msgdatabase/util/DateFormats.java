package com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time format of the message database: yyyy-MM-dd HH:mm:ss, which also sorts as text.
 */
public final class DateFormats {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A day: yyyy-MM-dd. Parsing a full time with it keeps only its day.
     */
    public static final String DAY_PATTERN = "yyyy-MM-dd";

    private DateFormats() {
    }

    public static String format(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(date);
    }

    public static Date parseDateTime(String text) throws ParseException {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(text);
    }

    /**
     * The day of a yyyy-MM-dd text, or of a full time (what follows the day is ignored).
     */
    public static Date parseDay(String text) throws ParseException {
        return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).parse(text);
    }

    /**
     * A date as a date picker writes it (yyyy-MM-dd).
     */
    public static Date parseDate(String text) throws ParseException {
        return parseDay(text);
    }
}
