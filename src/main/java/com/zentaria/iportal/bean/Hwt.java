/*
 * Only stores and returns its four strings; nothing checks or derives them, so each getter returns
 * null until its setter runs.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * The employee's working-hours type for an out-for-work form: employee number, department, the HWT
 * code and its description.
 */
public class Hwt implements Serializable {

    /**
     * Fixed serial version: keep it while the fields stay compatible, since a changed value makes
     * earlier serialized copies fail to read back.
     */
    private static final long serialVersionUID = 1L;

    private String empNo;
    private String deptName;
    private String hwtCode;
    private String hwtDetail;

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHwtCode() {
        return hwtCode;
    }

    public void setHwtCode(String hwtCode) {
        this.hwtCode = hwtCode;
    }

    public String getHwtDetail() {
        return hwtDetail;
    }

    public void setHwtDetail(String hwtDetail) {
        this.hwtDetail = hwtDetail;
    }
}
