/*
 * Carries one day's memo data in two nested levels. The outer result holds the date and a list of
 * MyCalendarNote periods, and each period holds its times, its colour and a list of
 * MyCalendarNoteDetail memos. Because MyCalendarNoteDetail also extends CommonResult, the same
 * type serves both as a list entry and as a standalone result. All values are Strings stored as
 * given, with no parsing or validation, and the lists stay null until they are set.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The memos of one day (GetMemoInfoListByDateResult): the day shown and its time periods, each
 * with the memos written in it. Status and message come from CommonResult.
 */
public class MyCalendarNoteResult extends CommonResult {

    /**
     * A fixed serial version lets stored instances still be read after compatible field changes;
     * changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String currentDate;
    /**
     * Null until setNoteList runs, so a reader must handle both null and an empty list.
     */
    private List<MyCalendarNote> noteList;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public List<MyCalendarNote> getNoteList() {
        return noteList;
    }

    public void setNoteList(List<MyCalendarNote> noteList) {
        this.noteList = noteList;
    }

    /**
     * One time period (TimePeriodInfoList): BeginTime, EndTime, its colour
     * (TimePeriodColorValue) and its memos (MemoTimePeriodMessageList).
     */
    public static class MyCalendarNote implements Serializable {
        /**
         * MyCalendarNote is Serializable on its own, so a single period can be passed without the
         * outer result. Default serialization also writes the list it holds, which works only if
         * that list and its elements are serializable.
         */
        private static final long serialVersionUID = 1L;
        /**
         * The snake-case start_time and end_time belong to a period and are separate from
         * startTime and endTime in MyCalendarNoteDetail, which belong to one memo.
         */
        private String start_time;
        private String end_time;
        private String timeColorValue;
        private List<MyCalendarNoteDetail> noteDetailList;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getTimeColorValue() {
            return timeColorValue;
        }

        public void setTimeColorValue(String timeColorValue) {
            this.timeColorValue = timeColorValue;
        }

        public List<MyCalendarNoteDetail> getNoteDetailList() {
            return noteDetailList;
        }

        public void setNoteDetailList(List<MyCalendarNoteDetail> noteDetailList) {
            this.noteDetailList = noteDetailList;
        }
    }

    /**
     * One memo: in a period's list (MemoTimePeriodMessageList) or alone
     * (GetMemoDetailInfoResult, which also gives its status, message and begin and end dates). A
     * memo with no memoId stands for the add button at the end of a period.
     */
    public static class MyCalendarNoteDetail extends CommonResult {
        private static final long serialVersionUID = 1L;
        private String memoId;
        private String content;
        /**
         * time, dayTime and morningOrAfternoon are independent strings, and no code keeps them
         * consistent with startTime and endTime; whoever fills one must fill the matching ones.
         */
        private String time;
        /**
         * Kept as text rather than a boolean or enum, so whatever value the sender puts in is kept
         * unchanged.
         */
        private String bellTypeFlag;
        private String morningOrAfternoon;
        private String dayTime;
        private String startTime;
        private String endTime;

        public String getMemoId() {
            return memoId;
        }

        public void setMemoId(String memoId) {
            this.memoId = memoId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getBellTypeFlag() {
            return bellTypeFlag;
        }

        public void setBellTypeFlag(String bellTypeFlag) {
            this.bellTypeFlag = bellTypeFlag;
        }

        public String getMorningOrAfternoon() {
            return morningOrAfternoon;
        }

        public void setMorningOrAfternoon(String morningOrAfternoon) {
            this.morningOrAfternoon = morningOrAfternoon;
        }

        public String getDayTime() {
            return dayTime;
        }

        public void setDayTime(String dayTime) {
            this.dayTime = dayTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
