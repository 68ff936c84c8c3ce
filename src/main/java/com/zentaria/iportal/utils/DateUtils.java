package com.zentaria.iportal.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    // durations in milliseconds
    public static final long HOUR_MILLIS = 3600000L;
    public static final long HALF_DAY_MILLIS = 43200000L;
    public static final long DAY_MILLIS = 86400000L;
    public static final long WEEK_MILLIS = 604800000L;
    /**
     * 30 * 604800000. The L suffix is required because the value exceeds the int range.
     */
    public static final long THIRTY_WEEKS_MILLIS = 18144000000L;

    public static final String FORMAT_COMPACT_DATETIME = "yyyyMMddHHmmss";
    // dateformat
    public static final String FORMAT_SLASH_DATE = "yyyy/MM/dd";
    public static final String FORMAT_DOT_DATE = "yyyy.MM.dd";
    public static final String FORMAT_YEAR_MONTH_COMPACT = "yyyyMM";
    public static final String FORMAT_YEAR_MONTH = "yyyy/MM";
    public static final String FORMAT_YEAR = "yyyy";
    // datetimeformat
    public final static String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";
    // dateformat
    public static final String FORMAT_DASH_DATE = "yyyy-MM-dd";
    /**
     * Same pattern as FORMAT_SLASH_DATE.
     */
    public static final String FORMAT_SLASH_DATE_ALT = "yyyy/MM/dd";

    public static final String FORMAT_CHINESE_DATE = "yyyy\u5e74MM\u6708dd\u65e5";
    // timeformat
    public static final String FORMAT_DMY_TIME = "dd/MM/yyyy, hh:mm";
    public static final String FORMAT_SLASH_DATETIME_SECONDS = "yyyy/MM/dd HH:mm:ss";
    public static final String FORMAT_SLASH_DATETIME = "yyyy/MM/dd HH:mm";
    public static final String FORMAT_MONTH_DAY_TIME = "MM/dd HH:mm";
    public static final String FORMAT_MONTH_DAY = "MM-dd";
    public static final String FORMAT_TIME = "HH:mm";
    public static final String FORMAT_TIME_SECONDS = "HH:mm:ss";

    /**
     * Shared by formatDate and dateToCalendar. Each applies its own pattern before formatting, so
     * the pattern left by an earlier call never matters.
     */
    public static SimpleDateFormat sharedFormat = (SimpleDateFormat) SimpleDateFormat
            .getInstance();


    /**
     * Format a date in milliseconds.
     *@param times given date time in milliseconds to format
     *@return formatted String
     **/
    public static String formatMillis(long times){
        return formatDate(new Date(times), null);
    }

    /**
     * Format a date in milliseconds with specific formatting string.
     *@param times given date time in milliseconds to format
     *@param pattern specific formatting string. @ See java.text.SimpleDateFormat
     *@return formatted String
     **/
    public static String formatMillisWithPattern(long times, String pattern){
        return formatDate(new Date(times), pattern);
    }

    /**
     * Formats a date with the given pattern; defaults to now and FORMAT_DATETIME.
     *@param date given date to format.
     *@param format pattern String
     *@return formatted String
     **/
    public static String formatDate(Date date, String format){
        // A null or empty format falls back to FORMAT_DATETIME, and a null date means the current
        // time.
        if (TextUtils.isEmpty(format))
            format = FORMAT_DATETIME;
        sharedFormat.applyPattern(format);
        if (date == null)
            date = new Date();
        return sharedFormat.format(date);
    }

    /**
     * Formats a time in the given time zone with FORMAT_DATETIME.
     *@param times given date time in milliseconds to format
     *@param timezone time zone offset after "GMT+"
     *@return formatted String
     **/
    public static String formatMillisInZoneDefault(long times, String timezone){
        return formatMillisInZone(times, timezone, FORMAT_DATETIME);
    }

    /**
     * Formats a time in the given time zone, or Asia/Shanghai when none is given.
     *@param times given date time in milliseconds to format
     *@param timezone time zone offset after "GMT+"
     *@param fmt format string
     *@return formatted String
     **/
    public static String formatMillisInZone(long times, String timezone, String fmt){
        // The initial pattern is replaced by applyPattern below, so only fmt affects the output.
        SimpleDateFormat sm = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
        // A timezone of "8" becomes "GMT+8". An ID that TimeZone does not recognise resolves to
        // GMT.
        TimeZone tz = !TextUtils.isEmpty(timezone) ? TimeZone.getTimeZone("GMT+" + timezone): TimeZone.getTimeZone("Asia/Shanghai");
        sm.setTimeZone(tz);
        sm.applyPattern(fmt);
        String res = sm.format(new Date(times));
        return res;
    }

    /**
     * Converts a date string from one pattern to another.
     *@param datestr date string to format
     *@param oldPattern origin date pattern
     *@param newPattern target date pattern
     *@return reformatted String
     **/
    public static String reformatDate(String datestr, String oldPattern, String newPattern) {
        SimpleDateFormat format = new SimpleDateFormat(oldPattern);
        Date date = null;
        try {
            date = format.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing fails, date is null, so the current time is formatted with newPattern.
        return formatDate(date, newPattern);
    }

    /**
     * Converts a Date to a Calendar; defaults to now.
     *@param date given date to convert
     *@param format format String
     *@return Calendar
     **/
    public static Calendar dateToCalendar(Date date, String format) {
        if(TextUtils.isEmpty(format)) {
            format = FORMAT_DATETIME;
        }
        sharedFormat.applyPattern(format);
        // A null date gives the current time. The format only changes sharedFormat's pattern; the
        // Calendar holds the full date.
        if (date == null) {
            date = new Date();
        }
        String datestr = sharedFormat.format(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Describes how long ago the given time was.
     *@param context application context
     *@param millis date time in milliseconds
     *@return String in specific format
     **/
    public static String getRelativeTimeString(Context context, long millis) {
        long currSec = System.currentTimeMillis();
        // Seconds elapsed. For example, 3,700 s gives days 0, hours 1 and mins 1, so the hour text
        // is used. More than 7 days gives a fixed text. A future millis makes past negative and
        // falls through to the seconds text.
        long past = (currSec - millis)/1000;
        long days = past/(60*60*24);
        long hours = (past%(60*60*24))/(60*60);
        long mins = (past%(60*60))/60;
        String result = "";
        if(days >= 1){
            if(days > 7*1) result = "1 \u5468 \u524d";
            else result = days + " \u5929\u524d";
        } else{
            if(hours > 0){
                result = hours + " \u5c0f\u65f6 \u524d";
            } else{
                if(mins > 0) result =  (mins == 0 ? 1 : mins) + " \u5206\u949f \u524d";
                else result = past + " \u79d2 \u524d";
            }
        }
        return result;
    }

    /**
     * Subtracts n days.
     *@param car given date time in Calendar
     *@return Calendar
     **/
    public static Calendar subtractDays(Calendar car, int n) {
        int today = car.get(Calendar.DAY_OF_YEAR);
        Calendar nda = Calendar.getInstance();
        nda.setTimeInMillis(car.getTimeInMillis());
        // Calendar is lenient by default, so a day of year below 1 or past the year's end rolls
        // into the adjacent year. The time of day is kept.
        nda.set(Calendar.DAY_OF_YEAR, today - n);
        return nda;
    }

    /**
     * Adds n days.
     *@param car given date time in Calendar
     *@return Calendar
     **/
    public static Calendar addDays(Calendar car, int n) {
        int today = car.get(Calendar.DAY_OF_YEAR);
        Calendar nda = Calendar.getInstance();
        nda.setTimeInMillis(car.getTimeInMillis());
        // Like subtractDays, an out-of-range day of year rolls into the next year.
        nda.set(Calendar.DAY_OF_YEAR, today + n);
        return nda;
    }

    /**
     * First day of the month n months earlier.
     *@param car given date time in Calendar
     *@return Calendar
     **/
    public static Calendar subtractMonths(Calendar car, int n) {
        int y  = car.get(Calendar.YEAR);
        int m = car.get(Calendar.MONTH);
        // February (1) minus 3 gives -2, which becomes year y-1, month 10 (November). Minus 14
        // gives -13, which becomes year y-2, month 11. Minus 12 from January gives month 12, which
        // leniency turns into January of y-1. The time of day is the current clock time, not
        // car's.
        int mminusn = m - n;
        Calendar nda = Calendar.getInstance();
        if(mminusn < 0) {
            int yminus = mminusn / 12;
            // Java's % keeps the sign of the dividend, so mminusn % 12 lies between -11 and 0
            // here.
            mminusn = 12 + (mminusn % 12);
            nda.set(y + yminus - 1, mminusn, 1);
        } else {
            nda.set(y, mminusn, 1);
        }
        return nda;
    }

    /**
     * First day of the month n months later.
     *@param car given date time in Calendar
     *@return Calendar
     **/
    public static Calendar addMonths(Calendar car, int n) {
        int y  = car.get(Calendar.YEAR);
        int m = car.get(Calendar.MONTH);
        int mpluesn = m + n;
        Calendar nda = Calendar.getInstance();
        // November (10) plus 3 gives 13, which becomes year y+1, month 1 (February). The time of
        // day is the current clock time.
        if(mpluesn > 11) {
            int yplus = mpluesn / 12;
            mpluesn = mpluesn % 12;
            nda.set(y + yplus, mpluesn, 1);
        } else {
            nda.set(y, mpluesn, 1);
        }
        return nda;
    }

    /**
     * Goes back 20 days before the 15th of the month, otherwise 35 days.
     *@param car given date time in Calendar
     *@return Calendar
     **/
    public static Calendar previousPeriodStart(Calendar car) {
        int day = car.get(Calendar.DAY_OF_YEAR);
        int date = car.get(Calendar.DATE);
        Calendar nca = Calendar.getInstance();
        // Before the 15th, day of year 100 becomes 80. From the 15th on, it becomes 65.
        if(date < 15) {
            nca.setTimeInMillis(car.getTimeInMillis());
            nca.set(Calendar.DAY_OF_YEAR, day - 20);
        } else {
            nca.setTimeInMillis(car.getTimeInMillis());
            nca.set(Calendar.DAY_OF_YEAR, day - 35);
        }
        return nca;
    }

    /**
     * Goes forward 35 days before the 15th of the month, otherwise 20 days.
     *@param car given date time in Calendar
     *@return Calendar
     **/
    public static Calendar nextPeriodStart(Calendar car) {
        int day = car.get(Calendar.DAY_OF_YEAR);
        int date = car.get(Calendar.DATE);
        Calendar nca = Calendar.getInstance();
        // Before the 15th, day of year 100 becomes 135. From the 15th on, it becomes 120.
        if(date < 15) {
            nca.setTimeInMillis(car.getTimeInMillis());
            nca.set(Calendar.DAY_OF_YEAR, day + 35);
        } else {
            nca.setTimeInMillis(car.getTimeInMillis());
            nca.set(Calendar.DAY_OF_YEAR, day + 20);
        }
        return nca;
    }

    /**
     * January 1 of the previous year.
     *@param car given date time in Calendar
     *@return Calendar
     **/
    public static Calendar getStartOfPreviousYear(Calendar car) {
        return yearStartMinusYears(car, 1);
    }

    /**
     * January 1 of the next year.
     *@param car given date time in Calendar
     *@return Calendar
     **/
    public static Calendar getStartOfNextYear(Calendar car) {
        return yearStartPlusYears(car, 1);
    }

    /**
     * January 1 of the year minus years earlier.
     *@param car given date time in Calendar
     *@param minus number of years back
     *@return Calendar
     **/
    public static Calendar yearStartMinusYears(Calendar car, int minus) {
        int year = car.get(Calendar.YEAR);
        Calendar nca = Calendar.getInstance();
        // The result is January 1 at the current clock time.
        nca.set(year - minus, Calendar.JANUARY, 1);
        return nca;
    }

    /**
     * January 1 of the year plus years later.
     *@param car given date time in Calendar
     *@param plus number of years ahead
     *@return Calendar
     **/
    public static Calendar yearStartPlusYears(Calendar car, int plus) {
        int year = car.get(Calendar.YEAR);
        Calendar nca = Calendar.getInstance();
        // The result is January 1 at the current clock time.
        nca.set(year + plus, Calendar.JANUARY, 1);
        return nca;
    }

    /**
     * Number of days from start to end.
     *@param start given date time in Calendar
     *@param end given date time in Calendar
     *@return days from start to end
     **/
    public static int daysBetween(Calendar start, Calendar end) {
        // day of year of both dates
        int year1 = start.get(Calendar.DAY_OF_YEAR);
        int year2 = end.get(Calendar.DAY_OF_YEAR);

        // years of both dates
        int year3 = start.get(Calendar.YEAR);
        int year4 = end.get(Calendar.YEAR);
        // Across years: start on day 365 of a common year and end on day 1 of the next gives 365 -
        // 365 + 1 = 1. Reversed, it gives -365 + (365 - 1) = -1.
        if (year3 != year4) {
            // days of the whole years in between
            int temDay = 0;
            int min = year3 < year4 ? year3 : year4;
            int max = year3 < year4 ? year4 : year3;
            // Whole years from the earlier year up to, but excluding, the later one are summed.
            for (int i = min; i < max; i++) {
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    // leap year
                    temDay += 366;
                } else {
                    temDay += 365;
                }
            }

            if (year3 > year4) {
                temDay = -temDay;
                temDay += (year2 - year1);
            } else {
                temDay -= year1;
                temDay += year2;
            }
            return temDay;
        } else {
            return (year2 - year1);
        }
    }


    /**
     * Number of months from c1 to c2.
     *@param c1 given date time in Calendar
     *@param c2 given date time in Calendar
     *@return months from c1 to c2
     **/
    public static int monthsBetween(Calendar c1, Calendar c2) {
        int m1 = c1.get(Calendar.MONTH);
        int m2 = c2.get(Calendar.MONTH);
        int y1 = c1.get(Calendar.YEAR);
        int y2 = c2.get(Calendar.YEAR);

        int res;
        // November of one year to February of the next gives 1 - 10 + 12 = 3. The same-year branch
        // equals the general formula with y2 - y1 = 0.
        if(y1 == y2) res = m2 - m1;
        else res = m2 - m1 + (y2 - y1)*12;
        return res;
    }

    /**
     * Number of years from c1 to c2.
     *@param c1 given date time in Calendar
     *@param c2 given date time in Calendar
     *@return years from c1 to c2
     **/
    public static int yearsBetween(Calendar c1, Calendar c2) {
        int y1 = c1.get(Calendar.YEAR);
        int y2 = c2.get(Calendar.YEAR);
        // Only the year fields are compared, so December 31 to January 1 counts as 1.
        return y2 - y1;
    }

    /**
     * Parses a yyyy/MM/dd string.
     *@param dateStr String
     *@return Calendar
     **/
    public static Calendar parseSlashDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_SLASH_DATE);
        Calendar res = Calendar.getInstance();
        try {
            // On a parse failure the Calendar keeps the current time. Text after a matching prefix
            // is ignored.
            res.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Parses a yyyy-MM-dd string.
     *@param dateStr String
     *@return Calendar
     **/
    public static Calendar parseDashDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DASH_DATE);
        Calendar res = Calendar.getInstance();
        try {
            java.util.Date date = sdf.parse(dateStr);
            res.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Parses a yyyyMM string.
     *@param timestr String
     *@return Calendar
     **/
    public static Calendar parseYearMonth(String timestr){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        Calendar res = Calendar.getInstance();
        try {
            res.setTime(sdf.parse(timestr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Parses a string with the given pattern into a Calendar.
     *@param timestr String
     *@param format String
     *@return Calendar
     **/
    public static Calendar parseCalendar(String timestr, String format){
        // Only a null format falls back to yyyy/MM/dd; an empty one is passed to SimpleDateFormat.
        if(format == null) return parseSlashDate(timestr);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar res = Calendar.getInstance();
        try {
            res.setTime(sdf.parse(timestr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Parses an HH:mm string.
     *@param timestr String
     *@return Calendar
     **/
    public static Calendar parseTime(String timestr) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME);
        Calendar res = Calendar.getInstance();
        try {
            // Only hour and minute are parsed, so the date fields default to January 1, 1970.
            res.setTime(sdf.parse(timestr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /* Whether at least one day has passed between midnight of the date in timestamp
       (yyyy/MM/dd ...) and current. */
    public boolean isAtLeastOneDayAfter(long current, String timestamp) {
        // The timestamp must have at least 11 characters. The first 11 keep "yyyy/MM/dd " with its
        // space, and midnight is appended.
        String timeNew = timestamp.substring(0, 11) + "00:00:00";
        Logger2.log("DDPush", timeNew);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        double day = 24, hour = 60, mini = 60, timeTemp = 1000;
        boolean flag = false;
        try {
            long a = sdf.parse(timeNew).getTime();
            long b = current;
            // Divides by 24 * 60 * 60 * 1000 = 86,400,000 ms per day. A parse failure returns
            // false.
            double c = (b - a) / day / hour / mini / timeTemp;
            System.out.println("day  " + c);
            if (c >= 1) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    // last: previous time in milliseconds (0 means never); hours: interval in hours
    public static boolean isExpired(long last, long hours) {
        long now = System.currentTimeMillis();
        // last 0 always counts as expired. The division is in floating point, so with hours 2,
        // exactly 7,200,000 ms elapsed returns true.
        if (last == 0 || ((now - last) / 60.0 / 60.0 / 1000.0 >= hours)) {
            return true;
        } else {
            return false;
        }
    }

    public long getBaselineMillis() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long time = 0;
        try {
            // Parsed in the device's default time zone, so the millis depend on that zone. Returns
            // 0 if parsing fails.
            time = sdf.parse("2015/08/20 00:00:00").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public String currentTimestamp() {
        Calendar cal = Calendar.getInstance();
        String res = "";
        res += cal.get(Calendar.YEAR);
        // The length varies: a zero field stays one digit, and milliseconds 5 become "05" while
        // 123 stays "123".
        res += padFromOne(cal.get(Calendar.MONTH) + 1);
        res += padFromOne(cal.get(Calendar.DAY_OF_MONTH));
        res += padFromOne(cal.get(Calendar.HOUR_OF_DAY));
        res += padFromOne(cal.get(Calendar.MINUTE));
        res += padFromOne(cal.get(Calendar.SECOND));
        res += padFromOne(cal.get(Calendar.MILLISECOND));
        return res;
    }

    public String currentTimestampPadded() {
        Calendar cal = Calendar.getInstance();
        String res = "";
        res += cal.get(Calendar.YEAR);
        res += padFromZero(cal.get(Calendar.MONTH) + 1);
        res += padFromZero(cal.get(Calendar.DAY_OF_MONTH));
        res += padFromZero(cal.get(Calendar.HOUR_OF_DAY));
        res += padFromZero(cal.get(Calendar.MINUTE));
        res += padFromZero(cal.get(Calendar.SECOND));
        // A fixed 17 digits: a 4-digit year, five 2-digit fields and 3-digit milliseconds.
        res += padMillis(cal.get(Calendar.MILLISECOND));
        return res;
    }

    public static String todayString() {
        Time time = new Time();
        time.setToNow();

        StringBuilder sb = new StringBuilder();

        // Time.month is 0-based, hence +1. The year is never below 10, so it is appended
        // unchanged.
        sb.append(padTwoDigits(time.year)).append("/")
                .append(padTwoDigits(time.month + 1)).append("/")
                .append(padTwoDigits(time.monthDay));
        return sb.toString();
    }

    public static String padTwoDigits(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }

    private String padFromOne(int i) {
        if (i >= 1 && i <= 9) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }

    private String padFromZero(int i) {
        if (i >= 0 && i <= 9) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }

    private String padMillis(int mms) {
        if (mms >= 0 && mms <= 9) {
            return "00" + mms;
        } else if (mms >= 10 && mms <= 99) {
            return "0" + mms;
        } else {
            return "" + mms;
        }
    }

    public static int currentYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    public static int currentMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so +1 gives 1 to 12.
        return cal.get(Calendar.MONTH) + 1;
    }

    public static int currentDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Whether target (HH:mm) is later than current (HH:mm).
     *
     * @param target
     * @param current
     * @return
     */
    public static boolean isTimeAfter(String target, String current) {
        // Both times are parsed onto the same day, so only the time of day is compared. Equal or
        // unparseable times return false.
        DateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Date target_Data = df.parse(target);
            Date current_Data = df.parse(current);
            long tar_long = target_Data.getTime();
            long cur_long = current_Data.getTime();
            if (tar_long > cur_long) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String nowShortString() {
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        String time = format.format(date);
        return time;
    }

    public static String formatNow(String pattern) {
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

}
