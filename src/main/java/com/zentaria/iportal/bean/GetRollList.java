/*
 * Extends CommonResult with the data of a list screen: a button type, value and text, a total
 * line, an edit flag, a last-call time and a list of NameRoll rows. fastjson annotations on both
 * row accessors make the rows travel under the JSON key List. The next-action value is kept in
 * this class by overriding the inherited accessors.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetRollList extends CommonResult {

    private String NextAction;
    private String ButtonType;
    private String ButtonValue;
    private String ButtonText;
    private String TotalText;
    private String IsEdit;
    private String LastCallTime;
    private List<NameRoll> nameRolls;

    public String getLastCallTime() {
        return LastCallTime;
    }

    public void setLastCallTime(String lastCallTime) {
        LastCallTime = lastCallTime;
    }

    /**
     * The getter and setter both carry the name, so writing and parsing both use List; if one lost
     * its annotation, fastjson would use nameRolls for that direction.
     */
    @JSONField(name = "List")
    public List<NameRoll> getNameRolls() {
        return nameRolls;
    }

    @JSONField(name = "List")
    public void setNameRolls(List<NameRoll> nameRolls) {
        this.nameRolls = nameRolls;
    }

    public String getButtonType() {
        return ButtonType;
    }

    public void setButtonType(String ButtonType) {
        this.ButtonType = ButtonType;
    }

    public String getButtonValue() {
        return ButtonValue;
    }

    public void setButtonValue(String ButtonValue) {
        this.ButtonValue = ButtonValue;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public void setButtonText(String ButtonText) {
        this.ButtonText = ButtonText;
    }

    public String getTotalText() {
        return TotalText;
    }

    public void setTotalText(String totalText) {
        TotalText = totalText;
    }

    /**
     * Overrides the CommonResult accessors, so next-action reads and writes go to this class's
     * NextAction field even when the object is used through a CommonResult reference.
     */
    @Override
    public String getNextAction() {
        return NextAction;
    }

    @Override
    public void setNextAction(String nextAction) {
        NextAction = nextAction;
    }

    public String getIsEdit() {
        return IsEdit;
    }

    public void setIsEdit(String isEdit) {
        IsEdit = isEdit;
    }
}
