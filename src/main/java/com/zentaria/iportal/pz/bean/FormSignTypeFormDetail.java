/*
 * Describes one form type by its form id, model id, name and waiting count. All four are Strings
 * with plain accessors.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * One form type waiting to be signed, with its count.
 */
public class FormSignTypeFormDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String formId;
    private String formName;
    /**
     * The count is text, so callers must parse it. For example, "5" gives 5 through
     * Integer.parseInt, while an unset field is null and makes the parse throw
     * NumberFormatException.
     */
    private String waitNum;
    private String modelId;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getWaitNum() {
        return waitNum;
    }

    public void setWaitNum(String waitNum) {
        this.waitNum = waitNum;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

}
