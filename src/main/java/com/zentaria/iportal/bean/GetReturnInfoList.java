package com.zentaria.iportal.bean;

/**
 * One label/value row of a return-to-work status group (GetReturnInfo.List), shown as two lines
 * by MedicalPeriodReturnToWorkAty.
 */
public class GetReturnInfoList {
    private String label;
    private String info;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
