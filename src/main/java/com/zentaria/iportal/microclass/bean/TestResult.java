/*
 * Adds to CommonResult an employee number, a schedule id and the exam result, all as strings. Only
 * examResult has a getter here.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * Result of a submitted exam: "1" passed, "2" failed, "3" under review.
 */
public class TestResult extends CommonResult {

    private String empNo;
    private String schId;
    /**
     * Held as text, so it is compared with equals against "1", "2" or "3".
     */
    private String examResult;

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public String getExamResult() {
        return examResult;
    }

    public void setExamResult(String examResult) {
        this.examResult = examResult;
    }
}
