package com.zentaria.iportal.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads a date, or a date and time, as the server and the forms write them: "2024-05-08",
 * "2024/05/08", "2024.05.08" or "20240508", optionally followed by " HH:mm" or " HH:mm:ss".
 */
public class CalendarParser {

	private static final String[] PATTERNS = {
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd",
			"yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd HH:mm", "yyyy.MM.dd",
			"yyyyMMdd HH:mm:ss", "yyyyMMdd HH:mm", "yyyyMMdd" };

	private CalendarParser() {
	}

	/** The date as a Calendar, or null when the text is empty or in none of the forms. */
	public static Calendar parse(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		String value = text.trim().replace('T', ' ');
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			format.setLenient(false);
			try {
				Date date = format.parse(value);
				if (date != null && format.format(date).length() == value.length()) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					return calendar;
				}
			} catch (ParseException ignored) {
				// try the next form
			}
		}
		return null;
	}
}
