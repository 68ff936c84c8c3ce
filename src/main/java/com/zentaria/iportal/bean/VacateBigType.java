/*
 * Holds one top-level leave category: its code, name, comment, show flag and leave unit. The TAG
 * constants give upper-case key names for each field. VacateSmallType records a parentHltCode that
 * matches this class's parentHltCode, which links each child entry to its parent.
 */
package com.zentaria.iportal.bean;

/**
 * 请假类别Bean
 *
 */
public class VacateBigType {

    private String parentHltCode;//父类代码
    private String parentHltName;//父类名字
    private String hltComment;//父类备注
    /**
     * Kept as a string, so whatever decides visibility compares its text.
     */
    private String isShow;//是否展示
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

    public String getParentHltName() {
        return parentHltName;
    }

    public void setParentHltName(String parentHltName) {
        this.parentHltName = parentHltName;
    }

    public String getHltComment() {
        return hltComment;
    }

    public void setHltComment(String hltComment) {
        this.hltComment = hltComment;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    /**
     * Upper-case key names, one for each field; PARENT_HLT_CODE is spelled the same as in
     * VacateSmallType.TAG.
     */
    public static class TAG
    {
        public static final String PARENT_HLT_CODE = "PARENT_HLT_CODE";
        public static final String PARENT_HLT_NAME = "PARENT_HLT_NAME";
        public static final String HLT_COMMENT = "HLT_COMMENT";
        public static final String IS_SHOW = "IS_SHOW";
        public static final String LEAVE_UNIT = "LEAVE_UNIT";
    }
}
