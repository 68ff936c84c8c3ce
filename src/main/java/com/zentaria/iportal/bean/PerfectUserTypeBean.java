/*
 * One user type option, made of an id, a name, an isSelect string and the two need strings that
 * PerfectBean also carries at top level. It is Serializable, every field is a String, and each
 * accessor passes its value through unchanged.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class PerfectUserTypeBean implements Serializable {

    private String isSelect;
    /**
     * needCardNO and needCompany are kept per type, so a caller can read them from the selected
     * entry; nothing here copies them into PerfectBean.
     */
    private String needCardNO;
    private String needCompany;
    private String typeID;
    private String typeName;

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getNeedCardNO() {
        return needCardNO;
    }

    public void setNeedCardNO(String needCardNO) {
        this.needCardNO = needCardNO;
    }

    public String getNeedCompany() {
        return needCompany;
    }

    public void setNeedCompany(String needCompany) {
        this.needCompany = needCompany;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
