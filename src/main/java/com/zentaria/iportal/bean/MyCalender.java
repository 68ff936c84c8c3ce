/*
 * Carries a calendar result on top of CommonResult: per-day CalendarInfo entries, a nested list of
 * strings under monthTotal, and MyCalendarPlacardItem markers. CalendarInfo is a non-static inner
 * class, so each instance is bound to an enclosing MyCalender. Every day attribute is a String,
 * including the yes/no ones.
 */
package com.zentaria.iportal.bean;

import java.util.List;

/**
 * 我的日程
 */
public class MyCalender extends CommonResult {
    /**
     * A fixed serialVersionUID stops Java serialization from deriving the ID from the class shape,
     * so adding a field here does not by itself break reading older streams.
     */
    private static final long serialVersionUID = 1L;
    private List<CalendarInfo> calenderList;
    /**
     * Each inner list is one row of strings; this class does not fix the row length or what each
     * position holds.
     */
    private List<List<String>> monthTotal;
    private List<MyCalendarPlacardItem> placardItemList;

    public List<CalendarInfo> getCalenderList() {
        return calenderList;
    }

    public void setCalenderList(List<CalendarInfo> calenderList) {
        this.calenderList = calenderList;
    }

    public List<List<String>> getMonthTotal() {
        return monthTotal;
    }

    public void setMonthTotal(List<List<String>> monthTotal) {
        this.monthTotal = monthTotal;
    }

    public List<MyCalendarPlacardItem> getPlacardItemList() {
        return placardItemList;
    }

    public void setPlacardItemList(List<MyCalendarPlacardItem> placardItemList) {
        this.placardItemList = placardItemList;
    }

    /**
     * Being a non-static inner class, every CalendarInfo holds a reference to an enclosing
     * MyCalender and can only be created through one, as outer.new CalendarInfo().
     */
    public class CalendarInfo {
        // 上班时间
        private String workDate;
        // 天数类型
        private String dateType;
        // 是否加班
        private String isOverTime;
        // 是否有异常
        private String isException;
        // 是否是生日
        private String isBirthDay;
        // 是否是精度发薪日
        private String isSalaryDay;
        // 是否有咨询相关事宜
        private String isNoteDay;
        // 月度发薪日
        private String salaryMonth;
        /**
         * isDay is a public field with no accessor and starts true, the same as the matching field
         * in MouldBookItemBean.
         */
        public boolean isDay = true;

        /**
         * The day flags below are Strings, not booleans, so callers compare their text, and an
         * unset flag reads as null.
         */
        public String getWorkDate() {
            return workDate;
        }

        public void setWorkDate(String workDate) {
            this.workDate = workDate;
        }

        public String getDateType() {
            return dateType;
        }

        public void setDateType(String dateType) {
            this.dateType = dateType;
        }

        public String getIsOverTime() {
            return isOverTime;
        }

        public void setIsOverTime(String isOverTime) {
            this.isOverTime = isOverTime;
        }

        public String getIsException() {
            return isException;
        }

        public void setIsException(String isException) {
            this.isException = isException;
        }

        public String getIsBirthDay() {
            return isBirthDay;
        }

        public void setIsBirthDay(String isBirthDay) {
            this.isBirthDay = isBirthDay;
        }

        public String getIsSalaryDay() {
            return isSalaryDay;
        }

        public void setIsSalaryDay(String isSalaryDay) {
            this.isSalaryDay = isSalaryDay;
        }

        public String getIsNoteDay() {
            return isNoteDay;
        }

        public void setIsNoteDay(String isNoteDay) {
            this.isNoteDay = isNoteDay;
        }

        public String getSalaryMonth() {
            return salaryMonth;
        }

        public void setSalaryMonth(String salaryMonth) {
            this.salaryMonth = salaryMonth;
        }
    }
}
