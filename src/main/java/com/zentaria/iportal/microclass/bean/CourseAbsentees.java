/*
 * Holds a list response of absentees, each with a name, department and employee id as strings. It
 * overrides CommonResult's isOk and msg accessors to use its own fields, and the absentees list
 * starts empty rather than null.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.ArrayList;
import java.util.List;

public class CourseAbsentees extends CommonResult {

    private String isOk;
    private String msg;
    private List<CourseAbsentee> absentees = new ArrayList<CourseAbsentee>();

    /**
     * Uses this class's isOk field; the msg overrides below do the same with msg.
     */
    @Override
    public String getIsOk() {
        return isOk;
    }

    @Override
    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CourseAbsentee> getAbsentees() {
        return absentees;
    }

    public void setAbsentees(List<CourseAbsentee> absentees) {
        this.absentees = absentees;
    }

    /**
     * Non-static inner class, so each absentee is created from an enclosing CourseAbsentees
     * instance, as result.new CourseAbsentee().
     */
    public class CourseAbsentee{
        private String absenteeName;
        private String deptName;
        private String employeeId;

        public String getAbsenteeName() {
            return absenteeName;
        }

        public void setAbsenteeName(String absenteeName) {
            this.absenteeName = absenteeName;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }
    }
}
