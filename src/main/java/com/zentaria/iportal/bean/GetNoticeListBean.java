/*
 * Extends CommonResult with two lists: ListBean1 entries, each a notice type id and name, and
 * ListBean2 entries, each one notice with subject, summary, links, counts and flags. Neither list
 * has an initializer, so getList and getList2 return null until set, and each getter hands out the
 * stored list itself.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetNoticeListBean extends CommonResult {
    private List<ListBean1> List;
    private List<ListBean2> List2;

    public List<ListBean1> getList() {
        return List;
    }

    public void setList(List<ListBean1> list) {
        List = list;
    }

    public List<ListBean2> getList2() {
        return List2;
    }

    public void setList2(List<ListBean2> list2) {
        List2 = list2;
    }
    public static class ListBean1 {
        private String NoticeTypeId;
        private String NoticeTypeName;

        public String getNoticeTypeId() {
            return NoticeTypeId;
        }

        public void setNoticeTypeId(String NoticeTypeId) {
            this.NoticeTypeId = NoticeTypeId;
        }

        public String getNoticeTypeName() {
            return NoticeTypeName;
        }

        public void setNoticeTypeName(String NoticeTypeName) {
            this.NoticeTypeName = NoticeTypeName;
        }
        
    }
    /**
     * Every value here, including UpTimes, LookTimes and RowNumber, is a String, so counting or
     * sorting by them needs parsing in the caller. A null or non-numeric string must be handled
     * there, because these setters accept anything.
     */
    public static class ListBean2 {
        /**
         * DataId and Id are separate fields with their own accessors, and nothing here ties one to
         * the other, so a caller must read the one it needs.
         */
        private String DataId;
        private String Id;
        private String Subject;
        private String Summary;
        private String TipUrl;
        private String PublishTime;
        private String UpTimes;
        private String LookTimes;
        /**
         * IsNew, IsPraise and IsShare are String flags rather than booleans, so they are compared
         * as text and start null rather than false.
         */
        private String IsNew;
        private String IsPraise;
        private String IsShare;
        private String ShareType;
        /**
         * LinkTo and TipUrl are both kept as raw strings, and no URL checking happens in this
         * class.
         */
        private String LinkTo;
        private String RowNumber;

        public String getDataId() {
            return DataId;
        }

        public void setDataId(String DataId) {
            this.DataId = DataId;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getSubject() {
            return Subject;
        }

        public void setSubject(String Subject) {
            this.Subject = Subject;
        }

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String Summary) {
            this.Summary = Summary;
        }

        public String getTipUrl() {
            return TipUrl;
        }

        public void setTipUrl(String TipUrl) {
            this.TipUrl = TipUrl;
        }

        public String getPublishTime() {
            return PublishTime;
        }

        public void setPublishTime(String PublishTime) {
            this.PublishTime = PublishTime;
        }

        public String getUpTimes() {
            return UpTimes;
        }

        public void setUpTimes(String UpTimes) {
            this.UpTimes = UpTimes;
        }

        public String getLookTimes() {
            return LookTimes;
        }

        public void setLookTimes(String LookTimes) {
            this.LookTimes = LookTimes;
        }

        public String getIsNew() {
            return IsNew;
        }

        public void setIsNew(String IsNew) {
            this.IsNew = IsNew;
        }

        public String getIsPraise() {
            return IsPraise;
        }

        public void setIsPraise(String IsPraise) {
            this.IsPraise = IsPraise;
        }

        public String getIsShare() {
            return IsShare;
        }

        public void setIsShare(String IsShare) {
            this.IsShare = IsShare;
        }

        public String getShareType() {
            return ShareType;
        }

        public void setShareType(String ShareType) {
            this.ShareType = ShareType;
        }

        public String getLinkTo() {
            return LinkTo;
        }

        public void setLinkTo(String LinkTo) {
            this.LinkTo = LinkTo;
        }

        public String getRowNumber() {
            return RowNumber;
        }

        public void setRowNumber(String RowNumber) {
            this.RowNumber = RowNumber;
        }
    }
}
