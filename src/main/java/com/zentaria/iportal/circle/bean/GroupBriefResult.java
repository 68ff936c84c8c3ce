/*
 * Wraps a group's summary in CommonResult as a list of GroupBrief, read by taking its first
 * element. Every field of GroupBrief is a string, counts and flags included, so a reader turns
 * groupSize and memberNum into numbers itself and must handle values that are not numbers.
 */
package com.zentaria.iportal.circle.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * Brief of one group, parsed with fastjson. The list holds the asked group only.
 */
public class GroupBriefResult extends CommonResult {
    /**
     * Check that the list is non-null and non-empty before calling get(0), since get(0) on an
     * empty list throws IndexOutOfBoundsException.
     */
    private List<GroupBrief> list;

    public List<GroupBrief> getList() {
        return list;
    }

    public void setList(List<GroupBrief> list) {
        this.list = list;
    }

    /**
     * Has the same fields as MyCircleList.MyCircleItem except chatDate, yet the two are unrelated
     * types, so one cannot stand in for the other.
     */
    public static class GroupBrief implements Serializable {
        private String groupId;
        private String groupName;
        /**
         * Counts held as text: Integer.parseInt("12") gives 12, while null, "" or "12 people"
         * throw NumberFormatException.
         */
        private String groupSize;
        private String memberNum;
        private String iconUrl;
        private String isOrgan;
        /**
         * Colours are kept as the text received; nothing here checks or converts their form.
         */
        private String fontColor;
        private String backColor;
        private String isAlter;
        private String iconName;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupSize() {
            return groupSize;
        }

        public void setGroupSize(String groupSize) {
            this.groupSize = groupSize;
        }

        public String getMemberNum() {
            return memberNum;
        }

        public void setMemberNum(String memberNum) {
            this.memberNum = memberNum;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getIsOrgan() {
            return isOrgan;
        }

        public void setIsOrgan(String isOrgan) {
            this.isOrgan = isOrgan;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getBackColor() {
            return backColor;
        }

        public void setBackColor(String backColor) {
            this.backColor = backColor;
        }

        public String getIsAlter() {
            return isAlter;
        }

        public void setIsAlter(String isAlter) {
            this.isAlter = isAlter;
        }

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }
    }
}
