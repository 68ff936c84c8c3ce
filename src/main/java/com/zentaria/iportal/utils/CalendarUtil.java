/*
 * Supplies the numbers a month-grid calendar needs: leap years, month lengths, the weekday of the
 * 1st (Sunday = 0), the previous month's trailing days for the first row, and the total cell
 * count. Results are also kept in fields, and getPrevMonthDays reads the firstWeekday field that
 * its own call to getFirstWeekday leaves behind.
 */
package com.zentaria.iportal.utils;

import java.util.Calendar;

/**
 * 日历工具类
 */
public class CalendarUtil {

    private int daysInMonth = 0;
    private int firstWeekday = 0;

    /**
     * 判断是否是闰年
     * @param year  年份
     */
    public boolean isLeapYear(int year) {
        // Century years are leap only when divisible by 400 (2000 yes, 1900 no); other years are
        // leap when divisible by 4.
        return (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
    }

    /**
     * 根据月份判断天数
     * @param isLeapYear 是否闰年
     * @param month     月份
     */
    public int getDaysInMonth(boolean isLeapYear, int month) {
        switch(month) {
            case 1: case 3: case 5: case 7: case 8: case 10: case 12:
                daysInMonth = 31;
                break;
            case 4: case 6: case 9: case 11:
                daysInMonth = 30;
                break;
            case 2:
                if (isLeapYear) {
                    daysInMonth = 29;
                } else {
                    daysInMonth = 28;
                }
                break;
        }
        return daysInMonth;
    }

    /**
     * 获取某月第一天是星期几（星期日为0）
     * @param year  年份
     * @param month 月份
     */
    public int getFirstWeekday(int year , int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based and DAY_OF_WEEK runs from 1 (Sunday) to 7, hence both
        // subtractions.
        calendar.set(year,month - 1,1);
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return firstWeekday;
    }

    /**
     * 获取上个月要展示的天数
     * @param year      年份
     * @param month     月份
     */
    public int[] getPrevMonthDays(int year, int month) {
        getFirstWeekday(year, month);
        int lastMonthDays = month == 1
                ? getDaysInMonth(isLeapYear(year - 1), 12)
                : getDaysInMonth(isLeapYear(year), month - 1);
        int[] days = new int[firstWeekday];
        // Filled backwards from the last cell: a 1st on Wednesday (3) after a 30-day month gives
        // {28, 29, 30}.
        for(int i = firstWeekday - 1; i >= 0; i--) {
            days[i] = lastMonthDays;
            lastMonthDays--;
        }
        return days;
    }

    /**
     * 获取日历一共多少个格子
     * @param year      年份
     * @param month     月份
     */
    public int getWeekCount(int year, int month) {
        // When the next month starts on Sunday the last row is already full, so no trailing cells
        // are added; month + 1 = 13 rolls into January of the next year.
        if (getFirstWeekday(year, month + 1) == 0) {
            return getFirstWeekday(year, month) + getDaysInMonth(isLeapYear(year), month);
        }
        // Example: the 1st is a Wednesday (3), the month has 31 days and the next month starts on
        // Saturday (6), so 3 + 31 + (7 − 6) = 35 cells.
        return getFirstWeekday(year, month) + getDaysInMonth(isLeapYear(year), month) + (7 - getFirstWeekday(year, month + 1));
    }
}
