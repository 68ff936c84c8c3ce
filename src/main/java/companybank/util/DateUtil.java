/*
 * Static date helpers built on Calendar and SimpleDateFormat: reading today's fields, shifting
 * dates by a calendar field, parsing and reformatting text, and counting day, hour and minute
 * differences. The static methods that parse or format build a fresh SimpleDateFormat on each
 * call, and many catch their exceptions and return null, an empty string or -1 instead of
 * throwing. The difference methods stack, with minuteDifference built on hourDifference and
 * hourDifference on dayDifference, and formatRelativeDate compares a parsed date with the current
 * time through all three. The few instance methods share the dateFormat and formatter fields,
 * which keep mutable state while formatting.
 */
package companybank.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zentaria.iportal.utils.Logger2;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateUtil {
    /**
     * The default format parsing pattern for dates.
     */
    public static String defaultParsePattern = "";

    /**
     * The secondary format parsing pattern for dates.
     */
    public static String secondaryParsePattern = "";

    /**
     * The default format parsing pattern for dates.
     */
    public static String isoDatePattern = "";

    /**
     * The default format parsing pattern for compact dates.
     */
    public static String compactDatePattern = "";

    /**
     * The default format parsing pattern for dates.
     */
    public static String monthPattern = "yyyy-MM";

    /**
     * The default format parsing pattern for datetime.
     */
    public static String dateTimePattern = "yyyy-MM-dd HH:mm";

    /**
     * The default format parsing pattern for datetime.
     */
    public static String slashDateTimePattern = "yyyy/MM/dd HH:mm";
    /**
     * The default format parsing pattern for time.
     */
    public static String timePattern = "";

    /**
     * 一周的日期模式
     */
    public static String weekPattern = "";

    /**
     * 一年的日期模式
     */
    public static String yearPattern = "";

    /**
     * 一天的日期模式
     */
    public static String dayPattern = "";

    /**
     * 请求中系统时间的格式
     */
    public static final String SYSTEM_TIME_FORMAT = "yyyyMMddHHmmss";

    /**
     * 身份证出生日期的格式
     */
    public static final String CARD_DATE_FORMAT = "yyyy年MM月dd日";

    private static String TAG = "DateUtil";

    /**
     * Shared yyyy-MM-dd formatter for getTodayCompact and formatTimeAgo; because SimpleDateFormat
     * holds state during formatting, one DateUtil instance should not format from several threads
     * at once.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * Used by formatTimeAgo only for dates more than two days back.
     */
    public SimpleDateFormat formatter = new SimpleDateFormat("");

    /**
     * 获得当前年份
     */
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获得当前月份
     */
    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January reads 0 and is returned as 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获得当前天
     */
    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.DATE is the day of the month, 1 to 31.
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获得从当前日期往后（往前）几个月的日历
     *
     * @param differenceMonth 与当前时间的月差数
     * @return Calendar
     */
    public static Calendar getCalendarAfterMonths(int differenceMonth) {
        Calendar curCalendar = Calendar.getInstance();
        // add carries into larger fields and clamps the day: from 31 January, +1 gives the last
        // day of February and -1 gives 31 December of the previous year.
        curCalendar.add(Calendar.MONTH, differenceMonth);
        return curCalendar;
    }

    /**
     * Parse a String into a Date.
     *
     * @param s       the string to parse
     * @param pattern pattern the date should be in
     * @return the parsed date, return null if failed
     */
    public static Date parseDate(String s, String pattern) {
        Date date = null;
        // A null s or pattern throws to the caller; only ParseException is caught.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            // The format is lenient by default, so with yyyy-MM-dd the text 2020-02-30 parses as 1
            // March 2020 instead of failing.
            date = format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // date is either the parsed value or still null after a printed ParseException, and both
        // branches return it as it is.
        if (null != date) {
            return date;
        } else {
            return null;
        }
    }

    /**
     * Reformats a date in a format to another format.
     *
     * @param d     the date text to reformat
     * @param fmt   format pattern for input.
     * @param toFmt format pattern for output.
     * @return the reformatted date
     */
    public static String reformatDate(String d, String fmt, String toFmt) {
        String result = null;
        try {
            // For example, "20240105" read with yyyyMMdd and written with yyyy-MM-dd gives
            // "2024-01-05"; a parse failure leaves result null.
            Date date = new SimpleDateFormat(fmt).parse(d);
            result = new SimpleDateFormat(toFmt).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * format compact date yyyyMMdd 2 yyyy/MM/dd;
     */
    public static String formatCompactDate(String d) {
        String result = "";
        // Callers must pass at least six characters, as the substring calls throw
        // StringIndexOutOfBoundsException on shorter text.
        if (d != null && d.length() >= 1) {
            // The three substrings rejoin into the unchanged input; the slashes are then stripped
            // and reinserted at offsets 4 and 7, so "20240105" and "2024/01/05" both give
            // "2024/01/05".
            StringBuffer sb = new StringBuffer(d.substring(0, 4)
                    + d.substring(4, 6) + d.substring(6));
            result = sb.toString();
            result = result.replace("/", "");
            sb = new StringBuffer(result);
            sb.insert(4, "/");
            sb.insert(7, "/");
            result = sb.toString();
        }
        return result;
    }

    /**
     * 格式化日期到默认显示模式
     *
     * @param date Date
     * @return formatted date
     */
    public static String formatDefault(String date) {
        // Null or empty text returns an empty string without parsing; otherwise reformatDate's
        // result is returned, which is null on a parse failure.
        return (date != null && date.length() >= 1) ? reformatDate(date,
                "", "") : "";
    }

    /**
     * 增加日期的某个日历域
     *
     * @param dateText 日期文本
     * @param fmt      日期格式
     * @param field    日历域
     * @param amount   更改量
     * @return 更改后的日期文本
     */
    public static String addDateField(String dateText, String fmt, int field,
                                      int amount) {
        String result = null;
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat dateFormat = new SimpleDateFormat(fmt);

            // Parses with fmt, shifts one Calendar field and formats back with the same fmt:
            // "2024-01-31" with yyyy-MM-dd, Calendar.MONTH and 1 gives "2024-02-29"; returns null
            // if parsing fails.
            calendar.setTime(dateFormat.parse(dateText));
            calendar.add(field, amount);
            result = dateFormat.format(calendar.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 增加日期的某个日历域
     *
     * @param currentDay 日期
     * @param fmt        日期格式
     * @param field      日历域
     * @param amount     更改量
     * @return 更改后的日期文本
     */
    public static String addDateFieldToDate(
            Date currentDay, String fmt, int field, int amount) {
        String result = null;
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat dateFormat = new SimpleDateFormat(fmt);
            // Any exception, such as one from a null currentDay or an invalid fmt, is caught and
            // yields null.
            calendar.setTime(currentDay);
            calendar.add(field, amount);
            result = dateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 日期转换成字符串
     *
     * @return String
     */
    public static String formatDate(Date currentDay, String fmt) {
        // The constructor sits outside the try, so an invalid fmt throws to the caller, while a
        // null currentDay is caught and returns null.
        SimpleDateFormat formatter = new SimpleDateFormat(fmt);
        String result = null;
        try {
            result = formatter.format(currentDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reformats a date in default format to a specified format
     *
     * @param date Date to reformat
     * @param fmt  format pattern for output.
     * @return the reformatted date
     */
    public static String reformatDefaultDate(String date, String fmt) {
        String result = null;
        try {
            Calendar calendar = new GregorianCalendar();
            // The input must match defaultParsePattern; the Calendar step keeps the same instant,
            // and any failure returns null.
            Date currentDay = new SimpleDateFormat(defaultParsePattern)
                    .parse(date);
            calendar.setTime(currentDay);
            result = new SimpleDateFormat(fmt).format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 日期转换成字符串
     *
     * @return String
     */
    public static String formatTimestamp(long currentDay, String fmt) {
        String result = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(fmt);
            // The long goes through Format.format(Object), which SimpleDateFormat reads as
            // milliseconds since the epoch and renders in the default time zone.
            result = formatter.format(currentDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取当前系统日期
     *
     * @param fmt Date format as specified in SimpleDateFormat. e.g. yyyyMMdd.
     * @return current date
     */
    public static String formatNow(String fmt) {
        String result = null;
        try {
            Calendar calendar = new GregorianCalendar();
            // A new GregorianCalendar holds the current time in the default zone, so fmt yyyyMMdd
            // gives today's compact date.
            result = new SimpleDateFormat(fmt).format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前时间后几天/月/年的日期
     *
     * @return String
     */
    public static String getDateAfterNow(String fmt, int kind, int amount) {
        String result = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
            Calendar calendar = new GregorianCalendar();
            // kind is a Calendar field constant: Calendar.MONTH with amount -3 gives the date
            // three months before now.
            calendar.add(kind, amount);
            result = simpleDateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得date日期的下一天
     *
     * @return String
     */
    public static String getNextDay(String date) {
        String nextDate = "";
        Calendar calendar = Calendar.getInstance();
        try {
            Date currentDate = new SimpleDateFormat(isoDatePattern)
                    .parse(date);
            calendar.setTime(currentDate);
            // Setting the day one past its current value relies on the lenient Calendar to roll
            // over, so 31 January becomes 1 February; any failure leaves nextDate empty.
            calendar.set(Calendar.DAY_OF_MONTH, calendar
                    .get(Calendar.DAY_OF_MONTH) + 1);
            nextDate = new SimpleDateFormat(isoDatePattern)
                    .format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextDate;
    }

    /**
     * 比较两个日期之间的天数
     */
    public static int daysBetween(String start, String end,
                                  String dateFormatString) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatString);
        int days = -1;
        try {
            // startDate holds the parsed end and endDate the parsed start, so cal1 is start, cal2
            // is end and the result is end minus start: start 2024-01-01 and end 2024-01-04 give
            // 3.
            Date startDate = sdf.parse(end);
            Date endDate = sdf.parse(start);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(endDate);
            // Zeroing the time fields means only calendar days count: 01-01 23:00 to 01-02 01:00
            // gives 1, not 0.
            cal1.set(Calendar.HOUR_OF_DAY, 0);
            cal1.set(Calendar.MINUTE, 0);
            cal1.set(Calendar.SECOND, 0);
            cal1.set(Calendar.MILLISECOND, 0);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(startDate);
            cal2.set(Calendar.HOUR_OF_DAY, 0);
            cal2.set(Calendar.MINUTE, 0);
            cal2.set(Calendar.SECOND, 0);
            cal2.set(Calendar.MILLISECOND, 0);
            // The millisecond gap is divided by 86,400,000 and truncated to int; -1 is also what a
            // parse failure leaves, the same value as an end one day before the start.
            days = (int) ((cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000 * 3600 * 24));
        } catch (ParseException ignored) {
        }
        return days;
    }

    /**
     * 计算两个日期相差的天数。
     *
     * @param lstr
     *            日期毫秒值
     * @param rstr
     *            日期毫秒值
     * @return days int value
     */
    public static int dayDifference(long lstr, long rstr) {

        Calendar lcal = Calendar.getInstance();
        lcal.setTimeInMillis(lstr);
        Calendar rcal = Calendar.getInstance();
        rcal.setTimeInMillis(rstr);

        int lYear = lcal.get(Calendar.YEAR);
        int rYear = rcal.get(Calendar.YEAR);

        int lDayOfYear = lcal.get(Calendar.DAY_OF_YEAR);
        int rDayOfYear = rcal.get(Calendar.DAY_OF_YEAR);

        // winny is l's year minus r's year; every branch returns a positive count when l is the
        // later date.
        int winny = lYear - rYear;

        // When l falls in the next year, the length of r's year bridges the boundary: l 2024-01-02
        // (day 2) and r 2023-12-31 (day 365) give 2 - 365 + 365 = 2.
        if (winny > 0) {
            return lDayOfYear - rDayOfYear
                    + rcal.getActualMaximum(Calendar.DAY_OF_YEAR);
        } else if (winny < 0) {
            // The mirror case with l in the earlier year: l 2023-12-31 and r 2024-01-02 give 365 -
            // 2 - 365 = -2.
            return lDayOfYear - rDayOfYear
                    - lcal.getActualMaximum(Calendar.DAY_OF_YEAR);
        } else {
            return lDayOfYear - rDayOfYear;
        }
    }

    /**
     * 计算两个日期相差的小时。
     *
     * @param lstr
     *            日期毫秒值
     * @param rstr
     *            日期毫秒值
     * @return hours int value
     */
    public static int hourDifference(long lstr, long rstr) {

        Calendar lcal = Calendar.getInstance();
        lcal.setTimeInMillis(lstr);
        Calendar rcal = Calendar.getInstance();
        rcal.setTimeInMillis(rstr);

        int lhour = lcal.get(Calendar.HOUR_OF_DAY);
        int rhour = rcal.get(Calendar.HOUR_OF_DAY);

        // Hour-of-day difference plus 24 for each day apart, ignoring minutes: l Jan 2 01:00 and r
        // Jan 1 23:00 give (1 - 23) + 24 = 2, while 10:59 against 10:00 gives 0.
        return (lhour - rhour) + (dayDifference(lstr, rstr) * 24);
    }

    /**
     * 计算两个日期相差的分钟数。
     *
     * @param lstr
     *            日期毫秒值
     * @param rstr
     *            日期毫秒值
     * @return minutes int value
     */
    public static int minuteDifference(long lstr, long rstr) {

        Calendar lcal = Calendar.getInstance();
        lcal.setTimeInMillis(lstr);
        Calendar rcal = Calendar.getInstance();
        rcal.setTimeInMillis(rstr);

        int lminute = lcal.get(Calendar.MINUTE);
        int rminute = rcal.get(Calendar.MINUTE);

        // Minute difference plus 60 for each hour apart, ignoring seconds: l 10:05 and r 09:55
        // give (5 - 55) + 60 = 10.
        return (lminute - rminute) + (hourDifference(lstr, rstr) * 60);
    }

    /**
     * 获取星期天的日期
     *
     * @return String
     */
    public static String getSundayOfWeek(String fmt) {
        // 1 is Calendar.SUNDAY; which Sunday of the current week is picked depends on the default
        // locale's first day of the week.
        return formatDayOfWeek(fmt, 1);
    }

    /**
     * 获取星期六的日期
     *
     * @return String
     */
    public static String getSaturdayOfWeek(String fmt) {
        // 7 is Calendar.SATURDAY, picked within the current week in the same way.
        return formatDayOfWeek(fmt, 7);
    }

    private static String formatDayOfWeek(String fmt, int day) {
        String result = null;
        try {
            Calendar calendar = new GregorianCalendar();
            // Only the weekday changes, and the time of day stays at the current time.
            calendar.set(Calendar.DAY_OF_WEEK, day);
            result = new SimpleDateFormat(fmt).format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得当前月第一天的时期
     *
     * @return String
     */
    public static String getFirstDayOfMonth(String fmt) {
        String result = null;
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
            // Only the day becomes 1, so the current month, year and time of day remain.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            result = simpleDateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前月的最后一天的日期
     *
     * @return String
     */
    public static String getLastDayOfMonth(String fmt) {
        String result = null;
        try {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // roll wraps within the month without changing it, so stepping back from day 1 lands
            // on the last day: 29 in February 2024 and 31 in January.
            calendar.roll(Calendar.DATE, -1);
            result = simpleDateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getTodayMillis() {
        long millis = -1;
        try {
            // Formats today with isoDatePattern and parses it back with defaultParsePattern; a
            // null from formatNow becomes the text "null" through + "", and any parse failure ends
            // in a caught NullPointerException that leaves -1.
            Date date = parseDate(formatNow(isoDatePattern) + "",
                    defaultParsePattern);
            millis = date.getTime();
        } catch (Exception e) {

        }
        return millis;
    }

    public static long getTodayTimeMillis() {
        long millis = -1;
        try {
            Date date = parseDate(formatNow(isoDatePattern) + "",
                    defaultParsePattern);
            // Same result as getTodayMillis, but the null check is explicit instead of going
            // through the caught exception.
            millis = date != null ? date.getTime() : -1;
        } catch (Exception ignored) {
        }
        return millis;
    }

    /**
     * 是否闰年
     *
     * @param year int value
     * @return boolean
     */
    public static boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, but 1900 is not, since it divides by 100
        // but not by 400.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * 把给定时间按照带有相对日期来显示
     */
    public static String formatRelativeDate(String formateDate, String fmt) {
        DateFormat mDateFormat = new SimpleDateFormat(defaultParsePattern);
        Calendar calendar = Calendar.getInstance();
        Calendar presentCalendar = Calendar.getInstance();
        try {
            // The input must match defaultParsePattern; a parse failure goes to the catch and
            // returns the input text unchanged.
            Date date = mDateFormat.parse(formateDate);
            presentCalendar.setTime(date);
            calendar.setTime(new Date());

            // This branch runs only on the same calendar day as now; hourDifference(now, date) is
            // positive when the date is earlier today.
            if (dayDifference(calendar.getTimeInMillis(), presentCalendar.getTimeInMillis()) == 0) {
                int tempDayCount = hourDifference(calendar.getTimeInMillis(),
                        presentCalendar.getTimeInMillis());
                // Hours ignore minutes, so 13:59 against a current 14:01 already counts as 1 and
                // is formatted with dayPattern.
                if (tempDayCount > 0) {
                    formateDate = "" + reformatDefaultDate(formateDate, dayPattern);
                    return formateDate;
                } else if (tempDayCount == 0) {
                    // Within the same hour, a positive count returns only the number, so 14:25
                    // against 14:30 gives "5", and a zero count returns an empty string.
                    int minuteCount = minuteDifference(calendar.getTimeInMillis(),
                            presentCalendar.getTimeInMillis());
                    if (minuteCount > 0) {
                        formateDate = minuteCount + "";
                        return formateDate;
                    } else if (minuteCount == 0) {
                        formateDate = "";
                        return formateDate;
                    }
                }
            }
            // 不在当天或时间晚于现在时按指定格式显示
            String originFormatedDate = reformatDefaultDate(formateDate, fmt);
            formateDate = TextUtils.isEmpty(originFormatedDate) ? formateDate : originFormatedDate;
        } catch (Exception ignored) {
        }
        return formateDate;
    }

    /**
     * 获取周序列名称
     *
     * @param date       String
     * @param dateFormat String
     * @return String
     */
    public static String getWeekdayName(String date, String dateFormat) {
        String result = "";
        Calendar calendar = new GregorianCalendar();
        DateFormat dateFormatter = new SimpleDateFormat(dateFormat);
        try {
            // A parse failure returns an empty string before the switch.
            calendar.setTime(dateFormatter.parse(date));
        } catch (Exception e) {
            return "";
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the case labels
        // 0 to 6.
        switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
            case 0:// Calendar.SUNDAY:
                result = "";
                break;
            case 1:// Calendar.MONDAY:
                result = "";
                break;
            case 2:// Calendar.TUESDAY:
                result = "";
                break;
            case 3:// Calendar.WEDNESDAY:
                result = "";
                break;
            case 4:// Calendar.THURSDAY:
                result = "";
                break;
            case 5:// Calendar.FRIDAY:
                result = "";
                break;
            case 6:// Calendar.SATURDAY:
                result = "";
                break;
        }

        return result;
    }

    /**
     * 将格式化字符串转为日期
     *
     * @return Date
     */
    public static Date parseDateWithPattern(String datestr, String formatstr) {
        DateFormat format = new SimpleDateFormat(formatstr);
        Date date = null;
        try {
            // Unlike parseDate, this drops a ParseException silently and returns null.
            date = format.parse(datestr);
        } catch (ParseException e) {
        }
        return date;
    }

    public static Calendar parseCalendar(String dateStr, String pattern) {
        Calendar calendar = null;
        try {
            Date date = parseDateWithPattern(dateStr, pattern);
            calendar = Calendar.getInstance();
            // setTime throws on the null from a failed parse, and the catch turns that into a null
            // Calendar.
            calendar.setTime(date);
        } catch (Exception e) {
            calendar = null;
        }
        return calendar;
    }

    public static void printDateSamples(String[] args) {

        // Prints the current year, the 1-based month and the day of the month to standard output.
        System.out.println(DateUtil.getCurrentYear());

        System.out.println(DateUtil.getCurrentMonth());

        System.out.println(DateUtil.getCurrentDay());

    }

    public Date addDate(Date currentDay, int field, int amount) {
        Calendar calendar = new GregorianCalendar();
        try {
            // If setTime throws, as it does on a null currentDay, the calendar keeps its initial
            // current time, so the current time is returned instead of null.
            calendar.setTime(currentDay);
            calendar.add(field, amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar.getTime();
    }

    // 获得今天的8位日期
    public String getTodayCompact() {
        // Formats the current millis as yyyy-MM-dd and removes the dashes, so 2024-01-05 becomes
        // "20240105".
        return dateFormat.format(System.currentTimeMillis()).replaceAll("-", "");
    }

    public String formatTimeAgo(Date date) {
        String result = "";
        if (date == null) {
            return result;
        } else {
            Calendar ca = Calendar.getInstance();
            String nowDate = dateFormat.format(ca.getTime());
            String specialDate = dateFormat.format(date);
            // Same local date: the result is whole hours elapsed, or minutes with a floor of 1
            // when under an hour, so 30 seconds ago gives "1", 25 minutes gives "25", and a time
            // less than an hour ahead also gives "1".
            if (nowDate.equals(specialDate)) {
                result = (int) ((ca.getTimeInMillis() - date.getTime()) / 3600000L) + "";
                if (result.equals("0")) {
                    result = Math.max((ca.getTimeInMillis() - date.getTime()) / 60000, 1) + "";
                }
            } else {
                // Dividing raw epoch millis by 86,400,000 counts UTC days with no zone offset, so
                // near local midnight tempDayCount can be 0 even though the local dates differ,
                // and the next branch then treats the date like today.
                long days = date.getTime() / 86400000L;
                long nowDays = ca.getTimeInMillis() / 86400000L;
                int tempDayCount = (int) (nowDays - days);
                String minute = "";
                // Minutes below 10 get a leading zero, so 5 becomes "05".
                if (date.getMinutes() >= 10) {
                    minute = date.getMinutes() + "";
                } else {
                    minute = "0" + date.getMinutes();
                }
                if (tempDayCount == 0) {
                    result = (int) ((ca.getTimeInMillis() - date.getTime()) / 3600000L) + "";
                    if (result.equals("0")) {
                        result = Math.max((ca.getTimeInMillis() - date.getTime()) / 60000, 1) + "";
                    }
                } else if (tempDayCount == 1) {
                    // One or two days back pass the hour and the padded minute to MessageFormat as
                    // arguments 0 and 1.
                    result = MessageFormat.format("", date.getHours(), minute);
                } else if (tempDayCount == 2) {
                    result = MessageFormat.format("", date.getHours(), minute);
                } else if (tempDayCount > 2) {
                    result = formatter.format(date);
                }
            }
        }
        return result;
    }

    /**
     * 获取某月的天数
     */
    public static int getDaysInMonth(int newMonth) {
        // Year 0 makes February return 29 through the year <= 0 branch.
        return getDaysInMonthOfYear(0, newMonth);
    }

    /**
     * 获取某年某月的天数
     */
    public static int getDaysInMonthOfYear(int year, int month) {
        String[] longMonth = {"1", "3", "5", "7", "8", "10", "12"}; // 大月份的月份
        String[] shortMonth = {"4", "6", "9", "11"};// 小月
        List longList = Arrays.asList(longMonth);// 将数组转换成
        List shortList = Arrays.asList(shortMonth);
        // list对象，方便包含的方法查找
        if (longList.contains(String.valueOf(month))) {
            // 符合大月份日期
            return 31;
        } else if (shortList.contains(String.valueOf(month))) {
            // 符合小月份日期
            return 30;
        } else {
            if (year <= 0) {
                return 29;
            }
            // 闰年的2月份
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                return 29;
            } else {
                // 非闰年
                return 28;
            }
        }
    }

    @NonNull
    public static String padTwoDigits(int number) {
        // 7 gives "07" and 12 gives "12".
        return number < 10 ? ("0" + number) : (number + "");
    }

    public static int parseIntStripZero(@NonNull String string) {
        int rtn = 0;
        try {
            // 去掉数字前面的0
            string = string.startsWith("0") ? string.substring(1) : string;
            rtn = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            // A NumberFormatException, such as one from "abc" or from "0" stripped to an empty
            // string, is logged and leaves 0; a null string throws NullPointerException, which
            // this catch does not handle.
            Logger2.e("", e.getMessage());
        }
        return rtn;
    }
}
