/*
 * One answer option with its id, name, order, scope and two flags, all as strings.
 */
package com.zentaria.iportal.bean;

public class AtyResearchAnswerList {

    /**
     * flagClick and isDefault are text flags, so tests compare strings with equals; null is a
     * distinct case from any set value.
     */
    private String flagClick;
    private String isDefault;
    private String optionId;
    private String optionName;
    /**
     * optionOrder is text, so sorting on it as a String places "10" before "2"; parse it to a
     * number before ordering options.
     */
    private String optionOrder;
    private String optionScope;

    public String getFlagClick() {
        return flagClick;
    }

    public void setFlagClick(String flagClick) {
        this.flagClick = flagClick;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionOrder() {
        return optionOrder;
    }

    public void setOptionOrder(String optionOrder) {
        this.optionOrder = optionOrder;
    }

    public String getOptionScope() {
        return optionScope;
    }

    public void setOptionScope(String optionScope) {
        this.optionScope = optionScope;
    }
}
