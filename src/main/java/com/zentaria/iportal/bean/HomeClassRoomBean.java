/*
 * Maps a response made of a status string, a message and a list of entries, each a ListBean of 26
 * strings with plain accessors. Unlike the beans that extend CommonResult, it declares its own
 * IsOK and Msg fields, with capitalised names.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HomeClassRoomBean {

    /**
     * The status is a String that callers compare as text, and it stays null until set.
     */
    private String IsOK;
    private String Msg;
    /**
     * The field is named List, the same as its type. Java keeps type names and variable names
     * apart, so in an expression inside this class List means this field, and inside setList it
     * means the parameter.
     */
    private List<ListBean> List;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<ListBean> getList() {
        return List;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through getList;
     * passing null leaves the bean with no entries.
     */
    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * One entry. Each field is a String, so counts, times and flags are parsed by the caller, and
     * any field never set reads as null.
     */
    public static class ListBean {

        private String ModuleId;
        private String Name;
        private String Code;
        private String Intro;
        /**
         * Id is kept apart from ModuleId and Code; nothing in this bean ties them together.
         */
        private String Id;
        private String Img;
        private String CourseTypeImg;
        private String TeacherName;
        /**
         * StartTime and EndTime are plain strings with no format enforced here, so ordering them
         * as text is only correct when both share one fixed-width format.
         */
        private String StartTime;
        private String EndTime;
        /**
         * LimitNum and EnrollNum are numbers held as text. For example, a limit of "30" and an
         * enrolment of "8" compare as text with "8" as the greater, so parse both before testing
         * whether an entry is full.
         */
        private String LimitNum;
        private String EnrollNum;
        private String StudyAddress;
        private String ApplyObject;
        private String LinkUrl;
        private String StyleType;
        /**
         * IsSeries and IsPraise are flags kept as strings, and their accepted values are not
         * checked here.
         */
        private String IsSeries;
        private String IsPraise;
        /**
         * PraiseNumber and BrowseNumber are counts kept as strings; nothing in this class updates
         * them, so they change only through their setters.
         */
        private String PraiseNumber;
        private String BrowseNumber;
        private String CoursewareFormat;
        private String CourseSize;
        private String CourseDetailUrl;
        /**
         * The last three fields start with a lower-case letter, unlike the rest; their getters and
         * setters still follow the usual get/set pattern for each name.
         */
        private String enrollStatus;
        private String btnColor;
        private String clickStatus;

        public String getModuleId() {
            return ModuleId;
        }

        public void setModuleId(String ModuleId) {
            this.ModuleId = ModuleId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String Intro) {
            this.Intro = Intro;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public String getCourseTypeImg() {
            return CourseTypeImg;
        }

        public void setCourseTypeImg(String CourseTypeImg) {
            this.CourseTypeImg = CourseTypeImg;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String TeacherName) {
            this.TeacherName = TeacherName;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getLimitNum() {
            return LimitNum;
        }

        public void setLimitNum(String LimitNum) {
            this.LimitNum = LimitNum;
        }

        public String getEnrollNum() {
            return EnrollNum;
        }

        public void setEnrollNum(String EnrollNum) {
            this.EnrollNum = EnrollNum;
        }

        public String getStudyAddress() {
            return StudyAddress;
        }

        public void setStudyAddress(String StudyAddress) {
            this.StudyAddress = StudyAddress;
        }

        public String getApplyObject() {
            return ApplyObject;
        }

        public void setApplyObject(String ApplyObject) {
            this.ApplyObject = ApplyObject;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getStyleType() {
            return StyleType;
        }

        public void setStyleType(String StyleType) {
            this.StyleType = StyleType;
        }

        public String getIsSeries() {
            return IsSeries;
        }

        public void setIsSeries(String IsSeries) {
            this.IsSeries = IsSeries;
        }

        public String getIsPraise() {
            return IsPraise;
        }

        public void setIsPraise(String IsPraise) {
            this.IsPraise = IsPraise;
        }

        public String getPraiseNumber() {
            return PraiseNumber;
        }

        public void setPraiseNumber(String PraiseNumber) {
            this.PraiseNumber = PraiseNumber;
        }

        public String getBrowseNumber() {
            return BrowseNumber;
        }

        public void setBrowseNumber(String BrowseNumber) {
            this.BrowseNumber = BrowseNumber;
        }

        public String getCoursewareFormat() {
            return CoursewareFormat;
        }

        public void setCoursewareFormat(String CoursewareFormat) {
            this.CoursewareFormat = CoursewareFormat;
        }

        public String getCourseSize() {
            return CourseSize;
        }

        public void setCourseSize(String CourseSize) {
            this.CourseSize = CourseSize;
        }

        public String getCourseDetailUrl() {
            return CourseDetailUrl;
        }

        public void setCourseDetailUrl(String CourseDetailUrl) {
            this.CourseDetailUrl = CourseDetailUrl;
        }

        public String getEnrollStatus() {
            return enrollStatus;
        }

        public void setEnrollStatus(String enrollStatus) {
            this.enrollStatus = enrollStatus;
        }

        public String getBtnColor() {
            return btnColor;
        }

        public void setBtnColor(String btnColor) {
            this.btnColor = btnColor;
        }

        public String getClickStatus() {
            return clickStatus;
        }

        public void setClickStatus(String clickStatus) {
            this.clickStatus = clickStatus;
        }

    }
}
