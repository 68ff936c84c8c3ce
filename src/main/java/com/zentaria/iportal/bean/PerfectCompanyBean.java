/*
 * One company option, made of its id, its name and an isSelect string. It implements Serializable,
 * and all three fields are Strings, which serialize too.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class PerfectCompanyBean implements Serializable {

    private String companyID;
    private String companyName;
    /**
     * isSelect is text, not a boolean, so any test on it has to compare strings.
     */
    private String isSelect;

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
