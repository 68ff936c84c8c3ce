/*
 * Describes one demand item read from or written to JSON: its name, valid date, support and enroll
 * counts, icon image and id. Each getter and setter carries an @JSONField name, so fastjson reads
 * and writes capitalised keys such as SupportName instead of the Java property names.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DemandList implements Serializable {
    private String supportName;//投票名称
    private String validDate;
    /**
     * Counts are kept as strings exactly as received; nothing here parses them as numbers.
     */
    private String supportNum;
    private String enrollNum;
    private String iconImg;
    /**
     * Mapped to the JSON key Id through its accessors. Both the getter and the setter carry that
     * name, so parsing and output use the same key.
     */
    private String damandId;

    @JSONField(name = "Id")
    public String getDamandId() {
        return damandId;
    }

    @JSONField(name = "Id")
    public void setDamandId(String damandId) {
        this.damandId = damandId;
    }

    @JSONField(name = "SupportName")
    public String getSupportName() {
        return supportName;
    }

    @JSONField(name = "SupportName")
    public void setSupportName(String supportName) {
        this.supportName = supportName;
    }

    @JSONField(name = "ValidDate")
    public String getValidDate() {
        return validDate;
    }

    @JSONField(name = "ValidDate")
    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    @JSONField(name = "SupportNum")
    public String getSupportNum() {
        return supportNum;
    }

    @JSONField(name = "SupportNum")
    public void setSupportNum(String supportNum) {
        this.supportNum = supportNum;
    }

    @JSONField(name = "EnrollNum")
    public String getEnrollNum() {
        return enrollNum;
    }

    @JSONField(name = "EnrollNum")
    public void setEnrollNum(String enrollNum) {
        this.enrollNum = enrollNum;
    }

    @JSONField(name = "IconImg")
    public String getIconImg() {
        return iconImg;
    }

    @JSONField(name = "IconImg")
    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }
}
