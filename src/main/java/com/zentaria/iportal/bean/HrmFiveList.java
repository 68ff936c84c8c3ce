/*
 * Holds one row as plain strings: an id, an itemCtrl value, and three text/value pairs for
 * skillType, skillName and skillDescn. It carries no JSON annotations, is Serializable, and every
 * field stays null until its setter runs.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * 五、技能列表
 */
public class HrmFiveList implements Serializable {

    private String id;

    private String itemCtrl;

    private String skillDescnText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemCtrl() {
        return itemCtrl;
    }

    public void setItemCtrl(String itemCtrl) {
        this.itemCtrl = itemCtrl;
    }

    /**
     * Each Text field has a Value partner; they are set independently and nothing keeps them in
     * step.
     */
    public String getSkillDescnText() {
        return skillDescnText;
    }

    public void setSkillDescnText(String skillDescnText) {
        this.skillDescnText = skillDescnText;
    }

    public String getSkillDescnValue() {
        return skillDescnValue;
    }

    public void setSkillDescnValue(String skillDescnValue) {
        this.skillDescnValue = skillDescnValue;
    }

    public String getSkillNameText() {
        return skillNameText;
    }

    public void setSkillNameText(String skillNameText) {
        this.skillNameText = skillNameText;
    }

    public String getSkillNameValue() {
        return skillNameValue;
    }

    public void setSkillNameValue(String skillNameValue) {
        this.skillNameValue = skillNameValue;
    }

    public String getSkillTypeText() {
        return skillTypeText;
    }

    public void setSkillTypeText(String skillTypeText) {
        this.skillTypeText = skillTypeText;
    }

    public String getSkillTypeValue() {
        return skillTypeValue;
    }

    public void setSkillTypeValue(String skillTypeValue) {
        this.skillTypeValue = skillTypeValue;
    }

    /**
     * These fields are declared after the accessors that use them. Java lets methods reach fields
     * declared later in the class, so their position changes nothing.
     */
    private String skillDescnValue;
    private String skillNameText;


    private String skillNameValue;
    private String skillTypeText;

    private String skillTypeValue;


}
