/*
 * A CommonResult for the move-out form holding five strings with matching getters and setters:
 * description text and link, an id card value, a flow url and a phone number.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * Data of the move-out form.
 */
public class LifeResiceOut extends CommonResult {

    private String descContent;
    private String descUrl;
    /**
     * idCard and telePhone are carried exactly as given, with no masking or format check in this
     * class.
     */
    private String idCard;
    private String outDormFlowUrl;
    private String telePhone;

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getOutDormFlowUrl() {
        return outDormFlowUrl;
    }

    public void setOutDormFlowUrl(String outDormFlowUrl) {
        this.outDormFlowUrl = outDormFlowUrl;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }
}
