/*
 * Carries the data of one turntable draw on top of CommonResult: several picture fields, a
 * background colour, title and rule text, the employee's name and number, an isDraw flag, a
 * restTimes count and the list of LuckyTurntableAwardInfo entries. Every scalar is a String, so
 * restTimes and isDraw reach callers as text and must be parsed or compared as text; nothing here
 * checks their format. Each field stays null until its setter runs.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class LuckyTurntableAward extends CommonResult {

    private String bgColor;
    private String drawId;
    private String drawRuleDesc;
    private String drawRulePic;
    private String drawTitlPic;
    private String drawTitle;
    private String empName;
    private String empNo;
    /**
     * Kept as text; the class defines no values for it, so which strings mean drawn or not drawn
     * is up to whoever fills it.
     */
    private String isDraw;
    /**
     * The underscore in the name carries into the accessors getLuckyTurntableAwardInfo_list and
     * setLuckyTurntableAwardInfo_list; renaming the field alone leaves those accessor names
     * unchanged.
     */
    private List<LuckyTurntableAwardInfo> luckyTurntableAwardInfo_list;
    private String pointerOutPic;
    private String pointerPic;
    /**
     * A count stored as a String; parse it before any arithmetic, and expect null or non-numeric
     * text to make Integer.parseInt throw.
     */
    private String restTimes;
    private String turnTablePic;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getDrawId() {
        return drawId;
    }

    public void setDrawId(String drawId) {
        this.drawId = drawId;
    }

    public String getDrawRuleDesc() {
        return drawRuleDesc;
    }

    public void setDrawRuleDesc(String drawRuleDesc) {
        this.drawRuleDesc = drawRuleDesc;
    }

    public String getDrawRulePic() {
        return drawRulePic;
    }

    public void setDrawRulePic(String drawRulePic) {
        this.drawRulePic = drawRulePic;
    }

    public String getDrawTitlPic() {
        return drawTitlPic;
    }

    public void setDrawTitlPic(String drawTitlPic) {
        this.drawTitlPic = drawTitlPic;
    }

    public String getDrawTitle() {
        return drawTitle;
    }

    public void setDrawTitle(String drawTitle) {
        this.drawTitle = drawTitle;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getIsDraw() {
        return isDraw;
    }

    public void setIsDraw(String isDraw) {
        this.isDraw = isDraw;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show in this
     * object.
     */
    public List<LuckyTurntableAwardInfo> getLuckyTurntableAwardInfo_list() {
        return luckyTurntableAwardInfo_list;
    }

    public void setLuckyTurntableAwardInfo_list(List<LuckyTurntableAwardInfo> luckyTurntableAwardInfo_list) {
        this.luckyTurntableAwardInfo_list = luckyTurntableAwardInfo_list;
    }

    public String getPointerOutPic() {
        return pointerOutPic;
    }

    public void setPointerOutPic(String pointerOutPic) {
        this.pointerOutPic = pointerOutPic;
    }

    public String getPointerPic() {
        return pointerPic;
    }

    public void setPointerPic(String pointerPic) {
        this.pointerPic = pointerPic;
    }

    public String getRestTimes() {
        return restTimes;
    }

    public void setRestTimes(String restTimes) {
        this.restTimes = restTimes;
    }

    public String getTurnTablePic() {
        return turnTablePic;
    }

    public void setTurnTablePic(String turnTablePic) {
        this.turnTablePic = turnTablePic;
    }
}
