/*
 * Holds one day's pay line: the work date and the salary for it, both as raw Strings.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so it can go through Java serialization and a copy
 * written earlier still matches this class as long as the fields stay compatible.
 */
public class DailyDetailInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String salary;
    private String work_date;

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getWork_date() {
        return work_date;
    }

    public void setWork_date(String work_date) {
        this.work_date = work_date;
    }
}
