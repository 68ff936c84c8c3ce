/*
 * Carries one month's salary reply on top of CommonResult: a list of per-day lines plus
 * month-level figures such as month salary, month sum, actual pay, overtime pay, piece bonus,
 * allowance, and standard and total daily pay. Every figure is a String taken as sent; nothing
 * here derives the month values from detail_list or checks that they agree with it.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class DailySalaryResult extends CommonResult {

    /**
     * Each entry is one DailyDetailInfo day; the list is stored by reference and is null until
     * set, so code that iterates it must check for null first.
     */
    private List<DailyDetailInfo> detail_list;
    private String monthSalary;
    private String monthSumSalary;
    private String mouthActualSalary;
    private String overtime_salary;
    private String piece_bonus;
    /**
     * salaryDate is text too; any date parsing, and the format it expects, are up to the reader.
     */
    private String salaryDate;
    private String stand_dsalary;
    private String total_dsalary;
    private String allowance;

    public List<DailyDetailInfo> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<DailyDetailInfo> detail_list) {
        this.detail_list = detail_list;
    }

    public String getMonthSalary() {
        return monthSalary;
    }

    public void setMonthSalary(String monthSalary) {
        this.monthSalary = monthSalary;
    }

    public String getMonthSumSalary() {
        return monthSumSalary;
    }

    public void setMonthSumSalary(String monthSumSalary) {
        this.monthSumSalary = monthSumSalary;
    }

    public String getMouthActualSalary() {
        return mouthActualSalary;
    }

    public void setMouthActualSalary(String mouthActualSalary) {
        this.mouthActualSalary = mouthActualSalary;
    }

    public String getOvertime_salary() {
        return overtime_salary;
    }

    public void setOvertime_salary(String overtime_salary) {
        this.overtime_salary = overtime_salary;
    }

    public String getPiece_bonus() {
        return piece_bonus;
    }

    public void setPiece_bonus(String piece_bonus) {
        this.piece_bonus = piece_bonus;
    }

    public String getSalaryDate() {
        return salaryDate;
    }

    public void setSalaryDate(String salaryDate) {
        this.salaryDate = salaryDate;
    }

    public String getStand_dsalary() {
        return stand_dsalary;
    }

    public void setStand_dsalary(String stand_dsalary) {
        this.stand_dsalary = stand_dsalary;
    }

    public String getTotal_dsalary() {
        return total_dsalary;
    }

    public void setTotal_dsalary(String total_dsalary) {
        this.total_dsalary = total_dsalary;
    }

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }
}
