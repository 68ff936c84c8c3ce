/*
 * Holds one sub-category of leave: its parent code, its own code and name, a show flag and a leave
 * unit. The TAG constants name the same keys in upper case. Entries belong to the VacateBigType
 * whose parentHltCode is equal to theirs.
 */
package com.zentaria.iportal.bean;

public class VacateSmallType {

    /**
     * Matches VacateBigType.parentHltCode, which is how a child finds its parent category.
     */
    private String parentHltCode;//父类代码
    private String childHltCode;//子类代码
    private String childHltName;//子类的名字
    private String isShow;
    private String leave_unit;

    public String getLeave_unit() {
        return leave_unit;
    }

    public void setLeave_unit(String leave_unit) {
        this.leave_unit = leave_unit;
    }

    public String getParentHltCode() {
        return parentHltCode;
    }

    public void setParentHltCode(String parentHltCode) {
        this.parentHltCode = parentHltCode;
    }

    public String getChildHltCode() {
        return childHltCode;
    }

    public void setChildHltCode(String childHltCode) {
        this.childHltCode = childHltCode;
    }

    public String getChildHltName() {
        return childHltName;
    }

    public void setChildHltName(String childHltName) {
        this.childHltName = childHltName;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    /**
     * PARENT_HLT_CODE, IS_SHOW and LEAVE_UNIT are spelled the same as in VacateBigType.TAG.
     */
    public static class TAG
    {
        public static final String PARENT_HLT_CODE = "PARENT_HLT_CODE";
        public static final String CHILD_HLT_CODE = "CHILD_HLT_CODE";
        public static final String CHILD_HLT_NAME = "CHILD_HLT_NAME";
        public static final String IS_SHOW = "IS_SHOW";
        public static final String LEAVE_UNIT = "LEAVE_UNIT";
    }

}
