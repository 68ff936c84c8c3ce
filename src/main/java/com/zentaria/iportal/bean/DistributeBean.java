/*
 * Carries one employee's distribution reply on top of CommonResult: the employee (empno, empname,
 * empsex, indate), where they go (dept_code, dept_name, work_floor, training_pos), when and over
 * what span, and hr_dri with hr_dri_tel. All twelve fields are Strings set one by one; none is
 * required, so any of them may come back null.
 */
package com.zentaria.iportal.bean;

public class DistributeBean extends CommonResult {

    private String dept_code;
    private String dept_name;
    /**
     * distribute_date and distribute_span are kept as text; no format for either is fixed here, so
     * readers must parse both.
     */
    private String distribute_date;
    private String distribute_span;
    private String empname;
    private String empno;
    /**
     * empsex is a raw String; no set of allowed values is enforced.
     */
    private String empsex;
    private String hr_dri;
    private String hr_dri_tel;
    private String indate;
    private String training_pos;
    private String work_floor;

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDistribute_date() {
        return distribute_date;
    }

    public void setDistribute_date(String distribute_date) {
        this.distribute_date = distribute_date;
    }

    public String getDistribute_span() {
        return distribute_span;
    }

    public void setDistribute_span(String distribute_span) {
        this.distribute_span = distribute_span;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getEmpno() {
        return empno;
    }

    public void setEmpno(String empno) {
        this.empno = empno;
    }

    public String getEmpsex() {
        return empsex;
    }

    public void setEmpsex(String empsex) {
        this.empsex = empsex;
    }

    public String getHr_dri() {
        return hr_dri;
    }

    public void setHr_dri(String hr_dri) {
        this.hr_dri = hr_dri;
    }

    public String getHr_dri_tel() {
        return hr_dri_tel;
    }

    public void setHr_dri_tel(String hr_dri_tel) {
        this.hr_dri_tel = hr_dri_tel;
    }

    /**
     * indate, like the other dates here, is unparsed text.
     */
    public String getIndate() {
        return indate;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    public String getTraining_pos() {
        return training_pos;
    }

    public void setTraining_pos(String training_pos) {
        this.training_pos = training_pos;
    }

    public String getWork_floor() {
        return work_floor;
    }

    public void setWork_floor(String work_floor) {
        this.work_floor = work_floor;
    }
}
