/*
 * Holds a reply with its own IsOK and Msg status strings, since it does not extend CommonResult,
 * plus a list of ListBean value rows. Each row carries a title and a value, each with colour and
 * index strings, a second ValueHigh colour and index pair, a CutoffTime, and ParentClassId and
 * SubclassId strings. Those last two use the same property names as the groups and entries of
 * GetHumanProductionListBean.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetPocketValueBean {
    private String IsOK;
    private String Msg;
    /**
     * No initializer, so getList returns null until setList runs.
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

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {
        private String Title;
        private String TitleColor;
        private String TitleIndex;
        private String Value;
        private String ValueColor;
        private String ValueIndex;
        /**
         * Kept as a String with no parsing here, so any time comparison needs the caller to parse
         * it first.
         */
        private String CutoffTime;
        private String ParentClassId;
        private String SubclassId;
        /**
         * ValueHighColor and ValueHighIndex are stored separately from ValueColor and ValueIndex,
         * so setting one pair never changes the other.
         */
        private String ValueHighColor;
        private String ValueHighIndex;

        public String getValueHighColor() {
            return ValueHighColor;
        }

        public void setValueHighColor(String valueHighColor) {
            ValueHighColor = valueHighColor;
        }

        public String getValueHighIndex() {
            return ValueHighIndex;
        }

        public void setValueHighIndex(String valueHighIndex) {
            ValueHighIndex = valueHighIndex;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTitleColor() {
            return TitleColor;
        }

        public void setTitleColor(String TitleColor) {
            this.TitleColor = TitleColor;
        }

        public String getTitleIndex() {
            return TitleIndex;
        }

        public void setTitleIndex(String TitleIndex) {
            this.TitleIndex = TitleIndex;
        }

        public String getValueColor() {
            return ValueColor;
        }

        public void setValueColor(String ValueColor) {
            this.ValueColor = ValueColor;
        }

        public String getValueIndex() {
            return ValueIndex;
        }

        public void setValueIndex(String ValueIndex) {
            this.ValueIndex = ValueIndex;
        }

        public String getCutoffTime() {
            return CutoffTime;
        }

        public void setCutoffTime(String cutoffTime) {
            CutoffTime = cutoffTime;
        }

        public String getParentClassId() {
            return ParentClassId;
        }

        public void setParentClassId(String ParentClassId) {
            this.ParentClassId = ParentClassId;
        }

        public String getSubclassId() {
            return SubclassId;
        }

        public void setSubclassId(String SubclassId) {
            this.SubclassId = SubclassId;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }
    }
}
