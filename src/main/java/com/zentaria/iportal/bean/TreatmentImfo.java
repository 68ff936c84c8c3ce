package com.zentaria.iportal.bean;

/**
 * The employee a treatment-period (medical period) case belongs to: List2 of
 * AppTreatmentPeriodGetEmpInfo. MedicalPeriodAty shows the name and number and keeps the factory
 * for the upload explanation page.
 */
public class TreatmentImfo {
    private String EmpName;
    private String EmpNo;
    private String Factory;

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String empNo) {
        EmpNo = empNo;
    }

    public String getFactory() {
        return Factory;
    }

    public void setFactory(String factory) {
        Factory = factory;
    }
}
